/*
 * Drives the Friends screen through Screens, which serves the scripted server lines and records
 * the commands the app sends back. setUp stores the leader card c0001 with a friend effect and
 * registers the images the rows and card panel draw. Each test sets screens, and tearDown closes
 * it. Each test waits for the activity's lists to fill before opening the screen, then checks row
 * text, the commands that taps send, and how a reply line changes the lists.
 */
package com.nordator.WWII.HeroicEpoch;

import static com.nordator.WWII.HeroicEpoch.Screens.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The "Friends" button: the friends and those who ask to be friends, from the server's fd line,
 * and the players that a SearchFd line finds, with the commands their buttons send and the reply
 * lines that change the lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsTest {
	/**
	 * Gives each test a new file to hand to Screens.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Screens screens;

	/** Bob is a friend; Cid asks to be one. */
	static final String FRIENDS = "fd{1<10|Hello|30|Bob|12|101|1|500|50|60|70|30|0.1|0.2|15|0|70;11|Join me|3000|Cid|3|102|1|400|40|50|60|20|0.1|0.2|5|1|70;>}";

	@Before
	public void setUp() {
		BaseCard tank = TestData.baseCard(1, "c0001", 101, "", "");
		// A friend value of 1.2 shows as a 20% rise: 1.2 − 1 = 0.2, so "HP 20% UP".
		tank.setFriend_effect("fr01");
		tank.setFriend_effect_value("1.2");
		new BaseCardDAO(TestData.freshDatabase()).insert(tank);
		// The colour doesn't matter here; each image only needs to exist so the rows can draw it.
		for (String name : new String[] { "c0001", "home_card_bg_s0", "home_card_bg_pattern_vehicle_420x460" })
			Screens.image(name, Color.CYAN);
	}

	@After
	public void tearDown() throws Exception {
		screens.close();
	}

	@Test
	public void friendsShowTheLeaderSkillAndRequestsAreAcceptedOrDenied() throws Exception {
		screens = new Screens(tmp.newFile(), "Login{ID<7>|name<Ada>}", FRIENDS);
		// Opening the screen before the fd line is handled would show empty lists.
		StandIn.await("the friends", () -> screens.activity.friends.size() == 2);
		ViewGroup screen = (ViewGroup) screens.open(R.id.main_btn_friends);
		List<ListView> lists = Screens.lists(screen);

		View bob = lists.get(0).getChildAt(0);
		assertEquals("Bob", text(bob, R.id.friendapplylist_TV_playerName));
		assertEquals("Rank.12", text(bob, R.id.friendapplylist_TV_playerRank));
		assertEquals("Hello", text(bob, R.id.friendapplylist_TV_greeting));
		assertEquals("Lv.15", text(bob, R.id.friendapplylist_TV_playerLeaderLv));
		// 30 is shown as minutes, while Cid's 3000 is 50 hours and shows as "2 days".
		assertEquals("30 mins", text(bob, R.id.friendapplylist_TV_lastonlinetime));
		assertEquals(View.INVISIBLE, bob.findViewById(R.id.friendapplylist_LL_ButtonPanel).getVisibility());
		assertEquals("HP 20% UP", text(bob, R.id.friendapplylist_TV_skill));
		assertEquals(1, lists.get(0).getCount());
		// A touch on Bob's info shows his leader card in the card panel.
		Screens.tap(bob.findViewById(R.id.friendapplylist_LL_playerinfo));
		View panel = screen.getChildAt(3);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals("card c0001", text(panel, R.id.home_TV_cardname));
		assertEquals("15", text(panel, R.id.home_TV_cardLv));

		View cid = lists.get(1).getChildAt(0);
		assertEquals("Cid", text(cid, R.id.friendapplylist_TV_playerName));
		assertEquals("2 days", text(cid, R.id.friendapplylist_TV_lastonlinetime));
		assertEquals(View.VISIBLE, cid.findViewById(R.id.friendapplylist_LL_ButtonPanel).getVisibility());
		// Deny and accept both send their command, but neither removes Cid's row; only the reply
		// below does.
		Screens.tap(cid.findViewById(R.id.friendapplylist_btn_Deny));
		screens.awaitSent("RejectFd<11>");
		Screens.tap(cid.findViewById(R.id.friendapplylist_btn_Accept));
		screens.awaitSent("AcceptFd<11>");

		// The reply takes Cid off the requests.
		screens.reply("AcceptFd<11>");
		StandIn.await("the reply", () -> screens.activity.friends.size() == 1);
		// The lists rebuild their child rows only after a layout pass, so the counts are read
		// after it.
		screens.layout();
		assertEquals(0, lists.get(1).getChildCount());
		assertEquals(1, lists.get(0).getChildCount());
	}

	@Test
	public void searchRowsSendTheirFourCommandsAndASearchReplyFillsThemAgain() throws Exception {
		// The reply holds three players, with ids 20, 21 and 22, split by ';'.
		screens = new Screens(tmp.newFile(), "Login{ID<7>|name<Ada>}",
				"SearchFd<20|Hi|90|Dan|8|201|1|300|30|40|50|10|0.1|0.2|7;21|Yo|45|Eve|9|202|1|300|30|40|50|10|0.1|0.2|8;22|Hey|5|Fay|2|203|1|300|30|40|50|10|0.1|0.2|2;>");
		StandIn.await("the search", () -> screens.activity.searchfriends.size() == 3);
		ListView search = Screens.lists(screens.open(R.id.main_btn_friends)).get(2);
		assertEquals("Dan", text(search.getChildAt(0), R.id.friendList_TV_name));
		assertEquals("Eve", text(search.getChildAt(1), R.id.friendList_TV_name));

		// Accepting keeps the row; adding, rejecting and deleting take it off.
		search.getChildAt(0).findViewById(R.id.friendlist_btn_Accept).performClick();
		screens.awaitSent("AcceptFd<20>");
		screens.layout();
		search.getChildAt(0).findViewById(R.id.friendlist_btn_Delete).performClick();
		screens.awaitSent("DeleteFd<20>");
		screens.layout();
		search.getChildAt(0).findViewById(R.id.friendlist_btn_Add).performClick();
		screens.awaitSent("AddFd<21>");
		screens.layout();
		search.getChildAt(0).findViewById(R.id.friendlist_btn_Reject).performClick();
		screens.awaitSent("RejectFd<22>");
		screens.layout();
		assertEquals(0, search.getCount());

		// A new search reply fills the emptied list again with one player, id 23.
		screens.reply("SearchFd<23|Hi|1|Gus|4|204|1|300|30|40|50|10|0.1|0.2|3;>");
		StandIn.await("the reply", () -> screens.activity.searchfriends.size() == 1);
		screens.layout();
		assertEquals(1, search.getCount());
		search.getChildAt(0).findViewById(R.id.friendlist_btn_Add).performClick();
		screens.awaitSent("AddFd<23>");
	}
}
