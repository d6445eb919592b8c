package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The story map, reached through MainActivity's "Story" button. The map data: the countries Poland
 * (1) and Finland (2); Poland's cities Warsaw (11), attacked from Berlin (21), and Berlin itself;
 * Finland's city Helsinki (12). Warsaw has mission 5 and Helsinki mission 6, but the player holds
 * only mission 5. The world map centres on its last country, Finland, and Poland's map on Warsaw;
 * both lie at the map's corner, where the view stops, so screen and map coordinates are the same:
 * 1.5 times the stored locations.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StoryMapTest.ShadowPaintedSurfaceView.class)
public class StoryMapTest {

	/** Robolectric's SurfaceView gives no canvas to draw on; this one paints into screen. */
	@Implements(SurfaceView.class)
	public static class ShadowPaintedSurfaceView extends ShadowSurfaceView {
		static Bitmap screen;
		static Canvas canvas; // when set, drawn on instead of a new canvas on screen
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return canvas != null ? canvas : new Canvas(screen);
			}
		};

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	private MainActivity activity;
	private StoryMission warsawMission;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowPaintedSurfaceView.screen = Bitmap.createBitmap(activity.W, activity.H, Bitmap.Config.ARGB_8888);
		ShadowPaintedSurfaceView.canvas = null;
		MapDAO maps = new MapDAO(activity);
		maps.insert(map(1, "Poland", 60, 60, 0, "poland_icon", "", ""));
		maps.insert(map(2, "Finland", 0, 0, 0, "finland_icon", "", ""));
		maps.insert(map(11, "Warsaw", 20, 20, 1, "poland_icon", "21", "german_icon"));
		maps.insert(map(21, "Berlin", 120, 180, 1, "german_icon", "", ""));
		maps.insert(map(12, "Helsinki", 20, 20, 2, "finland_icon", "", ""));
		MissionDAO missions = new MissionDAO(activity);
		missions.insert(mission(5, 11, "bg_warsaw"));
		missions.insert(mission(6, 12, "bg_helsinki"));
		warsawMission = new StoryMission();
		warsawMission.setMissionID(5);
		activity.player.storyMissions.add(warsawMission);
	}

	private static Map map(int id, String name, int x, int y, int subMapOf, String flag, String troops, String troopFlags) {
		Map m = new Map();
		m.setMapID(id);
		m.setMapName(name);
		m.setMapDescription("Defend " + name);
		m.setLocationX(x);
		m.setLocationY(y);
		m.setSubMapOf(subMapOf);
		m.setFlagName(flag);
		m.setSubmap("map_world");
		m.setTroop_location(troops);
		m.setTroop_flag(troopFlags);
		return m;
	}

	private static Mission mission(int id, int mapID, String background) {
		Mission m = new Mission();
		m.setId(id);
		m.setMapID(mapID);
		m.setBgimg(background);
		return m;
	}

	private MissionMap openStory() {
		activity.findViewById(R.id.main_btn_story).performClick();
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		return (MissionMap) frame.getChildAt(frame.getChildCount() - 2);
	}

	private BackMenuLayout backMenu() {
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		return (BackMenuLayout) frame.getChildAt(frame.getChildCount() - 1);
	}

	private static void tap(View v, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tapBackButton() {
		int[] at = new int[2];
		View back = backMenu().getBackButton();
		back.getLocationOnScreen(at);
		tap(back, at[0] + 1, at[1] + 1);
	}

	private static void waitForThePageSwap() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private int colourOf(int drawable) {
		Bitmap b = BitmapFactory.decodeResource(activity.getResources(), drawable);
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	private static int pixel(int x, int y) {
		return ShadowPaintedSurfaceView.screen.getPixel(x, y);
	}

	@Test
	public void storyButtonShowsTheWorldMapWithAFlagForEachCountryThatHasMissions() {
		MissionMap missionMap = openStory();
		assertEquals(View.GONE, activity.findViewById(R.id.main_LL_buttons).getVisibility());
		assertEquals(" Story ", ((TextView) backMenu().findViewById(R.id.backmenu_TV_name)).getText().toString());

		missionMap.draw();
		// Poland's flag is centred at (150, 150); Finland's, at (60, 60), is left out, since the
		// player holds none of Helsinki's missions. The map's tiles lie under it.
		assertEquals(colourOf(R.drawable.poland_icon), pixel(150, 150));
		assertEquals(colourOf(R.drawable.map_world), pixel(60, 60));
		assertEquals(colourOf(R.drawable.map_world), pixel(activity.W - 1, activity.H - 1));

		// A tap on Finland's place opens nothing.
		tap(missionMap, 60, 60);
		waitForThePageSwap();
		assertEquals(" Story ", ((TextView) backMenu().findViewById(R.id.backmenu_TV_name)).getText().toString());
	}

	private MissionMap openPoland() {
		MissionMap missionMap = openStory();
		tap(missionMap, 150, 150);
		waitForThePageSwap();
		return missionMap;
	}

	@Test
	public void aTapOnAFlagOpensThatCountrysMap() {
		MissionMap missionMap = openPoland();
		assertEquals(" Poland", ((TextView) backMenu().findViewById(R.id.backmenu_TV_name)).getText().toString());
		missionMap.draw();
		// Warsaw's flag at (90, 90), with the "new" icon on its corner at (30, 30), since its
		// mission is not done. Berlin, which has no missions, is not drawn.
		assertEquals(colourOf(R.drawable.poland_icon), pixel(90, 90));
		assertEquals(colourOf(R.drawable.icon_new), pixel(30, 30));
		assertEquals(colourOf(R.drawable.map_world), pixel(240, 330));
	}

	@Test
	public void aCityWhoseMissionsAreDoneHasNoNewIcon() {
		warsawMission.setDone(true);
		openPoland().draw();
		assertEquals(colourOf(R.drawable.poland_icon), pixel(90, 90));
		assertEquals(colourOf(R.drawable.map_world), pixel(30, 30));
	}

	@Test
	public void aTapOnACityShowsItsInvasionArrowsAndItsMissionBox() {
		MissionMap missionMap = openPoland();
		tap(missionMap, 90, 90);
		missionMap.draw();
		// Berlin's flag at (240, 330), its arrow running from there towards Warsaw, and the box,
		// pushed inside the map below the menu, over Warsaw.
		assertEquals(colourOf(R.drawable.german_icon), pixel(240, 330));
		assertEquals(colourOf(R.drawable.map_invasion_arrow), pixel(187, 245));
		assertEquals(colourOf(R.drawable.battle_icon_test), pixel(100, 200));
	}

	@Test
	public void theCloseIconWaitsForTheFrameBeingDrawnAndClosesTheBox() throws Exception {
		MissionMap missionMap = openPoland();
		tap(missionMap, 90, 90);
		// The timer's frame is held at Berlin's arrow until the tap below has cleared the
		// invasion, or waits for the frame.
		Thread main = Thread.currentThread();
		CountDownLatch atArrow = new CountDownLatch(1);
		AtomicBoolean tapped = new AtomicBoolean();
		ShadowPaintedSurfaceView.canvas = new Canvas(ShadowPaintedSurfaceView.screen) {
			@Override
			public void rotate(float degrees) {
				atArrow.countDown();
				long end = System.currentTimeMillis() + 5000;
				while (!tapped.get() && main.getState() != Thread.State.BLOCKED && System.currentTimeMillis() < end)
					Thread.yield();
				super.rotate(degrees);
			}
		};
		FutureTask<Void> frame = new FutureTask<Void>(() -> {
			missionMap.draw();
			return null;
		});
		new Thread(frame).start();
		atArrow.await();
		// The close icon, at the box's top right corner; the box lies at (0, menu height).
		tap(missionMap, 472, backMenu().getMeasuredHeight());
		tapped.set(true);
		frame.get();
		ShadowPaintedSurfaceView.canvas = null;
		missionMap.draw();
		assertEquals(colourOf(R.drawable.map_world), pixel(100, 200));
	}

	@Test
	public void theMapsTimerDrawsOnlyWhileItsSurfaceLives() throws Exception {
		MissionMap missionMap = openStory();
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) missionMap.getHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		awaitTimerFrame();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		Thread.sleep(150); // a frame begun before may still end
		ShadowPaintedSurfaceView.screen.eraseColor(Color.MAGENTA);
		Thread.sleep(300);
		assertEquals(Color.MAGENTA, pixel(150, 150));
		// A surface created again, as on return to the screen, starts the timer again.
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		awaitTimerFrame();
		missionMap.quit();
	}

	/** Waits until the timer has painted Poland's flag over a blanked screen. */
	private void awaitTimerFrame() throws InterruptedException {
		ShadowPaintedSurfaceView.screen.eraseColor(Color.MAGENTA);
		long end = System.currentTimeMillis() + 5000;
		while (pixel(150, 150) != colourOf(R.drawable.poland_icon) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(colourOf(R.drawable.poland_icon), pixel(150, 150));
	}

	@Test
	public void aTapOnTheBoxOpensWorldWarOnTheFirstMissionOfThatMap() {
		MissionMap missionMap = openPoland();
		tap(missionMap, 90, 90);
		tap(missionMap, 100, 200);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WorldWar.class.getName(), started.getComponent().getClassName());
		// MainActivity keeps the mission for the battle that the server starts.
		assertEquals(5, activity.mission.getId());
		// The extras go through a Parcel, as between two activities.
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Bundle extras = Intent.CREATOR.createFromParcel(parcel).getExtras();
		extras.setClassLoader(getClass().getClassLoader());
		Mission mission = (Mission) extras.getSerializable("Mission");
		assertEquals(5, mission.getId());
		assertEquals("bg_warsaw", mission.getBgimg());
		assertEquals(5, ((Player) extras.getSerializable("Player")).storyMissions.get(0).getMissionID());
	}

	@Test
	public void theBackButtonLeavesACountryForTheWorldMapAndThenTheStory() {
		MissionMap missionMap = openPoland();
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);

		// A press that is released off the button does nothing.
		View back = backMenu().getBackButton();
		long t = SystemClock.uptimeMillis();
		back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		back.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, activity.W - 1, activity.H - 1, 0));
		waitForThePageSwap();
		assertEquals(" Poland", ((TextView) backMenu().findViewById(R.id.backmenu_TV_name)).getText().toString());

		tapBackButton();
		waitForThePageSwap();
		assertEquals(" Story ", ((TextView) backMenu().findViewById(R.id.backmenu_TV_name)).getText().toString());
		assertSame(missionMap, frame.getChildAt(frame.getChildCount() - 2));

		tapBackButton();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_LL_buttons).getVisibility());
		assertEquals(1, frame.getChildCount());
	}
}
