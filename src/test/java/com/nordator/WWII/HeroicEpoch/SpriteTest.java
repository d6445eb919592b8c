package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;

/** The sprite test, started from MainActivity's button. */
@RunWith(RobolectricTestRunner.class)
public class SpriteTest {

	@Test
	public void aTouchStartsTheSoundAndThreeFrameLoops() throws Exception {
		// Robolectric's media player plays any source that is given a duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btn_test).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		ActivityController<com.nordator.WWII.HeroicEpoch.Test> controller = Robolectric.buildActivity(com.nordator.WWII.HeroicEpoch.Test.class, started).create();
		com.nordator.WWII.HeroicEpoch.Test.GameView view = controller.get().gameView;
		// As on a device, a call in the wrong state puts the player in its error state.
		shadowOf(controller.get().mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

		// Not resumed: Robolectric's surface holder has no surface for the render thread to check.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(controller.get().mPlayer.isPlaying());

		// The frame loop: each wrap of the six frames counts one loop; the third ends it.
		ArrayList<Integer> loops = new ArrayList<Integer>();
		for (int i = 0; i < 200 && view.isMoving; i++) {
			int before = view.n;
			view.getCurrentFrame();
			if (view.n != before) {
				loops.add(view.n);
				// The sound starts again for the second and third loops.
				assertEquals(view.n != 0, controller.get().mPlayer.isPlaying());
			}
			Thread.sleep(12);
		}
		assertFalse(view.isMoving);
		assertEquals(Arrays.asList(1, 2, 0), loops);
		// A new touch plays the sound again.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(controller.get().mPlayer.isPlaying());
	}
}
