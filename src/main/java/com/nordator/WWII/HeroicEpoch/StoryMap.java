/*
 * Loads a large map image as a 3 by 3 grid of tiles. setMap first reads only the image bounds,
 * then opens a BitmapRegionDecoder on the same resource. splitBitmap uses it to decode each region
 * and scale it to one third of the requested size. img becomes a rescaled copy of the bottom-right
 * tile, and tiles are read back through getTile. position and movingPosition are set even if the
 * decoder could not be created, in which case mapTiles stays all null.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class StoryMap
{
	public Bitmap img;
	public Bitmap label;
	public Rect size;
	public Point position;
	boolean isMoving = false;
	public Point movingPosition;
	
	
	public final int TILESIZE = 3;
	public Bitmap[][] mapTiles;
	
	private Context context;
	private float scale;
	
	
	public StoryMap(Context context, float screenScaleW)
	{
		this.context = context;
		mapTiles = new Bitmap[TILESIZE][TILESIZE];
	}

	
	public void setMap(int resID, Rect size, int x, int y)
	{				
		this.size = size;	
		
		// Read bitmap bounds only
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Fills outWidth and outHeight without allocating pixels; splitBitmap divides these by
		// TILESIZE.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resID, options);

		InputStream isBm = context.getResources().openRawResource(resID);
		BitmapRegionDecoder decoder = null;
		
		try
		{	decoder = BitmapRegionDecoder.newInstance(isBm, false);	}
		catch (IOException e) 
		{
			e.printStackTrace();
			decoder = null;
		}// Using BitmapRegionDecoder for split map
		
		if(decoder != null)
		{
			splitBitmap(decoder, options);			// Split map to tiles 
			img = mapTiles[2][2];
			
			img = Bitmap.createScaledBitmap(img, size.right/TILESIZE, size.bottom/TILESIZE, false);					
		}
		
		this.position = new Point(x,y);
		this.movingPosition = new Point(0,0);		
		
	}		
	
	// x is the tile column, y the tile row
	public Bitmap getTile(int x, int y)
	{
		return mapTiles[x][y];
	}
	
	public void release()
	{		
		img.recycle();
		label.recycle();
		img=null;
		label=null;
	}
	
	private void splitBitmap(BitmapRegionDecoder decoder, BitmapFactory.Options options)
	{		
		// Integer division drops the remainder, e.g. a 1000 pixel wide image gives 333 pixel tiles
		// and its last pixel column is never decoded.
		int tileWidth = options.outWidth / TILESIZE;
		int tileHeight = options.outHeight / TILESIZE;

		for(int x=0; x<TILESIZE; x++)
		{ 
			for(int y=0; y<TILESIZE; y++)
			{
				// mark coordinate for tile
				int left = x * tileWidth;
				int top = y * tileHeight;
				int right = left + tileWidth;
				int bottom = top + tileHeight;
				Bitmap tempBM = decoder.decodeRegion(new Rect(left,top,right,bottom), options);
				mapTiles[x][y] = Bitmap.createScaledBitmap(tempBM,size.right/TILESIZE,size.bottom/TILESIZE, false);						
			}
		}
	}
}
