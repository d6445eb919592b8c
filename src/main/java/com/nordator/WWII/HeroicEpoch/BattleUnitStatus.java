/*
 * One status a unit carries in battle: how many turns it lasts (99 for the passive statuses that
 * initializeBattle gives), its value and its kind. Serializable, since Card holds a list of them.
 */
package com.nordator.WWII.HeroicEpoch;

import java.io.Serializable;

public class BattleUnitStatus implements Serializable {

	public enum Status {
		PASSIVECRTICALDAMAGEUP, PASSIVEHITRATEUP, PASSIVEARMORUP, PASSIVECRITICALHITRATEUP, PASSIVEDODGERATE
	}

	public int turnLast;
	public float value;
	public Status status;

	/** The icon of each kind, in the order of Status. */
	private static final int[] ICONS = { R.drawable.status_criticaldamageup, R.drawable.status_hitrateup,
			R.drawable.status_armorup, R.drawable.status_criticalhitrateup, R.drawable.status_dodgerate };

	public BattleUnitStatus(int turnLast, float value, Status status) {
		this.turnLast = turnLast;
		this.value = value;
		this.status = status;
	}

	/** The drawable that shows the status's kind. */
	public int getImgID() {
		return ICONS[status.ordinal()];
	}
}
