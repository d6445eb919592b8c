/*
 * Checks the Missions screen, filled from the daily mission, record mission and event lines that
 * Screens serves after Login. Each mission row shows its reward, its progress over its goal, and a
 * claim icon. Each claim sends its own command, and a claim reply removes the daily mission. The
 * events appear only on the second tab, with their stored image as the row background.
 */
package com.nordator.WWII.HeroicEpoch;

import static com.nordator.WWII.HeroicEpoch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The "Missions" button: the daily and record missions that the server's lines list, whose claims
 * send their commands, on one tab, and the events on the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MissionsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Screens screens;

	@After
	public void tearDown() throws Exception {
		screens.close();
	}

	@Test
	public void missionRowsShowProgressAndClaimsAndTheEventsTabShowsTheEvents() throws Exception {
		// Storing i001 lets the second mission's reward show the item's name.
		new ItemDAO(TestData.freshDatabase()).insert(TestData.item("i001", 1, "", ""));
		Screens.image("ev_winter", Color.BLUE);
		// Rows are split by '|' and fields by ','. The first has 100 coins, a goal of 3 and 2
		// done. The second has two of i001, a goal of 5 and 7 done.
		screens = new Screens(tmp.newFile(), "Login{ID<7>|name<Ada>}",
				"GetDailyMission<1,Win 3 battles,gold,100,1,3,2026-12-31,2|2,Use items,i001,2,1,5,2026-12-31,7|>",
				"GetRecordMission<4,Collect,dia,5,1,10,3|>",
				"Event<Winter,2026-12-31,ev_winter|>");
		// The wait is on the later lines, the record mission and the event, before the screen is
		// opened.
		StandIn.await("the lists", () -> screens.activity.player.recordMissions.size() == 1 && screens.activity.events.size() == 1);
		List<ListView> lists = Screens.lists(screens.open(R.id.main_btn_missions));
		// The events list stays hidden on the first tab.
		assertEquals(View.GONE, lists.get(2).getVisibility());

		View win = lists.get(0).getChildAt(0), use = lists.get(0).getChildAt(1);
		assertEquals("Win 3 battles", text(win, R.id.dailyMission_TV_Title));
		assertEquals("Reward: Coins x 100", text(win, R.id.dailyMission_TV_giftname));
		assertEquals("2026-12-31", text(win, R.id.dailyMission_TV_date));
		assertEquals("2/3", text(win, R.id.dailyMission_TV_missionQty));
		// With 2 of 3 done, the claim icon stays hidden.
		assertEquals(View.INVISIBLE, win.findViewById(R.id.dailyMission_IV_claim).getVisibility());
		// Seven done of five shows five of five, claimable.
		assertEquals("Reward: item i001 x 2", text(use, R.id.dailyMission_TV_giftname));
		assertEquals("5/5", text(use, R.id.dailyMission_TV_missionQty));
		assertEquals(View.VISIBLE, use.findViewById(R.id.dailyMission_IV_claim).getVisibility());
		use.findViewById(R.id.dailyMission_IV_claim).performClick();
		screens.awaitSent("dailymissionclaim<2>");

		View collect = lists.get(1).getChildAt(0);
		assertEquals("Reward: Medal x 5", text(collect, R.id.dailyMission_TV_giftname));
		assertEquals("3/10", text(collect, R.id.dailyMission_TV_missionQty));
		assertEquals(View.INVISIBLE, collect.findViewById(R.id.dailyMission_IV_claim).getVisibility());

		screens.activity.findViewById(R.id.tabMissionLayout_tab2).performClick();
		screens.layout();
		// The second tab hides the whole panel that holds the daily list.
		assertEquals(View.GONE, ((View) lists.get(0).getParent()).getVisibility());
		View winter = lists.get(2).getChildAt(0);
		assertEquals("Winter", text(winter, R.id.eventList_TV_Eventname));
		assertEquals("2026-12-31", text(winter, R.id.eventList_TV_EndDate));
		// The row background is the stored ev_winter image, which is blue.
		assertEquals(Color.BLUE, ((BitmapDrawable) winter.findViewById(R.id.eventList_LL_main).getBackground()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void aCardRewardWhoseImageIsNotStoredShowsNoImage() throws Exception {
		// No image is registered for c0001 here, so both reward rows fall back to noimage.
		new BaseCardDAO(TestData.freshDatabase()).insert(TestData.baseCard(1, "c0001", 101, "", ""));
		screens = new Screens(tmp.newFile(), "Login{ID<7>|name<Ada>}", "GetDailyMission<1,Win 3 battles,c0001,1,1,3,2026-12-31,2|>",
				"GetRecordMission<4,Collect,c0001,1,1,10,3|>");
		StandIn.await("the lists", () -> screens.activity.player.recordMissions.size() == 1);
		// The first two lists are the daily and record missions.
		for (ListView list : Screens.lists(screens.open(R.id.main_btn_missions)).subList(0, 2)) {
			assertEquals("Reward: card c0001 x 1", text(list.getChildAt(0), R.id.dailyMission_TV_giftname));
			assertEquals(R.drawable.noimage, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.dailyMission_IV_img)).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void aRecordMissionClaimSendsItsCommandAndTheReplyTakesTheDailyMissionOff() throws Exception {
		TestData.freshDatabase();
		screens = new Screens(tmp.newFile(), "Login{ID<7>|name<Ada>}",
				"GetDailyMission<1,Win 3 battles,gold,100,1,3,2026-12-31,3|>",
				"GetRecordMission<4,Collect,dia,5,1,10,12|>");
		StandIn.await("the lists", () -> screens.activity.player.recordMissions.size() == 1);
		List<ListView> lists = Screens.lists(screens.open(R.id.main_btn_missions));
		View collect = lists.get(1).getChildAt(0);
		assertEquals("10/10", text(collect, R.id.dailyMission_TV_missionQty));
		collect.findViewById(R.id.dailyMission_IV_claim).performClick();
		screens.awaitSent("recordmissionclaim<4>");

		// The reply names daily mission 1 and 100 gold. It adds the gold and removes that mission,
		// even though the command sent was the record claim.
		screens.reply("dailymissionclaim{1,100,0,gold,0}");
		StandIn.await("the claim", () -> screens.activity.player.Gold == 100);
		screens.layout();
		assertEquals(0, lists.get(0).getChildCount());
	}
}
