/*
 * A Drawable that fills a card's five stats as a pentagon radar shape scaled to its bounds. The
 * constructor turns each stat into a fraction of its cap. Each time the bounds change, computeHex
 * rebuilds the path from those fractions and the new bounds and asks for a redraw, and draw just
 * fills that path. Two copies of the shape, the second at 80% size, go into the one path.
 */
package com.nordator.WWII.HeroicEpoch;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PolygonalDrwable extends Drawable {

	/**
	 * Caps per stat, set in InitValue.
	 */
	private int MaxAtk, MaxArmor, MaxAmmo, MaxDefense, MaxHP;  

	
    /**
     * Sets the 72° angle step only; createHexagon always draws exactly five vertices.
     */
    private int numberOfSides = 5;

    private Path polygon = new Path();
    /**
     * Scratch path reused by createHexagon; it is reset on each call, and computeHex adds its
     * contents to polygon before the next reset.
     */
    private Path temporal = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stat fractions, capped at 1, in the order atk, armor, ammo, defense, hp.
     */
    private float[] v;


    public PolygonalDrwable(Card card) {
    	v = new float[5];
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x9000A2FF);
        InitValue(card);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(polygon, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The geometry depends on the bounds, so it is rebuilt here and the drawable invalidated
        // to repaint.
        computeHex(bounds);
        invalidateSelf();
    }

    /**
     * Passes 68% of the shorter side as the radius; createHexagon halves it. For example, bounds
     * of 200x100 at 0,0 give radius 68 and centre (101,53), so the outer shape reaches 34 px and
     * the inner one 27 px when all stats are full.
     */
    public void computeHex(Rect fit) {
        int desiredHexRadius;
        int hexCenterX;
        int hexCenterY;

        float diameterFactor = 0.68f;

        desiredHexRadius = (int)
                (diameterFactor * Math.min(fit.width(), fit.height()));

        hexCenterX = fit.left + fit.width() / 2 + 1;
        hexCenterY = fit.top + fit.height() / 2 + 3;

        polygon.reset();
        polygon.addPath(createHexagon(desiredHexRadius, hexCenterX, hexCenterY));
		// The second shape uses 80% of the radius and goes into the same path.
		polygon.addPath(createHexagon( (int) (desiredHexRadius*0.8f), hexCenterX, hexCenterY));
    }

	/**
	 * Vertex i sits at angle -90° + i*72°, starting straight up and going clockwise on screen, at
	 * distance v[i]*radius from the centre; with every stat capped, the shape is a regular
	 * pentagon of radius desiredHexRadius/2. Returns the shared scratch path, so the caller has to
	 * use it before the next call.
	 */
	private Path createHexagon(int desiredHexRadius, int hexCenterX, int hexCenterY) {
		float pentagonPolarAngleInRadians = (float) ((2 * Math.PI) / numberOfSides);  
        float pentagonAngleOffset = -(float) (Math.PI / 2);  
        int radius = desiredHexRadius/2;
        
        
        temporal.reset();
        temporal.moveTo(v[0] * radius * (float) Math.cos(pentagonAngleOffset) + hexCenterX, v[0] * radius
                * (float) Math.sin(pentagonAngleOffset) + hexCenterY);
		for (int i = 1; i < 5; i++) {
            temporal.lineTo(v[i] * radius
                    * (float) Math.cos((float) i * pentagonPolarAngleInRadians + pentagonAngleOffset) + hexCenterX, v[i] * radius
                    * (float) Math.sin(i * pentagonPolarAngleInRadians + pentagonAngleOffset) + hexCenterY);
        }
		temporal.close( );
		return temporal;
	}

	
	/**
	 * Clamps each summed stat to its cap and divides by the cap; for example, defense 250 gives
	 * 0.25, and hp 30000 is capped to 20000 and gives 1.0.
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
		v[0] = (float) atk/MaxAtk;
		v[1] = (float) armor/MaxArmor;
		v[2] = (float) ammo/MaxAmmo;
		v[3] = (float) defense/MaxDefense;
		v[4] = (float) hp/MaxHP;
	}
}
