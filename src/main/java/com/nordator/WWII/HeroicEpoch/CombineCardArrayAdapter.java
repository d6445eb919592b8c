/*
 * Extends AllUnitsArrayAdapter so the user can select material cards whose EXP counts toward what
 * targetCard still needs to reach max_lv. Each row shows an EXP of star_lv × 100 × lv. selectItem
 * toggles a row and keeps TotalCost and TotalEXP as running sums, and it refuses new picks once
 * TotalEXP reaches NecessaryEXP. Every change calls notifyDataSetChanged, and getView then writes
 * the totals into the two TextViews passed to the constructor.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class CombineCardArrayAdapter extends AllUnitsArrayAdapter {
    private final String TAG = "CombineArrayAdapter";
    private final Context context;
    public int TotalCost;
    public int TotalEXP;
    private int W, H;
    public Card targetCard;
    private int[] cost;
    private TextView TotalEXPView;
    private TextView TotalGoldView;
    public Boolean[] selected;
    public Boolean Max;
    private int EXP[];
    private boolean isTextSizeSet = false;



    public CombineCardArrayAdapter(Context context, ImageDAO dao, ArrayList<Card> cards, TextView TotalMatView, TextView TotalGoldView, Card target, int W, int Height) {
        super(context,dao,cards,W,Height);
        this.context = context;
        // The materials are the cards less the target, which can't be combined into itself.
        this.cards = new ArrayList<Card>(cards);
        this.cards.remove(target);
        TotalEXP = 0;
        this.TotalEXPView = TotalMatView;
        this.TotalGoldView = TotalGoldView;
        this.targetCard = target;
        this.W = W;
        this.H = Height;
        // selected and EXP are sized to the card list once, here, so the list must not grow while
        // this adapter is in use.
        this.selected = new Boolean[this.cards.size()];
        EXP = new int[this.cards.size()];
        for (int i = 0; i < this.cards.size(); i++) {
            selected[i] = false;
            EXP[i] = 0;

        }
    }

    /**
     * Recomputes TotalEXP from scratch over all selected rows instead of adjusting it, shows the
     * result in TotalGoldView, and leaves TotalCost unchanged.
     */
    private class selectorCheck implements CompoundButton.OnCheckedChangeListener {
        private int position = 0;

        selectorCheck(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selected[position] = true;
            } else {
                selected[position] = false;
            }

            TotalEXP = 0;
            for (int j = 0; j < cards.size(); j++) {
                if (selected[j] == true) {

                    TotalEXP += EXP[j];
                }
            }
            TotalGoldView.setText("" + TotalEXP);
            Update();

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View theView = super.getView(position, convertView, parent);


        LinearLayout battleteam_LL_cost = (LinearLayout) theView.findViewById(R.id.team_LL_cost);
        battleteam_LL_cost.setVisibility(View.VISIBLE);
        ImageView team_IV_coin = (ImageView) theView.findViewById(R.id.team_IV_coin);
        GlobalFunction.ScaleDrawableW(team_IV_coin, itemSize / 5);
        LinearLayout.LayoutParams ll_team_IV_coin = (LinearLayout.LayoutParams) team_IV_coin.getLayoutParams();
        ll_team_IV_coin.gravity = Gravity.CENTER_VERTICAL;
        TextView team_TV_cost = (TextView) theView.findViewById(R.id.team_TV_cost);
        // A row's EXP is filled in only when that row is drawn, e.g. star_lv 3 and lv 5 give 1500.
        // Until then EXP[position] is 0, and selectItem adds 0 for that row.
        EXP[position] = cards.get(position).star_lv * 100 * cards.get(position).lv;
        team_TV_cost.setText("" + EXP[position]);

        // Locked cards get the lock mask here, and selectItem ignores them.
        if (cards.get(position).isLock == true) {
            FrameLayout team_FL_lockmask = (FrameLayout) theView.findViewById(R.id.team_FL_lockmask);
            team_FL_lockmask.setVisibility(View.VISIBLE);
            ImageView team_IV_LockIcon = (ImageView) theView.findViewById(R.id.team_IV_LockIcon);
            team_IV_LockIcon.setImageResource(R.drawable.unitdetail_lock_icon);
        }

        LinearLayout team_LL_selectionmask = (LinearLayout) theView.findViewById(R.id.team_LL_selectionmask);

        if (selected[position] == false) {
            //unselect
            team_LL_selectionmask.setVisibility(View.INVISIBLE);
            TotalEXPView.setText("MAX!!");
        } else {
            //select
            team_LL_selectionmask.setVisibility(View.VISIBLE);
        }

        TotalGoldView.setText("" + TotalCost);
        // Once the selection covers what the target needs, the EXP view shows MAX!! instead of the
        // running total.
        if (TotalEXP >= NecessaryEXP()) {
            TotalEXPView.setText("MAX!!");
        } else {
            TotalEXPView.setText("" + TotalCost);
        }


        return theView;
    }


    private class CellOnClick implements View.OnClickListener {
        private int position = 0;

        CellOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            selectItem(position);
        }

    }

    private void Update() {
        this.notifyDataSetChanged();
    }

    public void selectItem(int position) {
        if (cards.get(position).isLock == true) {
            return;
        }

        // Deselecting is always allowed, even when the total is already at or above what is
        // needed.
        if (selected[position] == true) {
            selected[position] = false;
            TotalCost -= EXP[position];
            TotalEXP -= EXP[position];
        } else {

            // A new pick is refused only when TotalEXP already meets NecessaryEXP. The last pick
            // added can therefore push the total past the need, but no pick is added after that.
            if (TotalEXP >= NecessaryEXP()) {
                return;
            }

            selected[position] = true;
            TotalCost += EXP[position];
            TotalEXP += EXP[position];

        }
        Update();
    }

    private int NecessaryEXP() {
        int total = 0;
        int nowlv = targetCard.lv;
        int MaxLV = targetCard.max_lv;
        int nowEXP = targetCard.EXP;

        // Adds the current level's requirement minus the EXP already earned, then each later
        // level's requirement up to max_lv - 1. Example: lv 1, max_lv 2, EXP 100 gives
        // experienceAt(10.0f, 1) - 100 = 1516 - 100 = 1416, and the loop does not run. At or above
        // max_lv the result is 0, which blocks every new pick and shows MAX!!.
        if (nowlv < MaxLV) {
            total = experienceAt(10.0f, nowlv) - nowEXP;
            for (int i = 1; i < (MaxLV - nowlv); i++) {
                total += experienceAt(10.0f, nowlv + i);
            }
        }
        return total;
    }


    /**
     * 取得在等級_start_時升級所需的經驗值。
     *
     * @param level 未使用
     * @param start 用來取得資訊的等級
     * @return 在_start_等時的經驗值
     */
    private int experienceAt(float level, int start) {
        // Grows exponentially with start and is truncated toward zero by the cast, e.g. start 0
        // gives 1426 and start 1 gives 1516.
        int experience = (int) (Math.exp(0.06145605420 * start) * 1426.4079);
        return experience;
    }


    /**
     * Clears every selection and both totals together so they stay in step, then redraws.
     */
    public void resetSelectedItem() {
        for (int j = 0; j < cards.size(); j++) {
            selected[j] = false;
        }
        TotalCost = 0;
        TotalEXP = 0;
        Update();
    }

}
