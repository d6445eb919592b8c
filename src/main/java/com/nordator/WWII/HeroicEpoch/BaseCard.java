/*
 * Holds the fixed data of one unit card: combat stats, resistances, animation frame counts, attack
 * points and several text fields. basic_skill holds skill numbers joined by underscores. Plain
 * getters and setters move each value in and out. The name, image and star level overrides read
 * and write fields inherited from Manufacturable. Two methods derive values: getBattlePoint sums
 * five stats into one number, and getBasicSkillList turns basic_skill into Skill objects by
 * looking up each number through SkillDAO.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 單位卡基本資料類別
 *
 */
public class BaseCard extends Manufacturable implements Serializable{
	/**
	 * Numbers start at 0 and most text fields at the empty string, but the strings declared
	 * without an initializer stay null until their setter runs.
	 */
	private int c_rate = 0;
	private int id = 0;
	private String Card_no = "";
	
	private int country_id = 0;
	private int type_id = 0;
	private int hp = 0;
	private int ammo = 0;
	private int armor = 0;
	private int fuel = 0;
	
	/**
	 * These three are floats, unlike the other stats, so getBattlePoint keeps basic_atk's fraction
	 * until its final cast.
	 */
	private float basic_atk = 0;
	private float avoid_rate = 0;
	private float critical_rate = 0;
	
	/**
	 * Frame counts default to 1 and frame skips to 0, so a card whose setters were never called
	 * still returns a one-frame idle and attack count.
	 */
	private int IdleFrame = 1;
	private int Atk_Frame1 = 1;
	private int Atk_Frame2 = 1;
	private int FrameSkip1 = 0; 
	private int FrameSkip2 = 0; 
	public int c1x = 0;	//攻击点1X
	public int c1y = 0;	//攻击点1Y
	public int c2x = 0;	//攻击点2X
	public int c2y = 0;	//攻击点2Y
	/**
	 * Kept beside the cx and cy arrays, but the code here never converts between them, so setCxStr
	 * leaves cx unchanged.
	 */
	public String cxStr = "";
	public String cyStr = "";
	
	/**
	 * No setters here, so these stay null until assigned directly, and getCx and getCy can then
	 * return null.
	 */
	public int[] cx;
	public int[] cy;
	
	public String caliber_size = "";
	
	private int Item_Frame1 = 0; 
	private int Item_Frame2 = 0; 
	
	private String work_temp = "";
	
	private int max_lv = 0;
	
	private int basic_lv = 0;

	private String basic_skill = "";	//存放技能no，藉下划线分隔,多无上限
	/**
	 * Null on a new card, as are the limit, trust and friend effect strings below, unlike
	 * basic_skill, which starts empty; nothing here checks that a skill list and its level string
	 * have matching entries.
	 */
	private String basic_skill_lv;
	
	private String primary_weapon = "";
	private String secondary_weapon = "";
	
	private int res_fire = 0; 
	private int res_smoke = 0;
	private int res_flash = 0;
	private int res_poison = 0;
	private int res_suppession = 0;
	private int res_stun = 0;
	
	private int res_headshoot = 0;
	private int res_malfunction = 0;
	private int res_ammo_explosion = 0;
	
	private int res_morale = 0;
	private int res_fear = 0;
	private int res_confusion = 0;
	
	private String limit_skill;
	private String limit_skill_lv;
	
	private String trust_skill;
	private String trust_skill_lv;
	
	private String friend_effect;
	private String friend_effect_value;
	
	/**
	 * Of this group, only defense counts toward getBattlePoint.
	 */
	private int capacity = 0;
	private float hit_rate = 0;
	private int defense = 0;
	private int morale = 0;
	private int flexible_lv = 0;
	
	private String utilization_list = "";
	private String utilization_lv = "";
	
	private String evolution = "";//进化可能性
	private String evolution_cost = "";//进化耗费
	
	/**
	 * Package-private, so only classes in this package can construct a card; its values are then
	 * filled in through setters.
	 */
	BaseCard(){
		
	}

	public String getCxStr() {
	    return cxStr;
	}

	public void setCxStr(String cxStr) {
	    this.cxStr = cxStr;
	}

	public String getCyStr() {
	    return cyStr;
	}

	public void setCyStr(String cyStr) {
	    this.cyStr = cyStr;
	}

	/**
	 * Returns the array itself, not a copy, so a caller that writes an element changes this card's
	 * data.
	 */
	public int[] getCx() {
	    return cx;
	}

	public int[] getCy() {
	    return cy;
	}

	public int getItem_Frame2() {
	    return Item_Frame2;
	}

	public void setItem_Frame2(int item_Frame2) {
	    Item_Frame2 = item_Frame2;
	}

	public int getItem_Frame1() {
	    return Item_Frame1;
	}

	public void setItem_Frame1(int item_Frame1) {
	    Item_Frame1 = item_Frame1;
	}

	public int getFrameSkip1() {
	    return FrameSkip1;
	}

