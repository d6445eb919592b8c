/*
 * Serializable data holder for one summon entry, filled through its setters after the
 * package-private constructor. SummonArrayAdapter reads summon_no to load a row's background image
 * and ExpiryDate for its end date label. Strings start empty and numbers zero, so a getter never
 * returns null unless null was passed to its setter.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class Summon implements Serializable{
	private int ID=0;
	/**
	 * Used by SummonArrayAdapter as the image name passed to ImageDAO.getByName.
	 */
	private String summon_no="";
	private String summon_name="";
	private String summon_description="";
	private int PayType=0;
	private int MaxStar=0;
	private int MinStar=0;
	private int SinglePrice=0;
	private int TenPrice=0;
	private String UpUnits="";
	private int UpPercentage=0;
	/**
	 * Kept as text; the adapter only checks it for a substring and does no date parsing.
	 */
	private String ExpiryDate="";
	
	Summon()
	{
		
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		ID = id;
	}

	public String getSummon_no() {
		return summon_no;
	}

	public void setSummon_no(String summon_no) {
		this.summon_no = summon_no;
	}

	public String getSummon_name() {
		return summon_name;
	}


	public void setSummon_name(String summon_name) {
		this.summon_name = summon_name;
	}

	public String getSummon_description() {
		return summon_description;
	}
	public void setSummon_description(String summon_description) {
		this.summon_description = summon_description;
	}


	public int getPayType() {
		return PayType;
	}


	public void setPayType(int payType) {
		PayType = payType;
	}

	public int getMaxStar() {
		return MaxStar;
	}


	public void setMaxStar(int maxStar) {
		MaxStar = maxStar;
	}


	public int getMinStar() {
		return MinStar;
	}

	public void setMinStar(int minStar) {
		MinStar = minStar;
	}

	public int getSinglePrice() {
		return SinglePrice;
	}


	public void setSinglePrice(int singlePrice) {
		SinglePrice = singlePrice;
	}


	public int getTenPrice() {
		return TenPrice;
	}


	public void setTenPrice(int tenPrice) {
		TenPrice = tenPrice;
	}


	public String getUpUnits() {
		return UpUnits;
	}


	public void setUpUnits(String upUnits) {
		UpUnits = upUnits;
	}


	public int getUpPercentage() {
		return UpPercentage;
	}


	public void setUpPercentage(int upPercentage) {
		UpPercentage = upPercentage;
	}


	public String getExpiryDate() {
		return ExpiryDate;
	}


	public void setExpiryDate(String expiryDate) {
		ExpiryDate = expiryDate;
	}
	
	

}
