/*
 * Lists reward items by name and quantity, with the selector always unchecked and hidden and a
 * placeholder image. The superclass holds values, and ArrayAdapter takes its row count from that
 * list, while each row's text comes from items at the same position. items must therefore have at
 * least as many entries as values, or getView throws IndexOutOfBoundsException; removeItem and
 * addItem change both lists.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ItemRewardArrayAdapter extends ArrayAdapter<String> {
    private final Context context;
    private List<String> values;
    
    private ArrayList<Item> items;
    private final String TAG = "ItemStatusArrayAdapter";

    public Boolean[] sell;
 	private TextView TotalCostView;
 	private int TotalCost;
 	private int[] cost;

    public ItemRewardArrayAdapter(Context context, List<String> values, ArrayList<Item> items) {
        super(context, R.layout.itemstatuslist, values);
        this.context = context;
        this.values = values;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // A new row is inflated on every call, so nothing from a previous row carries over.
        View itemView = inflater.inflate(R.layout.itemstatuslist, parent, false);
        TextView itemStatusList_TV_Quantity = (TextView) itemView.findViewById(R.id.itemStatusList_TV_Quantity);
        TextView itemStatusList_TV_name = (TextView) itemView.findViewById(R.id.itemStatusList_TV_name);
        final CheckBox itemStatusList_CB_selector = (CheckBox) itemView.findViewById(R.id.itemStatusList_CB_selector);
        itemStatusList_CB_selector.setChecked(false);
        itemStatusList_CB_selector.setVisibility(View.INVISIBLE);
        
        ImageView itemStatusList_IV_img = (ImageView) itemView.findViewById(R.id.itemStatusList_IV_img);
        itemStatusList_IV_img.setImageResource(R.drawable.noimage);

        itemStatusList_TV_name.setText("" + items.get(position).getName());
        itemStatusList_TV_Quantity.setText("Qty: " + items.get(position).getQuantity());

        return itemView;
    }
    
    /**
     * Changes items and values together, so the row count follows; the new size is logged at
     * error level.
     */
    public void removeItem(int pos) {
    	items.remove(pos);
    	values.remove(pos);
    	Log.e(TAG, ""+items.size());
		notifyDataSetChanged();
	}
	
    public void addItem(Item item) {
    	items.add(item);
    	values.add(item.getName());
    	Log.e(TAG, ""+items.size());
		notifyDataSetChanged();
	}
}
