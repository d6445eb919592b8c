/*
 * Describes one commander skill: combat parameters, costs, shop prices and the player's owned,
 * available and equipped counts. It extends Manufacturable, which supplies the name, img,
 * description and star_lv fields that the overrides read and write. Definition fields can be
 * filled in bulk by getCSkillInfoById from a record loaded through Commander_SkillDAO. The
 * quantity, AvailableQty and equipped fields are only changed through their setters.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

import java.io.Serializable;

/**
 * Serializable, so instances can be passed whole between components; every field added here needs
 * to be serializable too.
 */
public class Commander_Skill extends Manufacturable implements Serializable {
	/**
	 * The list adapters treat id 0 as an empty slot rather than a real skill.
	 */
	private int id = 0;
	private String skill_no = "";
	private String sound = "";
	private int country_id = 0;
	private int hit = 0;
	private int a_turn = 0;
	private int s_round = 0;
	private float pre_time = 0;
	private float s_time = 0;
	private int air_ground = 0;
	private int isPassive = 0;
	private String target_unit_id = "";
	private int target_type = 0;
	private int target_type_num = 0;
	private float attack_percentage = 0;
	private int use_lv = 0;
	private int cp_use = 0;
	private int morale_need = 0;
	private String skill_effect = "";
	private String target_effect = "";
	private String Specializes_target = "";
	private String Specializes_target_effect = "";
	private int sell_price = 0;
	private int buy_price = 0;
	
	/**
	 * Unlike the fields above, these two have no initializer and start at Java's default of 0.
	 */
	private int round_delay;
	private int air_explosion;
	
	/**
	 * Player state, not skill definition: how many copies are owned, how many are free, and
	 * whether one is equipped.
	 */
	private int quantity = 0;
	private int AvailableQty = 0;
	private boolean equipped = false;

	/**
	 * Package-private, so instances are created only inside this package, such as by the DAO.
	 */
	Commander_Skill() {
	}

	/**
	 * Loads the definition with the given id and copies its fields onto this object. It uses the
	 * passed id rather than the loaded record's id, and leaves quantity, AvailableQty and equipped
	 * untouched. If the DAO returns null, the first getter call throws.
	 */
	public void getCSkillInfoById(Context context, int id) {
		this.id = id;
		Commander_Skill CSkill = new Commander_SkillDAO(context).get(id);
		// getCommanderSkillInfo From Primary Information
		this.skill_no = CSkill.getSkill_no();
		// The name, img, description and star_lv fields belong to Manufacturable and are written
		// directly.
		this.name = CSkill.getName();
		this.img = CSkill.getImg();
		this.sound = CSkill.getSound();
		this.country_id = CSkill.getCountry_id();
		this.description = CSkill.getDescription();
		this.hit = CSkill.getHit();
		this.round_delay = CSkill.getRound_delay();
		this.a_turn = CSkill.getA_turn();
		this.s_round = CSkill.getS_round();
		this.pre_time = CSkill.getPre_time();
		this.s_time = CSkill.getS_time();
		this.air_ground = CSkill.getAir_ground();
		this.isPassive = CSkill.getIsPassive();
		this.air_explosion = CSkill.getAir_explosion();
		this.target_unit_id = CSkill.getTarget_unit_id();
		this.target_type = CSkill.getTarget_type();
		this.target_type_num = CSkill.getTarget_type_num();
		this.attack_percentage = CSkill.getAttack_percentage();
		this.use_lv = CSkill.getUse_lv();
		this.cp_use = CSkill.getCp_use();
		this.morale_need = CSkill.getMorale_need();
		this.skill_effect = CSkill.getSkill_effect();
		this.target_effect = CSkill.getTarget_effect();
		this.Specializes_target = CSkill.getSpecializes_target();
		this.Specializes_target_effect = CSkill.getSpecializes_target_effect();
		this.star_lv = CSkill.getStar_lv();
		this.sell_price = CSkill.getSell_price();
		this.buy_price = CSkill.getBuy_price();
	}

	public boolean isEquipped() {
		return equipped;
	}

	public void setEquipped(boolean equipped) {
		this.equipped = equipped;
	}

