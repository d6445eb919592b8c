/*
 * Starts a StandIn server from a script of base-card lines, an item, a material, a skill, the
 * LOGIN line and any extra lines, seeds small bitmaps into the image table, then builds a
 * ListeningMainActivity and waits for Login to arrive. Each test calls start first, opens a screen
 * through a MainActivity button with open, and reads tiles through tile, which binds a grid
 * position straight from its adapter. The job tests walk the unit grid's filter and sorts,
 * selling, combining, the evolution carousel, the card panel, the lineup tiles and the draw
 * result; the remaining tests check the noimage fallbacks and a maxed combine target. tearDown
 * closes the client socket and the server.
 */
package com.nordator.WWII.HeroicEpoch;

import static com.nordator.WWII.HeroicEpoch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import gameserver.LineServer;

/**
 * The unit screens, started from MainActivity's buttons against the stand-in game server. The
 * database holds three base cards: Tiger (c101, German, 3 stars, evolves into c102, rewards at 10
 * and 50 % utilization), Panther (c102, Soviet, 5 stars) and Rifle (c103, Polish, 1 star). The
 * player holds a locked Tiger at level 5, a favourite Panther at level 50, a Tiger at its maximum
 * level 50 and a Rifle at level 1 of 2; lineup 1 is Tiger, Panther and three empty slots, lineup 2
 * the other Tiger, three empty slots and the Rifle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnitScreensTest {
	/**
	 * Provides each test with a file backing the server that start creates.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Assigned in start and closed in tearDown.
	 */
	private LineServer server;
	private MainActivity activity;

	/** MainActivity, noting what its status-row listener hears. */
	public static class ListeningMainActivity extends MainActivity {
		/**
		 * Handler calls as "skill n", "equip n" or "strengthen n" in the order they happen; job7
		 * compares the full list.
		 */
		final List<String> heard = new ArrayList<String>();

		/**
		 * Replaces MainActivity's handling, so a status-row button press here only records its
		 * name and row position.
		 */
		@Override
		public void onUnitSkill(ArrayAdapter adapter, int position) {
			heard.add("skill " + position);
		}

		@Override
		public void onUnitEquip(ArrayAdapter adapter, int position) {
			heard.add("equip " + position);
		}

		@Override
		public void onUnitStengthen(ArrayAdapter adapter, int position) {
			heard.add("strengthen " + position);
		}
	}

	/** A base card of type 101 whose basic skill is s001, in the field order of the DBCard line. */
	static String dbCard(int id, String no, String name, int country, int star, int maxLv, String utilization, String utilizationLv, String evolution) {
		// Base-card fields joined by '|' in a fixed order, with the parameters placed among
		// constants; dbCard(3, "c103", "Rifle", 10, 1, 2, "", "", "") gives an id of 3, an image
		// field of img3, country 10, type 101, 1 star and max level 2.
		return "DBCard<" + id + "|" + no + "|" + name + "|5|img" + id + "|" + country + "|101|" + star + "|500|50|60|70|8|30.5|4|5|6|1|1|0|0|0|0|10_20|30_40|75|2|2|"
				+ "0.9|0.1|0.2|15|100|" + maxLv + "|1|2|-20_40|s001|1|s001||1|2|3|4|5|6|7|8|9|10|11|12|||||fr01|1.5|" + utilization + "|" + utilizationLv + "|" + evolution + "|>";
	}

	/**
	 * A card of the Login line: id, base card, level, the primary weapon, utilization, lock and
	 * favour; HP 15000, ammo 700, armor 800, fuel 60 and the level, attack 900, defense 600, EXP
	 * 100 of 200.
	 */
	static String card(int id, int base, int lv, String weapon, int utilization, int lock, int favour) {
		// Fuel is 60 plus the level, so card(11, 1, 5, "s001", 20, 1, 0) yields
		// "11,1,15000,700,800,65,900,0.1,0.2,600,5,100,200,s001,,,,,10,20,20,1,0:" with a fuel of
		// 65, utilization 20, locked and not a favourite.
		return id + "," + base + ",15000,700,800," + (60 + lv) + ",900,0.1,0.2,600," + lv + ",100,200," + weapon + ",,,,,10,20," + utilization + "," + lock + "," + favour + ":";
	}

	/** The Panther carries the skill s001, of fuel 2. */
	static final String LOGIN = "Login{ID<7>|name<Ada>|MaxCard<3>|Team1<11_12_0_0_0>|Team2<13_0_0_0_14>|card<" + card(11, 1, 5, "s001", 20, 1, 0)
			+ card(12, 2, 50, "", 30, 0, 1).replace(",,,,,,10", ",,,,,s001,10") + card(13, 1, 50, "", 0, 0, 0) + card(14, 3, 1, "", 0, 0, 0) + ">}";

	/** Starts MainActivity against a script of the base cards, the Login line and the lines given; waits for Login. */
	private void start(String... lines) throws Exception {
		// Base data comes before LOGIN in the script, and any extra lines a test passes come after
		// it.
		List<String> script = new ArrayList<String>();
		// The Tiger: country 4, 3 stars, max level 50, its utilization rewards and their levels,
		// and c102 as its evolution.
		script.add(dbCard(1, "c101", "Tiger", 4, 3, 50, "X5_Y2_i001_m001", "10_50_60_70", "c102"));
		script.add(ClientSocketTest.dbItem(1, "i001", 1));
		script.add(ClientSocketTest.dbMaterial(1, "m001"));
		script.add(dbCard(2, "c102", "Panther", 2, 5, 50, "", "", ""));
		// The Rifle's max level of 2 matters for job4's EXP target.
		script.add(dbCard(3, "c103", "Rifle", 10, 1, 2, "", "", ""));
		script.add(ClientSocketTest.dbSkill(1, "s001"));
		script.add(LOGIN);
		for (String line : lines)
			script.add(line);
		server = StandIn.start(tmp.newFile(), script.toArray(new String[0]));
		// freshDatabase drops the cached handle, so these images go into this test's database.
		ImageDAO images = new ImageDAO(TestData.freshDatabase());
		// The card art, "img" (the image that job6 deletes for the rewards), and the card
		// background patterns for each main type in two sizes.
		List<String> names = new ArrayList<String>(Arrays.asList("c101", "c102", "c103", "img", "c0001", "home_card_bg_s1", "home_card_bg_s3", "home_card_bg_s5",
				"home_card_bg_empty", "home_card_bg_pattern"));
		for (String type : new String[] { "vehicle", "aviation", "infantry", "support" })
			names.addAll(Arrays.asList("home_card_bg_pattern_" + type + "_105x115", "home_card_bg_pattern_" + type + "_420x460"));
		for (String name : names) {
			Image image = new Image();
			image.setImageName(name);
			// Blank 8 x 8 bitmaps are enough, since the tests check only that a drawable is
			// present.
			image.setImg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			images.insert(image);
		}
		// The listening subclass, so status-row presses can be checked.
		activity = Robolectric.buildActivity(ListeningMainActivity.class).setup().get();
		// Player id 7 is set only once the Login line has been read.
		StandIn.await("the Login line", () -> activity.player.id == 7);
	}

	/** Taps a MainActivity button and lays the screen that it shows out. */
	private View open(int button) {
		activity.findViewById(button).performClick();
		// Runs what the click posted before screen() reads the frame.
		ShadowLooper.idleMainLooper();
		return screen();
	}

	@After
	public void tearDown() throws Exception {
		// The socket can be null when the connection was never made.
		if (activity != null && activity.clientSocket.socket != null)
			activity.clientSocket.socket.close();
		if (server != null)
			server.close();
	}

	/** The parts that the frame shows under the back menu, which is last. */
	private View screen() {
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		// With the main buttons row gone, a screen is open.
		assertEquals(View.GONE, activity.findViewById(R.id.main_LL_buttons).getVisibility());
		// The back menu is the last child, so the screen just opened is the second-to-last one.
		return frame.getChildAt(frame.getChildCount() - 2);
	}

	/** The tile of a grid's position, as the grid binds it. */
	private static View tile(GridView grid, int position) {
		// A null convertView makes the adapter bind a new view, which reflects its state at that
		// moment; several tests call this only for the binding's side effects, such as the totals
		// written after a pick.
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void job1_theUnitGridShowsEachCardAndFiltersSortsAndReversesIt() throws Exception {
		start();
		open(R.id.main_btn_units);
		// Closing and reopening tests that reopening does not add the skill's fuel a second time.
		activity.closeScreen();
		// A second opening shows the same fuel: the skill's 2 is added once.
		View screen = open(R.id.main_btn_units);
		GridView grid = screen.findViewById(R.id.units_GV_cards);
		// The Panther at level 50 has 60 + 50 = 110 fuel, plus 2 for its skill s001: 112.
		assertEquals("112", text(tile(grid, 1), R.id.team_TV_fuelRqquired));
		AllUnitsArrayAdapter units = (AllUnitsArrayAdapter) grid.getAdapter();
		assertEquals(4, units.getCount());
		View tiger = tile(grid, 0);
		assertEquals("Tiger", text(tiger, R.id.team_TV_cardname));
		assertEquals("Lv. 5/50", text(tiger, R.id.team_TV_cardLV));
		// 60 + level 5 gives 65; the s001 in the Tiger's weapon field adds nothing.
		assertEquals("65", text(tiger, R.id.team_TV_fuelRqquired));
		// Three stars: the third star is shown and the fourth is hidden.
		assertEquals(View.VISIBLE, tiger.findViewById(R.id.team_IV_cardStar3).getVisibility());
		assertEquals(View.INVISIBLE, tiger.findViewById(R.id.team_IV_cardStar4).getVisibility());
		assertNotNull(((ImageView) tiger.findViewById(R.id.team_IV_cardImg)).getDrawable());
		assertNotNull(tiger.findViewById(R.id.team_IV_cardcountry).getBackground());

		// Three stars off: the Tigers go.
		screen.findViewById(R.id.subMenu_btn_Filter).performClick();
		screen.findViewById(R.id.cardfilter_IB_star3).performClick();
		screen.findViewById(R.id.cardfilter_btn_OK).performClick();
		// The filter's result is awaited rather than read right away.
		StandIn.await("the filter", () -> units.getCount() == 2);
		// Child 1 of the screen is the filter popup, which OK hides.
		assertEquals(View.GONE, ((FrameLayout) screen).getChildAt(1).getVisibility());
		assertEquals("Panther", units.getItem(0).name);
		assertEquals("Rifle", units.getItem(1).name);

		// A blank card leads; each sort and the reverse keep it first.
		Card blank = new Card();
		blank.card_id = -1;
		// A blank card with card_id -1 is pushed to the front to check that sorting keeps it
		// first.
		units.getCards().add(0, blank);
		// Level, lowest first: the Rifle (level 1, base 3) comes before the Panther (level 50,
		// base 2).
		assertEquals(Arrays.asList(-1, 3, 2), sortBy(screen, units, "Level"));
		assertEquals("Lv. 1/2", text(tile(grid, 1), R.id.team_TV_cardLV));
		screen.findViewById(R.id.subMenu_btn_order).performClick();
		assertTrue(units.isReversed());
		// The order button reverses the cards after the blank, which stays in front.
		assertEquals(Arrays.asList(-1, 2, 3), baseIds(units));
		// Star while reversed: the 5-star Panther comes before the 1-star Rifle.
		assertEquals(Arrays.asList(-1, 2, 3), sortBy(screen, units, "Star"));
		sortBy(screen, units, "BP");
		// Under the BP sort, a tile's level label reads "BP. " followed by the card's battle
		// point.
		assertEquals("BP. " + units.getItem(1).getBattlePoint(), text(tile(grid, 1), R.id.team_TV_cardLV));
		// Reversal is off again for the Time sort.
		screen.findViewById(R.id.subMenu_btn_order).performClick();
		// Later ids first: the Rifle (14) before the Panther (12).
		assertEquals(Arrays.asList(-1, 3, 2), sortBy(screen, units, "Time"));
		screen.findViewById(R.id.subMenu_btn_order).performClick();
		// Reversed once more: Utilization puts the Panther's 30 before the Rifle's 0, and Fuel
		// puts 112 before the Rifle's 61.
		assertEquals(Arrays.asList(-1, 2, 3), sortBy(screen, units, "Utilization"));
		assertEquals(Arrays.asList(-1, 2, 3), sortBy(screen, units, "Fuel"));
		assertEquals("Fuel. 112", text(tile(grid, 1), R.id.team_TV_cardLV));
		// Tile 0 holds the blank card and shows the Empty label.
		assertEquals(View.VISIBLE, tile(grid, 0).findViewById(R.id.team_TV_Empty).getVisibility());
	}

	private static List<Integer> baseIds(AllUnitsArrayAdapter units) {
		List<Integer> ids = new ArrayList<Integer>();
		// card_id holds the base card's id, so the list reads 1, 2, 3 for Tiger, Panther and
		// Rifle.
		for (Card card : units.getCards())
			ids.add(card.card_id);
		return ids;
	}

	/** Picks a row of the sort drop-down; the base ids in the grid's order. */
	private List<Integer> sortBy(View screen, AllUnitsArrayAdapter units, String row) {
		screen.findViewById(R.id.subMenu_btn_sortBy).performClick();
		// The drop-down opens as an AlertDialog, the latest dialog shown.
		ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Clicks the row whose item equals the label; when no row matches, nothing is clicked and
		// the button-text check below fails.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (rows.getAdapter().getItem(i).equals(row))
				rows.performItemClick(null, i, i);
		// Runs what the choice posted before the grid is read.
		ShadowLooper.idleMainLooper();
		assertEquals(row, ((Button) screen.findViewById(R.id.subMenu_btn_sortBy)).getText().toString());
		return baseIds(units);
	}

	@Test
	public void job2_theFilterRoundTripsTheSubMenuCountsAndTheDropDownShowsItsRows() throws Exception {
		start();
		View screen = open(R.id.main_btn_units);
		TextView capacity = screen.findViewById(R.id.subMenu_TV_CardCapacity);
		// Four cards held against the MaxCard of 3 from Login, and over capacity the text turns
		// red.
		assertEquals("4 / 3", capacity.getText().toString());
		assertEquals(Color.RED, capacity.getCurrentTextColor());

		FilterPopupLayout filter = (FilterPopupLayout) ((FrameLayout) screen).getChildAt(1);
		// Inflated from a layout, the filter sizes its dialog box from the screen as well.
		View box = new FilterPopupLayout(activity, Robolectric.buildAttributeSet().build()).findViewById(R.id.cardfilter_LL_DialogBox);
		assertEquals(filter.findViewById(R.id.cardfilter_LL_DialogBox).getLayoutParams().width, box.getLayoutParams().width);
		// Every chosen token is wrapped in underscores: stars s1 to s6, types t1 to t4, then
		// countries c4, c2, c10 and c11 in button order.
		assertEquals("_s1_s2_s3_s4_s5_s6_t1_t2_t3_t4_c4_c2_c10_c11_", filter.getFilterString());
		screen.findViewById(R.id.cardfilter_IB_star2).performClick();
		screen.findViewById(R.id.cardfilter_TV_type4).performClick();
		screen.findViewById(R.id.cardfilter_IB_country3).performClick();
		screen.findViewById(R.id.cardfilter_IB_favourite).performClick();
		String choice = filter.getFilterString();
		// Star 2 off removes _s2, type 4 off removes _t4, the third country off removes _c10, and
		// favourite on adds _f at the end.
		assertEquals("_s1_s3_s4_s5_s6_t1_t2_t3_c4_c2_c11_f_", choice);
		screen.findViewById(R.id.cardfilter_btn_clean).performClick();
		assertEquals("", filter.getFilterString());
		// Restoring the string redraws the buttons: chosen star 1 shows its _t image, unchosen
		// star 2 its plain one.
		filter.setFilterString(choice);
		assertEquals(choice, filter.getFilterString());
		ImageButton star2 = screen.findViewById(R.id.cardfilter_IB_star2);
		assertEquals(R.drawable.button_filter2star, shadowOf(star2.getDrawable()).getCreatedFromResId());
		ImageButton star1 = screen.findViewById(R.id.cardfilter_IB_star1);
		assertEquals(R.drawable.button_filter1star_t, shadowOf(star1.getDrawable()).getCreatedFromResId());
		ImageButton favourite = screen.findViewById(R.id.cardfilter_IB_favourite);
		assertEquals(R.drawable.unitdetail_favour_icon, shadowOf(favourite.getDrawable()).getCreatedFromResId());

		// The favourite filter keeps the favourite Panther alone.
		screen.findViewById(R.id.cardfilter_btn_OK).performClick();
		GridView grid = screen.findViewById(R.id.units_GV_cards);
		// Favourite alongside the other choices leaves only the Panther, the one card with favour
		// 1.
		StandIn.await("the filter", () -> grid.getAdapter().getCount() == 1);
		assertEquals("Panther", ((Card) grid.getAdapter().getItem(0)).name);

		screen.findViewById(R.id.subMenu_btn_sortBy).performClick();
		ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Six sort rows, from Time first to Fuel last.
		assertEquals(6, rows.getAdapter().getCount());
		assertEquals("Time", text(rows.getAdapter().getView(0, null, rows), R.id.dropDown_Txt));
		assertEquals("Fuel", text(rows.getAdapter().getView(5, null, rows), R.id.dropDown_Txt));
	}

	@Test
	public void job3_sellingPricesEachCardRefusesLockedOnesAndWritesTheTotal() throws Exception {
		start();
		View screen = open(R.id.main_btn_units);
		GridView grid = screen.findViewById(R.id.units_GV_cards);
		// Sell mode swaps the grid's adapter for SellCardArrayAdapter and shows the totals row.
		screen.findViewById(R.id.units_btn_sell).performClick();
		SellCardArrayAdapter sell = (SellCardArrayAdapter) grid.getAdapter();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.units_LL_totals).getVisibility());
		// Price: stars x 100 x level.
		assertEquals("1500", text(tile(grid, 0), R.id.team_TV_cost));
		assertEquals(View.VISIBLE, tile(grid, 0).findViewById(R.id.team_FL_lockmask).getVisibility());
		assertEquals("25000", text(tile(grid, 1), R.id.team_TV_cost));
		assertEquals("100", text(tile(grid, 3), R.id.team_TV_cost));

		// The locked Tiger at position 0 cannot be picked.
		grid.performItemClick(null, 0, 0);
		assertFalse(sell.sell[0]);
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 3, 3);
		View picked = tile(grid, 1);
		assertEquals(View.VISIBLE, picked.findViewById(R.id.team_LL_selectionmask).getVisibility());
		// Panther plus Rifle: 25000 + 100 = 25100.
		assertEquals("25100", text(screen, R.id.units_TV_total));
		grid.performItemClick(null, 1, 1);
		// Rebinding after the Panther is taken back rewrites the total down to the Rifle's 100.
		tile(grid, 1);
		assertEquals("100", text(screen, R.id.units_TV_total));

		// A second press leaves sell mode and hides the totals.
		screen.findViewById(R.id.units_btn_sell).performClick();
		assertFalse(grid.getAdapter() instanceof SellCardArrayAdapter);
		assertEquals(View.GONE, screen.findViewById(R.id.units_LL_totals).getVisibility());
	}

	@Test
	public void job4_combiningCountsEachCardsExpAndRefusesPicksPastTheTargetsNeed() throws Exception {
		start();
		View screen = open(R.id.main_btn_units);
		GridView grid = screen.findViewById(R.id.units_GV_cards);
		// Without a card in the panel there is no target.
		screen.findViewById(R.id.units_btn_combine).performClick();
		assertFalse(grid.getAdapter() instanceof CombineCardArrayAdapter);

		// The Rifle, level 1 of 2 with 100 EXP, needs 1516 - 100.
		grid.performItemClick(null, 3, 3);
		screen.findViewById(R.id.units_btn_combine).performClick();
		CombineCardArrayAdapter combine = (CombineCardArrayAdapter) grid.getAdapter();
		GridView target = screen.findViewById(R.id.units_GV_target);
		assertEquals("Rifle", ((Card) target.getAdapter().getItem(0)).name);
		// The materials are the other three cards.
		assertEquals(3, combine.getCount());
		assertFalse(combine.getCards().contains(combine.targetCard));
		for (int i = 0; i < 3; i++)
			tile(grid, i);
		// EXP follows the same stars x 100 x level as the price: the maxed Tiger gives 3 x 100 x
		// 50 = 15000.
		assertEquals("15000", text(tile(grid, 2), R.id.team_TV_cost));

		// The locked Tiger is refused; the Panther's 25000 covers the Rifle's need of 1416, so the
		// maxed Tiger at position 2 is refused after it.
		grid.performItemClick(null, 0, 0);
		assertFalse(combine.selected[0]);
		grid.performItemClick(null, 1, 1);
		assertTrue(combine.selected[1]);
		grid.performItemClick(null, 2, 2);
		assertFalse(combine.selected[2]);
		// Rebinding writes the totals: MAX!! for the reached target and 25000 for the EXP picked.
		tile(grid, 1);
		assertEquals(25000, combine.TotalEXP);
		assertEquals("MAX!!", text(screen, R.id.units_TV_total));
		assertEquals("25000", text(screen, R.id.units_TV_total2));
		// Taking the pick back frees the next one.
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 2, 2);
		assertTrue(combine.selected[2]);
		tile(grid, 2);
		assertEquals("15000", text(screen, R.id.units_TV_total2));
	}

	@Test
	public void job5_aSwipeTurnsTheCarouselByOneAndShowsThatCardsTargetAndEvolutions() throws Exception {
		start();
		// The evolution screen, its carousel starting on the locked level-5 Tiger.
		View screen = open(R.id.main_btn_evolution);
		EvolutionSelectUnitFrameLayout carousel = screen.findViewById(R.id.evolution_ES_cards);
		GridView target = screen.findViewById(R.id.evolution_GV_target);
		RecyclerView evolutions = screen.findViewById(R.id.evolution_RV_units);
		// The locked Tiger, below its maximum level, is masked; it evolves into the Panther.
		assertEquals(View.VISIBLE, tile(target, 0).findViewById(R.id.team_LL_mask).getVisibility());
		assertEquals(1, evolutions.getAdapter().getItemCount());
		// Lets the RecyclerView lay out its child and load the evolution's image.
		ShadowLooper.idleMainLooper();
		ImageView image = evolutions.getChildAt(0).findViewById(R.id.evolutionlist_IV_img);
		assertNotNull(image.getDrawable());

		ViewGroup ring = (ViewGroup) carousel.getChildAt(0);
		// One view per owned card, four in all.
		assertEquals(4, ring.getChildCount());
		// A 100 px drag leaves the selection at 0 while 101 px turns it to 1, so a turn needs more
		// than 100 px, and a rightward drag moves forward.
		swipe(ring, 100);
		assertEquals(0, carousel.getSelectedPosition());
		swipe(ring, 101);
		assertEquals(1, carousel.getSelectedPosition());
		// The Panther has no evolution.
		assertEquals("Panther", ((Card) target.getAdapter().getItem(0)).name);
		assertEquals(View.VISIBLE, tile(target, 0).findViewById(R.id.team_LL_mask).getVisibility());
		assertEquals(0, evolutions.getAdapter().getItemCount());
		swipe(ring, 101);
		// The Tiger at its maximum level can evolve.
		assertEquals(View.INVISIBLE, tile(target, 0).findViewById(R.id.team_LL_mask).getVisibility());
		// Three turns to the left from position 2 go through 1 and 0, then wrap round to 3, the
		// Rifle.
		swipe(ring, -101);
		swipe(ring, -101);
		swipe(ring, -101);
		assertEquals(3, carousel.getSelectedPosition());
		assertEquals("Rifle", ((Card) target.getAdapter().getItem(0)).name);
	}

	/** A touch down and up dx pixels further right, then the turn's animation. */
	private static void swipe(View view, int dx) {
		// Both events carry time 0 and the same y, so only dx differs; a second of idling lets the
		// turn's animation run out.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200 + dx, 50, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	@Config(shadows = StoryMapTest.ShadowPaintedSurfaceView.class)
	public void job6_theCardPanelShowsTheCardItsStatsSkillsAndRewardsAndAnEmptySlot() throws Exception {
		start();
		View screen = open(R.id.main_btn_units);
		((GridView) screen.findViewById(R.id.units_GV_cards)).performItemClick(null, 0, 0);
		// Clicking the first tile puts that card's panel in units_FL_panel as its only child.
		View panel = ((ViewGroup) screen.findViewById(R.id.units_FL_panel)).getChildAt(0);
		Card tiger = activity.player.getCardById(11);
		assertEquals("Tiger", text(panel, R.id.home_TV_cardname));
		assertEquals("5", text(panel, R.id.home_TV_cardLv));
		assertEquals("0001 ", text(panel, R.id.home_TV_cardID));
		assertEquals(tiger.getBattlePoint() + "", text(panel, R.id.home_TV_cardBP));
		assertEquals(3, ((ViewGroup) panel.findViewById(R.id.home_LL_CardStars)).getChildCount());
		assertEquals("Vehicle", text(panel, R.id.home_TV_cardMainType));
		assertEquals("Heavy Tank", text(panel, R.id.home_TV_cardSubType));
		assertNotNull(panel.findViewById(R.id.home_IV_cardcountry).getBackground());
		// The basic skill s001, a first gun, is its one skill; its weapon is s001 too.
		assertEquals(1, ((ViewGroup) panel.findViewById(R.id.home_LL_skillIcons)).getChildCount());
		assertNotNull(((ImageView) panel.findViewById(R.id.home_IV_primaryWeapon)).getDrawable());
		assertNull(((ImageView) panel.findViewById(R.id.home_IV_secondaryWeapon)).getDrawable());

		LinearLayout values = panel.findViewById(R.id.cardpanel_LL_values);
		// Five stat rows, ATK at the top and the HP of 15000 at the bottom.
		assertEquals(5, values.getChildCount());
		assertEquals("ATK ", text(values.getChildAt(0), R.id.profilelist_TV_name));
		assertEquals("900 ", text(values.getChildAt(0), R.id.profilelist_TV_value));
		assertEquals("15000 ", text(values.getChildAt(4), R.id.profilelist_TV_value));
		// Their polygon reaches 90 % of its radius, 34 in a 100-pixel square, towards the attack.
		Bitmap polygon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		values.getBackground().setBounds(0, 0, 100, 100);
		values.getBackground().draw(new Canvas(polygon));
		// A pixel 15 above (51, 53) is painted, while one 33 above it is clear.
		assertTrue(Color.alpha(polygon.getPixel(51, 53 - 15)) > 0);
		assertEquals(0, Color.alpha(polygon.getPixel(51, 53 - 33)));

		GridView skills = panel.findViewById(R.id.cardpanel_GV_skills);
		// Eight skill slots: the first, s001, is unmasked and the others are masked.
		assertEquals(8, skills.getAdapter().getCount());
		assertEquals(View.INVISIBLE, tile(skills, 0).findViewById(R.id.homecardskill_LL_mask).getVisibility());
		assertEquals(View.VISIBLE, tile(skills, 1).findViewById(R.id.homecardskill_LL_mask).getVisibility());
		// At 20 % utilization the reward at 10 % is reached, the one at 50 % not.
		ListView rewards = panel.findViewById(R.id.cardpanel_LV_utilization);
		View coins = rewards.getAdapter().getView(0, null, rewards);
		assertEquals("Coin : 5000", text(coins, R.id.utilizationlist_TV_name));
		assertEquals("10%", text(coins, R.id.utilizationlist_TV_lv));
		assertEquals(View.VISIBLE, coins.findViewById(R.id.utilization_TV_acquired).getVisibility());
		View medals = rewards.getAdapter().getView(1, null, rewards);
		assertEquals("Medal : 200", text(medals, R.id.utilizationlist_TV_name));
		assertEquals(View.INVISIBLE, medals.findViewById(R.id.utilization_TV_acquired).getVisibility());
		// The item and the material, whose image "img" is gone, show noimage.
		new ImageDAO(activity).delete(ImageDAO.getByName("img").getID());
		for (int i = 2; i < 4; i++) {
			View reward = rewards.getAdapter().getView(i, null, rewards);
			assertEquals(R.drawable.noimage, shadowOf(((ImageView) reward.findViewById(R.id.utilizationlist_IV_Img)).getDrawable()).getCreatedFromResId());
		}

		// The pentagon reaches 90 % of its radius towards the attack of 900, no further.
		Bitmap drawn = Bitmap.createBitmap(activity.W, activity.W, Bitmap.Config.ARGB_8888);
		// The shadowed surface view paints into this bitmap, so the pentagon's pixels can be read.
		StoryMapTest.ShadowPaintedSurfaceView.screen = drawn;
		((PlayerCardPentagon) panel.findViewById(R.id.cardpanel_PCP_stats)).draw();
		// Centre and reach scale with W: for W 480, cx = 60 + 50 = 110, cy = 70 and reach = (int)
		// 42.3 = 42.
		int cx = (int) (activity.W * 0.125) + 50;
		int cy = (int) (activity.W * 0.146);
		int reach = (int) (activity.W * 0.098 * 0.9);
		// Three pixels past the reach is the background colour, while halfway out lies inside the
		// pentagon.
		int background = drawn.getPixel(cx, cy - reach - 3);
		assertEquals(0xFF203040, background);
		assertTrue(drawn.getPixel(cx, cy - reach / 2) != background);

		// An empty slot of a lineup, through its selected tile's detail button.
		activity.closeScreen();
		screen = open(R.id.main_btn_teams);
		GridView tiles = screen.findViewById(R.id.teams_GV_tiles);
		// Tile 2 is an empty slot of lineup 1, and the detail button on the selected tile opens
		// its panel.
		tiles.performItemClick(null, 2, 2);
		tile(tiles, 2).findViewById(R.id.team_btn_detailPage).performClick();
		panel = ((ViewGroup) screen.findViewById(R.id.teams_FL_panel)).getChildAt(0);
		assertEquals("", text(panel, R.id.home_TV_cardname));
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.home_LL_CardStars).getVisibility());
		assertEquals(View.INVISIBLE, panel.findViewById(R.id.home_IV_cardImg).getVisibility());
	}

	@Test
	public void job9_thePanelShowsACardOfEachMainTypeOnOneCardLayoutWithOneBorderLoop() throws Exception {
		String[] mainTypes = { "Vehicle", "Aircraft", "Infantry", "Support" };
		List<String> lines = new ArrayList<String>();
		String drawn = "";
		for (int t = 2; t <= 4; t++) {
			// For t = 2 this is base card 4, c104, named Aircraft, with its type 101 swapped for
			// 201; types 301 and 401 follow.
			lines.add(dbCard(t + 2, "c10" + (t + 2), mainTypes[t - 1], 4, 1, 10, "", "", "").replace("|101|", "|" + t + "01|"));
			// Drawn cards 31 to 33, of base cards 4 to 6, joined with ':' the way the Login line's
			// cards are.
			drawn += (29 + t) + "," + (t + 2) + ",9,9,9,9,9,0.5,0.5,9,1,0,100,,:";
		}
		lines.add("Draw{card<" + drawn + ">|Gold<500>|Diamond<40>|DrawType<0>}");
		start(lines.toArray(new String[0]));
		// Four cards from Login plus three drawn ones make seven.
		StandIn.await("the drawn cards", () -> activity.player.cards.size() == 7);
		View screen = open(R.id.main_btn_units);
		GridView grid = screen.findViewById(R.id.units_GV_cards);
		FrameLayout panel = screen.findViewById(R.id.units_FL_panel);
		String[] subTypes = { "Heavy Tank", "Aircraft 1", "Infantry 1", "Support 1" };
		for (int i = 0; i < 4; i++) {
			// Position 0 is the Tiger; the three drawn cards follow the four from Login at
			// positions 4 to 6.
			grid.performItemClick(null, i == 0 ? 0 : i + 3, 0);
			// Each click replaces the panel's card, never adding a second one.
			assertEquals(1, panel.getChildCount());
			assertEquals(mainTypes[i], text(panel, R.id.home_TV_cardMainType));
			assertEquals(subTypes[i], text(panel, R.id.home_TV_cardSubType));
		}
		// After four cards of different types, the queue holds only one border loop.
		assertEquals(1, borderLoops());
		// Off the window the loop stops, and it runs again when the panel is shown again.
		View card = panel.findViewById(R.id.cardpanel_CL_card);
		ViewGroup holder = (ViewGroup) card.getParent();
		// Detaching the card layout from the window removes its loop from the queue, and attaching
		// it again posts one.
		holder.removeView(card);
		assertEquals(0, borderLoops());
		holder.addView(card);
		assertEquals(1, borderLoops());
	}

	/** The border loops of card layouts that the main looper's queue holds. */
	private static int borderLoops() {
		int loops = 0;
		// Walks the MessageQueue's private list through mMessages and next, counting callbacks
		// whose class name starts with CardLayoutClass's name, which takes in its nested and
		// anonymous classes.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(CardLayoutClass.class.getName()))
				loops++;
		return loops;
	}

	@Test
	public void job7_theLineupsTilesSelectionDragStatusRowsAndTabs() throws Exception {
		start();
		View screen = open(R.id.main_btn_teams);
		GridView tiles = screen.findViewById(R.id.teams_GV_tiles);
		// Five tiles per lineup; tiles 0 and 5, the first of lineups 1 and 2, show the leader
		// label.
		assertEquals(25, tiles.getAdapter().getCount());
		assertEquals(View.VISIBLE, tile(tiles, 0).findViewById(R.id.team_TV_Leader).getVisibility());
		assertEquals(View.INVISIBLE, tile(tiles, 1).findViewById(R.id.team_TV_Leader).getVisibility());
		assertEquals(View.VISIBLE, tile(tiles, 5).findViewById(R.id.team_TV_Leader).getVisibility());
		// Tile 2 is an empty slot, so its name is hidden.
		assertEquals(View.INVISIBLE, tile(tiles, 2).findViewById(R.id.team_TV_cardname).getVisibility());

		// A tap selects a tile; a second tap, on the tile that now shows its detail button, deselects it.
		touch(tiles, 1, true);
		assertEquals(View.VISIBLE, tile(tiles, 0).findViewById(R.id.team_LL_mask).getVisibility());
		assertEquals(View.INVISIBLE, tile(tiles, 1).findViewById(R.id.team_LL_mask).getVisibility());
		assertEquals(View.VISIBLE, tiles.getChildAt(1).findViewById(R.id.team_btn_detailPage).getVisibility());
		touch(tiles, 1, true);
		assertEquals(View.INVISIBLE, tile(tiles, 0).findViewById(R.id.team_LL_mask).getVisibility());

		// The status rows of lineup 1, and their three buttons.
		ListView status = screen.findViewById(R.id.teams_LV_status);
		View row = status.getChildAt(0);
		Card tiger = activity.player.getCardById(11);
		assertEquals("Tiger", text(row, R.id.statusUnit_TV_name));
		assertEquals("Lv. 5", text(row, R.id.statusUnit_TV_Lv));
		assertTrue(tiger.currentHP > 0);
		assertEquals(tiger.currentHP + "", text(row, R.id.statusUnit_TV_hp));
		assertEquals(tiger.currentMP + "", text(row, R.id.statusUnit_TV_ammo));
		assertEquals(tiger.battleArmor + "", text(row, R.id.statusUnit_TV_armor));
		// 200 - 100 EXP left until the next level.
		assertEquals("Exp. to Lv up. 100", text(row, R.id.statusUnit_TV_expLeft));
		// Row 2 is an empty slot, so its Equip button is hidden.
		assertEquals(View.INVISIBLE, status.getChildAt(2).findViewById(R.id.statusUnit_Btn_Equip).getVisibility());
		// Change reports "skill", Equip "equip" and Strengthen "strengthen", each with its row's
		// position.
		press(row.findViewById(R.id.statusUnit_Btn_Change), 1);
		press(status.getChildAt(1).findViewById(R.id.statusUnit_Btn_Equip), 1);
		press(row.findViewById(R.id.statusUnit_Btn_Strenghten), 1);
		// A release outside the button calls nothing.
		press(row.findViewById(R.id.statusUnit_Btn_Change), -5);
		assertEquals(Arrays.asList("skill 0", "equip 1", "strengthen 0"), ((ListeningMainActivity) activity).heard);

		// The Tiger, selected with its detail button showing, held and dropped on the Panther's slot;
		// scrolling is off meanwhile.
		HorizontalNoFlingScrollView scroll = screen.findViewById(R.id.teams_SV_tiles);
		// The tap selects the Tiger, and the long press that follows starts the drag, turning
		// scrolling off.
		touch(tiles, 0, true);
		touch(tiles, 0, false);
		assertFalse(scroll.isScrollable());
		assertFalse(scroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		// A drop on tile 1 swaps the two slots, turning "11_12_0_0_0" into "12_11_0_0_0" and
		// updating the tiles and the status rows.
		tiles.getChildAt(1).dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED));
		tiles.getChildAt(1).dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP));
		assertEquals("12_11_0_0_0", activity.player.Team[1]);
		assertEquals("Panther", text(tile(tiles, 0), R.id.team_TV_cardname));
		assertEquals("Panther", ((Card) status.getAdapter().getItem(0)).name);
		scroll.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED));
		// The end of the drag turns scrolling back on.
		scroll.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENDED));
		assertTrue(scroll.isScrollable());

		Button tab2 = screen.findViewById(R.id.tabLayout_tab2);
		assertEquals("Team 2", tab2.getText().toString());
		// Lineup 2: the level-50 Tiger first and the Rifle in the fifth slot.
		tab2.performClick();
		assertEquals(50, ((Card) status.getAdapter().getItem(0)).lv);
		assertEquals("Rifle", ((Card) status.getAdapter().getItem(4)).name);
	}

	/** A touch on the upper half of the grid's tile, released after a tap or held for a long press. */
	private static void touch(GridView grid, int position, boolean release) {
		// Aims at the tile's horizontal middle, a quarter of the way down, in the grid's
		// coordinates.
		View tile = grid.getChildAt(position);
		float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 4f;
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// 50 ms before the release makes a tap; 1000 ms with no release makes a long press.
		ShadowLooper.idleMainLooper(release ? 50 : 1000, TimeUnit.MILLISECONDS);
		if (release)
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	private static DragEvent dragEvent(int action) {
		// DragEvent has no public constructor, so reflection builds one and sets its private
		// action.
		DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(event, "mAction", action);
		return event;
	}

	/** A touch pressed on the button's corner and released at offset from it, in screen coordinates. */
	private static void press(View button, int offset) {
		int[] at = new int[2];
		button.getLocationOnScreen(at);
		// Down just inside the corner; the release offset of 1 stays on the button, while -5 lands
		// outside it.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + offset, at[1] + offset, 0));
	}

	@Test
	public void theGridShowsNoImageForACardWithoutOneKeepsBlankSlotsThroughTheFilterAndAMaxedTargetTakesNoPicks() throws Exception {
		start();
		// Without the c102 image, the Panther's tile has nothing to load.
		new ImageDAO(activity).delete(ImageDAO.getByName("c102").getID());
		View screen = open(R.id.main_btn_units);
		GridView grid = screen.findViewById(R.id.units_GV_cards);
		ImageView art = tile(grid, 1).findViewById(R.id.team_IV_cardImg);
		// The drawable carries no bitmap, and noimage appears as the background.
		assertNull(((BitmapDrawable) art.getDrawable()).getBitmap());
		assertEquals(R.drawable.noimage, shadowOf(art.getBackground()).getCreatedFromResId());

		AllUnitsArrayAdapter units = (AllUnitsArrayAdapter) grid.getAdapter();
		Card blank = new Card();
		blank.card_id = -1;
		units.getCards().add(0, blank);
		screen.findViewById(R.id.subMenu_btn_Filter).performClick();
		// The first country button is c4, so turning it off drops both Tigers; the blank stays in
		// front of Panther and Rifle.
		screen.findViewById(R.id.cardfilter_IB_country1).performClick();
		screen.findViewById(R.id.cardfilter_btn_OK).performClick();
		StandIn.await("the filter", () -> units.getCount() == 3);
		assertEquals(Arrays.asList(-1, 2, 3), baseIds(units));

		// The Tiger at its maximum level needs no EXP.
		screen.findViewById(R.id.cardfilter_btn_clean).performClick();
		// An empty filter string brings all four cards back behind the blank: five.
		screen.findViewById(R.id.cardfilter_btn_OK).performClick();
		StandIn.await("the filter", () -> units.getCount() == 5);
		// Position 3 is the maxed Tiger 13, which becomes the combine target.
		grid.performItemClick(null, 3, 3);
		screen.findViewById(R.id.units_btn_combine).performClick();
		CombineCardArrayAdapter combine = (CombineCardArrayAdapter) grid.getAdapter();
		tile(grid, 2);
		grid.performItemClick(null, 2, 2);
		// A target at its maximum level takes no pick, and the total shows MAX!!.
		assertFalse(combine.selected[2]);
		tile(grid, 2);
		assertEquals("MAX!!", text(screen, R.id.units_TV_total));
	}

	@Test
	public void theEvolutionScreenShowsNoImageForACardWithoutOne() throws Exception {
		start();
		// Deleting c102 affects both the Panther in the carousel and the Tiger's evolution entry.
		new ImageDAO(activity).delete(ImageDAO.getByName("c102").getID());
		View screen = open(R.id.main_btn_evolution);
		ShadowLooper.idleMainLooper();
		// The Panther, one of the carousel's four, and the Tiger's evolution.
		ViewGroup ring = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.evolution_ES_cards)).getChildAt(0);
		int noImage = 0;
		for (int i = 0; i < ring.getChildCount(); i++)
			if (resourceOf(ring.getChildAt(i)) == R.drawable.noimage)
				noImage++;
		assertEquals(1, noImage);
		assertEquals(R.drawable.noimage, resourceOf(((RecyclerView) screen.findViewById(R.id.evolution_RV_units)).getChildAt(0)));
	}

	private static int resourceOf(View tile) {
		return shadowOf(((ImageView) tile.findViewById(R.id.evolutionlist_IV_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void job8_theDrawLineShowsTheDrawnCardsFadingInUntilATapStopsIt() throws Exception {
		// The Draw line adds card 31 of the Rifle and card 32 of the Panther, so the player ends
		// up with 4 + 2 = 6.
		start("Draw{card<31,3,9,9,9,9,9,0.5,0.5,9,1,0,100,,:32,2,9,9,9,9,9,0.5,0.5,9,2,0,100,,:>|Gold<500>|Diamond<40>|DrawType<0>}");
		StandIn.await("the drawn cards", () -> activity.player.cards.size() == 6 && screen() instanceof GridView);
		GridView grid = (GridView) screen();
		DrawResultArrayAdapter drawn = (DrawResultArrayAdapter) grid.getAdapter();
		assertEquals(2, drawn.getCount());
		assertEquals("Rifle", drawn.getItem(0).name);
		assertEquals("Panther", drawn.getItem(1).name);
		// The second tile fades in starting 300 ms after the first and lasts 300 ms; a tap sets
		// both values to 0, showing the rest immediately.
		assertEquals(300, tile(grid, 1).getAnimation().getStartOffset());
		assertEquals(300, tile(grid, 1).getAnimation().getDuration());

		grid.performItemClick(null, 0, 0);
		assertEquals(0, tile(grid, 1).getAnimation().getStartOffset());
		assertEquals(0, tile(grid, 1).getAnimation().getDuration());
	}
}
