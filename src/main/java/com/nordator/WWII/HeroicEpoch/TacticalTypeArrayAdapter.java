/*
 * Shows one list row per type with its base value, the points added to it and plus/minus buttons,
 * spending from a pool whose current count is the text of the AvPoint view. accPoint counts the
 * points spent and is capped at maxPoint, so the shown count stays maxPoint minus accPoint.
 * Exactly one row is marked selected. Each selection change calls the registered listener and
 * redraws the list, so a listener must be set before any row is tapped.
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

import java.util.ArrayList;

public class TacticalTypeArrayAdapter extends ArrayAdapter<String> {
	/**
	 * Parallel to values; the constructor and updateData always set exactly one entry true.
	 */
	private boolean[] selected;
	private final Context context;
	private ArrayList<String> types;
	private ArrayList<Integer> values;
	/**
	 * Points added per row, kept the same length as values; each entry starts at 0.
	 */
	private ArrayList<Integer> addedValue;
	private TextView AvPoint;
	private int maxPoint, accPoint;
	private final int screenWidth, screenHeight;
	private final String TAG = "SummonArrayAdapter";
	private OnTacticalPointEventListener onTacticalPointEventListener;
	private int mainType = 1;

	public TacticalTypeArrayAdapter(Context context, ArrayList<String> types,
			ArrayList<Integer> values, TextView AvPoint, int screenWidth,
			int screenHeight) {
		super(context, R.layout.tacticaltypelist, types);
		this.context = context;
		this.types = types;
		this.values = values;
		this.AvPoint = AvPoint;
		// The pool size is read from the view's text, so that text must be a plain integer here or
		// parseInt throws.
		this.maxPoint = Integer.parseInt(AvPoint.getText().toString());
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.mainType = 1;
		addedValue = new ArrayList<Integer>();
		selected = new boolean[values.size()];
		for (int i = 0; i < values.size(); i++) {
			addedValue.add(0);
			selected[i] = false;
		}
		// Selects the first row by default, which needs values to be non-empty.
		selected[0] = true;
	}

	/**
	 * Each call inflates a new row, so all three listeners capture this row's position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.tacticaltypelist, parent,
				false);
		GlobalFunction.ScaleAllTextView(context.getResources(),
				(LinearLayout) rowView, screenWidth, screenHeight);
		TextView type = (TextView) rowView.findViewById(R.id.tacticaltype_TV_type);
		type.setText(types.get(position));
		// The background is chosen by name from mainType, for example mainType 2 gives
		// home_card_type_bg2.
		type.setBackgroundResource(GlobalFunction.getResId("home_card_type_bg"
				+ mainType, R.drawable.class));
		GlobalFunction.ScaleDrawableW(type, screenWidth / 3, Gravity.CENTER);
		type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(position);
			}
		});
		LinearLayout LL_SetValue = (LinearLayout) rowView
				.findViewById(R.id.tacticaltype_LL_setValue);
		GlobalFunction.ScaleDrawableW(LL_SetValue, screenWidth / 3, Gravity.CENTER);
		TextView value = (TextView) rowView.findViewById(R.id.tacticaltype_TV_value);
		value.setText(String.valueOf(values.get(position)));
		TextView addvalue = (TextView) rowView
				.findViewById(R.id.tacticaltype_TV_addValue);
		addvalue.setText("+ " + String.valueOf(addedValue.get(position)));
		// The "+ n" label is hidden while nothing has been added to this row.
		if (addedValue.get(position) <= 0) {
			addvalue.setVisibility(View.INVISIBLE);
		} else {
			addvalue.setVisibility(View.VISIBLE);
		}
		Button btn_increase = (Button) rowView
				.findViewById(R.id.tacticaltype_button_increase);
		btn_increase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                addPoint(position);
			}
		});
		Button btn_decrease = (Button) rowView
				.findViewById(R.id.tacticaltype_button_decrease);
		btn_decrease.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int point = Integer.parseInt(AvPoint.getText().toString());
				// A refund is allowed only while this row has points added. It moves one point
				// back into the shown count and selects the row, and setSelected redraws the list.
				if (addedValue.get(position) > 0) {
					accPoint--;
					addedValue.set(position, addedValue.get(position) - 1);
					AvPoint.setText("" + (point + 1));
					setSelected(position);
				}
			}
		});

		LinearLayout selectMask = (LinearLayout) rowView
				.findViewById(R.id.tacticaltype_LL_selectmask);
		GlobalFunction.ScaleDrawableW(selectMask, screenWidth / 3, Gravity.CENTER);
		if (selected[position] == false) {
			selectMask.setVisibility(View.INVISIBLE);
		} else {
			selectMask.setVisibility(View.VISIBLE);
		}

		return rowView;
	}

	public void addPoint(int position){
        int point = Integer.parseInt(AvPoint.getText().toString());
        // Adding stops at the cap: with maxPoint 3, three presses drive accPoint to 3 and the text
        // from 3 to 0, and a fourth press changes nothing but still redraws.
        if (accPoint < maxPoint) {
            accPoint++;
            addedValue.set(position, addedValue.get(position) + 1);
            AvPoint.setText("" + (point - 1));
            setSelected(position);

        }
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// Counts this.types rather than the list passed to the superclass, so the lists swapped in
		// by updateData decide the row count.
		return types.size();
	}

	/**
	 * Returns all added points to the pool and puts the shown count back to maxPoint.
	 */
	public void cleanAddedValue() {
		for (int i = 0; i < addedValue.size(); i++) {
			addedValue.set(i, 0);
		}
		AvPoint.setText("" + maxPoint);
		accPoint = 0;
		notifyDataSetChanged();
	}

	/**
	 * Replaces both lists, clears the added points and selection, and reselects row 0. maxPoint is
	 * kept, so the new values must be non-empty.
	 */
	public void updateData(ArrayList<String> types, ArrayList<Integer> values,
			int mainType) {
		this.mainType = mainType;
		this.values = values;
		this.types = types;
		addedValue.clear();
		selected = new boolean[values.size()];
		for (int i = 0; i < values.size(); i++) {
			addedValue.add(0);
			selected[i] = false;
		}
		selected[0] = true;
		AvPoint.setText("" + maxPoint);
		accPoint = 0;
		notifyDataSetChanged();
	}

	/**
	 * Sets both the cap and the shown count without touching accPoint or addedValue.
	 */
	public void setAvPoint(int point) {
		AvPoint.setText("" + point);
		this.maxPoint = point;
	}

	/**
	 * Enforces single selection, calls the listener, then redraws the list.
	 */
	private void setSelected(int position) {
		for (int i = 0; i < selected.length; i++) {
			if (i == position) {
				selected[i] = true;
			} else {
				selected[i] = false;
			}
		}
		onTypeClick(position);
		notifyDataSetChanged();
	}

	private void onTypeClick(int position) {
		onTacticalPointEventListener.onTypeClick(TacticalTypeArrayAdapter.this,
				position);
	}

	/**
	 * Returns the first selected row, or 0 if none is marked.
	 */
	public int getSelectedPosition() {
		for (int i = 0; i < selected.length; i++) {
			if (selected[i]) {
				return i;
			}
		}
		return 0;
	}

	public static class AddedValueType {
		public int addedvalue, ovalue;
		public String type;

		public AddedValueType(int addedvalue, int ovalue, String type) {
			this.addedvalue = addedvalue;
			this.ovalue = ovalue;
			this.type = type;
		}
	}

	/**
	 * Lists only the rows that received points; ovalue is the row's value before the points were
	 * added.
	 */
	public ArrayList<AddedValueType> getAddedValueTypes() {
		ArrayList<AddedValueType> returnlist = new ArrayList<AddedValueType>();
		for (int i = 0; i < addedValue.size(); i++) {
			if (addedValue.get(i) > 0) {
				returnlist.add(new AddedValueType(addedValue.get(i), values
						.get(i), types.get(i)));
			}
		}
		return returnlist;
	}

	/**
	 * Joins each value plus its added points with "_", for example values 5 and 3 with 1 and 0
	 * added give "6_3"; an empty values list makes substring throw.
	 */
	public String getpenddingString() {
		String returnStr = "";
		for (int i = 0; i < values.size(); i++) {
			returnStr += (values.get(i) + addedValue.get(i)) + "_";
		}
		returnStr = returnStr.substring(0, returnStr.length() - 1);
		return returnStr;
	}

	public interface OnTacticalPointEventListener {
		void onTypeClick(ArrayAdapter adapter, int position);
	}

	public void setOnTacticalPointEventListener(
			OnTacticalPointEventListener onTacticalPointEventListener) {
		this.onTacticalPointEventListener = onTacticalPointEventListener;
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public ArrayList<Integer> getAddedValue() {
		return this.addedValue;
	}
	
	/**
	 * Adds one point to row 0 and selects it, without comparing accPoint to maxPoint; the new
	 * count is written as a plain integer, as plus and minus read it.
	 */
	public void tutorialAddFirstPoint() {
		int point = Integer.parseInt(AvPoint.getText().toString());
        accPoint++;
        addedValue.set(0, addedValue.get(0) + 1);
        AvPoint.setText("" + (point - 1));
        setSelected(0);
	}
}
