/*
 * Holds one material record from the Material table, plus a quantity that has no column there and
 * is only ever set in memory. Instances are filled either by MaterialDAO.getRecord from a cursor
 * or by getMaterialInfoById, which loads a row by its numeric id and copies it into this object.
 * It implements Serializable, so all its fields, quantity included, are written when it is
 * serialized.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

import java.io.Serializable;

public class Material implements Serializable {

	private int quantity;
	private int id = 0;
	/**
	 * Holds the value of the material_id column, not the numeric id.
	 */
	private String material_no = "";
	private String img = "";
	private String name = "";
	private String description = "";
	private int find_rate = 0;
	private int m_type = 0;
	private int sell_price = 0;
	private int buy_price = 0;
	private int star_lv = 0;

	Material() {

	}

	/**
	 * Sets id first, then opens a new MaterialDAO and copies every stored column into this object;
	 * quantity is left as it was. A row with this id must exist, because the fetched record is
	 * read without a null check.
	 */
	public void getMaterialInfoById(Context ctx, int id) {
		this.id = id;
		MaterialDAO materialDAO = new MaterialDAO(ctx);
		Material dummyMaterial = materialDAO.get(this.id);
		this.material_no = dummyMaterial.getMaterial_no();
		this.img = dummyMaterial.getImg();
		this.name = dummyMaterial.getName();
		this.description = dummyMaterial.getDescription();
		this.find_rate = dummyMaterial.getFind_rate();
		this.m_type = dummyMaterial.getM_type();
		this.sell_price = dummyMaterial.getSell_price();
		this.buy_price = dummyMaterial.getBuy_price();
		this.star_lv = dummyMaterial.getStar_lv();
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMaterial_no() {
		return material_no;
	}

	public void setMaterial_no(String material_no) {
		this.material_no = material_no;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBuy_price() {
		return buy_price;
	}

	public int getFind_rate() {
		return find_rate;
	}

	public int getM_type() {
		return m_type;
	}

	public int getSell_price() {
		return sell_price;
	}

	public int getStar_lv() {
		return star_lv;
	}

	public String getName() {
		return name;
	}

	public void setBuy_price(int buy_price) {
		this.buy_price = buy_price;
	}

	public void setFind_rate(int find_rate) {
		this.find_rate = find_rate;
	}

	public void setM_type(int m_type) {
		this.m_type = m_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSell_price(int sell_price) {
		this.sell_price = sell_price;
	}

	public void setStar_lv(int star_lv) {
		this.star_lv = star_lv;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
