/*
 * Checks how a Card derives its stats. builtCard fills a fresh database with skills, an item and a
 * base card, then runs the Card's construction calls in the order a player's card goes through
 * them. The other tests skip the database: they hand-build a statCard with round stats and add
 * equippedSkill entries to SkillList before calling SetSkillEffect, setTeamSkillEffect,
 * initializeBattle or setPassiveStatus. Each effect string pairs codes with factors by position,
 * and many expected numbers are a base stat times the factor's excess over 1.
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
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Card stats: skills and items from the database, skill and team bonuses, battle set-up, heals. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	/** Card 7 of base card c001 at lv 1, built as ClientSocket builds a player's card. */
	private Card builtCard() {
		// The DAOs below write to the database of this fresh context; the later Card(context, ...)
		// constructors are expected to reach the same rows through the application context.
		Context app = TestData.freshDatabase();
		DBDAO db = new DBDAO(app, "1.0");
		// Codes and factors pair by position. On hp 200, st01 1.1 gives the skillHP 20 the test
		// expects; on hit_rate 50, st49 1.2 gives skillHitRate 10.
		db.skillDAO.insert(TestData.skill(1, "s01", "st01_st49_st23", "1.1_1.2_300"));
		db.skillDAO.insert(TestData.skill(2, "s02", "st02", "1.5"));
		// s03 is equip type 2 with weight 4 and fuel 2, which the test finds again in currentLoad
		// and fuel once s03 is equipped.
		Skill equipped = TestData.skill(3, "s03", "st76_hl12", "1.5_1");
		equipped.setEquip_type(2);
		equipped.setWeight(4);
		equipped.setFuel(2);
		db.skillDAO.insert(equipped);
		db.itemDAO.insert(TestData.item("i01", 3, "it23", "50"));
		// The base card lists s01 and s02 with use levels 1 and 5, so at lv 1 only s01 is usable.
		BaseCard base = TestData.baseCard(1, "c001", 103, "s01_s02", "1_5");
		base.setHp(200);
		base.setAmmo(100);
		base.setArmor(40);
		base.setDefense(10);
		base.setBasic_atk(12.5f);
		base.setHit_rate(50);
		base.setAvoid_rate(20);
		base.setFuel(30);
		db.baseCardDAO.insert(base);

		Card card = new Card();
		card.id = 7;
		card.card_id = 1;
		// Base stats are read first, then the basic skills and their effects, then the items, then
		// the equipped skill, whose bonuses the test sees on top of the basic ones.
		card.getBaseCardInfo(app, card.card_id);
		card.ConstructBasicSkillList(app);
		card.SetSkillEffect();
		// ItemStr and ItemQtyStr are read in step: item i01 with quantity 2.
		card.ItemStr = "i01";
		card.ItemQtyStr = "2";
		card.ConstructEquipItemList(app);
		card.SkillStr = "s03";
		card.ConstructEquipSkillList(app);
		return card;
	}

	@Test
	public void aCardBuiltFromItsBaseCardGetsSkillsItemsBonusesAndBattleSetUp() {
		Card card = builtCard();
		assertEquals(Arrays.asList("s01", "s02", "s03"), skillNos(card));
		assertTrue(card.SkillList.get(0).isUsable());
		assertFalse(card.SkillList.get(1).isUsable()); // usable from lv 5
		// 6 is quantity 2 times the 3 passed to TestData.item. currentLoad 10 adds the equipped
		// skill's weight 4, and fuel 32 is base fuel 30 plus that skill's 2.
		assertEquals(6, card.itemLoad);
		assertEquals(10, card.currentLoad);
		assertEquals(32, card.fuel);
		assertEquals(20, card.skillHP);
		assertEquals(0, card.skillMP);
		assertEquals(10, card.skillHitRate);
		assertEquals(10, card.skillAvoidRate);

		card.initializeBattle();
		// setPassiveStatus runs after initializeBattle. s01's st49 and s03's st76 become the two
		// statuses, and s03's factor 1.5 gives passiveStatusAvoidRate 0.5.
		card.setPassiveStatus();
		assertEquals(220, card.MaxHP);
		assertEquals(220, card.currentHP);
		assertEquals(100, card.currentMP);
		assertEquals(Arrays.asList(BattleUnitStatus.Status.PASSIVEHITRATEUP, BattleUnitStatus.Status.PASSIVEDODGERATE),
				statuses(card));
		assertEquals(99, card.CurrentStatus.get(1).turnLast);
		assertEquals(0.5f, card.passiveStatusAvoidRate, 1e-6);
		// 200 + 100 + 40 + 12.5 + 10, truncated, plus the skill's 20 HP.
		assertEquals(382, card.getBattlePoint());

		// hasHealingSkill returns the SkillList index of the skill holding st23, here s01 at 0.
		// hasStatusSkill returns pairs of SkillList index and hl number, here s03 at 2 with hl12.
		assertEquals(0, card.hasHealingSkill());
		assertEquals(1, card.hasStatusSkill().size());
		assertArrayEquals(new int[] { 2, 12 }, card.hasStatusSkill().get(0));
		assertEquals(1, card.getSkillQty(3));

		// A card made from its base card by number or by id keeps the basic skills that its totals hold.
		for (Card base : Arrays.asList(new Card(app(), "c001"), new Card(app(), 1))) {
			assertEquals(Arrays.asList("s01", "s02"), skillNos(base));
			assertEquals(20, base.skillHP);
		}
	}

	@Test
	public void rebuildingTheEquipmentReplacesItRatherThanAddingToIt() {
		// builtCard has already built both lists once. A second build must still leave one item
		// and one s03, with load, avoid rate and fuel unchanged, and getSubBaseCardInfo must not
		// drop them.
		Card card = builtCard();
		card.ConstructEquipItemList(app());
		card.ConstructEquipSkillList(app());
		card.getSubBaseCardInfo(app(), card.card_id);
		assertEquals(Arrays.asList("s01", "s02", "s03"), skillNos(card));
		assertEquals(1, card.ItemList.size());
		assertEquals(10, card.currentLoad);
		assertEquals(10, card.skillAvoidRate);
		assertEquals(32, card.fuel);
		// An empty SkillStr unequips s03: its st76 avoid bonus falls to 0 and fuel returns to the
		// base 30.
		card.SkillStr = "";
		card.ConstructEquipSkillList(app());
		assertEquals(Arrays.asList("s01", "s02"), skillNos(card));
		assertEquals(0, card.skillAvoidRate);
		assertEquals(30, card.fuel);
	}

	@Test
	public void eachSkillCodeAddsToItsOwnBonus() {
		Card card = statCard(4);
		// Stat codes add base times (factor − 1): st01 1.1 on hp 1000 gives 100, st02 1.2 on ammo
		// 200 gives 40, st49 1.2 on hit_rate 50 gives 10. Found and resistance codes add (factor −
		// 1) × 100 instead, so st35 1.25 gives 25 and st54 1.05 gives 5.
		card.SkillList.add(equippedSkill("st01_st02_st03_st35_st36_st54_st55_st56_st57_st58_st59_st44_st49_st75_st76",
				"1.1_1.2_1.5_1.25_1.3_1.05_1.1_1.15_1.2_1.25_1.3_2_1.2_1.5_1.5"));
		card.SetSkillEffect();
		assertArrayEquals(new int[] { 100, 40, 20, 25, 30, 5, 10, 15, 20, 25, 30, 20, 10, 5, 10 },
				new int[] { card.skillHP, card.skillMP, card.skillArmor, (int) card.itemFound, (int) card.goldFound,
						card.skill_res_fire, card.skill_res_smoke, card.skill_res_suppression,
						card.skill_res_malfunction, card.skill_res_confusion, card.skill_res_stun,
						card.skillCriticalDamage, card.skillHitRate, card.skillCriticalHitRate, card.skillAvoidRate });

		// initializeBattle adds these bonuses to the base: MaxHP is 1000 + 100, MaxMP is 200 + 40,
		// and each resistance is 40 plus its bonus of 5 to 30.
		card.initializeBattle();
		assertArrayEquals(new int[] { 1100, 240, 45, 50, 55, 60, 65, 70 },
				new int[] { card.MaxHP, card.MaxMP, card.battleResFire, card.battleResSmoke, card.battleResSuppession,
						card.battleResMalfunction, card.battleResConfusion, card.battleResStun });
	}

	@Test
	public void onlyUsableOwnSkillsCountAndTeamSkillsAreLeftToTheTeam() {
		Card card = statCard(4);
		// At lv 3, early (use lv 3) counts and late (use lv 4) does not. team, with target type
		// 10, is left to setTeamSkillEffect, so skillHP holds only early's 1.1 on hp 1000, which
		// is 100.
		card.lv = 3;
		Skill early = TestData.skill(1, "s01", "st01", "1.1");
		early.setBaseSkill(true);
		early.setUseLv(3);
		Skill late = TestData.skill(2, "s02", "st01", "1.2");
		late.setBaseSkill(true);
		late.setUseLv(4);
		Skill team = equippedSkill("st01", "1.5");
		team.setTarget_type_num(10);
		card.SkillList.addAll(Arrays.asList(early, late, team));
		card.SetSkillEffect();
		assertEquals(100, card.skillHP);
	}

	@Test
	public void teamSkillsReachTheCardsOfTheirCountryOrOfAnyCountry() {
		Card german = statCard(4);
		Card us = statCard(5);
		// st68 with 4 ties forGermans to country 4: german gets all of its bonuses and us, of
		// country 5, gets none. forAll has no st68 and reaches both cards.
		Skill forGermans = equippedSkill("st68_st01_st03_st44_st49_st75_st76", "4_1.1_1.5_2_1.2_1.5_1.5");
		forGermans.setTarget_type_num(10);
		Skill forAll = equippedSkill("st02", "1.5");
		forAll.setTarget_type_num(10);
		german.SkillList.add(forGermans);
		us.SkillList.add(forAll);
		us.SkillList.add(equippedSkill("st01", "2")); // not a team skill
		ArrayList<Card> team = new ArrayList<>(Arrays.asList(german, us));

		// HP 100 and armor 20 come from forGermans, and MP 100 comes from forAll's 1.5 on ammo
		// 200. The rest comes from the st44, st49, st75 and st76 factors applied to german's base
		// rates.
		german.setTeamSkillEffect(team);
		assertArrayEquals(new int[] { 100, 100, 20, 20, 10, 5, 10 },
				new int[] { german.TskillHP, german.TskillMP, german.TskillArmor, german.TskillCriticalDamage,
						german.TskillHitRate, german.TskillCriticalHitRate, german.TskillAvoidRate });
		// us gets only forAll's MP; its own st01 skill is not a team skill, so TskillHP stays 0.
		us.setTeamSkillEffect(team);
		assertArrayEquals(new int[] { 0, 100, 0 }, new int[] { us.TskillHP, us.TskillMP, us.TskillAvoidRate });
	}

	@Test
	public void battleSetUpAddsCommanderAssistAndTeamBonusesButAnEnemyGetsNone() {
		Card card = statCard(4);
		card.commanderHP = 7;
		card.commanderMP = 3;
		card.commanderDefense = 2;
		card.commanderhit_rate = 0.5f;
		card.commanderavoid_rate = 1;
		card.TskillHP = 11;
		card.TskillHitRate = 4;
		// fr01 1.2 on hp 1000 adds 200 and fr02 1.1 on ammo 200 adds 20. The rate codes add only
		// the factor's excess, so fr49 1.1 adds 0.1 to the hit rate. fr36 with 9 shows up in none
		// of the values checked.
		card.setFdAssistValue("fr01_fr02_fr54_fr56_fr49_fr75_fr76_fr44_fr36", "1.2_1.1_1.5_1.25_1.1_1.2_1.3_1.4_9");
		card.initializeBattle();
		// MaxHP 1218 sums base, commander, assist and team HP. battleHitRate 54.6 sums base 50,
		// commander 0.5, assist 0.1 and TskillHitRate 4.
		assertEquals(1000 + 7 + 200 + 11, card.MaxHP);
		assertEquals(200 + 3 + 20, card.MaxMP);
		assertEquals(40 + 2, card.MaxDefense);
		assertEquals(40 + 50, card.battleResFire);
		assertEquals(40 + 25, card.battleResSuppession);
		assertEquals(50 + 0.5f + 0.1f + 4, card.battleHitRate, 1e-4);
		assertEquals(10 + 0.2f, card.battleCriticalRate, 1e-4);
		assertEquals(20 + 1 + 0.3f, card.battleAvoid, 1e-4);
		assertEquals(20 + 0.4f, card.battleCriticalDamage, 1e-4);

		// Run on the same card, initializeEnemyUnit drops the commander, assist and team additions
		// from the values checked.
		card.initializeEnemyUnit();
		assertEquals(1000, card.MaxHP);
		assertEquals(40, card.battleResFire);
		assertEquals(50, card.battleHitRate, 0);
	}

	@Test
	public void passiveSkillsBecomeLastingStatuses() {
		Card card = statCard(4);
		// One skill's st44, st49 and st73 give three statuses. The empty skill gives none, and in
		// the third skill only st75 gives one while st05 gives none.
		card.SkillList.add(equippedSkill("st44_st49_st73", "1.5_1.2_1.5"));
		card.SkillList.add(equippedSkill("", ""));
		card.SkillList.add(equippedSkill("st75_st05", "1.1_120"));
		card.initializeBattle();
		card.setPassiveStatus();
		assertEquals(Arrays.asList(BattleUnitStatus.Status.PASSIVECRTICALDAMAGEUP, BattleUnitStatus.Status.PASSIVEHITRATEUP,
				BattleUnitStatus.Status.PASSIVEARMORUP, BattleUnitStatus.Status.PASSIVECRITICALHITRATEUP), statuses(card));
		// Each passive value is the factor's excess over 1, except armor, which is 40 times 0.5.
		assertEquals(0.5f, card.passiveStatusCriticalDamage, 1e-6);
		assertEquals(0.2f, card.passiveStatusHitRate, 1e-6);
		assertEquals(20, card.passiveStatusArmor);
		assertEquals(0.1f, card.passiveStatusCriticalRate, 1e-6);
	}

	@Test
	public void healCodesGiveHpHealsAndStatusCures() {
		// Codes and values pair by position: hl10 30 gives {30, 10}, it23 50 gives {50, 1} and
		// hl11 2 gives {2, 11}. st05, hl16, hl05 and the empty code add no entry.
		ArrayList<float[]> heals = Battle.parseHeal(new String[] { "st05", "hl10", "it23", "hl16", "hl05", "hl11", "" },
				new String[] { "120", "30", "50", "1", "1", "2", "" });
		assertEquals(3, heals.size());
		assertArrayEquals(new float[] { 30, 10 }, heals.get(0), 0);
		assertArrayEquals(new float[] { 50, 1 }, heals.get(1), 0);
		assertArrayEquals(new float[] { 2, 11 }, heals.get(2), 0);

		Card card = statCard(4);
		card.SkillList.add(equippedSkill("hl10", "30"));
		card.SkillList.add(equippedSkill("hl13_hl15", "1_1"));
		card.SkillList.add(equippedSkill("st23", "100"));
		card.SkillList.add(equippedSkill("", ""));
		// The index returned is that of st23 at 2, not hl10 at 0. hl13_hl15 at index 1 yields one
		// pair, numbered 15. A card with no skills returns -1.
		assertEquals(2, card.hasHealingSkill());
		assertEquals(1, card.hasStatusSkill().size());
		assertArrayEquals(new int[] { 1, 15 }, card.hasStatusSkill().get(0));
		assertEquals(-1, statCard(4).hasHealingSkill());
	}

	@Test
	public void typeAndCountryResourcesAreFound() {
		Card card = statCard(4);
		card.type_id = 306;
		// Type 306 maps to the infantry string and bg3, and country 4 maps to the german icon.
		assertEquals(R.string.infantry, card.getMainTypeStringID());
		assertEquals(R.drawable.home_card_type_bg3, card.getMainTypeBgID());
		assertEquals(R.drawable.german_icon, card.getCountryDrawableID());
		card.type_id = 103;
		assertEquals(R.string.t103, card.getSubTypeStringID());
		// A type with no sub-type string yields -1.
		card.type_id = 199;
		assertEquals(-1, card.getSubTypeStringID());
	}

	@Test
	public void theHomeCardShowsTheSkillIconsThatExist() {
		Card card = statCard(4);
		// Six use types give four icons in this order, so two of them add none.
		for (int useType : new int[] { 9, 0, 10, 25, 79, 80 }) {
			Skill s = new Skill();
			s.setUse_type_id(useType);
			card.SkillList.add(s);
		}
		assertEquals(Arrays.asList(R.drawable.card_firstgunicon, R.drawable.card_secondgunicon, R.drawable.card_medicalicon,
				R.drawable.card_deficon), MainActivity.homeCardSkillIconArray(card));
	}

	/** A card of type 103 with round stats and no skills. */
	private static Card statCard(int country) {
		// Round base stats keep the expected bonuses exact, and type 103 matches the base card in
		// builtCard.
		Card card = new Card();
		card.country_id = country;
		card.type_id = 103;
		card.hp = 1000;
		card.ammo = 200;
		card.armor = 40;
		card.defense = 40;
		card.critical_damage = 20;
		card.hit_rate = 50;
		card.critical_rate = 10;
		card.avoid_rate = 20;
		card.res_fire = 40;
		card.res_smoke = 40;
		card.res_suppession = 40;
		card.res_malfunction = 40;
		card.res_confusion = 40;
		card.res_stun = 40;
		return card;
	}

	private static Skill equippedSkill(String effect, String target) {
		// Every skill made here shares id 0 and number s00; equip type 2 matches s03 in builtCard.
		Skill s = TestData.skill(0, "s00", effect, target);
		s.setEquip_type(2);
		return s;
	}

	private static ArrayList<String> skillNos(Card card) {
		ArrayList<String> nos = new ArrayList<>();
		for (Skill s : card.SkillList)
			nos.add(s.getSkill_no());
		return nos;
	}

	private static ArrayList<BattleUnitStatus.Status> statuses(Card card) {
		ArrayList<BattleUnitStatus.Status> list = new ArrayList<>();
		for (BattleUnitStatus s : card.CurrentStatus)
			list.add(s.status);
		return list;
	}

	/**
	 * Construction calls made after builtCard use this context and are expected to see the
	 * database it filled.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
