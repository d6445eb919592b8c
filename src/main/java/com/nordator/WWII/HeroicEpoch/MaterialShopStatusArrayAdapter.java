/*
 * Shop version of the material grid cell. It lets the parent adapter build and fill each row, then
 * restyles that row for sale: it swaps the background, shows the coin price panel and the
 * shop-info frame, and replaces the quantity with a count from a separate stock list. Items and
 * prices come from materials by position, while quantities come from inStock, matched by material
 * number through getStockQty. Because of that, the two lists need not share order or length. A
 * private helper can also cycle the price and stock panels through opposite fades.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MaterialShopStatusArrayAdapter extends MaterialStatusArrayAdapter {
    private final String TAG = "MaterialArrayAdapter";
    /**
     * The same list handed to the parent. It is kept here so getView can read buy price and
     * material number by position; positions index this list, never inStock.
     */
    public ArrayList<Material> materials;
    /**
     * Owned-stock entries, looked up by material number. A shop item with no entry here shows a
     * quantity of 0.
     */
    public ArrayList<Material> inStock;

    public MaterialShopStatusArrayAdapter(Context context, ArrayList<Material> materials, ArrayList<Material> inStock, int W, int H) {
        super(context, materials, W, H);
        this.materials = materials;
        this.inStock=inStock;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates a fresh row, sizes it, fills name, star, description, image and
        // quantity, and hides the coin panel. Every step below overrides that base state, so it
        // must run after this call.
        View materialRowView = super.getView(position, convertView, parent);
        LinearLayout LL_main=(LinearLayout)materialRowView.findViewById(R.id.equipMaterial_LL_main);
        LinearLayout LL_Coin=(LinearLayout)materialRowView
                .findViewById(R.id.equipMaterialList_LL_Coin);
        TextView TV_Price = (TextView) materialRowView
                .findViewById(R.id.equipMaterialList_TV_price);
        ImageView IV_Coin = (ImageView) materialRowView
                .findViewById(R.id.equipMaterialList_IV_coinicon);

        ImageView IV_img = (ImageView) materialRowView
                .findViewById(R.id.equipMaterialList_IV_img);
        ImageView IV_Fuel = (ImageView) materialRowView
                .findViewById(R.id.equipMaterialList_IV_fuelIcon);
        ImageView IV_Weight = (ImageView) materialRowView
                .findViewById(R.id.equipMaterialList_IV_weightIcon);
        TextView TV_Instock=(TextView)materialRowView
                .findViewById(R.id.equipMaterialList_TV_Instock);
        LinearLayout LL_Instock =(LinearLayout)materialRowView
                .findViewById(R.id.equipMaterialList_LL_Instock);
        FrameLayout FL_shopinfo=(FrameLayout)materialRowView
                .findViewById(R.id.equipMaterial_FL_shopinfo);

        // Replaces the parent's material_bg, so shop cells look different from inventory cells.
        LL_main.setBackgroundResource(R.drawable.equip_material_bg);
        IV_Coin.setImageResource(R.drawable.coin_icon);
        // Concatenating with an empty string turns the price into a String before setText shows
        // it.
        TV_Price.setText("" + materials.get(position).getBuy_price());
        // Overwrites the parent's "Qty:" text, which came from the material's own quantity, with
        // the owned count found in inStock.
        TV_Instock.setText("Qty: "+getStockQty(materials.get(position).getMaterial_no()));
        FL_shopinfo.setVisibility(View.VISIBLE);
        // The parent leaves the coin panel INVISIBLE, and nothing shows the price until it is made
        // VISIBLE here.
        LL_Coin.setVisibility(View.VISIBLE);
        IV_img.setImageBitmap(ImageDAO.getByName(materials.get(position).getImg()).getImg());

        return materialRowView;
    }

    /**
     * Runs two endless alpha loops of four 1000 ms steps each. The coin panel stays opaque for 1
     * s, fades out over 1 s, stays hidden for 1 s, then fades in. The stock panel does the
     * reverse, so the two panels swap every two seconds with a one-second crossfade. Each step's
     * end listener starts the next step on the same view, and the fourth step restarts the first,
     * so the loops never stop on their own.
     */
    private void startAnimate(LinearLayout LL_Coin, LinearLayout LL_Instock) {
        final AlphaAnimation anim1 = new AlphaAnimation(1.0f, 1.0f);
        final AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f);
        final AlphaAnimation anim3 = new AlphaAnimation(0.0f, 0.0f);
        final AlphaAnimation anim4 = new AlphaAnimation(0.0f, 1.0f);
        final AlphaAnimation sanim1 = new AlphaAnimation(0.0f, 0.0f);
        final AlphaAnimation sanim2 = new AlphaAnimation(0.0f, 1.0f);
        final AlphaAnimation sanim3 = new AlphaAnimation(1.0f, 1.0f);
        final AlphaAnimation sanim4 = new AlphaAnimation(1.0f, 0.0f);
        // Only the fading steps get a linear interpolator; the hold steps keep a single alpha
        // value, so their curve has no visible effect.
        anim2.setInterpolator(new LinearInterpolator());
        anim4.setInterpolator(new LinearInterpolator());
        anim1.setDuration(1000);
        anim2.setDuration(1000);
        anim3.setDuration(1000);
        anim4.setDuration(1000);
        sanim2.setInterpolator(new LinearInterpolator());
        sanim4.setInterpolator(new LinearInterpolator());
        sanim1.setDuration(1000);
        sanim2.setDuration(1000);
        sanim3.setDuration(1000);
        sanim4.setDuration(1000);

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Coin.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Coin.startAnimation(anim3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        anim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Coin.startAnimation(anim4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        anim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Coin.startAnimation(anim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        sanim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Instock.startAnimation(sanim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        sanim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Instock.startAnimation(sanim3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        sanim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Instock.startAnimation(sanim4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        sanim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                LL_Instock.startAnimation(sanim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        // Both loops start in the same call so their phases stay opposite. If one started later,
        // the two panels would drift and could show or hide together.
        LL_Coin.startAnimation(anim1);
        LL_Instock.startAnimation(sanim1);
    }

    /**
     * Linear scan of inStock that keeps overwriting qty on each match. If several entries share
     * the number, the last one wins: for entries A=3, B=5, A=7 and number A, it returns 7. It
     * returns 0 when nothing matches or inStock is empty.
     */
    public int getStockQty(String number){
        int qty=0;
        for (int a=0;a<inStock.size();a++){
            if(inStock.get(a).getMaterial_no().equals(number)){
                qty=inStock.get(a).getQuantity();
            }
        }

        return qty;
    }
}
