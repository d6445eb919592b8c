/*
 * Builds WorldWar in Robolectric from an intent carrying a Mission and a Player that were set up
 * on a real MainActivity, with card images stored first. It then checks the layout, the team grid,
 * the deploy dialog and the replies to Unity messages. What goes to Unity is read back from the
 * log under UnityPlayer.TAG, so tests that compare every message clear the log first. setUp idles
 * the main looper after setup so that work posted during creation has run before any test asserts.
 */
package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.nordator.WWII.HeroicEpoch.Unity.UnityReceiver;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The Unity map, WorldWar, started with a Mission and the Player as the story map starts it. What
 * it sends to Unity is read from the stand-in player's log.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldWarTest {

	/**
	 * Kept so that a test can drive later lifecycle steps, such as pause, resume and focus
	 * changes, on the same activity instance.
	 */
	private ActivityController<WorldWar> controller;
	private WorldWar activity;

	@Before
	public void setUp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both images are stored before WorldWar is built, so a lookup by either name finds an 8x8
		// bitmap; "c0001" is also the tank's card_no.
		ImageDAO images = new ImageDAO(main);
		images.insert(image("c0001"));
		images.insert(image("home_card_bg_pattern_vehicle_105x115"));

		Mission mission = new Mission();
		mission.setId(5);
		mission.setBgimg("bg_warsaw");
		Player player = main.player;
		player.id = 42;
		// With card_id -1 this card fills slot 0 and is drawn as a blank tile; together with the
		// tank it gives the grid count of 2 asserted below.
		Card empty = new Card();
		empty.card_id = -1;
		player.cards.add(empty);
		Card tank = new Card();
		tank.card_id = 7;
		tank.card_no = "c0001";
		tank.name = "Tiger";
		tank.type_id = 101;
		tank.country_id = 4;
		tank.star_lv = 3;
		tank.lv = 12;
		tank.max_lv = 50;
		player.cards.add(tank);

		Intent intent = new Intent(main, WorldWar.class);
		intent.putExtra("Mission", mission);
		intent.putExtra("Player", player);
		controller = Robolectric.buildActivity(WorldWar.class, intent).setup();
		activity = controller.get();
		// Runs the tasks posted while the activity was being created, so their messages are
		// already logged when a test begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Image image(String name) {
		Image image = new Image();
		image.setImageName(name);
		image.setImg(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return image;
	}

	/**
	 * Returns the messages in the order they were logged, one entry per message.
	 */
	private static List<String> sentToUnity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void opensWithTheMissionsBackgroundTheUnitsAndTheDeployDialog() {
		FrameLayout unityLayout = activity.findViewById(R.id.worldmap_FL_main);
		assertSame(activity.mUnityPlayer, unityLayout.getChildAt(0));
		// Sent after the first layout only.
		unityLayout.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("GameObject_Communicator initEnvironment bg_warsaw"),
				sentToUnity().stream().filter(m -> m.startsWith("GameObject_Communicator")).collect(Collectors.toList()));

		GridView grid = activity.findViewById(R.id.worldmap_GV_Selteams);
		// One blank slot plus the Tiger card.
		assertEquals(2, grid.getAdapter().getCount());

		activity.findViewById(R.id.worldmap_btn_deploy).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.msgbox_btn_OK));
	}

	@Test
	public void aBlankSlotShowsEmptyAndACardItsNameLevelAndStars() {
		GridView grid = activity.findViewById(R.id.worldmap_GV_Selteams);
		View blank = grid.getAdapter().getView(0, null, grid);
		assertEquals(View.VISIBLE, blank.findViewById(R.id.team_TV_Empty).getVisibility());
		assertEquals(View.INVISIBLE, blank.findViewById(R.id.team_TV_cardname).getVisibility());
		assertEquals(View.INVISIBLE, blank.findViewById(R.id.team_IV_cardStar1).getVisibility());

		// The blank tile, bound again to the card, shows it whole.
		View tile = grid.getAdapter().getView(1, blank, grid);
		assertSame(blank, tile);
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.team_TV_Empty).getVisibility());
		assertEquals("Tiger", ((TextView) tile.findViewById(R.id.team_TV_cardname)).getText().toString());
		assertEquals("Lv. 12/50", ((TextView) tile.findViewById(R.id.team_TV_cardLV)).getText().toString());
		assertEquals(View.VISIBLE, tile.findViewById(R.id.team_IV_cardStar3).getVisibility());
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.team_IV_cardStar4).getVisibility());
	}

	@Test
	public void answersSplashEndedAndGetPlayerIDAndIgnoresOtherMessages() {
		// Cleared so that only replies to these three messages count; the two-entry list shows
		// that CurrentPickingLocation gets no reply.
		ShadowLog.clear();
		UnityReceiver.receiveMessage("SplashEnded");
		UnityReceiver.receiveMessage("CurrentPickingLocation:3:4");
		UnityReceiver.receiveMessage("getPlayerID");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("GameObject_Communicator changeScene 1", "GameObject_Communicator setPlayerID 42"),
				sentToUnity());
	}

	@Test
	public void passesPauseResumeAndFocusOnToThePlayer() {
		// Cleared so that setUp's messages are left out. Each lifecycle call must reach the player
		// in this order, with the focus value false passed through.
		ShadowLog.clear();
		controller.pause();
		controller.resume();
		controller.windowFocusChanged(false);
		assertEquals(Arrays.asList("pause", "resume", "windowFocusChanged false"), sentToUnity());
	}
}
