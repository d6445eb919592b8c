/*
 * Static helpers that the screens and the game model share: resource lookups by name, random
 * numbers, sizing views from their backgrounds, text scaling, and the button touch listener.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.concurrent.Callable;

public class GlobalFunction {
	private static final Random random = new Random();

	/**
	 * The value of the static int field called name in an R class such as R.drawable.class, or -1
	 * when there is no such field.
	 */
	public static int getResId(String name, Class<?> c) {
		try {
			return c.getField(name).getInt(null);
		} catch (Exception e) {
			return -1;
		}
	}

	/** A uniform random int from min to max, both included. */
	public static int RndInt(int max, int min) {
		return min + random.nextInt(max - min + 1);
	}

	/** The drawable called name, or 0 when there is none. */
	public static int getResourceID(Context c, String name) {
		return c.getResources().getIdentifier(name, "drawable", c.getPackageName());
	}

	/** The drawable resId decoded at 1 / inSampleSize of its width and height. */
	public static BitmapDrawable SampleResourceBitmap(Resources r, int resId, int inSampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return new BitmapDrawable(r, BitmapFactory.decodeResource(r, resId, options));
	}

	/**
	 * Sets the view's width, and its height from its background's aspect ratio: a 200 by 100
	 * background at width 50 gives 50 by 25. Without a background the view is made square. The
	 * view keeps its LayoutParams' class; a view without any gets LinearLayout ones.
	 */
	public static void ScaleDrawableW(View v, int width) {
		setSize(v, width, width * backgroundHeight(v) / backgroundWidth(v));
	}

	/** As ScaleDrawableW, with the height given and the width following it. */
	public static void ScaleDrawableH(View v, int height) {
		setSize(v, height * backgroundWidth(v) / backgroundHeight(v), height);
	}

	/** As ScaleDrawableW, with new FrameLayout LayoutParams. */
	public static void ScaleDrawableWFrameLayout(View v, int width) {
		v.setLayoutParams(new FrameLayout.LayoutParams(width, width * backgroundHeight(v) / backgroundWidth(v)));
	}

	private static void setSize(View v, int width, int height) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params == null)
			params = new LinearLayout.LayoutParams(width, height);
		params.width = width;
		params.height = height;
		v.setLayoutParams(params);
	}

	private static int backgroundWidth(View v) {
		Drawable bg = v.getBackground();
		return bg != null && bg.getIntrinsicWidth() > 0 && bg.getIntrinsicHeight() > 0 ? bg.getIntrinsicWidth() : 1;
	}

	private static int backgroundHeight(View v) {
		Drawable bg = v.getBackground();
		return bg != null && bg.getIntrinsicWidth() > 0 && bg.getIntrinsicHeight() > 0 ? bg.getIntrinsicHeight() : 1;
	}

	/**
	 * Replaces a bitmap background larger than w by h with a copy scaled down to fit in w by h,
	 * keeping its aspect ratio; the view's LayoutParams stay as they are.
	 */
	public static void scaleViewBackgroundScreenSize(Resources r, View v, int w, int h) {
		if (!(v.getBackground() instanceof BitmapDrawable))
			return;
		Bitmap bg = ((BitmapDrawable) v.getBackground()).getBitmap();
		float f = Math.min((float) w / bg.getWidth(), (float) h / bg.getHeight());
		if (f < 1)
			v.setBackground(new BitmapDrawable(r, Bitmap.createScaledBitmap(bg,
					Math.max(1, (int) (bg.getWidth() * f)), Math.max(1, (int) (bg.getHeight() * f)), true)));
	}

	/** The width, in pixels, for which layouts give their text sizes. */
	public static final int REFERENCE_W = 1080;

	/**
	 * Layouts give text sizes in sp for a reference width of REFERENCE_W. This sets every
	 * TextView under root, buttons included, to its size for the width W, in pixels: 40 sp
	 * becomes 20 px at W = 540, whatever the screen density.
	 */
	public static void ScaleAllTextView(Resources r, ViewGroup root, int W, int H) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof ViewGroup)
				ScaleAllTextView(r, (ViewGroup) v, W, H);
			else if (v instanceof TextView) {
				TextView t = (TextView) v;
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() / r.getDisplayMetrics().scaledDensity * W / REFERENCE_W);
			}
		}
	}

	// --------- OnButton --------- //
	public static class OnButtonTouch implements View.OnTouchListener {
		/**
		 * f runs only on a release inside the button; the two image IDs are the normal and pressed
		 * backgrounds.
		 */
		Callable<Void> f;
		int button_img;
		int button_touch_img;

		OnButtonTouch(int button, int touch, Callable<Void> function) {
			f = function;
			button_img = button;
			button_touch_img = touch;
		}

		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(button_touch_img);
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(button_img);
				// Run the callback only if the touch was released inside the button
				Rect rect = new Rect();
				// getDrawingRect gives the view's bounds from its own origin, and offsetting them
				// by the on-screen location puts them in the same screen coordinates as getRawX
				// and getRawY. A 200 by 80 button at (100, 400) gives (100, 400, 300, 480), so a
				// release at (250, 470) fires and one at (320, 470) does not.
				int[] location = new int[2];
				v.getDrawingRect(rect);
				v.getLocationOnScreen(location);
				rect.offset(location[0], location[1]);
				if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
					try {
						f.call();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Any other action, such as a move or a cancel, restores the normal image, so the
			// pressed look lasts only until the finger moves.
			default:
				v.setBackgroundResource(button_img);
				break;
			}
			// Consuming every event, ACTION_DOWN included, is what lets the view receive the later
			// ACTION_UP.
			return true;
		}
	}

	/**
	 * A copy of src scaled to fit in a size by size square, keeping its aspect ratio; filter asks
	 * for bilinear filtering.
	 */
	public static Bitmap scaleDownBitmap(Bitmap src, int size, boolean filter) {
		float ratio = Math.min((float) size / src.getWidth(), (float) size / src.getHeight());
		return Bitmap.createScaledBitmap(src, Math.round(ratio * src.getWidth()), Math.round(ratio * src.getHeight()), filter);
	}
}
