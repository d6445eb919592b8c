/*
 * Checks Player's sums over the cards named in the current team string, the parsing of its
 * tactical-point strings and the commander bonuses derived from them, lookups by id, the marking
 * of story missions by map, and a round trip through Java serialization. Most tests fill a
 * Player's public fields by hand. The story-mission test first fills the mission table of a fresh
 * database so that each mission's map can be found.
 */
package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/** The player: team sums, tactical points, commander bonuses and lookups. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Test
	public void teamSumsTacticalPointsCommanderBonusesAndLookups() {
		Player player = new Player();
		Card tank = card(5, 103, 1000, 30);
		tank.goldFound = 10;
		tank.itemFound = 4;
		Card plane = card(7, 201, 500, 20);
		plane.goldFound = 5;
		player.cards.addAll(Arrays.asList(tank, plane));
		player.CurTeam = 1;
		// Team strings hold card ids joined by underscores, with 0 for an empty slot. CurTeam 1
		// picks this string, so the sums cover cards 5 and 7: fuel 30 + 20 = 50, gold find 10 + 5
		// = 15, item find 4 + 0 = 4, and BP 1500 from hp 1000 and 500.
		player.Team[1] = "5_7_0_0_0";
		assertEquals(50, player.getCurrentTeam_Fuel());
		assertEquals(15, player.getCurrentTeamGoldFind(), 0);
		assertEquals(4, player.getCurrentTeamItemFind(), 0);
		assertEquals(1500, player.getCurrentTeamBP());

		// getTPByType(1) splits the vehicle string on underscores into integers. The bonuses below
		// use entries 4 and 3 of that string for the type-103 tank, and entries 2 and 6 of the
		// aviation string for the type-201 plane.
		player.vehicle_TP = "4_0_0_3";
		player.aviation_TP = "2_6";
		assertEquals(Arrays.asList(4, 0, 0, 3), player.getTPByType(1));
		player.SetCommanderEffect();
		// 0.5 a main point times 4 and 1 a sub point times 3: 5 percent of hp 1000.
		assertEquals(50, tank.commanderHP);
		// 0.5 times 2 and 1 times 6: 7 percent of hp 500.
		assertEquals(35, plane.commanderHP);

		assertSame(plane, player.getCardById(7));
		// An unknown card id yields a card whose id is 0 rather than null. For items the test only
		// checks that id 4 does not return item 3.
		assertEquals(0, player.getCardById(9).id);
		Item item = new Item();
		item.setId(3);
		player.items.add(item);
		assertSame(item, player.getItemById(3));
		assertNotSame(item, player.getItemById(4));
	}

	@Test
	public void everyCommanderBonusIsItsShareOfItsStatAndStaysSoWhenSetAgain() {
		Player player = new Player();
		Card tank = card(5, 103, 1000, 0);
		tank.ammo = 200;
		tank.defense = 40;
		tank.critical_rate = 10;
		tank.avoid_rate = 20;
		player.cards.add(tank);
		player.vehicle_TP = "4_0_0_3";
		// Called twice on purpose. The expected values are a single 5 percent of hp 1000, ammo
		// 200, defense 40, critical rate 10 and avoid rate 20, so a second call must not add onto
		// the first.
		player.SetCommanderEffect();
		player.SetCommanderEffect();
		assertArrayEquals(new float[] { 50, 10, 2, 0.5f, 1 }, new float[] { tank.commanderHP, tank.commanderMP,
				tank.commanderDefense, tank.commanderhit_rate, tank.commanderavoid_rate }, 1e-5f);
	}

	@Test
	public void tacticalPointsAreReadByTypeAndZeroedKeepingTheirLength() {
		Player player = new Player();
		player.vehicle_TP = "1_2";
		player.aviation_TP = "3";
		player.infantry_TP = "4_5_6";
		player.support_TP = "7_8";
		assertEquals(Arrays.asList(1, 2), player.getTPByType(1));
		assertEquals(Arrays.asList(3), player.getTPByType(2));
		assertEquals(Arrays.asList(4, 5, 6), player.getTPByType(3));
		assertEquals(Arrays.asList(7, 8), player.getTPByType(4));
		// Each string keeps its number of entries, so "4_5_6" becomes "0_0_0".
		player.setTPZero();
		assertEquals(Arrays.asList("0_0", "0", "0_0_0", "0_0"),
				Arrays.asList(player.vehicle_TP, player.aviation_TP, player.infantry_TP, player.support_TP));
	}

	@Test
	public void watchingAStoryVideoMarksTheStoryMissionsOfThatMap() {
		Context app = TestData.freshDatabase();
		DBDAO db = new DBDAO(app, "1.0");
		for (int id = 1; id <= 3; id++) {
			Mission m = new Mission();
			m.setId(id);
			// Missions 1 and 2 sit on map 1 and mission 3 on map 2. Passing 1 marks only the first
			// two, and an id with no story mission gives null.
			m.setMapID(id == 3 ? 2 : 1);
			db.missionDAO.insert(m);
		}
		Player player = new Player();
		for (int id = 1; id <= 3; id++) {
			StoryMission s = new StoryMission();
			s.setMissionID(id);
			player.storyMissions.add(s);
		}
		player.setStoryMissionViewedVideo(1);
		assertTrue(player.getStoryMissionByID(1).isViewedVideo());
		assertTrue(player.getStoryMissionByID(2).isViewedVideo());
		assertFalse(player.getStoryMissionByID(3).isViewedVideo());
		assertNull(player.getStoryMissionByID(4));
	}

	@Test
	public void aPlayerWithCardsSkillsStatusesAndMessagesSurvivesSerialization() throws Exception {
		Player player = new Player();
		Card tank = card(5, 103, 1000, 30);
		tank.SkillList.add(TestData.skill(1, "s01", "st76", "1.5"));
		// initializeBattle and then setPassiveStatus leave PASSIVEDODGERATE as the first status,
		// which must come back after the round trip along with the skill's name.
		tank.initializeBattle();
		tank.setPassiveStatus();
		player.cards.add(tank);
		player.inboxMessages.add(new InboxMessage());
		player.newsMessages.add(new NewsMessage());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(player);
		Player back = (Player) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		Card card = back.getCardById(5);
		assertEquals("skill s01", card.SkillList.get(0).getName());
		assertEquals(BattleUnitStatus.Status.PASSIVEDODGERATE, card.CurrentStatus.get(0).status);
		// One inbox and one news message were added, and the restored player counts one unread.
		assertEquals(1, back.getNumOfUnreadMessage());
	}

	/**
	 * Sets only id, type, hp and fuel; the other fields keep Card's defaults.
	 */
	private static Card card(int id, int typeId, int hp, int fuel) {
		Card card = new Card();
		card.id = id;
		card.type_id = typeId;
		card.hp = hp;
		card.fuel = fuel;
		return card;
	}
}
