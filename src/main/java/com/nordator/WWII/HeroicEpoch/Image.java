/*
 * Holds one stored image: its row ID, its name and its decoded Bitmap. releaseImg drops this
 * object's reference to the Bitmap.
 */
package com.nordator.WWII.HeroicEpoch;

import android.graphics.Bitmap;

public class Image {
	private int ID;  
	private String ImageName;  
	private Bitmap img;  
	 
	public int getID() {  
	  return ID;  
	}  
	 
	public void setID(int id) {  
	  ID = id;  
	}  
	 
	public String getImageName() {  
	  return ImageName;  
	}  
	 
	public void setImageName(String imgname) {  
	  ImageName = imgname;  
	}
	
	public Bitmap getImg() {
		  return img;  
		}

	public void setImg(Bitmap newimg) {  
		img = newimg;  
	}
	
	public void releaseImg() {
		img = null;
	}
}
