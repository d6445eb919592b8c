/*
 * Holds one skill's data record, loaded through SkillDAO by getSkillInfoById, and reads the game
 * effects encoded in its strings. skill_effect and target_effect are underscore-separated lists
 * read side by side: the i-th code in skill_effect pairs with the i-th value in target_effect.
 * getSkillEffectValue pulls numeric stats out of these pairs. The is… predicates look for single
 * codes, and getSkillIconID maps use_type_id to a card icon. Name, image, description and star
 * level are inherited fields of Manufacturable, filled by the same loader.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

import java.io.Serializable;

public class Skill extends Manufacturable implements Serializable
{
	/**
	 * Selects which stat getSkillEffectValue returns; each constant matches one code pair named in
	 * the comments beside that method's locals.
	 */
	public enum SkillEffect
	{
		BASICATTACK, CALIBER, PENETRATION, EXPLOSION, CRITICALRATE, CRITICALHIT, BOMBWEIGHT, HITRATE
	};

	private int id;
	private String skill_no = "";
	private String sound = "";
	private int country_id = 0;
	private String user_unit = "";
	private int use_type_id = 0;
	private int weapon_slot = 0;
	private int equip_type = 0;
	private int hit = 0;
	private int a_turn = 0;
	private int s_round = 0;
	private int delay_round = 0;
	private float pre_time = 0;
	private float s_time = 0;
	private float air_ground = 0;
	private int air_explosion = 0;
	private String target_unit = "";
	private int target_type = 0;
	private int target_type_num = 0;
	private int mp_use = 0;
	private int attack_percentage = 0;
	/**
	 * Unlike the other strings, these two start as null. Every parser checks skill_effect for null
	 * before splitting, but target_effect is split with no check, so it must be set whenever
	 * skill_effect is.
	 */
	private String skill_effect;
	private String target_effect;
	private String specializes_target = "";
	private String specializes_target_effect = "";
	private int weight = 0; // 重量
	private int fuel = 0; // 油量
	private int sellprice = 0;
	private int buyprice = 0;

	/**
	 * getSkillInfoById does not copy these three flags, so they only change through their setters
	 * and keep their values across a reload.
	 */
	private boolean isBaseSkill = false;
	private int useLv = 0;
	private boolean isUsable = false;

	/**
	 * Loads the row for id and copies every persisted field of it into this instance, including
	 * the inherited name, img, description and star_lv. The DAO object is only a source and is
	 * then dropped. The id is taken from the argument, not from the loaded object.
	 */
	public void getSkillInfoById(Context context, int id)
	{
		this.id = id;
		SkillDAO dao = new SkillDAO(context);
		Skill obj = dao.get(id);
		skill_no = obj.getSkill_no();
		this.name = obj.getName();
		this.img = obj.getImg();
		this.description = obj.getDescription();
		sound = obj.getSound();
		country_id = obj.getCountry_id();
		user_unit = obj.getUser_unit();
		use_type_id = obj.getUse_type_id();
		weapon_slot = obj.getWeapon_slot();
		equip_type = obj.getEquip_type();
		hit = obj.getHit();
		a_turn = obj.getA_turn();
		s_round = obj.getS_round();
		delay_round = obj.getDelay_round();
		pre_time = obj.getPre_time();
		s_time = obj.getS_time();
		air_ground = obj.getAir_ground();
		air_explosion = obj.getAir_explosion();
		target_unit = obj.getTarget_unit();
		target_type = obj.getTarget_type();
		target_type_num = obj.getTarget_type_num();
		mp_use = obj.getMp_use();
		attack_percentage = obj.getAttack_percentage();
		skill_effect = obj.getSkill_effect();
		target_effect = obj.getTarget_effect();
		specializes_target = obj.getSpecializes_target();
		specializes_target_effect = obj.getSpecializes_target_effect();
		this.star_lv = obj.getStar_lv();
		weight = obj.getWeight();
		fuel = obj.getFuel();
		sellprice = obj.getSellprice();
		buyprice = obj.getBuyprice();
	}

	public int getDelay_round()
	{
		return delay_round;
	}

	public void setDelay_round(int delay_round)
	{
		this.delay_round = delay_round;
	}

	public String getUser_unit()
	{
		return user_unit;
	}

	public void setUser_unit(String user_unit)
	{
		this.user_unit = user_unit;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public void setDescription(String description)
	{
		this.description = description;
	}

	public int getWeapon_slot()
	{
		return weapon_slot;
	}

	public void setWeapon_slot(int weapon_slot)
	{
		this.weapon_slot = weapon_slot;
	}

	public int getId()
	{
		return id;
	}

	public float getS_time()
	{
		return s_time;
	}

	public String getTarget_effect()
	{
		return target_effect;
	}

	public int getCountry_id()
	{
		return country_id;
	}

	public int getHit()
	{
		return hit;
	}

	public int getMp_use()
	{
		return mp_use;
	}

	public int getS_round()
	{
		return s_round;
	}

	public String getSkill_no()
	{
		return skill_no;
	}

	@Override
	public int getStar_lv()
	{
		return star_lv;
	}

	public int getAttack_percentage()
	{
		return attack_percentage;
	}

	public int getTarget_type()
	{
		return target_type;
	}

	public int getTarget_type_num()
	{
		return target_type_num;
	}

	public int getUse_type_id()
	{
		return use_type_id;
	}

	public String getSkill_effect()
	{
		return skill_effect;
	}

	@Override
	public String getImg()
	{
		return img;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public String getSound()
	{
		return sound;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setCountry_id(int country_id)
	{
		this.country_id = country_id;
	}

	public void setHit(int hit)
	{
		this.hit = hit;
	}

	@Override
	public void setImg(String img)
	{
		this.img = img;
	}

	public void setMp_use(int mp_use)
	{
		this.mp_use = mp_use;
	}

	@Override
	public void setName(String name)
	{
		this.name = name;
	}

	public void setS_round(int s_round)
	{
		this.s_round = s_round;
	}

	public void setS_time(float s_time)
	{
		this.s_time = s_time;
	}

	public void setSkill_effect(String skill_effect)
	{
		this.skill_effect = skill_effect;
	}

	public void setSkill_no(String skill_no)
	{
		this.skill_no = skill_no;
	}

	public void setSound(String sound)
	{
		this.sound = sound;
	}

	@Override
	public void setStar_lv(int star_lv)
	{
		this.star_lv = star_lv;
	}

	public void setTarget_effect(String target_effect)
	{
		this.target_effect = target_effect;
	}

	public void setAttack_percentage(int attack_percentage)
	{
		this.attack_percentage = attack_percentage;
	}

	public void setTarget_type(int target_type)
	{
		this.target_type = target_type;
	}

	public void setTarget_type_num(int target_type_num)
	{
		this.target_type_num = target_type_num;
	}

	public void setUse_type_id(int use_type_id)
	{
		this.use_type_id = use_type_id;
	}

	public int getA_turn()
	{
		return a_turn;
	}

	public void setA_turn(int a_turn)
	{
		this.a_turn = a_turn;
	}

	public float getPre_time()
	{
		return pre_time;
	}

	public void setPre_time(float pre_time)
	{
		this.pre_time = pre_time;
	}

	public float getAir_ground()
	{
		return air_ground;
	}

	public void setAir_ground(float air_ground)
	{
		this.air_ground = air_ground;
	}

	public String getTarget_unit()
	{
		return target_unit;
	}

	public void setTarget_unit(String target_unit)
	{
		this.target_unit = target_unit;
	}

	public String getSpecializes_target()
	{
		return specializes_target;
	}

	public void setSpecializes_target(String specializes_target)
	{
		this.specializes_target = specializes_target;
	}

	public String getSpecializes_target_effect()
	{
		return specializes_target_effect;
	}

	public void setSpecializes_target_effect(String specializes_target_effect)
	{
		this.specializes_target_effect = specializes_target_effect;
	}

	public int getEquip_type()
	{
		return equip_type;
	}

	public void setEquip_type(int equip_type)
	{
		this.equip_type = equip_type;
	}

	public int getFuel()
	{
		return fuel;
	}

	public void setFuel(int fuel)
	{
		this.fuel = fuel;
	}

	public int getWeight()
	{
		return weight;
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}

	public int getSellprice()
	{
		return sellprice;
	}

	public void setSellprice(int sellprice)
	{
		this.sellprice = sellprice;
	}

	public int getBuyprice()
	{
		return buyprice;
	}

	public void setBuyprice(int buyprice)
	{
		this.buyprice = buyprice;
	}

	public int getAir_explosion()
	{
		return air_explosion;
	}

	public void setAir_explosion(int air_explosion)
	{
		this.air_explosion = air_explosion;
	}

	public boolean isBaseSkill()
	{
		return isBaseSkill;
	}

	public void setBaseSkill(boolean isBaseSkill)
	{
		this.isBaseSkill = isBaseSkill;
	}

	public int getUseLv()
	{
		return useLv;
	}

	public void setUseLv(int useLv)
	{
		this.useLv = useLv;
	}

	public boolean isUsable()
	{
		return isUsable;
	}

	public void setUsable(boolean isUsable)
	{
		this.isUsable = isUsable;
	}

	/**
	 * Buckets use_type_id by tens: 1–9 first gun, 10–19 second gun, and so on up to 70–79 defence.
	 * For example, 25 gives the medical icon. Zero, negatives and values of 80 or more return 0,
	 * so callers get no resource id for them.
	 */
	public int getSkillIconID()
	{
		if (getUse_type_id() > 0 && getUse_type_id() < 10)
			return R.drawable.card_firstgunicon;
		else if (getUse_type_id() >= 10 && getUse_type_id() < 20)
			return R.drawable.card_secondgunicon;
		else if (getUse_type_id() >= 20 && getUse_type_id() < 30)
			return R.drawable.card_medicalicon;
		else if (getUse_type_id() >= 30 && getUse_type_id() < 40)
			return R.drawable.card_repairicon;
		else if (getUse_type_id() >= 40 && getUse_type_id() < 50)
			return R.drawable.card_explosionicon;
		else if (getUse_type_id() >= 50 && getUse_type_id() < 60)
			return R.drawable.card_bombingicon;
		else if (getUse_type_id() >= 60 && getUse_type_id() < 70)
			return R.drawable.card_aaicon;
		else if (getUse_type_id() >= 70 && getUse_type_id() < 80)
			return R.drawable.card_deficon;
		else
			return 0;
	}

	/**
	 * Always false for a Skill.
	 */
	public boolean isWeapon()
	{
		return false;
	}

	/**
	 * Collects all eight known stats in one pass over the code/value pairs, then returns the one
	 * asked for. For example, skill_effect "st05_st21" with target_effect "120_0.5" gives 0.5 for
	 * PENETRATION, 120 for BASICATTACK and 0 for any stat whose code is absent. The st and it
	 * forms of a code are treated alike.
	 */
	public float getSkillEffectValue(SkillEffect skillEffectName)
	{
		float basicAttack = 0.0f; // st05
		float caliber = 0.0f; // st25
		float penetration = 0.0f; // st21
		float explosion = 0.0f; // st22
		float criticalRate = 0.0f; // st07
		float criticalHit = 0.0f; // st51
		float bombWeight = 0.0f; // st42
		float hitRate = 0.0f; // st31

		// With no effect string, every stat stays at 0.
		if (getSkill_effect() != null)
		{
			// The -1 limit keeps trailing empty fields, so "st05_" splits into two entries and the
			// indexes of both arrays stay aligned. targetEffect needs at least as many entries as
			// skillEffect, or the indexing below fails.
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			String[] targetEffect = getTarget_effect().split("\\_", -1);
			// Unknown codes are skipped. If a code appears twice, the later value overwrites the
			// earlier one.
			for (int i = 0; i < skillEffect.length; i++)
			{
				if (skillEffect[i].equals("st05") || skillEffect[i].equals("it05"))
				{
					basicAttack = Float.parseFloat(targetEffect[i]);
				}
				else if (skillEffect[i].equals("st25") || skillEffect[i].equals("it25"))
				{
					caliber = Float.parseFloat(targetEffect[i]);
				}
				else if (skillEffect[i].equals("st21") || skillEffect[i].equals("it21"))
				{
					penetration = Float.parseFloat(targetEffect[i]);
				}
				else if (skillEffect[i].equals("st22") || skillEffect[i].equals("it22"))
				{
					explosion = Float.parseFloat(targetEffect[i]);
				}
				else if (skillEffect[i].equals("st07") || skillEffect[i].equals("it07"))
				{
					criticalRate = Float.parseFloat(targetEffect[i]);
				}
				else if (skillEffect[i].equals("st42") || skillEffect[i].equals("it42"))
				{
					bombWeight = Float.parseFloat(targetEffect[i]);
				}
				else if (skillEffect[i].equals("st31") || skillEffect[i].equals("it31"))
				{
					hitRate = Float.parseFloat(targetEffect[i]);
				}
				else if (skillEffect[i].equals("st51") || skillEffect[i].equals("it51"))
				{
					criticalHit = Float.parseFloat(targetEffect[i]);
				}
			}
		}
		// All eight enum constants have a case below, so this -1 is always replaced.
		float value = -1.0f;
		switch (skillEffectName)
		{
		case BASICATTACK:
			value = basicAttack;
			break;
		case CALIBER:
			value = caliber;
			break;
		case PENETRATION:
			value = penetration;
			break;
		case EXPLOSION:
			value = explosion;
			break;
		case CRITICALRATE:
			value = criticalRate;
			break;
		case CRITICALHIT:
			value = criticalHit;
			break;
		case BOMBWEIGHT:
			value = bombWeight;
			break;
		case HITRATE:
			value = hitRate;
			break;
		}
		return value;
	}

	/**
	 * Matches whole tokens only: "st62_st05" matches, a token such as "st620" does not. The paired
	 * target value is not read.
	 */
	public boolean isCounterGroundAttack()
	{
		if (getSkill_effect() != null)
		{
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			for (int i = 0; i < skillEffect.length; i++)
			{
				if (skillEffect[i].equals("st62"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same whole-token scan as the ground check, for code st61.
	 */
	public boolean isCounterAirAttack()
	{
		if (getSkill_effect() != null)
		{
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			for (int i = 0; i < skillEffect.length; i++)
			{
				if (skillEffect[i].equals("st61"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whole-token scan for st77. No target value is read.
	 */
	public boolean isGuardAllUnits()
	{
		if (getSkill_effect() != null)
		{
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			for (int i = 0; i < skillEffect.length; i++)
			{
				if (skillEffect[i].equals("st77"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A target_type of exactly 10 marks skills aimed at the user's own side.
	 */
	public boolean isTargetToSelfUnit()
	{
		return (getTarget_type() == 10);
	}

	/**
	 * @return True if this skill is "Guard Specific Unit", false otherwise.
	 */
	public boolean isGuardSingleUnits()
	{
		// Whole-token scan for st78, like the other flag checks.
		if (getSkill_effect() != null)
		{
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			for (int i = 0; i < skillEffect.length; i++)
			{
				if (skillEffect[i].equals("st78"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return True if this skill is "Build Static Fortification", false
	 *         otherwise.
	 */
	public boolean isBuildFortification()
	{
		if (getSkill_effect() != null)
		{
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			for (int i = 0; i < skillEffect.length; i++)
			{
				// Exact token st27; the value in target_effect is ignored.
				if (skillEffect[i].equals("st27"))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if this skill is one of the CounterAttack skill.
	 * 
	 * @return True if skill is CounterAttack skill, false otherwise.
	 */
	public boolean isCounterAttack()
	{
		// Each call re-splits skill_effect up to twice. Nothing is cached, and the ground check
		// runs only when the air check fails.
		return isCounterAirAttack() || isCounterGroundAttack();
	}

	/**
	 * Draws a fresh random number on every call, so the same skill can answer differently each
	 * time. Only the first st63 entry is used.
	 */
	public boolean isIgnoreFortification()
	{
		if (getSkill_effect() != null)
		{
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			String[] targetEffect = getTarget_effect().split("\\_", -1);
			for (int i = 0; i < skillEffect.length; i++)
			{
				if (skillEffect[i].equals("st63"))
				{
					// A value of "0.3" becomes 30. The cast truncates toward zero, so fractions
					// below one percent are dropped. The result shadows the field of the same
					// name.
					int attack_percentage = (int) (Float.parseFloat(targetEffect[i]) * 100);
					// Returns true when the value from GlobalFunction.RndInt(100, 1) is at most that
					// percentage, so 30 ignores fortification 30 times in 100 and 100 always.
					return (GlobalFunction.RndInt(100, 1) <= attack_percentage);
				}
			}
		}
		return false;
	}

	/**
	 * Get Country ID from skill effect.
	 * 
	 * @return Parsed country ID from skill effect. 0 if the skill has no
	 *         country effect.
	 */
	public int getSkillEffectCountryID()
	{
		if (getSkill_effect() != null)
		{
			String[] skillEffect = getSkill_effect().split("\\_", -1);
			String[] targetEffect = getTarget_effect().split("\\_", -1);
			for (int i = 0; i < skillEffect.length; i++)
			{
				// Returns at the first st68, unlike getSkillEffectValue where the last match wins.
				// Integer.parseInt needs a whole-number string such as "3"; "3.0" would throw.
				if (skillEffect[i].equals("st68"))
				{
					return Integer.parseInt(targetEffect[i]);
				}
			}
		}
		return 0;
	}
}
