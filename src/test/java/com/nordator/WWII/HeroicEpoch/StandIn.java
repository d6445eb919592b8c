package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.fail;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import gameserver.LineServer;

/**
 * Test helper: starts the stand-in game server on loopback with script lines made in the test and
 * points the gameserver.host / gameserver.port settings at it, so that the next ClientSocket
 * connects there.
 */
final class StandIn {
	private StandIn() {
	}

	static LineServer start(File script, String... lines) throws IOException {
		Files.write(script.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		LineServer server = new LineServer(0, script.toPath());
		server.start();
		System.setProperty("gameserver.host", "127.0.0.1");
		System.setProperty("gameserver.port", String.valueOf(server.getPort()));
		return server;
	}

	/** Runs the main looper, where ClientSocket's handler codes arrive, until done holds; fails after 10 s. */
	static void await(String what, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			Thread.sleep(10);
		}
	}
}
