/*
 * A PopupWindow that keeps the status and navigation bars hidden while it shows, with the same
 * immersive flags that WorldWar sets on its own window.
 */
package com.nordator.WWII.HeroicEpoch;

import android.view.View;
import android.widget.PopupWindow;

public class NoNavBarPopupWindow extends PopupWindow {

	public NoNavBarPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * A popup window that takes focus brings the bars back. So it is shown without focus, given
	 * the immersive flags, and then made focusable again if it was.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		boolean focusable = isFocusable();
		setFocusable(false);
		super.showAtLocation(parent, gravity, x, y);
		getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		setFocusable(focusable);
		update();
	}
}
