/*
 * Provides static 2D vector helpers on Android Point and PointF: the angle and distance between
 * points, vector length, unit vectors, the vector from one point to another, and the average
 * direction of several vectors. The helpers build on each other: getLength measures the distance
 * to the origin, getUnitVector divides by getLength, and getMeanVector averages the results of
 * getUnitVector. As a result, a zero vector anywhere in that chain produces NaN components.
 */
package com.nordator.WWII.HeroicEpoch;

import android.graphics.Point;
import android.graphics.PointF;

import java.util.ArrayList;

public class GlobalMathFunction {
	private static final String TAG = "GlobalMathFunction";
	public static float getAngle (Point point1, Point point2) {
		// Gives the direction from point2 to point1 in degrees. atan2 returns values from -180 to
		// 180, so negative results have 360 added to land in 0 to 360. Example: point1 (0,-1) and
		// point2 (0,0) give -90, which is returned as 270.
		float angle = (float) Math.toDegrees(Math.atan2(point1.y - point2.y, point1.x - point2.x));

		if(angle < 0){
			angle += 360;
		}
		return angle;
	}

	public static float getDistance(Point point1, Point point2) {
		// The squares are computed in int arithmetic before the square root, so coordinate
		// differences above about 46340 overflow.
		return (float)Math.sqrt( (point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
	}
	public static float getDistance(PointF point1, PointF point2) {
		return (float)Math.sqrt( (point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y));
	}

	public static float getLength(Point point) {
		return getDistance(point, new Point(0,0));
	}
	public static float getLength(PointF vector) {
		return getDistance(vector, new PointF(0,0));
	}

	public static PointF getUnitVector(PointF vector) {
		float length = getLength(vector);
		// A zero-length vector leads to 0 divided by 0, which gives NaN in both components.
		return new PointF(vector.x/length, vector.y/length);
	}

	public static PointF getVector(Point from, Point to) {
		return new PointF(to.x - from.x, to.y - from.y);
	}

	/**
	 * Averages unit vectors rather than the raw vectors, so each input counts only by its
	 * direction. Example: (2,0) and (0,3) become (1,0) and (0,1), which average to (0.5,0.5). An
	 * empty input returns NaN components.
	 */
	public static PointF getMeanVector(PointF...vector) {
		PointF tmp;
		float x = 0, y = 0;
		for(int i=0; i<vector.length; i++) {
			tmp = getUnitVector(vector[i]);
			x += tmp.x;
			y += tmp.y;
		}
		return new PointF(x/vector.length, y/vector.length);
	}
	public static PointF getMeanVector(ArrayList<PointF> vector) {
		PointF tmp;
		float x = 0, y = 0;
		for(int i=0; i<vector.size(); i++) {
			tmp = getUnitVector(vector.get(i));
			x += tmp.x;
			y += tmp.y;
		}
		return new PointF(x/vector.size(), y/vector.size());
	}



	/**
	 * Returns the negated square, so the result is never positive. Example: 3 gives -9.
	 */
	public static float curveFunction (float sX) {
		return -sX*sX;
	}
}
