/*
 * Builds rows for an inbox list of InboxMessage entries. Each row shows a title, a gift icon, the
 * gift name with its quantity, a start date, the days left, and a claim or claimed icon. The gift
 * id string decides where the icon and name come from. Coins, medals and STG use fixed drawables.
 * Items, skills, commander skills, materials and cards are looked up through the DBDAO tables, and
 * their images are fetched by name from ImageDAO, with the noimage drawable where none is stored.
 * Claims are reported through InboxMsgEventListener: an unclaimed row's OnClaim handler passes its
 * row position to whichever listener setUnitEventListener stored.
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

public class InboxMessageArrayAdapter extends ArrayAdapter<InboxMessage> {
	private final Context context;
	private final String TAG = InboxMessageArrayAdapter.class.getSimpleName();
	/**
	 * W and H are passed to the scaling helpers, and the widths of the row and icon are derived
	 * from W.
	 */
	private final int W, H, size;
	private final DBDAO dbdao;
	private ArrayList<InboxMessage> msg;
	public InboxMessageArrayAdapter(Context context, ArrayList<InboxMessage> msg, DBDAO dbdao, int W, int H) {
		super(context, R.layout.inboxmessagelist, msg);
		this.context = context;
		this.msg = msg;
		this.W = W;
		this.H = H;
		this.dbdao = dbdao;
		size = (W-60)/2;
	}
	
	public View getView (int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so convertView is not reused.
		View rowView = inflater.inflate(R.layout.inboxmessagelist, parent, false);
		LinearLayout LL = (LinearLayout) rowView.findViewById(R.id.inboxMessage_LL_mainLayout);
		// Example: a W of 1000 makes the row 960 pixels wide.
		GlobalFunction.ScaleDrawableW(LL, (int)(W*0.96f));
		
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) LL.getLayoutParams();
		llp.gravity = Gravity.CENTER;
		GlobalFunction.ScaleAllTextView(context.getResources(), LL, W, H);
		
		TextView title = (TextView) rowView.findViewById(R.id.inboxMessage_TV_Title);
		// isRead is an int flag. Any value other than 1 adds the (new) marker to the title.
		if (msg.get(position).isRead() == 1) {
			title.setText(msg.get(position).getTitle());
		} else {
			title.setText(msg.get(position).getTitle()+" (new)");
		}
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.inboxMessage_IV_img);
		// Sizes the icon to 70% of the row layout's height as it stands after the scaling above.
		// Example: a height of 200 gives an icon of 140.
		GlobalFunction.ScaleDrawableWFrameLayout(imageView, (int)(LL.getLayoutParams().height * 0.7f));
		FrameLayout.LayoutParams imgllp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		imgllp.gravity = Gravity.CENTER;
		
		TextView giftname = (TextView) rowView.findViewById(R.id.inboxMessage_TV_giftname);
		String gift_id_str = msg.get(position).getGift_id_str();
		// These contains checks run before the prefix checks. Any id with gold, dia or STG
		// anywhere in it is therefore treated as coins, medals or STG, whatever its first letter.
		if (gift_id_str.contains("gold")) {
			imageView.setImageResource(R.drawable.coin_icon);
			giftname.setText("Coins");
		} else if (gift_id_str.contains("dia")) {
			imageView.setImageResource(R.drawable.diamond_icon);
			giftname.setText("Medal");
		} else if (gift_id_str.contains("STG")) {
			imageView.setImageResource(R.drawable.stg_icon);
			giftname.setText("STG");
		} else if (gift_id_str.startsWith("i")) {
			Item item = dbdao.itemDAO.getByItemNo(gift_id_str);
			if (ImageDAO.getByName(item.img) != null)
				imageView.setImageBitmap(ImageDAO.getByName(item.img).getImg());
			else
				imageView.setImageResource(R.drawable.noimage);
			giftname.setText(item.getName());
		} else if (gift_id_str.startsWith("s")) {
			Skill skill = dbdao.skillDAO.getBySkillNo(gift_id_str);
			if (ImageDAO.getByName(skill.img) != null)
				imageView.setImageBitmap(ImageDAO.getByName(skill.img).getImg());
			else
				imageView.setImageResource(R.drawable.noimage);
			giftname.setText(skill.getName());
		} else if (gift_id_str.startsWith("cs")) {
			Commander_Skill skill = dbdao.commander_skillDAO.getBySkillNo(gift_id_str);
			if (ImageDAO.getByName(skill.img) != null)
				imageView.setImageBitmap(ImageDAO.getByName(skill.img).getImg());
			else
				imageView.setImageResource(R.drawable.noimage);
			giftname.setText(skill.getName());
		} else if (gift_id_str.startsWith("m")) {
			Material mat = dbdao.materialDAO.get(gift_id_str);
			if (ImageDAO.getByName(mat.getImg()) != null)
				imageView.setImageBitmap(ImageDAO.getByName(mat.getImg()).getImg());
			else
				imageView.setImageResource(R.drawable.noimage);
			giftname.setText(mat.getName());
		} else if (gift_id_str.startsWith("c") || gift_id_str.startsWith("e")) {
			// Clears the icon first. It then shows the stored image whose name is the id itself,
			// or falls back to the noimage drawable when there is none.
			imageView.setImageResource(0);
			if  (dbdao.imageDAO.getByName(gift_id_str) != null) {
				imageView.setImageBitmap(dbdao.imageDAO.getByName(gift_id_str).getImg());
			} else {
				imageView.setImageResource(R.drawable.noimage);
			}
			giftname.setText(dbdao.baseCardDAO.get(gift_id_str).getName());
		}
		// Runs for every id, giving text such as "Coins x 500". When no branch matched, the
		// quantity is appended to whatever text the layout already had in the name view.
		giftname.setText(giftname.getText() + " x " + msg.get(position).getGift_qty_str());
		
		TextView date = (TextView) rowView.findViewById(R.id.inboxMessage_TV_date);
		date.setText(msg.get(position).getStartDate());
		
		TextView expire = (TextView) rowView.findViewById(R.id.inboxMessage_TV_expiry);
		// The expiry value is shown as a number of days.
		expire.setText(msg.get(position).getExpiryDate() + " days left ");
		
		ImageView claim = (ImageView) rowView.findViewById(R.id.inboxMessage_IV_claim);
		if (msg.get(position).isClaimed() == 1) {
			claim.setImageResource(R.drawable.inbox_claimed);
		} else {
			claim.setImageResource(R.drawable.inbox_claim);
			claim.setOnClickListener(new OnClaim(position));
		}
		return rowView;
	}
	
	/**
	 * Remembers a row position so that a click can report which message to claim.
	 */
	class OnClaim implements View.OnClickListener {
		int position;
		OnClaim(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Claim(position);
		}
	}
	
	/**
	 * Throws a NullPointerException if no listener has been set.
	 */
	private void Claim(int position) {
		inboxMsgEventListener.onClaim(InboxMessageArrayAdapter.this, position);
	}
	
	public interface InboxMsgEventListener {
		public void onClaim(ArrayAdapter adapter, int position);
	}
	
	/**
	 * Replaces any earlier listener, because only one is kept.
	 */
	public void setUnitEventListener(InboxMsgEventListener inboxMsgEventListener) {
		this.inboxMsgEventListener = inboxMsgEventListener;
	}

	private InboxMsgEventListener inboxMsgEventListener;

}
