/*
 * Declares the player's side as a WorldMapTeam, passing every constructor argument through
 * unchanged.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.Context;

public class WorldMapPlayerTeam extends WorldMapTeam {

	public WorldMapPlayerTeam(Context context, int id, String teamName, int deployLocation) {
		super(context, id, teamName, deployLocation);

	}
}
