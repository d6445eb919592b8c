/*
 * Adds a stock quantity and an available quantity to Skill, plus the checks that decide whether a
 * skill can be fitted to a unit. The checks are by unit type, by caliber against the card's basic
 * skills, and by effect codes in skill_effect.
 */
package com.nordator.WWII.HeroicEpoch;

import java.util.ArrayList;

public class SkillFree extends Skill{
	private int quantity = 0;
	private int AvailableQty = 0;
	
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	 SkillFree() {		
	}
	 
	public int getAvailableQty() {
		return AvailableQty;
	}

	public void setAvailableQty(int availableQty) {
		AvailableQty = availableQty;
	}

	/**
	 * 是否符合該戰鬥單位槽位條件
	 */
	public boolean isUnitTypeMatch(int typeId) {
		if(getUser_unit()==null){
			return false;
		}
		// Example: for user_unit "200_305", an entry of 200 covers typeIds 201 through 299 but not
		// 200 itself, while 305 matches only 305. The -1 limit keeps empty pieces, and the loop
		// skips them. A piece that is not a number throws NumberFormatException.
		String[] useUnitTypeArray = getUser_unit().split("\\_",-1);
		for(int i=0;i<useUnitTypeArray.length;i++){
			if(!useUnitTypeArray[i].isEmpty()) {
				int useUnitType=Integer.parseInt(useUnitTypeArray[i]);
				if(useUnitType%100==0){
					if((typeId>useUnitType) && (typeId<(useUnitType+100))){
						return true;
					}
				}else{
					if(typeId == useUnitType){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 是否符合安裝口徑條件
	 */
	public boolean isCaliberMatch(Card card) {
		// Looks up the base card by card_no and returns true as soon as one basic skill has the
		// same CALIBER effect value as this skill. It returns false when the list is empty.
		ArrayList<Skill> basicSkillList=BaseCardDAO.get(card.card_no).getBasicSkillList();
		for(int i=0;i<basicSkillList.size();i++) {
			if(basicSkillList.get(i).getSkillEffectValue(SkillEffect.CALIBER) == this.getSkillEffectValue(SkillEffect.CALIBER)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isBomb() {
		if(getSkill_effect()!=null) {
			String[] skillEffectArray = getSkill_effect().split("\\_",-1);
			for(int i=0;i<skillEffectArray.length;i++){
				if (skillEffectArray[i].equals("st67")) {
					return true;
				}
			}
		}		
		return false;
	}
	
	public boolean isNonWeapon() {
		if(getSkill_effect()!=null) {
			String[] skillEffectArray = getSkill_effect().split("\\_",-1);
			for(int i=0;i<skillEffectArray.length;i++){
				String effect=skillEffectArray[i];
				switch (effect) {
					case "st01": //enhanceCEUrelated
					case "st02": 
					case "st03": 
					case "st44": 
					case "st75": //Zoom
					case "st76": //Range
					case "st73": //underwater
					case "st49": //Stationary
					return true;
				}
			}
		}		
		return false;
	}
}
