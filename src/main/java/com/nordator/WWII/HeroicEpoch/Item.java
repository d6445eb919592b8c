/*
 * Holds one game item's stats, targeting data and prices, either as defaults from the constructor
 * or copied field by field from a record loaded through ItemDAO in getItemInfoById. The fields
 * name, description, img, detail and star_lv are not declared here and come from Manufacturable.
 * Several string fields are underscore-separated lists, and item_effect_type and target_effect are
 * parallel: the i-th effect code pairs with the i-th value. The query methods split these lists at
 * call time: isEquippableBy matches unit ids, isIgnoreFortification rolls a chance, and
 * getItemEffectValue returns one numeric effect picked by the ItemEffect enum.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

public class Item extends Manufacturable implements Serializable 
{
	private int id;
	private int quantity;
	private int availableQty;
	private String item_no;
	private String sound;
	private int weight;//物品重量
	private int item_type;
	/**
	 * Underscore-separated unit ids read by isEquippableBy; an entry that is a multiple of 100
	 * stands for a range of ids rather than one unit.
	 */
	private String user_unit;
	private int air_ground;
	private int hit;
	private int delay;
	private int a_turn;
	private int s_round;
	private float pre_time;
	private int s_time;
	private int air_explosion;
	private String target_type_id;
	private int target_type;
	private int target_type_num;
	/**
	 * Underscore-separated effect codes such as it23 or st05, index-aligned with target_effect, so
	 * target_effect needs at least as many entries for the lookups to find a value at each index.
	 */
	private String item_effect_type;
	private String target_effect;
	private String specializes_target;
	private String specializes_target_effect;
	private int sell_price;
	private int buy_price;

	/**
	 * Selects which parsed value getItemEffectValue returns; NONE has no case there and falls to
	 * the default, which returns -1.
	 */
	public static enum ItemEffect{
		NONE, BASICATTACK, CALIBER, PENETRATION, EXPLOSION, CRITICALRATE, 
		CRITICALHIT, BOMBWEIGHT, HITRATE, HEAL
	}
	
	/**
	 * Construct a new, empty Item containing default data
	 */
	public Item()
	{
		this.id = 0;
		quantity = 0;
		availableQty = 0;
		this.item_no = "";
		this.name = "";	
		this.description = "";
		this.img = "";
		this.sound = "";
		this.weight = 0;
		this.item_type = 0;
		this.user_unit = "";
		this.air_ground = 0;
		// Unlike the other numeric fields, hit, a_turn, s_round, s_time and air_explosion default
		// to 1 and pre_time to 0.5; the string fields start as empty strings, so split and
		// contains in the query methods run on a fresh Item without a null.
		this.hit = 1;
		this.delay = 0;
		this.a_turn = 1;
		this.s_round = 1;
		this.pre_time = 0.5f;
		this.s_time = 1;
		this.air_explosion = 1;
		this.target_type_id = "";
		this.target_type = 0;
		this.target_type_num = 0;
		this.item_effect_type = "";
		this.target_effect = "";
		this.specializes_target = "";
		this.specializes_target_effect = "";		
		this.sell_price = 0;
		this.buy_price = 0;
	}
	
	/**
	 * Access the internal database, and put the value in the internal data.
	 * @param c		The Context.
	 * @param id	The id for the item.
	 */
	public void getItemInfoById(Context c, int id)
	{
		// Overwrites this object from a second Item returned by ItemDAO.get; quantity and
		// availableQty are not copied, so they keep whatever values this object already held.
		this.id = id;

		ItemDAO item_dao = new ItemDAO(c);
		Item item = item_dao.get(id);		
		Log.e("Item", "ItemID:" + id);
		this.item_no = item.getItem_no();
		this.name = item.getName();
		this.description = item.getDescription();		
		this.detail = item.getDetail();
		this.img = item.getImg();
		this.sound = item.getSound();
		this.weight = item.getWeight();
		this.item_type = item.getItem_type();
		this.user_unit = item.getUser_unit();
		this.air_ground = item.getAir_ground();
		this.hit = item.getHit();
		this.delay = item.getDelay();
		this.a_turn = item.getA_turn();
		this.s_round = item.getS_round();
		this.pre_time = item.getPre_time();
		this.s_time = item.getS_time();
		this.air_explosion = item.getAir_explosion();
		this.target_type_id = item.getTarget_type_id();
		this.target_type = item.getTarget_type();
		this.target_type_num = item.getTarget_type_num();
		this.item_effect_type = item.getItem_effect_type();
		this.target_effect = item.getTarget_effect();
		this.specializes_target = item.getSpecializes_target();
		this.specializes_target_effect = item.getSpecializes_target_effect();
		this.star_lv = item.getstar_lv();
		this.sell_price = item.getSell_price();
		this.buy_price = item.getBuy_price();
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
	
	public int getAvailableQty()
	{
		return availableQty;
	}
	
	public void setAvailableQty(int availQty)
	{
		availableQty = availQty;
	}

	public int getQuantity() 
	{
		return this.quantity;
	}
	
	public void setQuantity(int quantity) 
	{
		this.quantity = quantity;
	}
	
	public int getstar_lv()
	{
		return star_lv;
	}
	
	public void setstar_lv (int star_level)
	{
		this.star_lv = star_level;
	}
	
	/**
	 * Returns the item id.
	 * @return the item_id.
	 */
	public int getId()
	{
		return this.id;
	}
	
	/**
	 * Sets the item id.
	 * @param id the id of the item.
	 */
	public void setId(int id) 
	{
		this.id = id;
	}
	
	public String getItem_no()
	{
		return this.item_no;
	}
	
	public void setItem_no(String item_no)
	{
		this.item_no = item_no;
	}

	@Override
	public String getName()
	{
		return this.name;
	}
	
	@Override
	public void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	public String getImg()
	{
		return img;
	}
	
	@Override
	public void setImg(String img) 
	{
		this.img = img;
	}
	
	public String getSound()
	{
		return sound;
	}
	
	public void setSound(String sound)
	{
		this.sound = sound;
	}
	
	public int getWeight()
	{
		return this.weight; 
	}

	public void setWeight(int weight)
	{
		this.weight = weight;
	}
	
	public int getItem_type()
	{
		return this.item_type;
	}
	
	public void setItem_type(int item_type)
	{
		this.item_type = item_type;
	}
	
	public String getUser_unit()
	{
		return this.user_unit;
	}
	
	public void setUser_unit (String user_unit)
	{
		this.user_unit = user_unit;
	}
   
	public int getAir_ground()
	{
		return this.air_ground;
	}
	
	public void setAir_ground(int air_ground)
	{
		this.air_ground = air_ground;
	}

	public int getTarget_type()
	{
		return target_type;
	}

	public void setTarget_type(int target_type)
	{
		this.target_type = target_type;
	}

	public int getTarget_type_num()
	{
		return target_type_num;
	}

	public void setTarget_type_num(int target_type_num)
	{
		this.target_type_num = target_type_num;
	}
	
	public String getItem_effect_type()
	{
		return item_effect_type;
	}

	public void setItem_effect_type(String item_effect_type)
	{		
		this.item_effect_type = item_effect_type; 
	}

	public String getTarget_effect()
	{
		return target_effect;
	}

	public void setTarget_effect(String target_effect)
	{		
		this.target_effect = target_effect;
	}
	
	public String getSpecializes_target()
	{		
		return specializes_target;
	}

	public void setSpecializes_target (String specializes_target)
	{		
		this.specializes_target = specializes_target;
	}
	
	public String getSpecializes_target_effect()
	{		
		return specializes_target_effect;
	}
	
	public void setSpecializes_target_effect (String specializes_target_effect)
	{		
		this.specializes_target_effect = specializes_target_effect;
	}
	
	public int getSell_price()
	{
		return this.sell_price; 
	}

	public void setSell_price(int sell_price)
	{
		this.sell_price = sell_price;
	}
	
	public int getBuy_price()
	{
		return this.buy_price; 
	}

	public void setBuy_price(int buy_price)
	{
		this.buy_price = buy_price;
	}
	
	public int getHit()
	{
		return this.hit;
	}
	
	public void setHit(int hit)
	{
		this.hit = hit;
	}

	public int getDelay()
	{
		return this.delay;
	}
	
	public void setDelay(int delay)
	{
		this.delay = delay;
	}
	
	public int getA_turn()
	{
		return this.a_turn;
	}
	
	public void setA_turn(int a_turn)
	{
		this.a_turn = a_turn;
	}
	
	public int getS_round()
	{
		return this.s_round;
	}
	
	public void setS_round(int s_round)
	{
		this.s_round = s_round;
	}

	public float getPre_time()
	{
		return this.pre_time;
	}
	
	public void setPre_time(float pre_time)
	{
		this.pre_time = pre_time;	
	}

	public int getS_time()
	{
		return this.s_time;
	}
	
	public void setS_time(int s_time)
	{
		this.s_time = s_time;
	}
	
	public int getAir_explosion()
	{
		return this.air_explosion;
	}
	
	public void setAir_explosion(int air_explosion)
	{
		this.air_explosion = air_explosion;
	}

	public String getTarget_type_id()
	{
		return this.target_type_id;
	}
	
	public void setTarget_type_id(String target_type_id)
	{
		this.target_type_id = target_type_id;
	}

	/**
	 * Check if this unit is able to equip this item.
	 * @param unit_id	Unit id of the unit.
	 * @return	True if the unit is able to equip the item.
	 */
	public boolean isEquippableBy(int unit_id)
	{		
		// The -1 limit keeps trailing empty strings, so "5_" gives ["5", ""]; the isEmpty check
		// skips those, while any non-numeric entry makes parseInt throw NumberFormatException.
		String[] units = getUser_unit().split("\\_", -1);
		for (int i = 0; i < units.length; i++)
			if (!units[i].isEmpty())
			{
				int currentUnitID = Integer.parseInt(units[i]);				
				// A multiple of 100 stands for every unit id in the hundred above it.
				if (currentUnitID % 100 == 0)
				{
					// Example: entry 200 becomes 300, so unit ids 201 to 299 match, but 200 and
					// 300 do not, and an exact match on 200 is never tested because the else
					// branch is skipped.
					currentUnitID += 100;
					if (unit_id > currentUnitID - 100 && unit_id < currentUnitID)
						return true;
				}
				else if (unit_id == currentUnitID)
					return true;
			}
		// Reached when the list is empty or no entry matched.
		return false;
	}
	
	public boolean isIgnoreFortification()
	{
		if (getItem_effect_type() != null)
		{
			// Only the first it63 entry decides the result; later entries are never read, and
			// target_effect must be non-null with a value at the same index.
			String[] itemeffect = getItem_effect_type().split("\\_", -1);
			String[] itemtargeteffect = getTarget_effect().split("\\_", -1);
			for (int i = 0; i < itemeffect.length; i++)
			{
				if (itemeffect[i].equals("it63"))
				{
					// The paired value is a fraction, and the cast truncates: 0.255 gives 25. With
					// 30, the method returns true only when GlobalFunction.RndInt(100, 1) yields
					// at most 30.
					int percentage = (int) (100 * Float.parseFloat(itemtargeteffect[i]));
					if (GlobalFunction.RndInt(100, 1) <= percentage)
						return true;
					else
						return false;
				}
			}
		}
		return false;
	}

	/**
	 * Check if item is curing item
	 */
	
	public Boolean isHealItem()
	{
		// contains tests the whole underscore string as text, not each token, so the code matches
		// wherever it appears; the three checks below work the same way with their own codes.
		if (getItem_effect_type().contains("it23"))
			return true;
		else 
			return false;
	}

	public Boolean isFortificationItem()
	{
		if (getItem_effect_type().contains("it27"))
			return true;
		else 
			return false;
	}
	
	public Boolean isSmokeItem()
	{
		if (getItem_effect_type().contains("it10"))
			return true;
		else 
			return false;
	}

	public Boolean isFireItem()
	{
		if (getItem_effect_type().contains("it09"))
			return true;
		else 
			return false;
	}

	/**
	 * Scans every effect pair and stores each recognised one in its local variable, where the st
	 * and it prefixes of a code feed the same variable; a repeated kind keeps the last value, and
	 * kinds not present stay 0. Example: item_effect_type "it05_st21" with target_effect "12_0.5"
	 * returns 12 for BASICATTACK, 0.5 for PENETRATION and 0 for EXPLOSION.
	 */
	public float getItemEffectValue(ItemEffect itemEffectName)
	{		 
		float basic_attack = 0;
		float caliber = 0;
		float penetration = 0;
		float explosion = 0;
		float critical_rate = 0;
		float critical_hit = 0;
		float bomb_weight = 0;
		float hit_rate = 0;
		float heal = 0;

		String item_effect_type = getItem_effect_type();
		if (item_effect_type != null)
		{
			String[] itemeffect = getItem_effect_type().split("\\_", -1);
			String[] itemtargeteffect = getTarget_effect().split("\\_", -1);

			for (int i = 0; i < itemeffect.length; i++)
			{
				if (itemeffect[i].equals("st05") || itemeffect[i].equals("it05"))
					basic_attack = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st25") || itemeffect[i].equals("it25"))
					caliber = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st21") || itemeffect[i].equals("it21"))
					penetration = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st22") || itemeffect[i].equals("it22"))
					explosion = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st07") || itemeffect[i].equals("it07"))
					critical_rate = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st42") || itemeffect[i].equals("it42"))
					bomb_weight = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st31") || itemeffect[i].equals("it31"))
					hit_rate = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st51") || itemeffect[i].equals("it51"))
					critical_hit = Float.parseFloat(itemtargeteffect[i]);
				else if (itemeffect[i].equals("st23") || itemeffect[i].equals("it23"))
					heal = Float.parseFloat(itemtargeteffect[i]);
			}
		}
		
		switch (itemEffectName)
		{
			case BASICATTACK:
				return basic_attack;
			case CALIBER:
				return caliber;
			case PENETRATION:
				return penetration;
			case EXPLOSION:
				return explosion;
			case CRITICALRATE:
				return critical_rate;
			case CRITICALHIT:
				return critical_hit;
			case BOMBWEIGHT:
				return bomb_weight;
			case HITRATE:
				return hit_rate;
			case HEAL:
				return heal;
			default:
				return -1;
		}
	}
}
