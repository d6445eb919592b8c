/*
 * Stores map paths as rows in the WorldMapPath table of the database handed out by DBHelper,
 * mapping each row's ID, two integer endpoints, encoded point text and hidden flag to and from
 * WorldMapPath objects. Writes build ContentValues from the object's getters, and reads go through
 * getRecord, which takes columns by position, so the column order in CREATE_TABLE and in getRecord
 * must stay in step.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WorldMapPathDAO {
	public static final String TAG = "WorldMapPathsDAO";
	// database name
	public static final String DATABASE_NAME = "ww2_data.db";

	// tablename
	public static final String TABLE_NAME = "WorldMapPath";

	// keyfields
	public static final String KEY_ID = "ID";
	public static final String P1_COLUMN = "P1";
	public static final String P2_COLUMN = "P2";
	public static final String PATHPOINTS_COLUMN = "pathPoints";
	public static final String ISHIDDEN_COLUMN = "ishidden";

	// sql createTable command
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (" + KEY_ID + " INTEGER PRIMARY KEY, " + P1_COLUMN
			+ " INTEGER, " + P2_COLUMN + " INTEGER, " + PATHPOINTS_COLUMN
			+ " TEXT," + ISHIDDEN_COLUMN + " INTEGER)";

	private SQLiteDatabase db;
	public int totalMapPaths = 0;
	public int downloadingMapPaths = 0;

	/**
	 * The handle from DBHelper is held for every later call, so close should come only after the
	 * last query or write.
	 */
	public WorldMapPathDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	public void close() {
		db.close();
	}

	public WorldMapPath insert(WorldMapPath mappath) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, mappath.getIndex());
		cv.put(P1_COLUMN, mappath.getP1());
		cv.put(P2_COLUMN, mappath.getP2());
		cv.put(PATHPOINTS_COLUMN, mappath.getPathText());
		cv.put(ISHIDDEN_COLUMN, mappath.getIshidden());

		// The row id that insert returns is discarded, so the caller gets back the same object
		// whether or not a row was written, for example when the ID already exists.
		db.insert(TABLE_NAME, null, cv);
		return mappath;
	}

	public void dropDatabase() {
		DBHelper.deleteDB(db);
	}

	/**
	 * IF EXISTS makes a repeated drop a no-op instead of an SQL error.
	 */
	public void dropTable() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	public boolean update(WorldMapPath mappath) {

		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, mappath.getIndex());
		cv.put(P1_COLUMN, mappath.getP1());
		cv.put(P2_COLUMN, mappath.getP2());
		cv.put(PATHPOINTS_COLUMN, mappath.getPathText());
		cv.put(ISHIDDEN_COLUMN, mappath.getIshidden());

		// The numeric id is concatenated straight into the clause, and the ID column is also
		// rewritten with the same value. True means at least one row matched, so false signals
		// that no row has that ID.
		String where = KEY_ID + "=" + mappath.getIndex();
		return db.update(TABLE_NAME, cv, where, null) > 0;
	}

	public boolean delete(long id) {
		String where = KEY_ID + "=" + id;
		return db.delete(TABLE_NAME, where, null) > 0;
	}

	public ArrayList<WorldMapPath> getAll() {
		ArrayList<WorldMapPath> result = new ArrayList<WorldMapPath>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				null, null);
		// calPathPoints runs on each record before it is added, so paths from getAll carry derived
		// points, while a path from get holds only the raw text.
		while (cursor.moveToNext()) {
			WorldMapPath path = getRecord(cursor);
			path.calPathPoints();
			result.add(path);
		}

		cursor.close();
		return result;
	}

	public WorldMapPath get(long id) {

		WorldMapPath record = null;

		String where = KEY_ID + "=" + id;

		Cursor result = db
				.query(TABLE_NAME, null, where, null, null, null, null, null);

		if (result.moveToFirst()) {
			record = getRecord(result);
		}
		result.close();
		return record;
	}

	public WorldMapPath getRecord(Cursor cursor) {

		// Columns are read by index 0 to 4 because the null projection returns them in
		// CREATE_TABLE order: ID, P1, P2, pathPoints, ishidden.
		WorldMapPath result = new WorldMapPath();
		result.setIndex(cursor.getInt(0));
		result.setP1(cursor.getInt(1));
		result.setP2(cursor.getInt(2));
		result.setPathText(cursor.getString(3));
		result.setIshidden(cursor.getInt(4));
		return result;
	}

	public int getCount() {

		int result = 0;

		// COUNT(*) always yields exactly one row, so an empty table gives 0 rather than no result.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);

		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();

		return result;
	}

}