	public void setFrameSkip1(int frameSkip1) {
	    FrameSkip1 = frameSkip1;
	}

	public int getFrameSkip2() {
	    return FrameSkip2;
	}

	public void setFrameSkip2(int frameSkip2) {
	    FrameSkip2 = frameSkip2;
	}

	public int getIdleFrame() {
	        return IdleFrame;
	    }

	public void setIdleFrame(int idleFrame) {
	        IdleFrame = idleFrame;
	    }

	public int getAtk_Frame1() {
	        return Atk_Frame1;
	    }

	public void setAtk_Frame1(int atk_Frame1) {
	        Atk_Frame1 = atk_Frame1;
	}

	public int getAtk_Frame2() {
	        return Atk_Frame2;
	    }

	public void setAtk_Frame2(int atk_Frame2) {
	        Atk_Frame2 = atk_Frame2;
	    }

	public int getC1x() {
	        return c1x;
	    }

	public void setC1x(int c1x) {
	        this.c1x = c1x;
	    }

	public int getC1y() {
	        return c1y;
	    }

	public void setC1y(int c1y) {
	        this.c1y = c1y;
	    }

	public int getC2x() {
	        return c2x;
	    }

	public void setC2x(int c2x) {
	        this.c2x = c2x;
	    }

	public int getC2y() {
	        return c2y;
	    }