	/**
	 * The overrides of inherited accessors only read or write the parent's fields and add no
	 * behaviour.
	 */
	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public String getSkill_no() {
		return skill_no;
	}
	
	public void setSkill_no(String skill_no) {
		this.skill_no = skill_no;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public String getImg() {
		return img;
	}

	@Override
	public void setImg(String img) {
		this.img = img;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public int getCountry_id() {
		return country_id;
	}

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getA_turn() {
		return a_turn;
	}

	public void setA_turn(int a_turn) {
		this.a_turn = a_turn;
	}

	public int getS_round() {
		return s_round;
	}

	public void setS_round(int s_round) {
		this.s_round = s_round;
	}

	public float getPre_time() {
		return pre_time;
	}

	public void setPre_time(float pre_time) {
		this.pre_time = pre_time;
	}

	public float getS_time() {
		return s_time;
	}

	public void setS_time(float s_time) {
		this.s_time = s_time;
	}

	public int getAir_ground() {
		return air_ground;
	}

	public void setAir_ground(int air_ground) {
		this.air_ground = air_ground;
	}

	public String getTarget_unit_id() {
		return target_unit_id;
	}

	public void setTarget_unit_id(String target_unit_id) {
		this.target_unit_id = target_unit_id;
	}

	public int getTarget_type() {
		return target_type;
	}

	public void setTarget_type(int target_type) {
		this.target_type = target_type;
	}

	public int getTarget_type_num() {
		return target_type_num;
	}

	public void setTarget_type_num(int target_type_num) {
		this.target_type_num = target_type_num;
	}

	public float getAttack_percentage() {
		return attack_percentage;
	}

	public void setAttack_percentage(float attack_percentage) {
		this.attack_percentage = attack_percentage;
	}

	public int getUse_lv() {
		return use_lv;
	}

	public void setUse_lv(int use_lv) {
		this.use_lv = use_lv;
	}

	public int getCp_use() {
		return cp_use;
	}

	public void setCp_use(int cp_use) {
		this.cp_use = cp_use;
	}

	public int getMorale_need() {
		return morale_need;
	}

	public void setMorale_need(int morale_need) {
		this.morale_need = morale_need;
	}

	public String getSkill_effect() {
		return skill_effect;
	}

	public void setSkill_effect(String skill_effect) {
		this.skill_effect = skill_effect;
	}

	public String getTarget_effect() {
		return target_effect;
	}

	public void setTarget_effect(String target_effect) {
		this.target_effect = target_effect;
	}

	public String getSpecializes_target() {
		return Specializes_target;
	}

	public void setSpecializes_target(String specializes_target) {
		Specializes_target = specializes_target;
	}
	
	public String getSpecializes_target_effect() {
		return Specializes_target_effect;
	}

	public void setSpecializes_target_effect(String specializes_target_effect) {
		Specializes_target_effect = specializes_target_effect;
	}

	@Override
	public int getStar_lv() {
		return star_lv;
	}

	@Override
	public void setStar_lv(int star_lv) {
		this.star_lv = star_lv;
	}

	public int getSell_price() {
		return sell_price;
	}

	public void setSell_price(int sell_price) {
		this.sell_price = sell_price;
	}

	public int getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(int buy_price) {
		this.buy_price = buy_price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * The free copy count; the sell adapter subtracts it from getQuantity to get the number in
	 * use.
	 */
	public int getAvailableQty() {
		return AvailableQty;
	}

	/**
	 * Writes the capitalised field; the parameter differs only in case, so no this is needed.
	 */
	public void setAvailableQty(int availableQty) {
		AvailableQty = availableQty;
	}

	public int getRound_delay() {
		return round_delay;
	}

	public void setRound_delay(int round_delay) {
		this.round_delay = round_delay;
	}

	public int getAir_explosion() {
		return air_explosion;
	}

	public void setAir_explosion(int air_explosion) {
		this.air_explosion = air_explosion;
	}

	public int getIsPassive() {
		return isPassive;
	}

	public void setIsPassive(int isPassive) {
		this.isPassive = isPassive;
	}
}
