/*
 * TextView that, once a stroke color is set, draws its text as an outline in the stroke color with
 * the fill in the saved text color over it. init reads the stroke settings from the StrokeTextView
 * styleable attributes and saves the current text color and shadow values, which onDraw reuses.
 * The setters can change these values afterwards. Drag events are always refused.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.TextView;

public class StrokeTextView extends TextView {

	private Integer strokeColor;
	private float strokeWidth;
	private float strokeMiter;
	private Paint.Join strokeJoin;
	private int restoreColor;
    private int shadowColor;
    private float shadowDX;
    private float shadowDY;
    private float shadowRadius;
    private static final String TAG = "StrokeTextView";


	public void init(AttributeSet attrs){
	if(attrs!=null){
			// Stroke settings are applied only when the color attribute is present; otherwise
			// strokeColor stays null and onDraw does only the plain TextView drawing.
			TypedArray a=getContext().obtainStyledAttributes(attrs,R.styleable.StrokeTextView);

			if(a.hasValue(R.styleable.StrokeTextView_textStrokeColor)){
			float strokeWidth=a.getDimensionPixelSize(R.styleable.StrokeTextView_textStrokeWidth,1);
			int strokeColor=a.getColor(R.styleable.StrokeTextView_textStrokeColor,Color.BLACK);
			float strokeMiter=a.getDimensionPixelSize(R.styleable.StrokeTextView_textStrokeMiter,10);
			Paint.Join strokeJoin=null;
			// An unknown join value leaves strokeJoin null.
			switch (a.getInt(R.styleable.StrokeTextView_textStrokeJoinStyle,0)) {
			case 0:
					strokeJoin=Paint.Join.MITER;
			         break;
			case 1:
					strokeJoin=Paint.Join.BEVEL;
			       break;
			case 2:
			       strokeJoin=Paint.Join.ROUND;
			        break;
			}
			setStroke(strokeWidth, strokeColor, strokeJoin, strokeMiter);
		 }
			
			// save default color and shadow values
			restoreColor = getCurrentTextColor();
            // These and restoreColor are captured only when attrs is non-null, so a view built
            // with the one-argument constructor keeps zero for them.
            shadowColor = getShadowColor();
            shadowDX = getShadowDx();
            shadowDY = getShadowDy();
            shadowRadius = getShadowRadius();
		}
	}

	public StrokeTextView(Context context){
			super(context);
			init(null);
	}

	public StrokeTextView(Context context,AttributeSet attrs){
			super(context, attrs);
			init(attrs);
	}

	public StrokeTextView(Context context,AttributeSet attrs,int defStyle){
			super(context, attrs, defStyle);
			init(attrs);
	}

	public void setStrokeWidth( float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setStrokeColor(int color) {
		this.strokeColor = color;
	}

	public void setStroke(  float strokeWidth, int strokeColor,
			Paint.Join strokeJoin, float strokeMiter) {
		this.strokeWidth = strokeWidth;
		this.strokeColor = strokeColor;
		this.strokeJoin = strokeJoin;
		this.strokeMiter = strokeMiter;
	}

	public void setStrokeTextColor(int color){
			this.restoreColor=color;
	}

	@Override
	public void onDraw( Canvas canvas) {
			// After the first stroked frame the paint still holds the stroke style, width and text
			// color set at the end of this method, so this call draws the outline beneath the fill
			// drawn next.
			super.onDraw(canvas);
			if (strokeColor != null) {
					TextPaint paint = getPaint();
					// draw fill
					paint.setStyle(Paint.Style.FILL);
					setTextColor(restoreColor);
					super.onDraw(canvas);
					// prepare stroke paint
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeJoin(Paint.Join.ROUND);
					paint.setStrokeMiter(strokeMiter);
					setTextColor(strokeColor);
					paint.setStrokeWidth(strokeWidth);
					// set shadow layer
					paint.setAntiAlias(true);
			        paint.setShadowLayer(shadowRadius, shadowDX, shadowDY,
			                shadowColor);
			    }
	}

	
	@Override
	public boolean onDragEvent( DragEvent event) {
			return false;
	}

	
}
