/*
 * Robolectric tests of the battle screen. Each battle test fills the database through the DAOs and
 * starts a LineServer through StandIn, which answers with the Login and BStart lines. It then
 * builds MainActivity with the chosen mission and waits until main_FL_main holds one
 * Battle_CustomControllerLayout per team card. Gestures go straight to a controller's gesture
 * frame, popups are found through Robolectric's record of the latest PopupWindow, and grid taps go
 * through performItemClick. The checks read view text, bar widths and animations, Card and
 * controller flags, and the Unity messages logged under UnityPlayer.TAG; one test checks
 * OnSwipeTouchListener on a bare view with no activity.
 */
package com.nordator.WWII.HeroicEpoch;

import static com.nordator.WWII.HeroicEpoch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.LineServer;

/**
 * The battle, shown when the stand-in game server's BStart line follows the Login line. The team
 * (lineup 1) is Tiger (card 21: base card c101, level 10, defense 15; skills s001 to s008, items
 * i001 x3, i002 and i003) and Panther (card 22: c102, no defense, no skills or items). The mission
 * picked on the story map (set as MainActivity keeps it) sends c201 (an aircraft placed at the
 * enemy centre) and c202 at level 2.
 * The skills: s001 a gun (caliber 75), s002 a heal of one own unit, s003 a double attack (st69 with
 * 2), s004 a counter-air attack, s005 a passive armour bonus (not a weapon), s006 a gun that Tiger
 * may use only from level 99, s007 a heal of all own units, s008 a fortification. The items: i001
 * a kit for an own unit, i002 a grenade, i003 a fortification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleTest {
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; startBattle takes a new file
	 * from it for StandIn.start.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Both are set by startBattle and stay null in the test that never calls it, which tearDown
	 * allows for.
	 */
	private LineServer server;
	private MainActivity activity;

	/**
	 * Adds the fields the battle reads on top of TestData.skill: one target unless the caller
	 * raises target_type_num, an s_time of 1.5, and the sound name snd_ plus the skill's number,
	 * which job5 finds in the startShoot line.
	 */
	private static Skill skill(int id, String no, int useType, int targetType, String effect, String target) {
		Skill s = TestData.skill(id, no, effect, target);
		s.setUse_type_id(useType);
		s.setTarget_type(targetType);
		s.setTarget_type_num(1);
		s.setS_time(1.5f);
		s.setSound("snd_" + no);
		return s;
	}

	/**
	 * The id and target type are set after TestData.item builds the item; startBattle gives target
	 * type 10 to i001 and i003 and 0 to i002.
	 */
	private static Item item(int id, String no, int targetType, String effect) {
		Item i = TestData.item(no, 1, effect, "100");
		i.setId(id);
		i.setTarget_type(targetType);
		return i;
	}

	/**
	 * Closes MainActivity's client socket and then the server; the null checks let this run after
	 * a test that never started a battle or failed before connecting.
	 */
	@After
	public void tearDown() throws Exception {
		if (activity != null && activity.clientSocket.socket != null)
			activity.clientSocket.socket.close();
		if (server != null)
			server.close();
	}

	/** Starts MainActivity against the stand-in with the Login and BStart lines; waits for the battle. */
	private void startBattle() throws Exception {
		// Only the enemies and their level matter here: AppearUnit c201_c202 names the two enemy
		// base cards, and at level 2 c201's stored HP of 100 becomes the 110 that job1 asserts.
		Mission mission = new Mission();
		mission.setAppearUnit("c201_c202");
		mission.setUnitLevel(2);
		startBattle(mission);
	}

	/**
	 * The order is fixed: the server is listening and the database is filled before
	 * controller.setup(), which drives the activity through its lifecycle and on to the battle.
	 */
	private void startBattle(Mission mission) throws Exception {
		// Team1 lists cards 21 and 22, which become the two controllers; Tiger's lists
		// i001_i002_i003 with 3_1_1 give the quantities shown on the item grid, and Panther's
		// empty lists give it no skills or items.
		server = StandIn.start(tmp.newFile(), "Login{ID<7>|name<Ada>|tutorialStep<8>|Team1<21_22_0_0_0>|CurTeam<1>|card<"
				+ "21,1,500,50,60,70,30,0.1,0.2,15,10,100,200,s001,,i001_i002_i003,3_1_1,s002_s003_s004_s005_s007_s008,10,20,0,0,0:"
				+ "22,2,400,40,50,60,20,0.1,0.2,0,5,100,200,,,,,,10,20,0,0,0:>}", "BStart<1>");
		TestData.freshDatabase();
		// s001 and s006 come with 1 and 99, the levels from which each may be used, so at level 10
		// only s001 of the two reaches the weapon grid.
		BaseCard tiger = TestData.baseCard(1, "c101", 101, "s001_s006", "1_99");
		tiger.setCaliber_size("20_75");
		BaseCardDAO baseCards = new BaseCardDAO(RuntimeEnvironment.getApplication());
		baseCards.insert(tiger);
		baseCards.insert(TestData.baseCard(2, "c102", 102, "", ""));
		// C1x and C1y of 1 place the plane at the enemy centre, 115_107 in job5, and its
		// deployUnit line ends in 1 where c202's ends in 0.
		BaseCard plane = TestData.baseCard(3, "c201", 201, "", "");
		plane.setHp(100);
		plane.setC1x(1);
		plane.setC1y(1);
		baseCards.insert(plane);
		// c202 has no stored image, so its tile falls back to noimage in job1; its HP of 200 shows
		// as 220 at level 2.
		BaseCard gun = TestData.baseCard(4, "c202", 301, "", "");
		gun.setHp(200);
		baseCards.insert(gun);
		SkillDAO skills = new SkillDAO(RuntimeEnvironment.getApplication());
		skills.insert(skill(1, "s001", 1, 0, "st05_st25", "1_75"));
		skills.insert(skill(2, "s002", 20, 10, "st23", "100"));
		skills.insert(skill(3, "s003", 2, 30, "st12_st69", "5_2"));
		skills.insert(skill(4, "s004", 3, 0, "st61", "1"));
		skills.insert(skill(5, "s005", 150, 0, "st73", "1.5"));
		skills.insert(skill(6, "s006", 4, 0, "st05", "1"));
		// With target_type_num raised to 10, s007 heals all own units and, like s008, asks for no
		// unit pick.
		Skill healAll = skill(7, "s007", 21, 10, "st23", "100");
		healAll.setTarget_type_num(10);
		skills.insert(healAll);
		skills.insert(skill(8, "s008", 71, 10, "st27", "10"));
		ItemDAO items = new ItemDAO(RuntimeEnvironment.getApplication());
		items.insert(item(1, "i001", 10, "it23"));
		items.insert(item(2, "i002", 0, "it22"));
		items.insert(item(3, "i003", 10, "it27"));
		ImageDAO images = new ImageDAO(RuntimeEnvironment.getApplication());
		// Only these five names have a stored image; c102, c202 and any other name, such as none
		// in the item image test, find none.
		for (String name : new String[] { "c101", "c201", "img_i001", "img_i002", "img_i003" }) {
			Image image = new Image();
			image.setImageName(name);
			image.setImg(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
			images.insert(image);
		}
		// buildActivity creates the activity without running its lifecycle, so the mission is
		// already in place when setup drives it.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		activity = controller.get();
		activity.mission = mission;
		controller.setup();
		StandIn.await("the battle", () -> controllers().size() == 2);
	}

	/** The controllers that the frame shows, in team order. */
	private List<Battle_CustomControllerLayout> controllers() {
		// Only direct children of main_FL_main are checked, in child order, which matches team
		// order: index 0 is Tiger and 1 is Panther.
		List<Battle_CustomControllerLayout> found = new ArrayList<Battle_CustomControllerLayout>();
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof Battle_CustomControllerLayout)
				found.add((Battle_CustomControllerLayout) frame.getChildAt(i));
		return found;
	}

	/**
	 * The application shadow records the last PopupWindow shown, so after a gesture this is the
	 * popup that gesture opened, or the earlier one if nothing new appeared, which job2 checks
	 * with assertSame.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A fast fling by dx, dy on the controller's gesture frame. */
	private static void swipe(Battle_CustomControllerLayout controller, int dx, int dy) {
		// The events come 10 ms apart and move the finger dx, dy in total from 400, 300, which is
		// fast enough to count as a fling; they go to the frame directly, so the controller's
		// place on screen does not matter.
		View frame = controller.findViewById(R.id.battle_CL_FL_scoller);
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400 + dx / 2, 300 + dy / 2, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400 + dx, 300 + dy, 0));
	}

	@Test
	public void job1_theBattleShowsAControllerForEachTeamCardAndATileForEachEnemy() throws Exception {
		startBattle();
		Battle_CustomControllerLayout tiger = controllers().get(0), panther = controllers().get(1);
		assertEquals("card c101", text(tiger, R.id.battle_CL_TV_name));
		assertEquals("500/500", text(tiger, R.id.battle_CL_TV_HP));
		assertEquals("50", text(tiger, R.id.battle_CL_TV_MP));
		// 15 is the defense in Tiger's Login card line; Panther's is 0, which hides its
		// fortification text.
		assertEquals("15", text(tiger, R.id.battle_CL_TV_Fort));
		assertEquals("card c102", text(panther, R.id.battle_CL_TV_name));
		assertEquals(View.INVISIBLE, panther.findViewById(R.id.battle_CL_LL_FortificationTxt).getVisibility());
		// The portrait is the stored image without its right 30 % and 15 % at top and bottom.
		Bitmap portrait = ((BitmapDrawable) ((ImageView) tiger.findViewById(R.id.battle_CL_IV_img)).getDrawable()).getBitmap();
		// 100 − 30 = 70 across and 100 − 15 − 15 = 70 down, from the 100 by 100 bitmap stored for
		// c101.
		assertEquals(70, portrait.getWidth());
		assertEquals(70, portrait.getHeight());
		// Full bars: the HP and fortification bars 66 % and the ammo bar 24.5 % of the width.
		assertEquals(264, tiger.findViewById(R.id.battle_CL_LL_hpBar).getLayoutParams().width);
		assertEquals(264, tiger.findViewById(R.id.battle_CL_LL_FortificationBar).getLayoutParams().width);
		assertEquals(98, tiger.findViewById(R.id.battle_CL_LL_mpBar).getLayoutParams().width);
		// s005's passive armour bonus is a status for 99 turns.
		GridView statuses = tiger.findViewById(R.id.battle_GV_CurrentStatus);
		View cell = statuses.getAdapter().getView(0, null, statuses);
		assertEquals(1, statuses.getAdapter().getCount());
		assertEquals("99", text(cell, R.id.battlecontrollerstatus_TV_turn));
		assertEquals(R.drawable.status_armorup, shadowOf(((ImageView) cell.findViewById(R.id.battlecontrollerstatuslist_IV_img)).getDrawable()).getCreatedFromResId());

		// Below a fifth of its HP the bar blinks, until HP is back.
		Card card = tiger.getCard();
		// 99 is below 500 / 5 = 100, so the bar blinks; its width is 99 / 500 × 264 = 52.27, shown
		// as 52.
		card.currentHP = 99;
		tiger.setbattlevalue();
		assertEquals("99/500", text(tiger, R.id.battle_CL_TV_HP));
		assertEquals(52, tiger.findViewById(R.id.battle_CL_LL_hpBar).getLayoutParams().width);
		assertTrue(tiger.findViewById(R.id.battle_CL_LL_hpBar).getAnimation() != null);
		// At exactly 100, a fifth of 500, the blink stops, so the bound is strict.
		card.currentHP = 100;
		tiger.setbattlevalue();
		assertNull(tiger.findViewById(R.id.battle_CL_LL_hpBar).getAnimation());

		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		// The enemy tiles sit in the frame's second-to-last child, one per AppearUnit name, in
		// that order.
		LinearLayout enemies = (LinearLayout) frame.getChildAt(frame.getChildCount() - 2);
		assertEquals(2, enemies.getChildCount());
		assertEquals("card c201", text(enemies.getChildAt(0), R.id.battle_IMG_TV_name));
		assertEquals("110/110", text(enemies.getChildAt(0), R.id.battle_IMG_TV_hp));
		assertEquals("220/220", text(enemies.getChildAt(1), R.id.battle_IMG_TV_hp));
		// c201's tile shows its stored image, c202's (none stored) noimage; each tile's box stands apart from the next.
		assertEquals(100, ((BitmapDrawable) ((ImageView) enemies.getChildAt(0).findViewById(R.id.battle_IMG_IV_img)).getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.noimage, shadowOf(((ImageView) enemies.getChildAt(1).findViewById(R.id.battle_IMG_IV_img)).getDrawable()).getCreatedFromResId());
		// Adding each tile's left offset puts both boxes in the row's coordinates, where the first
		// box must end before the second begins.
		View first = ((ViewGroup) enemies.getChildAt(0)).getChildAt(0), second = ((ViewGroup) enemies.getChildAt(1)).getChildAt(0);
		assertTrue(first.getRight() + enemies.getChildAt(0).getLeft() < second.getLeft() + enemies.getChildAt(1).getLeft());
	}

	/**
	 * The skill page and the item page share this grid id.
	 */
	private static GridView grid(PopupWindow page) {
		return page.getContentView().findViewById(R.id.battle_GV_weaponList);
	}

	/** The tile of a grid's position, as the grid binds it. */
	private static View tile(GridView grid, int position) {
		// Asking the adapter for the tile gives the view as it is bound, without the popup being
		// laid out; a null convertView makes a new view on each call.
		return grid.getAdapter().getView(position, null, grid);
	}

	/**
	 * A long click on the gesture frame opens the cross; what comes back is the latest popup,
	 * which is the cross only if one opened.
	 */
	private static PopupWindow longPress(Battle_CustomControllerLayout controller) {
		controller.findViewById(R.id.battle_CL_FL_scoller).performLongClick();
		return latestPopup();
	}

	@Test
	public void job2_aLongPressOpensTheCrossWhoseButtonsSetTheActionWhileOtherGesturesWait() throws Exception {
		startBattle();
		Battle_CustomControllerLayout tiger = controllers().get(0), panther = controllers().get(1);
		PopupWindow cross = longPress(tiger);
		assertTrue(tiger.isShowingCross());
		// It takes input, and the bars stay hidden.
		assertTrue(cross.isFocusable());
		assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, cross.getContentView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		// While a cross is open, no controller opens another or a grid.
		assertFalse(panther.findViewById(R.id.battle_CL_FL_scoller).performLongClick());
		assertFalse(tiger.findViewById(R.id.battle_CL_FL_scoller).performLongClick());
		swipe(panther, 300, 0);
		swipe(panther, -300, 0);
		// Right and left swipes on Panther would open its grids; the cross still being the latest
		// popup shows that both were ignored.
		assertSame(cross, latestPopup());

		// Each button closes the cross and sets Tiger's action: dodge sets isAvoiding and the
		// label Dodge, and attack clears isAvoiding again.
		cross.getContentView().findViewById(R.id.battle_CC_dodge).performClick();
		assertFalse(cross.isShowing());
		assertTrue(tiger.getCard().isAvoiding);
		assertEquals("Dodge", text(tiger, R.id.battle_CL_TV_weapon));

		longPress(tiger).getContentView().findViewById(R.id.battle_CC_attack).performClick();
		assertFalse(tiger.isShowingCross());
		assertFalse(tiger.getCard().isAvoiding);
		assertEquals("Attack", text(tiger, R.id.battle_CL_TV_weapon));

		// The skill and item buttons open the two grids, told apart by their adapter class; the
		// skill grid is dismissed before the next long press.
		longPress(tiger).getContentView().findViewById(R.id.battle_CC_skill).performClick();
		assertFalse(tiger.isShowingCross());
		assertTrue(grid(latestPopup()).getAdapter() instanceof SkillBattleArrayAdapter);
		latestPopup().dismiss();

		longPress(tiger).getContentView().findViewById(R.id.battle_CC_item).performClick();
		assertFalse(tiger.isShowingCross());
		assertTrue(grid(latestPopup()).getAdapter() instanceof ItemBattleArrayAdapter);
	}

	@Test
	public void job3_swipesOpenTheGridsOrDodgeAndPicksSetTheActionOrAskForAnOwnUnit() throws Exception {
		startBattle();
		Battle_CustomControllerLayout tiger = controllers().get(0), panther = controllers().get(1);
		// A swipe up and a swipe down both set dodging, so isAvoiding stays true after each.
		swipe(tiger, 0, -300);
		assertTrue(tiger.getCard().isAvoiding);
		swipe(tiger, 0, 300);
		assertTrue(tiger.getCard().isAvoiding);

		// Right: the weapons, s001 to s004, s007 and s008; s005 is no weapon and s006 needs level 99.
		swipe(tiger, 300, 0);
		PopupWindow page = latestPopup();
		// In order s001, s002, s003, s004, s007, s008, which gives the positions the later taps
		// use.
		assertEquals(6, grid(page).getCount());
		grid(page).performItemClick(null, 0, 0);
		assertFalse(page.isShowing());
		assertEquals("s001", tiger.getCurrentWeapon().getSkill_no());
		assertFalse(tiger.getCard().isAvoiding);

		// The double attack s003 collects two weapons before the page closes.
		swipe(tiger, 300, 0);
		page = latestPopup();
		// Position 2 is s003, whose st69 value of 2 is how many weapons it collects: after the
		// first tap of s001 the page stays open, and the second tap closes it.
		grid(page).performItemClick(null, 2, 2);
		grid(page).performItemClick(null, 0, 0);
		assertTrue(page.isShowing());
		grid(page).performItemClick(null, 0, 0);
		assertFalse(page.isShowing());
		assertTrue(tiger.isMultiAttack);
		assertEquals("s001", tiger.multiWeaponPicked[1].getSkill_no());

		// Left: the items.
		swipe(tiger, -300, 0);
		page = latestPopup();
		// Position 1 on the item page is i002, the grenade, which needs no own-unit pick, so the
		// page closes at once.
		grid(page).performItemClick(null, 1, 1);
		assertFalse(page.isShowing());
		assertTrue(tiger.usingItem);
		assertEquals("i002", tiger.getCurrentItem().getItem_no());

		// The heal s002 asks for an own unit: every unit is marked, and swipes wait for the pick.
		swipe(tiger, 300, 0);
		// Position 1 is the heal s002, with target type 10 and one target.
		grid(latestPopup()).performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, panther.findViewById(R.id.battle_CL_LL_selectingmask).getVisibility());
		assertTrue(panther.PickUnit[5]);
		page = latestPopup();
		swipe(panther, -300, 0);
		assertSame(page, latestPopup());

		// So does the kit i001.
		Arrays.fill(tiger.PickUnit, false);
		panther.reset();
		swipe(tiger, -300, 0);
		grid(latestPopup()).performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, panther.findViewById(R.id.battle_CL_LL_selectingmask).getVisibility());
		assertTrue(panther.PickUnit[0]);
	}

	@Test
	public void job4_theSkillGridMasksWhatCantBePickedAndNumbersMultiPicksAndTheItemGridShowsCounts() throws Exception {
		startBattle();
		Battle_CustomControllerLayout tiger = controllers().get(0);
		swipe(tiger, 300, 0);
		GridView skills = grid(latestPopup());
		// The counter-air s004 is masked, and a tap on it does nothing.
		assertEquals(View.INVISIBLE, tile(skills, 0).findViewById(R.id.equipskill_FL_mask).getVisibility());
		// Position 3 is s004; tapping it leaves the page open and keeps s001, the weapon Tiger
		// starts with.
		assertEquals(View.VISIBLE, tile(skills, 3).findViewById(R.id.equipskill_FL_mask).getVisibility());
		skills.performItemClick(null, 3, 3);
		assertTrue(latestPopup().isShowing());
		assertEquals("s001", tiger.getCurrentWeapon().getSkill_no());

		// The double attack leaves only the plain weapons (st05, st50) pickable, and numbers the picks.
		skills.performItemClick(null, 2, 2);
		assertEquals(View.VISIBLE, tile(skills, 1).findViewById(R.id.equipskill_FL_mask).getVisibility());
		assertEquals(View.INVISIBLE, tile(skills, 0).findViewById(R.id.equipskill_FL_mask).getVisibility());
		skills.performItemClick(null, 1, 1);
		skills.performItemClick(null, 0, 0);
		LinearLayout numbers = tile(skills, 0).findViewById(R.id.equipskill_LL_textContainer);
		// Each pick adds a TextView that holds its place in the multi-pick, so one pick of s001
		// gives a single child reading 1.
		assertEquals(1, numbers.getChildCount());
		assertEquals("1", ((TextView) numbers.getChildAt(0)).getText().toString());
		assertEquals(0, ((LinearLayout) tile(skills, 1).findViewById(R.id.equipskill_LL_textContainer)).getChildCount());

		swipe(tiger, -300, 0);
		GridView items = grid(latestPopup());
		assertEquals("item i001", text(tile(items, 0), R.id.equipitemList_TV_name));
		// Qty 3 and 1 come from the 3_1_1 counts in Tiger's Login card line.
		assertEquals("Qty: 3", text(tile(items, 0), R.id.equipitemList_TV_Instock));
		assertEquals("Qty: 1", text(tile(items, 1), R.id.equipitemList_TV_Instock));
	}

	@Test
	public void job5_unityControlViewPlacesBothSidesAndStartsAttacks() throws Exception {
		startBattle();
		// Every message sent to Unity is logged under UnityPlayer.TAG, so the log gives them in
		// the order they were sent.
		List<String> sent = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
			sent.add(item.msg);
		// The frame is 800 by 480: a step of 800 / 12 = 66 across and 39 down, y counted from the bottom.
		assertEquals(Arrays.asList(
				"GameObject_Communicator initPlayerCenter 682_107_0",
				"GameObject_Communicator deployUnit 713_156_0|0,c101,0,,,0",
				"GameObject_Communicator deployUnit 613_137_0|1,c102,0,,,0",
				"GameObject_Communicator initEnemyCenter 115_107_0",
				"GameObject_Communicator deployUnit 115_107_0|0,c201,1,,,1",
				"GameObject_Communicator deployUnit 186_137_0|1,c202,1,,,0"), sent);
		// The last air slots, from the top: 3.6 steps down, and shifted toward their side's edge as on the ground.
		assertEquals(new Point(653, 140), activity.unityControlView.Center[5][1]);
		assertEquals(new Point(146, 140), activity.unityControlView.EnemyCenter[5][1]);

		// s001, Tiger's weapon at the start.
		Skill gun = controllers().get(0).getCurrentWeapon();
		ShadowLog.clear();
		// The first call passes the int 2 and true, the second passes Tiger's card and false;
		// their lines differ only in the fifth field, 2 against 1, and in the sound part, snd_s001
		// against 0.
		activity.unityControlView.startAttack(gun, 2, "10", "20", 1, true);
		activity.unityControlView.startAttack(gun, controllers().get(0).getCard(), "10", "20", 1, false);
		// 1.5 is the s_time that skill() sets, and snd_s001 is the sound it names.
		assertEquals("GameObject_Communicator startShoot 10_20_s001_1_2_75.0_1.5|snd_s001", ShadowLog.getLogsForTag(UnityPlayer.TAG).get(0).msg);
		assertEquals("GameObject_Communicator startShoot 10_20_s001_1_1_75.0_1.5|0", ShadowLog.getLogsForTag(UnityPlayer.TAG).get(1).msg);
	}

	@Test
	public void aSkillForAllOwnUnitsOrAFortificationAsksForNoPick() throws Exception {
		startBattle();
		Battle_CustomControllerLayout tiger = controllers().get(0), panther = controllers().get(1);
		// Positions 4 and 5 are s007 and s008; neither asks for a pick, so each closes the page at
		// once, and s008 stays current because it was chosen last.
		for (int position : new int[] { 4, 5 }) {
			swipe(tiger, 300, 0);
			PopupWindow page = latestPopup();
			grid(page).performItemClick(null, position, position);
			assertFalse(page.isShowing());
		}
		assertEquals("s008", tiger.getCurrentWeapon().getSkill_no());
		// Position 2 on the item page is the fortification i003; like s008 it asks for no pick, so
		// no PickUnit entry is set and Panther shows no selection mask.
		swipe(tiger, -300, 0);
		grid(latestPopup()).performItemClick(null, 2, 2);
		assertEquals("i003", tiger.getCurrentItem().getItem_no());
		assertFalse(tiger.PickUnit[0]);
		assertEquals(View.INVISIBLE, panther.findViewById(R.id.battle_CL_LL_selectingmask).getVisibility());
	}

	@Test
	public void anItemWhoseImageIsNotStoredShowsNoImageOnItsTileAndWhenPicked() throws Exception {
		startBattle();
		Battle_CustomControllerLayout tiger = controllers().get(0);
		// Index 1 of Tiger's item list is i002; no image is stored under the name none.
		tiger.getCard().ItemList.get(1).setImg("none");
		swipe(tiger, -300, 0);
		GridView items = grid(latestPopup());
		assertEquals(R.drawable.noimage, shadowOf(((ImageView) tile(items, 1).findViewById(R.id.equipitemList_IV_img)).getDrawable()).getCreatedFromResId());
		items.performItemClick(null, 1, 1);
		assertEquals(R.drawable.noimage, shadowOf(((ImageView) tiger.findViewById(R.id.battle_CL_IV_weapon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aSwipeListenerOnAViewThatTakesNoClicksSeesTheSwipe() throws Exception {
		// The one-element array lets the anonymous listener record the call, because captured
		// locals must be effectively final.
		final boolean[] swiped = { false };
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View plain = new View(RuntimeEnvironment.getApplication());
		plain.setOnTouchListener(new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
			@Override
			public void onSwipeRight() {
				swiped[0] = true;
			}
		});
		// The parent belongs to no window, so it is measured and laid out to 800 by 800 by hand,
		// which puts touches at y 300 inside the child.
		parent.addView(plain, new FrameLayout.LayoutParams(800, 800));
		parent.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 800, 800);
		long t = SystemClock.uptimeMillis();
		// The finger moves 300 px right in 20 ms over a view with no click listener, and the swipe
		// listener must still see the whole gesture.
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 300, 0));
		assertTrue(swiped[0]);
	}

	@Test
	public void atNoHpAmmoOrFortificationTheBarsAreEmptyAndTheHpBarBlinks() throws Exception {
		startBattle();
		Battle_CustomControllerLayout tiger = controllers().get(0);
		tiger.getCard().currentHP = 0;
		tiger.getCard().currentMP = 0;
		tiger.getCard().currentDefense = 0;
		// setValue is used here where job1 calls setbattlevalue; 0 HP is below a fifth, so the bar
		// blinks at width 0.
		tiger.setValue();
		assertEquals(0, tiger.findViewById(R.id.battle_CL_LL_hpBar).getLayoutParams().width);
		assertEquals(0, tiger.findViewById(R.id.battle_CL_LL_mpBar).getLayoutParams().width);
		assertTrue(tiger.findViewById(R.id.battle_CL_LL_hpBar).getAnimation() != null);
		// With no fortification left, its bar and text are hidden rather than drawn at width 0.
		assertEquals(View.INVISIBLE, tiger.findViewById(R.id.battle_CL_LL_FortificationBar).getVisibility());
		assertEquals(View.INVISIBLE, tiger.findViewById(R.id.battle_CL_LL_FortificationTxt).getVisibility());
	}

	@Test
	public void withNoMissionPickedNoEnemyIsPlaced() throws Exception {
		// A null mission names no enemies, so the enemy row stays empty; the enemy centre is still
		// sent, as the last Unity message, with no deployUnit after it.
		startBattle(null);
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		assertEquals(0, ((LinearLayout) frame.getChildAt(frame.getChildCount() - 2)).getChildCount());
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag(UnityPlayer.TAG);
		assertEquals("GameObject_Communicator initEnemyCenter 115_107_0", sent.get(sent.size() - 1).msg);
	}
}
