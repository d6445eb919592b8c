/*
 * Checks the Inbox screen against the messages carried by the Login line and the news stored from
 * a GetNews line. setUp stores one item, skill, commander skill, material and base card, and
 * registers an image for each in its own colour. The two helpers then tell built-in icons,
 * identified by their resource id, from stored images, identified by pixel colour. Tests either
 * read laid-out rows or build rows straight from the adapter. They check claims and claim replies,
 * each kind of gift, the fallback image and the news tab.
 */
package com.nordator.WWII.HeroicEpoch;

import static com.nordator.WWII.HeroicEpoch.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The "Inbox" button: the messages that the Login line brings, with their gifts, on one tab, and
 * the news that the GetNews line stores, on the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InboxTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Screens screens;

	/**
	 * Messages are split by ':' and fields by ','. The first message has 500 coins, 7 days left
	 * and is unclaimed; the second has two of item i001 and is already claimed. The remaining six
	 * each carry one gift kind, in order: dia, STG, s001, cs01, m001 and c0001.
	 */
	static final String LOGIN = "Login{ID<7>|name<Ada>|inbox<1,Welcome,Hi,gold,500,0,2026-12-01,7,0:2,Supplies,Hi,i001,2,1,2026-12-02,3,1:"
			+ "3,A,x,dia,3,0,d,1,1:4,B,x,STG,10,0,d,1,1:5,C,x,s001,1,0,d,1,1:6,D,x,cs01,1,0,d,1,1:7,E,x,m001,4,0,d,1,1:8,F,x,c0001,1,0,d,1,1:>}";

	@Before
	public void setUp() {
		// Each code that a gift names is stored here so that its name and image can be found.
		DBDAO db = new DBDAO(TestData.freshDatabase(), "1.0");
		db.itemDAO.insert(TestData.item("i001", 1, "", ""));
		db.skillDAO.insert(TestData.skill(1, "s001", "", ""));
		Commander_Skill cs = new Commander_Skill();
		cs.setSkill_no("cs01");
		cs.setName("Air raid");
		cs.setImg("img_cs01");
		db.commander_skillDAO.insert(cs);
		Material m = new Material();
		m.setMaterial_no("m001");
		m.setName("Steel");
		m.setImg("img_m001");
		db.materialDAO.insert(m);
		db.baseCardDAO.insert(TestData.baseCard(1, "c0001", 101, "", ""));
		// Each stored image gets its own colour so that colourOf can tell which record a row drew.
		Screens.image("img_i001", Color.RED);
		Screens.image("img_s001", Color.GREEN);
		Screens.image("img_cs01", Color.BLUE);
		Screens.image("img_m001", Color.YELLOW);
		Screens.image("c0001", Color.CYAN);
	}

	@After
	public void tearDown() throws Exception {
		screens.close();
	}

	/**
	 * Built-in icons are recognised by the drawable resource they were created from.
	 */
	private static int resourceOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads the top-left pixel, which works only for a bitmap image such as one registered through
	 * Screens.image.
	 */
	private static int colourOf(View row, int id) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void messagesShowGiftDatesDaysLeftAndClaimStateAndAClaimSendsTheId() throws Exception {
		screens = new Screens(tmp.newFile(), LOGIN);
		ListView messages = Screens.lists(screens.open(R.id.main_btn_inbox)).get(0);
		View welcome = messages.getChildAt(0), supplies = messages.getChildAt(1);
		assertEquals("Welcome (new)", text(welcome, R.id.inboxMessage_TV_Title));
		assertEquals(R.drawable.coin_icon, resourceOf(welcome, R.id.inboxMessage_IV_img));
		assertEquals("Coins x 500", text(welcome, R.id.inboxMessage_TV_giftname));
		assertEquals("2026-12-01", text(welcome, R.id.inboxMessage_TV_date));
		assertEquals("7 days left ", text(welcome, R.id.inboxMessage_TV_expiry));
		assertEquals(R.drawable.inbox_claim, resourceOf(welcome, R.id.inboxMessage_IV_claim));
		assertEquals("Supplies", text(supplies, R.id.inboxMessage_TV_Title));
		assertEquals(Color.RED, colourOf(supplies, R.id.inboxMessage_IV_img));
		assertEquals("item i001 x 2", text(supplies, R.id.inboxMessage_TV_giftname));
		assertEquals(R.drawable.inbox_claimed, resourceOf(supplies, R.id.inboxMessage_IV_claim));

		// A claimed message's claim sends nothing; an unclaimed one's sends its id.
		supplies.findViewById(R.id.inboxMessage_IV_claim).performClick();
		welcome.findViewById(R.id.inboxMessage_IV_claim).performClick();
		screens.awaitSent("ClaimInboxMsg<1>");
		assertFalse(screens.server.received.contains("ClaimInboxMsg<2>"));
		// The server's reply marks the message claimed and adds the coins; the list shows it.
		screens.reply("ClaimInboxMsg{1,500,0,0,gold,0}");
		StandIn.await("the claim", () -> screens.activity.player.Gold == 500);
		screens.layout();
		// The row is fetched again after the layout pass, because the list rebuilds its rows.
		assertEquals(R.drawable.inbox_claimed, resourceOf(messages.getChildAt(0), R.id.inboxMessage_IV_claim));
	}

	@Test
	public void eachKindOfGiftShowsItsOwnIconAndName() throws Exception {
		screens = new Screens(tmp.newFile(), LOGIN);
		ListView messages = Screens.lists(screens.open(R.id.main_btn_inbox)).get(0);
		View[] rows = new View[8];
		// Rows 0 and 1 are covered by the other test. The rest are built through the adapter
		// because they need not be laid out on screen.
		for (int i = 2; i < 8; i++)
			rows[i] = messages.getAdapter().getView(i, null, messages);
		assertEquals(R.drawable.diamond_icon, resourceOf(rows[2], R.id.inboxMessage_IV_img));
		assertEquals("Medal x 3", text(rows[2], R.id.inboxMessage_TV_giftname));
		assertEquals(R.drawable.stg_icon, resourceOf(rows[3], R.id.inboxMessage_IV_img));
		assertEquals("STG x 10", text(rows[3], R.id.inboxMessage_TV_giftname));
		assertEquals(Color.GREEN, colourOf(rows[4], R.id.inboxMessage_IV_img));
		assertEquals("skill s001 x 1", text(rows[4], R.id.inboxMessage_TV_giftname));
		// "cs" is a commander skill, not a card.
		assertEquals(Color.BLUE, colourOf(rows[5], R.id.inboxMessage_IV_img));
		assertEquals("Air raid x 1", text(rows[5], R.id.inboxMessage_TV_giftname));
		assertEquals(Color.YELLOW, colourOf(rows[6], R.id.inboxMessage_IV_img));
		assertEquals("Steel x 4", text(rows[6], R.id.inboxMessage_TV_giftname));
		assertEquals(Color.CYAN, colourOf(rows[7], R.id.inboxMessage_IV_img));
		assertEquals("card c0001 x 1", text(rows[7], R.id.inboxMessage_TV_giftname));
	}

	@Test
	public void aGiftWhoseImageIsNotStoredShowsNoImage() throws Exception {
		// With the image table emptied before start, the item, skill, commander skill and material
		// gifts at rows 1, 4, 5 and 6 fall back to noimage.
		new ImageDAO(RuntimeEnvironment.getApplication()).truncateTable();
		screens = new Screens(tmp.newFile(), LOGIN);
		ListView messages = Screens.lists(screens.open(R.id.main_btn_inbox)).get(0);
		for (int i : new int[] { 1, 4, 5, 6 })
			assertEquals(R.drawable.noimage, resourceOf(messages.getAdapter().getView(i, null, messages), R.id.inboxMessage_IV_img));
	}

	@Test
	public void newsShowTheirHtmlContentAndAreNewUntilTheirTabHasShownThem() throws Exception {
		// Fields are split by '^'. <nl> becomes a line break and the <b> tags are dropped from the
		// shown text.
		screens = new Screens(tmp.newFile(), LOGIN, "GetNews<3^Update^Line one<nl>Line <b>two</b>^2026-12-10|>");
		StandIn.await("the news", () -> screens.activity.player.newsMessages.size() == 1);
		List<ListView> lists = Screens.lists(screens.open(R.id.main_btn_inbox));
		// Only the messages tab shows at first, so the news list stays hidden until tab 2 is
		// clicked.
		assertEquals(View.GONE, lists.get(1).getVisibility());
		screens.activity.findViewById(R.id.tabMissionLayout_tab2).performClick();
		screens.layout();
		assertEquals(View.GONE, lists.get(0).getVisibility());
		View news = lists.get(1).getChildAt(0);
		assertEquals("Update", text(news, R.id.inboxNews_TV_Title));
		assertEquals("Line one\nLine two", text(news, R.id.inboxNews_TV_content));
		assertEquals("2026-12-10", text(news, R.id.inboxNews_TV_StartDate));
		assertEquals(R.drawable.news_item_new_icon, resourceOf(news, R.id.inboxNews_IV_isRead));

		// After the tab has shown the news once, opening the screen again shows the item as read.
		lists = Screens.lists(screens.open(R.id.main_btn_inbox));
		View read = lists.get(1).getAdapter().getView(0, null, lists.get(1));
		assertEquals(R.drawable.news_item_read_icon, resourceOf(read, R.id.inboxNews_IV_isRead));
	}
}
