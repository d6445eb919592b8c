/*
 * Shows the player's owned free skills. The SkillFree list is copied into a Skill list for the
 * parent, which renders the common fields, and getView then shows the owned quantity while hiding
 * the price coin and the level lock mask.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SkillFreeStatusArrayAdapter extends SkillStatusArrayAdapter {
	private final String TAG = "SkillFreeArrayAdapter";
	protected ArrayList<SkillFree> skills;
	
	public SkillFreeStatusArrayAdapter(Context context, ArrayList<SkillFree> values, int W, int H) {	
		// The parent takes an ArrayList<Skill>, so a new list holding the same elements is built;
		// afterwards the parent's list and skills here are separate list objects, and getView
		// reads the parent's, which addSkill and removeSkill change.
		super(context, ConvertSkillFreeListToSkillList(values), W, H);
		skills = values;
			
	}
	
	static ArrayList<Skill> ConvertSkillFreeListToSkillList(ArrayList<SkillFree> list){
		ArrayList<Skill> skills = new ArrayList<Skill>();
		for(int i=0; i<list.size(); i++)
			skills.add(list.get(i));
		
		return skills;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		LinearLayout LL_main = (LinearLayout) rowView.findViewById(R.id.equipskill_LL_main);
		TextView TV_Instock = (TextView)rowView.findViewById(R.id.equipskillList_TV_Instock);
		FrameLayout FL_Mask = (FrameLayout)rowView.findViewById(R.id.equipskill_FL_mask);
		FrameLayout FL_ShopInfo = (FrameLayout)rowView.findViewById(R.id.equipskillList_FL_shopinfo);
		LinearLayout LL_Coin = (LinearLayout)rowView.findViewById(R.id.equipskillList_LL_Coin);
		LL_main.setBackgroundResource(R.drawable.skill_bg);
		TV_Instock.setText("Qty: " + ((SkillFree) super.skills.get(position)).getQuantity());
		// Hidden for every row, overriding the parent's level lock for equip type 1.
		FL_Mask.setVisibility(View.INVISIBLE);
		FL_ShopInfo.setVisibility(View.VISIBLE);
		LL_Coin.setVisibility(View.INVISIBLE);	
		
		return rowView;
	}

	
}
