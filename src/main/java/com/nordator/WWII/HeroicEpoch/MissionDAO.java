/*
 * Reads and writes Mission rows in the SQLite database obtained from DBHelper, in MapDAO's manner:
 * every instance stores its handle in one static field, so a MissionDAO must be constructed before
 * the static getMissionsByMapID is called. The table is created by DBHelper; getRecord depends on
 * its column order.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * Every instance writes the same static db field, so the most recently constructed MissionDAO
 * decides which database every instance and the static getMissionsByMapID use; before any
 * constructor runs, db is still null.
 */
public class MissionDAO {
	public static final String TABLE_NAME = "Mission";
	public static final String TAG = "MissionDAO";
	public int totalMission = 0;
	public int downloadingMission = 0;
	private static SQLiteDatabase db;

	public MissionDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	/**
	 * The row id that db.insert returns is ignored, so the caller gets back the same object it
	 * passed in, unchanged.
	 */
	public Mission insert(Mission mission) {
		ContentValues cv = new ContentValues();
		cv.put("id", mission.getId());
		cv.put("missionID", mission.getMissionID());
		cv.put("name", mission.getName());
		cv.put("weather", mission.getWeather());
		cv.put("teamperture", mission.getTemperature());
		cv.put("Gas", mission.getGas());
		cv.put("Fuel_limit", mission.getFuel_limit());
		cv.put("Gold", mission.getGold());
		cv.put("EXP", mission.getEXP());
		cv.put("UnitEXP", mission.getUnitEXP());
		cv.put("Turn", mission.getTurn());
		cv.put("MaxEnemy", mission.getMaxEnemy());
		cv.put("MinEnemy", mission.getMinEnemy());
		cv.put("AppearUnit", mission.getAppearUnit());
		cv.put("BossUnit", mission.getBossUnit());
		cv.put("UnitLevel", mission.getUnitLevel());
		cv.put("BossLevel", mission.getBossLevel());
		cv.put("dropItem", mission.getDropItem());
		cv.put("dropChance", mission.getDropChance());
		cv.put("bgimg", mission.getBgimg());
		cv.put("mapID", mission.getMapID());
		cv.put("preMissionID", mission.getPreMissionID());
		cv.put("blueprint", mission.getBlueprint());
		cv.put("storyDescription", mission.getStoryDecription());
		cv.put("reward", mission.getReward());
		db.insert(TABLE_NAME, null, cv);
		return mission;
	}

	/**
	 * Until the Mission table is created again, any query on it fails.
	 */
	public void dropTable() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		Log.e(TAG, "Dropped tabel: " + TABLE_NAME);
	}

	/**
	 * Removes every row but keeps the table itself, unlike dropTable.
	 */
	public void truncateTable() {
		db.execSQL("delete from " + TABLE_NAME);
	}

	/**
	 * A null selection and null arguments make query return every row; no ORDER BY is given, so
	 * the order is whatever SQLite yields.
	 */
	public ArrayList<Mission> getAll() {
		return query(null, null);
	}

	/**
	 * The map id is bound as a string to the mapID=? placeholder; a map with no missions gives an
	 * empty list.
	 */
	public static ArrayList<Mission> getMissionsByMapID(int mapID) {
		return query("mapID=?", new String[] { String.valueOf(mapID) });
	}

	/**
	 * Passing null columns selects all columns, which getRecord then reads by position; the cursor
	 * is closed after the loop, also when no row matched.
	 */
	private static ArrayList<Mission> query(String where, String[] args) {
		ArrayList<Mission> result = new ArrayList<Mission>();
		Cursor cursor = db.query(TABLE_NAME, null, where, args, null, null, null, null);
		while (cursor.moveToNext()) {
			result.add(getRecord(cursor));
		}
		cursor.close();
		return result;
	}

	/**
	 * Columns are read by index, so indexes 0 to 24 must follow the table's column order, in the
	 * same sequence as insert's puts; the cursor must already sit on a row, and it is neither
	 * moved nor closed here.
	 */
	public static Mission getRecord(Cursor cursor) {
		Mission result = new Mission();
		result.setId(cursor.getInt(0));
		result.setMissionID(cursor.getString(1));
		result.setName(cursor.getString(2));
		result.setWeather(cursor.getInt(3));
		result.setTemperature(cursor.getInt(4));
		result.setGas(cursor.getInt(5));
		result.setFuel_limit(cursor.getInt(6));
		result.setGold(cursor.getInt(7));
		result.setEXP(cursor.getInt(8));
		result.setUnitEXP(cursor.getInt(9));
		result.setTurn(cursor.getInt(10));
		result.setMaxEnemy(cursor.getInt(11));
		result.setMinEnemy(cursor.getInt(12));
		result.setAppearUnit(cursor.getString(13));
		result.setBossUnit(cursor.getString(14));
		result.setUnitLevel(cursor.getInt(15));
		result.setBossLevel(cursor.getInt(16));
		result.setDropItem(cursor.getString(17));
		result.setDropChance(cursor.getString(18));
		result.setBgimg(cursor.getString(19));
		result.setMapID(cursor.getInt(20));
		result.setPreMissionID(cursor.getString(21));
		result.setBlueprint(cursor.getString(22));
		result.setStoryDecription(cursor.getString(23));
		result.setReward(cursor.getString(24));
		return result;
	}
}
