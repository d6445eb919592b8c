/*
 * Builds rows for a news list of NewsMessage entries. Each row has a title, HTML-formatted
 * content, a start date and a new or read icon. The row background is decoded from a resource on
 * every call, at half resolution when the app's maximum heap is under 260 MB. The background is
 * then scaled to 96% of W, and all text views are scaled as well.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class InboxNewsArrayAdapter extends ArrayAdapter<NewsMessage> {
	private final Context context;
	private final String TAG = InboxNewsArrayAdapter.class.getSimpleName();
	private final int W, H, size;
	/**
	 * This is the same list that ArrayAdapter holds, and it is public.
	 */
	public final ArrayList<NewsMessage> msg;
	public InboxNewsArrayAdapter(Context context, ArrayList<NewsMessage> msg, int W, int H) {
		super(context, R.layout.inboxmessagelist, msg);
		this.context = context;
		this.msg = msg;
		this.W = W;
		this.H = H;
		size = (W-60)/2;
	}
	
	public View getView (int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.inboxnewslist, parent, false);
		
		// maxMemory is in bytes, so the two divisions by 1024 give megabytes. Example: a 256 MB
		// limit is under 260, so sampleSize is 2 and the background is decoded at half its width
		// and half its height.
		long maxHeap = Runtime.getRuntime().maxMemory() / 1024 / 1024;
		int sampleSize = (maxHeap < 260) ? 2 : 1;
		FrameLayout FL = (FrameLayout) rowView.findViewById(R.id.inboxNews_FL_MainLayout);
		FL.setBackground(GlobalFunction.SampleResourceBitmap(context.getResources(), R.drawable.news_item_bg, sampleSize));
		GlobalFunction.ScaleDrawableW(FL, (int)(W*0.96f));
		
		GlobalFunction.ScaleAllTextView(context.getResources(), FL, W, H);
		
		TextView title = (TextView) rowView.findViewById(R.id.inboxNews_TV_Title);
		title.setText(msg.get(position).getTitle());
		
		TextView content = (TextView) rowView.findViewById(R.id.inboxNews_TV_content);
		// Html.fromHtml turns markup in the content into styled text instead of showing the raw
		// tags.
		content.setText(Html.fromHtml(msg.get(position).getContent()));
		
		TextView date = (TextView) rowView.findViewById(R.id.inboxNews_TV_StartDate);
		date.setText(msg.get(position).getStartDate());
		
		ImageView isNew = (ImageView) rowView.findViewById(R.id.inboxNews_IV_isRead);
		if (msg.get(position).getIsNew()) {
			isNew.setImageResource(R.drawable.news_item_new_icon);
		} else {
			isNew.setImageResource(R.drawable.news_item_read_icon);
		}
		return rowView;
	}
}
