/*
 * Holds one player's game state: currencies, level, team lineups, inventories, messages, missions
 * and tactical-point allocations. The constructor must run, because it creates every list and sets
 * the string fields that the parsing methods read. The id lookups scan their lists in a straight
 * line and return a fresh default object when nothing matches. Team lineups and tactical points
 * are stored as underscore-joined number strings. The team-stat getters and getTPByType split and
 * parse these strings, and SetCommanderEffect combines the parsed points with per-type values to
 * set each card's commander bonuses.
 */
package com.nordator.WWII.HeroicEpoch;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Player implements Serializable {

	public int id = 0;
	public String name = "player";
	
	public int Gold = 0, Diamond = 0 ,Level = 0, EXP = 0, BaseEXP = 0, Gas = 0 ,ExtraGas = 0 ,BaseGas = 0 , GasTime, CurTeam;
    /**
     * Lineups are chosen by CurTeam; each is five card ids joined by underscores, and a new lineup
     * is "0_0_0_0_0".
     */
    public String[] Team = new String[6];

	
	public int FBSummonRemain = 0, CurrentTeam_Fuel = 0;
	
	public int MaxCard, MaxItem, MaxMaterial, MaxSkill, MaxCS, MaxFriend;
	
	public ArrayList<Card> cards;
	public ArrayList<Item> items;
	public ArrayList<SkillFree> skills;
	public ArrayList<Commander_Skill> CSkills;
	public ArrayList<Material> materials;
	public ArrayList<String> AcquiredBP;
	public ArrayList<Card> InTeam;
	public ArrayList<InboxMessage> inboxMessages;
	public ArrayList<NewsMessage> newsMessages;
	public ArrayList<DailyMission> dailyMissions;
	public ArrayList<RecordMission> recordMissions;
	public ArrayList<StoryMission> storyMissions;
	public String CSkillStr;
	
	public String Greeting;
	public int MissionProgress;
	public boolean isDoneTutorial;
	public int tutorialStep;
    public int cumulativeLoginDays;
    public boolean appRated;
    public int SummonAdSec;

    Player(){
		// The loop starts at 1, so Team[0] stays null and only slots 1 to 5 hold the empty lineup.
		for(int i=1;i<6;i++) {
			Team[i] = "0_0_0_0_0";
		}
		GasTime = 0;
        FBSummonRemain = 0;
        CurrentTeam_Fuel = 0;
        MaxCard = 0;
        MaxItem = 0;
        MaxMaterial = 0;
        MaxSkill = 0;
        MaxCS = 0;
        MaxFriend = 0;

        cards = new ArrayList<Card>();
        items = new ArrayList<Item>();
        skills = new ArrayList<SkillFree>();
        CSkills = new ArrayList<Commander_Skill>();
        materials = new ArrayList<Material>();
        AcquiredBP = new ArrayList<String>();
        InTeam = new ArrayList<Card>();
        inboxMessages = new ArrayList<InboxMessage>();
        newsMessages = new ArrayList<NewsMessage>();
        dailyMissions = new ArrayList<DailyMission>();
        recordMissions = new ArrayList<RecordMission>();
        storyMissions = new ArrayList<StoryMission>();
        CSkillStr = "0_0_0_0_0_0";

        Greeting = "";
        MissionProgress = 0;

        isDoneTutorial = false;
        tutorialStep = 0;
        cumulativeLoginDays = 0;
        appRated = true;
        totalPendingFd=0;
        ATK = 0; DEF = 0; TEC = 0; DES = 0;
        vehicle_TP = "";
        aviation_TP = "";
        infantry_TP = "";
        support_TP = "";
        Available_Point = 0;
        TPResetTime=0;
        playerRecord = new ArrayList<>();
        battleRecord = new ArrayList<>();
        supplyReady = false;
		
	}

    /**
     * When several cards share an id, the last one wins. With no match it returns a newly built
     * Card, never null, so callers can read fields, but changes to that Card are not stored in
     * cards.
     */
    public Card getCardById(int id2){
		Card tempCard = new Card();
		for(int i=0;i<cards.size();i++){
			if(cards.get(i).id==id2){tempCard = cards.get(i);}
		}
		return tempCard;
	}

    public void removeCardById(int id2) {
        // Drops every card with the id, not just the first, and swaps in a new list; a caller
        // still holding the old list reference keeps its old contents.
        ArrayList<Card> temp = new ArrayList<Card>();
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).id != id2)
                temp.add(cards.get(i));
        }
        cards = temp;
    }

    public Item getItemById(int id2){
		Item tempItem = new Item();
		for(int i=0;i<items.size();i++){
			if(items.get(i).getId()==id2){
				tempItem = items.get(i);
			}
		}
		return tempItem;
	}
	
	/**
	 * Uses the same last-match, default-object pattern as getCardById, as do the skill,
	 * commander-skill, inbox and daily-mission lookups.
	 */
	public Material getMaterialById(int id2){
		Material tempMaterial = new Material();
		for(int i=0;i<materials.size();i++){
			if(materials.get(i).getId()==id2){
				tempMaterial = materials.get(i);
			}
		}
		return tempMaterial;		
	}
	
	public SkillFree getSkillById(int id2){
		SkillFree tempSkillFree = new SkillFree();
		for(int i=0;i<skills.size();i++){
			if(skills.get(i).getId()==id2){
				tempSkillFree = skills.get(i);
			}
		}
		return tempSkillFree;		
	}
	
	public Commander_Skill getCSkillById(int id2){
		Commander_Skill tempCSkill = new Commander_Skill();
		for(int i=0;i<CSkills.size();i++){
			if(CSkills.get(i).getId()==id2){
				tempCSkill = CSkills.get(i);
			}
		}
		return tempCSkill;		
	}



	public int getCurrentTeam_Fuel() {
		String delim = "\\_";
		String Current_Team_Detail = Team[CurTeam];
		// The limit -1 keeps empty trailing fields, so each underscore yields an entry.
		String[] CardList = Current_Team_Detail.split(delim, -1);
		int ReturnFuel = 0;
		// Reads the first five entries as card ids; fewer than five entries throws
		// ArrayIndexOutOfBoundsException and a non-numeric entry throws NumberFormatException.
		// Example: "12_7_0_0_0" adds the fuel of cards 12 and 7 plus four lookups of id 0, which
		// give a default Card unless a card has id 0.
		for (int i = 0; i < 5; i++) {
			if (!CardList.equals("0"))
				ReturnFuel += getCardById(Integer.parseInt(CardList[i])).fuel;
		}
		return ReturnFuel;
	}
	
	/**
	 * Sums goldFound over the current lineup, using the same parsing and lookup as
	 * getCurrentTeam_Fuel.
	 */
	public float getCurrentTeamGoldFind() {
		String delim = "\\_";
		String Current_Team_Detail = Team[CurTeam];
		String[] CardList = Current_Team_Detail.split(delim, -1);
		float ReturnGoldFind = 0;
		for (int i = 0; i < 5; i++) {
			if (!CardList.equals("0"))
				ReturnGoldFind += getCardById(Integer.parseInt(CardList[i])).goldFound;
		}
		return ReturnGoldFind;
	}
	
	public float getCurrentTeamItemFind() {
		String delim = "\\_";
		String Current_Team_Detail = Team[CurTeam];
		String[] CardList = Current_Team_Detail.split(delim, -1);
		float ReturnItemFind = 0;
		for (int i = 0; i < 5; i++) {
			if (!CardList.equals("0"))
				ReturnItemFind += getCardById(Integer.parseInt(CardList[i])).itemFound;
		}
		return ReturnItemFind;
	}	
	
	/**
	 * Sums getBattlePoint() over the current lineup in the same way.
	 */
	public int getCurrentTeamBP() {
		String delim = "\\_";
		String Current_Team_Detail = Team[CurTeam];
		String[] CardList = Current_Team_Detail.split(delim, -1);
		int ReturnBP = 0;
		for(int i = 0; i < 5; i++) {
			if (!CardList.equals("0"))
				ReturnBP += getCardById(Integer.parseInt(CardList[i])).getBattlePoint();
		}
		return ReturnBP;
	}	

	//依戰術點數計算每張卡片的指揮官加成
	public void SetCommanderEffect() {
		// In each card's tactical-point list, index 0 holds the points for its main type and index
		// subType holds the points for its sub-type. Each per-point value array is scaled by those
		// counts, and the two sums act as a percent of the base stat. Example: hp 1000, main 0.5×4
		// = 2 and sub 1×3 = 3 give commanderHP (int)(1000×5×0.01) = 50.
		for (int i = 0; i < cards.size(); i++) {
			Card tempCard = cards.get(i);
			int mainType = tempCard.getCardMainType();
			int subType = tempCard.getCardSubType();
			ArrayList<Integer> tpList = getTPByType(mainType);
			float[] mainValue = MainActivity.getTracticalValue(mainType, 0);
			float[] subValue = MainActivity.getTracticalValue(mainType, subType);
			// Both value arrays are indexed by mainValue's length and read up to index 4, so both
			// need at least five entries.
			for (int j = 0; j < mainValue.length; j++) {
				mainValue[j] *= tpList.get(0);
				subValue[j] *= tpList.get(subType);
			}
			Log.d("Player", "percent:" + (mainValue[0] + subValue[0]));
			tempCard.commanderHP = (int) (tempCard.hp * (mainValue[0] + subValue[0]) * 0.01F);
			tempCard.commanderMP = (int) (tempCard.ammo * (mainValue[1] + subValue[1]) * 0.01F);
			tempCard.commanderDefense = (int) (tempCard.defense * (mainValue[2] + subValue[2]) * 0.01F);
			// Unlike the other bonuses, this one is built from critical_rate and is kept as a
			// float without truncation.
			tempCard.commanderhit_rate = tempCard.critical_rate * ((mainValue[3] + subValue[3]) * 0.01F);
			tempCard.commanderavoid_rate = (int) (tempCard.avoid_rate * (mainValue[4] + subValue[4]) * 0.01F);
		}
	}
	
	public InboxMessage getInboxMessageById(int id2){
		InboxMessage inboxMessage = new InboxMessage();
		for(int i=0;i<inboxMessages.size();i++){
			if(inboxMessages.get(i).getId()==id2){inboxMessage = inboxMessages.get(i);}
		}
		return inboxMessage;
	}
	
	public DailyMission getDailyMissionById(int id2){
		DailyMission dailyMission = new DailyMission();
		for(int i=0;i<dailyMissions.size();i++){
			if(dailyMissions.get(i).getId()==id2){dailyMission = dailyMissions.get(i);}
		}
		return dailyMission;
	}
	
	/**
	 * Adds up stack quantities rather than counting entries; getCardSize counts entries instead,
	 * because every card is its own entry.
	 */
	public int getMaterialSize(){
		int tempNum = 0;
		for(int i=0;i<materials.size();i++){
			tempNum += materials.get(i).getQuantity();
		}
		return tempNum;
	}

    public int getEquipmentSize() {
        int tempNum = 0;
        for (int i = 0; i < items.size(); i++) {
            tempNum += items.get(i).getQuantity();
        }
        return tempNum;
    }

    public int getSkillSize(){
		int tempNum = 0;
		for(int i=0;i<skills.size();i++){
			tempNum += skills.get(i).getQuantity();
		}
		return tempNum;
	}
	
	public int getCSkillSize(){
		int tempNum = 0;
		for(int i=0;i<CSkills.size();i++){
			tempNum += CSkills.get(i).getQuantity();
		}
		return tempNum;
	}
	
	public int getCardSize(){
		return cards.size();
	}

    public int getNumOfUnreadMessage() {
        int count = 0;
        for (int i = 0; i < inboxMessages.size(); i++) {
            // A message counts as unread when isRead() returns 0.
            if (inboxMessages.get(i).isRead() == 0) {
                count += 1;
            }
        }
        return count;
    }

    public int totalPendingFd;
    public int ATK, DEF, TEC, DES;    //ATK：攻擊 DEF：防禦 TEC：戰術 DES：支援

    /**
     * Each of these strings holds underscore-joined integers that getTPByType parses, with
     * main-type points first and then sub-type points.
     */
    public String vehicle_TP;
    public String aviation_TP;
    public String infantry_TP;
    public String support_TP;
    public int Available_Point;//可用點數
    public int TPResetTime;//重置點數次數
    //玩家紀錄
    public ArrayList<Integer> playerRecord;
    public ArrayList<Integer> battleRecord;//所有戰鬥紀錄
    public boolean supplyReady;

    /**
     * Type 1 means vehicle, 2 aviation, 3 infantry and 4 support. Any other type leaves tpArray
     * null, and Arrays.asList then throws NullPointerException. The result is a new mutable list,
     * so editing it does not change the stored string; "3_1_0" gives [3, 1, 0].
     */
    public ArrayList<Integer> getTPByType(int type){
        Integer[] tpArray = null;
        switch (type){
            case 1:
                tpArray = arrayStringToInt(vehicle_TP.split("\\_", -1));
                break;
            case 2:
                tpArray = arrayStringToInt(aviation_TP.split("\\_", -1));
                break;
            case 3:
                tpArray = arrayStringToInt(infantry_TP.split("\\_", -1));
                break;
            case 4:
                tpArray = arrayStringToInt(support_TP.split("\\_", -1));
                break;
        }
        return new ArrayList<>(Arrays.asList(tpArray));//將tpArray轉為List格式
    }
    private Integer[] arrayStringToInt(String[] a){
        Integer[] b;
        b = new Integer[a.length];
        for(int i=0;i<a.length;i++){
            // An entry that is not a number throws NumberFormatException, so one bad field fails
            // the whole parse.
            b[i] = Integer.parseInt(a[i]);
        }
        return b;
    }
    /**
     * Keeps every list's length but zeroes its values, so "3_1_0" becomes "0_0_0". Split always
     * gives at least one entry, so the trim below always has a trailing "_" to drop.
     */
    public void setTPZero(){//歸0點數
        ArrayList<Integer>[] tempTPList = new ArrayList[4];
        String[] tpStringList = new String[4];
        for(int i=0;i<tempTPList.length;i++){
            tempTPList[i] = getTPByType(i+1);
            tpStringList[i] = "";
            for(int j=0;j<tempTPList[i].size();j++){
                tpStringList[i] += "0_";
            }
            tpStringList[i] = tpStringList[i].substring(0,tpStringList[i].length()-1);//刪掉最後一個"_"
        }
        vehicle_TP = tpStringList[0];
        aviation_TP = tpStringList[1];
        infantry_TP = tpStringList[2];
        support_TP = tpStringList[3];
    }

    //檢視庫存量
    public int getOnHandStock(String material_no) {
        // The branch order matters, because "cs" is tested before "c" so commander-skill numbers
        // never reach the card branch; the card branch also needs exactly four characters. Stacked
        // kinds return the quantity of the last matching entry, cards return how many entries
        // match (two "c012" cards give 2), and an unknown prefix gives 0.
        int ReturnOnhandstock = 0;
        if (material_no.startsWith("s")) {    //skill
            for (int i = 0; i < skills.size(); i++) {
                if (skills.get(i).getSkill_no().equals(material_no))
                    ReturnOnhandstock = skills.get(i).getQuantity();
            }
        } else if (material_no.startsWith("i")) {    //item
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItem_no().equals(material_no))
                    ReturnOnhandstock = items.get(i).getQuantity();
            }
        } else if (material_no.startsWith("cs")) {    //CS
            for (int i = 0; i < CSkills.size(); i++) {
                if (CSkills.get(i).getSkill_no().equals(material_no))
                    ReturnOnhandstock = CSkills.get(i).getQuantity();
            }
        } else if (material_no.startsWith("c") && material_no.length() == 4) {    //card
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).card_no.equals(material_no))
                    ReturnOnhandstock++;
            }
        } else if (material_no.startsWith("m")) {    //material
            for (int i = 0; i < materials.size(); i++) {
                if (materials.get(i).getMaterial_no().equals(material_no))
                    ReturnOnhandstock = materials.get(i).getQuantity();
            }
        }
        return ReturnOnhandstock;
    }

    //獲取某個指定故事的任務資料
    public StoryMission getStoryMissionByID(int id){
        // Unlike the other lookups, this one returns null when no story mission has the id; when
        // several match, the last one wins.
        StoryMission rtnStoryMission = null;
        for(int i=0;i<storyMissions.size();i++){
            if(storyMissions.get(i).getMissionID()==id){
                rtnStoryMission = storyMissions.get(i);
            }
        }
        return rtnStoryMission;
    }

    //更新看過影片的關卡資訊
    public void setStoryMissionViewedVideo(int storyID){
        // Every story mission whose id matches any mission of map storyID is marked as viewed,
        // duplicates included; the others are left as they are.
        ArrayList<Mission> tempM = MissionDAO.getMissionsByMapID(storyID);
        for(int i=0;i<tempM.size();i++){
            for(int j=0;j<storyMissions.size();j++){
                if(storyMissions.get(j).getMissionID()==tempM.get(i).getId()){
                    storyMissions.get(j).setViewedVideo(true);
                }
            }
        }
    }

}
