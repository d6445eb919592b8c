/*
 * Holds one row of the Map table as a mutable bean: MapDAO.getRecord fills it field by field from
 * a cursor, and MapDAO.insert and update read it back through the getters into column values.
 * Every field starts at 0 or an empty string, so a fresh instance returns no nulls until a setter
 * or a database NULL supplies one.
 */
package com.nordator.WWII.HeroicEpoch;

public class Map {

	/**
	 * Stored as the table's primary key: insert writes it explicitly and update uses it to pick
	 * the row, so two instances with the same value address one row.
	 */
	private int mapID = 0;
	private String mapName = "";
	private int locationX = 0;
	private int locationY = 0;
	private String mapDescription = "";
	private int subMapOf = 0;
	private String flagName = "";
	private String submap = "";
	private String troop_location = "";
	private String troop_flag = "";
	private String videoID = "";

	public Map() {
	}

	public String getSubmap() {
		return submap;
	}

	public void setSubmap(String submap) {
		this.submap = submap;
	}

	public int getMapID() {
		return mapID;
	}

	public void setMapID(int mapID) {
		this.mapID = mapID;
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public int getLocationX() {
		return locationX;
	}

	public void setLocationX(int locationX) {
		this.locationX = locationX;
	}

	public int getLocationY() {
		return locationY;
	}

	public void setLocationY(int locationY) {
		this.locationY = locationY;
	}

	public String getMapDescription() {
		return mapDescription;
	}

	public void setMapDescription(String mapDescription) {
		this.mapDescription = mapDescription;
	}

	public int getSubMapOf() {
		return subMapOf;
	}

	public void setSubMapOf(int subMapOf) {
		this.subMapOf = subMapOf;
	}

	public String getFlagName() {
		return flagName;
	}

	public void setFlagName(String flagName) {
		this.flagName = flagName;
	}

	public String getTroop_location() {
		return troop_location;
	}

	public void setTroop_location(String troop_location) {
		this.troop_location = troop_location;
	}

	public String getTroop_flag() {
		return troop_flag;
	}

	public void setTroop_flag(String troop_flag) {
		this.troop_flag = troop_flag;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}
}
