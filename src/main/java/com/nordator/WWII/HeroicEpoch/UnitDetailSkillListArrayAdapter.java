/*
 * Adapter that lists eight fixed skill icons. Each row shows its icon and covers it with a mask
 * unless the card has that skill. The constructor appends the icon resource ids to the list it was
 * given, which is also the adapter's backing list. getView then checks each icon id against the
 * card's list of skill ids.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class UnitDetailSkillListArrayAdapter extends ArrayAdapter<Integer> {
    private final String TAG = "HomeCardSkillListArrayAdapter";
    private final Context context;
    private ArrayList<Integer> iconID = new ArrayList<Integer>();
    private ArrayList<Integer> cardSkillID = new ArrayList<Integer>();
    private int W,size;


    public UnitDetailSkillListArrayAdapter(Context context, ArrayList<Integer> icons, ArrayList<Integer> cardskills, int W) {
        // The same icons list object is passed to super and then filled, so the adapter's count is
        // the eight added ids plus anything the list already held.
        super(context, R.layout.homecardskilllist, icons);
        this.context = context;
        this.iconID =icons;
        this.W = W;
        this.cardSkillID = cardskills;
        // size is taken from W here, and setWidth changes both, so rebuilt rows take the new
        // icon size.
        this.size =W;
        iconID.add(R.drawable.card_firstgunicon);
        iconID.add(R.drawable.card_secondgunicon);
        iconID.add(R.drawable.card_medicalicon);
        iconID.add(R.drawable.card_repairicon);
        iconID.add(R.drawable.card_explosionicon);
        iconID.add(R.drawable.card_bombingicon);
        iconID.add(R.drawable.card_aaicon);
        iconID.add(R.drawable.card_deficon);

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row; convertView is never reused.
        View rowView = inflater.inflate(R.layout.homecardskilllist, parent, false);



        LinearLayout iconView = (LinearLayout) rowView.findViewById(R.id.homecardskill_LV_icon);
        iconView.setBackgroundResource(iconID.get(position));

        GlobalFunction.ScaleDrawableW(iconView,size);



        Boolean isEqual;

        // The mask is hidden only for skills the card has
        isEqual =cardSkillID.contains(iconID.get(position));


        LinearLayout reward_mask = (LinearLayout) rowView.findViewById(R.id.homecardskill_LL_mask);

        // A skill the card has hides its mask; a skill it lacks is covered.
        if(isEqual) {
            reward_mask.setVisibility(View.INVISIBLE);
        }
        else{
            reward_mask.setVisibility(View.VISIBLE);
        }





        return rowView;
    }

    /**
     * Calls notifyDataSetChanged, which makes the list rebuild its rows.
     */
    public void setWidth(int w){
        W = w;
        size = w;

        notifyDataSetChanged();
    }


}
