/*
 * Builds a strip of four overlapping tab buttons pinned to the bottom, and reports each tap to one
 * listener. init places the tabs using the screen width and sets up their click handlers. A click
 * resets every tab, notifies the listener, then restacks the children so the chosen tab and the
 * baseline sit above the others. setOnTabEventListener must be called before the first tap,
 * because onTabClick calls the listener with no null check.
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

public class TabFrameLayout extends FrameLayout {

	private int screenWidth, screenHeight;
	private View view;
	/**
	 * Filled by init in the order tabLayout_tab1 to tabLayout_tab4, so index 0 is tab1; the click
	 * handlers index up to 3, which relies on tabCount being 4.
	 */
	private ArrayList<Button> tabs = new ArrayList<Button>();
	private int tabCount = 4;
	private int selectedIndex = 0;
	private int leftMargin = 0;
	private int tabWidth = 200;
	private OnTabEventListener onTabEventListener;
	private Button baseline;
	private Context context;

	public TabFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public TabFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TabFrameLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	@TargetApi(21)
	public TabFrameLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		init();
	}

	private void init() {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		view = LayoutInflater.from(getContext()).inflate(
				R.layout.tabframelayout, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(view);
		baseline = (Button) view.findViewById(R.id.tabLayout_baseline);
		// Both sizes are fractions of the screen width; on a 1000-pixel screen leftMargin is 20
		// and tabWidth is 350.
		leftMargin = (int) ((float) screenWidth * 0.02f);
		tabWidth = (int) ((float) screenWidth * 0.35f);
		for (int i = 1; i <= tabCount; i++) {
			Button tab = (Button) view.findViewById(GlobalFunction.getResId(
					"tabLayout_tab" + i, R.id.class));
			// Each left margin steps by half a tab width, so in the 1000-pixel example the four
			// tabs start at 20, 195, 370 and 545.
			GlobalFunction.ScaleDrawableWFrameLayout(tab, tabWidth);
			((LayoutParams) tab.getLayoutParams()).gravity = Gravity.BOTTOM;
			// tabs overlap by half their width
			int MarginLeft = leftMargin + tabWidth / 2 * (i - 1);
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
					// setTabColor has to run before the switch, because it resets every background
					// to the empty tab and the switch then restores the chosen tab's drawable.
					setTabColor(selectedIndex);
					onTabClick(tabIndex);
					// Each case raises the other tabs, then the baseline, then the chosen tab,
					// which leaves the chosen tab last in stacking order; for tab 0 the order from
					// back to front is 3, 2, 1, baseline, 0.
					switch (tabIndex) {
					case 0:
						tabs.get(3).bringToFront();
						tabs.get(2).bringToFront();
						tabs.get(1).bringToFront();
						baseline.bringToFront();
						tabs.get(0).bringToFront();
						tabs.get(0).setBackgroundResource(
								R.drawable.tractical_vehicle_tab);
						break;
					case 1:
						tabs.get(3).bringToFront();
						tabs.get(2).bringToFront();
						tabs.get(0).bringToFront();
						baseline.bringToFront();
						tabs.get(1).bringToFront();
						tabs.get(1).setBackgroundResource(
								R.drawable.tractical_aviation_tab);
						break;
					case 2:
						tabs.get(3).bringToFront();
						tabs.get(0).bringToFront();
						tabs.get(1).bringToFront();
						baseline.bringToFront();
						tabs.get(2).bringToFront();
						tabs.get(2).setBackgroundResource(
								R.drawable.tractical_infantry_tab);
						break;
					case 3:
						tabs.get(0).bringToFront();
						tabs.get(1).bringToFront();
						tabs.get(2).bringToFront();
						baseline.bringToFront();
						tabs.get(3).setBackgroundResource(
								R.drawable.tractical_support_tab);
						tabs.get(3).bringToFront();
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Turns every tab grey with an empty background, then makes only the chosen tab's text white;
	 * the chosen tab's own background is set by the click handler.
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
	 * Passes the index to the registered listener; the Void result is always null.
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
