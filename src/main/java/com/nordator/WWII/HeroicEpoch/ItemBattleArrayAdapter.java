/*
 * Supplies one cell view per Item for a two-column layout, sizing each cell from the width w
 * passed in. Each call inflates equipitemlist_2, scales its parts from the precomputed cell size,
 * and fills image, name, quantity, star level and description from the Item at that position. The
 * coin panel and the weight text are hidden, so the cell shows no price or weight.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemBattleArrayAdapter extends ArrayAdapter<Item>
{
	private final String TAG = "ItemStatusArrayAdapter";
	
	private final Context context;
	private final ArrayList<Item> items;
	protected final int W;
	protected final int H;
	private int borderGap;
	protected final int size;
	
	public ItemBattleArrayAdapter(Context context, ArrayList<Item> items, int w, int h)
	{
		super(context, R.layout.equipitemlist_2, items);
		this.context = context;
		this.items = items;
		this.W = w;
		this.H = h;

		// Three gaps (left, middle, right) around two equal cells: with w = 1000, borderGap is 30
		// and size is (1000 - 90) / 2 = 455.
		this.borderGap = (int) (w * 0.03f);
		this.size = (w - borderGap * 3) / 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on every call and convertView is not reused, so every call
		// returns a distinct view.
		View rowView = inflater.inflate(R.layout.equipitemlist_2, parent, false);
		
		LinearLayout ll_main = (LinearLayout) rowView.findViewById(R.id.equipitem_LL_main);
		ll_main.setBackgroundResource(R.drawable.equip_item_bg);
		GlobalFunction.ScaleDrawableW(ll_main, size, Gravity.CENTER);
		GlobalFunction.ScaleAllTextView(getContext().getResources(), ll_main, W, H);
		 
		TextView item_star = (TextView) rowView.findViewById(R.id.equipitemList_TV_star);
		TextView item_description = (TextView) rowView.findViewById(R.id.equipitemList_TV_Description);
		TextView item_quantity	= (TextView) rowView.findViewById(R.id.equipitemList_TV_Instock);
		TextView item_name = (TextView) rowView.findViewById(R.id.equipitemList_TV_name);
		TextView item_weight = (TextView) rowView.findViewById(R.id.equipitemList_TV_capacity);
		ImageView item_img = (ImageView) rowView.findViewById(R.id.equipitemList_IV_img);				
		LinearLayout ll_coin = (LinearLayout) rowView.findViewById(R.id.equipitemList_LL_Coin);
		FrameLayout fl_item_info = (FrameLayout) rowView.findViewById(R.id.equipitemList_FL_shopInfo);
		
		// With size 455, the image is scaled from 455 / 4.5 = 101 and the star text from 455 / 11
		// = 41.
		GlobalFunction.ScaleDrawableW(item_img, (int)(size / 4.5f), Gravity.CENTER);
		GlobalFunction.ScaleDrawableW(item_star, size / 11, Gravity.TOP | Gravity.RIGHT);
		item_star.setGravity(Gravity.CENTER);
		
		ll_main.setBackgroundResource(R.drawable.item_bg);
		
		// The bitmap is looked up by the item's img name through ImageDAO, with noimage where none
		// is stored.
		if (ImageDAO.getByName(items.get(position).getImg()) != null)
			item_img.setImageBitmap(
				ImageDAO.getByName(items.get(position).getImg()).getImg());
		else
			item_img.setImageResource(R.drawable.noimage);
		
		item_name.setText("" + items.get(position).getName());
		item_name.setSelected(true);
		item_quantity.setText("Qty: " + items.get(position).getQuantity());
		item_star.setText("" + items.get(position).getstar_lv());
		item_description.setText(items.get(position).getDescription());
		item_weight.setText("" + items.get(position).getWeight());
		// INVISIBLE hides the coin panel and weight but keeps their layout space, so the other
		// cell contents stay in the same place.
		ll_coin.setVisibility(View.INVISIBLE);
		item_weight.setVisibility(View.INVISIBLE);
		return rowView;
	}
	
	/**
	 * Returns the gap computed in the constructor, 3% of w truncated to an int.
	 */
	public int getBorderGap(){return borderGap;}
}
