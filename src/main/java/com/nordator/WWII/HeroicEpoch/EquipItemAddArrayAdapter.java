/*
 * Extends the item list adapter so each row also lets the player choose how many of that item go
 * on a card. Two arrays indexed like allitems hold, per row, the amount chosen (TotalAmount,
 * seeded from the card's own items) and the amount still free (TotalQuantity). The plus and minus
 * listeners move single units between them and adjust the inherited currentLoad. They then call
 * notifyDataSetChanged, which redraws every row, rewriting the counters and the load/capacity
 * label.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EquipItemAddArrayAdapter extends EquipItemArrayAdapter {
	private final String TAG = "EquipItemAddAA";
	private Context context;
	public int[] TotalAmount;
	private int[] TotalQuantity;
	private LinearLayout LL_QtyControl;
	private TextView TV_addQty, TV_addedQty;
	private Card card;



	public EquipItemAddArrayAdapter(Context context,
			ArrayList<Item> allitems , Card card,TextView newTV,int W ,int H) {
		super(context, allitems,card,newTV, W, H);
		this.context = context;
		this.card = card;
		// The base constructor does not keep newTV, so it is stored here; getView writes the load
		// label through it.
		this.TV_Capacity = newTV;
		TotalAmount = new int[allitems.size()];
		for (int itembox = 0; itembox < allitems.size(); itembox++) {
			// Items not found on the card keep 0; if the card lists an id twice, the later entry's
			// quantity wins.
			for (int cardbox = 0; cardbox < card.ItemList.size(); cardbox++) {
				if (allitems.get(itembox).getId() == card.ItemList.get(cardbox)
						.getId()) {
					TotalAmount[itembox] = card.ItemList.get(cardbox).getQuantity();
				}
			}
		}
		TotalQuantity = new int[allitems.size()];
		for (int itembox = 0; itembox < allitems.size(); itembox++) {
			TotalQuantity[itembox] = allitems.get(itembox).getAvailableQty();
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = super.getView(position, convertView, parent);
		LL_QtyControl = (LinearLayout) rowView.findViewById(R.id.equipitem_LL_QtyControl);
		LL_QtyControl.setVisibility(View.VISIBLE);
		// This is the same view the base row filled with "Qty: " and the item's own quantity; here
		// it is overwritten with the free amount.
		TV_addQty = (TextView) rowView.findViewById(R.id.equipitemList_TV_Quantity);
		TV_addQty.setText("Total: " + TotalQuantity[position]);
		TV_addedQty = (TextView) rowView.findViewById(R.id.equipitem_TV_addQty);
		TV_addedQty.setText("Qty: "+TotalAmount[position]);

		LinearLayout LL_increase = (LinearLayout) rowView
				.findViewById(R.id.equipitemList_btn_increase);
		LL_increase.setOnClickListener(new increaseAmountListener(position));

		LinearLayout LL_decrease = (LinearLayout) rowView
				.findViewById(R.id.equipitemList_btn_decrease);
		LL_decrease.setOnClickListener(new decreaseAmountListener(position));
		
		TV_Capacity.setText(currentLoad+"/"+card.capacity);

		return rowView;
	}
	private class decreaseAmountListener implements View.OnClickListener {
		int position;

		decreaseAmountListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Nothing changes at zero, so the chosen amount never goes negative and the free count
			// only grows by what was taken.
			if (TotalAmount[position] > 0) {
				TotalAmount[position]--;
				TotalQuantity[position]++;
				currentLoad -= allitems.get(position).getWeight();
			}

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

			if (TotalQuantity[position] > 0) {
				// The add is refused unless the new load would fit: with capacity 100 and weight
				// 10, a load of 90 passes (90 <= 90) and becomes 100, while 91 is rejected.
				if(currentLoad <= card.capacity - allitems.get(position).getWeight()){
					
					TotalAmount[position]++;
					TotalQuantity[position]--;
					currentLoad += allitems.get(position).getWeight();
				}
			}
			notifyDataSetChanged();
		}
	}

}
