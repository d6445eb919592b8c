/*
 * Builds a bottom strip of two side-by-side tab buttons and reports each tap to one listener. init
 * sizes and places the tabs using the screen width and sets up their click handlers. A click
 * resets both tabs, notifies the listener, then stacks the chosen tab over the baseline and gives
 * it the infantry drawable. A listener must be set before the first tap, since onTabClick calls it
 * with no null check.
 */
package com.nordator.WWII.HeroicEpoch;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class TabFrameMissionLayout extends FrameLayout {

	private int screenWidth, screenHeight;
	private View view;
	/**
	 * Holds tabMissionLayout_tab1 at index 0 and tab2 at index 1; the click cases expect exactly
	 * these two entries.
	 */
	private ArrayList<Button> tabs = new ArrayList<Button>();
	private int tabCount = 2;
	private int selectedIndex = 0;
	private int leftMargin = 0;
	private int tabWidth = 400;
	private OnTabEventListener onTabEventListener;
	private Button baseline;
	private Context context;

	public TabFrameMissionLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public TabFrameMissionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TabFrameMissionLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	@TargetApi(21)
	public TabFrameMissionLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
	}

	private void init() {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		view = LayoutInflater.from(getContext()).inflate(
				R.layout.tabframelayoutmission, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(view);
		baseline = (Button) view.findViewById(R.id.tabLayout_baseline);
		leftMargin = (int) (screenWidth * 0.02f);
		// On a 1000-pixel screen leftMargin is 20 and tabWidth is 300.
		tabWidth = (int) (screenWidth * 0.3f);
		for (int i = 1; i <= tabCount; i++) {
			Button tab = (Button) view.findViewById(GlobalFunction.getResId(
					"tabMissionLayout_tab" + i, R.id.class));
			GlobalFunction.ScaleDrawableWFrameLayout(tab, tabWidth);
			((LayoutParams) tab.getLayoutParams()).gravity = Gravity.BOTTOM;
			// The step is one full tab width, so the tabs sit side by side instead of overlapping;
			// in the 1000-pixel example they start at 20 and 320.
			int MarginLeft = leftMargin
					+ tabWidth * (i - 1);
			((LayoutParams) tab.getLayoutParams()).setMargins(MarginLeft, 0, 0,
					0);

			tabs.add(tab);
		}
		for (int i = 0; i < tabCount; i++) {
			final int tabIndex = i;
			tabs.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedIndex = tabIndex;
					// setTabColor resets both backgrounds to the empty tab, so it must come before
					// the switch sets the chosen tab's drawable.
					setTabColor(selectedIndex);
					onTabClick(tabIndex);
					switch (tabIndex) {
					// The other tab goes up first, then the baseline, then the chosen tab, which
					// leaves the chosen tab drawn above the baseline and the baseline above the
					// other tab.
					case 0:
						tabs.get(1).bringToFront();
						baseline.bringToFront();
						tabs.get(0).bringToFront();
						tabs.get(0).setBackgroundResource(
								R.drawable.tractical_infantry_tab);
						break;
					case 1:
						tabs.get(0).bringToFront();
						baseline.bringToFront();
						tabs.get(1).bringToFront();
						tabs.get(1).setBackgroundResource(
								R.drawable.tractical_infantry_tab);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Turns every tab grey with an empty background and makes only the chosen tab's text white.
	 */
	private void setTabColor(int tabIndex) {
		for (int i = 0; i < tabCount; i++) {
			tabs.get(i).setTextColor(Color.GRAY);
			tabs.get(i).setBackgroundResource(R.drawable.tractical_empty_tab);
			if (i == tabIndex) {
				tabs.get(i).setTextColor(Color.WHITE);
			}
		}
	}

	public interface OnTabEventListener {
		void onTabClick(int tabIndex);
	}

	/**
	 * Passes the index to the listener and always returns null.
	 */
	private Void onTabClick(int tabIndex) {
		onTabEventListener.onTabClick(tabIndex);
		return null;
	}

	public void setOnTabEventListener(
			OnTabEventListener onTabEventListener) {
		this.onTabEventListener = onTabEventListener;
	}

}
