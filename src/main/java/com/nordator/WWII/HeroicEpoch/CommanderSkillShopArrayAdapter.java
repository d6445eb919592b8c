/*
 * Shows commander skills as shop cards with a coin price and a stock count. Each card uses the
 * same layout as the equipment list. Buy price and picture come from the CSkills list. The "Qty"
 * line is looked up by skill number in a second inStock list, which only the five-argument
 * constructor supplies; the four-argument one starts it empty, so every row shows "Qty: 0". Cell
 * size is fixed once from W, and every getView inflates and scales a new row. A subclass reuses
 * this row building through the protected size field and super.getView.
 * startAnimate holds a self-repeating fade loop that swaps a coin panel and a stock panel.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CommanderSkillShopArrayAdapter extends
		ArrayAdapter<Commander_Skill> {
	private final Context context;
	/**
	 * CSkills drives the rows; inStock is only searched by getStockQty.
	 */
	private ArrayList<Commander_Skill> CSkills, inStock;
	private final String TAG = "CSShopArrayAdapter";
	/**
	 * Protected so the sell subclass can rescale its rows to the same cell width.
	 */
	protected int size;
	private int borderGap, W, H;
	/**
	 * Reassigned on every getView call, so it refers to the main layout of the most recently built
	 * row.
	 */
	protected LinearLayout LL_main;

	/**
	 * Starts inStock empty, so getStockQty, which getView calls for every row, finds no stock.
	 */
	public CommanderSkillShopArrayAdapter(Context context,
			ArrayList<Commander_Skill> CSkills, int W, int H) {
		super(context, R.layout.commanderskilllist_2, CSkills);
		this.CSkills = CSkills;
		this.inStock = new ArrayList<Commander_Skill>();
		this.context = context;
		this.W = W;
		this.H = H;
		init(W, H);
	}

	public CommanderSkillShopArrayAdapter(Context context,
			ArrayList<Commander_Skill> CSkill, ArrayList<Commander_Skill> inStock, int W, int H) {
		super(context, R.layout.commanderskilllist_2, CSkill);
		this.CSkills = CSkill;
		this.inStock = inStock;
		this.context = context;
		this.W = W;
		this.H = H;
		init(W, H);
	}

	/**
	 * Allows three gaps in a two-column row, e.g. W = 1000 gives borderGap 30 and size (1000 - 90)
	 * / 2 = 455.
	 */
	private void init(int W, int H) {
		borderGap = (int) (W * 0.03f);
		size = (W - (borderGap * 3)) / 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated per call, so nothing from a recycled convertView has to be reset.
		View rowView = inflater.inflate(R.layout.commanderskilllist_2, parent,
				false);
		LL_main = (LinearLayout) rowView.findViewById(R.id.equipCS_LL_main);
		GlobalFunction.ScaleDrawableW(LL_main, size, Gravity.CENTER);
		GlobalFunction.ScaleAllTextView(this.getContext().getResources(),
				LL_main, W, H);
		FrameLayout FL_mask = (FrameLayout) rowView
				.findViewById(R.id.equipCS_FL_mask);
		FL_mask.getLayoutParams().height = LL_main.getHeight();
		FL_mask.getLayoutParams().width = LL_main.getWidth();

		TextView star = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_star);
		TextView capacity = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_capacity);
		TextView Description = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_Description);
		TextView name = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_name);
		ImageView useType = (ImageView) rowView
				.findViewById(R.id.equipCSList_IV_useType);
		TextView Fuel_upkeep = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_fuel);
		LinearLayout LL_Coin = (LinearLayout) rowView
				.findViewById(R.id.equipCSList_LL_Coin);
		TextView Price = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_price);
		ImageView IV_coin = (ImageView) rowView
				.findViewById(R.id.equipCSList_IV_coinicon);
		ImageView IC_img = (ImageView) rowView
				.findViewById(R.id.equipCSList_IV_img);
		ImageView IV_fuel = (ImageView) rowView
				.findViewById(R.id.equipCSList_IV_fuelIcon);
		ImageView IV_weight = (ImageView) rowView
				.findViewById(R.id.equipCSList_IV_weightIcon);
		TextView inStock = (TextView) rowView
				.findViewById(R.id.equipCSList_TV_Instock);
		LinearLayout LL_Instock = (LinearLayout) rowView
				.findViewById(R.id.equipCSList_LL_Instock);
		TextView TV_inUse = (TextView) rowView
				.findViewById(R.id.equipCS_TV_inUse);

		// Icon width is size / 4.5, e.g. 455 / 4.5 gives 101 px.
		float imgScale = 4.5f;
		GlobalFunction
				.ScaleDrawableW(IC_img, (int) (size / imgScale),
						Gravity.CENTER);
		// The star badge is size / 11 wide, e.g. 455 / 11 = 41 px, anchored top-right.
		GlobalFunction.ScaleDrawableW(star, size / 11, Gravity.RIGHT
				| Gravity.TOP);

		star.setGravity(Gravity.CENTER);
		if (ImageDAO.getByName(CSkills.get(position).getImg()) != null)
			IC_img.setImageBitmap(ImageDAO.getByName(
					CSkills.get(position).getImg()).getImg());
		else
			IC_img.setImageResource(R.drawable.noimage);
		// Unlike the equipment list, the coin panel is shown here with the skill's buy price.
		IV_coin.setImageResource(R.drawable.coin_icon);

		name.setText("" + CSkills.get(position).getName());
		name.setSelected(true);
		star.setText("" + CSkills.get(position).getStar_lv());
		Description.setText(CSkills.get(position).getDescription());
		Description.setSelected(true);

		Fuel_upkeep.setVisibility(View.VISIBLE);
		Fuel_upkeep.setText("0");

		LL_Coin.setVisibility(View.VISIBLE);
		Price.setText("" + CSkills.get(position).getBuy_price());
		// Stock is matched by skill_no, not by list position, so the two lists may have different
		// order and length.
		inStock.setText("Qty: " + getStockQty(CSkills.get(position).getSkill_no()));

		// The "in use" label stays hidden in the shop; subclasses may show it again.
		TV_inUse.setVisibility(View.INVISIBLE);
		return rowView;
	}

	/**
	 * Runs two endless four-step cycles of one second each, where every animation's end starts the
	 * next one. The coin panel holds visible, fades out, holds hidden, then fades in. The stock
	 * panel does the opposite at the same moments, so the two panels swap every two seconds.
	 */
	private void startAnimate(LinearLayout LLCoin, LinearLayout LLStock) {
		final LinearLayout coinLayout = LLCoin , stockLayout = LLStock;
		// AlphaAnimation(1, 1) and (0, 0) are one-second holds; only the fading steps get a linear
		// interpolator.
		final AlphaAnimation coinAnim1 = new AlphaAnimation(1, 1);
		final AlphaAnimation coinAnim2 = new AlphaAnimation(1, 0);
		final AlphaAnimation coinAnim3 = new AlphaAnimation(0, 0);
		final AlphaAnimation coinAnim4 = new AlphaAnimation(0, 1);

		final AlphaAnimation stockAnim1 = new AlphaAnimation(0, 0);
		final AlphaAnimation stockAnim2 = new AlphaAnimation(0, 1);
		final AlphaAnimation stockAnim3 = new AlphaAnimation(1, 1);
		final AlphaAnimation stockAnim4 = new AlphaAnimation(1, 0);
		
		coinAnim2.setInterpolator(new LinearInterpolator());
		coinAnim4.setInterpolator(new LinearInterpolator());

		coinAnim1.setDuration(1000);
		coinAnim2.setDuration(1000);
		coinAnim3.setDuration(1000);
		coinAnim4.setDuration(1000);
		
		stockAnim2.setInterpolator(new LinearInterpolator());
		stockAnim4.setInterpolator(new LinearInterpolator());

		stockAnim1.setDuration(1000);
		stockAnim2.setDuration(1000);
		stockAnim3.setDuration(1000);
		stockAnim4.setDuration(1000);

		coinAnim1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				coinLayout.startAnimation(coinAnim2);
			}
		});
		
		coinAnim2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				coinLayout.startAnimation(coinAnim3);
			}
		});
		
		coinAnim3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				coinLayout.startAnimation(coinAnim4);
			}
		});

		coinAnim4.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Closes the loop back to the first step, so the cycle only stops if the view's
				// animation is cleared.
				coinLayout.startAnimation(coinAnim1);
			}
		});
		
		stockAnim1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stockLayout.startAnimation(stockAnim2);
			}
		});
		
		stockAnim2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stockLayout.startAnimation(stockAnim3);
			}
		});
		stockAnim3.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stockLayout.startAnimation(stockAnim4);
			}
		});
		stockAnim4.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				stockLayout.startAnimation(stockAnim1);
			}
		});

		// Both chains start together, which keeps them in opposite phase.
		coinLayout.startAnimation(coinAnim1);
		stockLayout.startAnimation(stockAnim1);
		
	}

	public int getBorderGap() {
		return borderGap;
	}
	
	
	/**
	 * Scans the whole inStock list and keeps the quantity of the last entry whose skill_no
	 * matches; it returns 0 when nothing matches or the list is empty.
	 */
	public int getStockQty(String skill_no){
		int qty = 0;
		for(int i=0;i<inStock.size();i++){
			// Uses equals on the stored skill number, so entries with a null skill_no would throw
			// here.
			if(inStock.get(i).getSkill_no().equals(skill_no)){
				qty = inStock.get(i).getQuantity();
			}
		}
		return qty;
	}
}
