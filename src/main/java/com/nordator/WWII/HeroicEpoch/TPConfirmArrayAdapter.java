/*
 * Read-only list adapter over AddedValueType entries. Each row shows the type name on a background
 * picked by mainType, the original value and the added value. The adjust buttons and selection
 * mask are hidden. It reuses the tacticaltypelist row layout and scales everything from the W and
 * H passed in.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordator.WWII.HeroicEpoch.TacticalTypeArrayAdapter.AddedValueType;

import java.util.ArrayList;

public class TPConfirmArrayAdapter extends ArrayAdapter<AddedValueType>{
		private ArrayList<AddedValueType> list;
		private int mainType;
		private final Context context;
		private final int W,H;
		
		private final String TAG="TPConfirmArrayAdapter";
		public TPConfirmArrayAdapter(Context context, ArrayList<AddedValueType> list,int mainType,int W,int H) {
			super(context, R.layout.tacticaltypelist, list);
			this.context = context;
			this.list = list;		
			this.mainType=mainType;
			this.W=W;
			this.H=H;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // A new row is inflated on every call; convertView is not reused.
		    LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.tacticaltypelist, parent, false);
        		   
		    // All text in the row is scaled first, before the type label and value box are given
		    // widths of one third of W.
		    GlobalFunction.ScaleAllTextView(context.getResources(), rowView, W, H);
		    
		    TextView TV_type=(TextView) rowView.findViewById(R.id.tacticaltype_TV_type);
	        TV_type.setText(list.get(position).type);
		    // Looks up the drawable named home_card_type_bg followed by mainType, e.g.
		    // home_card_type_bg2 for mainType 2.
		    TV_type.setBackgroundResource(GlobalFunction.getResId("home_card_type_bg"+mainType, R.drawable.class));
		    GlobalFunction.ScaleDrawableW(TV_type, W/3,Gravity.CENTER);
		    
		    LinearLayout LL_setValue=(LinearLayout) rowView.findViewById(R.id.tacticaltype_LL_setValue);
		    GlobalFunction.ScaleDrawableW(LL_setValue, W/3,Gravity.CENTER);
		    LL_setValue.setBackgroundResource(R.drawable.tactical_valuebox_nobtn);
		    
		    TextView TV_value=(TextView) rowView.findViewById(R.id.tacticaltype_TV_value);
		    // Concatenating with an empty string makes the value a String, so setText never treats
		    // it as a resource ID.
		    TV_value.setText(""+list.get(position).ovalue);		    	
		    
		    TextView TV_addValue=(TextView) rowView.findViewById(R.id.tacticaltype_TV_addValue);
		    TV_addValue.setText("+ "+list.get(position).addedvalue);
		    
		    // read-only row: hide the value buttons and the selection mask
		    ((Button) rowView.findViewById(R.id.tacticaltype_button_increase)).setVisibility(View.INVISIBLE);
		    ((Button) rowView.findViewById(R.id.tacticaltype_button_decrease)).setVisibility(View.INVISIBLE);
		    ((LinearLayout) rowView.findViewById(R.id.tacticaltype_LL_selectmask)).setVisibility(View.INVISIBLE);
		    
		    return rowView;
		}		
		
		
}
