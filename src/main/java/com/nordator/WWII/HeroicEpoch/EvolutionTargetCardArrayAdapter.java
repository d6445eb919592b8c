/*
 * Reuses the all-units adapter's item views and makes each item's mask overlay visible when the
 * card's lv is below its max_lv or getEvolutionCard returns an empty list.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class EvolutionTargetCardArrayAdapter extends AllUnitsArrayAdapter {
    private final String TAG="CombineTargetCardArrayAdapter";

    private final Context context;
    private ArrayList<Card> cards;

    public EvolutionTargetCardArrayAdapter(Context context, ImageDAO dao, ArrayList<Card> cards,int unit_width, int unit_height){
        super(context,dao,cards,unit_width,unit_height);

        this.context=context;
        this.cards=cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=super.getView(position,convertView,parent);

        // Either condition alone shows the mask. This code only ever makes the mask visible, so
        // any other state comes from the parent's getView.
        if(cards.get(position).lv<cards.get(position).max_lv
                || cards.get(position).getEvolutionCard(context).size()==0)
            view.findViewById(R.id.team_LL_mask).setVisibility(View.VISIBLE);

        return view;
    }
}
