/*
 * Renders a player's commander skills as square grid cells for an Android list, either as an empty
 * placeholder box or as a filled skill card. The width W fixes the cell size once at construction,
 * and every getView call scales the inflated layout to that size. Skill data comes from the
 * CSkills list. Whether a card is masked comes from the separate equipped array, which callers can
 * swap at runtime through SetEquipped. SetNewSkillStr and SetEquipped both end with
 * notifyDataSetChanged so that visible rows are rebuilt with the new state.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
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

/**
 * Adapter over the same ArrayList the caller passes in, so changes the caller makes to that list
 * are seen on the next redraw.
 */
public class CommanderSkillArrayAdapter extends ArrayAdapter<Commander_Skill> {
	private final Context context;
	private ArrayList<Commander_Skill> CSkills;
	private final String TAG = "ItemStatusArrayAdapter";
	private String SkillStr;
	private int size;
	/**
	 * Horizontal margin around cells, 3% of W, also exposed through getBorderGap.
	 */
	private int borderGap;
	/**
	 * Indexed one behind the list: the card at list position p reads equipped[p - 1].
	 */
	private boolean[] equipped;
	private int W, H;

	public CommanderSkillArrayAdapter(Context context,
			ArrayList<Commander_Skill> CSkills, boolean[] equipped, int W, int H) {
		super(context, R.layout.commanderskilllist_2, CSkills);
		this.context = context;
		this.CSkills = CSkills;
		this.equipped = equipped;
		this.W = W;
		this.H = H;
		init(W, H);
	}

	/**
	 * The cell size leaves room for four gaps in a two-column row, e.g. W = 1000 gives borderGap
	 * 30 and size (1000 - 120) / 2 = 440.
	 */
	private void init(int W, int H) {
		borderGap = (int) (W * 0.03f);
		size = (int) ((W - (borderGap * 4.0f)) / 2.0f);
	}

	/**
	 * Stores the string and asks the list to rebuild all visible rows.
	 */
	public void SetNewSkillStr(String SkillStr) {
		this.SkillStr = SkillStr;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's array reference rather than a copy, then redraws so masks follow the new
	 * flags.
	 */
	public void SetEquipped(boolean equipped[]) {
		this.equipped = equipped;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so no state
		// carries over between rows.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView;

		// First No commander skill equipped
		if (CSkills.get(position).getId() == 0) {
			rowView = inflater.inflate(R.layout.emptylist, parent, false);
			FrameLayout FL_main = (FrameLayout) rowView
					.findViewById(R.id.emptyList_FL_main);
			GlobalFunction.ScaleDrawableW(FL_main, size, Gravity.CENTER);
			GlobalFunction.ScaleAllTextView(this.getContext().getResources(),
					FL_main, W, H);

			FL_main.setBackgroundResource(R.drawable.empty_box);
		} else {
			rowView = inflater.inflate(R.layout.commanderskilllist_2, parent,
					false);
			LinearLayout LL_main = (LinearLayout) rowView
					.findViewById(R.id.equipCS_LL_main);
			GlobalFunction.ScaleDrawableW(LL_main, size, Gravity.CENTER);
			GlobalFunction.ScaleAllTextView(this.getContext().getResources(),
					LL_main, W, H);
			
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
			TextView Instock = (TextView) rowView
					.findViewById(R.id.equipCSList_TV_Instock);
			LinearLayout LL_Instock = (LinearLayout) rowView
					.findViewById(R.id.equipCSList_LL_Instock);
			FrameLayout FL_Mask = (FrameLayout) rowView
					.findViewById(R.id.equipCS_FL_mask);
			TextView TV_inUse = (TextView) rowView
					.findViewById(R.id.equipCS_TV_inUse);

			LL_main.setBackgroundResource(R.drawable.csl_bg);
			// The icon is a fraction of the cell width, e.g. 440 / 4.5 gives 97 px.
			float imgScale = 4.5f;
			GlobalFunction
					.ScaleDrawableW(IC_img, (int) (size / imgScale),
							Gravity.CENTER);
			// The star badge is pinned top-right at size / 11, e.g. 440 / 11 = 40 px.
			GlobalFunction.ScaleDrawableW(star, size / 11, Gravity.RIGHT
					| Gravity.TOP);
			GlobalFunction.ScaleDrawableW(FL_Mask, size, Gravity.CENTER);
			star.setGravity(Gravity.CENTER);

			IC_img.setImageBitmap(ImageDAO
					.getByName(CSkills.get(position).getImg()).getImg());

			name.setText("" + CSkills.get(position).getName());
			// Selecting the name and description lets long text marquee if the layout enables it.
			name.setSelected(true);
			star.setText("" + CSkills.get(position).getStar_lv());
			Description.setText(CSkills.get(position).getDescription());
			Description.setSelected(true);

			Fuel_upkeep.setVisibility(View.VISIBLE);
			Fuel_upkeep.setText("0");
			LL_Coin.setVisibility(View.INVISIBLE);
			LL_Instock.setVisibility(View.INVISIBLE);
			// The Instock text view is reused to show CP cost and morale needed as two coloured
			// HTML spans separated by an em space.
			Spanned costText = Html
					.fromHtml("<Font color = #e7a800> CP : "
							+ CSkills.get(position).getCp_use()
							+ "</font>&emsp;<Font color = #00d8e5>Morale : "
							+ CSkills.get(position).getMorale_need() + "</font>");
			Instock.setText(costText);
			// The font size tracks the cell width, e.g. 440 * 0.015 = 6.6.
			Instock.setTextSize(size * 0.015f);

			TV_inUse.setVisibility(View.INVISIBLE);
			// Requires a skill card never to sit at position 0; the list is expected to start with
			// the id-0 empty entry, so equipped needs one fewer element than the list.
			if (equipped[position - 1])
				FL_Mask.setVisibility(View.VISIBLE);
			else
				FL_Mask.setVisibility(View.INVISIBLE);
		}
		return rowView;
	}

	public int getBorderGap() {
		return borderGap;
	}
}
