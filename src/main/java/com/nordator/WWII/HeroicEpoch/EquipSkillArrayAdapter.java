/*
 * Builds the rows of an adapter view showing a card's equipped skills. Each real skill gets a row
 * with its stats, and placeholder rows (id 0 or -1) become a blank add tile. The adapter works
 * directly on the caller's list, so addSkill and removeSkill change that list and then refresh the
 * view. Tapping an add tile goes through OnAddListener to Add and on to the listener given by
 * setequipskillAddListener, which must be set before any add tile can be tapped.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EquipSkillArrayAdapter extends ArrayAdapter <Skill> {
	private final String TAG = "equipskillArrayAdapter";
	private final Context context;
	protected ImageView IV_img;
	protected ImageView IV_useType;
	protected TextView TV_ammo;
	protected TextView TV_star;
	protected TextView TV_description;
	protected TextView TV_Capacity;
	protected TextView TV_Weight;
	protected TextView TV_name;
	protected TextView TV_equipType;
	/**
	 * The same list object the caller passed in, not a copy; subclasses read and change it by
	 * position.
	 */
	protected ArrayList<Skill> allskills;
	private TextView TV_Amount;
	/**
	 * size is the row width in pixels derived from the width W; H is only passed on for text
	 * scaling.
	 */
	int W, H, size;
	public int currentLoad;
	
	public EquipSkillArrayAdapter(Context context, ArrayList<Skill> equipitems, 
			Card card, TextView TV_Capacity, int Width, int Height) {
		super(context, R.layout.itemstatuslist, equipitems);
		this.context = context;
		allskills = equipitems;
		W = Width;
		H = Height;
		// E.g. W=720 gives size 360-31=329, and getView then makes each row 329 by 98 pixels
		// (329*0.3 truncated).
		size = W/2 - 31;
		// Copied once here, so later changes to the card's load are not seen by this adapter.
		currentLoad = card.currentLoad;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = 
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused and every call inflates a fresh row, so the protected view
		// fields below always point at the most recently built row.
		View rowView = inflater.inflate(R.layout.equipskilllist, parent, false);
		
		
		FrameLayout FL_main = (FrameLayout) rowView.findViewById(R.id.equipskill_FL_main);
		FL_main.setLayoutParams(new LinearLayout.LayoutParams(size, (int)(size*0.3f)));
		GlobalFunction.ScaleAllTextView(getContext().getResources(), FL_main, W, H);
		LinearLayout LL_main = (LinearLayout) rowView.findViewById(R.id.equipskill_LL_main);

    	TV_ammo = (TextView) rowView.findViewById(R.id.equipskillList_TV_Ammo);
    	
    	IV_img = (ImageView) rowView.findViewById(R.id.equipskillList_IV_img);
    	
    	TV_star = (TextView) rowView.findViewById(R.id.equipskillList_TV_star);
    	
    	TV_description = (TextView) rowView.findViewById(R.id.equipskillList_TV_Description);
    	
    	TV_Weight = (TextView) rowView.findViewById(R.id.equipskillList_TV_capacity);
    	
    	TV_name = (TextView) rowView.findViewById(R.id.equipskillList_TV_name);
    	
    	TV_equipType = (TextView) rowView.findViewById(R.id.equipskill_TV_equipType);
    	
    	IV_useType = (ImageView) rowView.findViewById(R.id.equipskillList_IV_useType);
		// Ids 0 and -1 mark placeholder rows rather than real skills
		if (allskills.get(position).getId()!=0 &&allskills.get(position).getId()!=-1) {
			LL_main.setBackgroundResource(R.drawable.equip_skill);
			IV_img.setImageResource(R.drawable.equipskill_test);
			TV_star.setText("" + allskills.get(position).getStar_lv());
			
			TV_description.setText(allskills.get(position).getDescription());
			TV_Weight.setText("" + allskills.get(position).getWeight());
			
			TV_ammo.setText("Ammo: " + allskills.get(position).getMp_use());
			
			TV_name.setText("" + allskills.get(position).getName());
			TV_name.setSelected(true);
			// Equip type 1 is shown as Unit; every other value, including 2, falls to Addon.
			if (allskills.get(position).getEquip_type()==1) {
				TV_equipType.setText("Unit");
	    	} else {
	    		TV_equipType.setText("Addon");
	    	}
			
			IV_useType.setBackgroundResource(allskills.get(position).getSkillIconID());
		} else {
			TV_ammo.setVisibility(View.INVISIBLE);
			TV_star.setVisibility(View.INVISIBLE);
			TV_description.setVisibility(View.INVISIBLE);
			TV_Weight.setVisibility(View.INVISIBLE);
			TV_name.setVisibility(View.INVISIBLE);
			IV_img.setVisibility(View.INVISIBLE);
			TV_equipType.setVisibility(View.INVISIBLE);
			IV_useType.setVisibility(View.INVISIBLE);
			LL_main.setBackgroundResource(R.drawable.equip_add);
			// Only placeholder rows get a click handler here; real skill rows get none.
			FL_main.setOnClickListener(new OnAddListener());
		}
				
    	return rowView;
	}
	
	public void addSkill(Skill skill) {
		// Inserts just before the last element so whatever is last, such as an add tile, stays
		// last; the list must not be empty, since index -1 makes add throw
		// IndexOutOfBoundsException.
		allskills.add(allskills.size()-1, skill);
		notifyDataSetChanged();
	}
	
	public void removeSkill(int pos) {
		allskills.remove(pos);
		notifyDataSetChanged();
	}
	
	public void removeZeroSkill() {
		// The loop currently removes nothing
		for (int i = allskills.size()-1; i>=0; i--) {
		}
		notifyDataSetChanged();
	}
	
	class OnAddListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Add();
		}	
	}
	
	private void Add() {
		// Hands over this adapter so the receiver knows which list to act on; with no listener set
		// this throws NullPointerException.
		equipskillAddListener.onSkillAdd(this);
	}
	
	public interface OnequipskillAddListener {
		public abstract void onSkillAdd(ArrayAdapter <Skill> ad);
	}
	
	private OnequipskillAddListener equipskillAddListener;
	
	public void setequipskillAddListener(OnequipskillAddListener listener) {
		equipskillAddListener = listener;
	}
	
}
