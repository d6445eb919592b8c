/*
 * One message of the player's inbox, as the server sends it: id, title, description, gift code and
 * quantity, claimed flag, start date, days left and read flag. Serializable, since it sits in
 * Player.inboxMessages.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class InboxMessage implements Serializable {
	private int id;
	private String title;
	private String description;
	/** Gift code: "gold", "dia", "STG", or a prefixed item, skill, material or card number. */
	private String gift_id_str;
	private String gift_qty_str;
	/** 1 once the gift is claimed. */
	private int claimed;
	private String startDate;
	/** Days left. */
	private int expiryDate;
	/** 0 unread, 1 read. */
	private int read;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGift_id_str() {
		return gift_id_str;
	}

	public void setGift_id_str(String gift_id_str) {
		this.gift_id_str = gift_id_str;
	}

	public String getGift_qty_str() {
		return gift_qty_str;
	}

	public void setGift_qty_str(String gift_qty_str) {
		this.gift_qty_str = gift_qty_str;
	}

	public int isClaimed() {
		return claimed;
	}

	public void setClaimed(int claimed) {
		this.claimed = claimed;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public int getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(int expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int isRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
