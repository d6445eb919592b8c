/*
 * Backs a list of battle unit statuses. Each BattleUnitStatus becomes a square cell showing its
 * icon and its remaining turn count.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Battle_ControllerUnitStatusArrayAdapter extends ArrayAdapter<BattleUnitStatus> {
    private final String TAG = "BattleUnitStatusArrayAdapter";
    private final Context context;
    private ArrayList<BattleUnitStatus> battleUnitStatuses;
    /**
     * getView uses W for both the width and the height of every cell.
     */
    protected int W,H;

    public Battle_ControllerUnitStatusArrayAdapter(Context context,  ArrayList<BattleUnitStatus> battleUnitStatuses,int W,int Height) {

        super(context, R.layout.battlecontrollerstatuslist , battleUnitStatuses);
        this.context = context;
        this.battleUnitStatuses = battleUnitStatuses;
        this.W = W;
        H = Height;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each cell starts
        // from the layout's defaults.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View theView = inflater.inflate(R.layout.battlecontrollerstatuslist, parent, false);

        LinearLayout battlecontrollerstatuslist_LL_Main = (LinearLayout) theView.findViewById(R.id.battlecontrollerstatuslist_LL_Main);
        ImageView battlecontrollerstatuslist_IV_img = (ImageView) theView.findViewById(R.id.battlecontrollerstatuslist_IV_img);
        TextView battlecontrollerstatus_TV_turn = (TextView) theView.findViewById(R.id.battlecontrollerstatus_TV_turn);

        // Using W for both dimensions keeps each status cell square whatever the size of its
        // image.
        battlecontrollerstatuslist_LL_Main.setLayoutParams(new LinearLayout.LayoutParams(W, W));
        battlecontrollerstatuslist_IV_img.setImageResource(battleUnitStatuses.get(position).getImgID());    //圖示
        // Appending an empty string selects the CharSequence overload of setText. Passing the int
        // directly would be read as a string resource id.
        battlecontrollerstatus_TV_turn.setText(battleUnitStatuses.get(position).turnLast+"");

        return theView;
    }
}
