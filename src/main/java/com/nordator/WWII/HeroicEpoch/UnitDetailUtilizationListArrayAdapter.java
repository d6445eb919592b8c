/*
 * Adapter for rewards unlocked at utilization levels. It shows one row per code in UList, with the
 * threshold percentage from UListLv at the same index. A row is marked acquired when its threshold
 * is at or below the card's utilization. The code's prefix picks the row's name and image: coin
 * and medal amounts are computed from the digits after the prefix, and skill, item, material and
 * commander-skill codes are looked up through their DAO classes. getTotalContentHeight gives the
 * height of every row plus one.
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

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class UnitDetailUtilizationListArrayAdapter extends ArrayAdapter<String> {

    private final String TAG = "UtilizationListArrayAdapter";
    private final Context context;
    private int W,size;
    private ArrayList<String> UList;
    private ArrayList<Integer> UListLv;
    private float cardUitilization;
    private int totalContentHeight;

    public UnitDetailUtilizationListArrayAdapter(Context context, ArrayList<String> UList, ArrayList<Integer> UListLv, float cardUitilization, int W) {
        super(context,  R.layout.utilizationlist, UList);
        this.context = context;
        this.W = W;

        // Rows use 91% of W, so W 1000 gives a size of 910.
        this.size = (int)(W*0.91f);

        // Each row is (int)(size*0.2) high, so size 910 with four entries gives 182*5 = 910. The
        // total is computed once, so later changes to the list do not update it.
        totalContentHeight = (int)(size*0.2)*(UList.size()+1);
        this.UList = UList;
        this.UListLv = UListLv;
        this.cardUitilization = cardUitilization;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.utilizationlist, parent, false);

        FrameLayout FL_Main = (FrameLayout) rowView.findViewById(R.id.utilizationlist_FL_Main);
        // Row height uses the same size*0.2 figure that totalContentHeight counts per row.
        FL_Main.setLayoutParams(new FrameLayout.LayoutParams(size,(int)(size*0.2f), Gravity.CENTER));

        LinearLayout LL_Main = (LinearLayout) rowView.findViewById(R.id.utilizationlist_LL_Main);
        GlobalFunction.ScaleAllTextView(context.getResources(),LL_Main,W,W);

        TextView names = (TextView) rowView.findViewById(R.id.utilizationlist_TV_name);
        names.setText(UList.get(position));

        TextView Levels = (TextView) rowView.findViewById(R.id.utilizationlist_TV_lv);
        GlobalFunction.ScaleDrawableW(Levels, size/4, Gravity.CENTER);
        // The level is shown as a percentage, so 25 becomes "25%".
        Levels.setText(UListLv.get(position)+"%");

        TextView acquired = (TextView) rowView.findViewById(R.id.utilization_TV_acquired);

        // Marks the row acquired when its level is below the utilization or within 0.0001 of it;
        // level 50 with utilization 50.0 counts as acquired.
        if(UListLv.get(position) < cardUitilization || Math.abs(UListLv.get(position) - cardUitilization) < 0.0001f){
            acquired.setVisibility(View.VISIBLE);
        }else{
            acquired.setVisibility(View.INVISIBLE);
        }

        FrameLayout FL_imgMask = (FrameLayout) rowView.findViewById(R.id.utilizationlist_FL_Img);
        GlobalFunction.ScaleDrawableW(FL_imgMask,(int)(size*0.125f));
        LinearLayout.LayoutParams FLlayoutParamsimg = (LinearLayout.LayoutParams) FL_imgMask.getLayoutParams();
        FLlayoutParamsimg.gravity = Gravity.CENTER;

        ImageView images = (ImageView) rowView.findViewById(R.id.utilizationlist_IV_Img);

        // X and Y codes carry a scaled count: X12 shows "Coin : 12000" and Y3 shows "Medal : 300".
        // The rest of the code must parse as an integer. A code that matches no prefix keeps its
        // raw text and gets no image.
        if(UList.get(position).startsWith("X")){
            names.setText("Coin : " + Integer.parseInt(UList.get(position).substring(1))*1000);
            images.setBackgroundResource(R.drawable.reward_coin_icon);
        }else if(UList.get(position).startsWith("Y")){
            names.setText("Medal : " + (Integer.parseInt(UList.get(position).substring(1))*100));
            images.setBackgroundResource(R.drawable.reward_medal_icon);
        }else if(UList.get(position).startsWith("s")){
            Skill skill = SkillDAO.getBySkillNo(context, UList.get(position));
            names.setText(skill.getName());
            // Skill, item and material rows fall back to noimage for a missing image; the lookup
            // runs twice, once for the test and once for the bitmap.
            if(ImageDAO.getByName(skill.getImg()) != null)
                images.setImageBitmap(ImageDAO.getByName(skill.getImg()).getImg());
            else
                images.setImageResource(R.drawable.noimage);
        }else if(UList.get(position).startsWith("i")){
            Item item = ItemDAO.getByItemNo(context, UList.get(position));
            names.setText(item.getName());
            if(ImageDAO.getByName(item.getImg()) != null)
                images.setImageBitmap(ImageDAO.getByName(item.getImg()).getImg());
            else
                images.setImageResource(R.drawable.noimage);
        }else if(UList.get(position).startsWith("m")){
            Material material = MaterialDAO.get(context, UList.get(position));
            names.setText(material.getName());
            if(ImageDAO.getByName(material.getImg()) != null)
                images.setImageBitmap(ImageDAO.getByName(material.getImg()).getImg());
            else
                images.setImageResource(R.drawable.noimage);
        }else if(UList.get(position).startsWith("cs")){
            Commander_Skill cs = Commander_SkillDAO.getBySkillNo(context, UList.get(position));
            names.setText(cs.getName());
            // Commander skills use a fixed image resource instead of a looked-up one.
            images.setBackgroundResource(R.drawable.commander_skilllist_img_test);
        }

        return rowView;
    }


    public int getTotalContentHeight() {
        return totalContentHeight;
    }
}
