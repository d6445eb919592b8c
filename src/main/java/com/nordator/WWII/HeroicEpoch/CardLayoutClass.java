/*
 * Displays one game card as a framed panel: name, level, padded ID, battle points, a star row,
 * art, country and type badges, skill icons, two weapon icons and an animated light effect on the
 * border. Construction inflates the card layout and picks a bitmap sample factor from the heap
 * limit. setCard then fills every view from a Card and must run before setCurTeam, setCurUnit or
 * the arrow getters, since those use views it looks up; a card_id of 0 is drawn as an empty slot.
 * The adjustLayoutSize methods wait for the first layout pass, then fit the card into 90% of its
 * container and size the badges and arrows as fractions of that result. They also store the final
 * size for getLayoutWidth and getLayoutHeight.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CardLayoutClass extends FrameLayout {

	/**
	 * Kept from the constructor; used to create the star and skill ImageViews, to read resources,
	 * and for the skill and item lookups in the weapon setters.
	 */
	private Context context;
	/**
	 * The arrow buttons are looked up and passed to blinkview only inside setCard, so these fields
	 * and their getters stay null until setCard has run once.
	 */
	private Button btn_cardDownArrow;
	private Button btn_cardUpArrow;
	private Button btn_cardLeftArrow;
	private Button btn_cardRightArrow;

	/**
	 * Assigned only in setCard; setCurTeam and setCurUnit dereference them, so those must be
	 * called after setCard.
	 */
	private TextView TV_curTeam;
	private TextView TV_curUnit;

	private Timer homeCardAnimtimer;
	/**
	 * Found once in init; setCard gives it a mask image and an effect image, and the border
	 * runnable calls setAnim on it.
	 */
	private AnimatedView AV_border;
	private TimerTask homeCardTimerTask;

	private HomeCardSkillListArrayAdapter homeCardSkillListArrayAdapter;

	private Card card;
	/**
	 * Screen width and height in pixels, read in init; W gives the default skill icon size.
	 */
	private int W, H;
	/**
	 * Stay 0 until a listener registered by one of the adjustLayoutSize methods has run; after
	 * that they hold the card container's final params height and width.
	 */
	private int layoutHeight;
	private int layoutWidth;
	/**
	 * Side length in pixels of each skill icon built by setCard. Defaults to W / 30, so a
	 * 1080-pixel-wide screen gives 36.
	 */
	private int skillIconSize;
	private Activity activity;
	private View cardView;
	private Runnable homeCardRunnable;
	/**
	 * Created with the view, so it is bound to the looper of the thread that constructs it; the
	 * border runnable reposts itself through this handler.
	 */
	private Handler handler = new Handler();
	/**
	 * Set to true when the border loop starts, so later setCard calls reuse the loop already
	 * running instead of starting a second one.
	 */
	private boolean timerIsRunning = false;
	/**
	 * Sample factor passed with image names to ImageDAO and to getBackgroundDrawableID. It is 1 by
	 * default and set to 2 in init when the heap limit is small.
	 */
	private int sample = 1;

	/**
	 * All three constructors store the context and call init, so the card layout is inflated
	 * whether the view comes from XML or is built in code.
	 */
	public CardLayoutClass(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CardLayoutClass(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CardLayoutClass(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * A border loop that setCard started runs again once the view is back on a window; any run
	 * still queued is dropped first, so one loop runs.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timerIsRunning) {
			handler.removeCallbacks(homeCardRunnable);
			handler.post(homeCardRunnable);
		}
	}

	/**
	 * Stops the border loop, so that it holds neither this view nor its activity off the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(homeCardRunnable);
		super.onDetachedFromWindow();
	}

	/**
	 * May be called again to switch cards. The star row and the skill row are cleared before they
	 * are rebuilt, so icons never pile up. The card's weapon number strings must not be null,
	 * because equals is called on them.
	 */
	public void setCard(Activity a, Card cardIn) {

		card = cardIn;
		activity = a;

		// ----- Start Init Object -----
		TextView TV_cardname = (TextView) cardView
				.findViewById(R.id.home_TV_cardname);
		TextView TV_cardLv = (TextView) cardView
				.findViewById(R.id.home_TV_cardLv);
		TextView TV_cardID = (TextView) cardView
				.findViewById(R.id.home_TV_cardID);
		TextView TV_cardBP = (TextView) cardView
				.findViewById(R.id.home_TV_cardBP);
		LinearLayout LL_cardStars = (LinearLayout) cardView
				.findViewById(R.id.home_LL_CardStars);
		TV_curTeam = (TextView) cardView.findViewById(R.id.home_TV_curteam);
		TV_curUnit = (TextView) cardView.findViewById(R.id.home_TV_curUnit);
		ImageView IV_cardImg = (ImageView) cardView
				.findViewById(R.id.home_IV_cardImg);
		LinearLayout cardBGLL = (LinearLayout) cardView
				.findViewById(R.id.home_LL_card_bg);
		ImageView IV_country = (ImageView) cardView
				.findViewById(R.id.home_IV_cardcountry);
		TextView TV_cardMainType = (TextView) cardView
				.findViewById(R.id.home_TV_cardMainType);
		TextView TV_cardSubType = (TextView) cardView
				.findViewById(R.id.home_TV_cardSubType);
		GridView GV_skillIcons = (GridView) cardView
				.findViewById(R.id.home_GV_skillIcons);
		LinearLayout LL_skillIcons = (LinearLayout) cardView
				.findViewById(R.id.home_LL_skillIcons);

		LinearLayout cardLL_overlay = (LinearLayout) cardView
				.findViewById(R.id.home_card_LL_border);

		ImageView primaryWeapon = (ImageView) findViewById(R.id.home_IV_primaryWeapon);
		ImageView secondaryWeapon = (ImageView) findViewById(R.id.home_IV_secondaryWeapon);

		// ----- End Init Object -----

		// ----- Start Init Card -----
		if (cardIn.card_id != 0) {

			// set stat info
			TV_cardname.setText(cardIn.name);
			// Concatenating with "" makes a String, so the CharSequence overload of setText is
			// used; passing the bare int would be read as a resource ID.
			TV_cardLv.setText(cardIn.lv + "");
			// Pads to at least four digits and adds a trailing space: card_id 7 gives "0007 " and
			// 12345 gives "12345 ".
			TV_cardID.setText(String.format("%04d ", cardIn.card_id));
			TV_cardBP.setText(cardIn.getBattlePoint() + "");

			// set stars
			LL_cardStars.setVisibility(View.VISIBLE);
			LL_cardStars.removeAllViews();
			// The star bitmap is decoded and cropped once, and the same bitmap is shared by every
			// star view in the loop below.
			Bitmap starbmp = GlobalFunction.CropBitmapTransparency(BitmapFactory
					.decodeResource(getResources(), R.drawable.star_icon), -10);
			// Adds one star per star level; star_lv 3 adds three views. Each view fills the row
			// height and its width follows the bitmap's aspect ratio through adjustViewBounds.
			for (int i = 0; i < cardIn.star_lv; i++) {
				ImageView star = new ImageView(context);
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				star.setLayoutParams(lparams);
				star.setImageBitmap(starbmp);
				star.setScaleType(ScaleType.FIT_CENTER);
				star.setAdjustViewBounds(true);
				LL_cardStars.addView(star);
			}

			// The frame image is chosen by star level, so star_lv 3 loads "home_card_bg_s3" at the
			// current sample factor.
			cardLL_overlay
					.setBackground(new BitmapDrawable(getResources(), ImageDAO
							.getByName("home_card_bg_s" + cardIn.star_lv,sample)
							.getImg()));

			// When art named by card_no exists it becomes the view's background; otherwise the
			// noimage drawable is set as the image content.
			if (ImageDAO.getByName(cardIn.card_no) != null) {
				IV_cardImg.setBackground(new BitmapDrawable(getResources(),
						ImageDAO.getByName(cardIn.card_no).getImg()));
			} else
				IV_cardImg.setImageResource(R.drawable.noimage);
			IV_cardImg.setVisibility(View.VISIBLE);
			cardBGLL.setBackground(new BitmapDrawable(context.getResources(),
					cardIn.getBackgroundDrawableID(sample)));

			// The country badge and both type badges are shown again here, because the empty-slot
			// branch hides them.
			IV_country.setBackgroundResource(cardIn.getCountryDrawableID());
			IV_country.setVisibility(View.VISIBLE);

			TV_cardMainType.setVisibility(View.VISIBLE);
			TV_cardSubType.setVisibility(View.VISIBLE);

			TV_cardMainType.setText(cardIn.getMainTypeStringID());
			TV_cardMainType.setBackgroundResource(cardIn.getMainTypeBgID());

			TV_cardSubType.setText(cardIn.getSubTypeStringID());
			// Both type badges take their background from the main type.
			TV_cardSubType.setBackgroundResource(cardIn.getMainTypeBgID());

			// build skill icon list
			LL_skillIcons.removeAllViews();
			// Builds one square icon per resource ID in the returned list. Each is skillIconSize
			// on a side, vertically centred, drawn with FIT_XY and padded by 2 pixels.
			ArrayList<Integer> sl = MainActivity.homeCardSkillIconArray(card);
			for (int i = 0; i < sl.size(); i++) {
				ImageView tmp = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						skillIconSize, skillIconSize);
				params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
				tmp.setLayoutParams(params);
				tmp.setScaleType(ScaleType.FIT_XY);
				tmp.setImageResource(sl.get(i));
				tmp.setPadding(2, 2, 2, 2);
				LL_skillIcons.addView(tmp);
			}

			// The mask and the effect image are set before init on the border view; the setAnim
			// calls from the loop below then animate this configuration.
			AV_border.setMaskImageResource(R.drawable.home_card_border_mask);
			AV_border.setImageResource(R.drawable.home_card_light_effect);
			AV_border.init();

			// An empty weapon number clears the icon, and any other value is resolved to an icon
			// by the setter.
			if (cardIn.primaryWeapon_no.equals("")) {
				setPrimaryWeapon("");
			} else {
				setPrimaryWeapon(cardIn.primaryWeapon_no);
			}

			if (cardIn.secondaryWeapon_no.equals("")) {
				setSecondaryWeapon("");
			} else {
				setSecondaryWeapon(cardIn.secondaryWeapon_no);
			}

			// The first non-empty card starts the loop. runOnUiThread runs it once, and each run
			// calls setAnim and reposts itself on the handler 10 ms later. Empty slots never start
			// the loop, and it keeps running if a later card is empty, until the view leaves the
			// window; it starts again when the view is attached again.
			if (!timerIsRunning) {
				homeCardRunnable = new Runnable() {
					@Override
					public void run() {
						AV_border.setAnim();
						handler.postDelayed(this, 10);
					}
				};
				timerIsRunning = true;
				activity.runOnUiThread(homeCardRunnable);
			}

		} else { // empty slot
			// In the empty-slot branch the text is blanked and views are made INVISIBLE rather
			// than GONE, so the layout keeps their space. The frame and background switch to the
			// empty and pattern images, and both weapon icons are cleared.
			TV_cardname.setText("");
			TV_cardLv.setText("");
			TV_cardID.setText("");
			TV_cardBP.setText("");
			LL_cardStars.setVisibility(View.INVISIBLE);
			IV_cardImg.setVisibility(View.INVISIBLE);
			cardLL_overlay.setBackground(new BitmapDrawable(getResources(),
					ImageDAO.getByName("home_card_bg_empty", sample).getImg()));
			cardBGLL.setBackground(new BitmapDrawable(getResources(), ImageDAO
					.getByName("home_card_bg_pattern", sample).getImg()));
			IV_country.setVisibility(View.INVISIBLE);
			TV_cardMainType.setVisibility(View.INVISIBLE);
			TV_cardSubType.setVisibility(View.INVISIBLE);
			LL_skillIcons.removeAllViews();
			setPrimaryWeapon("");
			setSecondaryWeapon("");
		}

		// ----- Start Init ArrowButton -----
		btn_cardUpArrow = (Button) cardView
				.findViewById(R.id.home_btn_cardUpArrow);
		GlobalFunction.blinkview(btn_cardUpArrow, 1500);
		btn_cardDownArrow = (Button) cardView
				.findViewById(R.id.home_btn_cardDownArrow);
		GlobalFunction.blinkview(btn_cardDownArrow, 1500);
		btn_cardLeftArrow = (Button) cardView
				.findViewById(R.id.home_btn_cardLeftArrow);
		GlobalFunction.blinkview(btn_cardLeftArrow, 1500);
		btn_cardRightArrow = (Button) cardView
				.findViewById(R.id.home_btn_cardRightArrow);
		GlobalFunction.blinkview(btn_cardRightArrow, 1500);
		// ----- End Init ButtonArrow -----
	}

	/**
	 * show the current team number, hidden when 0
	 * 
	 * @param cur
	 */
	public void setCurTeam(int cur) {
		// Zero hides the label with INVISIBLE, so its space is kept. Any other value is shown, so
		// 2 displays "Team 2".
		if (cur == 0) {
			TV_curTeam.setVisibility(View.INVISIBLE);
		} else {
			TV_curTeam.setVisibility(View.VISIBLE);
			TV_curTeam.setText("Team " + cur);
		}
	}

	/**
	 * show the current unit number, hidden when 0
	 * 
	 * @param unit
	 */
	public void setCurUnit(int unit) {
		// Needs TV_curUnit from setCard. Zero hides the label while keeping its space; 3 displays
		// "Unit 3".
		if (unit == 0) {
			TV_curUnit.setVisibility(View.INVISIBLE);
		} else {
			TV_curUnit.setVisibility(View.VISIBLE);
			TV_curUnit.setText("Unit " + unit);
		}
	}

	private void init() {
		W = context.getResources().getDisplayMetrics().widthPixels;
		H = context.getResources().getDisplayMetrics().heightPixels;
		// Inflating with a null root drops the root element's XML layout params, which is why
		// MATCH_PARENT params are set explicitly before addView.
		cardView = LayoutInflater.from(getContext()).inflate(
				R.layout.cardlayout, null);
		cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(cardView);
		AV_border = (AnimatedView) cardView
				.findViewById(R.id.home_card_AV_border);
		
		// use a smaller bitmap sample on low-memory devices
		long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
		maxMemory = maxMemory / 1024;
		if(maxMemory < 260)
			sample = 2;

		// Set from the screen width at construction; setSkillIconSize can override it before
		// setCard builds the icons.
		skillIconSize = W / 30;
	}

	/**
	 * adjust layout size once the card container has been laid out; size depends on the container size
	 */
	public void adjustLayoutSize(final Card card) {

		final LinearLayout home_LL_Card = (LinearLayout) cardView
				.findViewById(R.id.team_LL_Card);

		home_LL_Card.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Both limits are 90% of the container's measured size. A 600 by 800
						// container gives a width target of 540 and a height cap of 720.
						int llcard_length = (int) ((float) home_LL_Card
								.getHeight() * 0.9f);
						int llcard_width = (int) ((float) home_LL_Card
								.getWidth() * 0.9f);

						home_LL_Card.setBackgroundResource(R.drawable.home_card_bg_s1);

						// ----- Start Resize Card BG -----
						GlobalFunction.ScaleDrawableWRelativeLayout(
								home_LL_Card, llcard_width);
						RelativeLayout.LayoutParams cardBG = (RelativeLayout.LayoutParams) home_LL_Card
								.getLayoutParams();
						
						cardBG.addRule(RelativeLayout.CENTER_HORIZONTAL);

						if (cardBG.height > llcard_length) {
							GlobalFunction.ScaleDrawableHRelativeLayout(
									home_LL_Card, llcard_length);
							RelativeLayout.LayoutParams cardBG2 = (RelativeLayout.LayoutParams) home_LL_Card
									.getLayoutParams();
							
							cardBG2.addRule(RelativeLayout.ALIGN_TOP);
						}

						// Read after the final scaling, so the getters report the size actually
						// applied.
						layoutHeight = home_LL_Card.getLayoutParams().height;
						layoutWidth = home_LL_Card.getLayoutParams().width;
						// ----- End Resize Card BG -----

						// ----- Start Resize CardBG Item -----
						
						// image
						ImageView cardImg = (ImageView) cardView
								.findViewById(R.id.home_IV_cardImg);
						
						// empty card
						if (card.id == 0) {
							cardImg.setBackground(new BitmapDrawable(
									getResources(), ImageDAO.getByName("c0001")
											.getImg()));
						}
						
						// The art is scaled to 85% of the card width and centred in its frame.
						GlobalFunction.ScaleDrawableWFrameLayout(cardImg,
								(int) ((float) home_LL_Card.getLayoutParams().width * 0.85f));
						FrameLayout.LayoutParams ip = (FrameLayout.LayoutParams) cardImg
								.getLayoutParams();
						ip.gravity = Gravity.CENTER;

						if (card.id == 0) {
							cardImg.setBackgroundResource(0);
						}

						// country icon
						ImageView home_IV_country = (ImageView) cardView
								.findViewById(R.id.home_IV_cardcountry);
						// The country icon's height is 5.5% of the card height; a 720-pixel card
						// gives 39.
						GlobalFunction
								.ScaleDrawableH(
										home_IV_country,
										(int) ((home_LL_Card.getLayoutParams().height) * 0.055));
						LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) home_IV_country
								.getLayoutParams();
						cp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

						// curTeam
						TextView home_TV_curteam = (TextView) cardView
								.findViewById(R.id.home_TV_curteam);
						// The team and unit labels are scaled to a quarter of the card width and
						// pinned to the top-left and top-right corners with a 10-pixel inset.
						GlobalFunction.ScaleDrawableWFrameLayout(
								home_TV_curteam,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.25f));
						FrameLayout.LayoutParams cp2 = (FrameLayout.LayoutParams) home_TV_curteam
								.getLayoutParams();
						cp2.gravity = Gravity.TOP | Gravity.LEFT;
						cp2.setMargins(10, 10, 0, 0);

						// curUnit
						TextView home_TV_curUnit = (TextView) cardView
								.findViewById(R.id.home_TV_curUnit);
						GlobalFunction.ScaleDrawableWFrameLayout(
								home_TV_curUnit,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.25f));
						FrameLayout.LayoutParams cp3 = (FrameLayout.LayoutParams) home_TV_curUnit
								.getLayoutParams();
						cp3.gravity = Gravity.TOP | Gravity.RIGHT;
						cp3.setMargins(0, 10, 10, 0);

						// skilll
						LinearLayout home_LL_Skill1 = (LinearLayout) cardView
								.findViewById(R.id.home_LL_Skill1);
						// Both skill slots are scaled to 16.5% of the card width, centred, and
						// given the empty-skill background.
						GlobalFunction.ScaleDrawableWFrameLayout(
								home_LL_Skill1,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.165f));
						FrameLayout.LayoutParams sp1 = (FrameLayout.LayoutParams) home_LL_Skill1
								.getLayoutParams();
						sp1.gravity = Gravity.CENTER;
						home_LL_Skill1
								.setBackgroundResource(R.drawable.home_card_empty_skill);

						// skill r
						LinearLayout home_LL_Skill2 = (LinearLayout) cardView
								.findViewById(R.id.home_LL_Skill2);
						GlobalFunction.ScaleDrawableWFrameLayout(
								home_LL_Skill2,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.165f));
						FrameLayout.LayoutParams sp2 = (FrameLayout.LayoutParams) home_LL_Skill2
								.getLayoutParams();
						sp2.gravity = Gravity.CENTER;
						home_LL_Skill2
								.setBackgroundResource(R.drawable.home_card_empty_skill);

						// ----- End Resize CardBG Item -----

						// ----- Start Resize Button Arrow -----
						Button BTN_upArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardUpArrow);
						// The up and down arrows are half the card width and centred horizontally.
						// The card is placed below the up arrow, and the down arrow below the
						// card.
						GlobalFunction
								.ScaleDrawableWRelativeLayout(
										BTN_upArrow,
										(int) ((float) home_LL_Card.getLayoutParams().width * 0.5f));
						RelativeLayout.LayoutParams upArrowParams = (RelativeLayout.LayoutParams) BTN_upArrow
								.getLayoutParams();
						upArrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						upArrowParams.setMargins(5, 5, 5, 5);

						cardBG.addRule(RelativeLayout.BELOW, R.id.home_btn_cardUpArrow);

						Button BTN_downArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardDownArrow);
						GlobalFunction
								.ScaleDrawableWRelativeLayout(
										BTN_downArrow,
										(int) ((float) home_LL_Card.getLayoutParams().width * 0.5f));
						RelativeLayout.LayoutParams downArrowParams = (RelativeLayout.LayoutParams) BTN_downArrow
								.getLayoutParams();
						downArrowParams.addRule(RelativeLayout.BELOW, R.id.team_LL_Card);
						downArrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						downArrowParams.setMargins(5, 5, 5, 5);

						Button BTN_leftArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardLeftArrow);
						// The left and right arrows are a third of the card height and vertically
						// centred on either side of the card.
						GlobalFunction.ScaleDrawableHRelativeLayout(
								BTN_leftArrow,
								(int) ((float) home_LL_Card.getLayoutParams().height * 0.33f));
						RelativeLayout.LayoutParams leftArrowParams = (RelativeLayout.LayoutParams) BTN_leftArrow
								.getLayoutParams();
						leftArrowParams.addRule(RelativeLayout.LEFT_OF, R.id.team_LL_Card);
						leftArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
						leftArrowParams.setMargins(5, 5, 5, 5);

						Button BTN_rightArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardRightArrow);
						GlobalFunction.ScaleDrawableHRelativeLayout(
								BTN_rightArrow,
								(int) ((float) home_LL_Card.getLayoutParams().height * 0.33f));
						RelativeLayout.LayoutParams rightArrowParams = (RelativeLayout.LayoutParams) BTN_rightArrow
								.getLayoutParams();
						rightArrowParams.addRule(RelativeLayout.RIGHT_OF, R.id.team_LL_Card);
						rightArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
						rightArrowParams.setMargins(5, 5, 5, 5);

						// ----- End Resize Button Arrow -----

						// ----- Adjust Main Layout Size -----
						
						// set bg size
						RelativeLayout cardRL_main = (RelativeLayout) findViewById(R.id.cardLayout_RL_main);
						// Main height is the card height plus two down-arrow heights plus 20, so
						// 720 + 2 × 60 + 20 = 860. The width comes from getWidth, which is the
						// size from the layout pass that fired the listener, not the new params.
						// LinearLayout params are used, so the main RelativeLayout must sit in a
						// LinearLayout.
						cardRL_main.setLayoutParams(new LinearLayout.LayoutParams(
								home_LL_Card.getWidth(), layoutHeight
										+ (BTN_downArrow.getLayoutParams().height
												* 2 + 20)));

						// Removing the listener makes the resize run once. Otherwise each relayout
						// caused by these param changes would fire it again and scale the views
						// again.
						home_LL_Card.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});
	}

	// same as adjustLayoutSize, but keeps the card centered in its parent
	public void adjustLayoutSize_CENTER() {

		final LinearLayout home_LL_Card = (LinearLayout) cardView
				.findViewById(R.id.team_LL_Card);

		home_LL_Card.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int llcard_length = (int) ((float) home_LL_Card
								.getHeight() * 0.9f);
						int llcard_width = (int) ((float) home_LL_Card
								.getWidth() * 0.9f);

						home_LL_Card.setBackgroundResource(R.drawable.home_card_bg_s1);

						// ----- Start Resize Card BG -----
						GlobalFunction.ScaleDrawableWRelativeLayout(home_LL_Card,
								llcard_width);
						RelativeLayout.LayoutParams cardBG = (RelativeLayout.LayoutParams) home_LL_Card
								.getLayoutParams();

						// CENTER_IN_PARENT replaces the horizontal centring, and it is applied
						// again after the height refit.
						cardBG.addRule(RelativeLayout.CENTER_IN_PARENT);

						if (cardBG.height > llcard_length) {
							GlobalFunction.ScaleDrawableHRelativeLayout(
									home_LL_Card, llcard_length);
							RelativeLayout.LayoutParams cardBG2 = (RelativeLayout.LayoutParams) home_LL_Card
									.getLayoutParams();

							cardBG2.addRule(RelativeLayout.CENTER_IN_PARENT);
						}

						layoutHeight = home_LL_Card.getLayoutParams().height;
						layoutWidth = home_LL_Card.getLayoutParams().width;
						// ----- End Resize Card BG -----

						// ----- Start Resize CardBG Item -----
						// image
						ImageView cardImg = (ImageView) cardView
								.findViewById(R.id.home_IV_cardImg);
						
						GlobalFunction.ScaleDrawableWFrameLayout(cardImg,
								(int) ((float) home_LL_Card.getLayoutParams().width * 0.85f));
						FrameLayout.LayoutParams ip = (FrameLayout.LayoutParams) cardImg
								.getLayoutParams();
						ip.gravity = Gravity.CENTER;

						// country icon
						ImageView home_IV_country = (ImageView) cardView
								.findViewById(R.id.home_IV_cardcountry);
						GlobalFunction
								.ScaleDrawableH(
										home_IV_country,
										(int) ((home_LL_Card.getLayoutParams().height) * 0.055));
						LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) home_IV_country
								.getLayoutParams();
						cp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

						// curTeam
						TextView home_TV_curteam = (TextView) cardView
								.findViewById(R.id.home_TV_curteam);
						GlobalFunction.ScaleDrawableWFrameLayout(
								home_TV_curteam,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.25f));
						FrameLayout.LayoutParams cp2 = (FrameLayout.LayoutParams) home_TV_curteam
								.getLayoutParams();
						cp2.gravity = Gravity.TOP | Gravity.LEFT;
						cp2.setMargins(10, 10, 0, 0);

						// curUnit
						TextView home_TV_curUnit = (TextView) cardView
								.findViewById(R.id.home_TV_curUnit);
						GlobalFunction.ScaleDrawableWFrameLayout(home_TV_curUnit,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.25f));
						FrameLayout.LayoutParams cp3 = (FrameLayout.LayoutParams) home_TV_curUnit
								.getLayoutParams();
						cp3.gravity = Gravity.TOP | Gravity.RIGHT;
						cp3.setMargins(0, 10, 10, 0);

						// skill l
						LinearLayout home_LL_Skill1 = (LinearLayout) cardView
								.findViewById(R.id.home_LL_Skill1);
						GlobalFunction.ScaleDrawableWFrameLayout(home_LL_Skill1,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.165f));
						FrameLayout.LayoutParams sp1 = (FrameLayout.LayoutParams) home_LL_Skill1
								.getLayoutParams();
						sp1.gravity = Gravity.CENTER;
						home_LL_Skill1
								.setBackgroundResource(R.drawable.home_card_empty_skill);

						// skill r
						LinearLayout home_LL_Skill2 = (LinearLayout) cardView
								.findViewById(R.id.home_LL_Skill2);
						GlobalFunction.ScaleDrawableWFrameLayout(home_LL_Skill2,
								(int) ((home_LL_Card.getLayoutParams().width) * 0.165f));
						FrameLayout.LayoutParams sp2 = (FrameLayout.LayoutParams) home_LL_Skill2
								.getLayoutParams();
						sp2.gravity = Gravity.CENTER;
						home_LL_Skill2
								.setBackgroundResource(R.drawable.home_card_empty_skill);

						// ----- End Resize CardBG Item -----

						// ----- Start Resize Button Arrow -----
						Button BTN_upArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardUpArrow);
						GlobalFunction.ScaleDrawableWRelativeLayout(BTN_upArrow,
								(int) ((float) home_LL_Card.getLayoutParams().width * 0.5f));
						RelativeLayout.LayoutParams upArrowParams = (RelativeLayout.LayoutParams) BTN_upArrow
								.getLayoutParams();
						upArrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						upArrowParams.setMargins(5, 5, 5, 5);

						cardBG.addRule(RelativeLayout.BELOW, R.id.home_btn_cardUpArrow);

						Button BTN_downArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardDownArrow);
						GlobalFunction.ScaleDrawableWRelativeLayout(BTN_downArrow,
								(int) ((float) home_LL_Card.getLayoutParams().width * 0.5f));
						RelativeLayout.LayoutParams downArrowParams = (RelativeLayout.LayoutParams) BTN_downArrow
								.getLayoutParams();
						downArrowParams.addRule(RelativeLayout.BELOW, R.id.team_LL_Card);
						downArrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
						downArrowParams.setMargins(5, 5, 5, 5);

						Button BTN_leftArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardLeftArrow);
						GlobalFunction.ScaleDrawableHRelativeLayout(BTN_leftArrow,
								(int) ((float) home_LL_Card.getLayoutParams().height * 0.33f));
						RelativeLayout.LayoutParams leftArrowParams = (RelativeLayout.LayoutParams) BTN_leftArrow
								.getLayoutParams();
						leftArrowParams.addRule(RelativeLayout.LEFT_OF, R.id.team_LL_Card);
						leftArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
						leftArrowParams.setMargins(5, 5, 5, 5);

						Button BTN_rightArrow = (Button) cardView
								.findViewById(R.id.home_btn_cardRightArrow);
						GlobalFunction.ScaleDrawableHRelativeLayout(BTN_rightArrow,
								(int) ((float) home_LL_Card.getLayoutParams().height * 0.33f));
						RelativeLayout.LayoutParams rightArrowParams = (RelativeLayout.LayoutParams) BTN_rightArrow
								.getLayoutParams();
						rightArrowParams.addRule(RelativeLayout.RIGHT_OF, R.id.team_LL_Card);
						rightArrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
						rightArrowParams.setMargins(5, 5, 5, 5);

						// ----- End Resize Button Arrow -----

						// ----- Adjust Main Layout Size -----
						// set bg size
						RelativeLayout cardRL_main = (RelativeLayout) findViewById(R.id.cardLayout_RL_main);
						cardRL_main.setLayoutParams(new LinearLayout.LayoutParams(
								home_LL_Card.getWidth(), layoutHeight
										+ (BTN_downArrow.getLayoutParams().height * 2 + 20)));

						home_LL_Card.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
					}
				});

		// ----- Always Init Text Size -----
		GlobalFunction.ScaleDownAllTextViewBy(getResources(), home_LL_Card, 0.75f);
		// ----- End -----
	}

	/**
	 * Returns null until setCard has looked up the button.
	 */
	public Button getBtn_cardUpArrow() {
		return btn_cardUpArrow;
	}

	public Button getBtn_cardDownArrow() {
		return btn_cardDownArrow;
	}

	public Button getBtn_cardLeftArrow() {
		return btn_cardLeftArrow;
	}

	public Button getBtn_cardRightArrow() {
		return btn_cardRightArrow;
	}

	/**
	 * Returns 0 until an adjustLayoutSize listener has run.
	 */
	public int getLayoutHeight() {
		return layoutHeight;
	}

	public int getLayoutWidth() {
		return layoutWidth;
	}

	/**
	 * Only read when setCard builds skill icons, so it must be called before setCard to take
	 * effect.
	 */
	public void setSkillIconSize(int size) {
		skillIconSize = size;
	}

	/**
	 * show the icon of the primary weapon (skill or item number), cleared when empty
	 * 
	 * @param weaponNo
	 */
	public void setPrimaryWeapon(String weaponNo) {
		ImageView weapon = (ImageView) findViewById(R.id.home_IV_primaryWeapon);
		
		// empty
		if(weaponNo.equals("")){
			// Resource ID 0 removes the current drawable, leaving the icon blank.
			weapon.setImageResource(0);
		}
		else{
			String icon_img = "";

			if (weaponNo.startsWith("s")) {
				icon_img = SkillDAO.getBySkillNo(context, weaponNo).img;
			} else if (weaponNo.startsWith("i")) {
				icon_img = ItemDAO.getByItemNo(context, weaponNo).img;
			}

			// The image is fetched twice, once for the null check and once for the bitmap.
			if (ImageDAO.getByName(icon_img) != null) {
				weapon.setImageBitmap(ImageDAO.getByName(icon_img).getImg());
			} else {
				weapon.setImageResource(R.drawable.noimage);
			}
		}
	}
	
	/**
	 * show the icon of the secondary weapon (skill or item number), cleared when empty
	 * 
	 * @param weaponNo
	 */
	public void setSecondaryWeapon(String weaponNo) {
		ImageView weapon = (ImageView) findViewById(R.id.home_IV_secondaryWeapon);
		
		// empty
		if(weaponNo.equals("")){
			// An empty number clears the secondary icon by setting resource 0.
			weapon.setImageResource(0);
		}
		else{
			String icon_img = "";

			if (weaponNo.startsWith("s")) {
				icon_img = SkillDAO.getBySkillNo(context, weaponNo).img;
			} else if (weaponNo.startsWith("i")) {
				icon_img = ItemDAO.getByItemNo(context, weaponNo).img;
			}

			if (ImageDAO.getByName(icon_img) != null) {
				weapon.setImageBitmap(ImageDAO.getByName(icon_img).getImg());
			} else {
				weapon.setImageResource(R.drawable.noimage);
			}
		}
	}
}
