/*
 * A UnityPlayer subclass with no changes; it is the type MyGLSurfaceView forwards its events to.
 */
package com.nordator.WWII.HeroicEpoch.Unity;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class MyUnityPlayer extends UnityPlayer{
	public MyUnityPlayer(Context context) {
		super(context);
	}
}
