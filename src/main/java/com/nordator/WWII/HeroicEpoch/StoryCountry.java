/*
 * A country is a StoryCity that also owns a list of cities. It reuses setCity for its own image
 * and label, and answers two questions over its cities: which one has a given mapID, and whether
 * any has missions.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;

public class StoryCountry extends StoryCity
{	
	private ArrayList<StoryCity> cities = new ArrayList<StoryCity>();
	
	public StoryCountry(Context context, float scale) {
		super(context, scale);
	}

	public void setCountry(int resID, Rect size, String name, String description, Point coordinate)
	{
		setCity(resID, size, name, description, coordinate);
	}
	
	/**
	 * Scans every city without stopping, so with duplicate mapIDs the last match wins; returns
	 * null when none matches.
	 */
	public StoryCity getCitybyID(int ID)
	{
		StoryCity city = null;
		
		for(int i=0; i<cities.size(); i++)
		{
			if(cities.get(i).mapID == ID)
				city = cities.get(i);
		}
		
		return city;
	}
	
	public boolean hasMission()
	{
		boolean yes = false;
		
		for (int t=0; t<cities.size(); t++) {
			
			if (cities.get(t).missions.size() > 0) {
				yes = true;
			}
		}
			
		return yes;
	}
	
	public void setCities(ArrayList<StoryCity> cities)
	{
		this.cities = cities;
	}
	
	public ArrayList<StoryCity> getCities()
	{
		return cities;
	}
}
