/*
 * Feeds WorldMapTeam rows to a list, each row showing the team image as its background and a
 * border when the team is selected. Selection is held in a boolean array with one entry per team,
 * all false at construction; selectTeam toggles one entry and asks the list to rebuild its rows so
 * the border matches.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class WorldMapTeamArrayAdapter extends ArrayAdapter<WorldMapTeam>{
    private final Context context;
    private ArrayList<WorldMapTeam> teams;
    private final String TAG="SkillFreeArrayAdapter";
    private final int W;
    private final int H;
    private final int size;
    /**
     * Indexed by list position; sized to the team count when the adapter is built.
     */
    public boolean[] selected;

    public WorldMapTeamArrayAdapter(Context context, ArrayList<WorldMapTeam> teams, int W, int H) {
        super(context, R.layout.equipskilllist, teams);
        this.context = context;
        this.teams = teams;
        this.W = W;
        this.H = H;
        // size is given the same value as H.
        this.size = H;

        selected = new boolean[teams.size()];
        for(int i=0;i<teams.size();i++)
        {
            selected[i] = false;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.worldmapteamlist, parent, false);
        FrameLayout FL = (FrameLayout) rowView.findViewById(R.id.worldmapteamlist_FL_MainLayout);
        FL.setBackgroundDrawable(new BitmapDrawable(context.getResources(), teams.get(position).getImg().getImg()));
        LinearLayout LL_selborder = (LinearLayout) rowView.findViewById(R.id.worldmapteamlist_LL_selborder);
        if(selected[position] == true)
        {
            LL_selborder.setVisibility(View.VISIBLE);
        }
        else
        {
            LL_selborder.setVisibility(View.INVISIBLE); // 取代gone，保留位置
        }
        return rowView;

    }

    /**
     * Toggles one team, so several teams can be selected at once; notifyDataSetChanged makes the
     * list call getView again to show the new border state.
     */
    public void selectTeam(int position)
    {
        if(selected[position] == true)
        {
            selected[position] = false;
        }
        else
        {
            selected[position] = true;
        }
        notifyDataSetChanged();
    }
}
