/*
 * An animated battle sprite: the animationFrame frames of the drawable AnimationID side by side,
 * the place it is drawn at (x, y, moved by oX, oY), its direction, type, animation speed and side.
 * BattleUnit_Bomb and BattleUnit_Explosion add their own state.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BattleUnit {
    protected Bitmap animation;
    protected int animationFrame, dir, type, animationSpeed, oX, oY;
    protected float x, y;
    protected boolean enemy;

    BattleUnit(Resources res, int AnimationID, int animationFrame, float x, float y, int dir, int Type, int AnimationSpeed, boolean Enemy, int oX, int oY) {
        this.animation = BitmapFactory.decodeResource(res, AnimationID);
        this.animationFrame = animationFrame;
        this.x = x;
        this.y = y;
        this.dir = dir;
        this.type = Type;
        this.animationSpeed = AnimationSpeed;
        this.enemy = Enemy;
        this.oX = oX;
        this.oY = oY;
    }
}
