/*
 * Holds one unit card's stats and builds from them the totals used in battle. Base values come
 * from a BaseCard row fetched by id or card number. Skills and items are rebuilt from
 * underscore-separated code strings through SkillDAO and ItemDAO, and SetSkillEffect sums
 * own-skill bonuses into the skill* fields. Before a fight, setFdAssistValue, setTeamSkillEffect
 * and the commander fields feed initializeBattle; initializeEnemyUnit ignores them. Either one
 * fills the Max*, current* and battle* values and a fresh CurrentStatus list, which
 * setPassiveStatus then appends to. Other helpers read the leading digit of type_id, the country
 * code and the stored code strings to pick display text and resources.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serializable, so a whole card can be written out with its lists; serialization succeeds only if
 * Skill, Item and BattleUnitStatus objects held in those lists are serializable too.
 */
public class Card implements Serializable {
    // Basic Informations
    public int id;
    public int card_id;
    public String card_no;
    public String name;
    public long c_rate;
    public String img_id;
    public int country_id;
    /**
     * The code is read as decimal text: the first digit gives the main type and the next two the
     * sub type, so 103 gives main type 1 and sub type 3.
     */
    public int type_id; // first digit is the main type: 1(Vehicle), 2(Aviation), 3(Infantry), 4(Support)
    public int star_lv;
    public int max_lv;
    public int hp;
    public int ammo;
    public int morale;
    public int armor;
    public int fuel;
    public float atk;
    private int BattlePoint;

    public int IdleFrame, AtkFrame1, AtkFrame2, FrameSkip1, FrameSkip2, c1x, c1y, c2x, c2y;
    public String cx, cy;
    /**
     * Underscore-separated caliber list; the position of an entry is the weapon slot index
     * returned by getWeaponSlotIndex.
     */
    public String caliber_size;
    // Item Modeling Frame
    public int ItemFrame1, ItemFrame2;

    // For Combat Use
    public float avoid_rate, critical_rate, critical_damage, hit_rate;
    public int defense;
    public boolean isFavour;
    public boolean isLock;

    // Level, EXP
    public int lv;
    public int EXP;
    public int BaseEXP;

    // Load
    public int capacity, currentLoad, itemLoad, skillLoad;

    // Resistance related
    public int flexible;
    /**
     * Parsed from the base card's work temperature text, which holds two integers joined by '_'.
     */
    public int minTemp, maxTemp;

    /**
     * ItemStr and ItemQtyStr are parallel underscore lists, so item number i has quantity i;
     * SkillStr lists equipped skill numbers. An empty string means none.
     */
    public String ItemStr, ItemQtyStr, SkillStr;

    public float Utilization;
    /**
     * Parallel underscore lists, split by getUtilizationArrayList and getUtilizationArrayLv.
     */
    public String utilization_list;
    public String utilization_lv;

    // resistance of various situations
    public int res_ammo_explosion, res_confusion, res_fear, res_fire, res_flash, res_headshoot, res_morale, res_suppession, res_poison, res_smoke, res_stun, res_malfunction;

    // Item Drop
    public float itemFound;
    public float goldFound;

    // Card Combine
    public String evolution, evolution_cost;
    public float expBonus;

    // Card Skill
    public String trust_skill, trust_skill_lv, friend_effect, friend_effect_value;
    /**
     * Holds basic skills, flagged as base skills, and equipped skills of equip type 2;
     * ConstructEquipSkillList removes only the latter before re-adding from SkillStr.
     */
    public ArrayList<Skill> SkillList;
    public ArrayList<Item> ItemList;

    public String primaryWeapon_no, secondaryWeapon_no;

    /**
     * Own-skill totals recomputed from zero by SetSkillEffect; skillDefense is neither reset nor
     * added to there.
     */
    public int skillHP, skillMP, skillArmor, skillDefense;
    public int skillHitRate;
    public int skillAvoidRate;
    public int skillCriticalHitRate;
    public int skillCriticalDamage;
    public int skill_res_fire;
    public int skill_res_smoke;
    public int skill_res_suppression;
    public int skill_res_malfunction;
    public int skill_res_confusion;
    public int skill_res_stun;

    /**
     * Team totals, reset and summed by setTeamSkillEffect.
     */
    public int TskillHP, TskillMP, TskillArmor, TskillDefense;
    public int TskillAvoidRate;
    public int TskillHitRate;
    public int TskillCriticalHitRate;
    public int TskillCriticalDamage;

    /**
     * Commander bonuses; no method in this class assigns them, but initializeBattle,
     * getBattlePoint and the getTrue* methods add them in.
     */
    public int commanderHP, commanderMP, commanderArmor, commanderDefense;
    public float commanderavoid_rate, commanderhit_rate;

    /**
     * Start at 0 and are not changed in this class; they enter the battle sums as extra terms.
     */
    public float statusAvoidRate = 0;
    public float statusHitRate = 0;
    public float statusCriticalHitRate = 0;
    public float statusCriticalDamage = 0;
    public int statusArmor = 0;
    public float statusExplosion = 0;
    public float statusFireRes = 0;

    /**
     * Written by setPassiveStatus. Armor holds an absolute amount, and the rates hold multiplier
     * minus one.
     */
    public int passiveStatusArmor = 0;
    public float passiveStatusHitRate = 0;
    public float passiveStatusCriticalRate = 0;
    public float passiveStatusCriticalDamage = 0;
    public float passiveStatusAvoidRate = 0;


    // Friend (leader) assist effect values
    public int fdHP = 0;
    public int fdMP = 0;
    public int fdArmor = 0;
    public int fdDefense = 0;
    public float fdAvoid_rate = 0;
    public float fdCritical_rate = 0;
    public float fdCritical_Damage = 0;
    public float fdHitRate = 0;
    public int fdRes_fire = 0, fdRes_suppression = 0;
    public float fdItemFound = 0;
    /**
     * Starts at 1, unlike the other assist values, which start at 0; setFdAssistValue never writes
     * it.
     */
    public float fdPenetration = 1;

    // -------------Battle-----------------
    public int CSHP, CSMP, CSDefense, CSArmor;
    public float CSAvoid_rate, CSCritical_rate;

    // Battle during status
    public int currentHP, currentMP, currentMorale, currentDefense;
    /**
     * All three flags are reset to false by both initialize methods, so a card can enter another
     * fight.
     */
    public boolean dead;
    public boolean gotItem;
    public boolean isAvoiding;

    /**
     * Derived sums, rebuilt by the set* methods and the initialize methods rather than stored
     * independently.
     */
    public float battleHitRate;
    public float battleCriticalRate;
    public float battleCriticalDamage;
    public int battleArmor;
    public float battleAvoid;
    public int battleResFire, battleResSuppession, battleResSmoke, battleResMalfunction, battleResConfusion, battleResStun;
    public int MaxHP, MaxMP, MaxDefense;

