/*
 * Holds the state of one battle as plain getter and setter fields, with no logic of its own.
 * BattleRecordDAO copies every field into a column of the battlerecord table on insert and update.
 * Its getRecord fills a fresh instance back from a cursor by column position. Unit and enemy data
 * such as hit points, cards, statuses and levels are kept as single strings and are stored and
 * returned as-is, without parsing. Implementing Serializable lets a whole record travel through
 * Java serialization.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class BattleRecord implements Serializable {
    /**
     * Primary key of the row. BattleRecordDAO.insert writes it exactly as given rather than
     * letting SQLite assign one, and update, delete and get all find the row by it.
     */
    private int id;
    /**
     * Stored in the "friend" column, one of the few text columns that may be null. It comes after
     * drop_items in the table, so getRecord reads it at index 17.
     */
    private String Friendstream;
    private int mission_no;
    private int round;
    /**
     * fortC and fortE are stored in fortificationC and fortificationE. The table holds
     * fortificationE first, so getRecord fills fortE from index 3 and fortC from index 4.
     */
    private int fortC;
    private int fortE;
    /**
     * The Unit_ and Enemy_ strings go into NOT NULL text columns. Each must be set to a non-null
     * value before BattleRecordDAO.insert or update, or the write fails.
     */
    private String Unit_hp;
    private String Unit_fort;
    private String Unit_mp;
    private String Unit_Card_no;
    private String Unit_status;
    private String Unit_items;
    private String Enemy_hp;
    private String Enemy_fort;
    private String Enemy_Card_no;
    private String Enemy_Level;
    private String Enemy_status;
    private String DropItems;
    private int CP;
    private int CP_Point;
    private int Morale;
    private int hasfriend;
    private int isEvent;
    /**
     * BGM, FdEffect and FdEffectValue map to nullable text columns, so leaving them null is
     * accepted on insert and update.
     */
    private String BGM;
    private String PlayerRecord;
    private String FdEffect;
    private String FdEffectValue;

    /**
     * Package-private, so only classes in this package can create records, as
     * BattleRecordDAO.getRecord does. Every int starts at 0 and every string at null until it is
     * set.
     */
    BattleRecord ()
    {
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getFriendstream() {
        return Friendstream;
    }
    public void setFriendstream(String friendstream) {
        this.Friendstream = friendstream;
    }
    public int getMission_no() {
        return mission_no;
    }
    public void setMission_no(int mission_no) {
        this.mission_no = mission_no;
    }

    public int getRound() {
        return round;
    }
    public void setRound(int round) {
        this.round = round;
    }

    public String getUnit_hp() {
        return Unit_hp;
    }
    public void setUnit_hp(String unit_hp) {this.Unit_hp = unit_hp;}

    public String getUnit_fort() {
        return Unit_fort;
    }
    public void setUnit_fort(String unit_fort) {this.Unit_fort = unit_fort;}

    public String getUnit_mp() {
        return Unit_mp;
    }
    public void setUnit_mp(String unit_mp) {this.Unit_mp = unit_mp;}

    public String getUnit_Card_no() {
        return Unit_Card_no;
    }
    public void setUnit_Card_no(String unit_Card_no) {this.Unit_Card_no = unit_Card_no;}

    public String getUnit_items() {return Unit_items;}
    public void setUnit_items(String unit_items) {this.Unit_items = unit_items;}

    public String getEnemy_hp() {
        return Enemy_hp;
    }
    public void setEnemy_hp(String enemy_hp) {
        this.Enemy_hp = enemy_hp;
    }

    public String getEnemy_fort() {
        return Enemy_fort;
    }
    public void setEnemy_fort(String enemy_fort) {this.Enemy_fort = enemy_fort;}

    public String getEnemy_Card_no() {
        return Enemy_Card_no;
    }
    public void setEnemy_Card_no(String enemy_Card_no) {this.Enemy_Card_no = enemy_Card_no;}

    public String getEnemy_Level() {
        return Enemy_Level;
    }
    public void setEnemy_Level(String enemy_Level) {this.Enemy_Level = enemy_Level;}

    public String getUnit_status() {return Unit_status;}
    public void setUnit_status(String unit_status) {this.Unit_status = unit_status;}

    public String getEnemy_status() {
        return Enemy_status;
    }
    public void setEnemy_status(String enemy_status) {
        this.Enemy_status = enemy_status;
    }

    public String getDropItems() {
        return DropItems;
    }
    public void setDropItems(String dropItems) {
        this.DropItems = dropItems;
    }

    public int getCP() {
        return CP;
    }
    public void setCP(int CP) {
        this.CP = CP;
    }

    public int getCP_Point() {
        return CP_Point;
    }
    public void setCP_Point(int CP_Point) {
        this.CP_Point = CP_Point;
    }

    public int getMorale() {
        return Morale;
    }
    public void setMorale(int morale) {
        this.Morale = morale;
    }

    public int getHasfriend() {
        return hasfriend;
    }
    public void setHasfriend(int hasfriend) {
        this.hasfriend = hasfriend;
    }

    public int getIsEvent() {
        return isEvent;
    }
    public void setIsEvent(int isEvent) {
        this.isEvent = isEvent;
    }

    public String getPlayerRecord() {
        return PlayerRecord;
    }
    public void setPlayerRecord(String playerRecord) {this.PlayerRecord = playerRecord;}

    public String getFdEffect() {
        return FdEffect;
    }
    public void setFdEffect(String fdEffect) {this.FdEffect = fdEffect;}

    public String getFdEffectValue() {
        return FdEffectValue;
    }
    public void setFdEffectValue(String fdEffectValue) {
        this.FdEffectValue = fdEffectValue;
    }

    public String getBGM() {
        return BGM;
    }
    public void setBGM(String BGM) {
        this.BGM = BGM;
    }
    public int getFortE() {
        return fortE;
    }
    public void setFortE(int fortE) {
        this.fortE = fortE;
    }
    public int getFortC() {
        return fortC;
    }
    public void setFortC(int fortC) {
        this.fortC = fortC;
    }
}
