/*
 * Reuses AllUnitsArrayAdapter's card rows and fades each row in, delayed by its position, so drawn
 * cards appear one after another; stopAnimation turns the delay and fade off.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

public class DrawResultArrayAdapter extends AllUnitsArrayAdapter {
    /**
     * Fade length, and the delay step between rows, in milliseconds.
     */
    public int animDuration = 300;
    /**
     * Holds only the view that getView returned most recently.
     */
    private View currentView;

    public DrawResultArrayAdapter(Context context, ImageDAO imageDAO, ArrayList<Card> deck, int G_W, int G_H) {
        super(context, imageDAO, deck, G_W, G_H);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentView = super.getView(position, convertView, parent);
        // Fade items in one after another
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(animDuration);
        // Position 3 at 300 ms starts fading at 900 ms and is fully visible at 1200 ms.
        animation.setStartOffset(position*animDuration);
        currentView.startAnimation(animation);
        return currentView;
    }

    public void stopAnimation() {
        // With zero duration and zero offset, every redrawn row appears at once;
        // notifyDataSetChanged makes the list call getView again.
        animDuration = 0;
        notifyDataSetChanged();
    }

}
