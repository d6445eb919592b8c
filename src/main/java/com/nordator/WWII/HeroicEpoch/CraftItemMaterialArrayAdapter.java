/*
 * Lists the materials a craft needs, scaled by a craft quantity, and colours each entry by whether
 * the player's stock covers it. Each entry string holds a name, a per-craft quantity and a
 * material key, separated by pipes. getView multiplies the quantity by Qty, then scans the
 * materials list for an entry whose material number equals that key. setQty changes the multiplier
 * and refreshes all rows.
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

public class CraftItemMaterialArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final ArrayList<String> values;
    private ArrayList<Material> materials;
    private final String TAG = "CustomArrayAdapter";
    /**
     * Number of crafts. Every required amount is multiplied by it before it is displayed and
     * compared with stock.
     */
    private int Qty;
    public CraftItemMaterialArrayAdapter(Context context, ArrayList<String> values,ArrayList<Material> materials,int Qty) {
        super(context, R.layout.itemcraftbplist, values);
        this.context = context;
        this.values = values;
        this.materials = materials;
        this.Qty = Qty;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String[] tokens = values.get(position).split("\\|", -1);
        // Unlike the blueprint adapter, this one also removes spaces from the name.
        String name = tokens[0].replace(" ","");
        String quantity = tokens[1].replace(" ","");
        String img = tokens[2].replace(" ","");
        View rowView = inflater.inflate(R.layout.itemcraftbplist, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.itemcraftbplist_TV_name);
        TextView textView2 = (TextView) rowView.findViewById(R.id.itemcraftbplist_TV_Qty);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.itemcraftbplist_IV_img);
        imageView.setImageResource(GlobalFunction.getResourceID(context,img));

        textView.setText(name);
        // For example, the entry "Steel|3|steel" with Qty 2 shows "x 6". A quantity that is not an
        // integer throws NumberFormatException here.
        textView2.setText("x "+Integer.parseInt(quantity)*Qty);
        // Rows start red and turn white only when a sufficient stock entry is found, so a material
        // absent from materials stays red.
        textView.setTextColor(Color.RED);
        textView2.setTextColor(Color.RED);
        boolean fullCount = false;
        for(int i = 0 ; i < materials.size() ; i++){
            // The third token serves both as the image name and as the material number to match.
            // With a need of 6, a stock of 5 leaves the row red and a stock of 6 turns it white.
            // The loop stops at the first matching entry that covers the need.
            if(img.equals(materials.get(i).getMaterial_no())){
                if(Integer.parseInt(quantity) * Qty <= materials.get(i).getQuantity()){
                    fullCount = true;
                    break;
                }
            }
        }

        if(fullCount){
            textView.setTextColor(Color.WHITE);
            textView2.setTextColor(Color.WHITE);
        }
        return rowView;
    }

    /**
     * Refreshes immediately, so every visible row recomputes its amount and colour with the new
     * multiplier.
     */
    public void setQty(int quantity){
        this.Qty = quantity;
        this.notifyDataSetChanged();
    }
}
