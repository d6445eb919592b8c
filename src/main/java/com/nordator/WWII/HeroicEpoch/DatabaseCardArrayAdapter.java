/*
 * Shows a list of Image records, one row per entry, with the image's name in a text view and its
 * bitmap in an image view. getView inflates a new customlist row on each call and reads the entry
 * at that position from the list given to the constructor.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DatabaseCardArrayAdapter extends ArrayAdapter<Image>{
    private final String TAG = "BatabaseCardArrayAdapter";
    private final Context context;
    /**
     * The empty list is replaced in the constructor by the same list passed to the ArrayAdapter
     * base.
     */
    private ArrayList<Image> cards = new ArrayList<Image>();

    public DatabaseCardArrayAdapter(Context context, ArrayList<Image> cards) {
        super(context, R.layout.customlist, cards);

        this.context = context;
        this.cards = cards;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View	itemView	= 	inflater.inflate(R.layout.customlist, parent,	false);


        TextView textView = (TextView) itemView.findViewById(R.id.friendList_TV_name);
        textView.setText(cards.get(position).getImageName());
        ImageView imageView = (ImageView) itemView.findViewById(R.id.logo);
        imageView.setImageBitmap(cards.get(position).getImg());

        return itemView;
    }

}
