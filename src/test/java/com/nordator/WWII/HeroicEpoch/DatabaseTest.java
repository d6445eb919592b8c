/*
 * Robolectric tests of the app's SQLite layer. Each test starts from a new DBDAO, which holds one
 * DAO per table. The tests write rows through those DAOs and read them back through instance
 * lookups or static lookups. Some tests go straight to the handle from DBHelper.getDatabase to
 * check raw tables or blobs. Static lookups such as BaseCardDAO.get or ImageDAO.getByName take no
 * Context, yet they find rows written through db's DAOs in the same test, so both kinds of call
 * share one open database.
 */
package com.nordator.WWII.HeroicEpoch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The local database: its tables, the content DAOs, images and sounds, settings, world map, battle records. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	private Context app;
	private DBDAO db;

	/**
	 * Runs before every test, so no rows carry over from one test to the next.
	 */
	@Before
	public void setUp() {
		app = TestData.freshDatabase();
		// The version string passed here is the one that row 0 of Version holds afterwards, as the
		// first test shows.
		db = new DBDAO(app, "1.0");
	}

	@Test
	public void databaseIsMadeSeededCleanedAndSized() {
		Set<String> tables = new HashSet<>();
		// sqlite_master lists every table in the file, which shows all sixteen expected tables
		// exist after the first open.
		Cursor c = DBHelper.getDatabase(app).rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		while (c.moveToNext())
			tables.add(c.getString(0));
		c.close();
		assertTrue(tables.containsAll(Arrays.asList("BaseCard", "Skill", "SkillType", "Mission", "Map", "Material",
				"item", "blueprint", "Commander_Skill", "Image", "Sound", "WorldMapPoint", "WorldMapPath", "Version",
				"news", "battlerecord")));
		assertEquals("1.0", db.versionDAO.getVersion(0));
		// A later start keeps the stored row.
		assertEquals("1.0", new DBDAO(app, "2.0").versionDAO.getVersion(0));

		db.skillDAO.insert(TestData.skill(1, "s01", "", ""));
		db.materialDAO.insert(material("m01"));
		db.materialDAO.insert(material("m02"));
		db.soundDAO.insert(sound("bgm"));
		// CleanDB empties the content tables, here Skill and Material, but leaves the Sound row
		// and the Version row in place.
		db.CleanDB(app);
		assertEquals(0, db.skillDAO.getCount());
		assertEquals(0, db.materialDAO.getCount());
		assertEquals(1, SoundDAO.getCount());
		assertEquals(1, db.versionDAO.getCount());
		// The AUTOINCREMENT counter starts again.
		db.materialDAO.insert(material("m03"));
		// m03 gets id 1 rather than 3, which shows the cleaning also reset the table's sequence
		// and did not only delete rows.
		assertEquals(1, db.materialDAO.get("m03").getId());

		// The nine totals are set by hand, so the expected size is their sum: 1+2+…+9 = 45.
		db.baseCardDAO.totalCard = 1;
		db.skillDAO.totalSkill = 2;
		db.skillTypeDAO.totalSkillType = 3;
		db.missionDAO.totalMission = 4;
		db.materialDAO.totalMaterial = 5;
		db.itemDAO.totalItem = 6;
		db.bluePrintDAO.totalBlueprint = 7;
		db.commander_skillDAO.totalCommanderSkill = 8;
		db.mapDAO.totalMap = 9;
		assertEquals(45, db.getDBSize());
	}

	@Test
	public void anUpgradeRebuildsBaseCardAndKeepsTheOtherTables() {
		db.baseCardDAO.insert(TestData.baseCard(1, "c001", 103, "s01", "1"));
		db.skillDAO.insert(TestData.skill(1, "s01", "", ""));
		// The shared handle is closed first so that a helper asking for VERSION + 1 reopens the
		// file and triggers the upgrade path.
		DBHelper.getDatabase(app).close();
		SQLiteDatabase upgraded = new DBHelper(app, DBHelper.DATABASE_NAME, null, DBHelper.VERSION + 1).getWritableDatabase();
		// After the upgrade BaseCard is empty, while Skill and Version keep their single rows.
		assertEquals(0, DatabaseUtils.queryNumEntries(upgraded, "BaseCard"));
		assertEquals(1, DatabaseUtils.queryNumEntries(upgraded, "Skill"));
		assertEquals(1, DatabaseUtils.queryNumEntries(upgraded, "Version"));
		upgraded.close();
	}

	@Test
	public void dropDatabaseRemovesTheFileAndTheNextOpenStartsEmpty() {
		File file = app.getDatabasePath(DBHelper.DATABASE_NAME);
		db.skillDAO.insert(TestData.skill(1, "s01", "", ""));
		// dropDatabase deletes the whole database file, not only the Skill table; the next
		// SkillDAO then opens a new, empty database.
		db.skillDAO.dropDatabase();
		assertFalse(file.exists());
		assertEquals(0, new SkillDAO(app).getCount());
		// Every DAO is built anew, which may recreate the file, and then drops it; the check after
		// each run shows that each DAO's drop removes the file.
		List<Runnable> drops = Arrays.asList(() -> new BaseCardDAO(app).dropDatabase(), () -> new Commander_SkillDAO(app).dropDatabase(),
				() -> new ItemDAO(app).dropDatabase(), () -> new MaterialDAO(app).dropDatabase(), () -> new SoundDAO(app).dropDatabase(),
				() -> new BattleRecordDAO(app).dropDatabase(), () -> new BluePrintDAO(app).dropDatabase(),
				() -> new ImageDAO(app).dropDatabase(), () -> new SkillTypeDAO(app).dropDatabase(), () -> new VersionDAO(app).dropDatabase(),
				() -> new MapDAO(app).dropDatabase(), () -> new WorldMapPathDAO(app).dropDatabase(), () -> new WorldMapPointDAO(app).dropDatabase());
		for (Runnable drop : drops) {
			drop.run();
			assertFalse(file.exists());
		}
	}

	@Test
	public void insertedRowsCarryTheirNewIdSoUpdateAndDeleteFindThem() {
		// i01 is inserted first so that i02 gets id 2. Update and delete could only reach i02 if
		// the returned Item carries its own new id, not a default one.
		db.itemDAO.insert(TestData.item("i01", 3, "", ""));
		Item item = db.itemDAO.insert(TestData.item("i02", 3, "", ""));
		item.setWeight(5);
		assertTrue(db.itemDAO.update(item));
		assertEquals(5, ItemDAO.getByItemNo("i02").getWeight());
		assertTrue(db.itemDAO.delete(item.getId()));

		// Each insert returns the stored object, and update returns true only when it finds that
		// object's row, so these lines check the id is copied back for each DAO.
		assertTrue(db.materialDAO.update(db.materialDAO.insert(material("m01"))));
		BluePrint bp = new BluePrint();
		bp.setImg("bp");
		bp.setProduct_id("c001");
		bp.setProduct_name("Tiger");
		assertTrue(db.bluePrintDAO.update(db.bluePrintDAO.insert(bp)));
		Commander_Skill cs = new Commander_Skill();
		cs.setSkill_no("cs01");
		cs.setName("Air raid");
		cs.setImg("cs01");
		assertTrue(db.commander_skillDAO.update(db.commander_skillDAO.insert(cs)));
		assertTrue(db.soundDAO.update(db.soundDAO.insert(sound("bgm"))));
		Image image = new Image();
		image.setImageName("flag");
		image.setImg(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		assertTrue(db.imageDAO.update(db.imageDAO.insert(image)));
	}

	@Test
	public void contentTablesStoreRecordsAndGiveThemBackByTheirLookups() {
		BaseCard card = TestData.baseCard(1, "c001", 103, "s01", "1");
		card.setEvolution_cost("5_12");
		db.baseCardDAO.insert(card);
		assertEquals("card c001", BaseCardDAO.get("c001").getName());
		assertEquals("5_12", BaseCardDAO.get(1).getEvolution_cost());
		// An unknown card number yields null rather than an exception.
		assertNull(BaseCardDAO.get("c999"));

		db.skillDAO.insert(TestData.skill(1, "s01", "st05", "120"));
		assertEquals("st05", SkillDAO.getBySkillNo("s01").getSkill_effect());

		SkillType type = new SkillType();
		// The id is set as the string "7" but is looked up with the int 7.
		type.setId("7");
		type.setSkill_effect_type("st05");
		db.skillTypeDAO.insert(type);
		assertEquals("st05", db.skillTypeDAO.get(7).getSkill_effect_type());

		db.missionDAO.insert(mission(1, 2));
		db.missionDAO.insert(mission(2, 3));
		db.missionDAO.insert(mission(3, 2));
		// Missions 1 and 3 lie on map 2, and the second entry is id 3, so the list comes back in
		// the order 1, 3.
		List<Mission> onMap2 = MissionDAO.getMissionsByMapID(2);
		assertEquals(2, onMap2.size());
		assertEquals(3, onMap2.get(1).getId());

		Map map = new Map();
		map.setMapID(2);
		map.setMapName("Normandy");
		map.setVideoID("v2");
		db.mapDAO.insert(map);
		assertEquals("v2", MapDAO.get(2).getVideoID());

		db.materialDAO.insert(material("m01"));
		assertEquals("material m01", db.materialDAO.get("m01").getName());

		db.itemDAO.insert(TestData.item("i01", 3, "it23", "50"));
		assertEquals(3, ItemDAO.getByItemNo("i01").getWeight());

		BluePrint bp = new BluePrint();
		bp.setImg("bp");
		bp.setProduct_id("c001");
		bp.setProduct_name("Tiger");
		// 5000000000 is larger than the int maximum of 2147483647, so the price survives only if
		// it is stored and read as a long.
		bp.setBuy_price(5000000000L);
		db.bluePrintDAO.insert(bp);
		assertEquals(5000000000L, db.bluePrintDAO.getByProductID("c001").getBuy_price());

		Commander_Skill cs = new Commander_Skill();
		cs.setSkill_no("cs01");
		cs.setName("Air raid");
		cs.setImg("cs01");
		cs.setBuy_price(300);
		db.commander_skillDAO.insert(cs);
		assertEquals(300, db.commander_skillDAO.getBySkillNo("cs01").getBuy_price());
	}

	@Test
	public void aMissionRowComesBackFieldByField() {
		Mission m = mission(4, 2);
		db.missionDAO.insert(m);
		Mission r = db.missionDAO.getAll().get(0);
		// The 25 getters are compared in order, and mission gives each column a distinct value, so
		// a column that is swapped or dropped on the way to the table or back shows up.
		Object[] written = { m.getId(), m.getMissionID(), m.getName(), m.getWeather(), m.getTemperature(), m.getGas(),
				m.getFuel_limit(), m.getGold(), m.getEXP(), m.getUnitEXP(), m.getTurn(), m.getMaxEnemy(), m.getMinEnemy(),
				m.getAppearUnit(), m.getBossUnit(), m.getUnitLevel(), m.getBossLevel(), m.getDropItem(), m.getDropChance(),
				m.getBgimg(), m.getMapID(), m.getPreMissionID(), m.getBlueprint(), m.getStoryDecription(), m.getReward() };
		Object[] read = { r.getId(), r.getMissionID(), r.getName(), r.getWeather(), r.getTemperature(), r.getGas(),
				r.getFuel_limit(), r.getGold(), r.getEXP(), r.getUnitEXP(), r.getTurn(), r.getMaxEnemy(), r.getMinEnemy(),
				r.getAppearUnit(), r.getBossUnit(), r.getUnitLevel(), r.getBossLevel(), r.getDropItem(), r.getDropChance(),
				r.getBgimg(), r.getMapID(), r.getPreMissionID(), r.getBlueprint(), r.getStoryDecription(), r.getReward() };
		assertEquals(Arrays.asList(written), Arrays.asList(read));
	}

	@Test
	public void skillRowsKeepTheDetailApartFromTheDescription() {
		Skill s = TestData.skill(1, "s01", "", "");
		s.setDetail("long text");
		db.skillDAO.insert(s);
		assertEquals("long text", db.skillDAO.get(1).getDetail());
		s.setDescription("new about");
		s.setDetail("new long text");
		assertTrue(db.skillDAO.update(s));
		assertEquals("new long text", db.skillDAO.get(1).getDetail());
		assertEquals("new about", db.skillDAO.get(1).getDescription());
		// Skill id 9 was never inserted, so update finds no row and returns false.
		assertFalse(db.skillDAO.update(TestData.skill(9, "s09", "", "")));
	}

	@Test
	public void onlySkillsWithABuyPriceAreSold() {
		Skill free = TestData.skill(1, "s01", "", "");
		// Only s01 gets a buy price; getAllFreeSkill returns it alone and leaves s02, which keeps
		// the default, out of the list.
		free.setBuyprice(100);
		db.skillDAO.insert(free);
		db.skillDAO.insert(TestData.skill(2, "s02", "", ""));
		List<Skill> sold = db.skillDAO.getAllFreeSkill();
		assertEquals(1, sold.size());
		assertEquals("s01", sold.get(0).getSkill_no());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imagesAreStoredAsPngAndReadBackByNameSubsampledToo() {
		Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Image image = new Image();
		image.setImageName("flag");
		image.setImg(bitmap);
		db.imageDAO.insert(image);

		Cursor c = DBHelper.getDatabase(app).rawQuery("SELECT ImageData FROM Image", null);
		c.moveToFirst();
		byte[] blob = c.getBlob(0);
		c.close();
		// Bytes 1 to 3 of any PNG file are the ASCII letters PNG, which shows the blob holds a PNG
		// encoding.
		assertEquals("PNG", new String(blob, 1, 3));

		Bitmap full = ImageDAO.getByName("flag").getImg();
		assertEquals(64, full.getWidth());
		assertEquals(Color.RED, full.getPixel(10, 10));
		// A factor of 2 halves each side, so 64 by 32 comes back as 32 by 16.
		Bitmap half = ImageDAO.getByName("flag", 2).getImg();
		assertEquals(32, half.getWidth());
		assertEquals(16, half.getHeight());
		assertNull(ImageDAO.getByName("none"));
		// A row stored with a name only is still found, but its Image has a null bitmap; a name
		// with no row gives null itself.
		db.imageDAO.insertName("empty");
		assertNull(ImageDAO.getByName("empty").getImg());

		db.soundDAO.insert(sound("bgm_battle"));
		assertEquals("bgm_battle", SoundDAO.getByName("bgm_battle").getSoundName());
		assertNull(SoundDAO.getByName("bgm_home"));
	}

	@Test
	public void theSettingsRowIsWrittenAndRead() {
		VersionDAO v = db.versionDAO;
		// This writes row 1 with the arguments version, map width, map height, login type, term
		// agreement, background volume and effect volume, then two zeros that nothing here reads
		// back.
		v.insert(1, "1.2", 800, 600, 2, 1, 0.5f, 0.3f, 0, 0);
		assertEquals("1.2", v.getVersion(1));
		assertEquals(800, v.getMapSizeX(1));
		assertEquals(600, v.getMapSizeY(1));
		assertEquals(2, v.getLoginType(1));
		assertEquals(1, v.getTermAgreement(1));
		assertEquals(0.5f, v.getBg_volume(1), 1e-6);
		assertEquals(0.3f, v.getSe_volume(1), 1e-6);

		// These setters act on row 0, the row seeded by DBDAO; each returns true when it changed a
		// row.
		assertTrue(v.setVersion(0, "1.1"));
		assertTrue(v.setloginType(0, 3));
		assertTrue(v.setTermAgreement(0, 1));
		assertTrue(v.setBGVOLUME(0, 0.7f));
		assertTrue(v.setSEVOLUME(0, 0.2f));
		assertEquals("1.1", v.getVersion(0));
		assertEquals(3, v.getLoginType(0));
		assertEquals(1, v.getTermAgreement(0));
		assertEquals(0.7f, v.getBg_volume(0), 1e-6);
		assertEquals(0.2f, v.getSe_volume(0), 1e-6);
		// Each setter leaves the rest of the row alone.
		assertEquals(0, v.getMapSizeX(0));
		// There is no row 5, so the setter reports false.
		assertFalse(v.setloginType(5, 1));
		// update, on a DAO that has read no row, keeps the stored login type and agreement.
		assertTrue(new VersionDAO(app).update(0, 2, 640, 480));
		// v reads the table again, so it sees the width of 640 written by the other DAO.
		assertEquals(640, v.getMapSizeX(0));
		assertEquals(3, v.getLoginType(0));
		assertEquals(1, v.getTermAgreement(0));
	}

	@Test
	public void worldMapPointsAndPathsAreReadBackParsed() {
		WorldMapPoint p = new WorldMapPoint();
		p.setIndex(1);
		p.setX(10);
		p.setY(20);
		// Points are separated by underscores, with x and y split by a space, which gives three
		// points here, the second with x 10.5.
		p.setRegionText("0 0_10.5 0_10 10");
		db.worldMapPointDAO.insert(p);
		WorldMapPoint point = db.worldMapPointDAO.getAll().get(0);
		assertEquals(3, point.getRegion().size());
		assertEquals(10.5f, point.getRegion().get(1).x, 0);
		assertEquals(10f, point.getRegion().get(2).y, 0);
		// (13, 24) lies 25 away squared: inside a squared radius of 26, not of 25.
		assertTrue(point.isInside(26, 13, 24));
		// The comparison is strict: a squared distance exactly equal to the bound counts as
		// outside.
		assertFalse(point.isInside(25, 13, 24));

		WorldMapPath w = new WorldMapPath();
		w.setIndex(4);
		w.setP1(1);
		w.setP2(2);
		w.setIshidden(1);
		// The same text format gives two path points, the second at (30, 40).
		w.setPathText("10 20_30 40");
		db.worldMapPathDAO.insert(w);
		WorldMapPath path = db.worldMapPathDAO.getAll().get(0);
		assertEquals(2, path.getP2());
		assertEquals(1, path.getIshidden());
		assertEquals(2, path.getPathPoints().size());
		assertEquals(40f, path.getPathPoints().get(1).y, 0);
	}

	@Test
	public void aBattleSnapshotIsSavedAndReadBack() {
		BattleRecord r = new BattleRecord();
		r.setId(1);
		r.setMission_no(12);
		r.setRound(3);
		r.setFortE(40);
		r.setFortC(50);
		r.setUnit_hp("100_90");
		r.setUnit_fort("1_2");
		r.setUnit_mp("5_6");
		r.setUnit_Card_no("c001_c002");
		r.setUnit_status("0_0");
		r.setUnit_items("i01");
		r.setEnemy_hp("80");
		r.setEnemy_fort("3");
		r.setEnemy_Card_no("c101");
		r.setEnemy_Level("7");
		r.setEnemy_status("1");
		r.setDropItems("m01");
		r.setCP(8);
		r.setCP_Point(9);
		r.setMorale(70);
		r.setHasfriend(1);
		r.setPlayerRecord("1_2_3");
		r.setFdEffectValue("1.2");
		// Insert, get and getCount are static and take a Context, while update and delete go
		// through db's instance; all five reach the same battlerecord table.
		BattleRecordDAO.insert(app, r);

		BattleRecord back = BattleRecordDAO.get(app, 1);
		// Underscore-joined lists such as unit hit points are stored and returned as text, without
		// being parsed.
		assertEquals(Arrays.asList(12, 3, 40, 50, "100_90", "1_2", "5_6", "c001_c002", "0_0", "i01", "80", "3", "c101",
				"7", "1", "m01", 8, 9, 70, 1, "1_2_3", "1.2"),
				Arrays.asList(back.getMission_no(), back.getRound(), back.getFortE(), back.getFortC(), back.getUnit_hp(),
						back.getUnit_fort(), back.getUnit_mp(), back.getUnit_Card_no(), back.getUnit_status(),
						back.getUnit_items(), back.getEnemy_hp(), back.getEnemy_fort(), back.getEnemy_Card_no(),
						back.getEnemy_Level(), back.getEnemy_status(), back.getDropItems(), back.getCP(),
						back.getCP_Point(), back.getMorale(), back.getHasfriend(), back.getPlayerRecord(),
						back.getFdEffectValue()));
		r.setRound(4);
		assertTrue(db.battleRecordDAO.update(r));
		assertEquals(4, BattleRecordDAO.get(app, 1).getRound());
		assertEquals(1, BattleRecordDAO.getCount(app));
		assertTrue(db.battleRecordDAO.delete(1));
		// After delete, get returns null for the id instead of an empty record.
		assertNull(BattleRecordDAO.get(app, 1));
	}

	/**
	 * Only the number and the name are set, enough for the material lookups and the count checks.
	 */
	private static Material material(String no) {
		Material m = new Material();
		m.setMaterial_no(no);
		m.setName("material " + no);
		return m;
	}

	/**
	 * Only the name is set, which is the field the sound lookups and counts use.
	 */
	private static Sound sound(String name) {
		Sound s = new Sound();
		s.setSoundName(name);
		return s;
	}

	/** A mission with a different value in every column. */
	private static Mission mission(int id, int mapID) {
		Mission m = new Mission();
		m.setId(id);
		m.setMissionID("M" + id);
		m.setName("Mission " + id);
		m.setWeather(1);
		m.setTemperature(-5);
		m.setGas(6);
		m.setFuel_limit(7);
		m.setGold(8);
		m.setEXP(9);
		m.setUnitEXP(10);
		m.setTurn(11);
		m.setMaxEnemy(12);
		m.setMinEnemy(13);
		m.setAppearUnit("c101_c102");
		m.setBossUnit("c103");
		m.setUnitLevel(14);
		m.setBossLevel(15);
		m.setDropItem("i01");
		m.setDropChance("0.5");
		m.setBgimg("bg1");
		m.setMapID(mapID);
		m.setPreMissionID("M0");
		m.setBlueprint("bp1");
		m.setStoryDecription("story");
		m.setReward("gold");
		return m;
	}
}
