/*
 * Builds a header bar by inflating the back_menu layout into this LinearLayout, with a back button
 * and a title area sized from the screen width. Every constructor stores the context and runs
 * init. setTitle, getBackButton and the animation methods rely on the views and animations that
 * init creates. The open and close methods slide the title and the button in opposite directions.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

public class BackMenuLayout extends LinearLayout {
	private Context context;
	private View view;
	private Button backButton;
	private TextView titleView;
	private LinearLayout backmenu_LL_title;
	
	/**
	 * Screen size in pixels, read once in init; every size set below derives from W.
	 */
	private int W  ;
	private int H ;

	private Animation slide_to_right;
	private Animation slide_to_left;
	private Animation slide_from_right;
	private Animation slide_from_left;
	
	public BackMenuLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// Must be assigned before init, which reads display metrics through this field.
		this.context = context;
		init();
	}
	public BackMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public BackMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public BackMenuLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		
		W = context.getResources().getDisplayMetrics().widthPixels; 
		H = context.getResources().getDisplayMetrics().heightPixels; 
		

		// Inflating with a null root drops the XML root's layout params, so they are set
		// explicitly before the view is added.
		view = LayoutInflater.from(getContext()).inflate(R.layout.back_menu, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);

		addView(view);
			
		titleView = (TextView) view.findViewById(R.id.backmenu_TV_name);
		
		backButton = (Button) view.findViewById(R.id.backmenu_btn_Back);
		// Target width is 15% of the screen, e.g. 162 px on a 1080 px wide screen.
		GlobalFunction.ScaleDrawableW(backButton, (int)(W*0.15f));
		// The cast holds only while the button's parent in back_menu is a LinearLayout; otherwise
		// it throws ClassCastException.
		LinearLayout.LayoutParams btn_para = (LinearLayout.LayoutParams) backButton.getLayoutParams();
		btn_para.gravity = Gravity.CENTER;
		
		// Read after the scaling call, so the title follows the scaled button: a 100 px tall
		// button gives an 82 px title and a 41 px top spacer.
		int title_height = (int)(backButton.getLayoutParams().height*0.82f);
		backmenu_LL_title = (LinearLayout) view.findViewById(R.id.backmenu_LL_title);
		GlobalFunction.ScaleDrawableH(backmenu_LL_title,title_height);
		Space space = (Space) view.findViewById(R.id.backmenu_S_topspacing);	
		space.setLayoutParams(new LinearLayout.LayoutParams(W,(int)(title_height*0.5f)));
		
		slide_to_right = AnimationUtils.loadAnimation(context, R.anim.slide_to_right);
		slide_to_left = AnimationUtils.loadAnimation(context, R.anim.slide_to_left);
		slide_from_right = AnimationUtils.loadAnimation(context, R.anim.slide_from_right);
		slide_from_left = AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
	
	}
	
	public void setTitle(String title){
		titleView.setText(title);
	}	
	
	public Button getBackButton(){
		return backButton;
	}
	
	public void startOpenAnimation(){
		backmenu_LL_title.startAnimation(slide_from_left);
		backButton.startAnimation(slide_from_right);
		
	}
	public void startCloseAnimation(){
		backmenu_LL_title.startAnimation(slide_to_left);
		backButton.startAnimation(slide_to_right);
	}
	
	/**
	 * Returns slide_to_left's duration only, so changing the other three animations does not
	 * change this value.
	 */
	public long getAnimDuration(){
		return slide_to_left.getDuration();
	}
	

}
