/*
 * An enemy unit: the base card with the given card number at the given level, set up for battle
 * as an enemy (initializeEnemyUnit).
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

public class BattleEnemy extends Card {

    public BattleEnemy(Context c, String card_no, int level) {
        super(c, card_no);
        setLevel(level);
        initializeEnemyUnit();
    }
}
