/*
 * Holds an event's display name, end date text, image key and missions, with lookup of a mission
 * by id.
 */
package com.nordator.WWII.HeroicEpoch;

import java.util.ArrayList;

public class Event {
	private String eventName;
	private String eventEndDate;
	private String imgID;
	private ArrayList <Mission> missions;
	
	public ArrayList<Mission> getMissions() {
		return missions;
	}

	public void setMissions(ArrayList<Mission> missions) {
		this.missions = missions;
	}

	/**
	 * Defaults for an event with no data; missions stays null until setMissions is called.
	 */
	Event() {
		eventName = "Event";
		eventEndDate = "00/00/0000";
		imgID = "";
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventEndDate() {
		return eventEndDate;
	}

	public void setEventEndDate(String eventEndDate) {
		this.eventEndDate = eventEndDate;
	}

	public String getImgID() {
		return imgID;
	} 

	public void setImgID(String imgID) {
		this.imgID = imgID;
	}
	
	/**
	 * Scans every mission, so with duplicate ids the last one wins; returns null when none matches
	 * and throws NullPointerException if missions was never set.
	 */
	public Mission getPickedMission(int id) {
		Mission pickedMission = null;
		for (int i=0; i<missions.size(); i++) {
			if (missions.get(i).getId() == id) {
				pickedMission = missions.get(i);
			}
		}
		return pickedMission;
	}
}
