/*
 * List adapter that builds one row per Summon, with a background image looked up by the summon's
 * number and sizes taken from the width W. Touches are reported through the listener set with
 * setSummonListener. getView inflates a fresh row on every call and ignores convertView, so each
 * shown row fetches its image again.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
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
import java.util.concurrent.Callable;

public class SummonArrayAdapter extends ArrayAdapter<Summon>{
	private final ArrayList<Summon> summons;
	private final Context context;
	private final int W,H;

	private OnSummonListener summonListener;
	private int gap;
	private final int size;
	private final String TAG="SummonArrayAdapter";	
	public SummonArrayAdapter(Context context, ArrayList<Summon> summons,int W,int H) {
		super(context, R.layout.summonlist, summons);
		this.context = context;
		this.summons = summons;		
		this.W=W;
		this.H=H;
		this.size=W-60;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View rowView = inflater.inflate(R.layout.summonlist, parent, false);
	    
	    final LinearLayout LL_main =(LinearLayout) rowView.findViewById(R.id.summonlist_LL_main);
	    TextView TV_endDate=(TextView) rowView.findViewById(R.id.summonlist_TV_EndDate);
	    
	    final  long heapSize = Runtime.getRuntime().maxMemory();
        final  long heapSizeMB=heapSize/1024/1024;
        
        // use a lower image quality on small heaps
        int imageQuality=heapSizeMB<260?2:1;
        // A 256 MB heap limit gives quality 2, a 512 MB limit gives 1.
        Bitmap bg=ImageDAO.getByName(summons.get(position).getSummon_no(), imageQuality).getImg();
        LL_main.setBackground(new BitmapDrawable(context.getResources(),bg));
        
	    GlobalFunction.ScaleDrawableW(LL_main,(int)(W*0.9f),Gravity.CENTER);
	    
	    // The gap is 5% of W, e.g. 36 for W 720; it is rewritten on every getView and read back
	    // through getGap.
	    this.gap=(int) (W*0.05f);
	    // Height-to-width ratio of the main layout after ScaleDrawableW has set its params; the
	    // frame then gets full width W and height W times that ratio.
	    float ratio=(float)LL_main.getLayoutParams().height/(float)LL_main.getLayoutParams().width;
	    
	    FrameLayout FL_main=(FrameLayout) rowView.findViewById(R.id.summonlist_FL_main);
	    FL_main.setLayoutParams(new LinearLayout.LayoutParams(W,(int)(W*ratio)));
        
	    // Each row's listener captures its own position, so Touch forwards the tapped index.
	    // setSummonListener must have been called before a touch arrives, since Touch calls the
	    // listener directly.
	    LL_main.setOnTouchListener(new GlobalFunction.OnButtonTouchSize(new Callable<Void>(){

			@Override
			public Void call() throws Exception {		
				return Touch(position);
			}
	    	
	    }));
	    
	    GlobalFunction.ScaleTextView(context.getResources(), TV_endDate, W, H);	  
        
        // Entries whose expiry text contains 2100 keep the label's space but hide it; others show
        // the date after a fixed prefix.
        if(summons.get(position).getExpiryDate().contains("2100"))
        	TV_endDate.setVisibility(View.INVISIBLE);
        else
        {
        	TV_endDate.setVisibility(View.VISIBLE);
        	TV_endDate.setText("End Date: "+summons.get(position).getExpiryDate());
        }
               
	    return rowView;
	}
	
	private Void Touch(int position)
	{
		summonListener.onTouch(this, position);
		return null;
	}
	
	public int getGap()
	{
		return gap;
	}
	
    public interface OnSummonListener
    {
        void onTouch(ArrayAdapter SAA, int position);
    }
    
    public void setSummonListener(OnSummonListener listener) {
        this.summonListener = listener;
    }

}
