/*
 * Shows the friend list using the row built by FriendApplyArrayAdapter, hiding its accept and deny
 * buttons and showing the skill panel instead. For a friend with at least one card, it fills in
 * the first card's leader skill text. It also makes the player info panel report touches, with the
 * row position, to the listener set through setFriendListListener.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FriendListArrayAdapter extends FriendApplyArrayAdapter{
    private final String TAG = "FriendApplyArrayAdapter";
    /**
     * The same list object as the superclass field, kept here because that field is private.
     */
    private ArrayList<Friend> fds = new ArrayList<Friend>();

    public FriendListArrayAdapter(Context context, ImageDAO _imageDAO, ArrayList<Friend> _fds, int _W, int _H) {
        super(context, _imageDAO, _fds, _W, _H);
        fds = _fds;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View rowView = super.getView(position, convertView, parent);

        View friendapplylist_LL_ButtonPanel = rowView.findViewById(R.id.friendapplylist_LL_ButtonPanel);
        // INVISIBLE, unlike GONE, keeps the button panel's space, so rows keep the size set by the
        // superclass.
        friendapplylist_LL_ButtonPanel.setVisibility(View.INVISIBLE);

        View friendapplylist_LL_SkillPanel = rowView.findViewById(R.id.friendapplylist_LL_SkillPanel);
        friendapplylist_LL_SkillPanel.setVisibility(View.VISIBLE);

        TextView friendapplylist_TV_skill = (TextView)rowView.findViewById(R.id.friendapplylist_TV_skill);
        if(fds.get(position).cards.size() > 0)
        {
            friendapplylist_TV_skill.setText(fds.get(position).cards.get(0).getLeaderSkillDescription());

            LinearLayout friendapplylist_LL_playerinfo = (LinearLayout) rowView.findViewById(R.id.friendapplylist_LL_playerinfo);

            Callable touchEvent = new Callable<Void>() {
                public Void call() throws Exception {
                    return Touch(position);
                }
            };
            GlobalFunction.OnButtonTouchSize onButtonTouchSize = new GlobalFunction.OnButtonTouchSize(touchEvent);
            friendapplylist_LL_playerinfo.setOnTouchListener(onButtonTouchSize);
        }
        return rowView;
    }

    /**
     * Passes the position, not the friend ID, so the listener looks up the friend in the list
     * itself; the listener must be set before any touch.
     */
    private Void Touch(final int position)
    {
        friendListListener.onTouch(this, position);

        return null;
    }

    public void setFriendListListener(OnFriendListListener listener) {
        this.friendListListener = listener;
    }

    public interface OnFriendListListener {
        public void onTouch(ArrayAdapter adapter, int friendIndex);
    }

    private OnFriendListListener friendListListener;
}
