/*
 * Fills the shop's sell list from the player's own skills, showing name, sell price and held
 * quantity, with one row highlighted. reset replaces the skill inventory, refills the id-string
 * list that ArrayAdapter uses for the row count, recomputes counts and asks the list to redraw.
 * selectedSkill is public, so callers can read or set it directly as well as through
 * setSelectedSkill.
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

public class ShopSkillSellListArrayAdapter  extends ArrayAdapter<String>{
	private final Context context;
	private ArrayList<String> values;
	private ArrayList<SkillFree> playerSkills;
	private ArrayList<Integer> onHandQty;
	private final String TAG = "ShopItemListArrayAdapter";
	public int selectedSkill;
	
	public void setSelectedSkill(int position) {
		this.selectedSkill = position;
	}
	
	/**
	 * One count per inventory entry in the same order, keeping onHandQty aligned with playerSkills
	 * by position.
	 */
	public void CalOnHandQty() {
		onHandQty = new ArrayList<Integer>();

		for (int i = 0; i < playerSkills.size(); i++) {
			onHandQty.add(playerSkills.get(i).getQuantity());
		}
	}
	
	/**
	 * A size change sends selection back to row 0; an equal size keeps the old index even if the
	 * skills are different. Example: 2 skills before and 5 after resets selection to 0 and leaves
	 * values holding five id strings.
	 */
	public void reset(ArrayList<SkillFree> inventory) {
		int ssize = this.values.size();
		int isize = inventory.size();
		if (ssize != isize) {
			this.selectedSkill = 0;
		}
		// Cleared and refilled in place because ArrayAdapter holds this same list and takes its
		// row count from it.
		this.values.clear();
		for (int i = 0; i < inventory.size(); i++) {
			this.values.add(""+inventory.get(i).getId());
		}
		this.playerSkills = inventory;
		CalOnHandQty();
		// Comes after the counts are rebuilt so the redraw shows the new quantities.
		notifyDataSetChanged();
	}
	
	public ShopSkillSellListArrayAdapter(Context context, ArrayList<String> values,ArrayList<SkillFree> playerSkills) {
		super(context, R.layout.shopbuyitemlist, values);
		this.context = context;
		this.values = values;
		this.playerSkills = playerSkills;
		selectedSkill = 0;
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
		textView.setText(playerSkills.get(position).getName());
		// Sell rows show the sell price labelled as gold.
		String cost = "Gold: " +playerSkills.get(position).getSellprice();
		text2View.setText(cost);
		String onhand = "On Hand: "+String.valueOf(onHandQty.get(position));
		text3View.setText(onhand);
		imageView.setImageResource(R.drawable.noimage);
		
		rowView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(Color.WHITE);
		text2View.setTextColor(Color.WHITE);
		text3View.setTextColor(Color.WHITE);
		// Only the selected position is recoloured; every other row keeps the plain colours set
		// just above.
		if (selectedSkill == position) {
			rowView.setBackgroundColor(Color.YELLOW);
			textView.setTextColor(Color.DKGRAY);
			text2View.setTextColor(Color.DKGRAY);
			text3View.setTextColor(Color.DKGRAY);
		}
		
		return rowView;
	}

}
