/*
 * Compound LinearLayout that inflates the submenu layout into itself in every constructor. The
 * caller then fills in the card count and sizes the filter, sort and order buttons. The button
 * getters return null until setLayout has run, since only setLayout looks the buttons up.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SubMenu_Card extends LinearLayout {

	private Button btn_Filter;
	private Button dropdown;
	private Button btn_order;

	public SubMenu_Card(Context context) {
		super(context);
		init();	
	}

	public SubMenu_Card(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();	
	}

	public SubMenu_Card(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();		
	}
	
	public SubMenu_Card(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	private void init()
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated with no parent and then added, so the layout root's own layout params are not
		// applied.
		View view = inflater.inflate(R.layout.submenulayout, null);
		addView(view);
		
	}
	
	public void setCardCapacity(Player player) {
		TextView cardcapacity = (TextView) findViewById(R.id.subMenu_TV_CardCapacity);
		// Shows count over maximum, e.g. 52 / 50, and turns red only when the count exceeds the
		// maximum; a count equal to the maximum keeps the other color.
		cardcapacity.setText(player.getCardSize() + " / " + player.MaxCard);
		if (player.getCardSize() > player.MaxCard)
			cardcapacity.setTextColor(Color.RED);
		else cardcapacity.setTextColor(0xffe7a900);
	}
	
	public void setLayout(int width, int height)
	{
		btn_Filter = (Button) findViewById(R.id.subMenu_btn_Filter);
		GlobalFunction.ScaleDrawableW(btn_Filter, width/8, Gravity.CENTER_VERTICAL);
		dropdown = (Button) findViewById(R.id.subMenu_btn_sortBy);
		GlobalFunction.ScaleDrawableW(dropdown, width/6, Gravity.CENTER);
		btn_order = (Button) findViewById(R.id.subMenu_btn_order);
		GlobalFunction.ScaleDrawableW(btn_order, width/25, Gravity.CENTER);
	}
	
	public Button getBtn_Filter()
	{
		return btn_Filter;
	}
	
	public Button getDropdown()
	{
		return dropdown;
	}
	
	public Button getBtn_order()
	{
		return btn_order;
	}
}
