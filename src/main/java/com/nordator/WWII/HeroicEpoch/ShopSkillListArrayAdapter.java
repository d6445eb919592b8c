/*
 * Fills the shop's buy list for skills, showing each skill's name, buy price and the quantity the
 * player already holds, with one row highlighted. ArrayAdapter counts rows from values, while
 * getView reads skills at the same position, so the two lists must have matching order and length.
 * Held quantities are worked out once by CalOnHandQty and stay fixed until it runs again.
 * setSelectedSkill only records the highlighted index for the next redraw.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ShopSkillListArrayAdapter  extends ArrayAdapter<String>{
	private final Context context;
	private final ArrayList<String> values;
	private final List<Skill> skills;
	private final ArrayList<SkillFree> playerSkills;
	private ArrayList<Integer> onHandQty;
	private final String TAG = "ShopItemListArrayAdapter";
	private int selectedSkill;
	
	public void setSelectedSkill(int position) {
		this.selectedSkill = position;
	}
	
	/**
	 * Matching is by id between Skill and SkillFree; skills the player lacks keep 0, and a
	 * repeated id in playerSkills leaves the last quantity. Example: skill ids [1, 4, 9] with the
	 * player holding id 9 at quantity 3 gives [0, 0, 3].
	 */
	public void CalOnHandQty() {
		onHandQty = new ArrayList<Integer>();

		for (int i = 0; i < skills.size(); i++) {
			onHandQty.add(0);
			for (int j = 0; j < playerSkills.size(); j++) {
				if (skills.get(i).getId() == playerSkills.get(j).getId()) {
					// Writes into the entry just added for skill i.
					onHandQty.set(onHandQty.size()-1, playerSkills.get(j).getQuantity());
				}
			}
		}
	}
	
	public ShopSkillListArrayAdapter(Context context, ArrayList<String> values, List<Skill> skills, ArrayList<SkillFree> playerSkills) {
		super(context, R.layout.shopbuyitemlist, values);
		this.context = context;
		this.values = values;
		this.skills = skills;
        this.playerSkills = playerSkills;
        selectedSkill = 0;
        // Must run before the first getView because rows read onHandQty by position.
        CalOnHandQty();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.shopbuyitemlist, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.shopbuyitemlist_TV_name);
		TextView text2View = (TextView) rowView.findViewById(R.id.shopbuyitemlist_TV_Cost);
		TextView text3View = (TextView) rowView.findViewById(R.id.shopbuyitemlist_TV_onhand);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.shopbuyitemlist_IV_img);
		textView.setText(skills.get(position).getName());
		String cost = "Cost: " +skills.get(position).getBuyprice();
		text2View.setText(cost);
		String onhand = "On Hand: "+String.valueOf(onHandQty.get(position));
		text3View.setText(onhand);
		imageView.setImageResource(R.drawable.noimage);
		
		// Rows are reset to plain colours before the selected one is recoloured.
		rowView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(Color.WHITE);
		text2View.setTextColor(Color.WHITE);
		text3View.setTextColor(Color.WHITE);
		if (selectedSkill == position) {
			rowView.setBackgroundColor(Color.YELLOW);
			textView.setTextColor(Color.DKGRAY);
			text2View.setTextColor(Color.DKGRAY);
			text3View.setTextColor(Color.DKGRAY);
		}
		
		return rowView;
	}

}
