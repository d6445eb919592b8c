/*
 * Extends the equip-skill rows with selection for removal. Each real skill row gets a tick box
 * whose state lives in checked, and the row with id -1 becomes a remove tile that drops every
 * ticked skill. checked and TotalAmount are indexed by the same positions as allskills. The
 * capacity label passed in is rewritten as load over card capacity on every row draw.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EquipSkillManageArrayAdapter extends EquipSkillArrayAdapter{
	private final String TAG = "EquipItemAddAA";
	private Card card;
	private Context context;
	private LinearLayout LL_QtyControl;
	private TextView TV_addQty;
	private TextView TV_addedQty;
	public int[] TotalAmount;
	public ArrayList <Integer> TotalQuantity;
	public ArrayList <Boolean> checked;
	
	
	public EquipSkillManageArrayAdapter(Context context, ArrayList<Skill> equipitems, 
			Card card, TextView TV_Capacity, int Width, int Height)  {
		super(context, equipitems, card, TV_Capacity, Width, Height);
		this.context = context;
		this.card = card;
		this.TV_Capacity = TV_Capacity;
		// Filled once from the list as it stands now: each entry is the card's quantity of the
		// skill with the same id, the last match in card.SkillList wins, and skills the card lacks
		// stay 0.
		TotalAmount = new int [equipitems.size()];
		for (int i = 0; i < equipitems.size(); i++) {
			for (int j = 0; j < card.SkillList.size(); j++) {
				if (equipitems.get(i).getId() == card.SkillList.get(j).getId()) {
					TotalAmount[i] = card.getSkillQtyByListIndex(j);
				}
			}
			
		}
		
	
		checked = new ArrayList <Boolean> ();
		for (int i =0;i < equipitems.size(); i++) {
			checked.add(false);
			
		}
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		LL_QtyControl = (LinearLayout) rowView.findViewById(R.id.equipskill_LL_QtyControl);
		
		// Same view the parent fills as the ammo text, looked up again under another name.
		TV_addQty = (TextView) rowView.findViewById(R.id.equipskillList_TV_Ammo);
		TV_addedQty = (TextView) rowView.findViewById(R.id.equipskill_TV_addQty);
		
		if (allskills.get(position).getId()==-1) {
			LL_QtyControl.setVisibility(View.INVISIBLE);
			TV_addQty.setVisibility(View.INVISIBLE);
			TV_addedQty.setVisibility(View.INVISIBLE);
			
			LinearLayout LL_main = (LinearLayout) rowView.findViewById(R.id.equipskill_LL_main);
			LL_main.setBackgroundResource(R.drawable.equip_remove);
			FrameLayout FL_main = (FrameLayout) rowView.findViewById(R.id.equipskill_FL_main);
			FL_main.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCheckedEmpty();
				}});

		} else {
			LL_QtyControl.setVisibility(View.INVISIBLE);
			TV_addedQty.setText("Qty: " + TotalAmount[position]);
			
			ImageView tick = (ImageView) rowView.findViewById(R.id.equipskillList_IV_checkbox);
			ViewGroup.LayoutParams LayParam = tick.getLayoutParams();			
			// With size 329 the box is 33 by 32 pixels (329*0.101 and 329*0.1 truncated); the tick
			// sign below uses the same size so it covers the box.
			LayParam.width = (int) (size*0.101f);
			LayParam.height = (int) (size*0.1f);
			tick.requestLayout();
			tick.setVisibility(View.VISIBLE);
			tick.bringToFront();
			
			tick.setOnClickListener(new checkboxCheck(position));
			ImageView tickSign = (ImageView) rowView.findViewById(R.id.equipskilllist_IV_tick);
			
			if (checked.get(position)==true) {
				tickSign.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams param = tickSign.getLayoutParams();			
				param.width = (int) (size*0.101f);
				param.height = (int) (size*0.1f);
				tickSign.requestLayout();
				tickSign.bringToFront();
			} else  {
				tickSign.setVisibility(View.INVISIBLE);
			}
			
		}
		
		// Shows the load copied at construction, e.g. 12/40, so it does not change as skills are
		// ticked or removed.
		TV_Capacity.setText(currentLoad + "/" + card.capacity);
		return rowView;
	}
	
	private class checkboxCheck implements View.OnClickListener {
		int position;
		
		checkboxCheck(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Toggles the flag for the row this listener was built for and redraws, so getView
			// shows or hides the tick sign.
			if (checked.get(position) == false) {
				checked.set(position, true);
			} else {
				checked.set(position, false);
			}
			notifyDataSetChanged();
		}
	}
	
	public void setEmpty() {
		// Walks backwards so a removal never shifts items still to be checked; every equip type 2
		// skill is dropped with its tick and quantity.
		for (int i = allskills.size()-1; i>=0; i--) {
			if (allskills.get(i).getEquip_type()==2) {
				allskills.remove(i);
				checked.remove(i);
				System.arraycopy(TotalAmount, i + 1, TotalAmount, i, TotalAmount.length - i - 1);
			}
		}
		
		notifyDataSetChanged();
	}

	private void setCheckedEmpty() {
		// Removes at the same index from both lists and shifts the later quantities down one, so
		// checked and TotalAmount stay aligned with allskills; walking backwards keeps removals from
		// shifting unvisited indices.
		for (int i = checked.size()-1; i>=0; i--) {
			if (checked.get(i)==true) {
				checked.remove(i);
				allskills.remove(i);
				System.arraycopy(TotalAmount, i + 1, TotalAmount, i, TotalAmount.length - i - 1);
			} 
		}
		notifyDataSetChanged();
	}
}
