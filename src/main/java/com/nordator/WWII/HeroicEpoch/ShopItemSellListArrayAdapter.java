/*
 * Fills the shop's sell list from the player's own item inventory, showing name, sell price and
 * held quantity, with one row highlighted. reset swaps in a new inventory, refills the shared
 * id-string list that ArrayAdapter counts rows from, rebuilds the counts and then triggers a
 * redraw. selectedItem is public and can be set directly or through setSelectedItem.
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

public class ShopItemSellListArrayAdapter  extends ArrayAdapter<String>{
	private final Context context;
	private ArrayList<String> values;
	private ArrayList<Item> playerItems;
	private ArrayList<Integer> onHandQty;
	private final String TAG = "ShopItemListArrayAdapter";
	public int selectedItem;
	
	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}
	
	/**
	 * Counts follow inventory order one to one, so onHandQty.get(position) matches
	 * playerItems.get(position).
	 */
	public void CalOnHandQty() {
		onHandQty = new ArrayList<Integer>();

		for (int i = 0; i < playerItems.size(); i++) {
			onHandQty.add(playerItems.get(i).getQuantity());
		}
	}
	
	/**
	 * Selection returns to the first row only when the entry count changes; with equal sizes the
	 * old index is kept even if the entries differ. Example: 4 entries before and 3 after sets
	 * selection to 0 and leaves values holding three id strings.
	 */
	public void reset(ArrayList<Item> inventory) {
		int ssize = this.values.size();
		int isize = inventory.size();
		if (ssize != isize) {
			this.selectedItem = 0;
		}
		// values is refilled in place because it is the same list object given to ArrayAdapter, so
		// its size sets the row count.
		this.values.clear();
		for (int i = 0; i < inventory.size(); i++) {
			this.values.add(""+inventory.get(i).getId());
		}
		this.playerItems = inventory;
		CalOnHandQty();
		// Called last so the redraw sees both the new ids and the new counts.
		notifyDataSetChanged();
	}
	
	public ShopItemSellListArrayAdapter(Context context, ArrayList<String> values,ArrayList<Item> playerItems) {
		super(context, R.layout.shopbuyitemlist, values);
		this.context = context;
		this.values = values;
		this.playerItems = playerItems;
		selectedItem = 0;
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
		textView.setText(playerItems.get(position).getName());
		// Shows the sell price labelled as gold instead of the buy cost.
		String cost = "Gold: " +playerItems.get(position).getSell_price();
		text2View.setText(cost);
		String onhand = "On Hand: "+String.valueOf(onHandQty.get(position));
		text3View.setText(onhand);
		imageView.setImageResource(R.drawable.noimage);
		
		// Plain colours are applied first and overridden only for the selected position.
		rowView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTextColor(Color.WHITE);
		text2View.setTextColor(Color.WHITE);
		text3View.setTextColor(Color.WHITE);
		if (selectedItem == position) {
			rowView.setBackgroundColor(Color.YELLOW);
			textView.setTextColor(Color.DKGRAY);
			text2View.setTextColor(Color.DKGRAY);
			text3View.setTextColor(Color.DKGRAY);
		}
		
		return rowView;
	}

}
