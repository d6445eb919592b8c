/*
 * Runs the shop version of the item tiles. It reuses the parent adapter's fully built tile, then
 * switches on the shop-only parts: the info frame, the coin price and the stock count. The count
 * is looked up by item number in a separate stock list rather than taken from the item itself.
 * `startAnimate` is a separate entry point that makes the coin panel and the stock panel take
 * turns fading in and out, so both can share one spot on the tile.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemShopStatusArrayAdapter extends ItemStatusArrayAdapter {
    private final String TAG = "ItemStatusArrayAdapter";
    /**
     * `items` is the same list handed to the parent, so positions match its rows; `inStock` is a
     * separate list that is only searched by item number.
     */
    private final ArrayList<Item> items,inStock;

    public ItemShopStatusArrayAdapter(Context context, ArrayList<Item> itemList, ArrayList<Item> inStockList, int W, int H) {
        super(context, itemList, W, H);
        items=itemList;
        inStock=inStockList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        // The parent inflates a new row and fills in the name, image, star, weight and
        // description, so only the shop fields are changed here.
        View rowView = super.getView(position, convertView, parent);

        LinearLayout L=(LinearLayout)rowView.findViewById(R.id.equipitem_LL_main);
        // The parent ends by setting `item_bg`, so this puts the `equip_item_bg` background back
        // for shop tiles.
        L.setBackgroundResource(R.drawable.equip_item_bg);

        FrameLayout frame=(FrameLayout)rowView.findViewById(R.id.equipitemList_FL_shopInfo);
        frame.setVisibility(View.VISIBLE);

        final LinearLayout LL_Coin=(LinearLayout)rowView.findViewById(R.id.equipitemList_LL_Coin);
        final LinearLayout LL_Instock=(LinearLayout)rowView.findViewById(R.id.equipitemList_LL_Instock);
        TextView TV_Instock=(TextView)rowView.findViewById(R.id.equipitemList_TV_Instock);

        // This overwrites the parent's "Qty:" text, which showed the item's own quantity, with the
        // stock count; an item missing from `inStock` shows "Qty: 0".
        TV_Instock.setText("Qty: " + getStockQty(items.get(position).getItem_no()) );

        TextView TV_price=(TextView)rowView.findViewById(R.id.equipitemList_TV_price);

        TV_price.setText("" + items.get(position).getBuy_price());

        // The parent always hides the coin panel, so shop rows must make it visible again to show
        // the price.
        LL_Coin.setVisibility(View.VISIBLE);
        
        return rowView;
    }

    /**
     * Sets up two endless four-step loops, each step lasting 1000 ms. The coin panel stays opaque,
     * fades out, stays hidden, then fades in. The stock panel runs the same steps half a cycle
     * later. So while one panel is visible the other is hidden, and they cross-fade every 2 s.
     */
    public void startAnimate(final LinearLayout LL_Coin,final LinearLayout LL_Instock){
        // Steps 1 and 3 keep alpha fixed and only hold a state for the duration; steps 2 and 4 do
        // the actual fading.
        AlphaAnimation anim1 = new AlphaAnimation(1.0f, 1.0f);
        AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation anim3 = new AlphaAnimation(0.0f, 0.0f);
        AlphaAnimation anim4 = new AlphaAnimation(0.0f, 1.0f);

        AlphaAnimation sanim1 = new AlphaAnimation(0.0f, 0.0f);
        AlphaAnimation sanim2 = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation sanim3 = new AlphaAnimation(1.0f, 1.0f);
        AlphaAnimation sanim4 = new AlphaAnimation(1.0f, 0.0f);

        int time=1000;
        anim2.setInterpolator(new LinearInterpolator());
        anim4.setInterpolator(new LinearInterpolator());
        anim1.setDuration(time);
        anim2.setDuration(time);
        anim3.setDuration(time);
        anim4.setDuration(time);

        sanim2.setInterpolator(new LinearInterpolator());
        sanim4.setInterpolator(new LinearInterpolator());
        sanim1.setDuration(time);
        sanim2.setDuration(time);
        sanim3.setDuration(time);
        sanim4.setDuration(time);


        // Each listener starts the next step when its own step ends, and the fourth one restarts
        // the first, so the loop repeats with no limit; nothing in this method stops it.
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                LL_Coin.startAnimation(anim2);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                LL_Coin.startAnimation(anim3);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                LL_Coin.startAnimation(anim4);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        anim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                LL_Coin.startAnimation(anim1);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });


        sanim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {LL_Instock.startAnimation(sanim2);}
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        sanim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                LL_Instock.startAnimation(sanim3);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        sanim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                LL_Instock.startAnimation(sanim4);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        sanim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                LL_Instock.startAnimation(sanim1);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        // Both chains start together, so coin-visible lines up with stock-hidden from the first
        // frame.
        LL_Coin.startAnimation(anim1);
        LL_Instock.startAnimation(sanim1);
    }

    /**
     * Scans the whole stock list and keeps the quantity of the last entry whose item number
     * matches. It returns 0 when nothing matches or the list is empty. For example, with entries
     * ("A",2) and ("A",5), asking for "A" gives 5.
     */
    public int getStockQty(String itemNo){
        int qty=0;
        for(int i=0;i<inStock.size();++i){
            if( inStock.get(i).getItem_no().equals(itemNo) ){
                qty=inStock.get(i).getQuantity();
            }
        }
        return qty;
    }
}
