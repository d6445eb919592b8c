/*
 * Grid adapter for medal packs that reuses the material grid's sizing. init computes the same gap
 * and half-width cell from W. getView inflates a new medal row per position, scales it and its
 * text, and prints the pack's Qty and Price strings unchanged.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MedalShopArrayAdapter extends ArrayAdapter<Medal> {
    private final String TAG = "MaterialArrayAdapter";
    public ArrayList<Medal> medals;
    protected Context context;
    protected int W;
    protected int H;
    protected int size;
    private int borderGap;

    public MedalShopArrayAdapter(Context context, ArrayList<Medal> medals, int W, int H) {
        // ArrayAdapter uses this layout id only in its own getView, which is overridden here, so
        // rows actually come from medallist.
        super(context, R.layout.materiallist_2, medals);
        this.context = context;
        this.medals = medals;
        init(W, H);
    }

    /**
     * Same arithmetic as the material adapter, so medal and material cells come out the same size.
     * W=1000 gives borderGap 30 and size 455.
     */
    private void init(int W, int H) {
        this.W = W;
        this.H = H;
        this.borderGap = (int) (W * 0.03f);
        this.size = (W - borderGap * 3) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.medallist, parent, false);

        LinearLayout LL_main = (LinearLayout) rowView.findViewById(R.id.shopMedal_LL_main);
        GlobalFunction.ScaleDrawableW(LL_main, size, Gravity.CENTER);
        GlobalFunction.ScaleAllTextView(getContext().getResources(), LL_main, W, H);

        TextView TV_Qty = (TextView) rowView.findViewById(R.id.shopMedal_TV_Qty);
        TextView TV_Price = (TextView) rowView.findViewById(R.id.shopMedal_TV_Price);
        // Qty and Price are shown as stored, with no formatting, so an empty Medal shows blank
        // text.
        TV_Qty.setText(medals.get(position).Qty);
        TV_Price.setText(medals.get(position).Price);
        return rowView;
    }

    public int getBorderGap() {
        return borderGap;
    }
}
