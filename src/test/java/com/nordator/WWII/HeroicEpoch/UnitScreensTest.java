package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import gameserver.LineServer;

/**
 * The unit screens, started from MainActivity's buttons against the stand-in game server. The
 * database holds three base cards: Tiger (c101, German, 3 stars, evolves into c102, rewards at 10
 * and 50 % utilization), Panther (c102, Soviet, 5 stars) and Rifle (c103, Polish, 1 star). The
 * player holds a locked Tiger at level 5, a favourite Panther at level 50, a Tiger at its maximum
 * level 50 and a Rifle at level 1; lineup 1 is Tiger, Panther and three empty slots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnitScreensTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LineServer server;
	private MainActivity activity;

	static String dbCard(int id, String no, String name, int country, int star, String utilization, String utilizationLv, String evolution) {
		return "DBCard<" + id + "|" + no + "|" + name + "|5|img" + id + "|" + country + "|101|" + star + "|500|50|60|70|8|30.5|4|5|6|1|1|0|0|0|0|10_20|30_40|75|2|2|"
				+ "0.9|0.1|0.2|15|100|50|1|2|-20_40|||s001||1|2|3|4|5|6|7|8|9|10|11|12|||||fr01|1.5|" + utilization + "|" + utilizationLv + "|" + evolution + "|>";
	}

	/** A card of the Login or Draw line: id, base card, level, the weapon, utilization, lock and favour. */
	static String card(int id, int base, int lv, String weapon, int utilization, int lock, int favour) {
		return id + "," + base + ",500,50,60,70,30,0.1,0.2,15," + lv + ",100,200," + weapon + ",,,,,10,20," + utilization + "," + lock + "," + favour + ":";
	}

	static final String LOGIN = "Login{ID<7>|name<Ada>|MaxCard<3>|Team1<11_12_0_0_0>|Team2<13_0_0_0_14>|card<" + card(11, 1, 5, "s001", 20, 1, 0)
			+ card(12, 2, 50, "", 0, 0, 1) + card(13, 1, 50, "", 0, 0, 0) + card(14, 3, 1, "", 0, 0, 0) + ">}";

	/** Starts MainActivity against a script of the base cards, the Login line and the lines given; waits for Login. */
	private void start(String... lines) throws Exception {
		List<String> script = new ArrayList<String>();
		script.add(dbCard(1, "c101", "Tiger", 4, 3, "X5_Y2", "10_50", "c102"));
		script.add(dbCard(2, "c102", "Panther", 2, 5, "", "", ""));
		script.add(dbCard(3, "c103", "Rifle", 10, 1, "", "", ""));
		script.add(ClientSocketTest.dbSkill(1, "s001"));
		script.add(LOGIN);
		for (String line : lines)
			script.add(line);
		server = StandIn.start(tmp.newFile(), script.toArray(new String[0]));
		ImageDAO images = new ImageDAO(TestData.freshDatabase());
		for (String name : new String[] { "c101", "c102", "c103", "img", "c0001", "home_card_bg_s1", "home_card_bg_s3", "home_card_bg_s5", "home_card_bg_empty",
				"home_card_bg_pattern", "home_card_bg_pattern_vehicle_105x115", "home_card_bg_pattern_vehicle_420x460" }) {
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
		if (activity != null && activity.clientSocket.socket != null)
			activity.clientSocket.socket.close();
		if (server != null)
			server.close();
	}

	/** The parts that the frame shows under the back menu, which is last. */
	private View screen() {
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		assertEquals(View.GONE, activity.findViewById(R.id.main_LL_buttons).getVisibility());
		return frame.getChildAt(frame.getChildCount() - 2);
	}

	/** The tile of a grid's position, as the grid binds it. */
	private static View tile(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void job8_theDrawLineShowsTheDrawnCardsFadingInUntilATapStopsIt() throws Exception {
		start("Draw{card<31,3,9,9,9,9,9,0.5,0.5,9,1,0,100,,:32,2,9,9,9,9,9,0.5,0.5,9,2,0,100,,:>|Gold<500>|Diamond<40>|DrawType<0>}");
		StandIn.await("the drawn cards", () -> activity.player.cards.size() == 6 && screen() instanceof GridView);
		GridView grid = (GridView) screen();
		DrawResultArrayAdapter drawn = (DrawResultArrayAdapter) grid.getAdapter();
		assertEquals(2, drawn.getCount());
		assertEquals("Rifle", drawn.getItem(0).name);
		assertEquals("Panther", drawn.getItem(1).name);
		assertEquals(300, tile(grid, 1).getAnimation().getStartOffset());
		assertEquals(300, tile(grid, 1).getAnimation().getDuration());

		grid.performItemClick(null, 0, 0);
		assertEquals(0, tile(grid, 1).getAnimation().getStartOffset());
		assertEquals(0, tile(grid, 1).getAnimation().getDuration());
	}
}
