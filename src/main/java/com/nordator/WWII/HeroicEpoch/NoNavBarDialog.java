/*
 * A Dialog that keeps the status and navigation bars hidden while it shows, with the same
 * immersive flags that WorldWar sets on its own window.
 */
package com.nordator.WWII.HeroicEpoch;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

public class NoNavBarDialog extends Dialog {

	public NoNavBarDialog(Activity activity) {
		super(activity);
	}

	public NoNavBarDialog(Activity activity, int themeResId) {
		super(activity, themeResId);
	}

	/**
	 * A dialog window that takes focus brings the bars back. So it is shown without focus, given
	 * the immersive flags, and then made focusable again, unless the subclass had made it not
	 * focusable itself.
	 */
	@Override
	public void show() {
		boolean notFocusable = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.show();
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		if (!notFocusable) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}
}
