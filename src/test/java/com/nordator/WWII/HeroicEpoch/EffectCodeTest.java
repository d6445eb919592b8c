/*
 * Checks how skills and items turn their underscore-joined effect codes and values into one number
 * per effect, and how their user-unit lists decide which unit type ids they fit. Codes and values
 * pair up by position, so the third code takes the third value. The first test stores records in a
 * fresh database and loads them back by id. The other tests build the objects through TestData and
 * read them directly.
 */
package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Effect codes of skills and items, and which units may carry them. */
@RunWith(RobolectricTestRunner.class)
public class EffectCodeTest {

	@Test
	public void storedSkillsAndItemsGiveTheirEffectValuesAndFitTheirUnits() {
		// The database must start empty so that id 1 below finds the rows inserted here and
		// nothing left from another test.
		Context app = TestData.freshDatabase();
		DBDAO db = new DBDAO(app, "1.0");
		// st05 pairs with 120 and st25 with 75, so BASICATTACK reads 120. The caliber of 75 is
		// what isCaliberMatch compares for the card c001.
		Skill gun = TestData.skill(1, "s01", "st05_st25", "120_75");
		// An entry of 100 covers the ids above it up to 199, so this skill fits type 103. The
		// entry 305 fits only 305.
		gun.setUser_unit("100_305");
		db.skillDAO.insert(gun);
		db.skillDAO.insert(TestData.skill(2, "s02", "st25", "88"));
		db.baseCardDAO.insert(TestData.baseCard(1, "c001", 103, "s01", "1"));
		// it05 pairs with 12 and it21 with 0.5, so PENETRATION reads 0.5.
		Item shell = TestData.item("i01", 3, "it05_it21", "12_0.5");
		// A single entry of 103 fits type 103 and nothing else.
		shell.setUser_unit("103");
		db.itemDAO.insert(shell);

		SkillFree owned = new SkillFree();
		owned.getSkillInfoById(app, 1);
		assertEquals(120, owned.getSkillEffectValue(Skill.SkillEffect.BASICATTACK), 0);
		Item item = new Item();
		item.getItemInfoById(app, 1);
		assertEquals(0.5f, item.getItemEffectValue(Item.ItemEffect.PENETRATION), 0);

		Card tank = new Card();
		tank.card_no = "c001";
		tank.type_id = 103;
		assertTrue(owned.isUnitTypeMatch(tank.type_id));
		assertTrue(item.isEquippableBy(tank.type_id));
		assertTrue(owned.isCaliberMatch(tank));
		SkillFree other = new SkillFree();
		other.getSkillInfoById(app, 2);
		// Skill 2 has only the caliber 88, which differs from skill 1's 75, and c001 does not
		// match it.
		assertFalse(other.isCaliberMatch(tank));
	}

	@Test
	public void everySkillCodeIsReadInItsStOrItFormAndTheLastOfARepeatedCodeWins() {
		// it25 counts as CALIBER just as st25 would. st05 appears twice, first with 100 and then
		// with 120, and the later 120 is kept. st99 names no effect, so its 7 shows up nowhere in
		// the result.
		Skill s = TestData.skill(1, "s01", "st05_it25_st21_st22_st07_st51_st42_st31_st05_st99",
				"100_75_0.5_30_0.1_1.5_250_0.9_120_7");
		float[] values = new float[Skill.SkillEffect.values().length];
		for (Skill.SkillEffect e : Skill.SkillEffect.values())
			values[e.ordinal()] = s.getSkillEffectValue(e);
		// BASICATTACK, CALIBER, PENETRATION, EXPLOSION, CRITICALRATE, CRITICALHIT, BOMBWEIGHT, HITRATE
		assertArrayEquals(new float[] { 120, 75, 0.5f, 30, 0.1f, 1.5f, 250, 0.9f }, values, 0);
		// A skill with no codes gives 0 for any effect.
		assertEquals(0, new Skill().getSkillEffectValue(Skill.SkillEffect.CALIBER), 0);
	}

	@Test
	public void everyItemCodeIsReadAndNoneGivesMinusOne() {
		// st25 and st23 are read in item form too. The array starts with NONE, which no code sets,
		// and it reads -1.
		Item item = TestData.item("i01", 1, "it05_st25_it21_it22_it07_it51_it42_it31_st23", "12_75_0.5_30_0.1_1.5_250_0.9_300");
		float[] values = new float[Item.ItemEffect.values().length];
		for (Item.ItemEffect e : Item.ItemEffect.values())
			values[e.ordinal()] = item.getItemEffectValue(e);
		// NONE, BASICATTACK, CALIBER, PENETRATION, EXPLOSION, CRITICALRATE, CRITICALHIT, BOMBWEIGHT, HITRATE, HEAL
		assertArrayEquals(new float[] { -1, 12, 75, 0.5f, 30, 0.1f, 1.5f, 250, 0.9f, 300 }, values, 0);
		// An empty item gives 0, not -1, for an effect that isn't NONE.
		assertEquals(0, new Item().getItemEffectValue(Item.ItemEffect.HEAL), 0);
	}

	@Test
	public void aHundredEntryCoversTheIdsAboveItAndOtherEntriesOneId() {
		Item item = new Item();
		// The empty entries from the doubled and trailing underscores add no match. 200 covers 201
		// to 299 but not 200 itself or 300, and 305 covers only 305.
		item.setUser_unit("200__305_");
		SkillFree skill = new SkillFree();
		skill.setUser_unit("200__305_");
		for (int id : new int[] { 201, 299, 305 }) {
			assertTrue(item.isEquippableBy(id));
			assertTrue(skill.isUnitTypeMatch(id));
		}
		for (int id : new int[] { 200, 300, 304, 306 }) {
			assertFalse(item.isEquippableBy(id));
			assertFalse(skill.isUnitTypeMatch(id));
		}
		// A null list matches no id and does not throw.
		skill.setUser_unit(null);
		assertFalse(skill.isUnitTypeMatch(201));
	}

	@Test
	public void theIgnoreFortificationValueIsTheChanceOfIgnoringIt() {
		// The value is a chance, so 1 must hold and 0 must fail on every roll. Two hundred rolls
		// make a chance-based fault likely to show.
		for (int roll = 0; roll < 200; roll++) {
			assertTrue(TestData.skill(1, "s01", "st63", "1").isIgnoreFortification());
			assertTrue(TestData.item("i01", 1, "it63", "1").isIgnoreFortification());
			assertFalse(TestData.skill(1, "s01", "st63", "0").isIgnoreFortification());
			assertFalse(TestData.item("i01", 1, "it63", "0").isIgnoreFortification());
		}
	}
}
