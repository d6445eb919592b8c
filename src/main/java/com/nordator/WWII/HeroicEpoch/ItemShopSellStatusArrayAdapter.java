/*
 * Reuses the shop row built by ItemShopStatusArrayAdapter and writes each item's sell price into
 * its price text.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemShopSellStatusArrayAdapter extends ItemShopStatusArrayAdapter {
	private final ArrayList<Item> items;
	private final String TAG = "ItemStatusArrayAdapter";

    public ItemShopSellStatusArrayAdapter(Context context, ArrayList<Item> items, 
    		int W, int H) {
		// The same list is passed for both list arguments of the superclass.
		super(context, items, items, W, H);

		this.items = items;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View itemView = super.getView(position, convertView, parent);
    	
        TextView equipitemList_TV_price = (TextView) itemView.findViewById(R.id.equipitemList_TV_price);
        // Runs after the superclass has filled the row, so the sell price replaces any text
        // already in this view.
        equipitemList_TV_price.setText(""+items.get(position).getSell_price());

    	return itemView;
    }
	
}
