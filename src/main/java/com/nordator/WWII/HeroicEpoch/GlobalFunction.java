/*
 * Static helpers that the screens and the game model share: resource lookups by name and random
 * numbers.
 */
package com.nordator.WWII.HeroicEpoch;

import android.graphics.Bitmap;

import java.util.Random;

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

	/**
	 * A copy of src scaled to fit in a size by size square, keeping its aspect ratio; filter asks
	 * for bilinear filtering.
	 */
	public static Bitmap scaleDownBitmap(Bitmap src, int size, boolean filter) {
		float ratio = Math.min((float) size / src.getWidth(), (float) size / src.getHeight());
		return Bitmap.createScaledBitmap(src, Math.round(ratio * src.getWidth()), Math.round(ratio * src.getHeight()), filter);
	}
}
