/*
 * Lists the skills the player owns with their sell price and quantity, and highlights the selected
 * row. values holds the skill ids as strings and is the list the adapter counts. playerCSkills and
 * onHandQty supply the row data at the same position, and reset rebuilds all three together.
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

public class ShopCSkillSellListArrayAdapter extends ArrayAdapter<String>{
	private final String TAG="ShopItemListArrayAdapter";
	private final Context context;
	private ArrayList<String> values;
	private ArrayList<Integer> onHandQty;	
	private ArrayList<Commander_Skill> playerCSkills;	
	
	/**
	 * Index of the highlighted row, which outside code can read and write.
	 */
	public int selectedSkill;
	public ShopCSkillSellListArrayAdapter(Context context, ArrayList<String> values,ArrayList<Commander_Skill> playerCSkills) {
		super(context,R.layout.shopbuyitemlist, values);
		this.context = context;
		
		this.values = values;
		this.playerCSkills = playerCSkills;
		
		this.selectedSkill=0;
		CalOnHandQty();
	}
	
	public void setSelectedSkill(int i){		
		selectedSkill=i;
	}
	
	/**
	 * Copies each quantity so rows can read it by position.
	 */
	public void CalOnHandQty(){		
		onHandQty= new ArrayList<Integer>();
		
		for(int i=0;i<playerCSkills.size();i++){			
			onHandQty.add(playerCSkills.get(i).getQuantity());				
		}
	}
	
	public void reset(ArrayList<Commander_Skill> _playerCSkills){
		
		// The selection survives a reset only when the list keeps its length; otherwise it returns
		// to the first row.
		if(values.size()!=_playerCSkills.size()){
			selectedSkill=0;
		}
        
        // Refills in place the same list passed to the superclass, so the adapter's count follows
        // the new skills.
        values.clear();        
        for(int i=0 ; i<_playerCSkills.size();i++){
        	values.add(""+_playerCSkills.get(i).getId());
        }
        playerCSkills=_playerCSkills;
        
        CalOnHandQty();
        
        // The recalculation must come before this call, since the redrawn rows read onHandQty.
        notifyDataSetChanged();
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
	
	name.setText(playerCSkills.get(position).getName());
	cost.setText("Gold: "+playerCSkills.get(position).getSell_price());
	onhand.setText("On Hand: "+String.valueOf(onHandQty.get(position)));
	imageView.setImageResource(R.drawable.noimage);	
	
	rowView.setBackgroundColor(Color.TRANSPARENT);
	name.setTextColor(Color.WHITE);
	cost.setTextColor(Color.WHITE);
	onhand.setTextColor(Color.WHITE);
	
	// Rows are inflated fresh, so only this branch gives the selected row its yellow look.
	if(selectedSkill==position){
		rowView.setBackgroundColor(Color.YELLOW);
		name.setTextColor(Color.DKGRAY);
		cost.setTextColor(Color.DKGRAY);
		onhand.setTextColor(Color.DKGRAY);
	}
	
	
	return rowView;
	}
}
