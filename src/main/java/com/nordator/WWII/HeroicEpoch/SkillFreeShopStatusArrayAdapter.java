/*
 * Renders skill rows for a shop list by reusing the row that SkillStatusArrayAdapter builds and
 * then switching it into shop mode. The parent fills name, stats, icons and price and hides the
 * shop info panel. getView here shows that panel and the coin block again, swaps the background,
 * and writes an in-stock count. The count comes from a second list of SkillFree entries matched by
 * skill number, so the displayed skills and the stock list can differ in length and order.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SkillFreeShopStatusArrayAdapter extends SkillStatusArrayAdapter{
	private final String TAG = "SkillFreeArrayAdapter";
	/**
	 * Same list object that is passed to the parent constructor, so position indexes line up with
	 * the parent's rows.
	 */
	protected ArrayList<Skill> skills;
	/**
	 * Stock source, searched by skill number for each row; a skill with no entry here shows a
	 * quantity of 0.
	 */
	private ArrayList<SkillFree> skillFrees;
	
	public SkillFreeShopStatusArrayAdapter(Context context, ArrayList<Skill> values, ArrayList<SkillFree> free, int W, int H) {	
		super(context, values, W, H);
		skills = values;
		this.skillFrees = free;
			
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates a fresh row and fills every common field, so only the shop-specific
		// differences are applied below.
		View rowView = super.getView(position, convertView, parent);
		LinearLayout LL_main = (LinearLayout) rowView.findViewById(R.id.equipskill_LL_main);

		// Replaces whichever background the parent chose, including the one it sets for equip type
		// 1, so every shop row gets the same background.
		LL_main.setBackgroundResource(R.drawable.equip_skill_bg);

		LinearLayout LL_Coin = (LinearLayout)rowView.findViewById(R.id.equipskillList_LL_Coin);
		TextView TV_price = (TextView)rowView.findViewById(R.id.equipskillList_TV_price);
		TextView TV_Instock = (TextView)rowView.findViewById(R.id.equipskillList_TV_Instock);
		LinearLayout LL_Instock = (LinearLayout)rowView.findViewById(R.id.equipskillList_LL_Instock);
		FrameLayout FL_ShopInfo = (FrameLayout)rowView.findViewById(R.id.equipskillList_FL_shopinfo);

		// The parent always sets this panel INVISIBLE, so it must be made visible after the super
		// call or no quantity or price would appear.
		FL_ShopInfo.setVisibility(View.VISIBLE);
		LL_Coin.setVisibility(View.VISIBLE);
		// Looks up stock by the row's skill number; for example, a skill absent from skillFrees
		// gives "Qty: 0".
		TV_Instock.setText("Qty: " + getStockQty(skills.get(position).getSkill_no()));
		TV_price.setText("" + skills.get(position).getBuyprice());
		

		
		return rowView;
	}
	
	private void startAnimate(LinearLayout LL_Coin, LinearLayout LL_Instock){
		AlphaAnimation anim1 = new AlphaAnimation(1.0f, 1.0f);
		AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f);
		AlphaAnimation anim3 = new AlphaAnimation(0.0f, 0.0f);
		AlphaAnimation anim4 = new AlphaAnimation(0.0f, 1.0f);
		AlphaAnimation sanim1 = new AlphaAnimation(0.0f, 0.0f);
		AlphaAnimation sanim2 = new AlphaAnimation(0.0f, 1.0f);
		AlphaAnimation sanim3 = new AlphaAnimation(1.0f, 1.0f);
		AlphaAnimation sanim4 = new AlphaAnimation(1.0f, 0.0f);



		LinearInterpolator interplator = new LinearInterpolator();
		anim2.setInterpolator(interplator);
		anim4.setInterpolator(interplator);
		anim1.setDuration(1000);
		anim2.setDuration(1000);
		anim3.setDuration(1000);
		anim4.setDuration(1000);
		
		sanim2.setInterpolator(interplator);
		sanim4.setInterpolator(interplator);
		sanim1.setDuration(1000);
		sanim2.setDuration(1000);
		sanim3.setDuration(1000);
		sanim4.setDuration(1000);

		
		
		anim1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Coin.startAnimation(anim2);
				
			}
		});
		
		anim2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Coin.startAnimation(anim3);
				
			}
		});
		
		anim3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Coin.startAnimation(anim4);
				
			}
		});
		
		anim4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Coin.startAnimation(anim1);
				
			}
		});
		
		
		
		sanim1.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Instock.startAnimation(sanim2);
				
			}
		});
		
		sanim2.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Instock.startAnimation(sanim3);
				
			}
		});
		
		sanim3.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Instock.startAnimation(sanim4);
				
			}
		});
		
		sanim4.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				LL_Instock.startAnimation(sanim1);
				
			}
		});
		
		
		
		LL_Coin.startAnimation(anim1);
		LL_Instock.startAnimation(sanim1);
		
		
	}
	
	
	/**
	 * Linear scan over skillFrees that keeps the quantity of the last entry whose skill number
	 * equals skillID, returning 0 when none match. With entries (A,3), (B,5), (A,7), a lookup of A
	 * returns 7, so duplicates resolve to the later entry rather than being summed.
	 */
	public int getStockQty(String skillID){
		int stock = 0;
		for(int i=0; i<skillFrees.size(); i++){
			// equals is called on the stored skill number, so a null skillID simply never matches.
			if(skillFrees.get(i).getSkill_no().equals(skillID))
				stock = skillFrees.get(i).getQuantity();
		}
		
		return stock;
	}
}
