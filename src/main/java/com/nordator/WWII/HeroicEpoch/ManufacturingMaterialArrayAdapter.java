/*
 * Shows the materials a recipe needs, one row each: name, required quantity, current stock and an
 * icon. The `stocks` list is read by index, so its entries must line up with `list` position by
 * position. The stock text turns red when the requirement is higher than the stock.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ManufacturingMaterialArrayAdapter extends ArrayAdapter<Material> {
    private final String TAG = "TPConfirmArrayAdapter";
    private final Context context;
    protected ArrayList<Material> list;
    /**
     * Parallel to `list`: `stocks.get(i)` is the amount on hand of material `i`.
     */
    private ArrayList<Integer> stocks;
    private final int W,H;


    public ManufacturingMaterialArrayAdapter(Context context, ArrayList<Material> list,ArrayList<Integer> stocks, int W,int H) {
        super(context, R.layout.manufacturingmateriallist, list);
        this.context=context;
        this.list=list;
        this.stocks=stocks;
        this.W=W;
        this.H=H;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.manufacturingmateriallist, parent, false);
        GlobalFunction.ScaleAllTextView(context.getResources(), (FrameLayout) rowView, W, H);

        // Each row is 80% of the width and 10% of it tall, centered; for W=1000 that is 800×100.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(W*0.8f), (int)(W*0.1f),Gravity.CENTER);
        LinearLayout L=(LinearLayout)rowView.findViewById(R.id.materialList_LL_mainLayout);
        L.setLayoutParams(params);

        TextView name=(TextView)rowView.findViewById(R.id.materialList_TV_name);
        TextView qty=(TextView)rowView.findViewById(R.id.materialList_TV_qty);
        TextView stock=(TextView)rowView.findViewById(R.id.materialList_TV_stock);
        ImageView img=(ImageView)rowView.findViewById(R.id.materialList_IV_img);

        name.setText(""+list.get(position).getName());
        qty.setText("x "+list.get(position).getQuantity());
        stock.setText(String.valueOf(stocks.get(position)));
        // Red only when the requirement is strictly greater than the stock: needing 4 with 4 in
        // stock shows cyan, while needing 5 with 4 shows red.
        if(list.get(position).getQuantity()>stocks.get(position)){stock.setTextColor(Color.RED);}
        else{stock.setTextColor(0xFF00F7FF);}
        // `W/10` is integer division, so W=1005 gives a 100 px icon.
        GlobalFunction.ScaleDrawableW(img,W/10, Gravity.CENTER);
        img.setImageBitmap(ImageDAO.getByName(list.get(position).getImg()).getImg());
        return rowView;
    }
}
