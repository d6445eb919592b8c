/*
 * Static helpers that the screens and the game model share: resource lookups by name, random
 * numbers, sizing views from their backgrounds, text scaling, and the button touch listener.
 */
package com.nordator.WWII.HeroicEpoch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

	/**
	 * As ScaleDrawableW, with the layout gravity set too, in the LayoutParams of the view's parent
	 * type (FrameLayout or LinearLayout).
	 */
	public static void ScaleDrawableW(View v, int width, int gravity) {
		ScaleDrawableW(v, width);
		ViewGroup.LayoutParams params = v.getLayoutParams();
		if (params instanceof FrameLayout.LayoutParams)
			((FrameLayout.LayoutParams) params).gravity = gravity;
		else if (params instanceof LinearLayout.LayoutParams)
			((LinearLayout.LayoutParams) params).gravity = gravity;
	}

	/** As ScaleDrawableW, with the height given and the width following it. */
	public static void ScaleDrawableH(View v, int height) {
		setSize(v, height * backgroundWidth(v) / backgroundHeight(v), height);
	}

	/** As ScaleDrawableW, with new FrameLayout LayoutParams. */
	public static void ScaleDrawableWFrameLayout(View v, int width) {
		v.setLayoutParams(new FrameLayout.LayoutParams(width, width * backgroundHeight(v) / backgroundWidth(v)));
	}

	/** As ScaleDrawableW, with new RelativeLayout LayoutParams. */
	public static void ScaleDrawableWRelativeLayout(View v, int width) {
		v.setLayoutParams(new RelativeLayout.LayoutParams(width, width * backgroundHeight(v) / backgroundWidth(v)));
	}

	/** As ScaleDrawableH, with new RelativeLayout LayoutParams. */
	public static void ScaleDrawableHRelativeLayout(View v, int height) {
		v.setLayoutParams(new RelativeLayout.LayoutParams(height * backgroundWidth(v) / backgroundHeight(v), height));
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

	/** As ScaleAllTextView, for one view: a TextView, or every TextView under a ViewGroup. */
	public static void ScaleTextView(Resources r, View v, int W, int H) {
		if (v instanceof ViewGroup)
			ScaleAllTextView(r, (ViewGroup) v, W, H);
		else if (v instanceof TextView)
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) v).getTextSize() / r.getDisplayMetrics().scaledDensity * W / REFERENCE_W);
	}

	/** Multiplies the text size of every TextView under root by factor. */
	public static void ScaleDownAllTextViewBy(Resources r, ViewGroup root, float factor) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			if (v instanceof ViewGroup)
				ScaleDownAllTextViewBy(r, (ViewGroup) v, factor);
			else if (v instanceof TextView)
				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) v).getTextSize() * factor);
		}
	}

	/**
	 * What is left of src after cutting the given fractions of its width and height off each side:
	 * (0, 0, 0.5, 0) keeps the left half. At least one pixel is kept, so that a ratio of 0 works.
	 */
	public static Bitmap getChoppedBitmap(Bitmap src, float left, float top, float right, float bottom) {
		int x = (int) (src.getWidth() * left), y = (int) (src.getHeight() * top);
		int w = Math.max(1, src.getWidth() - x - (int) (src.getWidth() * right));
		int h = Math.max(1, src.getHeight() - y - (int) (src.getHeight() * bottom));
		return Bitmap.createBitmap(src, Math.min(x, src.getWidth() - 1), Math.min(y, src.getHeight() - 1), w, h);
	}

	/**
	 * src cropped to the box around its pixels that are not fully transparent, widened by margin
	 * pixels on each side (a negative margin narrows it), within the bitmap.
	 */
	public static Bitmap CropBitmapTransparency(Bitmap src, int margin) {
		int left = src.getWidth(), top = src.getHeight(), right = -1, bottom = -1;
		for (int y = 0; y < src.getHeight(); y++)
			for (int x = 0; x < src.getWidth(); x++)
				if ((src.getPixel(x, y) >>> 24) != 0) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
		if (right < 0)
			return src;
		left = Math.max(0, left - margin);
		top = Math.max(0, top - margin);
		right = Math.min(src.getWidth() - 1, right + margin);
		bottom = Math.min(src.getHeight() - 1, bottom + margin);
		if (right < left || bottom < top)
			return src;
		return Bitmap.createBitmap(src, left, top, right - left + 1, bottom - top + 1);
	}

	/** Blinks v without end, fading out and in over duration ms; clearAnimation stops it. */
	public static void blinking(View v, int duration) {
		Animation blink = new AlphaAnimation(1, 0);
		blink.setDuration(duration);
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(Animation.INFINITE);
		v.startAnimation(blink);
	}

	/** As blinking. */
	public static void blinkview(View v, int duration) {
		blinking(v, duration);
	}

	/** Counts the text of tv from from to to, as whole numbers, over duration ms. */
	public static void countAnim2(final TextView tv, int from, int to, int duration) {
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				tv.setText("" + animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/** Counts the text of tv from from to to over duration ms, as a percentage with two decimals. */
	public static void countAnimFloat(final TextView tv, float from, float to, int duration) {
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				tv.setText((float) Math.round((Float) animation.getAnimatedValue() * 100f) / 100f + "%");
			}
		});
		animator.start();
	}

	/** Fills bar, from its left edge, from the fraction from to the fraction to over duration ms. */
	public static void animateBar(View bar, float from, float to, int duration) {
		animateBar(bar, from, to, duration, 0, null);
	}

	/** As animateBar, then runs onEnd, when it is not null; levels is the caller's level count. */
	public static void animateBar(final View bar, float from, float to, int duration, int levels, final Runnable onEnd) {
		bar.setPivotX(0);
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				bar.setScaleX((Float) animation.getAnimatedValue());
			}
		});
		if (onEnd != null)
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					onEnd.run();
				}
			});
		animator.start();
	}

	/**
	 * Fills bar from empty to full once for each of the remaining levels, duration ms each, then
	 * from empty to the fraction to.
	 */
	public static void recurriveAnimateBar(final View bar, final float from, final float to, final int duration, final int remaining) {
		if (remaining <= 0) {
			animateBar(bar, 0, to, duration);
			return;
		}
		animateBar(bar, 0, 1, duration, remaining, new Runnable() {
			@Override
			public void run() {
				recurriveAnimateBar(bar, from, to, duration, remaining - 1);
			}
		});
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
				callIfInside(v, event, f);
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

		static void callIfInside(View v, MotionEvent event, Callable<Void> f) {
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
		}
	}

	/**
	 * Shrinks the view while it is pressed and runs f on a release inside it, as OnButtonTouch
	 * does with its images.
	 */
	public static class OnButtonTouchSize implements View.OnTouchListener {
		Callable<Void> f;

		OnButtonTouchSize(Callable<Void> function) {
			f = function;
		}

		public boolean onTouch(View v, MotionEvent event) {
			boolean down = event.getAction() == MotionEvent.ACTION_DOWN;
			v.setScaleX(down ? 0.9f : 1f);
			v.setScaleY(down ? 0.9f : 1f);
			if (event.getAction() == MotionEvent.ACTION_UP)
				OnButtonTouch.callIfInside(v, event, f);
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
