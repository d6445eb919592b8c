/*
 * Shows a Card's items in rows built by ItemStatusArrayAdapter and keeps the card's equipment
 * record in step with that list. The card stores equipment as two parallel underscore-joined
 * strings, ItemStr with item numbers and ItemQtyStr with the matching counts, e.g. "A7_B2" with
 * "3_1". getEquippedQty reads these strings and addQty rewrites them. addItem and removeItem
 * combine that with the inherited list changes and the card's currentLoad. The Type given at
 * construction decides whether rows show stock counts with an equip mask or equipped counts.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemEquipStatusArrayAdapter extends ItemStatusArrayAdapter {
	private final ArrayList<Item> items;
	public enum Type { INSTOCK, EQUIPPED };
	private final String TAG = "ItemStatusArrayAdapter";
    private Type inputType;
    private final Card card;

    public ItemEquipStatusArrayAdapter(Context context, ArrayList<Item> items, Card card, 
    		int W, int H, Type type) {
		super(context, items, W, H);
		this.items = items;
		this.inputType = type;
		this.card = card;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View itemView = super.getView(position, convertView, parent);
    	
        LinearLayout item = (LinearLayout) itemView.findViewById(R.id.equipitem_LL_main);
        item.setBackgroundResource(R.drawable.item_bg);
        
        FrameLayout equipitemList_FL_shopInfo = (FrameLayout) itemView.findViewById(R.id.equipitemList_FL_shopInfo);	
        equipitemList_FL_shopInfo.setVisibility(View.VISIBLE);
        
        TextView equipitemList_TV_Instock;
        LinearLayout equipitemList_LL_Coin = (LinearLayout) itemView.findViewById(R.id.equipitemList_LL_Coin);
        final LinearLayout equipitemList_LL_Instock = (LinearLayout) itemView.findViewById(R.id.equipitemList_LL_Instock);
        
        FrameLayout equipitem_FL_mask = (FrameLayout) itemView.findViewById(R.id.equipitem_FL_mask);
        
    	// The mask takes the main row layout's width and height, centred, so it covers the whole
    	// row.
    	FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(
                item.getLayoutParams().width, 
                item.getLayoutParams().height, Gravity.CENTER);
    	equipitem_FL_mask.setLayoutParams(LP);
    	
        switch (inputType) {
    	case INSTOCK:    		
    		equipitemList_TV_Instock = (TextView) itemView.findViewById(R.id.equipitemList_TV_Instock);
    		equipitemList_TV_Instock.setText("Qty: " + getAvailableQty(items.get(position).getItem_no()));
    		
    		// the item will be masked if the card cannot equip it
    		if (!items.get(position).isEquippableBy(card.type_id)) {
    			equipitem_FL_mask.setVisibility(View.VISIBLE);
    		} else {
    			equipitem_FL_mask.setVisibility(View.INVISIBLE);
    		}
    	    break;
    	case EQUIPPED:    		
    		equipitemList_TV_Instock = (TextView) itemView.findViewById(R.id.equipitemList_TV_Instock);
    		// Here the count comes from the card strings rather than the Item, and the mask
    		// visibility is not changed.
    		equipitemList_TV_Instock.setText("Qty: " + getEquippedQty(items.get(position).getItem_no()));
    		break;
    	}
        
    	equipitemList_LL_Coin.setVisibility(View.INVISIBLE);

    	return itemView;

    }
    
    // get equipped quantity by item_no
    public int getEquippedQty(String item_no) {
    	int qty = 0;
    	// Limit -1 keeps trailing empty entries so both arrays split the same way. The loop does
    	// not stop at a match, so with a repeated number the last count wins, e.g. "A_B_A" with
    	// "1_2_5" gives 5 for A; an absent number gives 0.
    	String[] item_no_Array = card.ItemStr.split("\\_",-1);
    	String[] itemQty_Array = card.ItemQtyStr.split("\\_",-1);    	
    	ArrayList<String> item_no_List = new ArrayList<>(Arrays.asList(item_no_Array));
    	ArrayList<String> itemQty_List = new ArrayList<>(Arrays.asList(itemQty_Array));
    
    	
    	for (int i=0; i<item_no_List.size(); i++) {
    		if (item_no_List.get(i).equals(item_no)) {
    			qty = Integer.parseInt(itemQty_List.get(i));
    		}
    	}
    	
    	return qty;
    }
	
    // get in-stock quantity by item_no
    public int getAvailableQty(String item_no) {
    	int qty = 0;
    	
    	// Reads the count stored on the Item; with duplicate numbers in the list the last one
    	// wins, and 0 means absent.
    	for (int i=0; i<items.size(); i++) {
    		if (items.get(i).getItem_no().equals(item_no)) {
    			qty = items.get(i).getAvailableQty();
    		}
    	}
    	
    	return qty;
    }
    
    // get quantities of all equipped items
    public int[] getAllEquippedQty() {
    	// Indexed like items, so entry i is the equipped count of the item at position i.
    	int[] equippedQty = new int[items.size()];
    	
    	for(int i=0; i<items.size(); i++) {
    		equippedQty[i] = getEquippedQty(items.get(i).getItem_no());
    	}
    	
    	return equippedQty;
    }
    
    // check if the item is in-stock
    public boolean hasItem(String item_no) {
    	boolean hasItem = false;
    	
    	for (int i=0; i<items.size(); i++) {
    		if(items.get(i).getItem_no().equals(item_no)) {
    			hasItem = true;
    			break;
    		}
    	}
    	
    	return hasItem;
    }
    
    // add value to quantity given item_no
    public void addQty(String item_no, int value) {
		// Rebuilds both card strings. Each count is parsed, value is added where the number
		// matches, and entries whose count is now 0 or less are dropped along with their number.
		// Example: "A_B" with "2_1" and addQty("B", -1) gives "A" and "2". A number not already in
		// ItemStr is never added.
		String[] item_no_Array = card.ItemStr.split("\\_",-1);
		String[] itemQty_Array = card.ItemQtyStr.split("\\_",-1);
		ArrayList<String> item_no_List = new ArrayList<>();
		ArrayList<String> itemQty_List = new ArrayList<>();
		String ItemStr;
		String ItemQtyStr; 

		for(int i=0; i < item_no_Array.length; i++){
			int qty = Integer.parseInt(itemQty_Array[i]);
			if (item_no_Array[i].equals(item_no)) {
				qty += value;
			}
			
			if (qty > 0) {
				// add item back to the card
				itemQty_List.add(String.valueOf(qty));
				item_no_List.add(item_no_Array[i]);    
			} 
			
		}
		
		ItemStr = TextUtils.join("_", item_no_List);
		ItemQtyStr = TextUtils.join("_", itemQty_List);

		card.ItemStr = ItemStr;
		card.ItemQtyStr = ItemQtyStr;
		notifyDataSetChanged();

    }
    
    @Override
    public void addItem(Item item) {
    	
    	// If the item is not in the card yet
    	if(!hasItem(item.getItem_no())) {
    		// An empty ItemStr gets the number without a leading underscore, so a later split has
    		// no empty first entry.
    		if ("".equals(card.ItemStr)) {
        		card.ItemStr = item.getItem_no();
        		card.ItemQtyStr = "1";
    		} else {
        		card.ItemStr += "_" + item.getItem_no();
        		card.ItemQtyStr += "_" + "1";
    		}
    		
    		super.addItem(item);
    	} else {
    		addQty(item.getItem_no(), 1);
    	}
    	    	
    	// The load grows by one item's weight whichever branch ran.
    	card.currentLoad += item.getWeight();
    	
		notifyDataSetChanged();
    }
    
    @Override
    public void removeItem(Item item) {
    	// Decrements the card count first; if that drops the entry, its number disappears from
    	// ItemStr. The loop then calls super.removeItem with the passed item once for each list
    	// entry missing from ItemStr, which is only this item while the list and the strings
    	// agree.
    	addQty(item.getItem_no(), -1);
    	
		String[] item_no_Array = card.ItemStr.split("\\_",-1);
		ArrayList<String> item_no_List = new ArrayList<>(Arrays.asList(item_no_Array));
		
		for (int i=0; i<items.size(); i++) {
			if (!item_no_List.contains(items.get(i).getItem_no()))
				super.removeItem(item);
		}

		notifyDataSetChanged();
		
		// The weight is subtracted even when the item stays in the list with a lower count.
		card.currentLoad -= item.getWeight();
	}
}
