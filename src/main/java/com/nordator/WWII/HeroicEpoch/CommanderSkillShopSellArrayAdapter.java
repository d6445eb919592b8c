/*
 * Turns the shop card into a sell card. It reuses the parent's row building, shows the sell price
 * instead of the buy price, and derives an "in use" count from each skill's quantity fields. The
 * same list serves as both row source and stock source, so the inherited "Qty" line reads from
 * these entries themselves.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CommanderSkillShopSellArrayAdapter extends
		CommanderSkillShopArrayAdapter {
	private final String TAG = "CSShopArrayAdapter";

	private ArrayList<Commander_Skill> CSkills;

	public CommanderSkillShopSellArrayAdapter(Context context,
			ArrayList<Commander_Skill> item, int W, int H) {
		// The one list is given as both the row list and the stock list.
		super(context, item, item, W, H);
		this.CSkills = item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = super.getView(position, convertView, parent);
		final LinearLayout LL_main = (LinearLayout) rowView
				.findViewById(R.id.equipCS_LL_main);
		GlobalFunction.ScaleDrawableW(LL_main, size, Gravity.CENTER);
		TextView Price = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_price);
		final TextView TV_inUse = (TextView) rowView
				.findViewById(R.id.equipCS_TV_inUse);
		final FrameLayout FL_mask = (FrameLayout) rowView
				.findViewById(R.id.equipCS_FL_mask);

		// Height and width are only known after layout, so the mask is sized in a one-shot global
		// layout callback that unregisters itself.
		LL_main.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						FL_mask.getLayoutParams().height = LL_main.getHeight();
						FL_mask.getLayoutParams().width = LL_main.getWidth();
						LL_main.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);

						// The count in use is owned minus
						// available, e.g. quantity 5 and available 2 show "In use: 3".
						int inUseQty = CSkills.get(position).getQuantity()
								- CSkills.get(position).getAvailableQty();
						// No copies free masks the whole card; all copies free hides both mask and
						// label.
						if (CSkills.get(position).getAvailableQty() == 0) {
							FL_mask.setVisibility(View.VISIBLE);
							TV_inUse.setVisibility(View.INVISIBLE);
						} else if (inUseQty == 0) {
							FL_mask.setVisibility(View.INVISIBLE);
							TV_inUse.setVisibility(View.INVISIBLE);
						} else {
							TV_inUse.setText("In use: " + inUseQty);
							TV_inUse.setVisibility(View.VISIBLE);
						}
					}
				});
		Price.setText("" + CSkills.get(position).getSell_price());

		return rowView;
	}

}
