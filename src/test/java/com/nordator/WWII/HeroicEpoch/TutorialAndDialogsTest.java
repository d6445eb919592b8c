/*
 * Drives MainActivity under Robolectric to check the battle tutorial, the loading dialog's
 * ellipsis and MessageBox2's two buttons. Time moves only when a test idles the paused main looper
 * through runFor, so every timing check counts virtual milliseconds. The tutorial test seeds a
 * base card and a skill through TestData before Screens starts the activity on a Login line at
 * tutorialStep 3 and a BStart line. The loading test points the connection at a loopback port
 * whose socket it has just closed, then samples the message text. tearDown closes Screens only
 * when a test created one.
 */
package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * The battle tutorial that a battle brings while the player is short of the story map's tutorial
 * step, and the dialogs: Loading's ellipsis and MessageBox2's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TutorialAndDialogsTest {
	/**
	 * Supplies the fresh file that Screens is started on; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Only the tutorial test assigns this; in the other tests it stays null, which is why tearDown
	 * checks it.
	 */
	private Screens screens;

	@After
	public void tearDown() throws Exception {
		if (screens != null)
			screens.close();
	}

	private static void runFor(long ms) {
		// idleFor moves the looper's clock on by ms and runs every message falling due in that
		// span, so the 25 ms letters and the 200 ms dots fire without any real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void touch(View v) {
		// A lone ACTION_DOWN at (1, 1), with down time and event time both now; the tutorial box
		// responds to that press alone, with no ACTION_UP following.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	/** A fast fling to the right on the controller's gesture frame. */
	private static void swipeRight(Battle_CustomControllerLayout controller) {
		View frame = controller.findViewById(R.id.battle_CL_FL_scoller);
		long t = SystemClock.uptimeMillis();
		// The pointer moves 300 px to the right (x 400, then 550, then 700) within 20 ms of event
		// time, at a constant y of 300, so the gesture is a fast horizontal fling.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 550, 300, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 700, 300, 0));
	}

	@Test
	public void aTutorialBattleTypesThePopupCirclesTheFirstUnitAndTheSwipeAndPickCloseThem() throws Exception {
		BaseCard tiger = TestData.baseCard(1, "c101", 101, "s001", "1");
		tiger.setCaliber_size("20_75");
		// freshDatabase drops the cached handle first, so this insert and the SkillDAO insert
		// below land in this test's own database.
		new BaseCardDAO(TestData.freshDatabase()).insert(tiger);
		Skill gun = TestData.skill(1, "s001", "st05_st25", "1_75");
		gun.setUse_type_id(1);
		gun.setTarget_type_num(1);
		new SkillDAO(RuntimeEnvironment.getApplication()).insert(gun);
		Screens.image("c101", Color.GRAY);
		// Player 7 at tutorial step 3, with lineup 1 led by card 21 of base card 1 carrying s001
		// as its weapon; BStart<1> follows Login and starts the battle.
		screens = new Screens(tmp.newFile(), "Login{ID<7>|name<Ada>|tutorialStep<3>|Team1<21_0_0_0_0>|CurTeam<1>|card<"
				+ "21,1,500,50,60,70,30,0.1,0.2,15,10,100,200,s001,,,,,10,20,0,0,0:>}", "BStart<1>");
		// StandIn.await keeps checking the condition until it holds, here until the latest dialog
		// is the TutorialPopup.
		StandIn.await("the tutorial", () -> ShadowDialog.getLatestDialog() instanceof TutorialPopup);
		TutorialPopup popup = (TutorialPopup) ShadowDialog.getLatestDialog();
		TextView typewriter = popup.findViewById(R.id.tutorialPopup_TW_text);
		String message = screens.activity.getString(R.string.tutorial_weapon);
		FrameLayout frame = screens.activity.findViewById(R.id.main_FL_main);
		Battle_CustomControllerLayout first = null;
		TutorialCircle circle = null;
		// Walks the main frame's children: a TutorialCircle is kept whenever one is met, and only
		// the first controller layout is kept, which is the first unit.
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof TutorialCircle)
				circle = (TutorialCircle) frame.getChildAt(i);
			else if (first == null && frame.getChildAt(i) instanceof Battle_CustomControllerLayout)
				first = (Battle_CustomControllerLayout) frame.getChildAt(i);

		// The text comes one letter each 25 ms (shown again, it types again from the start); a
		// first touch shows it whole, a second closes.
		assertEquals(message, typewriter.getText().toString());
		popup.show();
		// Showing the popup again restarts the typewriter, so the text is empty at this point.
		assertEquals("", typewriter.getText().toString());
		runFor(75);
		// At one letter per 25 ms, 75 ms gives three letters, hence substring(0, 3).
		assertEquals(message.substring(0, 3), typewriter.getText().toString());
		View box = popup.findViewById(R.id.tutorialPopup_LL_main);
		touch(box);
		assertEquals(message, typewriter.getText().toString());
		assertTrue(popup.isShowing());
		touch(box);
		assertFalse(popup.isShowing());

		// The circle, W / 10 wide, is centred on the first unit and pulses.
		int[] at = new int[2];
		first.getLocationOnScreen(at);
		// The circle is W / 10 wide, so half of it, W / 20, is taken from the unit's centre to get
		// its corner; with W 800 that is 40 px. The delta of 1 absorbs integer rounding.
		assertEquals(at[0] + first.getWidth() / 2 - screens.activity.W / 20, circle.getX(), 1);
		assertEquals(at[1] + first.getHeight() / 2 - screens.activity.W / 20, circle.getY(), 1);
		// The pulse grows it to three times its size (Robolectric cuts an endless one short).
		assertEquals(3, circle.getScaleX(), 0.01f);
		assertEquals(3, circle.getScaleY(), 0.01f);

		// The swipe right opens the weapons and takes the circle off; while the tutorial lasts the
		// page's back button keeps it open, and the pick ends the tutorial.
		swipeRight(first);
		assertEquals(View.GONE, circle.getVisibility());
		// The latest popup window is the weapons page the swipe has just opened.
		PopupWindow page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		screens.layout();
		Screens.tap(page.getContentView().findViewById(R.id.battle_btn_weaponListBack));
		assertTrue(page.isShowing());
		((GridView) page.getContentView().findViewById(R.id.battle_GV_weaponList)).performItemClick(null, 0, 0);
		assertFalse(page.isShowing());
		// With the tutorial over, the same swipe and back button now do close the page.
		swipeRight(first);
		page = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		screens.layout();
		Screens.tap(page.getContentView().findViewById(R.id.battle_btn_weaponListBack));
		assertFalse(page.isShowing());
	}

	@Test
	public void theLoadingDialogAddsADotEach200MsUpToThreeThenStartsAgain() throws Exception {
		int closedPort;
		// Port 0 makes the system choose a free loopback port; leaving the try block closes the
		// socket, so no one is listening on that port afterwards.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = s.getLocalPort();
		}
		// Both properties are set before the activity is built, so the connection it makes targets
		// the closed port.
		System.setProperty("gameserver.host", "127.0.0.1");
		System.setProperty("gameserver.port", String.valueOf(closedPort));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView msg = activity.loading.findViewById(R.id.loading_TV_msg);
		String start = msg.getText().toString();
		// Removing the dots yields the base text whatever phase the first read happened to catch.
		String base = start.replace(".", "");
		assertEquals("Connecting", base);
		StringBuilder seen = new StringBuilder();
		// Each sample is followed by '|', so "Connecting|" cannot match inside "Connecting.|";
		// only whether all four states appear is checked, not their order.
		for (int i = 0; i < 4; i++) {
			runFor(200);
			seen.append(msg.getText()).append('|');
		}
		// Four steps go once round the four states.
		assertTrue(seen.toString(), seen.toString().contains("Connecting|") && seen.toString().contains("Connecting.|")
				&& seen.toString().contains("Connecting..|") && seen.toString().contains("Connecting...|"));
		// Closes the client's socket so the activity does not keep the connection after the test.
		activity.clientSocket.socket.close();
	}

	@Test
	public void theMessageBoxShowsItsTextAndEitherButtonClosesIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new box is created for each button, since the button pressed before has already closed
		// the previous one.
		for (int button : new int[] { R.id.msgbox_btn_OK, R.id.msgbox_btn_CANCEL }) {
			MessageBox2 box = new MessageBox2(activity, "Out of fuel");
			box.show();
			assertEquals("Out of fuel", ((TextView) box.findViewById(R.id.msgbox_TV_msg)).getText().toString());
			box.findViewById(button).performClick();
			assertFalse(box.isShowing());
		}
	}
}
