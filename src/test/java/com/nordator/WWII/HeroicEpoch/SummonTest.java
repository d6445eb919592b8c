package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The "Summon" button: the banners that the server's Summon line lists, and a touch on one, which
 * sends Draw with the summon's number; the Draw line that answers shows the drawn cards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SummonTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Screens screens;

	@After
	public void tearDown() throws Exception {
		screens.close();
	}

	/**
	 * Reads the background bitmap's top-left pixel, so a banner can be matched against the colour
	 * its image was registered with.
	 */
	private static int colourOf(View v) {
		return ((BitmapDrawable) v.getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void bannersShowTheirImageAndEndDateAndATouchSendsDraw() throws Exception {
		new BaseCardDAO(TestData.freshDatabase()).insert(TestData.baseCard(1, "c0001", 101, "", ""));
		for (String card : new String[] { "c0001", "home_card_bg_s1", "home_card_bg_pattern_vehicle_105x115" })
			Screens.image(card, Color.GREEN);
		Screens.image("sum_tank", Color.RED);
		Screens.image("sum_air", Color.BLUE);
		// Each summon's fields are comma-separated and summons end with "|": the first field is
		// the number Draw sends, the second the image, the last the end date.
		screens = new Screens(tmp.newFile(), "Login{ID<7>|name<Ada>}",
				"Summon<3||0||5,sum_tank,Tanks,Heavy,5,3,1,100,900,,0,2100-01-01|6,sum_air,Planes,Fast,5,3,1,100,900,,0,2026-12-31|>");
		// The list is built from activity.summons, so the screen opens only after the Summon line
		// is parsed.
		StandIn.await("the Summon line", () -> screens.activity.summons.size() == 2);

		ListView list = Screens.lists(screens.open(R.id.main_btn_summon)).get(0);
		View tanks = list.getChildAt(0), planes = list.getChildAt(1);
		assertEquals(Color.RED, colourOf(tanks.findViewById(R.id.summonlist_LL_main)));
		assertEquals(Color.BLUE, colourOf(planes.findViewById(R.id.summonlist_LL_main)));
		// An end date in 2100 means none: the label keeps its place, hidden.
		assertEquals(View.INVISIBLE, tanks.findViewById(R.id.summonlist_TV_EndDate).getVisibility());
		assertEquals("End Date: 2026-12-31", ((TextView) planes.findViewById(R.id.summonlist_TV_EndDate)).getText().toString());

		Screens.tap(planes.findViewById(R.id.summonlist_LL_main));
		screens.awaitSent("Draw<6>");

		// The server's Draw line shows the drawn cards.
		screens.reply("Draw{card<31,1,9,9,9,9,9,0.5,0.5,9,1,0,100,,:>|DrawType<0>}");
		FrameLayout frame = screens.activity.findViewById(R.id.main_FL_main);
		// Polls until the Draw reply has put a GridView second from the top of the frame.
		StandIn.await("the drawn cards", () -> frame.getChildAt(frame.getChildCount() - 2) instanceof GridView);
		DrawResultArrayAdapter drawn = (DrawResultArrayAdapter) ((GridView) frame.getChildAt(frame.getChildCount() - 2)).getAdapter();
		assertEquals("card c0001", drawn.getItem(0).name);
	}
}
