/*
 * Draws each Item as a card-sized tile for the equipment screen. getView inflates a fresh row
 * every time without reusing convertView, sizes it from the screen width, and either fills in the
 * item's details or, for an entry whose id is 0, shows an add tile. A click on that tile goes to
 * the registered OnEquipItemAddListener. Subclasses call getView first and then change the row,
 * relying on the protected view fields it has just assigned. addItem, removeItem and
 * removeZeroItem edit the shared allitems list and refresh the display.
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

public class EquipItemArrayAdapter extends ArrayAdapter<Item> {
	private final String TAG = "EquipItemArrayAdapter";
	private final Context context;
	/**
	 * The caller's list itself is stored, so edits made here change it for the caller too.
	 */
	protected ArrayList<Item> allitems;
	protected TextView TV_Capacity,TV_Weight;

	/**
	 * Copied from card.currentLoad when built; as an int it is a separate value, so later changes
	 * here do not reach the card.
	 */
	public int currentLoad;

	int W, H, size;

	protected TextView TV_quantity,TV_star, TV_description,TV_name;
	protected ImageView IV_img;

	private Card card;

	public EquipItemArrayAdapter(Context context,
			ArrayList<Item> allitems, Card card,TextView newTV, int W,int H) {

		super(context, R.layout.itemstatuslist, allitems);
		this.context = context;
		this.allitems = allitems;
		this.W = W;
		this.H = H;
		// Tile width is half the screen width less 31: with W = 720 it is 329, and the height set
		// in getView is 329 * 0.3 = 98 after truncation.
		this.size = W/2-31;
		this.currentLoad = card.currentLoad;

	}

	

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.equipitemlist_2, parent,
				false);

		FrameLayout FL_parent = (FrameLayout) rowView.findViewById(R.id.equipitem_FL_main);
		
		FL_parent.setLayoutParams(new LinearLayout.LayoutParams(size, (int) (size*0.3f)));
		GlobalFunction.ScaleAllTextView(this.getContext().getResources(), FL_parent, W, H);
		LinearLayout LL_bg = (LinearLayout) rowView.findViewById(R.id.equipitem_LL_main);
		TV_quantity = (TextView) rowView.findViewById(R.id.equipitemList_TV_Quantity);
		IV_img = (ImageView) rowView.findViewById(R.id.equipitemList_IV_img);
		TV_star = (TextView) rowView.findViewById(R.id.equipitemList_TV_star);
		TV_description = (TextView) rowView.findViewById(R.id.equipitemList_TV_Description);
		TV_Weight = (TextView) rowView.findViewById(R.id.equipitemList_TV_capacity);
		TV_name = (TextView) rowView.findViewById(R.id.equipitemList_TV_name);

		// Any other id, including negative ones, takes the detail branch below.
		if (allitems.get(position).getId() == 0) {
			// the "add" placeholder entry: hide item details and show the add button
			TV_quantity.setVisibility(View.INVISIBLE);
			TV_star.setVisibility(View.INVISIBLE);
			TV_description.setVisibility(View.INVISIBLE);
			TV_Weight.setVisibility(View.INVISIBLE);
			TV_name.setVisibility(View.INVISIBLE);
			IV_img.setVisibility(View.INVISIBLE);
			LL_bg.setBackgroundResource(R.drawable.equip_add);
			
			FL_parent.setOnClickListener(new OnAddListener());
		} else {

			LL_bg.setBackgroundResource(R.drawable.equip_item);

			
			IV_img.setImageResource(R.drawable.equipitem_test);
			// Concatenating with an empty string turns the number into text; passing an int to
			// setText would instead be read as a string resource id.
			TV_star.setText(""+allitems.get(position).getstar_lv());
			TV_description.setText(allitems.get(position).getDescription());
			TV_Weight.setText(""+allitems.get(position).getWeight());
			TV_quantity.setText("Qty: "+allitems.get(position).getQuantity());
			TV_name.setText(""+allitems.get(position).getName());
			TV_name.setSelected(true);
			
		}

		return rowView;
	}

	public void addItem(Item item) {
		// Inserts in front of the current last entry so that entry stays at the end; on an empty
		// list the index is -1 and ArrayList throws IndexOutOfBoundsException.
		allitems.add(allitems.size() - 1, item);
		notifyDataSetChanged();
	}

	public void removeItem(int i) {
		allitems.remove(i);
		notifyDataSetChanged();
	}

	public void removeZeroItem() {
		// Walks backwards so a removal does not shift entries still to be visited; the id 0 entry
		// is always kept even when its quantity is 0.
		for (int i = allitems.size() - 1; i >= 0; i--) {
			if (allitems.get(i).getId() != 0 && allitems.get(i).getQuantity() == 0) {
				allitems.remove(i);
			}

		}
		notifyDataSetChanged();
	}

	// following is for Add button
	class OnAddListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Add();
		}
	}

	private void Add() {
		// The listener is called directly, so setEquipItemAddListener must have run before the add
		// tile is tapped.
		equipItemAddListener.onItemAdd(this);
	}

	private OnEquipItemAddListener equipItemAddListener;

	public void setEquipItemAddListener(OnEquipItemAddListener listener) {
		this.equipItemAddListener = listener;
	}

	public interface OnEquipItemAddListener {
		public abstract void onItemAdd(ArrayAdapter arrayAdapter);
	}

}
