/*
 * Shows skills as fixed-size tiles in a battle skill picker, masking those that cannot be chosen
 * and numbering those already chosen. Callers drive this state through the public pickable array
 * and multiSelectSeq list, or through setUnPickable, setPickWeaponOnly and reset, and then refresh
 * the list so getView redraws each tile from that state. Tile size comes from the width passed in,
 * with two tiles per row separated by three border gaps.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class SkillBattleArrayAdapter extends ArrayAdapter<Skill>
{
	@SuppressWarnings("unused")
	private final String TAG = "SkillBattleArrayAdapter";
	private final Context context;
	private final int W, H, size;
	private int borderGap;
	private ArrayList<Skill> skills;
	/**
	 * One flag per adapter position, sized once in the constructor from the initial list.
	 */
	public boolean[] pickable;
	/**
	 * Adapter positions in the order they were selected. A position's index here plus one is the
	 * number drawn on its tile.
	 */
	public ArrayList<Integer> multiSelectSeq;

	/**
	 * With W = 720, borderGap = (int) 21.6 = 21 and size = (720 − 63) / 2 = 328, which leaves room
	 * for two tiles and three gaps. Every skill starts pickable and the selection list starts
	 * empty.
	 */
	public SkillBattleArrayAdapter(Context context, ArrayList<Skill> obj, int W, int H)
	{
		super(context, R.layout.equipskilllist_2, obj);
		this.context = context;
		this.skills = obj;
		this.W = W;
		this.H = H;
		borderGap = (int) ((float) W * 0.03f);
		size = (W - borderGap * 3) / 2;
		pickable = new boolean[skills.size()];
		for (int i = 0; i < pickable.length; i++)
		{
			pickable[i] = true;
		}
		multiSelectSeq = new ArrayList<Integer>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated on every call and convertView is never reused. This is why the
		// order-number view added below never piles up across redraws.
		View rowView = inflater.inflate(R.layout.equipskilllist_2, parent, false);
		FrameLayout FLmain = (FrameLayout) rowView.findViewById(R.id.equipskill_FL_main);
		LinearLayout LLmain = (LinearLayout) rowView.findViewById(R.id.equipskill_LL_main);
		LinearLayout textContainer = (LinearLayout) rowView.findViewById(R.id.equipskill_LL_textContainer);

		// Scales the tile to width size, then scales its text using the full screen dimensions.
		GlobalFunction.ScaleDrawableW(LLmain, size, Gravity.CENTER);
		GlobalFunction.ScaleAllTextView(getContext().getResources(), LLmain, W, H);

		LLmain.setBackgroundResource(R.drawable.skill_bg);
		// The text container copies the tile's scaled size so an order number added to it centres
		// over the whole tile.
		textContainer.getLayoutParams().height = LLmain.getLayoutParams().height;
		textContainer.getLayoutParams().width = LLmain.getLayoutParams().width;
		textContainer.setPadding(borderGap * 2, 0, borderGap * 2, 0);
		TextView TVstar = (TextView) rowView.findViewById(R.id.equipskillList_TV_star);
		TextView TVcapacity = (TextView) rowView.findViewById(R.id.equipskillList_TV_capacity);
		TextView TVDescription = (TextView) rowView.findViewById(R.id.equipskillList_TV_Description);
		TextView TVname = (TextView) rowView.findViewById(R.id.equipskillList_TV_name);
		ImageView IVicon = (ImageView) rowView.findViewById(R.id.equipskillList_IV_useType);
		TextView TVfuel = (TextView) rowView.findViewById(R.id.equipskillList_TV_fuel);
		ImageView IVmain = (ImageView) rowView.findViewById(R.id.equipskillList_IV_img);
		LinearLayout LLammo = (LinearLayout) rowView.findViewById(R.id.equipskillList_LL_ammo);

		// Falls back to the noimage drawable when no image is registered under the skill's img
		// name.
		Image imghelper = ImageDAO.getByName(skills.get(position).getImg());

		if (imghelper != null)
		{
			imghelper = ImageDAO.getByName(skills.get(position).getImg());
			IVmain.setImageBitmap(imghelper.getImg());
		}
		else
			IVmain.setImageResource(R.drawable.noimage);

		LinearLayout LLammo2 = (LinearLayout) rowView.findViewById(R.id.equipskillList_LL_ammo);
		ImageView IVammoIcon = (ImageView) rowView.findViewById(R.id.equipskillList_IV_ammoicon);
		TextView TVammo = (TextView) rowView.findViewById(R.id.equipskillList_TV_ammo);

		FrameLayout FLmask = (FrameLayout) rowView.findViewById(R.id.equipskill_FL_mask);
		TextView TVreqLv = (TextView) rowView.findViewById(R.id.equipskill_TV_requireLv);
		FrameLayout FLshopinfo = (FrameLayout) rowView.findViewById(R.id.equipskillList_FL_shopinfo);

		// Child sizes are fractions of the tile width. With size 328 the main image is (int)(328 /
		// 4.5) = 72 and the star badge is 328 / 11 = 29.
		GlobalFunction.ScaleDrawableW(IVmain, (int) (((float) size / 4.5f)), Gravity.CENTER);
		GlobalFunction.ScaleDrawableW(TVstar, size / 11, Gravity.RIGHT | Gravity.TOP);
		TVstar.setGravity(Gravity.CENTER);
		GlobalFunction.ScaleDrawableW(LLammo2, (int) (((float) size / 4.6f)), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// The mask takes the tile's scaled size so it covers the whole tile when shown.
		FLmask.setLayoutParams(new FrameLayout.LayoutParams(LLmain.getLayoutParams().width, LLmain.getLayoutParams().height));

		TVname.setText(skills.get(position).getName() + "");
		// Selection is set so a long name can scroll inside a single-line text view.
		TVname.setSelected(true);

		TVstar.setText(skills.get(position).getStar_lv() + "");
		TVcapacity.setText(skills.get(position).getWeight() + "");
		TVDescription.setText(skills.get(position).getDescription());
		IVicon.setImageResource(skills.get(position).getSkillIconID());

		// In battle the fuel, capacity, required-level and ammo views are hidden, even though
		// capacity and the ammo text (MP use) are still filled in.
		TVfuel.setVisibility(View.INVISIBLE);
		TVcapacity.setVisibility(View.INVISIBLE);
		TVammo.setText(skills.get(position).getMp_use() + " ");
		TVreqLv.setVisibility(View.INVISIBLE);
		LLammo.setVisibility(View.INVISIBLE);
		IVammoIcon.setImageResource(R.drawable.ammo_42x42);

		// Unpickable and counter-attack skills are shown masked
		if (pickable[position] == false || skills.get(position).isCounterAttack())
		{
			FLmask.setVisibility(View.VISIBLE);
		}
		else
		{
			FLmask.setVisibility(View.INVISIBLE);
		}

		FLshopinfo.setVisibility(View.INVISIBLE);

		// Show the selection order number on selected skills
		for (int i = 0; i < multiSelectSeq.size(); i++)
		{
			if (multiSelectSeq.get(i) == position)
			{
				StrokeTextView num = new StrokeTextView(getContext());
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				num.setLayoutParams(para);
				num.setGravity(Gravity.CENTER);
				num.setText(i + 1 + "");
				num.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "arialbi.ttf"));
				// The text size follows the border gap, so the number scales with the screen
				// width.
				num.setTextSize(borderGap);
				num.setStrokeColor(Color.BLACK);
				num.setStrokeTextColor(Color.WHITE);
				num.setStrokeWidth((float) borderGap * 0.2f);
				textContainer.addView(num);
			}
		}
		return rowView;
	}

	public int getBorderGap()
	{
		return borderGap;
	}

	/**
	 * Only masks the tile. Callers must refresh the list for the change to show, and the index
	 * must lie within the size fixed at construction.
	 */
	public void setUnPickable(int index)
	{
		pickable[index] = false;
	}

	/**
	 * Rewrites every flag, undoing any earlier setUnPickable. The check is a substring test on the
	 * raw effect string, so "st05" or "st50" anywhere in it counts. A skill with a null
	 * skill_effect would throw here.
	 */
	public void setPickWeaponOnly()
	{
		for (int i = 0; i < skills.size(); i++)
		{
			if (skills.get(i).getSkill_effect().contains("st05") || skills.get(i).getSkill_effect().contains("st50"))
			{
				pickable[i] = true;
			}
			else
			{
				pickable[i] = false;
			}
		}
	}

	/**
	 * Makes every tile pickable again but leaves multiSelectSeq unchanged, so existing order
	 * numbers still show.
	 */
	public void reset()
	{
		for (int i = 0; i < pickable.length; i++)
		{
			pickable[i] = true;
		}
	}
}