    // Statuses active in battle
    public ArrayList<BattleUnitStatus> CurrentStatus;
// -------------Battle-----------------

    Card() {
        // Animation frame counts and lv start at 1, and everything else starts at zero, empty
        // strings or empty lists, so the string parsers below see empty codes rather than null.
        id = 0;
        card_id = 0;
        card_no = "";
        name = "";
        c_rate = 0;
        img_id = "";
        country_id = 0;
        type_id = 0;
        star_lv = 0;
        hp = 0;
        ammo = 0;
        morale = 0;
        armor = 0;
        fuel = 0;
        atk = 0;
        BattlePoint = 0;

        IdleFrame = 1;
        AtkFrame1 = 1;
        AtkFrame2 = 1;
        FrameSkip1 = 0;
        FrameSkip2 = 0;
        c1x = 0;
        c1y = 0;
        c2x = 0;
        c2y = 0;
        cx = "";
        cy = "";
        caliber_size = "";

        ItemFrame1 = 0;
        ItemFrame2 = 0;

        avoid_rate = 0;
        critical_rate = 0;
        critical_damage = 0;

        lv = 1;
        EXP = 0;
        BaseEXP = 0;

        capacity = 0;
        currentLoad = 0;
        itemLoad = 0;
        skillLoad = 0;

        defense = 0;
        flexible = 0;

        minTemp = 0;
        maxTemp = 0;

        hit_rate = 0;

        res_ammo_explosion = 0;
        res_confusion = 0;
        res_fear = 0;
        res_fire = 0;
        res_flash = 0;
        res_headshoot = 0;
        res_malfunction = 0;
        res_morale = 0;
        res_poison = 0;
        res_smoke = 0;
        res_stun = 0;
        res_suppession = 0;

        trust_skill = "";
        trust_skill_lv = "";
        friend_effect = "";
        friend_effect_value = "";

        ItemStr = "";
        ItemQtyStr = "";
        SkillStr = "";
        SkillList = new ArrayList<>();
        ItemList = new ArrayList<>();

        skillHP=0;
        skillMP=0;
        skillArmor=0;

        skillDefense=0;

        goldFound=0;
        itemFound=0;

        skill_res_fire=0;
        skill_res_smoke=0;
        skill_res_suppression=0;
        skill_res_malfunction=0;
        skill_res_confusion=0;
        skill_res_stun=0;

        Utilization=0;
        utilization_list="";
        utilization_lv="";

        evolution = "";
        evolution_cost = "";
        expBonus=0;

        primaryWeapon_no="";
        secondaryWeapon_no = "";

        isLock=false;
        isFavour= false;
    }

    /**
     * Assigns a new SkillList, then loads the base card by row id, then assigns a new ItemList.
     * The card therefore leaves the constructor with the basic skills in SkillList, which the
     * skill totals summed during loading hold, and an empty ItemList. Fields getBaseCard does not
     * write keep Java defaults, e.g. ItemStr is null and lv is 0.
     */
    Card(Context c, int cardID) {
        SkillList = new ArrayList<>();
        getBaseCardInfo(c, cardID);
        ItemList = new ArrayList<>();
    }

    /**
     * Same as the id constructor but looks the row up by card number; card_id is not written on
     * this path and stays 0.
     */
    Card(Context c, String card_no) {
        SkillList = new ArrayList<>();
        getBaseCardInfo(c, card_no);
        ItemList = new ArrayList<>();
    }

    /**
     * Multiplies whatever hp and ammo currently hold by 1.05 raised to lv and truncates, so a
     * second call scales the already-scaled values again. Example: hp 100 at lv 10 gives 100 ×
     * 1.6289 → 162.
     */
    public void setLevel(int character_level) {
        lv = character_level;
        hp = (int)(hp * Math.pow(1.05, lv)); // HP grows 5% per level, compounded
        ammo = (int)(ammo * Math.pow(1.05, lv));
    }

    /**
     * Base plus own-skill plus leader-assist resistance; fdRes_fire holds whole percent points set
     * by setFdAssistValue.
     */
    public void setBattleResFire() {
        battleResFire = res_fire + skill_res_fire + fdRes_fire;
    }

    public void setBattleResSuppession() {
        battleResSuppession = res_suppession + skill_res_suppression + fdRes_suppression;
    }

    /**
     * Includes the commander hit rate, which setBattleCriticalRate has no counterpart for; the int
     * team value widens to float in the sum.
     */
    public void setBattleHitRate() {
        battleHitRate = hit_rate + statusHitRate + commanderhit_rate + passiveStatusHitRate + fdHitRate + TskillHitRate;
    }

    public void setBattleCriticalRate() {
        battleCriticalRate = critical_rate + statusCriticalHitRate + passiveStatusCriticalRate + fdCritical_rate + TskillCriticalHitRate;
    }

    public void setBattleCriticalDamage() {
        battleCriticalDamage = critical_damage + statusCriticalDamage + passiveStatusCriticalDamage + fdCritical_Damage + TskillCriticalDamage;
    }

    /**
     * Battle setup for a card that gets no commander, leader-assist or team bonuses; only base,
     * own-skill, status and passive values count. It replaces CurrentStatus with a new empty list,
     * so setPassiveStatus must come afterwards. Passive values set before this call are included
     * in battleArmor and the rates.
     */
    public void initializeEnemyUnit(){
        CurrentStatus = new ArrayList<BattleUnitStatus>();

        MaxHP = hp + skillHP;
        MaxMP = ammo + skillMP;
        MaxDefense = defense + skillDefense;

        currentHP = MaxHP;
        currentMP = MaxMP;
        currentDefense = MaxDefense;

        battleResFire = res_fire + skill_res_fire;
        battleResSmoke = res_smoke + skill_res_smoke;
        battleResSuppession = res_suppession + skill_res_suppression;
        battleResMalfunction = res_malfunction + skill_res_malfunction;
        battleResConfusion = res_confusion + skill_res_confusion;
        battleResStun = res_stun + skill_res_stun;

        currentMorale = morale;

        battleArmor = armor + skillArmor + passiveStatusArmor;

        battleAvoid = avoid_rate + statusAvoidRate + passiveStatusAvoidRate;
        battleHitRate = hit_rate + statusHitRate + passiveStatusHitRate;
        battleCriticalRate = critical_rate + statusCriticalHitRate + passiveStatusCriticalRate;
        battleCriticalDamage = critical_damage + statusCriticalDamage + passiveStatusCriticalDamage;

        dead = false;
        gotItem = false;
        isAvoiding = false;
    }

