/*
 * Data record for one mission. It holds setup values such as weather, temperature, gas and fuel
 * limits, enemy counts and levels, EXP and gold rewards, drops, background, music and the
 * preceding mission's id. Every field starts at 0, an empty string or false, so getters return
 * those defaults until a setter runs. Because it is Serializable, a whole mission can be written
 * to an object stream or put into a Bundle. getWeatherIconID turns the weather code into a
 * drawable id.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class Mission implements Serializable {
    /**
     * id is an int while missionID is a separate String. The two are set independently and nothing
     * here keeps them in step.
     */
    private int id=0;
    private String missionID="";
    private String name="";
    private int weather=0;
    private int temperature=0;
    private int Gas=0;
    private int Fuel_limit=0;
    private int Gold=0;
    private int EXP=0;
    private int UnitEXP=0;
    private int Turn=0;
    /**
     * MaxEnemy and MinEnemy are stored as given; nothing here checks that the minimum is not above
     * the maximum.
     */
    private int MaxEnemy=0;
    private int MinEnemy=0;
    private String AppearUnit="";
    private String BossUnit="";
    private int UnitLevel=0;
    private int BossLevel=0;
    /**
     * dropItem and dropChance are kept as raw strings, and this class does no parsing or
     * validation of them.
     */
    private String dropItem="";
    private String dropChance="";
    private String bgimg="";
    private String BGM="";
    private int mapID=0;
    /**
     * Id of the mission that precedes this one. It stays an empty string unless set.
     */
    private String preMissionID="";
    private String blueprint="";
    private String storyDecription="";
    private String reward="";
    /**
     * Completion flag, false until setDone(true) is called. It is serialized with the rest of the
     * mission.
     */
    private boolean isDone=false;



    /**
     * Package-private, so only code in this package creates missions, then fills them through the
     * setters.
     */
    Mission() {


    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public int getMapID() {
        return mapID;
    }

    public void setMapID(int mapID) {
        this.mapID = mapID;
    }

    public String getMissionID() {
        return missionID;
    }

    public void setMissionID(String missionID) {
        this.missionID = missionID;
    }

    public int getBossLevel() {
        return BossLevel;
    }

    public int getMaxEnemy() {
        return MaxEnemy;
    }

    public int getMinEnemy() {
        return MinEnemy;
    }

    public int getTurn() {
        return Turn;
    }

    public int getUnitLevel() {
        return UnitLevel;
    }

    public String getAppearUnit() {
        return AppearUnit;
    }

    public String getBossUnit() {
        return BossUnit;
    }

    public void setAppearUnit(String appearUnit) {
        AppearUnit = appearUnit;
    }

    public void setBossLevel(int bossLevel) {
        BossLevel = bossLevel;
    }

    public void setBossUnit(String bossUnit) {
        BossUnit = bossUnit;
    }

    public void setMaxEnemy(int maxEnemy) {
        MaxEnemy = maxEnemy;
    }

    public void setMinEnemy(int minEnemy) {
        MinEnemy = minEnemy;
    }

    public void setTurn(int turn) {
        Turn = turn;
    }

    public void setUnitLevel(int unitLevel) {
        UnitLevel = unitLevel;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getEXP() {
        return EXP;
    }

    public int getGas() {
        return Gas;
    }

    public int getGold() {
        return Gold;
    }

    public int getUnitEXP() {
        return UnitEXP;
    }

    public void setEXP(int EXP) {
        this.EXP = EXP;
    }

    public void setGas(int gas) {
        Gas = gas;
    }

    public void setGold(int gold) {
        Gold = gold;
    }

    public void setUnitEXP(int unitEXP) {
        UnitEXP = unitEXP;
    }

    public int getFuel_limit() {
        return Fuel_limit;
    }

    public void setFuel_limit(int fuel_limit) {
        Fuel_limit = fuel_limit;
    }

    public String getDropItem() {
        return dropItem;
    }

    public void setDropItem(String dropItem) {
        this.dropItem = dropItem;
    }

    public String getDropChance() {
        return dropChance;
    }

    public void setDropChance(String dropChance) {
        this.dropChance = dropChance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getPreMissionID() {
        return preMissionID;
    }

    public void setPreMissionID(String preMissionID) {
        this.preMissionID = preMissionID;
    }

    public String getBlueprint() {
        return blueprint;
    }

    public void setBlueprint(String blueprint) {
        this.blueprint = blueprint;
    }

    public String getStoryDecription() {
        return storyDecription;
    }

    public void setStoryDecription(String storyDecription) {
        this.storyDecription = storyDecription;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getBGM() {
        return BGM;
    }

    public void setBGM(String BGM) {
        this.BGM = BGM;
    }

    /**
     * Codes 0, 1, 2, 4 and 5 map to icons. Code 3 and any other value return 0, which no resource
     * uses, so a caller gets no icon for them.
     */
    public int getWeatherIconID(){
        switch(weather){
            case 0:return R.drawable.icon_sun;
            case 1:return R.drawable.icon_cloudy;
            case 2:return R.drawable.icon_raining;
            case 4:return R.drawable.icon_moon;
            case 5:return R.drawable.icon_snow;

            default:return 0;
        }
    }
}
