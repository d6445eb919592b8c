/*
 * Declares the player's side as a WorldMapTeam, passing every constructor argument through
 * unchanged.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

public class WorldMapPlayerTeam extends WorldMapTeam {

	public WorldMapPlayerTeam(Context c, int index, String name, int icon) {
		super(c, index, name, icon);

	}
}
