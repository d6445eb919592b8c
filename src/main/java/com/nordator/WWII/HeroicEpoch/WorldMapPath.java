/*
 * Holds one map path: an index, two endpoint numbers P1 and P2, a hidden flag, and its coordinates
 * as text. calPathPoints parses that text into the Point_2 list.
 */
package com.nordator.WWII.HeroicEpoch;

import com.nordator.WWII.HeroicEpoch.WorldMapPoint.Point_2;

import java.util.ArrayList;

public class WorldMapPath {
	private int index = 0 ;
	private int P1 = 0;
	private int P2 = 0;
	private ArrayList<Point_2> pathPoints= new ArrayList<Point_2>();
	private String pathText = "";
	private int ishidden= 0;

	WorldMapPath(){
		
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getP1() {
		return P1;
	}

	public void setP1(int p1) {
		P1 = p1;
	}

	public int getP2() {
		return P2;
	}

	public void setP2(int p2) {
		P2 = p2;
	}

	public String getPathText() {
		return pathText;
	}

	public void setPathText(String pathText) {		// Format: x1 y1_x2 y2_x3 y3_...
		this.pathText = pathText;
	}

	public int getIshidden() {
		return ishidden;
	}

	public void setIshidden(int ishidden) {
		this.ishidden = ishidden;
	}

	public ArrayList<Point_2> getPathPoints() {
		// This returns the list itself, so the caller shares it with this object.
		return pathPoints;
	}
	
	public void calPathPoints(){
		// Clearing first makes each call replace the points instead of appending to them.
		pathPoints.clear();
		// "10 20_30 40" yields (10,20) and (30,40). An empty text or a trailing "_" leaves an
		// empty piece, and parseFloat then throws NumberFormatException.
		String[] coordinates = pathText.split("\\_",-1);
		for(int i=0;i<coordinates.length;i++){
			String[] eachPosition = coordinates[i].split("\\ ",-1);
			Point_2 tempPos=new Point_2(Float.parseFloat(eachPosition[0]), Float.parseFloat(eachPosition[1]));
			pathPoints.add(tempPos);
		}
	}

	public void setPathPoints(ArrayList<Point_2> pathPoints) {
		this.pathPoints = pathPoints;
	}
}
