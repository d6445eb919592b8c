/*
 * Draws a card's five stats as a filled radar-style pentagon over a scaled background image on a
 * transparent SurfaceView. init must run first: it sizes the background, fixes the centre and
 * largest radius from the screen width, turns the card's stats into five vertex points and
 * registers a surface callback. When the surface is created, that callback calls draw once, which
 * locks the canvas, paints the background at x 50 and fills the polygon through the five points.
 * stopDrawing clears a flag so that later draw calls do nothing.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PlayerCardPentagon extends SurfaceView  {
	private final static String TAG = "Player card Pentagon";
	/**
	 * Gate for draw: init sets it true and stopDrawing sets it false.
	 */
	private boolean isDraw;
	/**
	 * MaxV is the radius in pixels of a stat at its cap, and Cx, Cy is the pentagon centre; init
	 * derives all three from the screen width.
	 */
	private int MaxV, Cx, Cy;
	/**
	 * Indexed 0 to 4 in the order atk, armor, ammo, defense, hp: v holds each stat's radius in
	 * pixels, and x and y hold its vertex position.
	 */
	private int x[], y[], v[];
	
	/**
	 * Pentagon_BG is the square background, 27.2% of the screen width per side; for example, 1080
	 * gives 293 px.
	 */
	private Bitmap Pentagon, Pentagon_BG;
	
	private Canvas canvas;
	private SurfaceHolder surfaceHolder;
	/**
	 * Caps that each summed stat is clamped to before scaling; set in InitValue.
	 */
	private int MaxAtk, MaxArmor, MaxAmmo, MaxDefense, MaxHP;  
	public PlayerCardPentagon(Context context) {
		super(context);
	}
	public PlayerCardPentagon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerCardPentagon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PlayerCardPentagon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	public void init(int screenWidth, Card card){
		Pentagon_BG = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pentagon_bg), (int) (screenWidth*0.272),(int) (screenWidth*0.272), false);
		// The +50 matches the x offset draw uses for the background. For example, screenWidth 1080
		// gives Cx 135+50=185 and Cy 157.
		Cx = (int) (screenWidth*0.125)+50;
		Cy = (int) (screenWidth*0.146);
		x =new int[5];
		y =new int[5];
		v =new int[5];
		// For example, 1080 gives a full-stat radius of 105 px.
		MaxV = (int) (screenWidth*0.098);
		isDraw = true;
		// InitValue writes into the arrays and reads MaxV, Cx and Cy, so it has to come after
		// them.
		InitValue(card);
		// A transparent background, Z order on top and a transparent pixel format let the pentagon
		// show over what lies behind the surface.
		setBackgroundColor(Color.TRANSPARENT);
		setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        
      surfaceHolder = getHolder();
      // Draws only once, when the surface is created; later changes to the card are not redrawn by
      // this callback.
      surfaceHolder.addCallback(new SurfaceHolder.Callback()
      {
            
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				draw();
			}
            
            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {}
      });
	}
	protected void draw() {
		if(isDraw){
			// Passing null locks the whole surface; unlockCanvasAndPost at the end shows the
			// frame.
			canvas = surfaceHolder.lockCanvas(null);
			Paint p = new Paint();
			p.setTextSize(40);
			p.setColor(Color.BLACK);
			canvas.drawBitmap(Pentagon_BG, 50,0, p);
			Paint b_paint = new Paint();
	    	// The 0x90 alpha gives a translucent blue fill over the background.
	    	b_paint.setColor(0x9000A2FF);
	    	b_paint.setStyle(Paint.Style.FILL);
			
			Path polygonPath = new Path();
		    polygonPath.reset();
		    // Joins the vertices in index order and back to x[0], closing the shape.
		    polygonPath.moveTo(x[0],y[0]);
		    polygonPath.lineTo(x[1],y[1]);
		    polygonPath.lineTo(x[2],y[2]);
		    polygonPath.lineTo(x[3],y[3]);
		    polygonPath.lineTo(x[4],y[4]);
		    polygonPath.lineTo(x[0],y[0]);
			canvas.drawPath(polygonPath, b_paint);
			surfaceHolder.unlockCanvasAndPost(canvas);
			  
		}
	}
	/**
	 * Sums base, skill and commander values for each stat (atk uses only the card value, cast to
	 * int), caps the sum at its max, then scales it into 0..MaxV pixels. For example, with MaxV
	 * 105, armor 500 gives 500*(105/1000f)=52.5, stored as 52; hp 25000 is capped to 20000 and
	 * gives 105.
	 */
	private void InitValue(Card card) {
		MaxAtk = 1000;
		MaxAmmo = 1000;
		MaxArmor = 1000;
		MaxHP = 20000;
		MaxDefense = 1000;
		int atk = (int) card.atk;
    	int armor = card.armor + card.skillArmor + card.commanderArmor;
    	int ammo = card.ammo + card.skillMP + card.commanderMP;
    	int defense = card.defense + card.skillDefense + card.commanderDefense;
    	int hp = card.hp + card.skillHP + card.commanderHP;
		atk = atk > MaxAtk ? MaxAtk:atk;
		armor = armor > MaxArmor ? MaxArmor:armor;
		ammo = ammo > MaxAmmo ? MaxAmmo:ammo;
		defense = defense > MaxDefense ? MaxDefense:defense;
		hp = hp > MaxHP ? MaxHP:hp;
		v[0] = (int) (atk* (MaxV/(float)MaxAtk));
		v[1] = (int)(armor* (MaxV/(float)MaxArmor));
		v[2] = (int)(ammo* (MaxV/(float)MaxAmmo));
		v[3] = (int)(defense* (MaxV/(float)MaxDefense));
		v[4] = (int)(hp* (MaxV/(float)MaxHP));
		
		Log.e(TAG, v[0]+"");
		// Vertex 0 lies straight up from the centre; screen y grows downward, hence the
		// subtraction.
		x[0] = Cx;
		y[0] = Cy - v[0];

		// Vertices step clockwise by 72°: vertex 1 is 18° above the horizontal on the right,
		// vertex 2 is 54° below it on the right, and vertices 3 and 4 mirror 2 and 1 on the left.
		x[1] = (int) Math.round(Cx + v[1] * Math.cos(Math.PI/10));
		y[1] = (int) Math.round(Cy - v[1] * Math.sin(Math.PI/10));  
		
		x[2] = (int) Math.round(Cx + v[2] * Math.cos(3*Math.PI/10));
		y[2] = (int) Math.round(Cy + v[2] * Math.sin(3*Math.PI/10));  
		
		x[3] = (int) Math.round(Cx - v[3] * Math.cos(3*Math.PI/10));
		y[3] = (int) Math.round(Cy + v[3] * Math.sin(3*Math.PI/10));
		
		x[4] = (int) Math.round(Cx - v[4] * Math.cos(Math.PI/10));
		y[4] = (int) Math.round(Cy - v[4] * Math.sin(Math.PI/10));
	}
	/**
	 * Only blocks future draw calls; it leaves what is already on the surface.
	 */
	public void stopDrawing (){
		isDraw = false;
	}
}
