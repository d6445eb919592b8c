package com.nordator.WWII.HeroicEpoch;

import static com.nordator.WWII.HeroicEpoch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import gameserver.LineServer;

/**
 * The screens of the player's stock, opened from MainActivity's buttons (the equipment from the
 * team screen's status rows) once the stand-in server's lines have filled the database and the
 * player. The database, whose tables number the rows but keep the skills' ids: card c101 "Tiger"
 * (id 1, a heavy tank, type 101, capacity 12), and c102 (id 2, the same with basic skill s010);
 * items i01 "Kit" (id 1, weight 3), i02 "Rifle" (id
 * 2, weight 2, for types 201-299) and i03 "Mine" (id 3); skills s001 (id 3, for type 101, a weapon), s002 (id 4, for
 * types 201-299) and s003 (id 5, for type 101, not a weapon), and s010 and s011 (ids 10 and 11,
 * for type 101, of the same caliber), each of weight 4; commander skills
 * cs01 and cs02 (ids 1 and 2); materials m001 and m002 (ids 1 and 2), "Steel" both; blueprints for
 * c101 (5 of m001) and i01 (2 of m001 and 1 of m002). The player holds card 11, a c101 carrying 1
 * Kit and skill s003, and card 12, a c102, in team 1; 3 Kits and 2 Rifles; 2 of s001 and 1 each
 * of s002, s003 and s011; cs01,
 * which is equipped, and cs02; 3 of m001; both blueprints; 3 tactical points and vehicle points
 * "5_3".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1080dp-h1920dp")
public class StockScreensTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LineServer server;
	private MainActivity activity;

	private static String skill(int id, String no, int userUnit, String effect) {
		return ClientSocketTest.dbSkill(id, no).replaceFirst("\\|101\\|", "|" + userUnit + "|").replace("st05", effect);
	}

	@Before
	public void setUp() throws Exception {
		server = StandIn.start(tmp.newFile(),
				ClientSocketTest.dbCard(1, "c101", 800).replace("|70|8|", "|70|12|"), ClientSocketTest.dbCard(2, "c102", 800).replace("|-20_40|||", "|-20_40|s010|1|"),
				skill(10, "s010", 101, "st25"), skill(11, "s011", 101, "st25"), ClientSocketTest.dbItem(1, "i01", 3),
				ClientSocketTest.dbItem(2, "i02", 2).replace("|Kit|", "|Rifle|").replace("|1|101|", "|1|200|"), ClientSocketTest.dbItem(3, "i03", 1).replace("|Kit|", "|Mine|"),
				skill(3, "s001", 101, "st05"), skill(4, "s002", 200, "st05"), skill(5, "s003", 101, "st01"),
				ClientSocketTest.dbCSkill(1, "cs01"), ClientSocketTest.dbCSkill(2, "cs02"), ClientSocketTest.dbMaterial(1, "m001"), ClientSocketTest.dbMaterial(2, "m002"),
				"DBBlueprint<1,bp_tank,c101,Tiger,1,m001,5,3,10,1000,50>", "DBBlueprint<2,bp_kit,i01,Kit,2,m001_m002,2_1,3,10,1000,50>",
				"Login{ID<7>|name<Ada>|card<11,1,500,50,60,70,30,0.1,0.2,15,5,100,200,s001,s002,i01,1,s003,10,20,0.5,0,1:"
						+ "12,2,500,50,60,70,30,0.1,0.2,15,5,100,200,s001,s002,,,,10,20,0.5,0,1:>|item<1,3:2,2:>"
						+ "|skill<3,2:4,1:5,1:11,1:>|CSkill<1,1:2,1:>|material<1,3:>|BP<c101_i01>|CS_Str<1_0_0_0_0_0>|Team1<11_12_0_0_0>|CurTeam<1>"
						+ "|Var<1,2,3,4,5_3,0_0,0_0,0_0,0,3>}");
		ImageDAO images = new ImageDAO(TestData.freshDatabase());
		for (String name : new String[] { "img", "c101", "c102", "home_card_bg_s4", "home_card_bg_empty", "home_card_bg_pattern_vehicle_105x115" }) {
			Image image = new Image();
			image.setImageName(name);
			image.setImg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			images.insert(image);
		}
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
	public void theInventoryShowsEachKindOfStockWithItsNameStarsWeightDescriptionAndCount() {
		activity.findViewById(R.id.main_btn_inventory).performClick();
		View kit = row(0, 0);
		assertEquals(2, lists().get(0).getAdapter().getCount());
		assertEquals("Kit", text(kit, R.id.equipitemList_TV_name));
		assertEquals("2", text(kit, R.id.equipitemList_TV_star));
		assertEquals("3", text(kit, R.id.equipitemList_TV_capacity));
		assertEquals("Heals", text(kit, R.id.equipitemList_TV_Description));
		assertEquals("Qty: 3", text(kit, R.id.equipitemList_TV_Instock));
		View shot = row(1, 0);
		assertEquals("Shot", text(shot, R.id.equipskillList_TV_name));
		assertEquals("3", text(shot, R.id.equipskillList_TV_star));
		assertEquals("4", text(shot, R.id.equipskillList_TV_capacity));
		assertEquals("Fires", text(shot, R.id.equipskillList_TV_Description));
		assertEquals("Qty: 2", text(shot, R.id.equipskillList_TV_Instock));
		// A skill taken off through the adapter takes its count with it.
		SkillFreeStatusArrayAdapter skills = (SkillFreeStatusArrayAdapter) lists().get(1).getAdapter();
		skills.removeSkill(activity.player.skills.get(0));
		assertEquals("Qty: 1", text(row(1, 0), R.id.equipskillList_TV_Instock));
		// The plain skill tile shows noimage for an image not stored.
		activity.player.skills.get(1).setImg("none");
		View plain = new SkillFreeStatusArrayAdapter_bak(activity, activity.player.skills, activity.W, activity.H).getView(1, null, lists().get(1));
		assertEquals(R.drawable.noimage, Shadows.shadowOf(((ImageView) plain.findViewById(R.id.equipskillList_IV_img)).getDrawable()).getCreatedFromResId());
		View steel = row(2, 0);
		assertEquals("Steel", text(steel, R.id.equipMaterialList_TV_name));
		assertEquals("2", text(steel, R.id.equipMaterialList_TV_star));
		assertEquals("Metal", text(steel, R.id.equipMaterialList_TV_Description));
		assertEquals("Qty: 3", text(steel, R.id.equipMaterialList_TV_Instock));
		// The tabs show one kind at a time.
		assertEquals(View.GONE, lists().get(2).getVisibility());
		tab(2);
		assertEquals(View.VISIBLE, lists().get(2).getVisibility());
		assertEquals(View.GONE, lists().get(0).getVisibility());
	}

	@Test
	public void theShopsTilesAndListsShowTheBuyOrSellPriceAndTheStockMatchedByNumber() {
		activity.findViewById(R.id.main_btn_shop).performClick();
		ArrayList<AbsListView> lists = lists();
		// Items: the catalogue's Mine, which the player lacks, and the player's Rifles.
		assertEquals("100", text(row(0, 2), R.id.equipitemList_TV_price));
		assertEquals("Qty: 0", text(row(0, 2), R.id.equipitemList_TV_Instock));
		assertEquals("Qty: 2", text(row(0, 1), R.id.equipitemList_TV_Instock));
		assertEquals("50", text(row(1, 1), R.id.equipitemList_TV_price));
		assertEquals("Cost: 100", text(row(2, 1), R.id.shopbuyitemlist_TV_Cost));
		assertEquals("On Hand: 2", text(row(2, 1), R.id.shopbuyitemlist_TV_onhand));
		assertEquals("On Hand: 0", text(row(2, 2), R.id.shopbuyitemlist_TV_onhand));
		assertEquals("Gold: 50", text(row(3, 0), R.id.shopbuyitemlist_TV_Cost));
		lists.get(2).performItemClick(null, 2, 2);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) row(2, 0).getBackground()).getColor());
		assertEquals(Color.YELLOW, ((ColorDrawable) row(2, 2).getBackground()).getColor());
		// Materials: bought at 20, sold at 5, 3 in stock.
		assertEquals("20", text(row(4, 0), R.id.equipMaterialList_TV_price));
		assertEquals("Qty: 3", text(row(4, 0), R.id.equipMaterialList_TV_Instock));
		assertEquals("Qty: 0", text(row(4, 1), R.id.equipMaterialList_TV_Instock));
		assertEquals("5", text(row(5, 0), R.id.equipMaterialList_TV_price));
		// Free skills: bought at 200, sold at 100.
		assertEquals("200", text(row(6, 0), R.id.equipskillList_TV_price));
		assertEquals("Qty: 2", text(row(6, 0), R.id.equipskillList_TV_Instock));
		assertEquals("100", text(row(7, 0), R.id.equipskillList_TV_price));
		assertEquals("On Hand: 1", text(row(8, 1), R.id.shopbuyitemlist_TV_onhand));
		assertEquals("Gold: 100", text(row(9, 0), R.id.shopbuyitemlist_TV_Cost));
		// Commander skills: bought at 100, sold at 50.
		assertEquals("100", text(row(10, 0), R.id.equipCSList_TV_price));
		assertEquals("Qty: 1", text(row(10, 0), R.id.equipCSList_TV_Instock));
		assertEquals("50", text(row(11, 0), R.id.equipCSList_TV_price));
		// Built without a stock list, the tiles count none in stock.
		View noStock = new CommanderSkillShopArrayAdapter(activity, activity.player.CSkills, activity.W, activity.H).getView(0, null, lists.get(10));
		assertEquals("Qty: 0", text(noStock, R.id.equipCSList_TV_Instock));
		// A commander skill whose image is not stored shows noimage.
		activity.player.CSkills.get(0).setImg("none");
		assertEquals(R.drawable.noimage, Shadows.shadowOf(((ImageView) row(11, 0).findViewById(R.id.equipCSList_IV_img)).getDrawable()).getCreatedFromResId());
		assertEquals("Cost: 100", text(row(12, 0), R.id.shopbuyitemlist_TV_Cost));
		assertEquals("Gold: 50", text(row(13, 1), R.id.shopbuyitemlist_TV_Cost));
		lists.get(13).performItemClick(null, 1, 1);
		assertEquals(Color.YELLOW, ((ColorDrawable) row(13, 1).getBackground()).getColor());
		// No medal packs: the store's product list is never asked for.
		assertEquals(0, lists.get(14).getAdapter().getCount());
	}

	/** Shows the team screen and presses the given button of the status row of team 1's first card. */
	private void pressStatusButton(int button) {
		pressStatusButton(button, 0);
	}

	private void pressStatusButton(int button, int slot) {
		activity.findViewById(R.id.main_btn_teams).performClick();
		ShadowLooper.idleMainLooper();
		View row = ((ViewGroup) activity.findViewById(R.id.teams_LV_status)).getChildAt(slot);
		View b = row.findViewById(button);
		int[] at = new int[2];
		b.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
	}

	/** The load label over the given list. */
	private TextView loadLabel(int list) {
		ViewGroup column = (ViewGroup) lists().get(list).getParent();
		return (TextView) column.getChildAt(column.indexOfChild(lists().get(list)) - 1);
	}

	@Test
	public void theEquipmentMovesItemsBetweenTheCardAndTheStockWithinItsCapacity() {
		pressStatusButton(R.id.statusUnit_Btn_Equip);
		Card card = activity.player.cards.get(0);
		// The Kit on the card, weight 3, and skill s003, weight 4, of capacity 12.
		assertEquals("7/12", loadLabel(0).getText().toString());
		assertEquals("Qty: 1", text(row(0, 0), R.id.equipitemList_TV_Quantity));
		assertEquals("Kit", text(row(0, 0), R.id.equipitemList_TV_name));

		// The add tile shows the add list: plus and minus move single Kits within the capacity;
		// each row that the list draws rewrites its load label.
		row(0, 1).findViewById(R.id.equipitem_FL_main).performClick();
		TextView load = loadLabel(0);
		row(0, 0).findViewById(R.id.equipitemList_btn_increase).performClick();
		assertEquals("Total: 2", text(row(0, 0), R.id.equipitemList_TV_Quantity));
		assertEquals("Qty: 2", text(row(0, 0), R.id.equipitem_TV_addQty));
		assertEquals("10/12", load.getText().toString());
		row(0, 0).findViewById(R.id.equipitemList_btn_increase).performClick();
		assertEquals("Qty: 2", text(row(0, 0), R.id.equipitem_TV_addQty));
		assertEquals("10/12", load.getText().toString());

		// The manage list, under its own load label: the Kit ticked is taken off by the remove tile.
		row(1, 1).findViewById(R.id.equipitemList_IV_checkbox).performClick();
		assertEquals(View.VISIBLE, row(1, 1).findViewById(R.id.equipitemlist_IV_tick).getVisibility());
		assertEquals("10/12", load.getText().toString());
		row(1, 0).findViewById(R.id.equipitem_FL_main).performClick();
		assertEquals("Qty: 0", text(row(1, 1), R.id.equipitem_TV_addQty));
		assertEquals("4/12", loadLabel(1).getText().toString());
		row(0, 0).findViewById(R.id.equipitemList_btn_decrease).performClick();
		assertEquals("Qty: 1", text(row(0, 0), R.id.equipitem_TV_addQty));
		assertEquals("7/12", load.getText().toString());

		// Skills: the card's s003 as a tile, and the add list's plus and minus.
		pressStatusButton(R.id.statusUnit_Btn_Change);
		assertEquals("Shot", text(row(0, 0), R.id.equipskillList_TV_name));
		row(0, 1).findViewById(R.id.equipskill_FL_main).performClick();
		load = loadLabel(0);
		row(0, 0).findViewById(R.id.equipskillList_btn_increase).performClick();
		assertEquals("Total: 1", text(row(0, 0), R.id.equipskillList_TV_Ammo));
		assertEquals("11/12", load.getText().toString());
		row(0, 1).findViewById(R.id.equipskillList_btn_increase).performClick();
		assertEquals("Qty: 0", text(row(0, 1), R.id.equipskill_TV_addQty));
		assertEquals("11/12", load.getText().toString());
		// The ticked skill leaves the manage list by the remove tile.
		row(1, 0).findViewById(R.id.equipskillList_IV_checkbox).performClick();
		assertEquals("11/12", load.getText().toString());
		row(1, 1).findViewById(R.id.equipskill_FL_main).performClick();
		assertEquals(1, lists().get(1).getAdapter().getCount());

		pressStatusButton(R.id.statusUnit_Btn_Equip);
		// Again: a tapped stock tile goes onto the card, a tapped card tile back to the stock, and
		// the load label and the card's tile row follow; the Rifle, which the tank can't carry, is
		// masked and refused.
		lists().get(2).performItemClick(null, 0, 0);
		assertEquals("10/12", loadLabel(0).getText().toString());
		assertEquals("Qty: 2", text(row(0, 0), R.id.equipitemList_TV_Quantity));
		assertEquals(View.VISIBLE, row(2, 1).findViewById(R.id.equipitem_FL_mask).getVisibility());
		lists().get(2).performItemClick(null, 1, 1);
		assertEquals("i01", card.ItemStr);
		assertEquals("2", card.ItemQtyStr);
		assertEquals("Qty: 2", text(row(1, 0), R.id.equipitemList_TV_Instock));
		lists().get(1).performItemClick(null, 0, 0);
		lists().get(1).performItemClick(null, 0, 0);
		assertEquals("", card.ItemStr);
		assertEquals("4/12", loadLabel(0).getText().toString());
		// Only the add tile is left, and the add list opened from it counts no Kit on the card.
		assertEquals(1, lists().get(0).getAdapter().getCount());
		row(0, 0).findViewById(R.id.equipitem_FL_main).performClick();
		assertEquals("Qty: 0", text(row(0, 0), R.id.equipitem_TV_addQty));
		assertEquals("4/12", loadLabel(0).getText().toString());

		// Strengthen: the combine grid over the player's cards, with this card as the target.
		pressStatusButton(R.id.statusUnit_Btn_Strenghten);
		assertSame(card, lists().get(0).getAdapter().getItem(0));
		assertTrue(lists().get(1).getAdapter() instanceof CombineCardArrayAdapter);
		// All but the target are offered.
		assertEquals(activity.player.cards.size() - 1, lists().get(1).getAdapter().getCount());
	}

	@Test
	public void theSkillManageListKeepsEachSkillsTickAndCountWhenSkillsLeaveIt() {
		Card card = activity.player.cards.get(0);
		card.SkillStr = "s003_s011_s011";
		// s003 once and s011 twice: s003 ticked and removed leaves s011's count on its rows.
		pressStatusButton(R.id.statusUnit_Btn_Change);
		row(0, 3).findViewById(R.id.equipskill_FL_main).performClick();
		row(1, 0).findViewById(R.id.equipskillList_IV_checkbox).performClick();
		row(1, 3).findViewById(R.id.equipskill_FL_main).performClick();
		assertEquals("Qty: 2", text(row(1, 0), R.id.equipskill_TV_addQty));

		// setEmpty takes s003, now of equip type 2, off with its tick and count.
		pressStatusButton(R.id.statusUnit_Btn_Change);
		row(0, 3).findViewById(R.id.equipskill_FL_main).performClick();
		card.SkillList.get(0).setEquip_type(2);
		row(1, 0).findViewById(R.id.equipskillList_IV_checkbox).performClick();
		((EquipSkillManageArrayAdapter) lists().get(1).getAdapter()).setEmpty();
		assertEquals(View.INVISIBLE, row(1, 0).findViewById(R.id.equipskilllist_IV_tick).getVisibility());
		assertEquals("Qty: 2", text(row(1, 0), R.id.equipskill_TV_addQty));
	}

	@Test
	public void skillsACardCantUseAreGreyedOutAndTheCommanderSlotsShowWhatIsEquipped() {
		pressStatusButton(R.id.statusUnit_Btn_Change);
		View s001 = row(1, 0), s002 = row(1, 1), s003 = row(1, 2);
		assertEquals(View.VISIBLE, s001.findViewById(R.id.equipskill_FL_mask).getVisibility());
		assertEquals("Caliber not match.", text(s001, R.id.equipskill_TV_requireLv));
		assertEquals(View.VISIBLE, s002.findViewById(R.id.equipskill_FL_mask).getVisibility());
		assertEquals("Unit type not match.", text(s002, R.id.equipskill_TV_requireLv));
		assertEquals(View.INVISIBLE, s003.findViewById(R.id.equipskill_FL_mask).getVisibility());
		assertEquals("Qty: 1", text(s003, R.id.equipskillList_TV_Instock));
		assertEquals(View.VISIBLE, row(1, 3).findViewById(R.id.equipskill_FL_mask).getVisibility());
		// Card 12's basic skill s010 has s011's caliber, and only that.
		pressStatusButton(R.id.statusUnit_Btn_Change, 1);
		assertEquals("Caliber not match.", text(row(1, 0), R.id.equipskill_TV_requireLv));
		assertEquals(View.INVISIBLE, row(1, 3).findViewById(R.id.equipskill_FL_mask).getVisibility());

		activity.closeScreen();
		activity.findViewById(R.id.main_btn_inventory).performClick();
		assertEquals(3, lists().get(3).getAdapter().getCount());
		assertEquals(colourOf(R.drawable.empty_box), backgroundColour(row(3, 0).findViewById(R.id.emptyList_FL_main)));
		assertEquals("Barrage", text(row(3, 1), R.id.equipCSList_TV_name));
		assertEquals(View.VISIBLE, row(3, 1).findViewById(R.id.equipCS_FL_mask).getVisibility());
		assertEquals(View.INVISIBLE, row(3, 2).findViewById(R.id.equipCS_FL_mask).getVisibility());
	}

	@Test
	public void tacticalPointsSpendFromThePoolUpToItsMaximumAndListThePendingChanges() {
		activity.findViewById(R.id.main_btn_tactical).performClick();
		TextView pool = null;
		for (View v = lists().get(0); pool == null; )
			pool = (TextView) ((ViewGroup) v.getParent()).getChildAt(2);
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
		// The tutorial's first point leaves a count that plus counts on from.
		adapter.tutorialAddFirstPoint();
		row(0, 0).findViewById(R.id.tacticaltype_button_increase).performClick();
		assertEquals("1", pool.getText().toString());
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
