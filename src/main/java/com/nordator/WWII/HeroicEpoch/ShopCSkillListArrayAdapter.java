/*
 * Lists every commander skill for sale with its buy price and how many the player owns, and
 * highlights one selected row. The owned counts are computed into onHandQty, parallel to CSkills,
 * by matching ids against the player's skills.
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

public class ShopCSkillListArrayAdapter extends ArrayAdapter<String>{
	private final String TAG="ShopItemListArrayAdapter";
	private final Context context;
	private final ArrayList<String> values;
	private final List<Commander_Skill> CSkills;
	private final ArrayList<Commander_Skill> playerCSkills;
	private ArrayList<Integer> onHandQty;
	
	private int selectedCSkill;
	public ShopCSkillListArrayAdapter(Context context, ArrayList<String> values,List<Commander_Skill> cSkills,ArrayList<Commander_Skill> _playerCSkills) {
		super(context,R.layout.shopbuyitemlist, values);
		this.context = context;
		this.values = values;
		this.CSkills=cSkills;
		playerCSkills=_playerCSkills;
		selectedCSkill=0;
		// The counts must exist before the first getView, which reads onHandQty by position.
		CalOnHandQty();
	}

	/**
	 * Only stores the index; the caller must refresh the list to repaint the highlight.
	 */
	public void setSelectedCSkill(int i){		
		selectedCSkill=i;
	}
	
	/**
	 * Call again after the player's skill quantities change, since the counts are not read live.
	 */
	public void CalOnHandQty(){
		// all Skills:
		
		onHandQty= new ArrayList<Integer>();
		
		
		for(int i=0;i<CSkills.size();i++){
			onHandQty.add(0);			
			for(int j=0;j<playerCSkills.size();j++){
				// A skill the player lacks keeps 0; if several player entries share the id, the
				// last one's quantity wins.
				if(CSkills.get(i).getId()==playerCSkills.get(j).getId()){
					onHandQty.set(onHandQty.size()-1, playerCSkills.get(j).getQuantity());									
				}
			}
		}		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	View rowView = inflater.inflate(R.layout.shopbuyitemlist, parent, false);	
	
	TextView name = (TextView) rowView
			.findViewById(R.id.shopbuyitemlist_TV_name);
	TextView cost = (TextView) rowView
			.findViewById(R.id.shopbuyitemlist_TV_Cost);
	TextView onhand = (TextView) rowView
			.findViewById(R.id.shopbuyitemlist_TV_onhand);
	ImageView imageView = (ImageView) rowView.findViewById(R.id.shopbuyitemlist_IV_img);
	
	name.setText(CSkills.get(position).getName());
	cost.setText("Cost: "+CSkills.get(position).getBuy_price());
	onhand.setText("On Hand: "+String.valueOf(onHandQty.get(position)));
	imageView.setImageResource(R.drawable.noimage);
	// Colors are reset on every row first, so only the selected row ends up yellow with dark gray
	// text.
	rowView.setBackgroundColor(Color.TRANSPARENT);
	name.setTextColor(Color.WHITE);
	cost.setTextColor(Color.WHITE);
	onhand.setTextColor(Color.WHITE);
	
	if(selectedCSkill==position){
		rowView.setBackgroundColor(Color.YELLOW);
		name.setTextColor(Color.DKGRAY);
		cost.setTextColor(Color.DKGRAY);
		onhand.setTextColor(Color.DKGRAY);
	}
	
	return rowView;
	}
	
	
	
	
}
