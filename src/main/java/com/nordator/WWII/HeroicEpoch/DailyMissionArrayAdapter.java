/*
 * Builds the list rows for daily missions. For each position, getView inflates a new row and
 * scales it to the screen size it was given. It then turns the reward id into an icon and a
 * display name, looking names up through the DBDAO tables, and shows the mission's progress.
 * Rendering also sets each mission's claimable flag, so that flag reflects the last time its row
 * was drawn. Claims go from an OnClaim click through Claim to the registered
 * InboxMsgEventListener.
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

public class DailyMissionArrayAdapter extends ArrayAdapter<DailyMission> {
    private final String TAG = "InboxMessageArrayAdapter";
    private final Context context;
    private ArrayList<DailyMission> msg;
    /**
     * W and H are the screen width and height used to scale the row layout and its text.
     */
    private final int W,H,size;
    private final DBDAO dbdao;
    private InboxMsgEventListener inboxMsgEventListener;

    public DailyMissionArrayAdapter(Context context, ArrayList<DailyMission> msg,
                               DBDAO dbdao, int width, int height) {
        super(context, R.layout.inboxmessagelist, msg);

        this.context = context;
        this.msg = msg;
        this.W = width;
        this.H = height;
        this.dbdao = dbdao;
        // For example, W = 1080 gives (1080 - 60) / 2 = 510.
        size = (W - 60) / 2;

    }

    // Returns the view of a list item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each redraw
        // rebuilds the views and reloads the background bitmap.
        View	itemView	= 	inflater.inflate(R.layout.dailymissionlist,	parent,	false);

        // Downsample the background on devices with little heap
        boolean isLesshave256Ram = Runtime.getRuntime().maxMemory() / 1024 / 1024 < 260;
        // With a heap limit below 260 MB (say 192 MB), samplesize becomes 2; otherwise the
        // background is loaded with a sample size of 1.
        int samplesize = 1;

        if(isLesshave256Ram)
            samplesize = 2;

        LinearLayout mainLayout = (LinearLayout) itemView.findViewById(R.id.dailyMission_LL_mainLayout);
        mainLayout.setBackground(GlobalFunction.SampleResourceBitmap(context.getResources(), R.drawable.dailymission_item_bg, samplesize));
        // The row is 96% of the screen width, e.g. W = 1080 gives 1036.
        GlobalFunction.ScaleDrawableW(mainLayout, (int) (W*0.96f));
        ((LinearLayout.LayoutParams)mainLayout.getLayoutParams()).gravity = Gravity.CENTER;
        GlobalFunction.ScaleAllTextView(context.getResources(), mainLayout, W, H);

        TextView title = (TextView) itemView.findViewById(R.id.dailyMission_TV_Title);
        title.setText(msg.get(position).getTitle());

        ImageView img = (ImageView) itemView.findViewById(R.id.dailyMission_IV_img);
        // The icon size is 70% of the main layout's height as read after the width scaling above,
        // e.g. a height of 200 gives 140.
        GlobalFunction.ScaleDrawableWFrameLayout(img, (int)(mainLayout.getLayoutParams().height*0.7f));
        ((FrameLayout.LayoutParams)img.getLayoutParams()).gravity = Gravity.CENTER;

        TextView giftName = (TextView) itemView.findViewById(R.id.dailyMission_TV_giftname);
        String id = msg.get(position).getRewardID();
        // The order of the tests matters. "gold" and "dia" are substring matches checked first,
        // and the prefix tests follow. "cs" is tested before the bare "c" branch, so an id like
        // "cs01" is treated as a commander skill, not a card. An id matching none of the branches
        // keeps the icon and name from the layout.
        if(id.contains("gold")) {
            img.setImageResource(R.drawable.coin_icon);
            giftName.setText("Coins");
        } else if(id.contains("dia")){
            img.setImageResource(R.drawable.diamond_icon);
            giftName.setText("Medal");
        } else if(id.startsWith("i")) {
            img.setImageResource(R.drawable.equipitem_test);
            giftName.setText(dbdao.itemDAO.getByItemNo(id).getName());
        } else if(id.startsWith("s")) {
            img.setImageResource(R.drawable.equipskill_test);
            giftName.setText(dbdao.skillDAO.getBySkillNo(id).getName());
        } else if(id.startsWith("cs")) {
            img.setImageResource(R.drawable.commander_skilllist_img_test);
            giftName.setText(dbdao.commander_skillDAO.getBySkillNo(id).getName());
        } else if(id.startsWith("m")) {
            img.setImageResource(R.drawable.material_test);
            giftName.setText(dbdao.materialDAO.get(id).getName());
        } else if(id.startsWith("c")||id.startsWith("e")) {
            // The resource image is cleared before the card bitmap from imageDAO is set, or noimage
            // where none is stored.
            img.setImageResource(0);
            if (dbdao.imageDAO.getByName(id) != null)
                img.setImageBitmap(dbdao.imageDAO.getByName(id).getImg());
            else
                img.setImageResource(R.drawable.noimage);
            giftName.setText(dbdao.baseCardDAO.get(id).getName());
        }
        // Wraps whatever name was chosen, e.g. "Coins" with a quantity of 500 becomes "Reward:
        // Coins x 500".
        giftName.setText("Reward: "+giftName.getText()+" x "+msg.get(position).getRewardQty());

        TextView date = (TextView) itemView.findViewById(R.id.dailyMission_TV_date);
        date.setText(msg.get(position).getEndTime());

        TextView missionQty = (TextView) itemView.findViewById(R.id.dailyMission_TV_missionQty);
        ImageView claim = (ImageView) itemView.findViewById(R.id.dailyMission_IV_claim);
        // With 2 done of 5, the row shows "2/5", the claim button is hidden and the mission is not
        // claimable. With 7 done of 5, the count is capped to "5/5", the button is shown and the
        // mission becomes claimable.
        if(msg.get(position).getCurrentMissionQty() < msg.get(position).getMissionQty()) {
            missionQty.setText(msg.get(position).getCurrentMissionQty()+"/"+msg.get(position).getMissionQty());
            claim.setVisibility(View.INVISIBLE);
            msg.get(position).setClaimable(false);
        } else {
            missionQty.setText(msg.get(position).getMissionQty()+"/"+msg.get(position).getMissionQty());
            claim.setImageResource(R.drawable.dailymission_claim);
            claim.setVisibility(View.VISIBLE);
            msg.get(position).setClaimable(true);
        }
        claim.setOnClickListener(new OnClaim(position));

        return itemView;
    }

    /**
     * Callback for a claim; it receives this adapter and the row position.
     */
    public interface InboxMsgEventListener {
        public void onClaim(ArrayAdapter adapter, int position);
    }

    /**
     * Calls the listener directly, so setUnitEventListener must have been called before any claim
     * click, or this throws a NullPointerException.
     */
    private void Claim(int position) {
        inboxMsgEventListener.onClaim(this,position);
    }

    /**
     * Click listener that remembers the row position it was created for.
     */
    class OnClaim implements View.OnClickListener{
        int position;
        OnClaim(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Claim(position);
        }

    }

    public void setUnitEventListener(InboxMsgEventListener listener) { inboxMsgEventListener = listener; }

}
