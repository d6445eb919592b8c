/*
 * Builds one status row per team card, inflating a fresh view on every getView call, so nothing
 * carries over from an earlier card. A filled slot shows its stats after initializeBattle, plus an
 * experience bar and stars. Each of its three buttons gets an OnButtonTouch that swaps the pressed
 * and normal images and, on a release inside the button, runs a Callable holding the row position.
 * That Callable goes through Skill, Equip or Stengthen to the listener, passing this adapter and
 * the position. An empty slot, card_id 0, gets the empty background with its contents hidden.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import com.nordator.WWII.HeroicEpoch.GlobalFunction.OnButtonTouch;

public class StatusUnitsArrayAdapter extends ArrayAdapter<Card> {
	private final String TAG = "StatusUnitsArrayAdapter";

	private final Context context;
	private ArrayList<Card> cards;
	private int ScreenWidth;
	Typeface tf;

	private int W;
	private int H;

	private ImageDAO imageDAO;

	public StatusUnitsArrayAdapter(Context context, ImageDAO imageDAO,
			ArrayList<Card> cards, int Screenwidth, int ScreenHeight) {
		super(context, R.layout.statuspage_unit_layout, cards);

		this.context = context;
		this.cards = cards;
		this.imageDAO = imageDAO;
		// Rows are 45 pixels narrower than the screen, while text scaling uses the full screen
		// size.
		ScreenWidth = Screenwidth - 45;
		W = Screenwidth;
		H = ScreenHeight;
		tf = Typeface.createFromAsset(getContext().getAssets(), "ariali.ttf");
	}

	@Override
	public View getView(int Index, View convertView, ViewGroup parent) {
		final int position = Index;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.statuspage_unit_layout,
				parent, false);
		final LinearLayout statusUnit_LL_Layout = (LinearLayout) view
				.findViewById(R.id.statusUnit_LL_Layout);
		Resources res = context.getResources();
		GlobalFunction.ScaleAllTextView(res, statusUnit_LL_Layout, W, H);
		final Button statusUnit_Btn_Change = (Button) view
				.findViewById(R.id.statusUnit_Btn_Change);
		final Button statusUnit_Btn_Equip = (Button) view
				.findViewById(R.id.statusUnit_Btn_Equip);
		final Button statusUnit_Btn_Strenghten = (Button) view
				.findViewById(R.id.statusUnit_Btn_Strenghten);
		final TextView statusUnit_TV_name = (TextView) view
				.findViewById(R.id.statusUnit_TV_name);
		final TextView statusUnit_TV_Lv = (TextView) view
				.findViewById(R.id.statusUnit_TV_Lv);
		final TextView statusUnit_TV_hp = (TextView) view
				.findViewById(R.id.statusUnit_TV_hp);
		final TextView statusUnit_TV_ammo = (TextView) view
				.findViewById(R.id.statusUnit_TV_ammo);

		final TextView statusUnit_TV_atk = (TextView) view
				.findViewById(R.id.statusUnit_TV_atk);
		final TextView statusUnit_TV_armor = (TextView) view
				.findViewById(R.id.statusUnit_TV_armor);
		final TextView statusUnit_TV_utilize = (TextView) view
				.findViewById(R.id.statusUnit_TV_utilize);
		final TextView statusUnit_TV_expLeft = (TextView) view
				.findViewById(R.id.statusUnit_TV_expLeft);
		final TextView statusUnit_TV_Leader = (TextView) view
				.findViewById(R.id.statusUnit_TV_Leader);
		final TextView statusUnit_TV_type = (TextView) view
				.findViewById(R.id.statusUnit_TV_type);
		final ImageView statusUnit_IV_img = (ImageView) view
				.findViewById(R.id.statusUnit_IV_img);
		final ImageView statusUnit_IV_expBar = (ImageView) view
				.findViewById(R.id.statusUnit_IV_expBar);
		final ImageView statusUnit_IV_country = (ImageView) view
				.findViewById(R.id.statusUnit_IV_country);

		final ImageView[] statusUnit_IV_star = new ImageView[6];
		for (int i = 0; i < 6; i++) {
			statusUnit_IV_star[i] = (ImageView) view
					.findViewById(GlobalFunction.getResId(
							"statusUnit_IV_star" + (i + 1), R.id.class));
		}
		final FrameLayout statusUnit_FL_expBar = (FrameLayout) view
				.findViewById(R.id.statusUnit_FL_expBar);

		final LinearLayout statusUnit_LL_Layout2 = (LinearLayout) view
				.findViewById(R.id.statusUnit_LL_Layout);
		// Row height is 0.17 of the row width, so a screen width of 1125 gives a 1080 by 183 row.
		statusUnit_LL_Layout2
				.setLayoutParams(new LinearLayout.LayoutParams(ScreenWidth,
						(int) (ScreenWidth * 0.17)));

		statusUnit_TV_Leader.setTypeface(tf);
		// Positions 0, 5, 10 and so on show the leader label, one per group of five.
		if (position % 5 != 0) {
			statusUnit_TV_Leader.setVisibility(View.INVISIBLE);
		} else {
			statusUnit_TV_Leader.setVisibility(View.VISIBLE);
		}

		Card DefaultCard = cards.get(position);

		// Runs for every row, empty slots included, before the card_id test; currentHP, currentMP
		// and battleArmor are read after it.
		DefaultCard.initializeBattle();

		if (DefaultCard.card_id != 0) {
			statusUnit_TV_name.setText(DefaultCard.name);

			statusUnit_TV_hp.setText(DefaultCard.currentHP + "");

			statusUnit_TV_ammo.setText(DefaultCard.currentMP + "");
			statusUnit_TV_atk.setText(DefaultCard.atk + "");
			statusUnit_TV_armor.setText(DefaultCard.battleArmor + "");
			statusUnit_TV_Lv.setText("Lv. " + DefaultCard.lv);
			if (DefaultCard.lv < DefaultCard.max_lv) {
				// Shows the experience still needed, BaseEXP minus EXP: 500 and 320 give 180; at
				// max_lv it shows Max Lv. instead.
				statusUnit_TV_expLeft.setText("Exp. to Lv up. "
						+ (DefaultCard.BaseEXP - DefaultCard.EXP));
			} else {
				statusUnit_TV_expLeft.setText("Max Lv. ");
			}

			// Expects an image row for the card_no of every filled card; unlike the team adapter,
			// there is no fallback when the lookup returns null.
			Bitmap img = ImageDAO.getByName(DefaultCard.card_no).getImg();
			BitmapDrawable bapView = new BitmapDrawable(img);
			statusUnit_IV_img.setBackground(bapView);
			ViewGroup.LayoutParams params = statusUnit_IV_expBar.getLayoutParams();
			// Scales the bar's layout width by EXP / BaseEXP, using float division so the ratio is
			// not truncated to 0: a width of 200 with 320 of 500 becomes 128.
			params.width = (int) (params.width * ((float) DefaultCard.EXP / DefaultCard.BaseEXP));
			statusUnit_IV_expBar.setLayoutParams(params);

			statusUnit_TV_type.setTypeface(tf);
			statusUnit_TV_type.setText(DefaultCard.getTypeName());

			// Indices run 0 to 5, so stars at index star_lv and above are hidden: star_lv 4 hides
			// indices 5 and 4 and leaves four stars, while star_lv 6 hides none.
			for (int i = 5; i >= DefaultCard.star_lv; i--) {
				statusUnit_IV_star[i].setVisibility(View.INVISIBLE);
			}

			statusUnit_IV_country.setImageResource(DefaultCard
					.getCountryDrawableID());

			// Each Callable stores this row's position, so the listener learns which row the
			// button belongs to.
			OnSkill skill = new OnSkill(position);
			statusUnit_Btn_Change
					.setOnTouchListener(new OnButtonTouch(
							R.drawable.button_skill,
							R.drawable.button_skill_touch, skill));
						
			OnEquip equip = new OnEquip(position);
			statusUnit_Btn_Equip.setOnTouchListener(new OnButtonTouch(R.drawable.button_equipment, R.drawable.button_equipment_touch, equip));
			
			OnStengthen stengthen = new OnStengthen(position);
			statusUnit_Btn_Strenghten.setOnTouchListener(new OnButtonTouch(R.drawable.button_strengthen, R.drawable.button_strengthen_touch, stengthen));

		} else {
			// Empty slot: the row keeps its size, but every field, bar, button and star is hidden.
			statusUnit_LL_Layout
					.setBackgroundResource(R.drawable.teampage_content_empty_layout2);
			statusUnit_TV_name.setVisibility(View.INVISIBLE);
			statusUnit_TV_hp.setVisibility(View.INVISIBLE);
			statusUnit_TV_ammo.setVisibility(View.INVISIBLE);
			statusUnit_TV_atk.setVisibility(View.INVISIBLE);
			statusUnit_TV_armor.setVisibility(View.INVISIBLE);
			statusUnit_TV_Lv.setVisibility(View.INVISIBLE);
			statusUnit_TV_expLeft.setVisibility(View.INVISIBLE);
			statusUnit_TV_utilize.setVisibility(View.INVISIBLE);
			statusUnit_TV_type.setVisibility(View.INVISIBLE);
			statusUnit_IV_img.setVisibility(View.INVISIBLE);
			statusUnit_IV_expBar.setVisibility(View.INVISIBLE);
			statusUnit_FL_expBar.setVisibility(View.INVISIBLE);
			statusUnit_Btn_Change.setVisibility(View.INVISIBLE);
			statusUnit_Btn_Equip.setVisibility(View.INVISIBLE);
			statusUnit_Btn_Strenghten.setVisibility(View.INVISIBLE);
			for (int i = 0; i < 6; i++) {
				statusUnit_IV_star[i].setVisibility(View.INVISIBLE);
			}
		}

		return view;
	}

	public static interface OnUnitEventListener {
		public void onUnitSkill(ArrayAdapter adapter, int position);

		public void onUnitEquip(ArrayAdapter adapter, int position);

		public void onUnitStengthen(ArrayAdapter adapter, int position);
	}

	private OnUnitEventListener unitEventListener;

	public void setUnitEventListener(OnUnitEventListener eventListener) {
		this.unitEventListener = eventListener;
	}

	/**
	 * Skill, Equip and Stengthen call the listener without a null check, so setUnitEventListener
	 * must run before any button is released.
	 */
	private Void Skill(int position) {
		this.unitEventListener.onUnitSkill(this, position);
		return null;
	}

	private Void Equip(int position) {
		this.unitEventListener.onUnitEquip(this, position);
		return null;
	}

	private Void Stengthen(int position) {
		this.unitEventListener.onUnitStengthen(this, position);
		return null;
	}

	// --------- Callbacks --------- //
	class OnSkill implements Callable<Void> {
		int currentSlot;

		OnSkill(int i) {
			currentSlot = i;
		}

		public Void call() throws Exception {
			Skill(currentSlot);
			return null;
		}
	}

	class OnEquip implements Callable<Void> {
		int currentSlot;

		OnEquip(int i) {
			currentSlot = i;
		}

		public Void call() throws Exception {
			Equip(currentSlot);
			return null;
		}
	}

	class OnStengthen implements Callable<Void> {
		int currentSlot;

		OnStengthen(int i) {
			currentSlot = i;
		}

		public Void call() throws Exception {
			Stengthen(currentSlot);
			return null;
		}
	}
}