    /**
     * Needs CurrentStatus to exist, so it must run after initializeBattle or initializeEnemyUnit.
     * Each skill's effect codes and values are paired by position after splitting on '_'. Skills
     * with an empty effect or target are skipped, and unknown codes are ignored. The battle sums
     * computed earlier are not refreshed here.
     */
    public void setPassiveStatus(){
        // Applies passive skill buffs as permanent battle statuses

        for(int p = 0; p < SkillList.size(); p++) {
            Skill temp_pskill = SkillList.get(p);
            String effect = temp_pskill.getSkill_effect();
            String target = temp_pskill.getTarget_effect();

            if(!((effect.isEmpty()) || (effect.equals(""))) && !((target.isEmpty()) || (target.equals("")))) {
                String[] e = effect.split("_");
                String[] t = target.split("_");
                for(int i = 0; i < e.length; i++) {
                    // The target list must have at least as many entries as the effect list, or
                    // indexing fails; a value that is not a number makes parseFloat throw.
                    float targetValue = Float.parseFloat(t[i]);
                    switch(e[i]) {
                        case "st44":
                            // Each matching code overwrites rather than adds: if two skills carry
                            // the same code, the later one in SkillList sets the value, while both
                            // still add a status entry.
                            passiveStatusCriticalDamage = targetValue - 1;
                            CurrentStatus.add(new BattleUnitStatus(99, targetValue, BattleUnitStatus.Status.PASSIVECRTICALDAMAGEUP));
                        break;
                        case "st49":
                            passiveStatusHitRate = targetValue - 1;
                            CurrentStatus.add(new BattleUnitStatus(99, targetValue, BattleUnitStatus.Status.PASSIVEHITRATEUP));
                            break;
                        case "st73":
                            // Stored as an absolute increase: armor 40 with value 1.5 gives 60 −
                            // 40 = 20.
                            passiveStatusArmor = (int)(armor*targetValue - armor);
                            CurrentStatus.add(new BattleUnitStatus(99, targetValue, BattleUnitStatus.Status.PASSIVEARMORUP));
                            break;
                        case "st75":
                            passiveStatusCriticalRate = targetValue - 1;
                            CurrentStatus.add(new BattleUnitStatus(99, targetValue, BattleUnitStatus.Status.PASSIVECRITICALHITRATEUP));
                        break;
                        case "st76":
                            passiveStatusAvoidRate = targetValue - 1;
                            CurrentStatus.add(new BattleUnitStatus(99, targetValue, BattleUnitStatus.Status.PASSIVEDODGERATE));
                        break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    /**
     * Applies leader-assist codes to this card, so it must run before initializeBattle reads the
     * fd values. HP and ammo become absolute amounts based on this card's hp and ammo, resistances
     * become whole percent points, and rates become fractions. Example: "fr01" with "1.2" and hp
     * 500 gives fdHP 100, and "fr54" with "1.5" gives fdRes_fire 50. fr36 and fr72 are accepted
     * but change nothing, and fields for absent codes keep their prior values.
     */
    public void setFdAssistValue(String cEffectType, String cTargetValue){
        String[] effect = cEffectType.split("\\_", -1);
        // Splitting with limit -1 keeps trailing empty entries, so a trailing '_' yields an empty
        // value that parseFloat rejects.
        String[] basesVal = cTargetValue.split("\\_", -1);
        for(int i = 0; i < effect.length; i++) {
            float tempValue = Float.parseFloat(basesVal[i]);
            float minusOne = tempValue - 1;
            switch(effect[i]) {
                case "fr01":
                    fdHP = (int)(hp * minusOne);
                    break;
                case "fr02":
                    fdMP = (int)(ammo * minusOne);
                    break;
                case "fr35":
                    fdItemFound = minusOne;
                    break;
                case "fr36":
                    break;
                case "fr44":
                    fdCritical_Damage = minusOne;
                    break;
                case "fr49":
                    fdHitRate = minusOne;
                    break;
                case "fr54":
                    fdRes_fire = (int)(minusOne*100);
                    break;
                case "fr56":
                    fdRes_suppression = (int)(minusOne*100);
                    break;
                case "fr72":
                    break;
                case "fr75":
                    fdCritical_rate = minusOne;
                    break;
                case "fr76":
                    fdAvoid_rate = minusOne;
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Full battle setup: the maxima include commander, leader-assist and team bonuses, and current
     * values start at the maxima. SetSkillEffect, setFdAssistValue and setTeamSkillEffect must
     * have run first for their bonuses to count. MaxDefense has no leader-assist or team term.
     */
    public void initializeBattle() {
        // Create a status list and its effect
        CurrentStatus = new ArrayList<BattleUnitStatus>();

        MaxHP = hp + skillHP + commanderHP + fdHP + TskillHP;
        MaxMP = ammo + skillMP + commanderMP + fdMP + TskillMP;
        MaxDefense = defense + skillDefense + commanderDefense;

        currentHP = MaxHP;
        currentMP = MaxMP;
        currentDefense = MaxDefense;

        setBattleResFire();
        battleResSmoke = res_smoke + skill_res_smoke;
        setBattleResSuppession();
        battleResMalfunction = res_malfunction + skill_res_malfunction;
        battleResConfusion = res_confusion + skill_res_confusion;
        battleResStun = res_stun + skill_res_stun;

        currentMorale = morale;
        // No leader-assist term here; setFdAssistValue has no armor code.
        battleArmor = armor + commanderArmor + skillArmor + passiveStatusArmor + TskillArmor;

        setBattleAvoid();
        setBattleHitRate();
        setBattleCriticalRate();
        setBattleCriticalDamage();


        dead = false;
        gotItem = false;
        isAvoiding = false;
    }

    /**
     * Also called by initializeBattle, and can be called again mid-battle to restore the sum after
     * zeroBattleAvoid.
     */
    public void setBattleAvoid() {
        battleAvoid = avoid_rate + statusAvoidRate + commanderavoid_rate + passiveStatusAvoidRate + fdAvoid_rate;
    }

    /**
     * battleAvoid stays 0 until setBattleAvoid or an initialize method recomputes it.
     */
    public void zeroBattleAvoid() {
        battleAvoid = 0;
    }

    /**
     * Sums base, commander and own-skill stats; leader-assist, team, passive and status values are
     * left out. atk is a float, so the right side is computed in float and the compound assignment
     * truncates: hp 100, ammo 50, armor 20, atk 12.5 and defense 10 give 192.
     */
    public int getBattlePoint(){
        int basePoint = 0;
        basePoint += hp + ammo + armor + atk + defense; // BasePoint 自身基礎點數
        basePoint += commanderDefense + commanderHP + commanderMP + commanderArmor; // Commander Point  總司令官提升部分的點數
        basePoint += skillDefense + skillHP + skillArmor + skillMP;  // Skill Equipped point   裝備以及技能提升的點數
        return basePoint;
    }

    /**
     * nextInt returns 0 to count − 1, and that value is used as the card id; the count must be
     * above zero, or nextInt throws. Loading replaces SkillList with basic skills, then
     * initializeBattle uses whatever commander, assist and team fields the card already holds.
     */
    public void RandomCard(Context c){
        BaseCardDAO bcd = new BaseCardDAO(c);
        int randomID = new Random().nextInt(bcd.getCount());
        getBaseCardInfo(c, randomID);

        initializeBattle();
    }

    /**
     * Refreshes descriptive, rate and resistance fields from the base card without touching hp,
     * ammo, armor, fuel, atk, defense or weapon numbers, then rebuilds skills and items. card_id
     * is set first because ConstructBasicSkillList reads it. The order matters: the basic skill
     * list is created fresh, items are loaded from ItemStr, equipped skills are appended from
     * SkillStr, and only then are totals summed.
     */
    public void getSubBaseCardInfo(Context c, int cardID){
        this.card_id = cardID; //character serial no

        BaseCardDAO bcd = new BaseCardDAO(c);
        BaseCard bc = bcd.get(cardID);
        this.card_no = bc.getCard_no();
        this.name = bc.getName();
        this.country_id = bc.getCountry_id();
        this.type_id = bc.getType_id();
        this.star_lv = bc.getStar_lv();
        this.max_lv = bc.getMax_lv();

        // New Card Modeling
        this.IdleFrame = bc.getIdleFrame();
        this.AtkFrame1 = bc.getAtk_Frame1();
        this.AtkFrame2 = bc.getAtk_Frame2();

        this.FrameSkip1 = bc.getFrameSkip1();
        this.FrameSkip2 = bc.getFrameSkip2();
        this.c1x = bc.getC1x();
        this.c1y = bc.getC1y();
        this.c2x = bc.getC2x();
        this.c2y = bc.getC2y();
        this.cx = bc.getCxStr();
        this.cy = bc.getCyStr();
        this.caliber_size = bc.getCaliber_size();
        this.ItemFrame1 = bc.getItem_Frame1();
        this.ItemFrame2 = bc.getItem_Frame2();
        this.avoid_rate = bc.getAvoid_rate();
        this.critical_rate = bc.getCritical_rate();
        this.morale = bc.getMorale();
        this.hit_rate = bc.getHit_rate();
        this.capacity = bc.getCapacity();
        this.flexible = bc.getFlexible_lv();
        // The text must be two integers joined by '_': "-20_40" gives minTemp −20 and maxTemp 40.
        // Fewer parts or non-numbers throw.
        this.minTemp=Integer.parseInt(bc.getWork_temp().split("\\_")[0]);
        this.maxTemp=Integer.parseInt(bc.getWork_temp().split("\\_")[1]);

        this.res_fear = bc.getRes_fear();
        this.res_suppession = bc.getRes_suppession();
        this.res_stun = bc.getRes_stun();
        this.res_smoke = bc.getRes_smoke();
        this.res_ammo_explosion = bc.getRes_ammo_explosion();
        this.res_malfunction = bc.getRes_malfunction();
        this.res_confusion = bc.getRes_confusion();
        this.res_fire = bc.getRes_fire();
        this.res_flash = bc.getRes_flash();
        this.res_headshoot = bc.getRes_headshoot();
        this.res_morale = bc.getRes_morale();

        this.trust_skill = bc.getTrust_skill();
        this.trust_skill_lv = bc.getTrust_skill_lv();
        this.friend_effect = bc.getFriend_effect();
        this.friend_effect_value = bc.getFriend_effect_value();

        this.utilization_list = bc.getUtilization_list();
        this.utilization_lv = bc.getUtilization_lv();

        this.evolution = bc.getEvolution();
        this.evolution_cost = bc.getEvolution_cost();


        // Build skill and item lists
        ConstructBasicSkillList(c);
        ConstructEquipItemList(c);
        ConstructEquipSkillList(c);
        // ConstructEquipSkillList has already summed the totals; this call sums the same list
        // again from zero and gives the same result.
        SetSkillEffect();

    }

    /**
     * Copies every stat of the row, including hp, ammo, armor, defense, fuel, atk and weapon
     * numbers, then replaces SkillList with the basic skills only. Items and equipped skills are
     * not loaded here, and card_id is not written.
     */
    private void getBaseCard(Context c, BaseCard bc){
        this.card_no = bc.getCard_no();
        this.name = bc.getName();
        this.country_id = bc.getCountry_id();
        this.type_id = bc.getType_id();
        this.star_lv = bc.getStar_lv();
        this.max_lv = bc.getMax_lv();
        this.hp = bc.getHp();
        this.ammo = bc.getAmmo();
        this.armor = bc.getArmor();
        this.fuel = bc.getFuel();
        this.atk = bc.getBasic_atk();

        // New Card Modeling
        this.IdleFrame = bc.getIdleFrame();
        this.AtkFrame1 = bc.getAtk_Frame1();
        this.AtkFrame2 = bc.getAtk_Frame2();
        this.FrameSkip1 = bc.getFrameSkip1();
        this.FrameSkip2 = bc.getFrameSkip2();
        this.c1x = bc.getC1x();
        this.c1y = bc.getC1y();
        this.c2x = bc.getC2x();
        this.c2y = bc.getC2y();
        this.cx = bc.getCxStr();
        this.cy = bc.getCyStr();
        this.caliber_size = bc.getCaliber_size();
        this.ItemFrame1 = bc.getItem_Frame1();
        this.ItemFrame2 = bc.getItem_Frame2();

        this.avoid_rate=bc.getAvoid_rate();
        this.critical_rate=bc.getCritical_rate();
        this.morale=bc.getMorale();
        this.defense = bc.getDefense();
        this.hit_rate=bc.getHit_rate();
        this.capacity=bc.getCapacity();
        this.flexible=bc.getFlexible_lv();
        this.minTemp=Integer.parseInt(bc.getWork_temp().split("\\_")[0]);
        this.maxTemp=Integer.parseInt(bc.getWork_temp().split("\\_")[1]);

        this.primaryWeapon_no = bc.getPrimary_weapon();
        this.secondaryWeapon_no = bc.getSecondary_weapon();

        this.res_fear = bc.getRes_fear();
        this.res_suppession = bc.getRes_suppession();
        this.res_stun = bc.getRes_stun();
        this.res_smoke = bc.getRes_smoke();
        this.res_ammo_explosion = bc.getRes_ammo_explosion();
        this.res_malfunction = bc.getRes_malfunction();
        this.res_confusion = bc.getRes_confusion();
        this.res_fire = bc.getRes_fire();

        this.res_flash = bc.getRes_flash();
        this.res_headshoot = bc.getRes_headshoot();
        this.res_morale = bc.getRes_morale();

        this.trust_skill = bc.getTrust_skill();
        this.trust_skill_lv = bc.getTrust_skill_lv();
        this.friend_effect = bc.getFriend_effect();
        this.friend_effect_value = bc.getFriend_effect_value();

        this.utilization_lv = bc.getUtilization_lv();
        this.utilization_list = bc.getUtilization_list();

        this.evolution = bc.getEvolution();
        this.evolution_cost = bc.getEvolution_cost();


        //Add Basic Skill
        String strSkill = bc.getBasic_skill();
        SkillDAO sd = new SkillDAO(c);

        this.SkillList = new ArrayList<>();
        // An empty basic-skill string yields a single empty entry, which the check below treats as
        // no skills. Use levels are not read on this path, and when no skill is added
        // SetSkillEffect is skipped, so the skill totals keep their previous values.
        String[] skill_no = strSkill.split("\\_", -1);
        if(skill_no != null && !skill_no[0].equals("")) {
            for(int i =0 ; i< skill_no.length; i++){
                Skill temp = sd.getBySkillNo(skill_no[i]);
                temp.setBaseSkill(true);
                SkillList.add(temp);
            }
            SetSkillEffect();
        }

    }

    /**
     * Sets card_id before copying the row with that id.
     */
    public void getBaseCardInfo(Context c, int cardID){
        this.card_id = cardID; //character serial no

        BaseCardDAO bcd = new BaseCardDAO(c);
        BaseCard bc = bcd.get(cardID);
        getBaseCard(c, bc);
    }

    /**
     * card_id is left unchanged by this lookup.
     */
    public void getBaseCardInfo(Context c, String card_no){
        BaseCardDAO bcd = new BaseCardDAO(c);
        BaseCard bc = bcd.get(card_no);
        getBaseCard(c, bc);
    }

    /**
     * Turns one skill's effect codes into a 16-slot array of additive bonuses, pairing codes and
     * values by position. Stat codes give the rounded difference between this card's scaled and
     * base value: st01 with 1.1 and hp 200 gives 20. Found-rate and resistance codes give whole
     * percent points, so 1.25 gives 25. Results add up, so repeated codes stack. A null effect
     * returns all zeros, while a null target with a non-null effect throws.
     */
    public float[] parseSkillEffect(Skill s){
        float[] parsedValue = new float[16];
        for(int i = 0; i < 16; i++) { //Before set up the value, it's necessary to set up the initial as array
            parsedValue[i] = 0;
        }

        if(s.getSkill_effect() == null) {
            return parsedValue;
        }

        String[] effect = s.getSkill_effect().split("\\_", -1);
        String[] basesVel = s.getTarget_effect().split("\\_", -1);
        for(int i = 0; i < effect.length; i++) {
            switch(effect[i]) {
                case "st01": // St01 HP
                    parsedValue[0] += Math.round(hp * Float.parseFloat(basesVel[i]) - hp);
                    break;
                case "st02": // St02 ammo
                    parsedValue[1] += Math.round(ammo * Float.parseFloat(basesVel[i]) - ammo);
                    break;
                case "st03": // St03 armor
                    parsedValue[2] += Math.round(armor * Float.parseFloat(basesVel[i]) - armor);
                    break;
                case "st35": // St35 item found rate
                    parsedValue[3] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st36": // St36 gold found rate
                    parsedValue[4] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st54": // St54  Fire resistance
                    parsedValue[5] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st55":
                    parsedValue[6] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st56": // St56  Suppression resistance
                    parsedValue[7] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st57":
                    parsedValue[8] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st58":
                    parsedValue[9] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st59":
                    parsedValue[10] += Math.round((Float.parseFloat(basesVel[i])-1)*100);
                    break;
                case "st44": // St44  Critical Damage Up
                    parsedValue[11] += Math.round(critical_damage * Float.parseFloat(basesVel[i]) - critical_damage);
                    break;
                case "st49": // st49  hit rate
                    parsedValue[12] += Math.round(hit_rate * Float.parseFloat(basesVel[i]) - hit_rate);
                    break;
                case "st73": // st73 Armor up
                    // Adds the raw value, not a difference, into slot 2, where it stacks with any
                    // st03 result.
                    parsedValue[2] += Float.parseFloat(basesVel[i]);
                    break;
                case "st75": // st75  Critical Rate Up
                    parsedValue[14] += Math.round(critical_rate * Float.parseFloat(basesVel[i]) - critical_rate);
                    break;
                case "st76": // st76  Avoid Rate Up
                    parsedValue[15] += Math.round(avoid_rate * Float.parseFloat(basesVel[i]) - avoid_rate);
                    break;
                default:
                    break;
            }
        }

        // Slot 13 is never written, so it is always 0.
        return parsedValue;
    }

    /**
     * Recomputes own-skill totals from zero over SkillList. It first marks base skills usable when
     * their use level is at or below lv, so lv must be set before calling. Team skills are left to
     * setTeamSkillEffect. A skill counts if it is usable or of equip type 2. Each slot that
     * parseSkillEffect fills is added to its field, each float narrowing to int through the
     * compound assignment.
     */
    public void SetSkillEffect(){

        setBaseSkillUsable();
        //Set Skill Status
        skillHP = 0;
        skillMP= 0;
        skillArmor = 0;

        itemFound=0;
        goldFound=0;

        skillHitRate =0;
        skillAvoidRate=0;
        skillCriticalDamage=0;
        skillCriticalHitRate=0;

        skill_res_fire=0;
        skill_res_smoke=0;
        skill_res_suppression=0;
        skill_res_malfunction=0;
        skill_res_confusion=0;
        skill_res_stun=0;

        // With an empty list, every total stays at zero.
        for(int i = 0; i< SkillList.size(); i++) {

            Skill s = SkillList.get(i);
            if(s.getTarget_type_num() == 10) { //Skip Team Effect
                continue;
            }
            if((true == s.isUsable()) || (2 == s.getEquip_type())) { //Skill can Use
                float[] effect = parseSkillEffect(s);
                skillHP += effect[0];
                skillMP += effect[1];
                skillArmor += effect[2];
                itemFound += effect[3];
                goldFound += effect[4];
                skillHitRate += effect[12];
                skillAvoidRate += effect[15];
                skillCriticalDamage += effect[11];
                skillCriticalHitRate += effect[14];
                skill_res_fire += effect[5];
                skill_res_smoke += effect[6];
                skill_res_suppression += effect[7];
                skill_res_malfunction += effect[8];
                skill_res_confusion += effect[9];
                skill_res_stun += effect[10];
            }

        }
    }

    //Set squad skill effect
    public void setTeamSkillEffect(ArrayList<Card> cards) {
        // Scans every skill of every card in the list, including this card's own if it is in the
        // list, and keeps only team skills of target type 10. A skill applies if its country id
        // equals this card's or is 0, and it is usable or of equip type 2. parseSkillEffect runs
        // against this card's stats, so the same skill yields different bonuses on different
        // cards. TskillDefense is reset but never added to.
        TskillHP=0;
        TskillMP=0;
        TskillArmor=0;
        TskillDefense=0;
        TskillAvoidRate=0;
        TskillHitRate=0;
        TskillCriticalHitRate=0;
        TskillCriticalDamage=0;

        for(int t = 0; t < cards.size(); t++) {
            for(int i = 0; i< cards.get(t).SkillList.size() ; i++) {
                Skill s = cards.get(t).SkillList.get(i);
                if(s.getTarget_type_num() != 10) {//Not case Team skill , continue
                    continue;
                }

                if (s.getSkillEffectCountryID() == country_id || s.getSkillEffectCountryID()==0) {//Country check
                    if ((true == s.isUsable()) || (2 == s.getEquip_type())) { //Skill can Use
                        float[] effect = parseSkillEffect(s);
                        TskillHP += effect[0];
                        TskillMP += effect[1];
                        TskillArmor += effect[2];
                        TskillHitRate += effect[12];
                        TskillAvoidRate += effect[15];
                        TskillCriticalDamage += effect[11];
                        TskillCriticalHitRate += effect[14];
                    }
                }
            }
        }
    }

    /**
     * Names only full type codes in the 1xx range; 105, 107 and 108 keep the starting "Infantry",
     * and every other code, including all non-1xx codes, returns an empty string.
     */
    public String getTypeName() {
        String tempString = "Infantry";
        switch(type_id){
            case 101:
                tempString = "Heavy Tank";
                break;
            case 102:
                tempString = "Medium Tank";
                break;
            case 103:
                tempString = "Light Tank";
                break;
            case 104:
                tempString = "Vehicle";
                break;
            case 105:
            case 107:
            case 108:
                break;
            case 106:
                tempString = "Anti-Tank";
                break;
            default:
                tempString = "";
                break;
        }
        return tempString;
    }

    /**
     * Country codes not listed return 0 instead of a drawable id.
     */
    public int getCountryDrawableID() {
        int tempID = 0;
        switch(country_id) {
            case 4:
                tempID = R.drawable.german_icon;
                break;
            case 2:
                tempID = R.drawable.ussr_icon;
                break;
            case 5:
                tempID = R.drawable.us_icon;
                break;
            case 10:
                tempID = R.drawable.poland_icon;
                break;
            case 11:
                tempID = R.drawable.finland_icon;
                break;
        }
        return tempID;
    }
    /**
     * Picks the small background pattern by main type from ImageDAO at the given resolution; main
     * types outside 1–4 fall back to the lite pattern.
     */
    public Bitmap getBackgroundLiteDrawableIDx2(int resolution){
        Bitmap bitmap=null;
        switch(getMainType()){
            case 1:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_vehicle_105x115",resolution).getImg();
                break;
            case 2:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_aviation_105x115",resolution).getImg();
                break;
            case 3:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_infantry_105x115",resolution).getImg();
                break;
            case 4:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_support_105x115",resolution).getImg();
                break;
            default:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_lite",resolution).getImg();
                break;
        }
        return bitmap;
    }
    /**
     * Same selection as the small variant but with the large patterns, falling back to the lite
     * pattern.
     */
    public Bitmap getBackgroundDrawableID(int resolution) {
        Bitmap bitmap=null;
        switch(getMainType()){
            case 1:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_vehicle_420x460",resolution).getImg();
                break;
            case 2:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_aviation_420x460",resolution).getImg();
                break;
            case 3:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_infantry_420x460", resolution).getImg();
                break;
            case 4:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_support_420x460", resolution).getImg();
                break;
            default:
                bitmap=ImageDAO.getByName("home_card_bg_pattern_lite", resolution).getImg();
                break;
        }
        return bitmap;
    }

    /**
     * Only codes 4 and 5 have a name; any other code returns an empty string.
     */
    public String getCountryName() {
        String tempString = "";
        switch(country_id) {
            case 4:
                tempString = "German";
                break;
            case 5:
                tempString = "U.S.";
                break;
        }
        return tempString;
    }

    /**
     * Looks up trust_skill by skill number and returns that skill's name.
     */
    public String getTrustSkillName(Context c){
        SkillDAO sd = new SkillDAO(c);
        return sd.getBySkillNo(trust_skill).getName();
    }

    /**
     * Builds text from friend_effect codes and their multipliers, each shown as (value − 1) × 100
     * rounded. Example: "fr01_fr49" with "1.2_1.1" gives "HP 20% UP & Hit Rate 10% UP". An unknown
     * code adds no text, but the separator is still appended. An empty friend_effect fails because
     * its single empty value cannot be parsed.
     */
    public String getLeaderSkillDescription(){
        String[] e = friend_effect.split("\\_", -1);
        String[] v = friend_effect_value.split("\\_", -1);
        String des  = "";
        int tmp;
        for(int i=0; i < e.length; i++) {
            tmp = Math.round((Float.parseFloat(v[i])- 1) *100);
            switch(e[i]) {
                case "fr01":
                    des += "HP "+ tmp +"% UP";
                    break;
                case "fr02":
                    des += "Ammo "+ tmp +"% UP";
                    break;
                case "fr35":
                    des += "Item find "+ tmp +"% UP";
                    break;
                case "fr36":
                    des += "Gold find "+ tmp +"% UP";
                    break;
                case "fr44":
                    des += "Critical damage "+ tmp +"% UP";
                    break;
                case "fr49":
                    des += "Hit Rate "+ tmp +"% UP";
                    break;
                case "fr54":
                    des += "Fire resistance "+ tmp +"% UP";
                    break;
                case "fr56":
                    des += "Suppression resistance "+ tmp +"% UP";
                    break;
                case "fr72":
                    des += "EXP "+ tmp +"% UP";
                    break;
                case "fr75":
                    des += "Critical hit rate "+ tmp +"% UP";
                    break;
                case "fr76":
                    des += "Dodge rate "+ tmp +"% UP";
                    break;
            }
            if(i != (e.length-1)){
                des += " & ";
            }
        }

        return des;
    }

    /**
     * Rebuilds ItemList, reusing the existing list object, and recomputes itemLoad as the sum of
     * weight × quantity: weights 3 and 5 with quantities 2 and 1 give 11. A null or empty ItemStr
     * leaves an empty list and zero load. Whenever ItemStr is non-null, ItemQtyStr must be
     * non-null and have an entry for each item.
     */
    public void ConstructEquipItemList(Context c){
        itemLoad = 0;
        ItemDAO itemDAO = new ItemDAO(c);
        if(ItemList == null) {
            ItemList = new ArrayList<>();
        }
        else {
            ItemList.clear();
        }
        if(ItemStr != null) {
            String[] item_no = ItemStr.split("\\_", -1);
            String[] item_qty = ItemQtyStr.split("\\_", -1);

            if(!ItemStr.equals("")) {
                for (int i = 0; i < item_no.length; i++) {
                    Item temp = itemDAO.getByItemNo(item_no[i]);
                    temp.setQuantity(Integer.parseInt(item_qty[i]));
                    ItemList.add(temp);
                    itemLoad += temp.getWeight()*temp.getQuantity();
                }
            }
        }
        // skillLoad here is whatever the last ConstructEquipSkillList call left.
        currentLoad = itemLoad + skillLoad;
    }

    /**
     * Drops equip-type-2 skills with their fuel, walking backwards so removals do not shift
     * indexes still to be visited, then appends the skills named in SkillStr with their fuel and
     * re-sums totals. skillLoad is rebuilt from zero. A skill number repeated in SkillStr is added
     * once per occurrence.
     */
    public void ConstructEquipSkillList(Context c){
        for(int i=SkillList.size()-1 ; i>=0 ; i--){
            Skill sk = SkillList.get(i);
            if(sk.getEquip_type() == 2){
                SkillList.remove(i);
                fuel -= sk.getFuel();
            }
        }

        skillLoad = 0;
        SkillDAO sd = new SkillDAO(c);
        if(SkillStr != null) {
            String[] skill_no = SkillStr.split("\\_", -1);

            if(!SkillStr.equals("")) {
                for (int i = 0; i < skill_no.length; i++) {
                    Skill temp = sd.getBySkillNo(skill_no[i]);
                    SkillList.add(temp);
                    skillLoad += temp.getWeight();
                    fuel += temp.getFuel();
                }
            }
        }
        currentLoad = itemLoad + skillLoad;
        SetSkillEffect();
    }

    /**
     * Replaces SkillList with the base card's basic skills, reading the row by card_id. Each skill
     * is flagged as a base skill with its use level from the parallel level string, so levels
     * "1_5" make the second skill usable from lv 5 via setBaseSkillUsable. Equipped skills are
     * dropped with their fuel, so ConstructEquipSkillList must run afterwards.
     */
    public void ConstructBasicSkillList(Context c){
        BaseCardDAO bcd = new BaseCardDAO(c);
        BaseCard bc = bcd.get(card_id);
        String basicSkillNo = bc.getBasic_skill();
        String basicSkillLv = bc.getBasic_skill_lv();
        SkillDAO sd = new SkillDAO(c);
        for(int i = 0; i < SkillList.size(); i++) {
            if(SkillList.get(i).getEquip_type() == 2) fuel -= SkillList.get(i).getFuel();
        }
        SkillList = new ArrayList<>();

        if(!basicSkillNo.equals("") ) {
            String[] skills = basicSkillNo.split("\\_", -1);
            String[] skillsLv = basicSkillLv.split("\\_", -1);
            Log.e("card_id", card_id+"");
            // The level list must have at least as many entries as the skill list, and each entry
            // must be an integer.
            if (skills != null && !skills[0].equals("") && skillsLv != null && !skillsLv[0].equals("")) {
                for (int i = 0; i < skills.length; i++) {
                    Log.e("skill_no", skills[i] );
                    Skill temp = sd.getBySkillNo(skills[i]);
                    int skLv = Integer.parseInt(skillsLv[i]);
                    temp.setBaseSkill(true);
                    temp.setUseLv(skLv);
                    SkillList.add(temp);
                }
            }
        }
    }

    public int getSkillQty(int id){
        int qty=0;
        for(int i=0 ; i< SkillList.size() ; i++){
            Skill s = SkillList.get(i);
            if(s.getId() == id) qty++;
        }
        return qty;
    }
    /**
     * Counts entries whose skill number equals that of the entry at index, itself included, so a
     * valid index always yields at least 1.
     */
    public int getSkillQtyByListIndex(int index){
        int qty=0;
        Skill s1=SkillList.get(index);
        String skillNo=s1.getSkill_no();
        for(int i=0 ; i< SkillList.size() ; i++){
            Skill s = SkillList.get(i);
            if(s.getSkill_no().equals(skillNo)) qty++;
        }
        return qty;
    }

    /**
     * Uses the leading decimal digit: 203 selects the aircraft string; digits other than 1–4
     * return -1. A negative type_id fails, since its first character is '-'.
     */
    public int getMainTypeStringID() {
        String tempString1 = Integer.toString(type_id);
        String tempString2 = tempString1.substring(0,1);
        int ID = -1;
        int leadDigit = Integer.parseInt(tempString2);
        switch(leadDigit) {
            case 1:
                ID = R.string.vehicle;
                break;
            case 2:
                ID = R.string.aircraft;
                break;
            case 3:
                ID = R.string.infantry;
                break;
            case 4:
                ID = R.string.support;
                break;
        }
        return ID;
    }

    /**
     * Passes "t" followed by the full type code, e.g. "t103", with the string resource class to
     * GlobalFunction.getResId.
     */
    public int getSubTypeStringID() {
        return GlobalFunction.getResId("t" + type_id, R.string.class);
    }

    /**
     * Builds the name from the leading digit, so type 301 gives "home_card_type_bg3", and resolves
     * it against the drawable class.
     */
    public int getMainTypeBgID(){
        return GlobalFunction.getResId("home_card_type_bg"+ Integer.parseInt(Integer.toString(type_id).substring(0, 1)), R.drawable.class);
    }

    /**
     * Same leading-digit rule as getCardMainType; the background getters switch on this value.
     */
    public int getMainType() {
        return Integer.parseInt(Integer.toString(type_id).substring(0, 1));
    }

    /**
     * Returns 2 for main type 2, 1 for main types 1, 3 and 4, and -1 otherwise.
     */
    public int getSkyGround(){
        String subTypeNoStr = Integer.toString(type_id).substring(0, 1);
        int ID = -1;
        int leadDigit = Integer.parseInt(subTypeNoStr);
        switch(leadDigit) {
            case 1: // Vehicle
                ID = 1;
                break;
            case 2: // Aircraft
                ID = 2;
                break;
            case 3: // Infantry
                ID = 1;
                break;
            case 4: // Support
                ID = 1;
                break;
        }
        return ID;
    }

    /**
     * A null or empty string gives an empty list; a trailing '_' keeps an empty last entry because
     * of the -1 split limit.
     */
    public ArrayList<String> getUtilizationArrayList() {
        ArrayList<String> tempList = new ArrayList<>();
        if(utilization_list==null || utilization_list.isEmpty()) return tempList;
        String[] uString = utilization_list.split("\\_", -1);

        if(uString!=null) {
            for (int i = 0; i < uString.length; i++) {
                tempList.add(uString[i]);
            }
        }

        return tempList;
    }

    /**
     * Every entry must be an integer, so an empty entry from a trailing '_' throws.
     */
    public ArrayList<Integer> getUtilizationArrayLv() {
        ArrayList<Integer> tempList = new ArrayList<>();
        if(utilization_lv==null || utilization_lv.isEmpty()) return tempList;
        String[] uString = utilization_lv.split("\\_", -1);

        if(uString!=null) {
            for (int i = 0; i < uString.length; i++) {
                tempList.add(Integer.parseInt(uString[i]));
            }
        }

        return tempList;
    }

    public int getCardMainType() {
        String stringVal = "" + type_id;
        return Integer.parseInt(stringVal.substring(0, 1));
    }

    /**
     * Takes digits two and three: 103 gives "03" → 3. type_id needs at least three digits, or
     * substring throws; digits after the third are ignored.
     */
    public int getCardSubType() {
        String stringVal = "" + type_id;
        return Integer.parseInt(stringVal.substring(1, 3));
    }

    /**
     * Returns one BaseCard per evolution number, in order; evolution must be non-null, and an
     * empty value gives an empty list.
     */
    public ArrayList<BaseCard> getEvolutionCard(Context c){
        ArrayList<BaseCard> cards = new ArrayList<>();
        if(evolution.isEmpty()) return cards;
        String s[] = evolution.split("\\_", -1);
        if(s!=null){
            for (int i = 0; i < s.length; i++) {
                BaseCard bs = BaseCardDAO.get(c, s[i]);
                cards.add(bs);
            }
        }

        return cards;
    }

    /**
     * Costs are stored in thousands: "5_12" gives [5000, 12000].
     */
    public ArrayList<Integer> getEvolutionCost(){
        ArrayList<Integer> costs = new ArrayList<>();
        if(evolution_cost.isEmpty()) return costs;
        String s[] = evolution_cost.split("\\_", -1);
        if(s!=null){
            for (int i = 0; i < s.length; i++) {
                costs.add(1000*Integer.parseInt(s[i]));
            }
        }
        return costs;
    }
    /**
     * Exact match against each ItemStr entry; ItemStr must be non-null, and when it is empty only
     * an empty itemNo matches.
     */
    public boolean isEquippedItem(String itemNo){
        String item_no[]=ItemStr.split("\\_",-1);
        boolean found=false;
        for(int j=0;j<item_no.length;j++){
            if(item_no[j].equals(itemNo)){
                found=true;
            }
        }
        return found;
    }

    /**
     * Includes commander, own-skill and team HP but not leader-assist HP, so it can be lower than
     * MaxHP from initializeBattle.
     */
    public int getTrueHP() {
        return hp + commanderHP + skillHP + TskillHP;
    }

    public int getTrueAmmo() {
        return ammo + commanderMP + skillMP + TskillMP;
    }

    public int getTrueArmor() {
        return armor + commanderArmor + skillArmor + TskillArmor;
    }

    /**
     * Unlike the other getTrue* sums, it has no team term.
     */
    public int getTrueFortification() {
        return defense + commanderDefense + skillDefense ;
    }

    public int getTrueFlex() {
        return flexible;
    }
    /**
     * Only switches skills on; lowering lv later does not clear a usable flag set earlier.
     */
    public void setBaseSkillUsable(){
        for(int j = 0; j < SkillList.size(); j++) {
            Skill s = SkillList.get(j);
            if(s.isBaseSkill() && (s.getUseLv() <= lv)) {
                s.setUsable(true);
            }
        }
    }

    /**
     * Returns the index of the last skill whose Battle.parseHeal entries have a second value of 1
     * or 10. Every skill must have non-null effect and target strings.
     */
    public int hasHealingSkill() {
        int n = -1;
        for(int i = 0; i < SkillList.size(); i++) {
            String effect = SkillList.get(i).getSkill_effect();
            String target = SkillList.get(i).getTarget_effect();
            ArrayList<float[]> baseArray = Battle.parseHeal(effect.split("\\_", -1), target.split("\\_", -1));
            for(int j = 0; j < baseArray.size(); j++) {
                if(baseArray.get(j)[1] == 1 || baseArray.get(j)[1] == 10) {
                    n = i;
                }
            }
        }
        // (n == -1) means there were no healing effect
        return n;
    }

    // Check status heal skill
    public ArrayList<int[]> hasStatusSkill() {
        // For each skill with a parsed entry whose second value lies in 11–15, records the pair
        // [skill index, that value]; when several entries match, the last one's value is kept.
        // Pairs come in SkillList order.
        ArrayList<int[]> array = new ArrayList<>();
        for(int i = 0 ; i < SkillList.size(); i++) {
            String effect = SkillList.get(i).getSkill_effect();
            String target = SkillList.get(i).getTarget_effect();
            ArrayList<float[]> baseArray = Battle.parseHeal(effect.split("\\_", -1), target.split("\\_", -1));
            boolean find = false;
            int health_effect = -1;
            for(int j = 0 ; j < baseArray.size(); j++) {
                if((baseArray.get(j)[1] >= 11) && (baseArray.get(j)[1] <= 15)) {
                    find = true;
                    health_effect = (int)baseArray.get(j)[1];
                }
            }
            if(find) {
                int[] tempArray = new int[2];
                tempArray[0] = i;
                tempArray[1] = health_effect;
                array.add(tempArray);
            }
        }

        return array;
    }

    /**
     * True only for main type 2.
     */
    public boolean isAirUnit() {
        return getCardMainType() == 2;
    }

    /**
     * Compares with exact float equality, so a slot matches only a skill caliber that parses to
     * the same float, and the first matching position wins. An empty caliber_size skips the
     * search.
     */
    public int getWeaponSlotIndex(Skill skill){
        // Find the weapon slot whose caliber matches the skill's caliber, -1 if none
        float sc=skill.getSkillEffectValue(Skill.SkillEffect.CALIBER);
        if(!caliber_size.isEmpty()){
            String[] bases = caliber_size.split("\\_", -1);
            for (int i = 0; i < bases.length; i++) {
                // Each entry is parsed on every call, so a non-numeric entry throws.
                if(sc==Float.parseFloat(bases[i])){
                    return i;
                }
            }
        }
        return -1;
    }

}
