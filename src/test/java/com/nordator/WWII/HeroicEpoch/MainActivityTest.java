package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import gameserver.LineServer;

/**
 * The start: MainActivity connects to the game server, here the stand-in on loopback. The first test
 * is the README's start: it also checks that the database holds the app's version, and writes the
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LineServer server;
	private MainActivity activity;

	@After
	public void tearDown() throws Exception {
		if (activity != null && activity.clientSocket.socket != null)
			activity.clientSocket.socket.close();
		if (server != null)
			server.close();
	}

	@Test
	public void showsLoadingThenItsScreenWithThePlayerLoggedIn() throws Exception {
		// The card entry is split from the next by ':', so this Login line brings exactly one
		// card.
		server = StandIn.start(tmp.newFile(), "Login{ID<7>|name<Ada>|Gold<1200>|card<11,1,500,50,60,70,30,0.1,0.2,15,5,100,200,s001,s002,,,,10,20,0.5,0,1:>}");
		// Starting from an empty database, the version read below must be the one this build
		// writes.
		TestData.freshDatabase();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("1.0", activity.dbdao.versionDAO.getVersion(0));
		// The loading dialog must already be shown before the Login line is handled.
		assertTrue(ShadowDialog.getShownDialogs().contains(activity.loading));
		StandIn.await("the Login line", () -> activity.player.id == 7);
		assertFalse(activity.loading.isShowing());
		assertEquals("Ada", activity.player.name);
		assertEquals(1200, activity.player.Gold);
		assertEquals(1, activity.player.cards.size());
		assertNotNull(activity.findViewById(R.id.main_LL_buttons));

		View root = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes the draw call produce real pixels, sized to the decor view.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory of the test run.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png.getAbsolutePath());
	}

	@Test
	public void withNoServerToReachItStaysOnLoading() throws Exception {
		int closedPort;
		// Binding port 0 gets a free loopback port. Closing the socket at once leaves nothing
		// listening on it.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = s.getLocalPort();
		}
		// These set the address the client is pointed at, which is the closed port.
		System.setProperty("gameserver.host", "127.0.0.1");
		System.setProperty("gameserver.port", String.valueOf(closedPort));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A full second gives a failed connect time to change the screen before the checks run.
		long end = System.currentTimeMillis() + 1000;
		StandIn.await("a second", () -> System.currentTimeMillis() > end);
		assertTrue(activity.loading.isShowing());
		assertFalse(activity.isFinishing());
		assertEquals(activity.loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFailureLineShowsTheMessageBox() throws Exception {
		server = StandIn.start(tmp.newFile(), "CreateAccountFail");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.await("the message box", () -> ShadowDialog.getLatestDialog() instanceof MessageBox2);
		Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		// This fixed text is what the CreateAccountFail line shows.
		assertEquals("The server reported a failure", ((MessageBox2) box).msg.getText().toString());
	}
}
