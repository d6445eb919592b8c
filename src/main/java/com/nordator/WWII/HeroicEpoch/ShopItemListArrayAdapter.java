/*
 * Fills the shop's buy list for items, showing each item's name, buy price and how many the player
 * already holds, with one row highlighted. The constructor passes the string list to ArrayAdapter,
 * which sets the row count, but getView reads items at the same position, so both lists must line
 * up index for index. CalOnHandQty builds a parallel count list once at construction, so later
 * changes to playerItems appear only after it is called again. setSelectedItem only stores an
 * index, and the highlight moves on the next redraw.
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

public class ShopItemListArrayAdapter  extends ArrayAdapter<String>{
	private final Context context;
	private final ArrayList<String> values;
	private final List<Item> items;
	private final ArrayList<Item> playerItems;
	private ArrayList<Integer> onHandQty;
	private final String TAG = "ShopItemListArrayAdapter";
	private int selectedItem;
	
	public void setSelectedItem(int position) {
		this.selectedItem = position;
	}
	
	/**
	 * Each shop item's count starts at 0 and is overwritten with the quantity of any player item
	 * sharing its id; if an id appears twice in playerItems, the last match wins. Example: item
	 * ids [3, 7] with the player holding id 7 at quantity 2 gives [0, 2].
	 */
	public void CalOnHandQty() {
		onHandQty = new ArrayList<Integer>();

		for (int i = 0; i < items.size(); i++) {
			onHandQty.add(0);
			for (int j = 0; j < playerItems.size(); j++) {
				if (items.get(i).getId() == playerItems.get(j).getId()) {
					// size()-1 is the entry just added for item i.
					onHandQty.set(onHandQty.size()-1, playerItems.get(j).getQuantity());
				}
			}
		}
	}
	
	public ShopItemListArrayAdapter(Context context, ArrayList<String> values, List<Item> items, ArrayList<Item> playerItems) {
		super(context, R.layout.shopbuyitemlist, values);
		this.context = context;
		this.values = values;
		this.items = items;
        this.playerItems = playerItems;
        // Counts must exist before the first getView, which indexes onHandQty by position.
        selectedItem = 0;
        CalOnHandQty();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; parent supplies layout parameters only, since
		// attachToRoot is false.
		View rowView = inflater.inflate(R.layout.shopbuyitemlist, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.shopbuyitemlist_TV_name);
		TextView text2View = (TextView) rowView.findViewById(R.id.shopbuyitemlist_TV_Cost);
		TextView text3View = (TextView) rowView.findViewById(R.id.shopbuyitemlist_TV_onhand);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.shopbuyitemlist_IV_img);
		textView.setText(items.get(position).getName());
		String cost = "Cost: " +items.get(position).getBuy_price();
		text2View.setText(cost);
		String onhand = "On Hand: "+String.valueOf(onHandQty.get(position));
		text3View.setText(onhand);
		imageView.setImageResource(R.drawable.noimage);
		
		// Every row is reset to the plain colours first, so only the selected position ends up
		// yellow.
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
