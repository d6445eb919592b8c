package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

import gameserver.LineServer;

/**
 * The world map, started from MainActivity's "World map" button, with its regions and paths in the
 * database and the stand-in line server on loopback as the world-map server. The map has three
 * square regions 80 wide around (100,100), (300,100) and (600,100), a shown path from region 1 to 2
 * and a hidden one from 2 to 3. Card 101 is the player's own; team images are solid green.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WorldMapTest.BitmapSurfaceView.class)
public class WorldMapTest {
	private static final int GREEN = Color.rgb(0, 160, 0);
	private static final int GREY = Color.rgb(94, 94, 94); // GREEN through the map's grey filter
	private static final int RED = Color.rgb(255, 127, 127); // half-transparent red on white
	private static final int BLUE = Color.rgb(127, 127, 255);
	private static final String OWN = "b_deployteam{5,1,1,12,101_}";
	private LineServer server;
	private ActivityController<WorldMap> controller;

	@After
	public void closeServer() throws Exception {
		if (server != null)
			server.close();
	}

	@Test
	public void drawsTheRegionsAndTheShownPaths() throws Exception {
		open();
		Bitmap frame = frame();
		assertColor(RED, frame, 70, 70); // region 1, left of x=500
		assertColor(BLUE, frame, 570, 70); // region 3, right of x=500
		assertColor(Color.DKGRAY, frame, 200, 100); // the path from 1 to 2
		assertColor(Color.WHITE, frame, 450, 100); // the hidden path from 2 to 3
	}

	@Test
	public void deployLinesAddOwnAndOtherTeamsWhichTheMapDraws() throws Exception {
		// The first card decides the owner: team 6 leads with card 999, not the player's.
		WorldMap map = open("b_deployteam{5,1,1,12,101_102_}", "b_deployteam{6,2,3,12,999_101_}");
		await(() -> map.playerTeamOnMap.size() == 1 && map.teamOnMap.size() == 1);
		assertEquals(5, map.playerTeamOnMap.get(0).getTeamID());
		assertEquals(6, map.teamOnMap.get(0).getTeamID());
		Bitmap frame = frame();
		assertColor(GREEN, frame, 120, 120); // own team at region 1, in colour
		assertColor(GREY, frame, 620, 120); // the other team at region 3, greyed
	}

	@Test
	public void deployPopupSendsThePickedRegionAndTheTickedTeams() throws Exception {
		WorldMap map = open();
		final Socket connected = WorldMap.clientThread.socket;
		final Thread[] writer = new Thread[1];
		WorldMap.clientThread.socket = new Socket() { // the connected socket, noting the thread that writes to it
			@Override
			public OutputStream getOutputStream() throws IOException {
				writer[0] = Thread.currentThread();
				return connected.getOutputStream();
			}
		};
		tap(300, 100); // region 2
		map.findViewById(R.id.worldmap_btn_deploy).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		for (int id : new int[] { R.id.WMDeployTeam_CB_Team3, R.id.WMDeployTeam_CB_Team2, R.id.WMDeployTeam_CB_Team1, R.id.WMDeployTeam_CB_Team2 })
			content.findViewById(id).performClick();
		content.findViewById(R.id.WMDeployTeam_btn_OK).performClick();
		await(() -> server.received.contains("{deployteamin<2,3_1_>}"));
		assertFalse(popup.isShowing());
		assertNotSame("Android allows no network calls on the UI thread", Looper.getMainLooper().getThread(), writer[0]);
	}

	@Test
	public void moveLineWalksTheTeamAlongItsPathToTheDestination() throws Exception {
		WorldMap map = open(OWN, "Move{5|20|100_100,200_100,300_100}");
		await(() -> map.getPlayerTeamByID(5) != null);
		WorldMapPlayerTeam team = map.getPlayerTeamByID(5);
		team.setDestinationIndex(2); // as the player's move order set it
		ArrayList<Float> xs = new ArrayList<Float>();
		await(() -> {
			xs.add(team.getX());
			return !team.isMoving && team.getCurrentLocationIndex() == 2;
		});
		assertTrue("seen on its way: " + xs, xs.stream().anyMatch(x -> x > 100 && x < 300));
		assertEquals(300f, team.getX(), 0f);
		assertEquals(100f, team.getY(), 0f);
		assertColor(GREEN, frame(), 320, 120); // now drawn at region 2
	}

	@Test
	public void armedMoveSendsOneMoveForTheSelectedTeam() throws Exception {
		WorldMap map = open(OWN);
		await(() -> map.getPlayerTeamByID(5) != null);
		tap(100, 100); // picks team 5 at region 1 and lists it
		map.<GridView>findViewById(R.id.worldmap_GV_Selteams).performItemClick(null, 0, 0);
		assertEquals(map.world_FL_main, map.btn_move.getParent());
		map.btn_move.performClick();
		tap(600, 100); // region 3
		await(() -> server.received.contains("{move<5,1,3>}"));
		assertEquals(3, map.getPlayerTeamByID(5).getDestinationIndex());
		assertNull(map.btn_move.getParent());
		tap(300, 100); // the order was for one tap only
		Thread.sleep(300);
		assertEquals(1, server.received.stream().filter(l -> l.startsWith("{move")).count());
	}

	@Test
	public void panAndPinchZoomMoveTheMapAndTapsFollowThem() throws Exception {
		open();
		SurfaceView view = WorldMap.worldMapView;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
		Bitmap frame = frame(); // panned by (50,30): region 1 now spans 110..190 x 90..170
		assertColor(Color.WHITE, frame, 70, 70);
		assertColor(RED, frame, 180, 160);
		assertColor(Color.WHITE, frame, 380, 180);
		// Two fingers around (250,130), map point (200,100), spread from 200 to 480 apart: zoom 2.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 130));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 120));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 240));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 240));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 130));
		assertColor(RED, frame(), 380, 180); // map (265,125), inside region 2
		// Region 2's centre (300,100) is now on screen at (450,130); a 10-pixel wobble is still a tap.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 450, 130));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 456, 138));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 456, 138));
		assertEquals(1, WorldMap.worldMapView.pickedRegionIndex);
		// Region 2 panned to (350,130); a second pinch around (250,130) at zoom 2 leaves it there.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 450, 130));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 350, 130));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 350, 130));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 130));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 130));
		assertColor(Color.rgb(127, 255, 127), frame(), 400, 130); // region 2, picked above, spans 270..430
		// A pan by -50 that runs into a pinch, whose left finger then pans by -20, keeps both.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 130));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 130));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 130));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 130));
		assertColor(Color.rgb(127, 255, 127), frame(), 210, 150); // region 2 now spans 200..360
	}

	@Test
	public void theMapStopsDrawingWhenItsActivityIsDestroyed() throws Exception {
		open();
		BitmapHolder holder = ((BitmapSurfaceView) Shadow.extract(WorldMap.worldMapView)).holder;
		holder.nextFrame();
		controller.pause().stop().destroy();
		Thread.sleep(150); // a frame begun before may still end
		int frames = holder.frames;
		Thread.sleep(300);
		assertEquals(frames, holder.frames);
	}

	@Test
	public void theTestMapPicksTheTappedRegionAndKeepsItsPanThroughAPinch() throws Exception {
		WorldMap map = open();
		WorldMapSurfaceView_test view = new WorldMapSurfaceView_test(map, map.player, map);
		BitmapHolder holder = ((BitmapSurfaceView) Shadow.extract(view)).holder;
		holder.noSurface = true;
		view.update();
		holder.noSurface = false;
		// Zoom 2.1 about the origin: region 2's centre (300,100) is on screen at (630,210).
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 630, 210));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 630, 210));
		assertEquals(1, view.pickedRegionIndex);
		// Panned by -100, then pinched around (250,130): region 2 stays around (530,210).
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 630, 210));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 530, 210));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 120));
		assertColor(Color.rgb(127, 255, 127), holder.frame, 560, 230);
		view.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130, 130));
		assertColor(Color.rgb(127, 255, 127), holder.frame, 560, 230);
	}

	@Test
	public void malformedLinesAreSkippedAndReadingGoesOn() throws Exception {
		WorldMap map = open("b_deployteam{7,1,1,12}", "b_deployteam{7,1,1,12,_}", "b_deployteam{x,1,1,12,101_}",
				"b_deployteam", OWN, "Move{9|5|1_1,2_2}", "Move{5|5|150_100,bad}", "Move{5|5}",
				"b_deployteam{6,2,3,12,998_}");
		await(() -> map.teamOnMap.size() == 1);
		assertEquals(1, map.playerTeamOnMap.size());
		WorldMapPlayerTeam team = map.getPlayerTeamByID(5);
		assertFalse(team.isMoving);
		assertTrue(team.movingPath.isEmpty());
	}

	@Test
	public void teamStepsItsSpeedPerTickAroundCornersAndStopsOnTheLastPoint() {
		new ImageDAO(RuntimeEnvironment.getApplication()).insert(teamImage());
		WorldMapPlayerTeam team = new WorldMapPlayerTeam(RuntimeEnvironment.getApplication(), 5, "12", 1);
		team.movingPath.addAll(Arrays.asList(new WorldMapPoint.Point_2(0, 0), new WorldMapPoint.Point_2(30, 40),
				new WorldMapPoint.Point_2(30, 100)));
		team.setSpeed(30);
		team.setDestinationIndex(3);
		team.startMove();
		float[][] steps = { { 18, 24 }, { 30, 52 }, { 30, 82 }, { 30, 100 } }; // 0.6 of 50; 0.2 then 0.5 of 60
		for (float[] step : steps) {
			assertTrue(team.isMoving);
			team.updateCurrentXY();
			assertEquals(step[0], team.getX(), 0.01f);
			assertEquals(step[1], team.getY(), 0.01f);
		}
		assertFalse(team.isMoving);
		assertEquals(3, team.getCurrentLocationIndex());
	}

	// ---- helpers ----

	/** Fills the map tables, starts MainActivity, presses "World map" and connects WorldMap to a line server with the script. */
	private WorldMap open(String... script) throws Exception {
		Path file = Files.createTempFile("worldmap", ".txt");
		Files.write(file, Arrays.asList(script));
		server = new LineServer(0, file); // listening; its lines go out once it is started
		System.setProperty("worldmapserver.host", "127.0.0.1");
		System.setProperty("worldmapserver.port", "" + server.getPort());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] centres = { 100, 300, 600 };
		for (int i = 0; i < 3; i++) {
			int x = centres[i];
			WorldMapPoint point = new WorldMapPoint();
			point.setIndex(i + 1);
			point.setX(x);
			point.setY(100);
			point.setRegionText((x - 40) + " 60_" + (x + 40) + " 60_" + (x + 40) + " 140_" + (x - 40) + " 140");
			main.dbdao.worldMapPointDAO.insert(point);
		}
		String[] paths = { "140 100_260 100", "340 100_560 100" };
		for (int i = 0; i < 2; i++) {
			WorldMapPath path = new WorldMapPath();
			path.setIndex(i + 1);
			path.setP1(i + 1);
			path.setP2(i + 2);
			path.setPathText(paths[i]);
			path.setIshidden(i);
			main.dbdao.worldMapPathDAO.insert(path);
		}
		main.dbdao.imageDAO.insert(teamImage());
		Card card = new Card();
		card.id = 101;
		main.player.cards.add(card);
		main.findViewById(R.id.main_btn_worldmap).performClick();
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertNotNull(intent);
		controller = Robolectric.buildActivity(WorldMap.class, intent).setup();
		WorldMap map = controller.get();
		server.start();
		await(() -> WorldMap.clientThread.socket != null);
		return map;
	}

	private static Image teamImage() {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(GREEN);
		Image image = new Image();
		image.setImageName("12");
		image.setImg(bitmap);
		return image;
	}

	private static void tap(int x, int y) {
		WorldMap.worldMapView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		WorldMap.worldMapView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
	}

	private static MotionEvent touch(int action, int x, int y) {
		return MotionEvent.obtain(0, clock += 1000, action, x, y, 0);
	}

	/** Event times a second apart, so that no two taps make a double tap however slow the run. */
	private static long clock;

	/** Two fingers on y=130, half apart to each side of x=250. */
	private static MotionEvent pinch(int action, int half) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = i == 0 ? 250 - half : 250 + half;
			coords[i].y = 130;
		}
		return MotionEvent.obtain(0, clock += 1000, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** A frame that the map's 100 ms timer drew after this call. */
	private static Bitmap frame() throws Exception {
		return ((BitmapSurfaceView) Shadow.extract(WorldMap.worldMapView)).holder.nextFrame();
	}

	private static void assertColor(int expected, Bitmap frame, int x, int y) {
		int pixel = frame.getPixel(x, y);
		int off = Math.abs(Color.red(pixel) - Color.red(expected)) + Math.abs(Color.green(pixel) - Color.green(expected))
				+ Math.abs(Color.blue(pixel) - Color.blue(expected));
		assertTrue(String.format("(%d,%d) is %08X, not %08X", x, y, pixel, expected), off < 12);
	}

	/** Robolectric's SurfaceView has no surface; this one gives it an 800x600 screen in a Bitmap, as a device would. */
	@Implements(SurfaceView.class)
	public static class BitmapSurfaceView extends ShadowSurfaceView {
		final BitmapHolder holder = new BitmapHolder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	static class BitmapHolder implements SurfaceHolder {
		private final Bitmap screen = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		private final ReentrantLock drawing = new ReentrantLock();
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};
		private Bitmap frame;
		private int frames;
		boolean noSurface; // lockCanvas then gives null, as before a surface is created

		synchronized Bitmap nextFrame() throws InterruptedException {
			int wanted = frames + 2; // the next frame may have begun before the call
			long end = System.currentTimeMillis() + 5000;
			while (frames < wanted && System.currentTimeMillis() < end)
				wait(100);
			assertTrue("no frame drawn", frames >= wanted);
			return frame;
		}

		@Override
		public Canvas lockCanvas() {
			if (noSurface)
				return null;
			drawing.lock();
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (this) {
				frame = screen.copy(Bitmap.Config.ARGB_8888, false);
				frames++;
				notifyAll();
			}
			drawing.unlock();
		}

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return lockCanvas();
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, 800, 600);
		}

		@Override
		public void addCallback(Callback callback) {
		}

		@Override
		public void removeCallback(Callback callback) {
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
