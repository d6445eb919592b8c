/*
 * Simple holder for one SkillType table row: an id and an effect-type string, both starting as
 * empty strings rather than null, alongside an enum of effect categories.
 */
package com.nordator.WWII.HeroicEpoch;

public class SkillType {
	private String id = "";
	private String skill_effect_type = "";
	
	public enum sType {
		HP, AMMO, ARMOR, FUEL, BASIC_ATK, AVOID_RATE_CRITICAL_RATE, SKILL_NUM, FIRE, SMOKE, FLASH, 
		POISON, SUPPRESSION, STUN, HEADSHOT, MALFUNCTION, AMMO_EXPLOSION, MORALE_FEAR, ATK_ROUND, PENETRATION,
		CRITICAL_HIT_RE_HP
	 }
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return id;
	}
	
	public String getSkill_effect_type() {
		return skill_effect_type;
	}
	public void setSkill_effect_type(String skill_effect_type) {
		this.skill_effect_type = skill_effect_type;
	}
}
