/*
 * Adapter that shows one row per Friend in the given list using the friendapplylist layout, with
 * name, rank, greeting, leader level, last online time and first card image. Every getView call
 * inflates and sizes a new row. The Accept and Deny buttons do no work themselves: each passes the
 * adapter and the friend's ID to the listener set through setFriendApplyListener, which must
 * therefore be set before a button is pressed. FriendListArrayAdapter extends this row.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FriendApplyArrayAdapter extends ArrayAdapter<Friend>
{
    private final String TAG = "FriendApplyArrayAdapter";
    protected int W;
    protected int H;
    /**
     * Target width of the player info panel, 90% of the screen width, for example 972 for W =
     * 1080.
     */
    protected int size;
    protected final Context context;
    /**
     * The same list object is passed to the ArrayAdapter superclass, so changes made through
     * either one are seen by both.
     */
    private ArrayList<Friend> fds = new ArrayList<Friend>();
    private ImageDAO imageDAO;

    public FriendApplyArrayAdapter(Context context, ImageDAO _imageDAO, ArrayList<Friend> _fds, int _W, int _H)
    {
        super(context, R.layout.friendlist, _fds);
        this.context = context;
        this.W = _W;
        this.H = _H;
        this.size = (int)(_W*0.9f);
        fds = _fds;
        imageDAO = _imageDAO;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not used; a fresh row is inflated for every position.
        View rowView = inflater.inflate(R.layout.friendapplylist, parent, false);
        //size
        LinearLayout friendapplylist_LL_playerinfo = (LinearLayout) rowView.findViewById(R.id.friendapplylist_LL_playerinfo);
        GlobalFunction.ScaleDrawableW(friendapplylist_LL_playerinfo, size, Gravity.CENTER);
        GlobalFunction.ScaleAllTextView(context.getResources(), friendapplylist_LL_playerinfo, W, H);
        // The row height follows the panel's aspect ratio after scaling. If its params were 972
        // wide and 300 high, picRatio is about 0.309, and the full-width row for W = 1080 is 333
        // high after truncation.
        float picRatio = (float)friendapplylist_LL_playerinfo.getLayoutParams().height / friendapplylist_LL_playerinfo.getLayoutParams().width;
        LinearLayout friendapplylist_LL_main = (LinearLayout) rowView.findViewById(R.id.friendapplylist_LL_main);
        friendapplylist_LL_main.setLayoutParams(new LinearLayout.LayoutParams(W, (int) (W * picRatio)));


        Friend fd = fds.get(position);
        TextView friendapplylist_TV_playerName = (TextView) rowView.findViewById(R.id.friendapplylist_TV_playerName);
        friendapplylist_TV_playerName.setText(fd.name);

        TextView friendapplylist_TV_playerRank = (TextView) rowView.findViewById(R.id.friendapplylist_TV_playerRank);
        friendapplylist_TV_playerRank.setText("Rank."+fd.Level);

        TextView friendapplylist_TV_greeting = (TextView) rowView.findViewById(R.id.friendapplylist_TV_greeting);
        friendapplylist_TV_greeting.setText(fd.Greeting);

        TextView friendapplylist_TV_playerLeaderLv = (TextView) rowView.findViewById(R.id.friendapplylist_TV_playerLeaderLv);
        // A friend with no cards keeps whatever leader level text the layout holds; the same guard
        // protects the image lookup below.
        if(fd.cards.size()>0)
            friendapplylist_TV_playerLeaderLv.setText("Lv."+fd.cards.get(0).lv);

        TextView friendapplylist_TV_lastonlinetime = (TextView) rowView.findViewById(R.id.friendapplylist_TV_lastonlinetime);
        friendapplylist_TV_lastonlinetime.setText(fd.getLastOnlineTime());

        Button friendapplylist_btn_Accept = (Button) rowView.findViewById(R.id.friendapplylist_btn_Accept);
        // The callable reads the friend's ID through position when the button is touched, not when
        // the row is built, and then hands it to Accept.
        Callable accept = new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return Accept(fds.get(position).ID);
            }
        };
        friendapplylist_btn_Accept.setOnTouchListener(new GlobalFunction.OnButtonTouch(R.drawable.btn_blue_empty, R.drawable.btn_blue_empty_t, accept));
        Button friendapplylist_btn_Deny = (Button) rowView.findViewById(R.id.friendapplylist_btn_Deny);
        Callable deny= new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return Deny(fds.get(position).ID);
            }
        };
        friendapplylist_btn_Deny.setOnTouchListener(new GlobalFunction.OnButtonTouch(R.drawable.btn_red_empty, R.drawable.btn_red_empty_t, deny));

        LinearLayout friendapplylist_LL_img = (LinearLayout) rowView.findViewById(R.id.friendapplylist_LL_img);
        if(fds.get(position).cards.size()>0) //can not delete when size == 0
        {
            Resources res = context.getResources();

            // The first card's card_no selects the background image through the static
            // ImageDAO.getByName.
            Bitmap bmp = ImageDAO.getByName(fds.get(position).cards.get(0).card_no).getImg();

            BitmapDrawable bmd = new BitmapDrawable(res, bmp);
            friendapplylist_LL_img.setBackground(bmd);
        }

        return rowView;
    }

    /**
     * Forwards to the listener together with this adapter, so the listener can update or refresh
     * it; returns null to fit the Callable<Void> shape.
     */
    private Void Accept(int FriendID)
    {
        friendApplyListener.onAccept(this, FriendID);
        return  null;
    }

    private Void Deny(int FriendID)
    {
        friendApplyListener.onDeny(this, FriendID);
        return  null;
    }

    public void setFriendApplyListener(OnFriendApplyListener listener) {
        this.friendApplyListener = listener;
    }

    /** Listener接口，处理好友申请的接受与拒绝 */
    public interface OnFriendApplyListener {
        public void onAccept(ArrayAdapter adapter, int friendID);
        public void onDeny(ArrayAdapter adapter, int friendID);
    }

    private OnFriendApplyListener friendApplyListener;

}
