/*
 * Builds one row per RecordMission for a daily mission list. getView inflates a fresh row on each
 * call and scales its background and text to the W and H passed in. It fills the title, a reward
 * icon and a name looked up from the reward id, and the progress count. It also decides
 * claimability from progress against target, stores that on the record and shows or hides the
 * claim button. A click on the button passes the row position through OnClaim and Claim to the
 * listener set with setUnitEventListener.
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

public class RecordMissionArrayAdapter extends ArrayAdapter<RecordMission> {
	private final String TAG = "InboxMessageArrayAdapter";
	private final Context context;
	private ArrayList<RecordMission> msg;
	/**
	 * Width and height the row and its text are scaled against.
	 */
	private final int W, H;
	private final int size ; 
	private final DBDAO dbdao;
	public RecordMissionArrayAdapter(Context context, ArrayList<RecordMission> msg, DBDAO dbdao, int W, int H) {
		// getView inflates dailymissionlist itself rather than the layout id passed here.
		super(context, R.layout.inboxmessagelist, msg);
		this.context = context;
		this.msg = msg;
		this.W = W;
		this.H = H;
		this.dbdao = dbdao;
		this.size  = (W-60)/2; 
	}
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates and scales a new row.
        View rowView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dailymissionlist, parent, false);
        int sampleSize;
        // A maximum heap below 260 MB selects sample size 2 for the background bitmap, otherwise
        // 1; for example, a 256 MB heap gives 2 and a 512 MB heap gives 1.
        long Xmx = Runtime.getRuntime().maxMemory() / 1024 / 1024;
        if (Xmx < 260) {
            sampleSize = 2;
        } else {
            sampleSize = 1;
        }
        //背景
        LinearLayout mainLayout = (LinearLayout) rowView.findViewById(R.id.dailyMission_LL_mainLayout);
        mainLayout.setBackground(GlobalFunction.SampleResourceBitmap(context.getResources(), R.drawable.dailymission_item_bg, sampleSize));
        // The row is 96% of W wide; the gift icon below is sized from mainLayout's layout height
        // after this call.
        GlobalFunction.ScaleDrawableW(mainLayout, (int)(W*0.96f));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mainLayout.getLayoutParams();
        params.gravity = Gravity.CENTER;
        GlobalFunction.ScaleAllTextView(context.getResources(), mainLayout, W, H);

        //Title
        TextView title = (TextView) rowView.findViewById(R.id.dailyMission_TV_Title);
        title.setText(msg.get(position).getTitle());
        //Gift
        ImageView giftIV = (ImageView) rowView.findViewById(R.id.dailyMission_IV_img);
        GlobalFunction.ScaleDrawableWFrameLayout(giftIV, (int)(mainLayout.getLayoutParams().height*0.7f));
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams)giftIV.getLayoutParams();
        params2.gravity = Gravity.CENTER;
        TextView tv_name = (TextView) rowView.findViewById(R.id.dailyMission_TV_giftname);
        String rewardID = msg.get(position).getRewardID();
        // Ids containing "gold" or "dia" anywhere are currency; otherwise the prefix picks the
        // lookup. "cs" is tested before the plain "c" case so that it goes to the commander skill
        // table. An id matching no case keeps the layout's default image and text.
        if(rewardID.contains("gold")) {
            giftIV.setImageResource(R.drawable.coin_icon);
            tv_name.setText("Coins");
        }else if(rewardID.contains("dia")) {
            giftIV.setImageResource(R.drawable.diamond_icon);
            tv_name.setText("Medal");
        }else {
            if (rewardID.startsWith("i")) {
                giftIV.setImageResource(R.drawable.equipitem_test);
                tv_name.setText(dbdao.itemDAO.getByItemNo(rewardID).getName());
            } else if (rewardID.startsWith("s")) {
                giftIV.setImageResource(R.drawable.equipskill_test);
                tv_name.setText(dbdao.skillDAO.getBySkillNo(rewardID).getName());
            } else if (rewardID.startsWith("cs")) {
                giftIV.setImageResource(R.drawable.commander_skilllist_img_test);
                tv_name.setText(dbdao.commander_skillDAO.getBySkillNo(rewardID).getName());
            } else if (rewardID.startsWith("m")) {
                giftIV.setImageResource(R.drawable.material_test);
                tv_name.setText(dbdao.materialDAO.get(rewardID).getName());
            } else if (rewardID.startsWith("c") || rewardID.startsWith("e")) {
                giftIV.setImageResource(0);
                // Ids starting with c or e are looked up as base cards and use a stored image when
                // one exists, otherwise the noimage drawable.
                if (dbdao.imageDAO.getByName(rewardID) != null)
                    giftIV.setImageBitmap(dbdao.imageDAO.getByName(rewardID).getImg());
                else
                    giftIV.setImageResource(R.drawable.noimage);
                tv_name.setText(dbdao.baseCardDAO.get(rewardID).getName());
            }
        }
        // Wraps whichever name was set into the final label, for example "Reward: Coins x 500".
        tv_name.setText("Reward: "+tv_name.getText()+" x "+msg.get(position).getRewardQty());

        TextView missionQty = (TextView) rowView.findViewById(R.id.dailyMission_TV_missionQty);
        ImageView claim = (ImageView)rowView.findViewById(R.id.dailyMission_IV_claim);
        // Below the target it shows progress such as "3/10" and hides the claim button while
        // keeping its space. At or past the target the count is clamped for display, so 12 of 10
        // shows "10/10", and the record is marked claimable.
        if(msg.get(position).getCurrentMissionQty() < msg.get(position).getMissionQty()){
            missionQty.setText(msg.get(position).getCurrentMissionQty()+"/"+msg.get(position).getMissionQty());
            claim.setVisibility(View.INVISIBLE);
            msg.get(position).setClaimable(false);
        }else {
            missionQty.setText(msg.get(position).getMissionQty()+"/"+msg.get(position).getMissionQty());
            claim.setImageResource(R.drawable.dailymission_claim);
            claim.setVisibility(View.VISIBLE);
            msg.get(position).setClaimable(true);
        }
        // Each row gets its own listener holding that row's position.
        claim.setOnClickListener(new OnClaim(position));

        return rowView;
    }
    /**
     * setUnitEventListener must be called before any claim is clicked, since the listener is used
     * here without a null check.
     */
    private void   Claim(int i) {
        inboxMsgEventListener.onClaim(this, i);
    }

    public void setUnitEventListener(InboxMsgEventListener eventListener) {
        inboxMsgEventListener = eventListener;
    }

    private InboxMsgEventListener inboxMsgEventListener;

    /**
     * Passes claim actions on a mission row back to the listener set with setUnitEventListener.
     * */
    public interface InboxMsgEventListener {

        /**
         * Called when the mission at the given position is claimed.
         */
        void onClaim(ArrayAdapter adapter, int position);
    }
    /**
     * Keeps the position fixed when the row was built, so the listener receives the index into
     * msg.
     */
    class OnClaim implements View.OnClickListener {
        int position;

        OnClaim(int i) {
            position = i;
        }

        @Override
        public void onClick(View view) {
            Claim(position);
        }
    }
}
