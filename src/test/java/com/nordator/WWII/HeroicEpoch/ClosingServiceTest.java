/*
 * Checks under Robolectric that setting up MainActivity starts ClosingService, and that the
 * service signs out and stops itself once it is told its task was removed.
 */
package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** The sign-out service that MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class ClosingServiceTest {

	@Test
	public void signsOutAndStopsWhenTheTaskIsRemoved() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The intent that MainActivity sent is reused to build the service, so the service is
		// created from what the activity sent.
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(ClosingService.class.getName(), started.getComponent().getClassName());

		ServiceController<ClosingService> controller = Robolectric.buildService(ClosingService.class, started).create().startCommand(0, 1);
		controller.get().onTaskRemoved(new Intent());
		// Sign-out is seen only through Robolectric's captured log: a message equal to signOut
		// under the FirebaseAuth tag.
		assertTrue(ShadowLog.getLogsForTag("FirebaseAuth").stream().anyMatch(log -> log.msg.equals("signOut")));
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
	}
}
