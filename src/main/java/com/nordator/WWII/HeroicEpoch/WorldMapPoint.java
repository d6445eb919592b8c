/*
 * Holds one map location: an index, a center and a region outline kept both as encoded text and as
 * a parsed point list. calRegion turns the text into the list, and isInside tests a coordinate
 * against a circle around the center.
 */
package com.nordator.WWII.HeroicEpoch;

import java.util.ArrayList;

public class WorldMapPoint {

	private String regionText;
	private int index = 0;
	private float x = 0;
	private float y = 0;
	private ArrayList<Point_2> region = new ArrayList<Point_2>();

	public String getRegionText() {
		return regionText;
	}

	public void setRegionText(String regionText) {
		this.regionText = regionText;
	}

	WorldMapPoint() {

	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public ArrayList<Point_2> getRegion() {
		return region;
	}

	/**
	 * Clears the list first so repeated calls do not pile up points. It then splits the text on
	 * '_' into pairs and each pair on a space into x and y, so "1.5 2_3 4" gives (1.5,2) and
	 * (3,4). The -1 limit keeps trailing empty pieces, so a trailing '_' or a pair without a space
	 * makes parsing throw.
	 */
	public void calRegion() {
		region.clear();
		String[] points = regionText.split("\\_", -1);
		Point_2 p = null;

		for (int i = 0; i < points.length; i++) {
			String[] coord = points[i].split("\\ ", -1);
			p = new Point_2(Float.parseFloat(coord[0]),
					Float.parseFloat(coord[1]));

			region.add(p);

		}

	}

	public void setRegion(ArrayList<Point_2> region) {
		this.region = region;
	}

	// Point class
	public static class Point_2 {
		float x = 0, y = 0;

		Point_2() {
			x = 0;
			y = 0;
		}

		Point_2(float xp, float yp) {
			x = xp;
			y = yp;
		}

	}

	/**
	 * r2 is compared with the squared distance, so it is a squared radius, and the test is strict.
	 * With center (0,0), r2 25 and point (3,4), the squared distance is 25, which is not less, so
	 * the result is false.
	 */
	public boolean isInside(int r2, float xp, float yp) {
		if ((xp - x) * (xp - x) + (yp - y) * (yp - y) < r2)
			return true;
		else
			return false;

	}

}
