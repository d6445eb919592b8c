/*
 * Reuses the material rows to show the total of each material a batch will use. The per-unit
 * quantity is multiplied by the batch size `qty` and shown in the stock field in white. The
 * parent's separate quantity field is hidden.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class ManufacturingConfirmArrayAdapter extends ManufacturingMaterialArrayAdapter{
    private final String TAG = "TPConfirmArrayAdapter";
    private int qty;
    public ManufacturingConfirmArrayAdapter(Context context, ArrayList<Material> list,ArrayList<Integer> stocks, int qty, int W,int H) {
        super(context, list, stocks, W, H);
        this.qty=qty;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        View rowView = super.getView(position, convertView, parent);

        // This local `qty` shadows the field, so `this.qty` is the batch size. For a material
        // needing 3 per unit and a batch of 5, the text reads "x 15".
        TextView qty=(TextView)rowView.findViewById(R.id.materialList_TV_stock);
        qty.setText("x "+list.get(position).getQuantity()*this.qty);
        // White replaces the parent's red or cyan shortage coloring, since the field now shows the
        // amount needed rather than the amount in stock.
        qty.setTextColor(Color.WHITE);

        ((TextView)rowView.findViewById(R.id.materialList_TV_qty)).setVisibility(View.INVISIBLE);

        return rowView;
    }
}
