/*
 * Collects what a finished battle awards, such as gold, experience, diamonds, gas and lists of
 * received cards, items, materials, skills and commander skills, in public fields that callers
 * fill and read directly.
 */
package com.nordator.WWII.HeroicEpoch;

import java.util.ArrayList;

public class BattleResult {

    public int Gold; // Total gold received
    public int EXP; // Player EXP received
    public int UnitEXP; // Unit EXP received
    public int dLevel; // Levels gained
    public int dDiamond; // Diamond gain
    public int dBaseGas;
    public int dAvPoint;
    public ArrayList<Float> expBonus;
    public String BPString;
    public String MissionReward;
    public int newEXP;
    public int newBaseEXP;
    public int Gas;
    public int ExtraGas;
    public ArrayList<Card> CardList; // the list of Cards received
    public ArrayList<Item> itemList; // the list of Items received
    public ArrayList<Material> materialList; // the list of Materials received
    public ArrayList<SkillFree> skillFreeList; // the list of SkillFree received
    public ArrayList<Commander_Skill> CSList; // the list of Commander Skill received

    /**
     * The constructor runs init, so every counter starts at 0, each string is empty and each list
     * is non-null.
     */
    BattleResult() { init(); }
    /**
     * Reassigns every field, so a reused result starts empty again. The lists are replaced with
     * new ones rather than cleared, so lists a caller took earlier keep their contents.
     */
    void init()
    {
        Gold = 0;
        EXP = 0;
        UnitEXP = 0;
        dLevel = 0;
        dDiamond = 0;
        dBaseGas = 0;
        dAvPoint = 0;
        BPString = "";
        MissionReward = "";
        newEXP = 0;
        newBaseEXP = 0;
        Gas = 0;
        ExtraGas = 0;
        CardList = new ArrayList<>();
        itemList = new ArrayList<>();
        materialList = new ArrayList<>();
        skillFreeList = new ArrayList<>();
        CSList = new ArrayList<>();
        expBonus = new ArrayList<>();
    }
}
