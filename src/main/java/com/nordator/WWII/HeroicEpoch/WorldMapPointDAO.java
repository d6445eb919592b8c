/*
 * Keeps map points in the WorldMapPoint table of the DBHelper database, storing an ID, float X and
 * Y, and the region text for each. Saving copies the object's getters into ContentValues. Loading
 * builds objects in getRecord by column position, and getAll also parses each region so its point
 * list is ready to use.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class WorldMapPointDAO {
	public static final String TAG = "WorldMapPointsDAO";
	// database name
	public static final String DATABASE_NAME = "ww2_data.db";

	// tablename
	public static final String TABLE_NAME = "WorldMapPoint";

	// keyfields
	public static final String KEY_ID = "ID";
	public static final String X_COLUMN = "X";
	public static final String Y_COLUMN = "Y";
	public static final String REGION_COLUMN = "Region";

	// sql createTable command
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (" + KEY_ID + " INTEGER PRIMARY KEY, " + X_COLUMN + " FLOAT, "
			+ Y_COLUMN + " FLOAT, " + REGION_COLUMN + " TEXT)";

	private SQLiteDatabase db;
	public int totalMapPoints = 0;
	public int downloadingMapPoints = 0;

	/**
	 * The handle from DBHelper is kept for every later call, and close releases it.
	 */
	public WorldMapPointDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	public void close() {
		db.close();
	}

	public WorldMapPoint insert(WorldMapPoint point) {
		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, point.getIndex());
		cv.put(X_COLUMN, point.getX());
		cv.put(Y_COLUMN, point.getY());
		cv.put(REGION_COLUMN, point.getRegionText());

		// The returned row id is ignored, so the same object comes back even when no row was
		// added.
		db.insert(TABLE_NAME, null, cv);
		return point;
	}

	public void dropDatabase() {
		DBHelper.deleteDB(db);
		Log.e(TAG, "Dropped database: " + DATABASE_NAME);
	}

	/**
	 * IF EXISTS lets this run on a missing table without an SQL error.
	 */
	public void dropTable() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		Log.e(TAG, "Dropped tabel: " + TABLE_NAME);
	}

	public boolean update(WorldMapPoint point) {

		ContentValues cv = new ContentValues();
		cv.put(KEY_ID, point.getIndex());
		cv.put(X_COLUMN, point.getX());
		cv.put(Y_COLUMN, point.getY());
		cv.put(REGION_COLUMN, point.getRegionText());

		// The id is concatenated into the clause as a number. Any count above zero is reported as
		// success.
		String where = KEY_ID + "=" + point.getIndex();
		return db.update(TABLE_NAME, cv, where, null) > 0;
	}

	public boolean delete(long id) {
		String where = KEY_ID + "=" + id;
		return db.delete(TABLE_NAME, where, null) > 0;
	}

	public ArrayList<WorldMapPoint> getAll() {
		ArrayList<WorldMapPoint> result = new ArrayList<WorldMapPoint>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				null, null);
		// calRegion runs only here, so points from get keep an empty region list until it is
		// called.
		while (cursor.moveToNext()) {
			WorldMapPoint point = getRecord(cursor);
			point.calRegion();
			result.add(point);
		}

		cursor.close();
		return result;
	}

	public WorldMapPoint get(long id) {

		WorldMapPoint record = null;

		String where = KEY_ID + "=" + id;

		Cursor result = db
				.query(TABLE_NAME, null, where, null, null, null, null, null);

		if (result.moveToFirst()) {
			record = getRecord(result);
		}
		result.close();
		return record;
	}

	public WorldMapPoint getRecord(Cursor cursor) {

		// Indexes 0 to 3 follow the CREATE_TABLE order (ID, X, Y, Region) that a null projection
		// returns.
		WorldMapPoint result = new WorldMapPoint();
		result.setIndex(cursor.getInt(0));
		result.setX(cursor.getFloat(1));
		result.setY(cursor.getFloat(2));
		result.setRegionText(cursor.getString(3));
		return result;
	}

	public int getCount() {

		int result = 0;

		// The aggregate always returns a single row, so an empty table yields 0.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);

		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();

		return result;
	}

}
