/*
 * Holds the extra state a bomb unit carries on top of BattleUnit: where its flight starts and
 * ends, its forward speed, whether it is a dive bomb, the id of the unit that dropped it, and a
 * sound id. The constructor only forwards to BattleUnit, so each of these stays at zero or false
 * until a caller sets it. setTo and setFrom always write both coordinates of a point together.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.res.Resources;

public class BattleUnit_Bomb extends BattleUnit {
    private int forwardSpeed=0;
    private boolean divebomb=false;
    private int attackerID=0;
    private int toX,toY;
    private int fromX,fromY;
    private int soundID;

    BattleUnit_Bomb(Resources res,int AnimationID,int animationFrame,float x, float y, int dir,int Type,int AnimationSpeed,  boolean Enemy, int oX, int oY) {
        super(res,AnimationID,animationFrame,x,y,dir,Type,AnimationSpeed,Enemy,oX,oY);
    }

    public int getAttackerID() {
        return attackerID;
    }

    public void setAttackerID(int attackerID) {
        this.attackerID = attackerID;
    }

    public boolean isDivebomb() {
        return divebomb;
    }

    public void setDivebomb(boolean divebomb) {
        this.divebomb = divebomb;
    }

    public int getToX() {
        return toX;
    }

    public int getToY() {
        return toY;
    }

    public void setTo(int toX, int toY) {
        this.toX = toX;
        this.toY = toY;
    }

    public int getFromX() {
        return fromX;
    }

    public void setFrom(int fromX, int fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
    }

    public int getFromY() {
        return fromY;
    }

    public int getSoundID() {
        return soundID;
    }

    public void setSoundID(int soundID) {
        this.soundID = soundID;
    }

    public int getForwardSpeed() {
        return forwardSpeed;
    }

    public void setForwardSpeed(int forwardSpeed) {
        this.forwardSpeed = forwardSpeed;
    }
}
