/*
 * Extends HorizontalScrollView so that scrolling can be switched off at run time and a fling never
 * carries the content on. While mScrollable is false, the view turns down the first touch of each
 * gesture and never intercepts its children's touches, so drags go to the children instead of
 * scrolling. fling is overridden to do nothing.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class HorizontalNoFlingScrollView extends HorizontalScrollView {

	/**
	 * Starts as true, so the view scrolls until setScrollingEnabled(false) is called.
	 */
	private boolean mScrollable = true;

	public HorizontalNoFlingScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public HorizontalNoFlingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HorizontalNoFlingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalNoFlingScrollView(Context context) {
		super(context);
	}

	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}

	public boolean isScrollable() {
		return mScrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on ACTION_DOWN declines the gesture, so the move and up events that
			// follow are not delivered to this view.
			return mScrollable? super.onTouchEvent(ev) : false;
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Don't do anything with intercepted touch events if
		// we are not scrollable
		if (!mScrollable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * Left empty, so a fling never starts a momentum scroll. The content stops as soon as the
	 * finger lifts.
	 */
	@Override
		public void fling(int velocityX) {

	}
}
