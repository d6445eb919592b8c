/*
 * Holds one daily mission as a serializable value: its title, a reward id and quantity, the
 * required and current progress counts, an end-time string and a claimable flag.
 * DailyMissionArrayAdapter reads these fields to draw a row and writes the claimable flag back
 * while it does so.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class DailyMission implements Serializable {
    private int id;
    private String title;

    private int missionType;

    private String rewardID;
    private int rewardQty;
    private int missionQty;
    private String endTime;
    private int currentMissionQty;
    /**
     * Not derived here; DailyMissionArrayAdapter sets it on each render from whether
     * currentMissionQty has reached missionQty.
     */
    private boolean isClaimable;

    /**
     * Strings start empty rather than null, so the adapter's rewardID.contains and startsWith
     * checks don't throw on a fresh object; an empty rewardID matches none of its reward branches.
     */
    public DailyMission() {
        id = 0;
        title = "";
        rewardID = "";
        rewardQty = 0;
        missionType = 0;
        missionQty = 0;
        endTime = "";
        currentMissionQty = 0;
        isClaimable = false;
    }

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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public void setClaimable(boolean isClaimable) {
        this.isClaimable = isClaimable;
    }
}
