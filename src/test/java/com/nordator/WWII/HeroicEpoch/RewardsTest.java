package com.nordator.WWII.HeroicEpoch;

import static com.nordator.WWII.HeroicEpoch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.IntStream;

/**
 * The reward screen that the server's BEnd line brings up: the current team's cards before and
 * after the battle, and what the battle dropped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Screens screens;

	@After
	public void tearDown() throws Exception {
		screens.close();
	}

	/**
	 * Reads the top-left pixel of the ImageView's bitmap. Screens.image fills every stored image
	 * with one colour, so that pixel identifies the image. A drawable that is not a BitmapDrawable
	 * makes the cast throw.
	 */
	private static int colourOf(View row, int id) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
	}


	@Test
	public void statsThatRoseCountUpTheBarRunsPerLevelUtilizationRewardsPopAndDropsAreListed() throws Exception {
		DBDAO db = new DBDAO(TestData.freshDatabase(), "1.0");
		BaseCard tank = TestData.baseCard(1, "c0001", 101, "", "");
		// The three rewards, item i001, material m001 and X100, pair by position with the
		// utilization levels 50, 60 and 70.
		tank.setUtilization_list("i001_m001_X100");
		tank.setUtilization_lv("50_60_70");
		db.baseCardDAO.insert(tank);
		db.itemDAO.insert(TestData.item("i001", 1, "", ""));
		Material steel = new Material();
		steel.setMaterial_no("m001");
		steel.setName("Steel");
		steel.setImg("img_m001");
		db.materialDAO.insert(steel);
		BluePrint bp = new BluePrint();
		bp.setProduct_id("c001");
		bp.setProduct_name("Tiger");
		bp.setImg("img_bp");
		db.bluePrintDAO.insert(bp);
		// Red for the item, yellow for the material, magenta for the blueprint. A yellow reward
		// icon therefore means the 60-level reward, m001, was the last one to pop.
		Screens.image("img_i001", Color.RED);
		Screens.image("img_m001", Color.YELLOW);
		Screens.image("img_bp", Color.MAGENTA);
		// Team1 "11_12_0_0_0" with CurTeam 1 puts both login cards, each of base card 1, into the
		// current team, so both get a reward row.
		screens = new Screens(tmp.newFile(),
				"Login{ID<7>|name<Ada>|Team1<11_12_0_0_0>|CurTeam<1>|card<11,1,500,50,60,70,30,0.1,0.2,15,5,100,200,,,,,,0,0,45,0,0:12,1,500,50,60,70,30,0.1,0.2,15,5,100,200,,,,,,0,0,45,0,0:>}");
		// The battle ends after the start.
		screens.reply("BEnd{Gold<300>|dDiamond<2>|card<11,6,30,300,520,55,65,35,0.1,16,1.5,62:12,5,150,200,500,50,60,30,0.1,15,1,45:>|item<1,2:>|material<1,4:>|AcquiredBP<c001>}");
		// The main buttons going GONE is the sign that the BEnd line has been handled and the
		// reward screen is up.
		StandIn.await("the reward screen", () -> screens.activity.findViewById(R.id.main_LL_buttons).getVisibility() == View.GONE);
		// Idles the main looper for 100 ms, which lays the rows out and runs their animations to
		// the end.
		screens.layout();
		FrameLayoutParts parts = new FrameLayoutParts(screens);
		assertEquals("Victory", parts.title.getText().toString());

		// Showing runs the rows' animations to their end.
		View risen = parts.lists.get(0).getChildAt(0), same = parts.lists.get(0).getChildAt(1);
		assertEquals("card c0001", text(risen, R.id.RewardList_TV_name));
		assertEquals("Lv.6", text(risen, R.id.RewardList_TV_Lv));
		assertEquals(View.VISIBLE, risen.findViewById(R.id.RewardList_TV_levelUp).getVisibility());
		// The level label has a stroke, so that it draws in the level-up's green, not in white.
		View lv = risen.findViewById(R.id.RewardList_TV_Lv);
		Bitmap drawn = Bitmap.createBitmap(lv.getWidth(), lv.getHeight(), Bitmap.Config.ARGB_8888);
		lv.draw(new Canvas(drawn));
		int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
		drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
		assertTrue(IntStream.of(pixels).anyMatch(p -> Color.green(p) - Color.red(p) > 0x80));
		assertEquals("Bonus x 1.5 ", text(risen, R.id.RewardList_TV_ExpBouns));
		// HP 520 against 500 at login is shown in green. The other stats show their BEnd values,
		// 55, 65, 35 and 16, as they stand.
		assertEquals("520", text(risen, R.id.RewardList_TV_HP));
		assertEquals(Color.GREEN, ((TextView) risen.findViewById(R.id.RewardList_TV_HP)).getCurrentTextColor());
		assertEquals("55", text(risen, R.id.RewardList_TV_Ammo));
		assertEquals("65", text(risen, R.id.RewardList_TV_Armor));
		assertEquals("35", text(risen, R.id.RewardList_TV_ATK));
		assertEquals("16", text(risen, R.id.RewardList_TV_Fortification));
		assertEquals("62.0%", text(risen, R.id.RewardList_TV_Utilization));
		// The bar ends at 30 of the new level's 300, with 270 to go.
		assertEquals(0.1f, risen.findViewById(R.id.reward_FL_exbar).getScaleX(), 0.01f);
		assertEquals("270", text(risen, R.id.rewardcardlist_TV_EXP));
		// 62 % passes 50 and 60, whose rewards pop in turn, and stops short of 70, whose reward
		// (the coins) does not come.
		assertEquals(View.VISIBLE, risen.findViewById(R.id.RewardList_IV_rewardItem).getVisibility());
		assertEquals(Color.YELLOW, colourOf(risen, R.id.RewardList_IV_rewardItem));

		// No level gained: the bar and the count go straight to the new EXP; nothing turns green.
		assertEquals("Lv.5", text(same, R.id.RewardList_TV_Lv));
		assertEquals(View.INVISIBLE, same.findViewById(R.id.RewardList_TV_levelUp).getVisibility());
		// Card 12 has 150 of 200 EXP: 150 / 200 gives the bar scale 0.75, and 200 − 150 gives the
		// 50 left.
		assertEquals(0.75f, same.findViewById(R.id.reward_FL_exbar).getScaleX(), 0.01f);
		assertEquals("50", text(same, R.id.rewardcardlist_TV_EXP));
		assertEquals("500", text(same, R.id.RewardList_TV_HP));
		assertNotEquals(Color.GREEN, ((TextView) same.findViewById(R.id.RewardList_TV_HP)).getCurrentTextColor());
		assertEquals("45.0%", text(same, R.id.RewardList_TV_Utilization));
		assertEquals(View.INVISIBLE, same.findViewById(R.id.RewardList_IV_rewardItem).getVisibility());

		View item = parts.lists.get(1).getChildAt(0);
		assertEquals("item i001", text(item, R.id.itemStatusList_TV_name));
		assertEquals("Qty: 2", text(item, R.id.itemStatusList_TV_Quantity));
		// A row added and a row removed through the adapter: the list counts and shows the items.
		ItemRewardArrayAdapter items = (ItemRewardArrayAdapter) parts.lists.get(1).getAdapter();
		items.addItem(TestData.item("i002", 1, "", ""));
		assertEquals(2, items.getCount());
		items.removeItem(0);
		assertEquals(1, items.getCount());
		assertEquals("item i002", text(items.getView(0, null, parts.lists.get(1)), R.id.itemStatusList_TV_name));

		// Four drop rows come from the BEnd line: the 300 gold first, the 4 of material m001 at
		// position 2, and blueprint c001 last. Only the blueprint row shows the blueprint label.
		// Rows are rendered through the adapter, so they are read even when not on screen.
		ListView drops = parts.lists.get(2);
		assertEquals(4, drops.getCount());
		View coins = drops.getAdapter().getView(0, null, drops), steelRow = drops.getAdapter().getView(2, null, drops),
				tiger = drops.getAdapter().getView(3, null, drops);
		assertEquals("Coins", text(coins, R.id.rewarditemStatusList_TV_name));
		assertEquals("300", text(coins, R.id.rewarditemStatusList_TV_Quantity));
		assertEquals(View.INVISIBLE, coins.findViewById(R.id.rewarditemStatusList_TV_blueprint).getVisibility());
		assertEquals("Steel", text(steelRow, R.id.rewarditemStatusList_TV_name));
		assertEquals("4", text(steelRow, R.id.rewarditemStatusList_TV_Quantity));
		assertEquals(Color.YELLOW, colourOf(steelRow, R.id.rewarditemStatusList_IV_img));
		assertEquals("Tiger", text(tiger, R.id.rewarditemStatusList_TV_name));
		assertEquals(View.VISIBLE, tiger.findViewById(R.id.rewarditemStatusList_TV_blueprint).getVisibility());
	}

	/** The reward screen's title and lists, as MainActivity's frame holds them. */
	private static class FrameLayoutParts {
		final StrokeTextView title;
		final List<ListView> lists;

		FrameLayoutParts(Screens screens) {
			android.widget.FrameLayout frame = screens.activity.findViewById(R.id.main_FL_main);
			// The second-last child of the frame holds the screen, as in Screens.open. Its first
			// child is the title.
			android.view.ViewGroup column = (android.view.ViewGroup) frame.getChildAt(frame.getChildCount() - 2);
			title = (StrokeTextView) column.getChildAt(0);
			// The lists in order: the card rows, the item rows and the drops.
			lists = Screens.lists(column);
		}
	}
}
