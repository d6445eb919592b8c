/*
 * A Player with an ID, an Asking value and a last-online time in minutes.
 */
package com.nordator.WWII.HeroicEpoch;

public class Friend extends Player {

    Friend(){

    }
    public int ID=0;
    public int Asking=0;
    public float lastOnlineTimeInMin=0;

    /**
     * Picks the largest whole unit: 3000 minutes gives 2 days, 90 gives 1 hrs and 45 gives 45
     * mins.
     */
    public String getLastOnlineTime(){
        int day = (int)(lastOnlineTimeInMin/1440);
        int hr = (int)(lastOnlineTimeInMin/60);
        int min = (int)lastOnlineTimeInMin;
        if (day > 0){
            return day + " days";
        }
        else if (hr > 0){
            return hr + " hrs";
        }
        else return min + " mins";
    }
	
}
