/*
 * A serializable record of one mission: its id and title, the reward's id and quantity, a type
 * code, the target count, the progress count, and whether the reward can be claimed. Fields start
 * at zero, empty strings and false, so a new record holds no null strings until a setter passes
 * one.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class RecordMission implements Serializable {
    private int id=0;
    private String title = "";
    private String rewardID = "";
    private int rewardQty = 0;
    private int missionType=0;
	private int missionQty=0;
    private int currentMissionQty=0;
    /**
     * RecordMissionArrayAdapter.getView also writes this from progress against target each time
     * the row is built.
     */
    private boolean isClaimable = false;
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

    public String getRewardID() {
        return rewardID;
    }

    public void setRewardID(String rewardID) {
        this.rewardID = rewardID;
    }

    public int getRewardQty() {
        return rewardQty;
    }

    public void setRewardQty(int rewardQty) {
        this.rewardQty = rewardQty;
    }

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public int getMissionQty() {
        return missionQty;
    }

    public void setMissionQty(int missionQty) {
        this.missionQty = missionQty;
    }

    public int getCurrentMissionQty() {
        return currentMissionQty;
    }

    public void setCurrentMissionQty(int currentMissionQty) {
        this.currentMissionQty = currentMissionQty;
    }

    public boolean isClaimable() {
        return isClaimable;
    }

    public void setClaimable(boolean claimable) {
        isClaimable = claimable;
    }


}
