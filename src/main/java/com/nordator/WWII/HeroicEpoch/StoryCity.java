/*
 * Holds one map location and its bitmaps. The constructor keeps the Context and screen width scale
 * that setCity later needs. setCity uses them to decode the image, scaled to size.right by
 * size.bottom. It also builds a label box of 80 by 15 times that scale, e.g. 160 by 30 at scale 2.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public class StoryCity
{
	protected Bitmap label;
	protected Bitmap img;
	protected Rect size;
	protected Point coordinate;
	protected Point position;
	protected String name;
	protected String description;
	protected int mapID;
	public ArrayList<Mission> missions = new ArrayList<Mission>();
	
	private Context context;
	private float scale;
	
	public StoryCity(Context context, float screenScaleW)
	{
		this.context = context;
		this.scale = screenScaleW;
				
	}
	
	public void setCity(int resID, Rect size, String name, String description, Point coordinate)
	{
		img = BitmapFactory.decodeResource(context.getResources(),resID);
		img = Bitmap.createScaledBitmap(img, size.right, size.bottom, false);
		
		label = BitmapFactory.decodeResource(context.getResources(), R.drawable.map_txt_box1);
		label = Bitmap.createScaledBitmap(label, (int)(80*scale), (int)(15*scale), false);
		
		this.size = size;
		this.name = name;
		this.description = description;		
		this.coordinate = coordinate;
		
		// A separate Point, so moving position later leaves coordinate as it was set.
		position = new Point(coordinate.x,coordinate.y);		
	}		
}
