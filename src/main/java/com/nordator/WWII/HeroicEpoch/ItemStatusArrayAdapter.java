/*
 * Builds square-ish item tiles for a two-column grid. Each row is inflated fresh, sized from the
 * screen width, and filled from the `Item` at its position: image, name, star level, weight,
 * description and quantity. The coin price panel is left hidden so subclasses can turn it on.
 * `addItem` and `removeItem` change the shared list and refresh the view.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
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

public class ItemStatusArrayAdapter extends ArrayAdapter<Item> {
    private final String TAG = "ItemStatusArrayAdapter";
    private final Context context;
    protected final int W,H;
    private int borderGap;
    private final ArrayList<Item> items;
    /**
     * Tile width for two columns with a gap on each side and between them, computed once in the
     * constructor.
     */
    protected final int size;

    public ItemStatusArrayAdapter(Context context, ArrayList<Item> itemList, int W, int H) {
        super(context, R.layout.equipitemlist_2, itemList);
        this.context=context;
        items=itemList;
        this.W=W;
        this.H=H;
        // The gap is 3% of the width, and the tile size is what remains after three gaps, split in
        // two. For W=1000: gap 30, size (1000-90)/2 = 455.
        borderGap=(int)(W*0.03f);
        size=(W-(borderGap*3))/2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // `convertView` is ignored and a new row is inflated on every call, so no state carries
        // over between positions.
        View rowView = inflater.inflate(R.layout.equipitemlist_2, parent, false);
        LinearLayout L=(LinearLayout)rowView.findViewById(R.id.equipitem_LL_main);
        L.setBackgroundResource(R.drawable.equip_item_bg);
        GlobalFunction.ScaleDrawableW(L,size, Gravity.CENTER);
        GlobalFunction.ScaleAllTextView(this.getContext().getResources(), L, W, H);

        TextView TV_star = (TextView) rowView.findViewById(R.id.equipitemList_TV_star);
        TextView TV_capacity = (TextView) rowView.findViewById(R.id.equipitemList_TV_capacity);
        TextView TV_Description = (TextView) rowView.findViewById(R.id.equipitemList_TV_Description);
        TextView TV_name = (TextView) rowView.findViewById(R.id.equipitemList_TV_name);
        ImageView IV_useType = (ImageView) rowView.findViewById(R.id.equipitemList_IV_useType);
        TextView TV_fuel = (TextView) rowView.findViewById(R.id.equipitemList_TV_fuel);

        LinearLayout LL_Coin=(LinearLayout)rowView.findViewById(R.id.equipitemList_LL_Coin);
        TextView TV_price=(TextView)rowView.findViewById(R.id.equipitemList_TV_price);
        ImageView IV_coin=(ImageView)rowView.findViewById(R.id.equipitemList_IV_coinicon);
        ImageView img=(ImageView)rowView.findViewById(R.id.equipitemList_IV_img);

        ImageView IV_fuelIcon=(ImageView)rowView.findViewById(R.id.equipitemList_IV_fuelIcon);
        ImageView IV_weightIcon=(ImageView)rowView.findViewById(R.id.equipitemList_IV_weightIcon);
        FrameLayout frame=(FrameLayout)rowView.findViewById(R.id.equipitemList_FL_shopInfo);
        TextView TV_instock=(TextView)rowView.findViewById(R.id.equipitemList_TV_Instock);

        // The item image is size/4.5 wide and the star badge size/11, pinned top-right; with size
        // 455 that is 101 and 41 px.
        GlobalFunction.ScaleDrawableW(img,(int) (size/4.5f), Gravity.CENTER);
        GlobalFunction.ScaleDrawableW(TV_star,size/11, Gravity.TOP|Gravity.RIGHT);
        TV_star.setGravity(Gravity.CENTER);

        // This replaces the `equip_item_bg` set a few lines above, so the tile ends with
        // `item_bg`.
        L.setBackgroundResource(R.drawable.item_bg);

        // A non-null item's image is found by its image name through `ImageDAO`; otherwise a
        // placeholder is shown.
        if(items.get(position)!=null){ img.setImageBitmap(ImageDAO.getByName(items.get(position).getImg()).getImg()); }
        else{img.setImageResource(R.drawable.noimage);}

        IV_coin.setImageResource(R.drawable.coin_icon);
        IV_fuelIcon.setImageResource(R.drawable.fuel_icon);
        IV_weightIcon.setImageResource(R.drawable.weight_icon);

        TV_name.setText(""+ items.get(position).getName());
        // Selecting the name view lets a marquee-style TextView scroll long names.
        TV_name.setSelected(true);

        TV_star.setText(""+ items.get(position).getstar_lv());
        TV_Description.setText(items.get(position).getDescription());
        TV_capacity.setText(""+items.get(position).getWeight());

        TV_instock.setText("Qty: " + items.get(position).getQuantity() );

        // Hidden rather than gone, so the price panel still takes up its space in the layout.
        LL_Coin.setVisibility(View.INVISIBLE);

        return rowView;
    }

    public int getBorderGap() {
        return borderGap;
    }

    public void addItem(Item item){
        items.add(item);
        this.notifyDataSetChanged();
    }

    /**
     * Matches by item number, not by identity, so a different `Item` object with the same number
     * removes the stored one. If several match, the last one found is removed. The list is
     * refreshed even when nothing matched.
     */
    public void removeItem(Item item){
        Item tmp=null;
        for(int i=0;i<items.size();++i){ if(items.get(i).getItem_no().equals(item.getItem_no()) ){tmp=items.get(i);} }
        if(tmp!=null) { items.remove(tmp); }
        this.notifyDataSetChanged();
    }
}
