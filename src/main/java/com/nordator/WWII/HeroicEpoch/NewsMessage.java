/*
 * One news entry: id, title, HTML content and start date, as the server sends them, and whether it
 * is still new. Serializable, since it sits in Player.newsMessages.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class NewsMessage implements Serializable {
	private int id;
	private String title;
	private String content;
	private String startDate;
	private boolean isNew = true;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public boolean getIsNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}
}
