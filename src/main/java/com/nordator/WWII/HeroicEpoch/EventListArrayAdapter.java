/*
 * Draws one row per event: its name and end date over a background image fetched by the event's
 * image key. The image is scaled to 95% of the width W, inside a frame that spans the full width.
 * A new row is inflated on every call and convertView is never reused.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EventListArrayAdapter extends ArrayAdapter <Event> {
	private Context context;
	private ArrayList<Event> events;
	private int W;
	private int H;
	private float layoutRaio;
	private int size;
	public EventListArrayAdapter(Context context, ArrayList<Event> events, int Width, int Height) {
		// Resource id 0 is passed because getView inflates its own layout and never uses a default
		// one.
		super(context, 0, events);
		this.events = events;
		this.context = context;
		H = Height;
		W = Width;
		layoutRaio = 0.95f;
		// E.g. W=720 gives an image width of 684 pixels.
		size = (int)(W * layoutRaio);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = 
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.eventlist, parent, false);
		
		LinearLayout LL_main = (LinearLayout) rowView.findViewById(R.id.eventList_LL_main);
		GlobalFunction.ScaleAllTextView(context.getResources(), LL_main, W, H);
		FrameLayout FL_main = (FrameLayout) rowView.findViewById(R.id.eventList_FL_main);
		
		TextView TV_EventName = (TextView) rowView.findViewById(R.id.eventList_TV_Eventname);
    	TextView TV_EndDate = (TextView) rowView.findViewById(R.id.eventList_TV_EndDate);
    	
    	TV_EventName.setText(events.get(position).getEventName());
    	TV_EndDate.setText(events.get(position).getEventEndDate());
    	
    	LL_main.setBackground(new BitmapDrawable(context.getResources(), 
    			ImageDAO.getByName(events.get(position).getImgID()).getImg()));
    	// Must run after the background is set, since it scales that drawable into LL_main.
    	GlobalFunction.ScaleDrawableW(LL_main, size, Gravity.CENTER);
    	
    	// The height is read after ScaleDrawableW, so it reflects whatever that call left on
    	// LL_main; dividing by 0.95 makes the frame a bit taller, e.g. 200 becomes 210.
    	FL_main.setLayoutParams(new LinearLayout.LayoutParams(W, 
    			(int)(LL_main.getLayoutParams().height/layoutRaio)));
    	return rowView;
	}
}
