/*
 * Renders an array of strings as dropdown rows. Each row is inflated from dropdownlist, has its
 * text scaled to the screen size, and is set to a fifth of the screen width, which getWidth
 * exposes.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DropDownArrayAdapter extends ArrayAdapter<String> {
    private int W,H,Width;
    private Context context;

    public DropDownArrayAdapter(Context context, String[] items, int G_W, int G_H) {
        super(context, R.layout.dropdownlist,items);

        this.context = context;
        this.W = G_W;
        this.H = G_H;
        // For example, G_W = 1080 gives a width of 216.
        Width = G_W/5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated with no parent, so the inflater doesn't apply the XML root's layout params; a
        // new view is built on every call.
        View	itemView	= 	LayoutInflater.from(context).inflate(R.layout.dropdownlist, null);

        GlobalFunction.ScaleTextView(context.getResources(), itemView, W, H);
        GlobalFunction.ScaleDrawableW(itemView, Width);

        TextView text = (TextView) itemView.findViewById(R.id.dropDown_Txt);
        text.setText(getItem(position));

        return itemView;
    }

    public int getWidth(){ return Width; }
}