	public void setC2y(int c2y) {
	        this.c2y = c2y;
	    }

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	/**
	 * Writes star_lv, which is inherited from Manufacturable; name and img below are inherited
	 * fields as well.
	 */
	@Override
	public void setStar_lv(int star_lv) {
		this.star_lv = star_lv;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setMax_lv(int max_lv) {
		this.max_lv = max_lv;
	}

	@Override
	public void setImg(String img) {
		this.img = img;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public void setFuel(int fuel) {
		this.fuel = fuel;
	}

	public void setCritical_rate(float critical_rate) {
		this.critical_rate = critical_rate;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public void setCard_no(String card_no) {
		Card_no = card_no;
	}

	public void setC_rate(int c_rate) {
		this.c_rate = c_rate;
	}

	public void setBasic_lv(int basic_lv) {
		this.basic_lv = basic_lv;
	}

	public void setBasic_atk(float basic_atk) {
		this.basic_atk = basic_atk;
	}

	public void setAvoid_rate(float avoid_rate) {
		this.avoid_rate = avoid_rate;
	}

	public void setArmor(int armor) {
		this.armor = armor;
	}

	public void setAmmo(int ammo) {
		this.ammo = ammo;
	}

	public void setBasic_skill(String basic_skill) {
		this.basic_skill = basic_skill;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getImg() {
		return img;
	}

	public String getCard_no() {
		return Card_no;
	}

	public int getType_id() {
		return type_id;
	}

	@Override
	public int getStar_lv() {
		return star_lv;
	}

	public int getMax_lv() {
		return max_lv;
	}

	public int getId() {
		return id;
	}

	public int getHp() {
		return hp;
	}

	public int getFuel() {
		return fuel;
	}

	public float getCritical_rate() {
		return critical_rate;
	}

	public int getCountry_id() {
		return country_id;
	}

	public int getC_rate() {
		return c_rate;
	}

	public int getBasic_lv() {
		return basic_lv;
	}

	public float getBasic_atk() {
		return basic_atk;
	}

	public float getAvoid_rate() {
		return avoid_rate;
	}

	public int getArmor() {
		return armor;
	}

	public int getAmmo() {
		return ammo;
	}

	public String getBasic_skill() {
		return basic_skill;
	}
	
	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public float getHit_rate() {
		return hit_rate;
	}

	public void setHit_rate(float hit_rate) {
		this.hit_rate = hit_rate;
	}

	public int getDefense() {
		return defense;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}

	public int getMorale() {
		return morale;
	}

	public void setMorale(int morale) {
		this.morale = morale;
	}

	public int getFlexible_lv() {
		return flexible_lv;
	}

	public void setFlexible_lv(int flexible_lv) {
		this.flexible_lv = flexible_lv;
	}

	public String getBasic_skill_lv() {
		return basic_skill_lv;
	}

	public void setBasic_skill_lv(String basic_skill_lv) {
		this.basic_skill_lv = basic_skill_lv;
	}
	
	public String getPrimary_weapon() {
		return primary_weapon;
	}

	public void setPrimary_weapon(String primary_weapon) {
		this.primary_weapon = primary_weapon;
	}

	public String getSecondary_weapon() {
		return secondary_weapon;
	}

	public void setSecondary_weapon(String secondary_weapon) {
		this.secondary_weapon = secondary_weapon;
	}

	public int getRes_fire() {
		return res_fire;
	}

	public void setRes_fire(int res_fire) {
		this.res_fire = res_fire;
	}

	public int getRes_smoke() {
		return res_smoke;
	}

	public void setRes_smoke(int res_smoke) {
		this.res_smoke = res_smoke;
	}

	public int getRes_flash() {
		return res_flash;
	}

	public void setRes_flash(int res_flash) {
		this.res_flash = res_flash;
	}

	public int getRes_poison() {
		return res_poison;
	}

	public void setRes_poison(int res_poison) {
		this.res_poison = res_poison;
	}
	
	public int getRes_suppession() {
		return res_suppession;
	}

	public void setRes_suppession(int res_suppession) {
		this.res_suppession = res_suppession;
	}

	public int getRes_stun() {
		return res_stun;
	}

	public void setRes_stun(int res_stun) {
		this.res_stun = res_stun;
	}

	public int getRes_headshoot() {
		return res_headshoot;
	}

	public void setRes_headshoot(int res_headshoot) {
		this.res_headshoot = res_headshoot;
	}

	public int getRes_malfunction() {
		return res_malfunction;
	}

	public void setRes_malfunction(int res_malfunction) {
		this.res_malfunction = res_malfunction;
	}

	public int getRes_ammo_explosion() {
		return res_ammo_explosion;
	}

	public void setRes_ammo_explosion(int res_ammo_explosion) {
		this.res_ammo_explosion = res_ammo_explosion;
	}

	public int getRes_morale() {
		return res_morale;
	}

	public void setRes_morale(int res_morale) {
		this.res_morale = res_morale;
	}

	public int getRes_fear() {
		return res_fear;
	}

	public void setRes_fear(int res_fear) {
		this.res_fear = res_fear;
	}

	public int getRes_confusion() {
		return res_confusion;
	}

	public void setRes_confusion(int res_confusion) {
		this.res_confusion = res_confusion;
	}

	public String getLimit_skill() {
		return limit_skill;
	}

	public void setLimit_skill(String limit_skill) {
		this.limit_skill = limit_skill;
	}

	public String getLimit_skill_lv() {
		return limit_skill_lv;
	}

	public void setLimit_skill_lv(String limit_skill_lv) {
		this.limit_skill_lv = limit_skill_lv;
	}

	public String getTrust_skill() {
		return trust_skill;
	}

	public void setTrust_skill(String trust_skill) {
		this.trust_skill = trust_skill;
	}

	public String getTrust_skill_lv() {
		return trust_skill_lv;
	}

	public void setTrust_skill_lv(String trust_skill_lv) {
		this.trust_skill_lv = trust_skill_lv;
	}

	public String getFriend_effect() {
		return friend_effect;
	}

	public void setFriend_effect(String friend_effect) {
		this.friend_effect = friend_effect;
	}
	
	public void setFriend_effect_value(String friend_effect_value) {
		this.friend_effect_value = friend_effect_value;
	}

	public String getUtilization_list() {
		return utilization_list;
	}

	public void setUtilization_list(String utilization_list) {
		this.utilization_list = utilization_list;
	}

	public String getUtilization_lv() {
		return utilization_lv;
	}

	public void setUtilization_lv(String utilization_lv) {
		this.utilization_lv = utilization_lv;
	}

	public String getFriend_effect_value() {
		return friend_effect_value;
	}

	public String getEvolution() {
		return evolution;
	}

	public void setEvolution(String evolution) {
		this.evolution = evolution;
	}

	public String getEvolution_cost() {
		return evolution_cost;
	}

	public void setEvolution_cost(String evolution_cost) {
		this.evolution_cost = evolution_cost;
	}

	public String getCaliber_size() {
		return caliber_size;
	}

	public void setCaliber_size(String caliber_size) {
		this.caliber_size = caliber_size;
	}

	public String getWork_temp() {
		return work_temp;
	}

	public void setWork_temp(String work_temp) {
		this.work_temp = work_temp;
	}

	/**
	 * Adds hp, ammo, armor, basic_atk and defense as a float and truncates toward zero. For
	 * example, hp 100, ammo 20, armor 5, basic_atk 12.7 and defense 3 give 140.7, which is
	 * returned as 140. Fuel, morale and the rates are not counted.
	 */
	public int getBattlePoint(){
		return (int)(  hp+ammo+armor+basic_atk+defense);
	}

	//取得基本技能清單
	public ArrayList<Skill> getBasicSkillList() {
		// A new list is built on every call and nothing is cached, so each call repeats the
		// lookups and the caller owns the result.
		ArrayList<Skill> list = new ArrayList<Skill>();
		// An empty basic_skill gives an empty list without any lookup.
		if (!basic_skill.isEmpty()) {
			// The escaped underscore matches a literal underscore. Java's split drops trailing
			// empty pieces, so "101_205_" yields only "101" and "205".
			String[] ss = basic_skill.split("\\_");
			for (int i = 0; i < ss.length; i++) {
				// One lookup for each piece, in string order, and each result is added as
				// returned, so the list follows the string in order and length.
				Skill s = SkillDAO.getBySkillNo( ss[i]);				
				list.add(s);
			}
		}

		return list;
	}
	
}
