/*
 * Shows a pulsing circle image centered over another view. The circle is W/10 square, where W is
 * passed to the two-size constructor. setPositionByView waits for the target's first global layout
 * and centers the circle on the target's screen location. It then starts an endlessly repeating
 * scale-up animation, which stopAnimate cancels.
 */
package com.nordator.WWII.HeroicEpoch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

public class TutorialCircle extends AppCompatImageView {

    private int W,H;
    private int sizeX,sizeY;
    /**
     * A single set is shared by every startAnimate call and is cancelled by stopAnimate.
     */
    private AnimatorSet anim = new AnimatorSet();
    private static float ANIMATEDSCALESIZE = 3;

    public TutorialCircle(Context context) {
        super(context);
        init();
    }

    public TutorialCircle(Context context, int W, int H) {
        super(context);
        this.W = W;
        this.H = H;

        init();
    }

    public TutorialCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TutorialCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        Bitmap bm =  BitmapFactory.decodeResource(getResources(),R.drawable.tutorial_circle);
        // Constructors without W leave it at 0, giving a 0 by 0 layout; W 1080 gives a circle of
        // 108 by 108.
        sizeX = W/10;
        sizeY = W/10;
        setLayoutParams(new FrameLayout.LayoutParams(sizeX, sizeY));
        setImageBitmap(bm);
    }

    public void setPosition(int x,int y){
        setX(x);
        setY(y);
    }

    public void setPositionByView(final View v){
        final ViewTreeObserver vto = v.getViewTreeObserver();
        // A view's location and size are only known after layout, so positioning is deferred, and
        // the listener removes itself after its first call.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                setCirclePosition(v);
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setCirclePosition(View v){
        int arr[] = new int[2];
        v.getLocationOnScreen(arr);
        int w = v.getWidth();
        int h = v.getHeight();
        // Centers the circle on the target: a target at x 200 with width 300 and sizeX 108 gives
        // 200+150-54 = 296.
        setPosition(arr[0] + w/2 - sizeX/2, arr[1] + h/2 - sizeY/2);
        startAnimate();
    }

    public void startAnimate(){
        // Scales from the current value up to 3 over 1000 ms, and each repeat restarts from the
        // start value.
        ObjectAnimator t_anim1 = ObjectAnimator.ofFloat(this,"scaleX",ANIMATEDSCALESIZE);
        ObjectAnimator t_anim2 = ObjectAnimator.ofFloat(this,"scaleY",ANIMATEDSCALESIZE);
        t_anim1.setRepeatCount(ValueAnimator.INFINITE);
        t_anim2.setRepeatCount(ValueAnimator.INFINITE);
        anim.play(t_anim1).with(t_anim2);
        anim.setDuration(1000);
        anim.start();
    }

    public void stopAnimate(){
        anim.cancel();
    }

}
