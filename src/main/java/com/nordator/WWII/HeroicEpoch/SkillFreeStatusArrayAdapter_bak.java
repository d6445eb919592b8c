/*
 * Standalone row adapter for SkillFree items that inflates equipskilllist itself instead of
 * extending SkillStatusArrayAdapter. Each row gets a fixed-size frame and scaled text. It then
 * shows the item's image, name, quantity, star level, weight, description and icon, plus a
 * constant type label and fuel text.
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

public class SkillFreeStatusArrayAdapter_bak extends ArrayAdapter<SkillFree> {
	private final String TAG = "SkillFreeArrayAdapter";
	private final Context context;
	private ArrayList<SkillFree> skills;
	
	private final int W;
	private final int H;
	private final int size;
	
	public SkillFreeStatusArrayAdapter_bak(Context context, ArrayList<SkillFree> values, int W, int H) {	
		super(context, R.layout.equipskilllist, values);
		this.context = context;
		skills = values;
		
		this.W = W;
		this.H = H;
		// Tile width for two columns with 60 pixels of total margin; for example, W = 1080 gives
		// (1080 - 60) / 2 = 510, and the row height below is 30% of that, 153.
		this.size = (W - 60) / 2;
		
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.equipskilllist, parent, false);
		
		FrameLayout FL_main = (FrameLayout)rowView.findViewById(R.id.equipskill_FL_main);
		FL_main.setLayoutParams(new LinearLayout.LayoutParams(size, (int)(size * 0.3f)));
		
		// Text scaling runs on the whole frame after its size is set and before any text is filled
		// in.
		GlobalFunction.ScaleAllTextView(getContext().getResources(), FL_main, W, H);
		TextView TV_star = (TextView) rowView.findViewById(R.id.equipskillList_TV_star);
		TextView TV_cap = (TextView) rowView.findViewById(R.id.equipskillList_TV_capacity);
		TextView TV_des =  (TextView) rowView.findViewById(R.id.equipskillList_TV_Description);		
		TextView TV_Ammo = (TextView)rowView.findViewById(R.id.equipskillList_TV_Ammo);
		TextView TV_name =  (TextView) rowView.findViewById(R.id.equipskillList_TV_name);
		ImageView IV_type = (ImageView) rowView.findViewById(R.id.equipskillList_IV_useType);
		TextView TV_type = (TextView) rowView.findViewById(R.id.equipskill_TV_equipType);
		TextView TV_fuel = (TextView) rowView.findViewById(R.id.equipskillList_TV_fuel);
		ImageView IV_img = (ImageView) rowView.findViewById(R.id.equipskillList_IV_img);
		
		if(ImageDAO.getByName(skills.get(position).getImg()) != null)
			IV_img.setImageBitmap(ImageDAO.getByName(skills.get(position).getImg()).getImg());
		else
			IV_img.setImageResource(R.drawable.noimage);
		TV_name.setText("" + skills.get(position).getName());
		// The quantity is shown in the ammo field with a Qty prefix.
		TV_Ammo.setText("Qty: " + skills.get(position).getQuantity());
		TV_star.setText("" + skills.get(position).getStar_lv());
		TV_cap.setText("" + skills.get(position).getWeight());
		TV_des.setText(skills.get(position).getDescription());
		IV_type.setBackgroundResource(skills.get(position).getSkillIconID());
		// These two values are the same for every row, whatever the item's own type or fuel.
		TV_type.setText("Addon");
		TV_fuel.setVisibility(View.VISIBLE);
		TV_fuel.setText("+0");

		
		
		return rowView;
	}
}
