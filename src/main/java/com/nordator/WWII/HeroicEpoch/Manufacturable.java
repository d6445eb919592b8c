/*
 * The superclass of everything that can be made or handed out: BaseCard, Item, Skill and
 * Commander_Skill. It holds the fields they share (name, description, img, detail and star_lv),
 * which the subclasses read directly and partly override the accessors of. It is Serializable, so
 * these fields travel with a Player or Card through Intent extras.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public abstract class Manufacturable implements Serializable {
	protected String name;
	protected String description;
	/** Image name, looked up through ImageDAO. */
	protected String img;
	/** Stored in the NOT NULL detail columns, so it starts empty rather than null. */
	protected String detail = "";
	protected int star_lv;
	/** For a factory recipe: how many the player holds, and the blueprint's product id (a unit's image name). */
	protected int instock;
	protected String product_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getStar_lv() {
		return star_lv;
	}

	public void setStar_lv(int star_lv) {
		this.star_lv = star_lv;
	}

	public String getProduct_id() {
		return product_id;
	}
}
