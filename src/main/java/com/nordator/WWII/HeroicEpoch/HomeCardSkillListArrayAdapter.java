/*
 * Turns a list of drawable resource ids into rows of a skill icon list, one row per id. Each row
 * inflates the homecardskilllist layout, sets the id as the background of its icon layout and
 * scales that icon to one seventh of the width W. setWidth changes W and asks the list to redraw
 * its rows.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class HomeCardSkillListArrayAdapter extends ArrayAdapter<Integer> {
	private final Context context;
	private final String TAG = HomeCardSkillListArrayAdapter.class.getSimpleName();
	/**
	 * This is the same list that is passed to ArrayAdapter, so changes made to it through the
	 * adapter also show up here.
	 */
	private ArrayList<Integer> iconID = new ArrayList<Integer>();
	
	private int W;
	
	public HomeCardSkillListArrayAdapter(Context context, ArrayList<Integer> iconID, int W) {
		super(context, R.layout.homecardskilllist, iconID);
		this.context = context;
		this.iconID = iconID;
		this.W = W;
	}
	
	public View getView (int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so convertView is never reused.
		View rowView = inflater.inflate(R.layout.homecardskilllist, parent, false);
		
		LinearLayout icon = (LinearLayout) rowView.findViewById(R.id.homecardskill_LV_icon);
		icon.setBackgroundResource(iconID.get(position));
		// The division happens in float and is then truncated. Example: a W of 700 or of 703 both
		// give an icon of 100 pixels.
		GlobalFunction.ScaleDrawableW(icon, (int)(W / 7f));
		
		return rowView;
	}

	public void setWidth(int W) {
		this.W = W;
		// notifyDataSetChanged makes the list call getView again, so every row picks up the new
		// width.
		notifyDataSetChanged();
	}
}
