/*
 * Defines a custom View that holds a Player and a set of example attributes (a string, a color, a
 * dimension and a drawable), each with a getter and a setter. Every constructor runs init. init
 * creates an anti-aliased, left-aligned TextPaint and stores the bottom value of that paint's font
 * metrics in mTextHeight. The string, color and dimension setters store their value and then redo
 * that measurement, while the drawable setter only stores its value. onDraw works out the content
 * width and height inside the padding.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class GameView extends View {
	private String mExampleString;
	/**
	 * Only two constructors set this: the Context-only one, which creates a new Player, and the
	 * Player one. The AttributeSet constructors leave it null.
	 */
	private Player player;
	private int mExampleColor = Color.RED;
	private float mExampleDimension = 0;
	private Drawable mExampleDrawable;

	private TextPaint mTextPaint;
	private float mTextWidth;
	/**
	 * Holds the bottom value of the paint's font metrics, which is the distance below the
	 * baseline. invalidateTextPaintAndMeasurements refreshes it.
	 */
	private float mTextHeight;

	/**
	 * Creates its own Player before init runs, so a view built in code with this constructor
	 * always has a non-null player.
	 */
	public GameView(Context context) {
		super(context);
		player = new Player();
		init(null, 0);
	}

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Lets the caller share an existing Player instead of creating a new one.
	 */
	public GameView(Context context, Player player) {
		super(context);
		this.player = player;
		init(null, 0);
	}

	/**
	 * Every constructor ends up here. The paint must be created before
	 * invalidateTextPaintAndMeasurements runs, because that method reads mTextPaint.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		getContext().obtainStyledAttributes(attrs, R.styleable.GameView, defStyle, 0).recycle();

		// Set up a default TextPaint object
		mTextPaint = new TextPaint();
		// Anti-aliasing smooths the edges of glyphs drawn with this paint.
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);

		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Reads the metrics of the current paint, so it depends on init having created mTextPaint
	 * first.
	 */
	private void invalidateTextPaintAndMeasurements() {
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		mTextHeight = fontMetrics.bottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		// Example: a view 400 pixels wide with 16 pixels of padding on each side gives a
		// contentWidth of 368.
		int contentWidth = getWidth() - paddingLeft - paddingRight;
		int contentHeight = getHeight() - paddingTop - paddingBottom;
	}

	/**
	 * Gets the example string attribute value.
	 *
	 * @return The example string attribute value.
	 */
	public String getExampleString() {
		return mExampleString;
	}

	/**
	 * Sets the view's example string attribute value.
	 *
	 * @param exampleString The example string attribute value to use.
	 */
	public void setExampleString(String exampleString) {
		mExampleString = exampleString;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the example color attribute value.
	 *
	 * @return The example color attribute value.
	 */
	public int getExampleColor() {
		return mExampleColor;
	}

	/**
	 * Sets the view's example color attribute value.
	 *
	 * @param exampleColor The example color attribute value to use.
	 */
	public void setExampleColor(int exampleColor) {
		mExampleColor = exampleColor;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the example dimension attribute value.
	 *
	 * @return The example dimension attribute value.
	 */
	public float getExampleDimension() {
		return mExampleDimension;
	}

	/**
	 * Sets the view's example dimension attribute value.
	 *
	 * @param exampleDimension The example dimension attribute value to use.
	 */
	public void setExampleDimension(float exampleDimension) {
		mExampleDimension = exampleDimension;
		invalidateTextPaintAndMeasurements();
	}

	/**
	 * Gets the example drawable attribute value.
	 *
	 * @return The example drawable attribute value.
	 */
	public Drawable getExampleDrawable() {
		return mExampleDrawable;
	}

	/**
	 * Sets the view's example drawable attribute value.
	 *
	 * @param exampleDrawable The example drawable attribute value to use.
	 */
	public void setExampleDrawable(Drawable exampleDrawable) {
		// Unlike the other setters, this one does not redo the text measurement. It only stores
		// the drawable.
		mExampleDrawable = exampleDrawable;
	}
}
