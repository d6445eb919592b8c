/*
 * Battle rules that cards and items share. parseHeal reads a skill's or item's parallel effect
 * codes and values and gives one [amount, kind] pair per healing code: kind 1 or 10 restores HP,
 * kinds 11 to 15 cure a status.
 */
package com.nordator.WWII.HeroicEpoch;

import java.util.ArrayList;

public class Battle {

	/**
	 * st23 and it23 (the heal value code that Item reads too) give kind 1; a code hlNN gives kind
	 * NN. Codes that are not healing codes are skipped, so an empty effect gives an empty list.
	 */
	public static ArrayList<float[]> parseHeal(String[] effectCodes, String[] targetValues) {
		ArrayList<float[]> result = new ArrayList<float[]>();
		for (int i = 0; i < effectCodes.length; i++) {
			int kind = 0;
			if (effectCodes[i].equals("st23") || effectCodes[i].equals("it23"))
				kind = 1;
			else if (effectCodes[i].matches("hl\\d\\d"))
				kind = Integer.parseInt(effectCodes[i].substring(2));
			if (kind == 1 || (kind >= 10 && kind <= 15))
				result.add(new float[] { Float.parseFloat(targetValues[i]), kind });
		}
		return result;
	}
}
