/*
 * Reuses the shop row layout to list skills for selling. It replaces the shown price with the sell
 * price and keeps the inherited skills list index-aligned with sellSkills.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 戰鬥單位技能狀態詳細資料顯示Array Adapter
 *
 */
public class SkillFreeShopSellStatusArrayAdapter extends SkillFreeShopStatusArrayAdapter {
	public ArrayList<SkillFree> sellSkills;
	private final String TAG = "SkillFreeArrayAdapter";
	
	public SkillFreeShopSellStatusArrayAdapter(Context context,ArrayList<SkillFree> sellSkills, int W, int H) {
		super(context, new ArrayList<>(),sellSkills, W, H);
		for(int i=0;i<sellSkills.size();i++){
			skills.add(sellSkills.get(i));
		}
		this.sellSkills=sellSkills;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) { 
		
		View view = super.getView(pos, convertView, parent);
	    TextView equipskillList_TV_price = (TextView)view.findViewById(R.id.equipskillList_TV_price);
	    // The base getView has already filled the price text, and this replaces it for the same
	    // position.
	    equipskillList_TV_price.setText(sellSkills.get(pos).getSellprice()+"");
	
	    return view;
	}
	
	@Override
	public void notifyDataSetChanged() {
		skills.clear();
		for(int i=0;i<sellSkills.size();i++){
			skills.add(sellSkills.get(i));
		}       
	    super.notifyDataSetChanged();
	}
    
}
