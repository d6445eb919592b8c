/*
 * Plays a single emphasis effect on a StrokeTextView: a scale pulse about its centre together with
 * a stroke colour change. Each effect runs to its end value and back once, taking twice the given
 * time in total.
 */
package com.nordator.WWII.HeroicEpoch;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

    public static void overLoadAnimation(final StrokeTextView view, int time, float scal){
        Animation anim1 = new ScaleAnimation(1.0f, scal, 1.0f, scal,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(time);
        // With REVERSE mode and one repeat, the view grows to scal and then shrinks back to normal
        // size.
        anim1.setRepeatMode(Animation.REVERSE);
        anim1.setRepeatCount(1);
        view.startAnimation(anim1);

        // The stroke colour moves from startColor to endColor and back, with ArgbEvaluator
        // interpolating each channel separately.
        int startColor = 0xFF2FE300;
        int endColor = 0xFFFF0000;
        ValueAnimator cc = ValueAnimator.ofObject(new ArgbEvaluator(),startColor,endColor);
        cc.setRepeatMode(ValueAnimator.REVERSE);
        cc.setRepeatCount(1);
        cc.setDuration(time);
        cc.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (Integer)animation.getAnimatedValue();
                view.setStrokeTextColor(val);
            }
        });
        cc.start();
    }

}
