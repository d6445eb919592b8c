package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import gameserver.LineServer;

/**
 * The screens of the player's stock, opened from MainActivity's buttons once the stand-in server's
 * lines have filled the database and the player. The database, whose ids the tables number but
 * for skills: card c101 "Tiger" (id 1, a heavy tank), item i01 (id 1, weight 3), skill s001 (id
 * 3), commander skill cs01 (id 1), materials m001 (id 1) and m002 (id 2), and blueprints for c101 (5 of m001) and i01 (2 of m001 and 1 of
 * m002). The player holds card 11 (a c101) in team 1, 3 of i01, 2 of s001, cs01 (equipped), 3 of
 * m001, both blueprints, 3 tactical points and vehicle points "5_3".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockScreensTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LineServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start(tmp.newFile(),
				ClientSocketTest.dbCard(1, "c101", 800), ClientSocketTest.dbItem(5, "i01", 3), ClientSocketTest.dbSkill(3, "s001"),
				ClientSocketTest.dbCSkill(9, "cs01"), ClientSocketTest.dbMaterial(4, "m001"), ClientSocketTest.dbMaterial(6, "m002"),
				"DBBlueprint<1,bp_tank,c101,Tiger,1,m001,5,3,10,1000,50>", "DBBlueprint<2,bp_kit,i01,Kit,2,m001_m002,2_1,3,10,1000,50>",
				"getImgFiles<img|c101,9>",
				"Login{ID<7>|name<Ada>|card<11,1,500,50,60,70,30,0.1,0.2,15,5,100,200,s001,s002,,,,10,20,0.5,0,1:>|item<1,3:>|skill<3,2:>"
						+ "|CSkill<1,1:>|material<1,3:>|BP<c101_i01>|CS_Str<1_0_0_0_0_0>|Team1<11_0_0_0_0>|CurTeam<1>|Var<1,2,3,4,5_3,0_0,0_0,0_0,0,3>}");
		TestData.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.await("the Login line", () -> activity.player.id == 7);
	}

	@After
	public void tearDown() throws Exception {
		activity.clientSocket.socket.close();
		server.close();
	}

	/** The lists and grids of the screen shown in the frame, in the order they stand. */
	private ArrayList<AbsListView> lists() {
		ArrayList<AbsListView> lists = new ArrayList<AbsListView>();
		collect((ViewGroup) activity.findViewById(R.id.main_FL_main), lists);
		return lists;
	}

	private static void collect(ViewGroup group, ArrayList<AbsListView> lists) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AbsListView)
				lists.add((AbsListView) child);
			else if (child instanceof ViewGroup)
				collect((ViewGroup) child, lists);
		}
	}

	private View row(int list, int position) {
		AbsListView view = lists().get(list);
		return view.getAdapter().getView(position, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void tab(int index) {
		TabFrameLayout tabs = null;
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		for (int i = 0; tabs == null; i++)
			tabs = frame.getChildAt(i) instanceof ViewGroup ? findTabs((ViewGroup) frame.getChildAt(i)) : null;
		tabs.findViewById(GlobalFunction.getResId("tabLayout_tab" + (index + 1), R.id.class)).performClick();
	}

	private static TabFrameLayout findTabs(ViewGroup group) {
		if (group instanceof TabFrameLayout)
			return (TabFrameLayout) group;
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i) instanceof ViewGroup && findTabs((ViewGroup) group.getChildAt(i)) != null)
				return findTabs((ViewGroup) group.getChildAt(i));
		return null;
	}

	private int backgroundColour(View view) {
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
	}

	private int colourOf(int drawable) {
		return ((BitmapDrawable) activity.getResources().getDrawable(drawable, null)).getBitmap().getPixel(0, 0);
	}

	@Test
	public void tacticalPointsSpendFromThePoolUpToItsMaximumAndListThePendingChanges() {
		activity.findViewById(R.id.main_btn_tactical).performClick();
		TextView pool = null;
		for (View v = lists().get(0); pool == null; )
			pool = (TextView) ((ViewGroup) v.getParent()).getChildAt(1);
		assertEquals("3", pool.getText().toString());
		assertEquals("Vehicle", text(row(0, 0), R.id.tacticaltype_TV_type));
		assertEquals("Heavy Tank", text(row(0, 1), R.id.tacticaltype_TV_type));

		row(0, 1).findViewById(R.id.tacticaltype_button_increase).performClick();
		assertEquals("2", pool.getText().toString());
		// The plus button selects its row, and only that row.
		assertEquals(View.INVISIBLE, row(0, 0).findViewById(R.id.tacticaltype_LL_selectmask).getVisibility());
		assertEquals(View.VISIBLE, row(0, 1).findViewById(R.id.tacticaltype_LL_selectmask).getVisibility());
		for (int i = 0; i < 3; i++)
			row(0, 0).findViewById(R.id.tacticaltype_button_increase).performClick();
		assertEquals("0", pool.getText().toString());
		assertEquals("+ 2", text(row(0, 0), R.id.tacticaltype_TV_addValue));
		row(0, 1).findViewById(R.id.tacticaltype_button_decrease).performClick();
		row(0, 1).findViewById(R.id.tacticaltype_button_decrease).performClick();
		assertEquals("1", pool.getText().toString());
		assertEquals(View.INVISIBLE, row(0, 1).findViewById(R.id.tacticaltype_TV_addValue).getVisibility());

		// The listener rebuilt the confirm list: the vehicle row, 5 with 2 added.
		assertEquals(1, lists().get(1).getAdapter().getCount());
		View confirm = row(1, 0);
		assertEquals("5", text(confirm, R.id.tacticaltype_TV_value));
		assertEquals("+ 2", text(confirm, R.id.tacticaltype_TV_addValue));
		assertEquals(View.INVISIBLE, confirm.findViewById(R.id.tacticaltype_button_increase).getVisibility());
		TacticalTypeArrayAdapter adapter = (TacticalTypeArrayAdapter) lists().get(0).getAdapter();
		activity.player.vehicle_TP = adapter.getpenddingString();
		assertEquals("[7, 3]", activity.player.getTPByType(1).toString());

		// Another main type's tab starts again from the whole pool.
		tab(1);
		assertEquals("3", pool.getText().toString());
		assertEquals("Aircraft", text(row(0, 0), R.id.tacticaltype_TV_type));
		assertEquals(0, adapter.getAddedValueTypes().size());
	}

	@Test
	public void theFactoryShowsEachCraftTypesRecipesAndAChosenRecipesMaterialsAgainstTheStock() {
		activity.findViewById(R.id.main_btn_factory).performClick();
		// Units: the Tiger, from the card table, on the unit background.
		View tiger = row(0, 0);
		assertEquals(1, lists().get(0).getAdapter().getCount());
		assertEquals("Tiger", text(tiger, R.id.manufacture_TV_name));
		assertEquals("1 in stock", text(tiger, R.id.manufacture_TV_stock));
		assertEquals(colourOf(R.drawable.manufacturing_unit_bg), backgroundColour(tiger.findViewById(R.id.manufacture_LL_mainLayout)));
		// The team rows: card 11 is in team 1, so its row is dark.
		View card = row(2, 0);
		assertEquals("Tiger", text(card, R.id.friendList_TV_name));
		assertEquals(Color.BLACK, ((ColorDrawable) card.getBackground()).getColor());

		tab(1);
		ArrayList<AbsListView> lists = lists();
		AbsListView recipes = lists.get(3);
		View kit = recipes.getAdapter().getView(0, null, recipes);
		assertEquals("Kit", text(kit, R.id.manufacture_TV_name));
		assertEquals("3 in stock", text(kit, R.id.manufacture_TV_stock));
		assertEquals(colourOf(R.drawable.manufacturing_item_bg), backgroundColour(kit.findViewById(R.id.manufacture_LL_mainLayout)));
		assertEquals("Kit", text(lists.get(4).getAdapter().getView(0, null, recipes), R.id.itemcraftbplist_TV_name));

		recipes.performItemClick(kit, 0, 0);
		lists = lists();
		// Needs 2 of m001 (3 in stock) and 1 of m002 (none): the short one is red.
		View steel = lists.get(5).getAdapter().getView(0, null, recipes), other = lists.get(5).getAdapter().getView(1, null, recipes);
		assertEquals("x 2", text(steel, R.id.materialList_TV_qty));
		assertEquals("3", text(steel, R.id.materialList_TV_stock));
		assertEquals(0xFF00F7FF, ((TextView) steel.findViewById(R.id.materialList_TV_stock)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) other.findViewById(R.id.materialList_TV_stock)).getCurrentTextColor());
		View steelRow = lists.get(6).getAdapter().getView(0, null, recipes);
		assertEquals("Steel", text(steelRow, R.id.itemcraftbplist_TV_name));
		assertEquals("x 2", text(steelRow, R.id.itemcraftbplist_TV_Qty));
		assertEquals(Color.WHITE, ((TextView) steelRow.findViewById(R.id.itemcraftbplist_TV_Qty)).getCurrentTextColor());

		// A batch of two needs 4 of m001, more than the stock.
		Button batch = null;
		for (View v = lists.get(6); batch == null; )
			batch = (Button) ((ViewGroup) v.getParent()).getChildAt(2);
		batch.performClick();
		lists = lists();
		steelRow = lists.get(6).getAdapter().getView(0, null, recipes);
		assertEquals("x 4", text(steelRow, R.id.itemcraftbplist_TV_Qty));
		assertEquals(Color.RED, ((TextView) steelRow.findViewById(R.id.itemcraftbplist_TV_Qty)).getCurrentTextColor());
		View confirm = lists.get(7).getAdapter().getView(0, null, recipes);
		assertEquals("x 4", text(confirm, R.id.materialList_TV_stock));
		assertEquals(View.INVISIBLE, confirm.findViewById(R.id.materialList_TV_qty).getVisibility());
	}
}
