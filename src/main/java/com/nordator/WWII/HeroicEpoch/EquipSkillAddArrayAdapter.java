/*
 * Puts quantity controls on the skill tiles drawn by EquipSkillArrayAdapter so the player can set
 * how many of each skill a card carries. TotalAmount, built from the card's SkillList, holds the
 * count chosen per row. TotalQuantity, the list handed in by the caller, holds the count still
 * free. The listeners move single units between the two, keep the inherited currentLoad within
 * card.capacity and redraw the list.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EquipSkillAddArrayAdapter extends EquipSkillArrayAdapter {
	private final String TAG = "EquipItemAddAA";
	public ArrayList<Integer> TotalQuantity;
	public int[] TotalAmount;
	private LinearLayout LL_QtyControl;
	private TextView TV_addQty, TV_addedQty;
	private Context context;
	private Card card;

	public EquipSkillAddArrayAdapter(Context context,
			ArrayList<Skill> allskills, ArrayList<Integer> TotalQuantity,
			Card card, TextView newTV, int W, int H) {
		super(context, allskills, card, newTV, W, H);

		// The caller's list is stored rather than copied, so every free-count change made by the
		// listeners is visible to the caller.
		this.TotalQuantity = TotalQuantity;
		this.context = context;
		this.card = card;
		// Stored here for the load label written in getView.
		this.TV_Capacity = newTV;
		TotalAmount = new int[allskills.size()];
		for (int itembox = 0; itembox < allskills.size(); itembox++) {
			// Skills absent from the card keep 0; a repeated id takes the value for its last index
			// in SkillList.
			for (int cardbox = 0; cardbox < card.SkillList.size(); cardbox++) {
				if (allskills.get(itembox).getId() == card.SkillList
						.get(cardbox).getId()) {
					TotalAmount[itembox] = card
							.getSkillQtyByListIndex(cardbox);

				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = super.getView(position, convertView, parent);
		LL_QtyControl = (LinearLayout) rowView
				.findViewById(R.id.equipskill_LL_QtyControl);
		LL_QtyControl.setVisibility(View.VISIBLE);
		TV_addQty = (TextView) rowView.findViewById(R.id.equipskillList_TV_Ammo);
		// TotalQuantity is read by row position, so it must have at least as many entries as
		// allskills.
		TV_addQty.setText("Total: " + String.valueOf(TotalQuantity.get(position)));
		TV_addedQty = (TextView) rowView.findViewById(R.id.equipskill_TV_addQty);
		TV_addedQty.setText("Qty: " + String.valueOf(TotalAmount[position]));

		LinearLayout LL_increase = (LinearLayout) rowView
				.findViewById(R.id.equipskillList_btn_increase);
		LL_increase.setOnClickListener(new increaseAmountListener(position));

		LinearLayout LL_decrease = (LinearLayout) rowView
				.findViewById(R.id.equipskillList_btn_decrease);
		LL_decrease.setOnClickListener(new decreaseAmountListener(position));

		TV_Capacity.setText(currentLoad + "/" + card.capacity);

		return rowView;
	}

	private class decreaseAmountListener implements View.OnClickListener {
		int position;

		decreaseAmountListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			if (TotalAmount[position] > 0) {
				TotalAmount[position]--;
				// Integer values are immutable, so the list slot is replaced with a new value
				// rather than changed in place.
				TotalQuantity.set(position, TotalQuantity.get(position) + 1);
				currentLoad -= allskills.get(position).getWeight();

			}
			Log.e(TAG, "DECREASE");
			notifyDataSetChanged();
		}
	}

	private class increaseAmountListener implements View.OnClickListener {
		int position;

		increaseAmountListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			if (TotalQuantity.get(position) > 0) {
				// The unit is added only if the skill's weight still fits: with capacity 30 and
				// weight 6, loads up to 24 pass and the load then rises by 6.
				if (currentLoad <= card.capacity
						- allskills.get(position).getWeight()) {

					TotalAmount[position]++;
					TotalQuantity.set(position, TotalQuantity.get(position) - 1);
					currentLoad += allskills.get(position).getWeight();

				}
			}
			Log.e(TAG, "INCREASE");
			notifyDataSetChanged();
		}
	}

}
