/*
 * Extends BattleUnit with the Skill that caused the explosion, so that skill's use type can be
 * read back while the explosion unit exists.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.res.Resources;

public class BattleUnit_Explosion extends BattleUnit {
    private Skill AtkWeapon;

    BattleUnit_Explosion(Resources res,int AnimationID,int animationFrame,float x, float y, int dir, int weaponType,int AnimationSpeed,  boolean Enemy, Skill AtkWeapon, int oX, int oY) {
        super(res,AnimationID,animationFrame,x, y, dir, weaponType,AnimationSpeed, Enemy, oX, oY);
        this.AtkWeapon=AtkWeapon;

    }

    /**
     * Delegates to the stored Skill, so AtkWeapon must be non-null.
     */
    public int getAtkWeaponType() {
        return AtkWeapon.getUse_type_id();
    }



}
