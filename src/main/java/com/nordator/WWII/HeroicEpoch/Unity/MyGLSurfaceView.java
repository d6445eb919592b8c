/*
 * A GLSurfaceView that asks for an OpenGL ES 2 context on API 16 and up, with 8-bit RGBA channels,
 * a 16-bit depth buffer and no stencil. Its pause, resume, configuration, focus and quit events
 * are passed on to the MyUnityPlayer given at construction.
 */
package com.nordator.WWII.HeroicEpoch.Unity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;

public class MyGLSurfaceView extends GLSurfaceView
{
	MyUnityPlayer renderer ;
	public MyGLSurfaceView(Context context, MyUnityPlayer renderer) {
		super(context);
		this.renderer = renderer;
		init();
	}
	public MyGLSurfaceView(Context context, AttributeSet attrs, MyUnityPlayer renderer) {
		super(context, attrs);
		this.renderer = renderer;
		init();
	}

	private void init()
	{
		if(Build.VERSION.SDK_INT >= 16)
		{
				
			setEGLContextClientVersion(2);
		}
		// Asks to keep the EGL context while paused, so GL resources can survive a pause and
		// resume cycle.
		setPreserveEGLContextOnPause(true);
		// Puts the surface above its window, so other views in the same window cannot draw over
		// it.
		setZOrderOnTop(true);
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.RGBA_8888);
	}

	// Pause GL thread and notify the renderer about this
	@Override public void onPause()
	{
		// The GL thread pauses first, and only then is the renderer told.
		super.onPause();
		renderer.pause();
	}

	// Resume GL thread and notify the renderer about this
	@Override public void onResume()
	{
		super.onResume();
		renderer.resume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		renderer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		renderer.onWindowFocusChanged(hasFocus);
	}

	public void quit()
	{
		renderer.quit();
	}

}
