/*
 * Drives one unit's card in the battle controller strip: it shows the unit's portrait, name, HP,
 * ammo and fortification bars, and turns swipes, a long press and popup grid taps into the unit's
 * chosen action. A long press opens a four-way cross popup, swipes right and left open the skill
 * and item grids, and swipes up and down set dodging. Picks write CurrentWeapon, CurrentItem,
 * usingItem and card.isAvoiding, and multi-attack picks fill multiWeaponPicked. Controllers share
 * one PickUnit array and see each other through battle_CL, so an open cross on any of them blocks
 * the gestures on all of them. Self-targeting picks are handed to the OnBattleCLEventListener.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class Battle_CustomControllerLayout extends RelativeLayout {

    /**
     * Gates every gesture handler: while true, swipes and the long press leave the action
     * unchanged. initializeViews clears it, and the shown code never sets it to true.
     */
    public boolean Done;
    public boolean empty;
    /**
     * True after an item is chosen through selectItem and false after a skill is chosen through
     * selectWeapon. It tells which of CurrentItem or CurrentWeapon holds the real choice, because
     * CurrentWeapon is filled in both cases.
     */
    public boolean usingItem;

    public boolean isSelectable = true;
    /**
     * Set when a swipe opens a popup grid, and cleared when an action is chosen or a grid's back
     * button is pressed.
     */
    public boolean isFlinging = false;
    private Card card;
    /**
     * Shared with the other controllers through setPickUnit. Any true entry makes left and right
     * swipes do nothing. Self-targeting picks set entries 0 to 5 to true, so the array must hold
     * at least six entries.
     */
    public boolean[] PickUnit;
    /**
     * Written only by setCurrentSelectedWeapon, and null until that is first called.
     */
    private Skill CurrentSelectedWeapon;
    private Skill CurrentWeapon;
    private Item CurrentItem;
    private Context context;
    private int viewHeight;
    private int viewWidth;
    /**
     * W and H are sizes passed in by the caller and drive popup layout. W scales the cross offset,
     * the status icon size and the popup ammo bar; H places the popups and sets popupPageSize.
     */
    private int H;
    private int W;
    private int mpbarHeight;
    private int mpbarWidth;
    private int hpbarHeight;
    private int hpbarWidth;
    private NoNavBarPopupWindow crossPopupWindow;
    private NoNavBarPopupWindow itemPopupWindow;
    private NoNavBarPopupWindow weaponPopupWindow;
    private LinearLayout weaponPopupLayout;
    private FrameLayout battle_CL_FL_scoller;
    public boolean guardAllUnits = false;
    public int guardAllUnitsTurn = 0;
    public boolean guardSingleUnit = false;
    public boolean isMovedToGuard = false;
    public int guardSingleUnitIndex = -1;

    public int guardSingleUnitTurn = 0;
    public boolean isCounterAttacking = false;
    public ArrayList<CounterAttackSkill> counterAttackSkills = new ArrayList<CounterAttackSkill>();
    /**
     * True between choosing a multi-attack skill and making multiAttackTime further picks from the
     * grid. While it is true, grid taps add to multiWeaponPicked instead of selecting a weapon.
     */
    private boolean isMultiPicking = false;
    public boolean isMultiAttack = false;
    /**
     * Number of picks a multi attack needs, parsed from the skill's target effect.
     * currentWeaponPick counts the picks made so far and indexes the next free slot of
     * multiWeaponPicked.
     */
    private int multiAttackTime = 0;
    private int currentWeaponPick = 0;
    public Skill[] multiWeaponPicked;   //An array to store which weapons will be used.
    public int currentWeaponUsed = 0;   //When multi attack, use this variable to track current weapon index.
    public boolean isDelayAttack = false;
    public int delayTurn = 0;
    public int delayTargetIndex = 0;
    private Animation animSlidefromRight;
    private Animation animSlidetoRight;
    private Animation animSlidefromLeft;
    private Animation animSlidetoLeft;
    private ImageView battle_CL_IV_img;
    private TextView battle_CL_TV_name;
    private TextView battle_CL_TV_hp;
    private TextView battle_CL_TV_mp;
    private TextView battle_CL_TV_fort;
    private TextView battle_CL_TV_weapon;
    private GridView battle_GV_CurrentStatus;
    private GridView battle_GV_CurrentStatus2;
    /**
     * ListedWeapon holds only the skills the weapon grid shows, so grid positions in weaponPick
     * index this list and not allWeapon.
     */
    ArrayList<Skill> ListedWeapon;
    ArrayList<Skill> allWeapon;
    ArrayList<Item> allItem;

    private LinearLayout battle_CL_LL_hpBar;
    private LinearLayout battle_CL_LL_mpBar;
    private LinearLayout battle_CL_LL_Fortificationbar;
    private LinearLayout battle_CL_LL_FortificationTxt;
    private LinearLayout battle_CL_LL_Trigger;//the trigger block
    private LinearLayout battle_CL_LL_selectingMask;

    private ImageView battle_CL_IV_weaponBG;
    private ImageView battle_CL_IV_weapon;
    /**
     * All controllers on screen, including this one. It is iterated to refuse gestures while any
     * of them has its cross popup open.
     */
    private Battle_CustomControllerLayout[] battle_CL;

    /**
     * Width of the ammo bar inside the weapon and item popups, derived from W in setViewWidth.
     */
    private int popupMpbarWidth;
    private int popupPageSize = 0; // This variable is for item/skill equipment
                                    // page's height.
    public OnBattleCLEventListener battleCLEventListener;
    private boolean isInTutorial = false;
    /**
     * Built in setCard. setbattlevalue calls notifyDataSetChanged on it, so setCard must run
     * before setValue or setbattlevalue.
     */
    public Battle_ControllerUnitStatusArrayAdapter battle_controllerUnitStatusArrayAdapter;
    /**
     * Created the first time the weapon page opens and reused after that; reset() is called on
     * each later open.
     */
    SkillBattleArrayAdapter skillStatusArrayAdapter;
    private static final String TAG = "Battle_Controller";

    public Battle_CustomControllerLayout(Context context) {
        super(context);
        this.context = context;
        initializeViews(context);
    }

    public Battle_CustomControllerLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initializeViews(context);
    }

    public Battle_CustomControllerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initializeViews(context);
    }

    /**
     * Inflates the controller layout into this view and preloads the four slide animations. The
     * child views are looked up later in onFinishInflate, so the view fields stay null until that
     * has run.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.battle_customcontrollerlayout, this);
        Done = false;
        empty = false;
        usingItem = false;
        // For animation
        animSlidefromRight = AnimationUtils.loadAnimation(context, R.anim.slide_from_right);
        animSlidetoRight = AnimationUtils.loadAnimation(context, R.anim.slide_to_right);
        animSlidefromLeft = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
        animSlidetoLeft = AnimationUtils.loadAnimation(context, R.anim.slide_to_left);

    }

    /**
     * Must be set before any swipe or long press, because those handlers iterate this array.
     */
    public void setBattle_CL(Battle_CustomControllerLayout[] xcontrollerlayout) {
        battle_CL = xcontrollerlayout;
    }

    /**
     * Must be set before a left or right swipe reaches its pick check, or before a self-targeting
     * pick writes entries 0 to 5.
     */
    public void setPickUnit(boolean[] xPickUnit) {
        PickUnit = xPickUnit;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        battle_CL_IV_img = (ImageView) findViewById(R.id.battle_CL_IV_img);
        battle_CL_TV_name = (TextView) findViewById(R.id.battle_CL_TV_name);
        battle_CL_TV_hp = (TextView) findViewById(R.id.battle_CL_TV_HP);
        battle_CL_LL_hpBar = (LinearLayout) findViewById(R.id.battle_CL_LL_hpBar);
        battle_CL_TV_mp = (TextView) findViewById(R.id.battle_CL_TV_MP);
        battle_CL_LL_mpBar = (LinearLayout) findViewById(R.id.battle_CL_LL_mpBar);
        battle_CL_TV_fort = (TextView) findViewById(R.id.battle_CL_TV_Fort);
        battle_CL_LL_FortificationTxt = (LinearLayout) findViewById(R.id.battle_CL_LL_FortificationTxt);
        battle_CL_LL_Fortificationbar = (LinearLayout) findViewById(R.id.battle_CL_LL_FortificationBar);
        battle_CL_TV_weapon = (TextView) findViewById(R.id.battle_CL_TV_weapon);
        battle_CL_IV_weapon = (ImageView) findViewById(R.id.battle_CL_IV_weapon);
        battle_CL_IV_weaponBG = (ImageView) findViewById(R.id.battle_CL_IV_weaponBG);
        battle_GV_CurrentStatus = (GridView) findViewById(R.id.battle_GV_CurrentStatus);
        battle_CL_LL_selectingMask = (LinearLayout) findViewById(R.id.battle_CL_LL_selectingmask);
        battle_CL_LL_Trigger = (LinearLayout) findViewById(R.id.battle_CL_LL_Trigger);
        battle_CL_FL_scoller = (FrameLayout) findViewById(R.id.battle_CL_FL_scoller);
        // setValue replaces this text with card.name when it first fills the portrait.
        battle_CL_TV_name.setText("Testing!!");
        battle_CL_IV_weaponBG.setImageResource(R.drawable.commander_skilllist_img_bg);
        battle_CL_FL_scoller.setOnLongClickListener(new battleControllerCross());
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(
                context) {
            // Swipes up and down both make the unit dodge. Only Done is checked, so they work even
            // while a cross popup is open on another controller.
            public void onSwipeTop() {
                if (!Done)
                    f_setAvoid();
            }

            public void onSwipeRight() {
                // A cross popup open on any controller, this one included, cancels the swipe.
                for (int i = 0; i < battle_CL.length; i++) {
                    if (battle_CL[i].isShowingCross()) {
                        return;
                    }
                }
                if (!Done) {
                    // The weapon page opens only when no entry of PickUnit is true, that is, when
                    // no unit pick is pending.
                    boolean isPick = false;
                    for (int i = 0; i < PickUnit.length; i++) {
                        if (PickUnit[i])
                            isPick = true;
                    }
                    if (!isPick) {// Only when no unit is being picked
                        showbattleWeaponPage(battle_CL_LL_Trigger);
                        isFlinging = true;
                    }
                }
                // The tutorial popup is closed on any right swipe that gets past the cross check,
                // even when Done is true or a pick is pending.
                if (isInTutorial)
                    battleCLEventListener.onCloseTutorialPopup();
            }

            public void onSwipeLeft() {
                for (int i = 0; i < battle_CL.length; i++) {
                    if (battle_CL[i].isShowingCross()) {
                        return;
                    }
                }
                if (!Done) {
                    boolean isPick = false;
                    for (int i = 0; i < PickUnit.length; i++) {
                        if (PickUnit[i])
                            isPick = true;
                    }
                    if (!isPick) {// Only when no unit is being picked
                        // The left swipe mirrors the right swipe but opens the item grid instead
                        // of the weapon grid.
                        f_battleItemPageShow(battle_CL_LL_Trigger);
                        isFlinging = true;
                    }
                }
            }

            public void onSwipeBottom() {
                if (!Done)
                    f_setAvoid();
            }
        };
        battle_CL_FL_scoller.setOnTouchListener(onSwipeTouchListener);
        CurrentSelectedWeapon = null;
        CurrentWeapon = new Skill();
        CurrentItem = new Item();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
        // HP and ammo bars share one height, 7% of the view height. For viewHeight 200 both become
        // (int) 14.0 = 14 px.
        mpbarHeight = hpbarHeight = (int) (viewHeight * 0.07f);
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
        // The HP bar, whose width the fortification bar also uses, spans 66% of the width, and the
        // ammo bar spans 24.5%. For viewWidth 300 these are 198 and (int) 73.5 = 73.
        hpbarWidth = (int) (viewWidth * 0.66f);
        mpbarWidth = (int) (viewWidth * 0.245f);
        // Uses W, not viewWidth, so setW must be called before setViewWidth for this value to
        // reflect the current W. For W 1000 it is (int) 163.0 = 163.
        popupMpbarWidth = (int) (W * 0.163);
    }

    public int getH() {
        return H;
    }

    public void setH(int H) {
        this.H = H;
        // Height of the weapon and item popups, about 44.7% of H. For H 1000 it is (int) 446.8 =
        // 446, and the popups are shown at y = 1000 - 446 = 554 so that they sit on the bottom
        // edge.
        popupPageSize = (int) (H * 0.4468);
    }

    public int getW() {
        return W;
    }

    public void setW(int W) {
        this.W = W;
    }

    public LinearLayout getBattle_CL_LL_hpBar() {
        return battle_CL_LL_hpBar;
    }

    public void setBattle_CL_LL_hpBar(LinearLayout battle_CL_LL_hpBar) {
        this.battle_CL_LL_hpBar = battle_CL_LL_hpBar;
    }

    public ImageView getBattle_CL_IV_img() {
        return battle_CL_IV_img;
    }

    public TextView getBattle_CL_TV_name() {
        return battle_CL_TV_name;
    }

    public void setBattle_CL_IV_img(int xResources) {
        battle_CL_IV_img.setImageResource(xResources);
    }

    public void setBattle_CL_IV_img(Bitmap xImg) {
        battle_CL_IV_img.setImageBitmap(xImg);
    }

    public void setBattle_CL_IV_imgByRes(int xImg) {
        battle_CL_IV_img.setImageResource(xImg);
    }

    /**
     * Returns battle_CL_FL_scoller, the frame that carries the gesture listeners.
     */
    public FrameLayout getBattle_CL_LL_Trigger() {
        return battle_CL_FL_scoller;
    }

    /**
     * Fills the portrait and name only while the portrait is still empty, so later calls only
     * refresh the fortification visibility and the bars. The portrait is a chopped copy of the
     * card's stored image, or the noimage resource when ImageDAO has none.
     */
    public void setValue() {
        if (battle_CL_IV_img.getDrawable() == null) {
            if (ImageDAO.getByName(card.card_no) != null) {

                setBattle_CL_IV_img(GlobalFunction.getChoppedBitmap(ImageDAO
                        .getByName(card.card_no).getImg(), 0.0f, 0.15f, 0.3f,
                        0.15f));

            } else
                setBattle_CL_IV_imgByRes(R.drawable.noimage);
            setBattle_CL_TV_name(card.name);
        }

        // When the unit has no defense left, the fortification text and bar are made invisible
        // rather than gone, so the layout keeps their space.
        if (card.currentDefense <= 0) {
            battle_CL_LL_FortificationTxt
                    .setVisibility(LinearLayout.INVISIBLE);
            battle_CL_LL_Fortificationbar.setVisibility(LinearLayout.INVISIBLE);
        } else {
            battle_CL_LL_FortificationTxt.setVisibility(LinearLayout.VISIBLE);
            battle_CL_LL_Fortificationbar.setVisibility(LinearLayout.VISIBLE);
        }

        setbattlevalue();

    }

    /**
     * Refreshes the three numeric labels, then redraws the HP, fortification and ammo bars. Each
     * bar's width is proportional to its current/max ratio.
     */
    public void setbattlevalue() {

        setBattle_CL_TV_hp(card.currentHP + "/" + card.MaxHP);
        setBattle_CL_TV_mp(card.currentMP + "");
        setBattle_CL_TV_fort(card.currentDefense + "");
        LinearLayout.LayoutParams params;

        // Each bar follows the same steps: ratio = current / max, a bar bitmap chopped with 1 -
        // ratio, and a layout width of full width times ratio. For currentHP 30 and MaxHP 200 the
        // ratio is 0.15, which is below 0.2. The low-HP bitmap is used and GlobalFunction.blinking
        // is started with 500. With hpbarWidth 198 the bar is (int) 29.7 = 29 px wide.
        float ratio = (float) card.currentHP / card.MaxHP;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.battle_hpbar);
        if (ratio < 0.2) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.battle_hpbar_low);
            GlobalFunction.blinking(battle_CL_LL_hpBar, 500);
        } else {
            // Clearing the animation stops a blink that was started while HP was low, once HP is
            // back at 20% or more.
            battle_CL_LL_hpBar.clearAnimation();
        }
        Bitmap chopedBitmap = GlobalFunction.getChoppedBitmap(bitmap, 0.0f,
                0.0f, 1.0f - ratio, 0.0f);

        params = new LinearLayout.LayoutParams((int) (hpbarWidth * ratio),
                hpbarHeight);
        params.gravity = Gravity.LEFT;
        battle_CL_LL_hpBar.setLayoutParams(params);
        BitmapDrawable drawableBottom = new BitmapDrawable(chopedBitmap);
        // Backgrounds are set only on Jelly Bean or newer, because View.setBackground needs API
        // 16. On older devices only the bar's width changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            battle_CL_LL_hpBar.setBackground(drawableBottom);
        }
        // set fortification
        ratio = (float) card.currentDefense / card.MaxDefense;
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.battle_fortbar);
        chopedBitmap = GlobalFunction.getChoppedBitmap(bitmap, 0.0f, 0.0f,
                1.0f - ratio, 0.0f);

        params = new LinearLayout.LayoutParams((int) (hpbarWidth * ratio),
                hpbarHeight);
        params.gravity = Gravity.LEFT;
        battle_CL_LL_Fortificationbar.setLayoutParams(params);
        drawableBottom = new BitmapDrawable(chopedBitmap);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            battle_CL_LL_Fortificationbar.setBackground(drawableBottom);
        }
        // set Ammo
        ratio = (float) card.currentMP / card.MaxMP;
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.battle_ammobar);
        chopedBitmap = GlobalFunction.getChoppedBitmap(bitmap, 0.0f, 0.0f,
                1.0f - ratio, 0.0f);

        params = new LinearLayout.LayoutParams((int) (mpbarWidth * ratio),
                mpbarHeight);
        params.gravity = Gravity.LEFT;
        battle_CL_LL_mpBar.setLayoutParams(params);
        drawableBottom = new BitmapDrawable(getResources(), chopedBitmap);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            battle_CL_LL_mpBar.setBackground(drawableBottom);
        }
        // Lets the status grid redraw card.CurrentStatus, the list the adapter was built on in
        // setCard.
        battle_controllerUnitStatusArrayAdapter.notifyDataSetChanged();
    }

    public void setBattle_CL_TV_name(String xname) {
        battle_CL_TV_name.setText(xname);
    }

    public void setBattle_CL_TV_hp(String xhp) {
        battle_CL_TV_hp.setText(xhp);
    }

    public void setBattle_CL_TV_mp(String xmp) {
        battle_CL_TV_mp.setText(xmp);
    }

    public void setBattle_CL_TV_fort(String xmp) {
        battle_CL_TV_fort.setText(xmp);
    }

    public Card getCard() {
        return card;
    }

    /**
     * Besides storing the card, this shows the first skill as the current weapon and builds the
     * status-grid adapter from card.CurrentStatus. The icon size argument is W * 0.03 and
     * viewHeight, so setW and setViewHeight must come first. For W 1000 the size argument is 30.
     */
    public void setCard(Card card) {
        this.card = card;
        // With an empty skill list, the previous CurrentWeapon stays in place. Before any earlier
        // setCard, that is the empty Skill from onFinishInflate.
        if (!card.SkillList.isEmpty()) {
            CurrentWeapon = card.SkillList.get(0);
            battle_CL_TV_weapon.setText(CurrentWeapon.getName());
            if (ImageDAO.getByName(CurrentWeapon.getImg()) != null) {
                battle_CL_IV_weapon.setImageBitmap(ImageDAO.getByName(
                        CurrentWeapon.getImg()).getImg());
            } else
                battle_CL_IV_weapon.setImageResource(R.drawable.noimage);
        }
        battle_controllerUnitStatusArrayAdapter = new Battle_ControllerUnitStatusArrayAdapter(
                context, card.CurrentStatus, (int) (W * 0.03f), viewHeight);
        battle_GV_CurrentStatus.setAdapter(battle_controllerUnitStatusArrayAdapter);
    }

    public Skill getCurrentSelectedWeapon() {
        return CurrentSelectedWeapon;
    }

    public Skill getCurrentWeapon() {
        return CurrentWeapon;
    }

    /**
     * Looks the skill up by number on each call instead of reading it from SkillList.
     */
    public Skill getPrimaryWeapon() {
        return SkillDAO.getBySkillNo(getContext(), card.primaryWeapon_no);
    }

    public Skill getSecondaryWeapon() {
        return SkillDAO.getBySkillNo(getContext(), card.secondaryWeapon_no);
    }

    /**
     * Stores a reference to the current CurrentWeapon. Later picks replace CurrentWeapon without
     * touching this field.
     */
    public void setCurrentSelectedWeapon() {
        CurrentSelectedWeapon = CurrentWeapon;
    }

    public void setCurrentWeapon(Skill xWeapons) {
        CurrentWeapon = xWeapons;
    }

    public Item getCurrentItem() {
        return CurrentItem;
    }

    public void setCurrentItem(Item xItems) {
        CurrentItem = xItems;
    }

    /**
     * Sets the unit to dodge: it closes any open cross, shows the Dodge label and icon, and sets
     * card.isAvoiding. It is reached from the cross's dodge button and from up and down swipes.
     */
    public void f_setAvoid() {
        if (crossPopupWindow != null)
            crossPopupWindow.dismiss();
        battle_CL_TV_weapon.setText("Dodge");
        battle_CL_TV_weapon.setVisibility(View.VISIBLE);
        battle_CL_IV_weapon.setImageResource(R.drawable.action_butt1_dodge);
        card.isAvoiding = true;
        isFlinging = false;
    }

    /**
     * Unlike f_setAvoid, this leaves the weapon icon as it was. It only restores the label and
     * clears card.isAvoiding.
     */
    private void f_setAttack() {
        if (crossPopupWindow != null)
            crossPopupWindow.dismiss();
        battle_CL_TV_weapon.setText("Attack");
        battle_CL_TV_weapon.setVisibility(View.VISIBLE);
        card.isAvoiding = false;
        isFlinging = false;
    }

    /**
     * Long-press handler that builds a fresh cross popup on every press. It returns false, so the
     * press is not consumed, when Done is true or any controller already shows a cross.
     */
    private class battleControllerCross implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            if (Done)
                return false;
            for (int i = 0; i < battle_CL.length; i++) {
                if (battle_CL[i].isShowingCross()) {
                    return false;
                }
            }

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.battle_controllercross,
                    null);
            // The cross is a square 1.3 times the view height. For viewHeight 200 it is 260 by
            // 260.
            int width = (int) (viewHeight * 1.3f);
            int height = width;
            // Replaces crossPopupWindow, the field that isShowingCross and the dismiss calls
            // elsewhere use.
            crossPopupWindow = new NoNavBarPopupWindow(layout, width, height,
                    true);
            ImageView battle_CC_item = (ImageView) layout
                    .findViewById(R.id.battle_CC_item);
            ImageView battle_CC_skill = (ImageView) layout
                    .findViewById(R.id.battle_CC_skill);
            ImageView battle_CC_attack = (ImageView) layout
                    .findViewById(R.id.battle_CC_attack);
            ImageView battle_CC_dodge = (ImageView) layout
                    .findViewById(R.id.battle_CC_dodge);
            ImageView battle_CC_center = (ImageView) layout
                    .findViewById(R.id.battle_CC_center);

            battle_CC_item.setImageResource(R.drawable.action_butt3_item);
            battle_CC_skill.setImageResource(R.drawable.action_butt2_skill);
            battle_CC_attack.setImageResource(R.drawable.battle_control_atk);
            battle_CC_dodge.setImageResource(R.drawable.action_butt1_dodge);
            battle_CC_center.setImageResource(R.drawable.battle_control_center);
            battle_CC_skill.setOnClickListener(new battleWeaponPageShow(
                    context));
            battle_CC_item.setOnClickListener(new battleItemPageShow(context));
            battle_CC_dodge.setOnClickListener(new setAvoid());
            battle_CC_attack.setOnClickListener(new setAttack());
            // Centres the cross on a point W/4 to the right of the view's left edge and half the
            // view height below its top. With rect.left 0, rect.top 800, W 1000, viewHeight 200
            // and width 260, the popup goes to (250 - 130, 900 - 130) = (120, 770).
            Rect rect = locateView(v);
            // put the popup window at (x,y)
            crossPopupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, rect.left + W / 4 - width / 2, rect.top + viewHeight / 2 - height / 2);


            return true;
        }
    }

    /**
     * Returns false when no cross has been built yet; otherwise returns whether the last one built
     * is still showing.
     */
    public boolean isShowingCross() {
        if (crossPopupWindow != null)
            return crossPopupWindow.isShowing();
        else
            return false;
    }

    private class setAvoid implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            f_setAvoid();
        }
    }

    private class setAttack implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            f_setAttack();
        }
    }

    private class battleItemPageShow implements View.OnClickListener {
        Context context;

        battleItemPageShow(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            f_battleItemPageShow(v);
        }
    }

    private class battleWeaponPageShow implements View.OnClickListener {
        Context context;

        battleWeaponPageShow(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            showbattleWeaponPage(v);
        }
    }

    /**
     * Builds the popup content shared by the item and weapon pages: the unit's portrait crop, its
     * ammo count, an ammo bar sized from popupMpbarWidth, and a back button and text scaled to W
     * and popupPageSize. It dismisses any open cross first, so choosing a page from the cross
     * closes the cross.
     */
    private View createWeaponPopupView() {
        if (crossPopupWindow != null)
            crossPopupWindow.dismiss();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.battle_weaponlist, null);
        ImageView battleweaponlist_IV_unitImg = (ImageView) layout
                .findViewById(R.id.battleweaponlist_IV_unitImg);
        if (ImageDAO.getByName(card.card_no) != null)
            battleweaponlist_IV_unitImg.setImageBitmap(GlobalFunction.getChoppedBitmap
                    (ImageDAO.getByName(card.card_no).getImg(), 0.0f, 0.2f, 0.4f, 0.2f));
        else
            battleweaponlist_IV_unitImg.setImageResource(R.drawable.noimage);
        TextView battleweaponlist_TV_ammo = (TextView) layout
                .findViewById(R.id.battleweaponlist_TV_ammo);
        battleweaponlist_TV_ammo.setText(card.currentMP + "");
        LinearLayout.LayoutParams params;

        // Uses the same ratio as the controller's own ammo bar, but popupMpbarWidth is the width
        // base. For ammo 5 of 20 and popupMpbarWidth 163, the bar is (int) 40.75 = 40 px.
        float ratio = (float) card.currentMP / card.MaxMP;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.battle_ammobar);
        Bitmap chopedBitmap = GlobalFunction.getChoppedBitmap(bitmap, 0.0f,
                0.0f, 1.0f - ratio, 0.0f);

        params = new LinearLayout.LayoutParams((int) (popupMpbarWidth * ratio),
                mpbarHeight);

        params.gravity = Gravity.LEFT;
        LinearLayout battleweaponlist_LL_ammobar = (LinearLayout) layout
                .findViewById(R.id.battleweaponlist_LL_ammobar);
        battleweaponlist_LL_ammobar.setLayoutParams(params);
        BitmapDrawable drawableBottom = new BitmapDrawable(chopedBitmap);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            battleweaponlist_LL_ammobar.setBackground(drawableBottom);
        }
        Button battle_btn_weaponListBack = (Button) layout
                .findViewById(R.id.battle_btn_weaponListBack);
        GlobalFunction.ScaleDrawableW(battle_btn_weaponListBack, (int) (W / 7.5f));
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) battle_btn_weaponListBack.getLayoutParams();
        params2.gravity = Gravity.CENTER;
        LinearLayout battle_Popup = (LinearLayout) layout.findViewById(R.id.battle_Popup);
        GlobalFunction.ScaleAllTextView(getResources(), battle_Popup, W, popupPageSize);
        return layout;
    }

    /**
     * Opens the item grid full width along the bottom edge, popupPageSize tall, with the
     * SlideRight animation style. The grid lists card.ItemList itself, so positions in itemPick
     * index that list.
     */
    private void f_battleItemPageShow(View WeaponBtn) {
        View layout = createWeaponPopupView();
        int width = LayoutParams.MATCH_PARENT;
        int height = popupPageSize;
        itemPopupWindow = new NoNavBarPopupWindow(layout, width, height, true);
        final Button battle_btn_weaponListBack = (Button) layout
                .findViewById(R.id.battle_btn_weaponListBack);
        // The back button's callback dismisses this popup and clears isFlinging.
        battle_btn_weaponListBack.setOnTouchListener(new GlobalFunction.OnButtonTouch(R.drawable.btn_red_empty, R.drawable.btn_red_empty_t,
                new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                itemPopupWindow.dismiss();
                isFlinging = false;
                return null;
            }
        }));
        GridView battle_GV_weaponList = (GridView) layout
                .findViewById(R.id.battle_GV_weaponList);
        allItem = card.ItemList;
        // With a null item list the popup still opens, showing the grid with no adapter and no
        // click handler.
        if (card.ItemList != null) {
            ItemBattleArrayAdapter itemStatusArrayAdapter = new ItemBattleArrayAdapter(
                    context, allItem, W, H);
            battle_GV_weaponList.setAdapter(itemStatusArrayAdapter);
            battle_GV_weaponList.setOnItemClickListener(new itemPick());
            int gridSpace = itemStatusArrayAdapter.getBorderGap(); // space
                                                                   // between
                                                                   // grids and
                                                                   // borders
            battle_GV_weaponList.setHorizontalSpacing(gridSpace);
            battle_GV_weaponList.setVerticalSpacing(gridSpace);
            battle_GV_weaponList.setPadding(gridSpace, gridSpace, gridSpace,
                    gridSpace);

        }
        itemPopupWindow.setAnimationStyle(R.style.SlideRight);
        itemPopupWindow.showAtLocation(WeaponBtn, Gravity.LEFT | Gravity.TOP, 0, H - popupPageSize);// put the popup window at (x,y)
    }

    /**
     * Opens the weapon grid the same way as the item page, with the SlideLeft style. It lists only
     * the skills that pass the type and level filter, and reuses one adapter across opens.
     */
    private void showbattleWeaponPage(View WeaponBtn) {
        View layout = createWeaponPopupView();
        int width = LayoutParams.MATCH_PARENT;
        int height = popupPageSize;
        weaponPopupWindow = new NoNavBarPopupWindow(layout, width, height,
                true);
        final Button battle_btn_weaponListBack = (Button) layout.findViewById(R.id.battle_btn_weaponListBack);
        battle_btn_weaponListBack.setOnTouchListener(new GlobalFunction.OnButtonTouch(R.drawable.btn_red_empty, R.drawable.btn_red_empty_t,
                new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // During the tutorial the back button does not close the weapon page, so a pick
                // has to be made from it; isFlinging is still cleared. Leaving the page outside
                // the tutorial also abandons an unfinished multi-attack pick.
                if (!isInTutorial) {
                    weaponPopupWindow.dismiss();
                    if (isMultiPicking) {
                        isMultiPicking = false;
                    }
                }
                isFlinging = false;
                return null;
            }
        }));
        GridView battle_GV_weaponList = (GridView) layout
                .findViewById(R.id.battle_GV_weaponList);
        allWeapon = card.SkillList;
        ListedWeapon = new ArrayList<Skill>();

        if (card.SkillList != null) {
            // A skill is listed when its use type is below 100 or exactly 111 or 201, and its use
            // level is at or below the card's level. For example, a type-111 skill with use level
            // 5 is hidden for a level-3 card.
            for (int i = 0; i < allWeapon.size(); i++)
                if ((allWeapon.get(i).getUse_type_id() < 100
                        || allWeapon.get(i).getUse_type_id() == 111 || allWeapon
                        .get(i).getUse_type_id() == 201)
                        && allWeapon.get(i).getUseLv() <= card.lv)
                    ListedWeapon.add(allWeapon.get(i));
            // Spacing and padding are set from the adapter's border gap only when the adapter is
            // first made. On later opens the existing adapter is reset and attached to the newly
            // inflated grid.
            if (skillStatusArrayAdapter == null) {
                skillStatusArrayAdapter = new SkillBattleArrayAdapter(context,
                        ListedWeapon, W, H);
                int gridSpace = skillStatusArrayAdapter.getBorderGap(); // space
                                                                        // between
                                                                        // grids
                                                                        // and
                                                                        // borders
                battle_GV_weaponList.setHorizontalSpacing(gridSpace);
                battle_GV_weaponList.setVerticalSpacing(gridSpace);
                battle_GV_weaponList.setPadding(gridSpace, gridSpace, gridSpace,
                        gridSpace);
            } else {
                skillStatusArrayAdapter.reset();
            }
            battle_GV_weaponList.setAdapter(skillStatusArrayAdapter);
            battle_GV_weaponList.setOnItemClickListener(new weaponPick());
        }
        weaponPopupWindow.setAnimationStyle(R.style.SlideLeft);
        weaponPopupWindow.showAtLocation(WeaponBtn, Gravity.LEFT | Gravity.TOP,
                0, H - popupPageSize);// put the popup window at (x,y)
    }

    /**
     * Handles taps in the weapon grid. In multi-pick mode a tap adds the tapped skill to
     * multiWeaponPicked. Otherwise it selects the skill and then branches on its target type to
     * close the page, start a self-unit pick or start multi picking.
     */
    private class weaponPick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
            // Counter-air skills and cells that the adapter marks unpickable ignore taps, and the
            // popup stays open.
            if (ListedWeapon.get(position).isCounterAirAttack())
                return;
            if (!skillStatusArrayAdapter.pickable[position])
                return;
            // Each multi-pick tap fills the next slot and records the grid position in
            // multiSelectSeq, so the adapter can redraw the pick order.
            if (isMultiPicking) {
                multiWeaponPicked[currentWeaponPick] = ListedWeapon
                        .get(position);
                currentWeaponPick++;
                skillStatusArrayAdapter.multiSelectSeq.add(position);
                skillStatusArrayAdapter.notifyDataSetChanged();
                // When the last pick lands, for example on the third tap when multiAttackTime is
                // 3, multi-attack mode starts at weapon 0 and the page closes.
                if (currentWeaponPick == multiAttackTime) {
                    isMultiPicking = false;
                    isMultiAttack = true;
                    currentWeaponUsed = 0; // Reset to default.
                    weaponPopupWindow.dismiss();
                }
            } else {
                // A normal pick ends any earlier multi-attack setup and clears the adapter's pick
                // order before selecting.
                isMultiAttack = false; // Reset to default
                skillStatusArrayAdapter.multiSelectSeq.clear();
                selectWeapon(ListedWeapon.get(position));
                // Target types 10 and 20, and guard-single skills, aim at own units. If
                // target_type_num is 10 or the skill guards all units, no unit is picked and the
                // page just closes. Fortification skills also skip the pick. Otherwise the
                // listener is asked to pick an own unit and PickUnit entries 0 to 5 are set true,
                // which blocks left and right swipes.
                if (CurrentWeapon.getTarget_type() == 10
                        || CurrentWeapon.getTarget_type() == 20
                        || CurrentWeapon.isGuardSingleUnits()) {
                    Log.e(TAG, "Pick self units!!");
                    if (CurrentWeapon.getTarget_type_num() == 10 || CurrentWeapon.isGuardAllUnits()) {
                        weaponPopupWindow.dismiss();
                        return;
                    }
                    if (!CurrentWeapon.isBuildFortification()) {
                        pickSelfUnit(CurrentWeapon);
                        for (int i = 0; i < 6; i++) {
                            PickUnit[i] = true;
                        }
                    }
                    weaponPopupWindow.dismiss();
                } else if (CurrentWeapon.getTarget_type() == 30) {// Multi
                                                                  // attack
                    Log.e(TAG, "Multi Attack");
                    // The skill effect and target effect are parallel lists split on underscores,
                    // and the -1 limit keeps trailing empty fields so the indices stay aligned.
                    // For skill_effect "st12_st69" and target_effect "5_3", the st69 entry at
                    // index 1 gives multiAttackTime 3.
                    String[] skillEffect = CurrentWeapon.getSkill_effect()
                            .split("\\_", -1);
                    String[] targetEffect = CurrentWeapon.getTarget_effect()
                            .split("\\_", -1);

                    // Only an st69 entry starts multi picking. The page stays open so that the
                    // next taps fill multiWeaponPicked, and setPickWeaponOnly is applied to the
                    // adapter before the redraw.
                    for (int i = 0; i < skillEffect.length; i++) {
                        switch (skillEffect[i]) {
                        case "st69":
                            isMultiPicking = true;
                            multiAttackTime = Integer.parseInt(targetEffect[i]);
                            currentWeaponPick = 0;
                            multiWeaponPicked = new Skill[multiAttackTime];
                            skillStatusArrayAdapter.multiSelectSeq.clear();
                            skillStatusArrayAdapter.setPickWeaponOnly();
                            skillStatusArrayAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                } else
                    weaponPopupWindow.dismiss();


                // Reached for every single pick that passes the checks, including self-targeting
                // picks after the page has closed.
                if (isInTutorial)
                    tutorialSelWeapon();

            }
        }
    }

    /**
     * Shows the skill's name and icon, with noimage when ImageDAO has no icon, and makes it the
     * current weapon. It also clears usingItem, dodging and isFlinging, so a skill choice
     * overrides an earlier item or dodge.
     */
    public void selectWeapon(Skill xWeapon) {
        battle_CL_TV_weapon.setText(xWeapon.getName());
        battle_CL_TV_weapon.setVisibility(View.VISIBLE);
        if (ImageDAO.getByName(xWeapon.getImg()) != null)
            battle_CL_IV_weapon.setImageBitmap(ImageDAO.getByName(xWeapon.getImg()).getImg());
        else
            battle_CL_IV_weapon.setImageResource(R.drawable.noimage);
        CurrentWeapon = xWeapon;
        usingItem = false;
        card.isAvoiding = false;
        isFlinging = false;
    }

    /**
     * A weapon number containing "s" is treated as a skill and looked up through SkillDAO;
     * otherwise one containing "i" is matched against the card's items. The "s" test runs first,
     * and an unknown skill number changes nothing.
     */
    public void selectPrimaryWeapon(){
        if(card.primaryWeapon_no.contains("s")){
            Skill weapon = SkillDAO.getBySkillNo(getContext(),
                   card.primaryWeapon_no);
            if(weapon != null)
            selectWeapon(weapon);
        }else if(card.primaryWeapon_no.contains("i")){
            // Every item whose number matches is selected in turn, so with duplicates the last
            // match wins. With no match, nothing changes.
            for (int i = 0; i < card.ItemList.size(); i++) {
                if (card.ItemList.get(i).getItem_no().equals(card.primaryWeapon_no)){
                    selectItem(card.ItemList.get(i));
                }
            }
        }
    }

    /**
     * Mirrors selectPrimaryWeapon, using secondaryWeapon_no.
     */
    public void selectSecondaryWeapon(){

        if(card.secondaryWeapon_no.contains("s")){
            Skill weapon = SkillDAO.getBySkillNo(getContext(),
                   card.secondaryWeapon_no);
            if(weapon != null)
            selectWeapon(weapon);
        }else if(card.secondaryWeapon_no.contains("i")){
            for (int i = 0; i < card.ItemList.size(); i++) {
                if (card.ItemList.get(i).getItem_no().equals(card.secondaryWeapon_no)){
                    selectItem(card.ItemList.get(i));
                }
            }
        }
    }

    /**
     * Shows the item's name and icon, then sets CurrentItem and usingItem, clears dodging and
     * isFlinging, and replaces CurrentWeapon with a Skill built from the item.
     */
    private void selectItem(Item Item) {
        battle_CL_TV_weapon.setText(Item.getName());
        battle_CL_TV_weapon.setVisibility(View.VISIBLE);
        if (ImageDAO.getByName(Item.getImg()) != null)
            battle_CL_IV_weapon.setImageBitmap(ImageDAO.getByName(Item.getImg()).getImg());
        else
            battle_CL_IV_weapon.setImageResource(R.drawable.noimage);
        CurrentItem = Item;
        // Set CurrentWeapon by CurrentItem
        Skill tempItem = new Skill();
        tempItem.setHit(CurrentItem.getHit());
        tempItem.setPre_time(CurrentItem.getPre_time());
        tempItem.setS_time(CurrentItem.getS_time());
        tempItem.setSkill_effect(CurrentItem.getItem_effect_type());
        tempItem.setTarget_effect(CurrentItem.getTarget_effect());
        usingItem = true;
        card.isAvoiding = false;
        isFlinging = false;
        CurrentWeapon = tempItem;
    }

    // return the rect position of the view
    public static Rect locateView(View v) {
        int loc[] = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(loc);
        } catch (NullPointerException npe) {
            // Happens when the view doesn't exist on screen anymore.
            return null;
        }
        Rect location = new Rect();
        location.left = loc[0];
        location.top = loc[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * Handles taps in the item grid. It always selects the tapped item and closes the popup.
     */
    private class itemPick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {

            selectItem(allItem.get(position));

            // Items aimed at own units that are not fortification items ask the listener to pick
            // an own unit and set PickUnit entries 0 to 5. Any other item only closes the popup.
            if (CurrentItem.getTarget_type() == 10
                    && !CurrentItem.isFortificationItem()) {
                Log.e(TAG, "Pick self units!!");
                pickSelfUnit(CurrentItem);
                for (int i = 0; i < 6; i++) {
                    PickUnit[i] = true;
                }
            }
            itemPopupWindow.dismiss();
        }
    }

    // Notifies the listener that a unit of the own side has to be picked
    private void pickSelfUnit(Skill choosedWeapon) {
        // battleCLEventListener must be set through setOnBattlCLEventListener before any
        // self-targeting pick reaches this.
        battleCLEventListener.onPickingSelfUnit(choosedWeapon);
    }

    private void pickSelfUnit(Item choosedItem) {
        battleCLEventListener.onPickingSelfUnit(choosedItem);
    }

    private void tutorialSelWeapon() {
        battleCLEventListener.onTutorialSelWeapon();
    }

    /**
     * GestureDetector-based swipe classifier that also serves as a touch listener. onTouch records
     * the touched view and feeds the event to the detector, and onFling decides the direction.
     */
    private class BattleControllerGestureListener extends
            GestureDetector.SimpleOnGestureListener implements
            View.OnTouchListener {

        Context context;

        GestureDetector gDetector;

        /**
         * Distances and speeds in pixels and pixels per second: a swipe must cover more than 120,
         * may drift at most 250 across its axis, and must move faster than 200.
         */
        static final int SWIPE_MIN_DISTANCE = 120;

        static final int SWIPE_MAX_OFF_PATH = 250;

        static final int SWIPE_THRESHOLD_VELOCITY = 200;

        View v;

        BattleControllerGestureListener() {
        }

        BattleControllerGestureListener(Context con) {
            this(con, null);
        }

        /**
         * With no detector passed in, one is created that reports back to this listener.
         */
        BattleControllerGestureListener(Context con, GestureDetector gDet) {
            if (gDet == null)
                gDet = new GestureDetector(con, this);
            context = con;
            gDetector = gDet;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            // Movement along the Y-axis exceeds SWIPE_MAX_OFF_PATH:
            // treat it as a vertical swipe.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                // Too much movement along the X-axis or too slow:
                // dismiss the swipe.
                if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH
                        || Math.abs(velocityY) < SWIPE_THRESHOLD_VELOCITY) {
                    return false;
                }

                // Vertical swipes.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE) {
                    // Vertical swipes only show a toast naming the direction.
                    Toast.makeText(context, "bottomToTop", Toast.LENGTH_SHORT)
                            .show();

                } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE) {
                    Toast.makeText(context, "topToBottom\u00a0 ",
                            Toast.LENGTH_SHORT).show();

                }

            } else {
                // Horizontal swipes.
                if (Math.abs(velocityX) < SWIPE_THRESHOLD_VELOCITY) {
                    return false;

                } else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
                    Toast.makeText(context, "swipe RightToLeft ", Toast.LENGTH_SHORT).show();
                    // A leftward fast fling opens the weapon page anchored at the last touched
                    // view. For e1.x 500, e2.x 350 and velocityX -800, the distance is 150, over
                    // 120, so the page opens.
                    showbattleWeaponPage(v);

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
                    Toast.makeText(context, "swipe LeftToright\u00a0 ",
                            Toast.LENGTH_SHORT).show();
                }

            }
            // Returns the superclass result, which SimpleOnGestureListener gives as false, even
            // after opening a page.
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The view is stored before the detector runs, so onFling sees the view that is being
            // flung on.
            this.v = v;
            return gDetector.onTouchEvent(event);
        }

        public GestureDetector getDetector() {
            return gDetector;
        }

    }

    /**
     * Shows the battle_CL_LL_mask overlay and makes the unit unselectable. It does not set Done.
     */
    public void setDone() {
        isSelectable = false;
        ((LinearLayout) findViewById(R.id.battle_CL_LL_mask))
                .setVisibility(LinearLayout.VISIBLE);
    }

    /**
     * Undoes setDone and setSelecting: it hides both masks, stops the selecting animation, and
     * clears the counter-attack flag.
     */
    public void reset() {
        ((LinearLayout) findViewById(R.id.battle_CL_LL_mask))
                .setVisibility(LinearLayout.INVISIBLE);
        isSelectable = true;
        battle_CL_LL_selectingMask.setVisibility(LinearLayout.INVISIBLE);
        battle_CL_LL_selectingMask.clearAnimation();
        isCounterAttacking = false;

    }

    /**
     * Shows the selecting mask with the scale animation and marks the unit selectable.
     */
    public void setSelecting() {
        isSelectable = true;
        battle_CL_LL_selectingMask.setVisibility(LinearLayout.VISIBLE);
        battle_CL_LL_selectingMask.setAnimation(AnimationUtils.loadAnimation(
                context, R.anim.scale_anim));
    }

    /**
     * Hides the selecting mask and marks the unit unselectable. Unlike reset, it does not clear
     * the mask's animation.
     */
    public void setSelected() {
        isSelectable = false;
        battle_CL_LL_selectingMask.setVisibility(LinearLayout.INVISIBLE);
    }

    // Callback interfaces
    public interface OnBattleCLEventListener {
        /**
         * Called with the chosen skill just before this controller sets PickUnit entries 0 to 5 to
         * true.
         */
        public void onPickingSelfUnit(Skill pickedWeapon);

        /**
         * Called with the chosen item in the same place as the skill variant, from itemPick.
         */
        public void onPickingSelfUnit(Item pickedWeapon);

        /**
         * Called after a single weapon pick while the tutorial is on.
         */
        public void onTutorialSelWeapon();

        /**
         * Called on a right swipe while the tutorial is on.
         */
        public void onCloseTutorialPopup();
    }

    public void setOnBattlCLEventListener(OnBattleCLEventListener battleCLEventListener) {
        this.battleCLEventListener = battleCLEventListener;
    }

    // Tutorial
    public void setInTutorial(boolean isInTutorial) {
        // Tutorial mode keeps the weapon page open on back, and sends the tutorial callbacks on
        // right swipes and weapon picks.
        this.isInTutorial = isInTutorial;
    }

}
