/*
 * Serializable record of one mission's progress: its ID, whether it is done and whether its video
 * has been viewed, all starting at 0 or false from the package-private constructor.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class StoryMission implements Serializable{
	private int MissionID =0;
	private boolean isDone=false;
	private boolean isViewedVideo=false;
	
	StoryMission()
	{
		
	}
	
	public int getMissionID() {
		return MissionID;
	}
	public void setMissionID(int missionID) {
		MissionID = missionID;
	}
	public boolean isDone() {
		return isDone;
	}
	public void setDone(boolean isDone) {
		this.isDone = isDone;
	}
	public boolean isViewedVideo() {
		return isViewedVideo;
	}
	public void setViewedVideo(boolean isViewedVideo) {
		this.isViewedVideo = isViewedVideo;
	}
}
