/*
 * Renders team slots as card tiles in groups of five, recycling each inflated view through a
 * ViewHolder kept in its tag. getView fills a tile from the card at its index: a nonzero card_id
 * shows the card's details, and 0 shows an add background. The selected array drives a selection
 * mode: all true means not selecting, and setSelected leaves one slot true, masking the others and
 * giving only that slot a detail button. For drag and drop, setDraggedIndex must be called with
 * the source slot first; the drop then sends both positions, taken within their group of five, to
 * the listener.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.DragEvent;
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

public class StatusTeamUnitsArrayAdapter extends ArrayAdapter<Card> {
	private final String TAG = "StatusUnitsArrayAdapter";

	private final Context context;
	private ArrayList<Card> cards;
	private int CardWidth;
	private int width;
	private int height;
	private int DraggedIndex = 0;
	private int slotCount = 25;
	Typeface tf;

	/**
	 * getView reads selected[Index], so every index shown must be below slotCount, 25.
	 */
	public boolean selected[];

	public StatusTeamUnitsArrayAdapter(Context context,
			ArrayList<Card> cards, int W, int H) {
		super(context, R.layout.teamcardlist, cards);

		this.context = context;
		this.cards = cards;
		// Each tile takes one fifth of the given width; W = 1080 gives CardWidth 216.
		CardWidth = (int) (W * 0.2F);
		width = W;
		height = H;
		tf = Typeface.createFromAsset(getContext().getAssets(), "ariali.ttf");
		selected = new boolean[slotCount];
		for (int i = 0; i < slotCount; i++) {
			selected[i] = true;
		}
	}

	// ViewHolder for better performance and cache general Ui element for
	// changing later
	protected ViewHolder holder = null;

	/**
	 * Built once per inflated view. It scales text to one fifth of W and sizes the main layout to
	 * that width, using the height-to-width ratio of the background bitmap.
	 */
	public static class ViewHolder {
		// General UI
		public LinearLayout team_LL_mainLayout;
		public int W;
		public int H;

		public ViewHolder(Context context, View globalView, int W, int H) {
			team_LL_mainLayout = (LinearLayout) globalView
					.findViewById(R.id.team_LL_mainLayout);

			// Scale all TextViews inside the main layout
			Resources myResources = context.getResources();
			GlobalFunction.ScaleAllTextView(myResources, team_LL_mainLayout,
					W / 5, H);

			// Scale Img Size
			LinearLayout rLayout = (LinearLayout) globalView
					.findViewById(R.id.team_LL_bg);
			Drawable d = rLayout.getBackground();
			// The team_LL_bg background must be a BitmapDrawable, or this cast throws.
			Bitmap dbitmap = ((BitmapDrawable) d).getBitmap();
			int bw = dbitmap.getWidth();
			int bh = dbitmap.getHeight();
			// Adds 1/19 of the height, so bh 380 becomes 400; with bw 300 and W 1080, the layout
			// is 216 wide and (400/300)*216 = 288 high.
			bh = bh + (int) (bh * 0.05263158F); // Background Layout is more
												// than img single cell

			team_LL_mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
					W / 5, (int) (((float) bh / bw) * (W / 5))));

		}
	}

	@Override
	public View getView(final int Index, View convertView, ViewGroup parent) {
		View view = convertView;
		holder = null;

		if (view == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.teamcardlist, null);

			holder = new ViewHolder(context, view, width, height);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Set on every call, because a recycled view would otherwise keep a listener bound to the
		// index it showed before. Positions are reduced modulo 5, so dragging slot 12 onto slot 7
		// reports onSetTeam(2, 2).
		holder.team_LL_mainLayout.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				if (event.getAction() == DragEvent.ACTION_DROP) {
					onSetTeam(DraggedIndex % 5, Index % 5);
				}
				return true;
			}
		});

		final LinearLayout team_LL_Card = (LinearLayout) view
				.findViewById(R.id.team_LL_Card);
		final ImageView team_IV_cardcountry = (ImageView) view
				.findViewById(R.id.team_IV_cardcountry);
		final TextView team_TV_cardname = (TextView) view
				.findViewById(R.id.team_TV_cardname);
		final TextView team_TV_cardLV = (TextView) view
				.findViewById(R.id.team_TV_cardLV);
		final ImageView team_IV_cardImg = (ImageView) view
				.findViewById(R.id.team_IV_cardImg);
		final LinearLayout team_LL_card_bg = (LinearLayout) view
				.findViewById(R.id.team_LL_card_bg);
		final TextView team_TV_Leader = (TextView) view
				.findViewById(R.id.team_TV_Leader);
		final ImageView team_IV_fuelicon = (ImageView) view
				.findViewById(R.id.team_IV_fuelicon);
		final TextView team_TV_fuelRqquired = (TextView) view
				.findViewById(R.id.team_TV_fuelRqquired);

		// Scale country flag
		GlobalFunction.ScaleDrawableW(team_IV_cardcountry, CardWidth / 10);
		((LinearLayout.LayoutParams) team_IV_cardcountry.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		if (cards.get(Index).card_id != 0) {
			// Show card
			team_IV_cardcountry.setVisibility(View.VISIBLE);
			team_TV_cardname.setVisibility(View.VISIBLE);
			team_TV_cardLV.setVisibility(View.VISIBLE);
			team_IV_cardImg.setVisibility(View.VISIBLE);
			team_LL_card_bg.setVisibility(View.VISIBLE);
			team_IV_fuelicon.setVisibility(View.VISIBLE);
			team_TV_fuelRqquired.setVisibility(View.VISIBLE);
			// All six stars are shown first because a recycled view may still have stars hidden
			// for a lower-starred card; the loop further down hides the surplus.
			for (int i = 6; i > 0; i--) {
				((ImageView) view.findViewById(GlobalFunction.getResId("team_IV_cardStar" + i, R.id.class)))
						.setVisibility(View.VISIBLE);
			}

			// Edit Country flag
			team_IV_cardcountry
					.setBackgroundResource(cards.get(Index).getCountryDrawableID());

			// Edit name
			team_TV_cardname.setText(cards.get(Index).name);

			// Edit lv
			team_TV_cardLV.setText("LV. " + cards.get(Index).lv + "/"
					+ cards.get(Index).max_lv);

			// Edit Img
			if (ImageDAO.getByName(cards.get(Index).card_no) != null) {
				BitmapDrawable img_d = new BitmapDrawable(context.getResources(),
						ImageDAO.getByName(cards.get(Index).card_no).getImg());
				team_IV_cardImg.setBackground(img_d);
			} else {
				team_IV_cardImg.setBackgroundResource(R.drawable.noimage);
			}
			GlobalFunction.ScaleDrawableWFrameLayout(team_IV_cardImg,
					CardWidth - 20);

			// Edit Illustration
			int maxHeap = (int) (Runtime.getRuntime().maxMemory() / 1024l / 1024l);
			int inSampleSize = 1;
			if (maxHeap < 260) {
				inSampleSize = 2;
			}
			BitmapDrawable bg_d = new BitmapDrawable(context.getResources(), cards.get(Index).getBackgroundLiteDrawableIDx2(inSampleSize));
			team_LL_card_bg.setBackground(bg_d);

			// Edit background
			int bgID = GlobalFunction.getResourceID(context, "team_cardbg_s"
					+ cards.get(Index).star_lv);
			team_LL_Card.setBackgroundResource(bgID);

			// Edit stars
			for (int i = 6; i > cards.get(Index).star_lv; i--) {
				((ImageView) view.findViewById(GlobalFunction.getResId("team_IV_cardStar" + i, R.id.class)))
						.setVisibility(View.INVISIBLE);
			}

			// Leader
			if (Index % 5 != 0) {
				team_TV_Leader.setVisibility(View.INVISIBLE);
			} else {
				team_TV_Leader.setVisibility(View.VISIBLE);
			}

			// fuel
			team_IV_fuelicon.setImageResource(R.drawable.fuel2_icon);
			team_TV_fuelRqquired.setText(cards.get(Index).fuel + "");
			team_IV_fuelicon.setLayoutParams(new FrameLayout.LayoutParams(CardWidth / 8, CardWidth / 8));

		} else {
			// Disapper card

			team_LL_Card
					.setBackgroundResource(R.drawable.team_cardbg_add);
			// Every card detail is hidden, so a recycled view shows nothing of the card it last
			// held.
			team_IV_cardcountry.setVisibility(View.INVISIBLE);
			team_TV_cardname.setVisibility(View.INVISIBLE);
			team_TV_cardLV.setVisibility(View.INVISIBLE);
			team_IV_cardImg.setVisibility(View.INVISIBLE);
			team_LL_card_bg.setVisibility(View.INVISIBLE);
			team_IV_fuelicon.setVisibility(View.INVISIBLE);
			team_TV_fuelRqquired.setVisibility(View.INVISIBLE);
			for (int i = 6; i > 0; i--) {
				((ImageView) view.findViewById(GlobalFunction.getResId("team_IV_cardStar" + i, R.id.class)))
						.setVisibility(View.INVISIBLE);
			}
		}

		// While selecting, only the slot still true in selected has its mask hidden, its spacer
		// weight moved from top to bottom and a working detail button. The other slots are masked,
		// with the button hidden and its click removed.
		if (isSelecting()) {
			if (!selected[Index]) {
				view.findViewById(R.id.team_LL_mask).setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams) view.findViewById(R.id.team_sp_top).getLayoutParams()).weight = 0.05F;
				((LinearLayout.LayoutParams) view.findViewById(R.id.team_sp_bottom).getLayoutParams()).weight = 0F;
				view.findViewById(R.id.team_btn_detailPage).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.team_btn_detailPage).setOnClickListener(null);
			} else {
				view.findViewById(R.id.team_LL_mask).setVisibility(View.INVISIBLE);
				((LinearLayout.LayoutParams) view.findViewById(R.id.team_sp_top).getLayoutParams()).weight = 0F;
				((LinearLayout.LayoutParams) view.findViewById(R.id.team_sp_bottom).getLayoutParams()).weight = 0.05F;
				view.findViewById(R.id.team_btn_detailPage).setVisibility(View.VISIBLE);
				view.findViewById(R.id.team_btn_detailPage).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OnUnitClick(Index);
					}
				});;
			}
		} else {
			// Outside selection mode, every tile uses the unmasked layout with the top spacer and
			// no detail button.
			view.findViewById(R.id.team_LL_mask).setVisibility(View.INVISIBLE);
			((LinearLayout.LayoutParams) view.findViewById(R.id.team_sp_top).getLayoutParams()).weight = 0.05F;
			((LinearLayout.LayoutParams) view.findViewById(R.id.team_sp_bottom).getLayoutParams()).weight = 0F;
			view.findViewById(R.id.team_btn_detailPage).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.team_btn_detailPage).setOnClickListener(null);
		}
			
		return view;
	}

	/**
	 * An index outside 0 to 24 leaves every flag false, so all tiles are masked and none gets a
	 * detail button.
	 */
	public void setSelected(int index) {
		for (int i = 0; i < slotCount; i++) {
			if (i == index) {
				selected[i] = true;
			} else {
				selected[i] = false;
			}
		}
		notifyDataSetChanged();
	}

	public boolean isSelecting() {
		boolean result = false;
		for (int i = 0; i < slotCount; i++) {
			if (!selected[i]) {
				result = true;
			}
		}
		return result;
	}

	public void deselectAll() {
		for (int i = 0; i < slotCount; i++) {
			selected[i] = true;
		}
		notifyDataSetChanged();
	}

	public void resetTeam(ArrayList<Card> cards) {
		this.cards = cards;
		notifyDataSetChanged();
	}

	public static interface OnUnitEventListener {
		public void onUnitClick(int index);

		public void onSetTeam(int fromIndex, int toIndex);
	}

	private OnUnitEventListener unitEventListener;

	public void setUnitEventListener(OnUnitEventListener eventListener) {
		this.unitEventListener = eventListener;
	}

	/**
	 * Calls the listener without a null check, so one must be set before a detail button is
	 * tapped; onSetTeam below skips the call when none is set.
	 */
	private Void OnUnitClick(int index) {
		this.unitEventListener.onUnitClick(index);
		return null;
	}

	private Void onSetTeam(int from, int to) {
		if (this.unitEventListener != null) {
			this.unitEventListener.onSetTeam(from, to);
		}
		return null;
	}

	/**
	 * Must be called with the source slot before the drop reaches a tile, since the drop listener
	 * reads it at ACTION_DROP; until then it is 0.
	 */
	public void setDraggedIndex(int index) {
		this.DraggedIndex = index;
	}
}
