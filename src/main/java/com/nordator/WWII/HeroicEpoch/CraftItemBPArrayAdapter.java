/*
 * Shows blueprint rows in a list, each built from a pipe-separated string holding a name, a
 * quantity and an image resource name, with one row highlighted as selected. getView inflates a
 * fresh row for every position, fills the two text views and the image, then colours the row by
 * comparing its position with selectedItem.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CraftItemBPArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final ArrayList<String> values;

    private final String TAG = "CraftItemBPArrayAdapter";
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelectedItem changes it.
     */
    private int selectedItem;
    public CraftItemBPArrayAdapter(Context context, ArrayList<String> values) {
        super(context, R.layout.itemcraftbplist, values);
        this.context = context;
        this.values = values;
        selectedItem = 0;
    }

    /**
     * Only stores the position; the highlight moves on screen after notifyDataSetChanged or some
     * other redraw.
     */
    public void setSelectedItem(int selected){
        this.selectedItem = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The -1 limit keeps empty trailing fields, so "Rifle|2|" still gives three tokens with an
        // empty image name. A string with fewer than two pipes throws
        // ArrayIndexOutOfBoundsException at the indexes below.
        String[] tokens = values.get(position).split("\\|", -1);
        String name = tokens[0];
        // Spaces are stripped from the quantity and image but not from the name. For example,
        // "Rifle kit | 2 | rifle" shows "Rifle kit " and looks up "rifle".
        String quantity = tokens[1].replace(" ","");
        String img = tokens[2].replace(" ","");
        View rowView = inflater.inflate(R.layout.itemcraftbplist, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.itemcraftbplist_TV_name);
        TextView textView2 = (TextView) rowView.findViewById(R.id.itemcraftbplist_TV_Qty);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.itemcraftbplist_IV_img);
        imageView.setImageResource(GlobalFunction.getResourceID(context,img));

        textView.setText(name);
        textView2.setText(quantity);
        //set selected row
        rowView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.WHITE);
        textView2.setTextColor(Color.WHITE);
        if(selectedItem == position){
            rowView.setBackgroundColor(Color.YELLOW);
            textView.setTextColor(Color.DKGRAY);
            textView2.setTextColor(Color.DKGRAY);

        }
        return rowView;
    }
}
