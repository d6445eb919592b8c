/*
 * Shows the free skills that can be equipped on one card, with their buy price and available
 * stock. The row layout comes from the base adapter. It keeps skillFrees and the inherited skills
 * list index-aligned, so position pos means the same skill in both. It greys out rows the card
 * cannot use, first by unit type and then by caliber.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 戰鬥單位裝備技能狀態詳細資料顯示Array Adapter
 *
 */
public class SkillFreeEquipStatusArrayAdapter extends SkillStatusArrayAdapter {
	protected ArrayList<SkillFree> skillFrees;
	private final String TAG = "SkillFreeArrayAdapter";
	private Card card;
	
	public SkillFreeEquipStatusArrayAdapter(Context context,ArrayList<SkillFree> skillFrees,Card card, int W, int H) {
		// The base adapter starts with an empty list, and the loop below fills the inherited
		// skills from skillFrees in the same order, so getView can index both lists with one
		// position.
		super(context, new ArrayList<Skill>(), W, H);
		this.skillFrees = skillFrees;
		this.card=card;

		for(int i=0;i<skillFrees.size();i++){
			skills.add(skillFrees.get(i));
		}
	}

	/**
	 * Replaces both lists together so they stay aligned, then redraws the list.
	 */
	public void resetSkillList(ArrayList<SkillFree> skillFrees){
		this.skillFrees = skillFrees;
		skills.clear();
		for(int i=0;i<skillFrees.size();i++){
			skills.add(skillFrees.get(i));
		}
		notifyDataSetChanged();
	}
	
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) { 
    	View view = super.getView(pos, convertView, parent);
        LinearLayout equipskill_LL_main = (LinearLayout)view.findViewById(R.id.equipskill_LL_main);
		equipskill_LL_main.setBackgroundResource(R.drawable.skill_bg);
		
        LinearLayout equipskillList_LL_Coin = (LinearLayout)view.findViewById(R.id.equipskillList_LL_Coin);
        TextView equipskillList_TV_price = (TextView)view.findViewById(R.id.equipskillList_TV_price);
        TextView equipskillList_TV_Instock = (TextView)view.findViewById(R.id.equipskillList_TV_Instock);
        LinearLayout equipskillList_LL_Instock = (LinearLayout)view.findViewById(R.id.equipskillList_LL_Instock);
        FrameLayout equipskillList_FL_shopinfo = (FrameLayout)view.findViewById(R.id.equipskillList_FL_shopinfo);
        FrameLayout equipskill_FL_mask= (FrameLayout)view.findViewById(R.id.equipskill_FL_mask);
        TextView equipskill_TV_requireLv = (TextView)view.findViewById(R.id.equipskill_TV_requireLv);
        
        equipskillList_FL_shopinfo.setVisibility(View.VISIBLE);
        equipskillList_LL_Coin.setVisibility(View.INVISIBLE);
        
        equipskillList_TV_Instock.setText("Qty: "+getStockQty(skills.get(pos).getSkill_no()));
        equipskillList_TV_price.setText(skills.get(pos).getBuyprice()+"");

		// Unit type is checked first, so a skill that fails both checks shows only the unit-type
		// message. Bombs and non-weapon skills skip the caliber check.
		if(!skillFrees.get(pos).isUnitTypeMatch(card.type_id)){
			equipskill_FL_mask.setVisibility(View.VISIBLE);
			equipskill_TV_requireLv.setVisibility(View.VISIBLE);
			equipskill_TV_requireLv.setText("Unit type not match.");
		}else if( !skillFrees.get(pos).isCaliberMatch(card) && !skillFrees.get(pos).isBomb() && !skillFrees.get(pos).isNonWeapon()){
			equipskill_FL_mask.setVisibility(View.VISIBLE);
			equipskill_TV_requireLv.setVisibility(View.VISIBLE);
			equipskill_TV_requireLv.setText("Caliber not match.");
		}else{
			equipskill_FL_mask.setVisibility(View.INVISIBLE);			
		}
        
        return view;
    }
    
    /**
     * Scans every SkillFree and keeps the last match, so with duplicate skill numbers the later
     * entry's available quantity wins. Returns 0 when nothing matches.
     */
    public int getStockQty(String skill_no){
    	int qty=0;
		for(int i=0;i<skillFrees.size();i++){
			if(skillFrees.get(i).getSkill_no().equals(skill_no)) {
				qty = skillFrees.get(i).getAvailableQty();
			}
		}
    	return qty;
    }
    
}
