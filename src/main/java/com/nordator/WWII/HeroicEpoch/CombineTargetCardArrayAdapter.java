/*
 * Shows the candidate target cards using AllUnitsArrayAdapter's row view unchanged. It keeps its
 * own references to the context and the card list and adds no selection or totals.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CombineTargetCardArrayAdapter extends AllUnitsArrayAdapter {
    private final String TAG = "CombineTargetCardArrayAdapter";
    private final Context context;
    private ArrayList<Card> cards;

    public CombineTargetCardArrayAdapter(Context context, ImageDAO dao, ArrayList<Card> cards, int Width, int Height) {

        super(context, dao , cards,Width,Height);
        this.context = context;
        this.cards = cards;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);

    }

}
