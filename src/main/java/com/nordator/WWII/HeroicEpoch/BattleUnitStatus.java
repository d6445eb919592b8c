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

	public BattleUnitStatus(int turnLast, float value, Status status) {
		this.turnLast = turnLast;
		this.value = value;
		this.status = status;
	}
}
