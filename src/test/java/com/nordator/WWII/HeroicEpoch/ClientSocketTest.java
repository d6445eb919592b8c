/*
 * Runs ClientSocket against a scripted LineServer on loopback. serve starts the server through
 * StandIn with the given lines, then builds a ClientSocket on the player, lists, DAOs,
 * BattleResult and RSA that the fields hold, and waits until the trailing reportBug line has
 * posted code 90. The handler keeps a copy of each posted message, so a test can read both the
 * sequence of codes and each message's args, then check the objects the client filled. The fields
 * are rebuilt for each test, but within one test the player and lists persist across serve calls,
 * so a later script builds on what an earlier one left. The db* helpers write content records that
 * the client stores in SQLite, where later lines look them up.
 */
package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.LineServer;

/**
 * The game-server client's jobs: ClientSocket, made as MainActivity makes it, reads script lines
 * from the stand-in server on loopback; results are read back from the player, the lists, the
 * DAOs, BattleResult and the handler's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientSocketTest {
	/**
	 * Each serve call takes a new file from this folder for StandIn.start.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Context context;
	private DBDAO dbdao;
	/**
	 * Every ClientSocket a test builds gets these same objects, and the results are read from
	 * them.
	 */
	private Player player;
	private RSA rsa;
	private BattleResult battleResult;
	private ArrayList<Event> events;
	private ArrayList<Summon> summons;
	private ArrayList<Friend> friends;
	private ArrayList<Friend> searchfriends;
	/** The handler's messages, copied as they arrive on the main looper. */
	private final List<Message> posted = new ArrayList<Message>();
	private LineServer server;
	private ClientSocket clientSocket;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The database handle is shared and outlives a test; closed, it is opened again on this test's own file.
		DBHelper.getDatabase(context).close();
		// DBDAO is built after the close, so its DAOs work on this test's database.
		dbdao = new DBDAO(context, "1.0");
		player = new Player();
		rsa = new RSA();
		battleResult = new BattleResult();
		events = new ArrayList<Event>();
		summons = new ArrayList<Summon>();
		friends = new ArrayList<Friend>();
		searchfriends = new ArrayList<Friend>();
	}

	@After
	public void tearDown() throws Exception {
		// Closing both ends after each test keeps a reader from running on into the next one.
		disconnect();
	}

	private void disconnect() throws Exception {
		if (clientSocket != null && clientSocket.socket != null)
			clientSocket.socket.close();
		if (server != null)
			server.close();
	}

	/**
	 * Serves the lines, then reportBug (code 90) as the last one, and returns the codes posted
	 * before it once it has come: lines are handled in order, so all the others are done by then.
	 * A further call closes the last connection and makes a new one, as a reconnecting client.
	 */
	private List<Integer> serve(String... lines) throws Exception {
		// disconnect comes first so that a second serve in one test does not leave the earlier
		// connection open. posted is cleared so the codes returned belong to this script only.
		disconnect();
		posted.clear();
		// reportBug is appended last, so its code 90 signals that every earlier line has been
		// handled.
		String[] script = Arrays.copyOf(lines, lines.length + 1);
		script[lines.length] = "reportBug";
		server = StandIn.start(tmp.newFile(), script);
		clientSocket = new ClientSocket(context, handler(), player, events, summons, friends, searchfriends, battleResult, dbdao, rsa);
		// The wait ends only when the latest message is code 90; that entry is then dropped from
		// the list returned.
		StandIn.await("the last line", () -> !posted.isEmpty() && posted.get(posted.size() - 1).what == 90);
		List<Integer> codes = new ArrayList<Integer>();
		for (Message m : posted.subList(0, posted.size() - 1))
			codes.add(m.what);
		return codes;
	}

	/** A handler that copies the messages into posted. */
	private Handler handler() {
		// Bound to the main looper, so handleMessage runs there.
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the looper recycles a message once handleMessage returns,
				// which would clear its what and args.
				posted.add(Message.obtain(msg));
			}
		};
	}

	/**
	 * Returns the first message with that code, so when a code is posted twice, only the first
	 * message's args are seen.
	 */
	private Message posted(int what) {
		for (Message m : posted)
			if (m.what == what)
				return m;
		throw new AssertionError("no message " + what);
	}

	// Content lines, in the field orders that ClientSocket reads.

	static String dbCard(int id, String no, int hp) {
		// Fields are separated by |. id and no come first, and hp is the ninth field, which job2
		// reads back with getHp.
		return "DBCard<" + id + "|" + no + "|Tiger|5|img" + id + "|2|101|4|" + hp + "|50|60|70|8|30.5|4|5|6|1|1|0|0|0|0|10_20|30_40|75|2|2|"
				+ "0.9|0.1|0.2|15|100|50|1|2|-20_40|||s001|s002|1|2|3|4|5|6|7|8|9|10|11|12|||||fr01|1.5|X|10|0|0>";
	}

	static String dbSkill(int id, String no) {
		// The last field, 200, is the buy price that job2 reads back.
		return "DBSkill<" + id + "|" + no + "|Shot|img|Fires|Detail|snd|1|101|1|1|1|90|1|1|0|0.5|1.5|0|0|101|1|1|5|100|st05|1.2|||3|4|2|100|200>";
	}

	static String dbItem(int id, String no, int weight) {
		// weight is the eighth field. job2 reads it back as 3, and job3's itemLoad is derived from
		// it.
		return "DBItem<" + id + "|" + no + "|Kit|Heals|Detail|img|snd|" + weight + "|1|101|0|90|0|1|1|0.5|1|0|1|1|1|st23|100|||2|50|100>";
	}

	static String dbCSkill(int id, String no) {
		// Unlike DBCard and DBSkill, this record is comma-separated; its last field, 100, is the
		// buy price that job2 checks.
		return "DBCSkill<" + id + "," + no + ",Barrage,img,snd,1,Shells,90,1,1,1,0.5,1.5,0,0,0,101,1,1,1.5,1,10,20,st05,1.2,,,3,50,100>";
	}

	static String dbMaterial(int id, String no) {
		// Its fields are joined with underscores, a third separator among these helpers.
		return "DBMaterial<" + id + "_" + no + "_img_Steel_Metal_10_1_5_20_2>";
	}

	private static String friendRecord(int id, int state) {
		// The last field is a state. In thePayloadPicksTheBranch, a record with 90 stays in
		// friends and one with 20 does not.
		return id + "|Hi|5.5|Bob" + id + "|10|201|1|500|50|60|70|30|0.1|0.2|5|0|" + state;
	}

	private static Card card(int id) {
		// Only the id is set; such cards are the targets of lines that name a card id.
		Card card = new Card();
		card.id = id;
		return card;
	}

	private int count(String table) {
		// try-with-resources closes the cursor after the count is read through the shared database
		// handle.
		try (Cursor c = DBHelper.getDatabase(context).rawQuery("SELECT COUNT(*) FROM " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void job1_loginFillsThePlayerAndAFailurePostsMinusOne() throws Exception {
		// One Login line fills the player. The failure line that follows posts -1, and the checks
		// below show that the login's data remains.
		List<Integer> codes = serve("Login{ID<7>|name<Ada>|Gold<1200>|Diamond<35>|Level<12>|Exp<340>|BaseEXP<500>|Gas<40>|ExtraGas<5>|GAS_Sec<90>|BaseGAS<60>"
				+ "|MaxCard<100>|MaxItem<80>|MaxMaterial<70>|MaxSkill<61>|MaxCS<20>|MaxFriend<30>|Team1<11_12_0_0_0>|Team2<12_0_0_0_0>|Team3<0_0_0_0_0>"
				+ "|Team4<0_0_0_0_0>|Team5<11_0_0_0_0>|CurTeam<2>|Var<1,2,3,4,1_2,3_4,5_6,7_8,2,9>|BP<bp1_bp2>|CS_Str<cs01_cs02>|Greeting<Hello>"
				+ "|MissionProgress<14>|tutorialStep<8>|LoginDays<3>|appRated<0>"
				+ "|card<11,1,500,50,60,70,30,0.1,0.2,15,5,100,200,s001,s002,i001,2,s003,10,20,0.5,1,0:12,2,800,80,90,75,40,0.3,0.4,25,6,10,300,s004,s005,,,,0,0,0.25,0,1:>"
				+ "|item<3,4:5,6:>|skill<7,8:>|CSkill<9,1:>|material<2,30:>|inbox<1,Welcome,Gift,gold,100,0,2024-01-01,7,0:>}",
				"CreateAccountFail");
		assertEquals(Arrays.asList(0, -1), codes);
		assertEquals(7, player.id);
		assertEquals("Ada", player.name);
		assertEquals(Arrays.asList(1200, 35, 12, 340, 500, 40, 5, 90, 60), Arrays.asList(player.Gold, player.Diamond, player.Level, player.EXP,
				player.BaseEXP, player.Gas, player.ExtraGas, player.GasTime, player.BaseGas));
		assertEquals(Arrays.asList(100, 80, 70, 61, 20, 30), Arrays.asList(player.MaxCard, player.MaxItem, player.MaxMaterial, player.MaxSkill,
				player.MaxCS, player.MaxFriend));
		// Team is read into indexes 1 to 5, leaving index 0 null.
		assertEquals(Arrays.asList(null, "11_12_0_0_0", "12_0_0_0_0", "0_0_0_0_0", "0_0_0_0_0", "11_0_0_0_0"), Arrays.asList(player.Team));
		assertEquals(2, player.CurTeam);
		// Var's fields are read in order as ATK, DEF, TEC, DES, the four TP strings, TPResetTime
		// and Available_Point.
		assertEquals(Arrays.asList(1, 2, 3, 4, 2, 9), Arrays.asList(player.ATK, player.DEF, player.TEC, player.DES, player.TPResetTime, player.Available_Point));
		assertEquals(Arrays.asList("1_2", "3_4", "5_6", "7_8"), Arrays.asList(player.vehicle_TP, player.aviation_TP, player.infantry_TP, player.support_TP));
		assertEquals(Arrays.asList("bp1", "bp2"), player.AcquiredBP);
		assertEquals("cs01_cs02", player.CSkillStr);
		assertEquals("Hello", player.Greeting);
		assertEquals(Arrays.asList(14, 8, 3), Arrays.asList(player.MissionProgress, player.tutorialStep, player.cumulativeLoginDays));
		assertFalse(player.appRated);

		assertEquals(2, player.cards.size());
		Card first = player.getCardById(11);
		assertEquals(Arrays.asList(1, 500, 50, 60, 70, 30, 15, 5, 100, 200, 10, 20), Arrays.asList(first.card_id, first.hp, first.ammo, first.armor, first.fuel,
				(int) first.atk, first.defense, first.lv, first.EXP, first.BaseEXP, (int) first.goldFound, (int) first.itemFound));
		assertEquals(Arrays.asList("s001", "s002", "i001", "2", "s003"), Arrays.asList(first.primaryWeapon_no, first.secondaryWeapon_no, first.ItemStr,
				first.ItemQtyStr, first.SkillStr));
		assertEquals(0.1f, first.avoid_rate, 0);
		assertEquals(0.2f, first.critical_rate, 0);
		assertEquals(0.5f, first.Utilization, 0);
		// The last two card fields set the lock and favour flags: 1,0 for card 11 and 0,1 for card
		// 12.
		assertTrue(first.isLock);
		assertFalse(first.isFavour);
		assertFalse(player.getCardById(12).isLock);
		assertTrue(player.getCardById(12).isFavour);

		assertEquals(2, player.items.size());
		// An item's available quantity starts equal to its quantity.
		assertEquals(6, player.getItemById(5).getQuantity());
		assertEquals(6, player.getItemById(5).getAvailableQty());
		assertEquals(8, player.getSkillById(7).getQuantity());
		assertEquals(1, player.getCSkillById(9).getQuantity());
		assertEquals(30, player.getMaterialById(2).getQuantity());
		InboxMessage msg = player.inboxMessages.get(0);
		assertEquals(Arrays.asList("Welcome", "gold", "100", "2024-01-01"), Arrays.asList(msg.getTitle(), msg.getGift_id_str(), msg.getGift_qty_str(), msg.getStartDate()));
		// isClaimed and isRead return ints, and 0 marks a message not yet claimed or read.
		assertEquals(Arrays.asList(1, 0, 7, 0), Arrays.asList(msg.getId(), msg.isClaimed(), msg.getExpiryDate(), msg.isRead()));
	}

	@Test
	public void job2_contentIsWrittenToSqliteAndCounted() throws Exception {
		// Each DBTotal line sets a DAO's total, and each record line adds a row and raises that
		// DAO's downloading counter, so a finished download shows all three equal.
		List<Integer> codes = serve("DBTotalCard<2>", dbCard(1, "c101", 500), dbCard(2, "c102", 800),
				"DBTotalSkill<1>", dbSkill(1, "s001"),
				"DB_TotalSkillType<1>", "DB_SkillType<1,st05>",
				"DBTotalMission<1>", "DBMission<3,m003,Bastogne,1,-5,10,100,500,40,20,12,5,2,c101_c102,c102,10,20,i001,50,bg1,4,m002,bp1,Snow,i001>",
				"DBTotalMap<1>", "DBMap<4,Belgium,100,200,Woods,0,flag_be,1,10_20,flag_de,v1>",
				"DBTotalMaterial<1>", dbMaterial(2, "m001"),
				"DBTotalItem<1>", dbItem(1, "i001", 3),
				"DBTotalBlueprint<1>", "DBBlueprint<1,img,c101,Tiger,1,m001,5,3,10,1000,50>",
				"DBTotalCSkill<1>", dbCSkill(9, "cs01"),
				"DBTotalWorldCurrentVersion<3,4,5>", "DBTotalWorldMapPoints<1>", "DBWorldMapPoints<0,10.5,20.5,1 2_3 4_5 6>",
				"DBTotalWorldMapPaths<1>", "DBWorldMapPaths<0,0,1,0,1 2_3 4>", "DBWorldMapVersionMatch",
				"getAudioFiles<bgm1|hit2,7>", "getImgFiles<c101|c102|s001,9>");
		assertEquals(Arrays.asList(2, 2, 3, 4, 5, 35, 13, 14, 17, 21, 41, 42, 42, 75, 82), codes);
		assertEquals(Arrays.asList(2, 2, 2), Arrays.asList(dbdao.baseCardDAO.totalCard, dbdao.baseCardDAO.downloadingCard, dbdao.baseCardDAO.getCount()));
		assertEquals(800, BaseCardDAO.get("c102").getHp());
		assertEquals("-20_40", BaseCardDAO.get(1).getWork_temp());
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.skillDAO.totalSkill, dbdao.skillDAO.downloadingSkill, dbdao.skillDAO.getCount()));
		assertEquals(200, SkillDAO.getBySkillNo("s001").getBuyprice());
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.skillTypeDAO.totalSkillType, dbdao.skillTypeDAO.downloadingSkillType, dbdao.skillTypeDAO.getCount()));
		assertEquals(Arrays.asList(1, 1), Arrays.asList(dbdao.missionDAO.totalMission, dbdao.missionDAO.downloadingMission));
		Mission mission = dbdao.missionDAO.getAll().get(0);
		assertEquals(Arrays.asList("m003", "bg1", "i001"), Arrays.asList(mission.getMissionID(), mission.getBgimg(), mission.getReward()));
		assertEquals(4, mission.getMapID());
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.mapDAO.totalMap, dbdao.mapDAO.downloadingMap, dbdao.mapDAO.getCount()));
		assertEquals("flag_de", MapDAO.get(4).getTroop_flag());
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.materialDAO.totalMaterial, dbdao.materialDAO.downloadingMaterial, dbdao.materialDAO.getCount()));
		assertEquals(2, dbdao.materialDAO.get("m001").getStar_lv());
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.itemDAO.totalItem, dbdao.itemDAO.downloadingItem, dbdao.itemDAO.getCount()));
		assertEquals(3, ItemDAO.getByItemNo("i001").getWeight());
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.bluePrintDAO.totalBlueprint, dbdao.bluePrintDAO.downloadingBlueprint, dbdao.bluePrintDAO.getCount()));
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.commander_skillDAO.totalCommanderSkill, dbdao.commander_skillDAO.downloadingCommanderSkill,
				dbdao.commander_skillDAO.getCount()));
		assertEquals(100, dbdao.commander_skillDAO.getBySkillNo("cs01").getBuy_price());
		// DBTotalWorldCurrentVersion<3,4,5> gives map size X 4 and Y 5 at index 0.
		assertEquals(Arrays.asList(4, 5), Arrays.asList(dbdao.versionDAO.getMapSizeX(0), dbdao.versionDAO.getMapSizeY(0)));
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.worldMapPointDAO.totalMapPoints, dbdao.worldMapPointDAO.downloadingMapPoints,
				dbdao.worldMapPointDAO.getCount()));
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(dbdao.worldMapPathDAO.totalMapPaths, dbdao.worldMapPathDAO.downloadingMapPaths,
				dbdao.worldMapPathDAO.getCount()));
		assertEquals("1 2_3 4", dbdao.worldMapPathDAO.get(0).getPathText());
		// In getAudioFiles and getImgFiles, the number after the comma is posted as arg1, while
		// the |-separated names are stored: 2 sounds and 3 images.
		assertEquals(7, posted(75).arg1);
		assertEquals(2, SoundDAO.getCount());
		assertEquals(9, posted(82).arg1);
		assertEquals(3, dbdao.imageDAO.getCount());
	}

	@Test
	public void job3_battlesAndEvents() throws Exception {
		// Card 11 must exist before the BEnd and BendLose lines, whose CardItem entries name it.
		player.cards.add(card(11));
		// The base card and item records come first because later lines look them up. NewCard's
		// card 21 takes hp 500 from base card 1 although its own line holds 9s, and itemLoad uses
		// i001's weight.
		List<Integer> codes = serve(dbCard(1, "c101", 500), dbItem(1, "i001", 3), "BStart<1>", "BSkipStart<1>",
				"BEnd{Gold<50>|earnEXP<30>|earnUnitEXP<20>|dlevel<1>|dDiamond<2>|dBaseGas<3>|Gas<44>|ExtraGas<4>|dAv_point<5>|AcquiredBP<bp9>|newEXP<31>"
						+ "|BaseEXP<600>|MissionProgress<15>|MissionReward<i001>|NewCard<21,1,9,9,9,9,9,0.1,0.1,9,1,0,100,s001,s002:>"
						+ "|card<11,6,120,300,510,51,61,31,0.15,16,1.5,0.6:>|uGold<70>|uDiamond<3>|CardItem<11,i001,2:>|item<1,2:>|material<2,3:>|skill<7,1:>|CSkill<9,1:>}",
				"BendLose{CardItem<11,i001,1:>}",
				"ResumeBattle<1:_,3,m003,Bastogne,10,100,12,5,2,c101_c102,c102,20,bgm1,bg1>");
		assertEquals(Arrays.asList(2, 14, 6, 71, 7, 70, 80), codes);
		assertEquals(Arrays.asList(50, 30, 20, 1, 2, 3, 44, 4, 5, 31, 600), Arrays.asList(battleResult.Gold, battleResult.EXP, battleResult.UnitEXP,
				battleResult.dLevel, battleResult.dDiamond, battleResult.dBaseGas, battleResult.Gas, battleResult.ExtraGas, battleResult.dAvPoint,
				battleResult.newEXP, battleResult.newBaseEXP));
		assertEquals("bp9", battleResult.BPString);
		assertEquals("i001", battleResult.MissionReward);
		assertEquals(15, player.MissionProgress);
		// uGold and uDiamond set the player's totals, while Gold goes only into battleResult.
		assertEquals(70, player.Gold);
		assertEquals(3, player.Diamond);
		assertEquals(500, player.getCardById(21).hp);
		Card result = battleResult.CardList.get(0);
		assertEquals(Arrays.asList(11, 6, 120, 300, 510), Arrays.asList(result.id, result.lv, result.EXP, result.BaseEXP, result.hp));
		assertEquals(1.5f, result.expBonus, 0);
		assertEquals(0.6f, result.Utilization, 0);
		assertEquals(Arrays.asList(2, 3, 1, 1), Arrays.asList(battleResult.itemList.get(0).getQuantity(), battleResult.materialList.get(0).getQuantity(),
				battleResult.skillFreeList.get(0).getQuantity(), battleResult.CSList.get(0).getQuantity()));
		Card equipped = player.getCardById(11);
		// BendLose's CardItem replaces card 11's quantity 2 with 1, so itemLoad is 1 times weight
		// 3.
		assertEquals("1", equipped.ItemQtyStr);
		assertEquals("i001", equipped.ItemList.get(0).getItem_no());
		assertEquals(3, equipped.itemLoad);
		assertEquals(1, events.size());
		Mission resumed = events.get(0).getMissions().get(0);
		assertEquals(Arrays.asList("m003", "Bastogne", "bgm1", "bg1"), Arrays.asList(resumed.getMissionID(), resumed.getName(), resumed.getBGM(), resumed.getBgimg()));

		// This script reuses events. After Event, Winter is at index 0, and PickE fills the
		// missions of the event it names, with each mission's last field setting isDone.
		codes = serve("Event<Winter,2024-12-31,ev1|Summer,2024-08-01,ev2|>",
				"PickE<Winter,4,m004,Ardennes,10,100,12,5,2,c101,c102,20,i001,50,bgm2,bg2,1|Winter,5,m005,Meuse,10,100,12,5,2,c101,c102,20,i001,50,bgm2,bg2,0>");
		assertEquals(Arrays.asList(44, 45), codes);
		assertEquals(Arrays.asList("Winter", "Summer"), Arrays.asList(events.get(0).getEventName(), events.get(1).getEventName()));
		assertEquals("ev2", events.get(1).getImgID());
		assertNull(events.get(1).getMissions());
		List<Mission> picked = events.get(0).getMissions();
		assertEquals(Arrays.asList("m004", "m005"), Arrays.asList(picked.get(0).getMissionID(), picked.get(1).getMissionID()));
		assertTrue(picked.get(0).isDone());
		assertFalse(picked.get(1).isDone());
	}

	@Test
	public void job4_unitResults() throws Exception {
		// CardSell removes card 5 and Combine's Remove removes card 6, leaving card 7.
		player.cards.addAll(Arrays.asList(card(5), card(6), card(7)));
		List<Integer> codes = serve(dbCard(1, "c101", 500), dbCard(2, "c201", 800),
				"Combine{Gold<900>|Diamond<20>|Remove<6,>|Card<7,1,3,40,300,510,51,61,31,0.7:8,1,2,10,200,500,50,60,30,0.2>|item<1,1:>|material<>|skill<>|CSkill<>}",
				"Evolution<800,7,2>", "CardSell<100,5,>", "LockUnit<7,1>", "FavourUnit<7,1>", "EquipSkill{7<s001_s002>}", "EquipItem{7<i001_i002|1_2>}",
				"SetCS<cs01_cs03>", "TEAM{2}", "Curteam{3}");
		assertEquals(Arrays.asList(2, 2, 9, 62, 8, 64, 65, 25, 26, 22, 23, 46), codes);
		assertEquals(900, player.Gold);
		assertEquals(20, player.Diamond);
		assertEquals(1, player.cards.size());
		Card card = player.cards.get(0);
		// Evolution<800,7,2> turns card 7 into base card 2, and its hp 800 comes from that base
		// record.
		assertEquals(Arrays.asList(7, 2, 800, 1), Arrays.asList(card.id, card.card_id, card.hp, card.lv));
		assertEquals(Arrays.asList("s001_s002", "i001_i002", "1_2"), Arrays.asList(card.SkillStr, card.ItemStr, card.ItemQtyStr));
		// Combine's Card list goes into battleResult.CardList, apart from the player's cards.
		assertEquals(2, battleResult.CardList.size());
		Card combined = battleResult.CardList.get(1);
		assertEquals(Arrays.asList(8, 1, 2, 10, 200, 500), Arrays.asList(combined.id, combined.card_id, combined.lv, combined.EXP, combined.BaseEXP, combined.hp));
		assertEquals(0.2f, combined.Utilization, 0);
		assertEquals(1, battleResult.itemList.size());
		assertEquals("cs01_cs03", player.CSkillStr);
	}

	@Test
	public void job5_economy() throws Exception {
		// BaseGas 100 caps the Gas that ClaimSupply can add.
		player.BaseGas = 100;
		List<Integer> codes = serve(dbCard(1, "c101", 500),
				"Summon<1||600||1,sm01,Spring,Banner,5,3,1,100,900,c101_c102,20,2024-12-31|2,sm02,Autumn,Banner,5,4,2,150,1400,c102,10,2025-01-31|>",
				"Draw{card<31,1,9,9,9,9,9,0.5,0.5,9,1,0,100,s001,s002:32,1,9,9,9,9,9,0.5,0.5,9,2,0,100,s001,s002:>|Gold<500>|Diamond<40>|DrawType<1>"
						+ "|FBsummonRemain<2>|ADsummonRemain<300>}",
				"ShopBuy{Gold<400>|item<1,5:2,1:>|skill<7,2:>|CSkill<9,3:>|Material<2,10:>}", "ShopSell{Gold<450>|item<1,4:>}",
				"Craft{material<2,8:>|CS<9,2:>|card<33,1:>}",
				"ShopSlot{Diamond<30>|MaxCard<110>|MaxSkill<61>|MaxEquipment<81>|MaxCS<21>|MaxMaterial<71>|MaxFriend<31>}", "ShopCoin{Diamond<25>|Gold<2000>}",
				"ShopSTG{Diamond<20>|Gas<60>|ExtraGas<10>}", "GetSupplyTime<0>", "ClaimSupply<30>", "RecoverSTGByAd<5>", "PurchaseValidation<0,M300>",
				"PendingPurchase<2>", "FPurchase");
		assertEquals(Arrays.asList(2, 36, 1, 19, 20, 18, 24, 29, 30, 87, 88, 89, 76, 78, 79), codes);
		// Draw's message carries 2 and 1, which match its two cards and DrawType<1>.
		assertEquals(2, posted(1).arg1);
		assertEquals(1, posted(1).arg2);
		assertEquals(2, posted(78).arg1);
		assertEquals(Arrays.asList("sm01", "sm02"), Arrays.asList(summons.get(0).getSummon_no(), summons.get(1).getSummon_no()));
		assertEquals(1400, summons.get(1).getTenPrice());
		assertEquals(Arrays.asList(2, 300), Arrays.asList(player.FBSummonRemain, player.SummonAdSec));
		// Draw's two cards and Craft's card 33 are appended in order, and each takes hp 500 from
		// base card 1.
		assertEquals(Arrays.asList(31, 32, 33), Arrays.asList(player.cards.get(0).id, player.cards.get(1).id, player.cards.get(2).id));
		assertEquals(500, player.getCardById(31).hp);
		assertEquals(1, player.getCardById(33).card_id);
		assertEquals(500, player.getCardById(33).hp);
		// After ShopSell only item 1 remains, with 4. Craft sets material 2 to 8 and commander
		// skill 9 to 2, replacing the bought 10 and 3 rather than adding to them.
		assertEquals(1, player.items.size());
		assertEquals(4, player.getItemById(1).getQuantity());
		assertEquals(2, player.getSkillById(7).getQuantity());
		assertEquals(8, player.getMaterialById(2).getQuantity());
		assertEquals(2, player.getCSkillById(9).getQuantity());
		assertEquals(Arrays.asList(110, 61, 81, 21, 71, 31), Arrays.asList(player.MaxCard, player.MaxSkill, player.MaxItem, player.MaxCS, player.MaxMaterial,
				player.MaxFriend));
		// Gas 95: ShopSTG sets 60, ClaimSupply adds 30 for 90, which is under BaseGas 100, and
		// RecoverSTGByAd adds 5. Diamond 320 is ShopSTG's 20 plus the M300 purchase.
		assertEquals(Arrays.asList(2000, 320, 95, 10), Arrays.asList(player.Gold, player.Diamond, player.Gas, player.ExtraGas));
		// Set by GetSupplyTime<0>; with 45 it stays false, as thePayloadPicksTheBranch shows.
		assertTrue(player.supplyReady);
	}

	@Test
	public void job6_friends() throws Exception {
		// Three records with state 90 fill friends; AcceptFd and RejectFd then drop 101 and 102,
		// leaving 103.
		List<Integer> codes = serve("fd{1<" + friendRecord(101, 90) + ";" + friendRecord(102, 90) + ";" + friendRecord(103, 90) + ";>}", "GetPendingFd<5>",
				"AcceptFd<101>", "RejectFd<102>");
		assertEquals(Arrays.asList(10, 84, 33, 33), codes);
		assertEquals(1, friends.size());
		Friend friend = friends.get(0);
		assertEquals(Arrays.asList(103, 10, 0), Arrays.asList(friend.ID, friend.Level, friend.Asking));
		assertEquals(Arrays.asList("Bob103", "Hi"), Arrays.asList(friend.name, friend.Greeting));
		assertEquals(Arrays.asList(201, 1, 5), Arrays.asList(friend.cards.get(0).id, friend.cards.get(0).card_id, friend.cards.get(0).lv));
		// 3 matches GetPendingFd's 5 lowered once by AcceptFd and once by RejectFd.
		assertEquals(3, player.totalPendingFd);

		// AcceptAllFd empties friends and zeroes the pending count; SearchFd fills searchfriends
		// from its ;-separated records.
		codes = serve("AcceptAllFd", "SearchFd<103|Hey|2.0|Dee|12|203|1|500|50|60|70|30|0.1|0.2|7;>");
		assertEquals(Arrays.asList(33, 11), codes);
		assertTrue(friends.isEmpty());
		assertEquals(0, player.totalPendingFd);
		assertEquals("Dee", searchfriends.get(0).name);
		assertEquals(7, searchfriends.get(0).cards.get(0).lv);

		// FindFdByID orders its fields differently, with online minutes and greeting last, and its
		// result replaces the earlier search entry.
		codes = serve("FindFdByID<104|Eve|13|204|1|500|50|60|70|30|0.1|0.2|8|3.5|Howdy:>", "AddFd<104>");
		assertEquals(Arrays.asList(31, 63), codes);
		assertEquals(1, searchfriends.size());
		Friend found = searchfriends.get(0);
		assertEquals(Arrays.asList(104, 13, 204, 8), Arrays.asList(found.ID, found.Level, found.cards.get(0).id, found.cards.get(0).lv));
		assertEquals("Howdy", found.Greeting);
		assertEquals(3.5f, found.lastOnlineTimeInMin, 0);
	}

	@Test
	public void job7_inboxAndMissions() throws Exception {
		// The item, material and base card records come first so that the rewards below can find
		// them.
		List<Integer> codes = serve(dbItem(1, "i001", 3), dbMaterial(2, "m001"), dbCard(1, "c101", 500),
				"GetInbox<1,Welcome,Gift,gold,100,0,2024-01-01,7,0:2,Prize,Box,i001,1,0,2024-01-02,3,1:>", "ReadInboxMsg<1>",
				"ClaimInboxMsg{2,100,5,10,i001,2}", "CleanAllInboxMsg",
				"GetDailyMission<1,Win,i001,1,2,3,2024-12-31,1|2,Fight,m001,2,1,5,2024-12-31,5|>", "dailymissionclaim{2,50,1,m001,2}",
				"GetRecordMission<1,Veteran,c101,1,2,10,10|>");
		assertEquals(Arrays.asList(14, 13, 2, 39, 27, 28, 47, 49, 50, 85), codes);
		assertEquals(2, player.inboxMessages.size());
		assertEquals(0, player.getInboxMessageById(1).isClaimed());
		assertEquals(1, player.getInboxMessageById(2).isClaimed());
		// Gold 150 is the inbox claim's 100 plus the daily claim's 50, Diamond 6 is 5 plus 1, and
		// Gas 10 comes from the inbox claim.
		assertEquals(Arrays.asList(150, 6, 10), Arrays.asList(player.Gold, player.Diamond, player.Gas));
		assertEquals("i001", player.items.get(0).getItem_no());
		assertEquals(2, player.items.get(0).getQuantity());
		assertEquals("m001", player.materials.get(0).getMaterial_no());
		assertEquals(2, player.materials.get(0).getQuantity());
		// The daily claim removes mission 2 and leaves mission 1.
		assertEquals(1, player.dailyMissions.size());
		DailyMission daily = player.dailyMissions.get(0);
		assertEquals(Arrays.asList("Win", "i001", "2024-12-31"), Arrays.asList(daily.getTitle(), daily.getRewardID(), daily.getEndTime()));
		assertEquals(Arrays.asList(1, 1, 2, 3, 1), Arrays.asList(daily.getId(), daily.getRewardQty(), daily.getMissionType(), daily.getMissionQty(),
				daily.getCurrentMissionQty()));
		assertEquals(Arrays.asList(10, 10), Arrays.asList(player.recordMissions.get(0).getMissionQty(), player.recordMissions.get(0).getCurrentMissionQty()));

		// The player carries over: recordmissionclaim adds 60 and 2 for Gold 210 and Diamond 8,
		// and creates card 41 from base card 1.
		codes = serve("recordmissionclaim{1,60,2,c101,1,41}", "storymission<3,1,0|4,0,1|>", "GetNews<1^Title^Line<nl>two^2024-01-01|2^More^Text^2024-01-02|>");
		assertEquals(Arrays.asList(86, 68, 48), codes);
		assertTrue(player.recordMissions.isEmpty());
		assertEquals(Arrays.asList(210, 8), Arrays.asList(player.Gold, player.Diamond));
		Card reward = player.getCardById(41);
		assertEquals(Arrays.asList(1, 500), Arrays.asList(reward.card_id, reward.hp));
		assertEquals(2, player.storyMissions.size());
		StoryMission story = player.getStoryMissionByID(4);
		assertFalse(story.isDone());
		assertTrue(story.isViewedVideo());
		// GetNews records are split on | and their fields on ^, and <nl> in the content is stored
		// as <br>.
		assertEquals(2, count("news"));
		try (Cursor c = DBHelper.getDatabase(context).rawQuery("SELECT content FROM news WHERE id = 1", null)) {
			c.moveToFirst();
			assertEquals("Line<br>two", c.getString(0));
		}
	}

	@Test
	public void job8_accountKeysAndTacticalPoints() throws Exception {
		// Reset_TP keeps the number of entries while zeroing them, so 3_1 becomes 0_0.
		player.vehicle_TP = "3_1";
		player.aviation_TP = "2";
		player.infantry_TP = "1_1_1";
		player.support_TP = "4";
		List<Integer> codes = serve("ChangeName<Ann>", "UpdateGreeting<Hi all>", "getPlayerInfo<1,2,3,4,5,6,7>", "Key<65537,3233,secret>", "Rekey<17,3233>",
				"Version<1,http://x/app.apk,12,Bug fixes>", "SwitchDevice<123456>", "SetTransferPW<1,x>", "TransferDevice<2,x>", "DeviceChanged", "Terminate",
				"Reset_TP<90,25>", "ResetPoint<20,99>", "Assign<3,10,11,12,13>", "setTP<5,2,1_2_3>");
		assertEquals(Arrays.asList(40, 34, 53, 54, 55, 37, 56, 57, 58, 59, 60, 52, 16, 15, 51), codes);
		assertEquals("Ann", player.name);
		assertEquals("Hi all", player.Greeting);
		assertEquals(Arrays.asList(1, 2, 3), player.playerRecord);
		assertEquals(Arrays.asList(4, 5, 6, 7), player.battleRecord);
		// Rekey replaces Key's exponent and modulus, so encryption must match a key of 17 and
		// 3233, while the password from Key stays.
		RSA expected = new RSA();
		expected.setE(BigInteger.valueOf(17));
		expected.setN(BigInteger.valueOf(3233));
		assertEquals(expected.encrypt("Ab"), rsa.encrypt("Ab"));
		assertEquals("secret", rsa.getPass());
		Message version = posted(37);
		// Version's message carries a code in arg1, the third field in arg2, and the link and
		// notes joined by | as obj.
		assertEquals(Arrays.asList(0, 12, "http://x/app.apk|Bug fixes"), Arrays.asList(version.arg1, version.arg2, version.obj));
		// SwitchDevice's six digits are split into 123 and 456.
		assertEquals(Arrays.asList(123, 456), Arrays.asList(posted(56).arg1, posted(56).arg2));
		assertEquals(Arrays.asList(1, 2), Arrays.asList(posted(57).arg1, posted(58).arg1));
		assertEquals(1, player.TPResetTime);
		assertEquals(Arrays.asList("0_0", "1_2_3", "0_0_0", "0"), Arrays.asList(player.vehicle_TP, player.aviation_TP, player.infantry_TP, player.support_TP));
		assertEquals(99, player.Diamond);
		// Assign sets the four points. The later setTP<5,2,...> sets Available_Point to 5, and its
		// second field picks aviation_TP.
		assertEquals(Arrays.asList(5, 10, 11, 12, 13), Arrays.asList(player.Available_Point, player.ATK, player.DEF, player.TEC, player.DES));
	}

	/**
	 * A server that sends a Login line and closes the connection, twice: the reader ends and closes
	 * the socket, reconnect logs in again, and the second Login line replaces the player's lists.
	 */
	@Test
	public void job1_aClosedConnectionEndsTheReaderAndReconnectingLogsInAgain() throws Exception {
		// Port 0 picks a free port, and the 10-second timeout keeps accept from blocking forever.
		try (ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			closing.setSoTimeout(10000);
			// The host and port properties point the ClientSocket built next at this ServerSocket.
			System.setProperty("gameserver.host", "127.0.0.1");
			System.setProperty("gameserver.port", String.valueOf(closing.getLocalPort()));
			clientSocket = new ClientSocket(context, handler(), player, events, summons, friends, searchfriends, battleResult, dbdao, rsa);
			for (int login = 1; login <= 2; login++) {
				// Closing the accepted socket after the Login line ends the stream that the client
				// reads.
				try (Socket s = closing.accept()) {
					s.getOutputStream().write(("Login{ID<7>|BP<bp1>|card<11,1,500,50,60,70,30,0.1,0.2,15,5,100,200,s001,s002,i001,2,s003,10,20,0.5,1,0:>"
							+ "|item<3,4:>|skill<7,8:>|CSkill<9,1:>|material<2,30:>|inbox<1,Welcome,Gift,gold,100,0,2024-01-01,7,0:>}\n").getBytes(StandardCharsets.UTF_8));
				}
				final int logins = login;
				// Each login posts one message, so each round waits for one more message and for
				// the client's socket to be closed.
				StandIn.await("the reader to end", () -> posted.size() == logins && clientSocket.socket.isClosed());
				if (login == 1)
					clientSocket.reconnect();
			}
		}
		// One entry in each list after two logins shows that the second Login replaced the lists
		// rather than adding to them.
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1), Arrays.asList(player.cards.size(), player.AcquiredBP.size(), player.items.size(),
				player.skills.size(), player.CSkills.size(), player.materials.size(), player.inboxMessages.size()));
	}

	/** A line is a login only when it starts with Login, not when its text holds the word. */
	@Test
	public void job8_aGreetingThatHoldsLoginIsAGreeting() throws Exception {
		// The added card lets the test see that the player's lists are left as they were.
		player.cards.add(card(11));
		assertEquals(Arrays.asList(34), serve("UpdateGreeting<Login daily>"));
		assertEquals("Login daily", player.Greeting);
		assertEquals(1, player.cards.size());
	}

	/** Lines whose payload picks another branch than the jobs above take. */
	@Test
	public void thePayloadPicksTheBranch() throws Exception {
		// With Gas 50 under BaseGas 60, ClaimSupply<30> fills Gas to 60 and puts the 20 left over
		// into ExtraGas.
		player.Gas = 50;
		player.BaseGas = 60;
		List<Integer> codes = serve("BStart<0>", "ResumeBattle<0:>", "Version<2,p,3,d>", "Version<5,p,3,d>", "GetSupplyTime<45>", "ClaimSupply<30>",
				"PurchaseValidation<1,M300>", "PurchaseValidation<0,G100>", "fd{3<" + friendRecord(103, 10) + ";>}",
				"fd{0<" + friendRecord(101, 90) + ";" + friendRecord(102, 20) + ";>}", "setTP<4,1,1_1>", "setTP<3,3,3_3>", "setTP<2,4,4_4>");
		// The two empty battle lines post a single 81 between them, the two Version lines post 37
		// and then 38, and the failing purchase posts 77.
		assertEquals(Arrays.asList(81, 37, 38, 87, 88, 77, 76, 32, 12, 51, 51, 51), codes);
		assertEquals(1, posted(37).arg1);
		assertEquals(45, posted(87).arg1);
		assertFalse(player.supplyReady);
		// PurchaseValidation<0,G100> leaves Diamond at 0.
		assertEquals(Arrays.asList(60, 20, 0), Arrays.asList(player.Gas, player.ExtraGas, player.Diamond));
		assertEquals(1, friends.size());
		assertEquals(101, friends.get(0).ID);
		// setTP's second field picks the string to set: 1 for vehicle, 3 for infantry, 4 for
		// support.
		assertEquals(Arrays.asList("1_1", "3_3", "4_4"), Arrays.asList(player.vehicle_TP, player.infantry_TP, player.support_TP));
	}

	/** A reward's kind is read from its id's prefix: s skill, cs commander skill (before c), m material, c card. */
	@Test
	public void claimRewardsGoWhereTheirPrefixSays() throws Exception {
		// The reward records come first so that the claims can find them by number.
		List<Integer> codes = serve(dbCard(1, "c101", 500), dbSkill(1, "s001"), dbCSkill(9, "cs01"), dbMaterial(2, "m001"),
				"GetInbox<1,A,a,s001,2,0,d,1,0:2,B,b,cs01,3,0,d,1,0:3,C,c,m001,4,0,d,1,0:4,D,d,c101,1,0,d,1,0:>",
				"ClaimInboxMsg{1,0,0,0,s001,2}", "ClaimInboxMsg{2,0,0,0,cs01,3}", "ClaimInboxMsg{3,0,0,0,m001,4}", "ClaimInboxMsg{4,0,0,0,c101,1,51}",
				"dailymissionclaim{9,0,0,c101,1,52}");
		assertEquals(Arrays.asList(2, 3, 21, 13, 39, 28, 28, 28, 28, 50), codes);
		assertEquals(Arrays.asList(1, 2), Arrays.asList(player.skills.get(0).getId(), player.skills.get(0).getQuantity()));
		assertEquals("cs01", player.CSkills.get(0).getSkill_no());
		assertEquals(3, player.CSkills.get(0).getQuantity());
		assertEquals(4, player.materials.get(0).getQuantity());
		// Both card rewards, inbox message 4 with id 51 and the daily claim with id 52, are new
		// cards built from base card 1.
		assertEquals(2, player.cards.size());
		for (Card card : player.cards) {
			assertEquals(1, card.card_id);
			assertEquals(500, card.hp);
		}
		for (InboxMessage msg : player.inboxMessages)
			assertEquals(1, msg.isClaimed());
	}

	/** getDBInfo and GetDatabaseSize list the nine totals in different orders. */
	@Test
	public void theTotalsAreReadInTheirOwnOrder() throws Exception {
		// getDBInfo puts item second, before skill.
		assertEquals(Arrays.asList(61), serve("getDBInfo<1,2,3,4,5,6,7,8,9>"));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), Arrays.asList(dbdao.baseCardDAO.totalCard, dbdao.itemDAO.totalItem, dbdao.skillDAO.totalSkill,
				dbdao.skillTypeDAO.totalSkillType, dbdao.missionDAO.totalMission, dbdao.mapDAO.totalMap, dbdao.materialDAO.totalMaterial,
				dbdao.bluePrintDAO.totalBlueprint, dbdao.commander_skillDAO.totalCommanderSkill));
		// GetDatabaseSize puts skill second, map before mission, and item seventh.
		assertEquals(Arrays.asList(69), serve("GetDatabaseSize<1,2,3,4,5,6,7,8,9>"));
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), Arrays.asList(dbdao.baseCardDAO.totalCard, dbdao.skillDAO.totalSkill,
				dbdao.skillTypeDAO.totalSkillType, dbdao.mapDAO.totalMap, dbdao.missionDAO.totalMission, dbdao.materialDAO.totalMaterial,
				dbdao.itemDAO.totalItem, dbdao.bluePrintDAO.totalBlueprint, dbdao.commander_skillDAO.totalCommanderSkill));
	}
}
