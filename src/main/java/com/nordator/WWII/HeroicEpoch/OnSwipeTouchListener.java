/*
 * Turns raw touch events on a view into swipe, single-tap and long-press callbacks. onTouch hands
 * every event to a GestureDetector whose inner listener sorts gestures and calls the empty public
 * hooks, which subclasses override to act. A fling counts only along its dominant axis, and only
 * when both its travel and its speed on that axis pass 200.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener{
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view counts an event as consumed when the detector reports it handled, so this
        // result comes from the listener's return values below. A view that takes clicks claims
        // the down event itself; for any other the down is claimed here, so that the move and up
        // events of a swipe still come.
        return gestureDetector.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !v.isClickable() && !v.isLongClickable();
    }
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_THRESHOLD = 200;
        private static final int SWIPE_VELOCITY_THRESHOLD = 200;

        @Override
        public boolean onDown(MotionEvent e) {
            // The detector's result for a down event comes from this value, so onTouch claims the
            // down event only for a view that takes no clicks.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onSingleTap();
            return super.onSingleTapUp(e);
        }
        @Override
        public void onLongPress(MotionEvent e) {
            // The outer class is named here because this inner method of the same name would
            // otherwise call itself.
            OnSwipeTouchListener.this.onLongPress(e);
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //only a vertical swipe is reported as handled
            boolean result = false;
            try {
                // Example: a fling from (100,500) to (150,200) gives diffX 50 and diffY -300, so
                // it counts as vertical; 300 > 200, so if |velocityY| > 200 it calls onSwipeTop
                // and returns true.
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeBottom();
                        } else {
                            onSwipeTop();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                // A failure while reading the events or inside an overridden callback is printed,
                // and the fling is reported unhandled.
                exception.printStackTrace();
            }

            return result;
        }
    }
    public void onSingleTap() {
    }
    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
    public void onLongPress(MotionEvent e) {
    }
}
