/*
 * Adds quantity editing and multi-select clearing to the item tiles. Like the add adapter, it
 * keeps per allitems index the amount on the card (TotalAmount) and the amount still free
 * (TotalQuantity), with plus and minus moving single units under the card's capacity. checked[]
 * records which tiles are ticked. An entry with id -1 becomes a remove tile that returns every
 * ticked item's amount to the free pool, and setEmpty does the same for all items. Every change
 * ends in notifyDataSetChanged so getView redraws the counters, ticks and load label.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EquipItemManageArrayAdapter extends EquipItemArrayAdapter {
	private final String TAG = "EquipItemManageAA";
	private Context context;
	private TextView TV_addQty, TV_addedQty;
	private LinearLayout LL_QtyControl;
	public int[] TotalAmount;
	public boolean[] checked;
	private int[] TotalQuantity;

	private ImageView equipitem_IV_checkbox, equipitem_IV_tick;
	private Card card;
	/**
	 * Holds only the row most recently built by getView.
	 */
	private View rowView;

	public EquipItemManageArrayAdapter(Context context,
			ArrayList<Item> allitems, Card card, TextView newTV, int W, int H) {
		super(context, allitems, card, newTV, W, H);
		this.context = context;
		this.card = card;
		// Kept here because the base constructor does not store newTV.
		TV_Capacity = newTV;
		TotalAmount = new int[allitems.size()];
		for (int itembox = 0; itembox < allitems.size(); itembox++) {
			for (int cardbox = 0; cardbox < card.ItemList.size(); cardbox++) {
				if (allitems.get(itembox).getId() == card.ItemList.get(cardbox)
						.getId()) {
					// Items missing from the card stay 0; a repeated id takes the quantity from
					// its last match.
					TotalAmount[itembox] = card.ItemList.get(cardbox)
							.getQuantity();
				}
			}
		}
		TotalQuantity = new int[allitems.size()];
		for (int itembox = 0; itembox < allitems.size(); itembox++) {
			TotalQuantity[itembox] = allitems.get(itembox).getAvailableQty();
		}

		// All tiles start unticked; a new boolean array is already all false, so the loop only
		// restates that.
		checked = new boolean[allitems.size()];
		for (int itembox = 0; itembox < allitems.size(); itembox++) {
			checked[itembox] = false;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The base call must come first: it sets the protected TV_ and IV_ fields to this row's
		// views, which the id -1 branch then hides.
		rowView = super.getView(position, convertView, parent);
		LL_QtyControl = (LinearLayout) rowView
				.findViewById(R.id.equipitem_LL_QtyControl);

		// An id of -1 also went through the base's detail branch, so its detail views were filled
		// before being hidden here.
		if (allitems.get(position).getId() == -1) {
			// the "remove" entry: hide item details and empty all checked items on click
			TV_quantity.setVisibility(View.INVISIBLE);
			TV_star.setVisibility(View.INVISIBLE);
			TV_description.setVisibility(View.INVISIBLE);
			TV_Weight.setVisibility(View.INVISIBLE);
			TV_name.setVisibility(View.INVISIBLE);
			IV_img.setVisibility(View.INVISIBLE);
			LL_QtyControl.setVisibility(View.INVISIBLE);

			LinearLayout LL_bg = (LinearLayout) rowView
					.findViewById(R.id.equipitem_LL_main);
			LL_bg.setBackgroundResource(R.drawable.equip_remove);

			FrameLayout FL_parent = (FrameLayout) rowView
					.findViewById(R.id.equipitem_FL_main);

			FL_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCheckedEmpty();
				}
			});

		} else {
			LL_QtyControl.setVisibility(View.VISIBLE);

			equipitem_IV_checkbox = (ImageView) rowView
					.findViewById(R.id.equipitemList_IV_checkbox);
			equipitem_IV_tick = (ImageView) rowView
					.findViewById(R.id.equipitemlist_IV_tick);

			ViewGroup.LayoutParams params = equipitem_IV_checkbox.getLayoutParams();
			// The checkbox is sized from the tile width: with size 329 it becomes 33 by 32. The
			// same params object is then given to the tick so both share one size.
			params.width = (int) (size * 0.101f);
			params.height = (int) (size * 0.10f);
			equipitem_IV_checkbox.requestLayout();
			equipitem_IV_checkbox.setVisibility(View.VISIBLE);
			equipitem_IV_checkbox.bringToFront();
			equipitem_IV_checkbox.setOnClickListener(new checkboxCheck(position));
			equipitem_IV_tick.setLayoutParams(params);
		}

		// Position 0 is skipped, so its tick is never shown or hidden here.
		if (position > 0) {
			if (checked[position]) {
				equipitem_IV_tick.setVisibility(View.VISIBLE);
				equipitem_IV_tick.bringToFront();
			} else {
				equipitem_IV_tick.setVisibility(View.INVISIBLE);
			}
		}

		TV_addQty = (TextView) rowView
				.findViewById(R.id.equipitemList_TV_Quantity);
		// Overwrites the base's "Qty: " text on this view with the free amount.
		TV_addQty.setText("Total: " + TotalQuantity[position]);
		TV_addedQty = (TextView) rowView.findViewById(R.id.equipitem_TV_addQty);
		TV_addedQty.setText("Qty: " + TotalAmount[position]);

		LinearLayout LL_increase = (LinearLayout) rowView
				.findViewById(R.id.equipitemList_btn_increase);
		LL_increase.setOnClickListener(new increaseAmountListener(position));

		LinearLayout LL_decrease = (LinearLayout) rowView
				.findViewById(R.id.equipitemList_btn_decrease);
		LL_decrease.setOnClickListener(new decreaseAmountListener(position));

		TV_Capacity.setText(currentLoad + "/" + card.capacity);

		return rowView;
	}

	/**
	 * Moves every chosen unit back to the free pool and takes its full weight off the load: an
	 * item of weight 5 with 3 chosen adds 3 to its free count and lowers currentLoad by 15.
	 */
	public void setEmpty() {

		for (int i = 0; i < TotalAmount.length; i++) {
			TotalQuantity[i] += TotalAmount[i];
			currentLoad -= allitems.get(i).getWeight()
					* TotalAmount[i];
			TotalAmount[i] = 0;
		}
		notifyDataSetChanged();
	}

	/**
	 * Works like setEmpty but only for ticked positions; the ticks themselves stay set afterwards.
	 */
	private void setCheckedEmpty() {

		for (int box = 0; box < checked.length; box++) {
			if (checked[box]) {
				TotalQuantity[box] += TotalAmount[box];
				currentLoad -= allitems.get(box).getWeight() * TotalAmount[box];
				TotalAmount[box] = 0;
			}
		}
		notifyDataSetChanged();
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
				TotalQuantity[position]++;
				currentLoad -= allitems.get(position).getWeight();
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

			if (TotalQuantity[position] > 0) {
				// The unit is added only if its weight still fits: with capacity 50 and weight 8,
				// a load of 42 passes (42 <= 42) and 43 is refused.
				if (currentLoad <= card.capacity
						- allitems.get(position).getWeight()) {
					TotalAmount[position]++;
					TotalQuantity[position]--;
					currentLoad += allitems.get(position).getWeight();
				}
			}
			Log.e(TAG, "INCREASE");
			notifyDataSetChanged();
		}
	}

	private class checkboxCheck implements View.OnClickListener {
		int position;

		checkboxCheck(int position) {
			this.position = position;
		}

		/**
		 * Flips the tick for this row; the redraw then shows or hides it.
		 */
		public void onClick(View v) {
			if (!checked[position]) {
				checked[position] = true;
			} else {
				checked[position] = false;
			}
			notifyDataSetChanged();
		}
	}

}
