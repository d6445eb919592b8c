/*
 * A plain holder for an item name, the quantity it requires and the quantity held. Fields start as
 * an empty string and zeros, and the setters store values without checks.
 */
package com.nordator.WWII.HeroicEpoch.Unity;

public class Utilization {
	// 提交的物品名稱
	private String ItemName = "";
	// 物件要求的數量
	private int requestUtilization = 0;
	// 已持有的物件數量
	private int obtainNumber = 0;

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public int getRequestUtilization() {
		return requestUtilization;
	}

	public void setRequestUtilization(int requestUtilization) {
		this.requestUtilization = requestUtilization;
	}

	public int getObtainNumber() {
		return obtainNumber;
	}

	public void setObtainNumber(int obtainNumber) {
		this.obtainNumber = obtainNumber;
	}

}
