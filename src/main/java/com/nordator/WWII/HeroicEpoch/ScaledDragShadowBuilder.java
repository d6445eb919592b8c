/*
 * Produces a drag shadow that draws the dragged view scaled by a fixed factor, with the touch
 * point at the shadow's center.
 */
package com.nordator.WWII.HeroicEpoch;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public class ScaledDragShadowBuilder extends View.DragShadowBuilder {

    private Point mShadowSize;
    private float ScaleValue=2f;
    /**
     * Constructor

     * @param view The view that'll be used to get the drawing cache.

     * @param scaleValue Scale value to be applied on drawing cache.

     */
    public ScaledDragShadowBuilder(View view,float scaleValue) {

        super(view);
        // The default of 2 is always replaced here.
        this.ScaleValue=scaleValue;

    }
    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        int width = (int) (getView().getWidth()*ScaleValue);
        int height = (int) (getView().getHeight()*ScaleValue);
        outShadowSize.set(width, height);
        // Keeps the Point the framework filled, so onDrawShadow relies on this method running
        // first. For example, an 80 by 40 view at 1.5 gives a 120 by 60 shadow with its touch
        // point at 60,30.
        mShadowSize = outShadowSize;
        outShadowTouchPoint.set(width/2, height/2);
    }
    @Override
    public void onDrawShadow(Canvas canvas) {
        // Dividing the stored size by the view size recovers ScaleValue, apart from the int
        // truncation above.
        final float scaleX = (float)mShadowSize.x/ (float)getView().getWidth();

        final float scaleY = (float)mShadowSize.y/(float)getView().getHeight();

        canvas.scale(scaleX, scaleY);

        getView().draw(canvas);

    }
}
