package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import gameserver.LineServer;

/**
 * Test helper for the screens that MainActivity's buttons show: starts MainActivity against the
 * stand-in server with a script, opens a screen by its button, lays it out, finds its lists and
 * rows, touches views, and lets the stand-in send more lines (a reply) through a second
 * connection made as MainActivity makes its own.
 */
class Screens {
	final LineServer server;
	final MainActivity activity;
	private final File script;
	private ClientSocket replies;

	/** Starts the stand-in with the lines, then MainActivity, and waits for the Login line. */
	Screens(File script, String... lines) throws Exception {
		this.script = script;
		server = StandIn.start(script, lines);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.await("the Login line", () -> activity.player.id != 0);
	}

	void close() throws Exception {
		for (ClientSocket c : new ClientSocket[] { activity.clientSocket, replies })
			if (c != null && c.socket != null)
				c.socket.close();
		server.close();
	}

	/** The stand-in sends lines to MainActivity's lists and handler, as replies arrive. */
	void reply(String... lines) throws Exception {
		Files.write(script.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		MainActivity a = activity;
		replies = new ClientSocket(a, a.handler, a.player, a.events, a.summons, a.friends, a.searchfriends, a.battleResult, a.dbdao, a.rsa);
	}

	/** Presses the button and returns the screen's part, laid out. */
	View open(int button) {
		activity.findViewById(button).performClick();
		FrameLayout frame = activity.findViewById(R.id.main_FL_main);
		View part = frame.getChildAt(frame.getChildCount() - 2);
		layout();
		return part;
	}

	/** Runs the main looper for a moment, which lays the window out and runs due animations. */
	void layout() {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	/** The ListViews under root, in order. */
	static List<ListView> lists(View root) {
		List<ListView> found = new ArrayList<ListView>();
		if (root instanceof ListView)
			found.add((ListView) root);
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(lists(((ViewGroup) root).getChildAt(i)));
		return found;
	}

	/** Waits until the stand-in has received line. */
	void awaitSent(String line) throws InterruptedException {
		StandIn.await(line, () -> server.received.contains(line));
	}

	/** A press and release at the middle of v, in screen coordinates. */
	static void tap(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		assertTrue("laid out", v.getWidth() > 0);
		int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The text of the TextView id under parent. */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Stores a one-colour image under name. */
	static void image(String name, int colour) {
		Image image = new Image();
		image.setImageName(name);
		Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		image.setImg(bitmap);
		new ImageDAO(RuntimeEnvironment.getApplication()).insert(image);
	}
}
