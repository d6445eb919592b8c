/*
 * The class that Android starts. onCreate measures the real screen size and hides the system bars
 * as WorldWar does, then shows the main layout: a frame that holds a column of buttons, one for
 * each screen that the program starts.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

public class MainActivity extends Activity{

	/**
	 * Full screen size in pixels, filled in onCreate.
	 */
	int W;
	int H;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics realMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
		W = realMetrics.widthPixels;
		H = realMetrics.heightPixels;
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		setContentView(R.layout.main);
	}
}
