/*
 * Base adapter that turns Skill objects into tiles for a two-column grid. init derives a border
 * gap and a tile width from the screen width. getView inflates equipskilllist_2, scales the tile
 * and its parts from that width, then fills names, stats and icons. Skills with equip type 1 get
 * their own background and lose the fuel and weight rows; when not usable they are also covered by
 * a mask showing the required level. Subclasses call super.getView and then change visibility and
 * backgrounds, so the defaults set here, such as the hidden shop panel, are what they override.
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
import java.util.List;

public class SkillStatusArrayAdapter extends ArrayAdapter<Skill>{
	private final String TAG = "SkillArrayAdapter";
	/**
	 * The same list object handed to ArrayAdapter, so addSkill and removeSkill change what the
	 * adapter displays.
	 */
	public ArrayList<Skill> skills;
	protected final Context context;
	private List<String> values;
	
	protected int W;
	protected int H;
	protected int size;
	protected int borderGap;
	
	/**
	 * Only the five-argument constructor sets this; when true, the ammo block is hidden in every
	 * row.
	 */
	private boolean hideQuantity = false;
	
	public SkillStatusArrayAdapter(Context context, ArrayList<Skill> values, int W, int H) {	
		super(context, R.layout.equipskilllist_2, values);
		this.skills = values;
		this.context = context;
		
		init(W, H);
		
		
	}
	
	public SkillStatusArrayAdapter(Context context, ArrayList<Skill> values, int W, int H, boolean hideAmmo) {
		super(context, R.layout.equipskilllist_2, values);
		this.skills = values;
		this.context = context;
		this.hideQuantity = hideAmmo;
		
		init(W, H);
	}
	
	/**
	 * borderGap is 3% of W, truncated, and size fits two tiles between three gaps; for example, W
	 * = 1080 gives borderGap 32 and size (1080 - 96) / 2 = 492.
	 */
	private void init(int W, int H){
		this.W = W;
		this.H = H;
		this.borderGap = (int)(this.W * (float)0.03);
		this.size = (this.W - 3 * borderGap) / 2;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.equipskilllist_2, parent, false);
		
		LinearLayout LL_main = (LinearLayout)rowView.findViewById(R.id.equipskill_LL_main);
		
		GlobalFunction.ScaleDrawableW(LL_main, size, Gravity.CENTER);
		GlobalFunction.ScaleAllTextView(getContext().getResources(), LL_main, W, H);
		
		LL_main.setBackgroundResource(R.drawable.skill_bg);
		
		FrameLayout FL_Mask = (FrameLayout)rowView.findViewById(R.id.equipskill_FL_mask);
		TextView TV_req = (TextView)rowView.findViewById(R.id.equipskill_TV_requireLv);
		TextView TV_star = (TextView) rowView.findViewById(R.id.equipskillList_TV_star);
		TextView TV_cap = (TextView) rowView.findViewById(R.id.equipskillList_TV_capacity);
		TextView TV_des =  (TextView) rowView.findViewById(R.id.equipskillList_TV_Description);
		TextView TV_name =  (TextView) rowView.findViewById(R.id.equipskillList_TV_name);
		ImageView IV_type = (ImageView) rowView.findViewById(R.id.equipskillList_IV_useType);
		TextView TV_fuel = (TextView) rowView.findViewById(R.id.equipskillList_TV_fuel);
		LinearLayout LL_Coin = (LinearLayout)rowView.findViewById(R.id.equipskillList_LL_Coin);
		TextView TV_price = (TextView)rowView.findViewById(R.id.equipskillList_TV_price);
		ImageView IV_coinicon = (ImageView)rowView.findViewById(R.id.equipskillList_IV_coinicon);
		ImageView IV_img = (ImageView) rowView.findViewById(R.id.equipskillList_IV_img);
		ImageView IV_fuel = (ImageView) rowView.findViewById(R.id.equipskillList_IV_fuelIcon);
		ImageView IV_weight = (ImageView) rowView.findViewById(R.id.equipskillList_IV_weightIcon);
		ImageView IV_ammo = (ImageView)rowView.findViewById(R.id.equipskillList_IV_ammoicon);
		LinearLayout LL_ammo = (LinearLayout)rowView.findViewById(R.id.equipskillList_LL_ammo);
		TextView TV_Ammo = (TextView)rowView.findViewById(R.id.equipskillList_TV_ammo);
		TextView TV_Instock = (TextView)rowView.findViewById(R.id.equipskillList_TV_Instock);
		FrameLayout FL_ShopInfo = (FrameLayout)rowView.findViewById(R.id.equipskillList_FL_shopinfo);
		
		// Reads LL_main's layout size after it has been scaled above, so the mask covers exactly
		// the tile.
		FL_Mask.setLayoutParams(new FrameLayout.LayoutParams(LL_main.getLayoutParams().width, LL_main.getLayoutParams().height, Gravity.CENTER));
		
		// Parts are sized as fractions of the tile width; with size 492 the image is 109, the star
		// badge 44 and the ammo block 106 pixels.
		GlobalFunction.ScaleDrawableW(IV_img, (int)(size/(float)4.5), Gravity.CENTER);
		GlobalFunction.ScaleDrawableW(TV_star, size/11, Gravity.RIGHT|Gravity.TOP);
		TV_star.setGravity(Gravity.CENTER);

		GlobalFunction.ScaleDrawableW(LL_ammo, (int)(size/(float)4.6), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		
		// Only equip type 1 sets the mask; for other types its visibility is left as inflated.
		if(skills.get(position).getEquip_type() == 1){
			LL_main.setBackgroundResource(R.drawable.fixskill_bg);
			((View)IV_fuel.getParent()).setVisibility(View.INVISIBLE);
			((View)IV_weight.getParent()).setVisibility(View.INVISIBLE);
			if(skills.get(position).isUsable())
				FL_Mask.setVisibility(View.INVISIBLE);
			else{
				FL_Mask.setVisibility(View.VISIBLE);
				TV_req.setText("Require Lv. " + skills.get(position).getUseLv());
			}
		}
		
		// Falls back to a placeholder image when no image is stored under the skill's image name.
		if(ImageDAO.getByName(skills.get(position).getImg()) != null)
			IV_img.setImageBitmap(ImageDAO.getByName(skills.get(position).getImg()).getImg());
		else
			IV_img.setImageResource(R.drawable.noimage);
		
		IV_coinicon.setImageResource(R.drawable.coin_icon);
		IV_fuel.setImageResource(R.drawable.fuel_icon);
		IV_weight.setImageResource(R.drawable.weight_icon);
		IV_ammo.setImageResource(R.drawable.ammo_42x42);

		TV_name.setText("" + skills.get(position).getName());
		// Selecting the TextView lets a marquee-ellipsized label scroll without having focus.
		TV_name.setSelected(true);
		TV_star.setText("" + skills.get(position).getStar_lv());
		TV_cap.setText("" + skills.get(position).getWeight());
		TV_des.setText(skills.get(position).getDescription());
		TV_des.setSelected(true);
		IV_type.setImageResource(skills.get(position).getSkillIconID());
		TV_fuel.setVisibility(View.VISIBLE);
		TV_fuel.setText("" + skills.get(position).getFuel());
		// Hidden by default; the shop subclasses make it visible again.
		FL_ShopInfo.setVisibility(View.INVISIBLE);
		TV_price.setText("" + skills.get(position).getBuyprice());
		// The ammo field shows the skill's mp_use value.
		TV_Ammo.setText(skills.get(position).getMp_use() + " ");
		
		if(hideQuantity){
			LL_ammo.setVisibility(View.INVISIBLE);
		}
		
		return rowView;
	}
	
	public int getBorderGap(){
		return borderGap;
	}
	
	public void addSkill(SkillFree item){
		skills.add(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes the first element equal to item and refreshes the list, even when nothing was
	 * removed.
	 */
	public void removeSkill(Skill item){
		skills.remove(item);	
		notifyDataSetChanged();
	}
	
}
