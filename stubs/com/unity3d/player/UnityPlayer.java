/*
 * A stand-in for Unity's player, which is a whole engine and is not rebuilt here: a plain
 * FrameLayout with the members that the project's code calls and no scene in it. Each message
 * sent to Unity, and each lifecycle call passed on to the player, is written to the log under
 * the tag "UnityPlayer", so that a run can read what the game sent.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static final String TAG = "UnityPlayer";

	public UnityPlayer(Context context) {
		super(context);
	}

	/** Logs "object method argument". */
	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i(TAG, gameObject + " " + method + " " + argument);
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}
}
