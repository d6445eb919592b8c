/*
 * Reads and writes Map rows in the SQLite database obtained from DBHelper, converting between rows
 * and Map objects. Every instance stores its handle in one static field. A MapDAO must therefore
 * be constructed before the static get is called, and each new instance replaces the handle that
 * all others use; close shuts that shared handle for every instance. Writes go through
 * ContentValues built from the getters, and reads go through getRecord, which depends on the
 * column order in CREATE_TABLE.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class MapDAO {
	/**
	 * getRecord reads columns by index 0 to 10 in exactly this order, so adding or moving a column
	 * means changing getRecord too.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE Map (mapID INTEGER PRIMARY KEY, mapName TEXT, locationX INTEGER, locationY INTEGER, mapDescription TEXT, subMapOf INTEGER, flagName TEXT, subMap TEXT, troop_location TEXT, troop_flag TEXT, videoID TEXT)";

	public static final String TABLE_NAME = "Map";
	public static final String KEY_ID = "mapID";
	public static final String MAPNAME_COLUMN = "mapName";
	public static final String LOCATIONX_COLUMN = "locationX";
	public static final String LOCATIONY_COLUMN = "locationY";
	public static final String MAPDESCRIPTION_COLUMN = "mapDescription";
	public static final String SUBMAPOF_COLUMN = "subMapOf";
	public static final String FLAGNAME_COLUMN = "flagName";
	public static final String SUBMAP_COLUMN = "subMap";
	public static final String TROOP_LOCATION_COLUMN = "troop_location";
	public static final String TROOP_FLAG_COLUMN = "troop_flag";
	public static final String VIDEOID_COLUMN = "videoID";
	public static final String TAG = "MapDAO";
	public int totalMap = 0;
	public int downloadingMap = 0;
	private static SQLiteDatabase db;
	public static final String DATABASE_NAME = "ww2_data.db";

	public MapDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	public void close() {
		db.close();
	}

	public Map insert(Map map) {
		ContentValues cv = new ContentValues();
		// The id comes from the object rather than being generated. Inserting an id that already
		// exists breaks the primary-key constraint, and SQLiteDatabase.insert reports that by
		// returning -1. That result is not checked here, and the argument is returned unchanged
		// either way.
		cv.put(KEY_ID, map.getMapID());
		cv.put(MAPNAME_COLUMN, map.getMapName());
		cv.put(LOCATIONX_COLUMN, map.getLocationX());
		cv.put(LOCATIONY_COLUMN, map.getLocationY());
		cv.put(MAPDESCRIPTION_COLUMN, map.getMapDescription());
		cv.put(SUBMAPOF_COLUMN, map.getSubMapOf());
		cv.put(FLAGNAME_COLUMN, map.getFlagName());
		cv.put(SUBMAP_COLUMN, map.getSubmap());
		cv.put(TROOP_LOCATION_COLUMN, map.getTroop_location());
		cv.put(TROOP_FLAG_COLUMN, map.getTroop_flag());
		cv.put(VIDEOID_COLUMN, map.getVideoID());
		db.insert(TABLE_NAME, null, cv);
		return map;
	}

	public void dropDatabase() {
		DBHelper.deleteDB(db);
		Log.e(TAG, "Dropped database: " + MapDAO.DATABASE_NAME);
	}

	public void dropTable() {
		db.execSQL("DROP TABLE IF EXISTS " + MapDAO.TABLE_NAME);
		Log.e(TAG, "Dropped tabel: " + MapDAO.TABLE_NAME);
	}

	public void truncateTable() {
		db.execSQL("delete from " + TABLE_NAME);
		db.execSQL("delete from sqlite_sequence where name='" + TABLE_NAME
				+ "';");
	};

	public boolean update(Map map) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, map.getMapID());
		cv.put(MAPNAME_COLUMN, map.getMapName());
		cv.put(LOCATIONX_COLUMN, map.getLocationX());
		cv.put(LOCATIONY_COLUMN, map.getLocationY());
		cv.put(MAPDESCRIPTION_COLUMN, map.getMapDescription());
		cv.put(SUBMAPOF_COLUMN, map.getSubMapOf());
		cv.put(FLAGNAME_COLUMN, map.getFlagName());
		cv.put(SUBMAP_COLUMN, map.getSubmap());
		cv.put(TROOP_LOCATION_COLUMN, map.getTroop_location());
		cv.put(TROOP_FLAG_COLUMN, map.getTroop_flag());
		cv.put(VIDEOID_COLUMN, map.getVideoID());
		// The id is joined into the WHERE clause as a number. The result is true when at least one
		// row changed, so an id with no row gives false rather than an error.
		String where = KEY_ID + "=" + map.getMapID();
		return db.update(TABLE_NAME, cv, where, null) > 0;
	}

	public boolean delete(long id) {
		String where = KEY_ID + "=" + id;
		return db.delete(TABLE_NAME, where, null) > 0;
	}

	public ArrayList<Map> getAll() {
		ArrayList<Map> result = new ArrayList<Map>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				null, null);
		// moveToNext on a fresh cursor moves to the first row, so an empty table yields an empty
		// list.
		while (cursor.moveToNext()) {
			result.add(getRecord(cursor));
		}
		cursor.close();
		return result;
	}

	public static Map get(long id) {
		Map item = null;
		String where = KEY_ID + "=" + id;
		Cursor result = db.query(TABLE_NAME, null, where, null, null, null,
				null, null);
		// Returns null when no row has that id, so callers must check the result before using it.
		if (result.moveToFirst()) {
			item = getRecord(result);
		}
		result.close();
		return item;
	}

	public static Map getRecord(Cursor cursor) {
		Map result = new Map();
		result.setMapID(cursor.getInt(0));
		result.setMapName(cursor.getString(1));
		result.setLocationX(cursor.getInt(2));
		result.setLocationY(cursor.getInt(3));
		result.setMapDescription(cursor.getString(4));
		result.setSubMapOf(cursor.getInt(5));
		result.setFlagName(cursor.getString(6));
		result.setSubmap(cursor.getString(7));
		result.setTroop_location(cursor.getString(8));
		result.setTroop_flag(cursor.getString(9));
		result.setVideoID(cursor.getString(10));
		return result;
	}

	public int getCount() {
		int result = 0;
		// COUNT(*) returns exactly one row, so this reads the row count; for an empty table it is
		// 0.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
}
