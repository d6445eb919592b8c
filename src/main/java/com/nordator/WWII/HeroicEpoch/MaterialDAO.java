/*
 * Reads and writes Material rows in the database obtained from DBHelper, converting them to and
 * from Material objects. Rows can be found by the autoincrement integer id or by the text
 * material_id, which the Material class calls material_no. All reads go through getRecord, which
 * reads columns by position, and all writes build ContentValues from the Material getters. The
 * material_id lookups bind the value as a query argument, while the id lookups join it into the
 * SQL. The static get(Context, String) fetches its own handle, so it works without an instance.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MaterialDAO {
	/**
	 * getRecord reads columns by index in exactly this order, from id at 0 to star_lv at 9, so the
	 * two must change together. The NOT NULL columns make insert fail when name or material_no is
	 * null.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE Material (id INTEGER PRIMARY KEY AUTOINCREMENT, material_id TEXT NOT NULL,img TEXT,name TEXT NOT NULL, description TEXT, find_rate INTEGER NOT NULL, m_type INTEGER NOT NULL, sell_price INTEGER NOT NULL, buy_price INTEGER NOT NULL, star_lv INTEGER NOT NULL)";
	public static final String TABLE_NAME = "Material";
	public static final String KEY_ID = "id";
	public static final String MATRIAL_NO_COLUMN = "material_id";
	public static final String IMG_COLUMN = "img";
	public static final String NAME_COLUMN = "name";
	public static final String DESCRIPTION_COLUMN = "description";
	public static final String FIND_RATE_COLUMN = "find_rate";
	public static final String M_TYPE_COLUMN = "m_type";
	public static final String SELL_PRICE_COLUMN = "sell_price";
	public static final String BUY_PRICE_COLUMN = "buy_price";
	public static final String STAR_LV_COLUMN = "star_lv";
	public static final String TAG = "MaterialDAO";
	public int totalMaterial = 0;
	public int downloadingMaterial = 0;

	private SQLiteDatabase db;

	public static final String DATABASE_NAME = "ww2_data.db";

	public MaterialDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	public void close() {
		db.close();
	}

	public Material insert(Material material) {
		// The id is left out so that AUTOINCREMENT assigns it. The returned object is the argument
		// itself, with its id set to the new row's value.
		ContentValues cv = new ContentValues();
		cv.put(MATRIAL_NO_COLUMN, material.getMaterial_no());
		cv.put(IMG_COLUMN, material.getImg());
		cv.put(NAME_COLUMN, material.getName());
		cv.put(DESCRIPTION_COLUMN, material.getDescription());
		cv.put(FIND_RATE_COLUMN, material.getFind_rate());
		cv.put(M_TYPE_COLUMN, material.getM_type());
		cv.put(SELL_PRICE_COLUMN, material.getSell_price());
		cv.put(BUY_PRICE_COLUMN, material.getBuy_price());
		cv.put(STAR_LV_COLUMN, material.getStar_lv());
		material.setId((int) db.insert(TABLE_NAME, null, cv));
		return material;
	}

	public void sample() {

	}

	public void dropDatabase() {
		DBHelper.deleteDB(db);
		Log.e(TAG, "Dropped database: " + MaterialDAO.DATABASE_NAME);
	}

	public void dropTable() {
		db.execSQL("DROP TABLE IF EXISTS " + MaterialDAO.TABLE_NAME);
		Log.e(TAG, "Dropped tabel: " + MaterialDAO.TABLE_NAME);
	}

	public void truncateTable() {
		db.execSQL("delete from " + TABLE_NAME);
		// Clearing this table's sqlite_sequence entry restarts AUTOINCREMENT, so the next insert
		// gets id 1 again.
		db.execSQL("delete from sqlite_sequence where name='" + TABLE_NAME
				+ "';");
	};

	public boolean update(Material material) {
		ContentValues cv = new ContentValues();
		cv.put(MATRIAL_NO_COLUMN, material.getMaterial_no());
		cv.put(IMG_COLUMN, material.getImg());
		cv.put(NAME_COLUMN, material.getName());
		cv.put(DESCRIPTION_COLUMN, material.getDescription());
		cv.put(FIND_RATE_COLUMN, material.getFind_rate());
		cv.put(M_TYPE_COLUMN, material.getM_type());
		cv.put(SELL_PRICE_COLUMN, material.getSell_price());
		cv.put(BUY_PRICE_COLUMN, material.getBuy_price());
		cv.put(STAR_LV_COLUMN, material.getStar_lv());
		// The row is chosen by the numeric id. The Material default id of 0 matches no row added
		// by insert, because AUTOINCREMENT starts at 1, so update then returns false; a Material
		// returned by insert carries its row's id.
		String where = KEY_ID + "=" + material.getId();
		return db.update(TABLE_NAME, cv, where, null) > 0;
	}

	public boolean delete(long id) {
		String where = KEY_ID + "=" + id;
		return db.delete(TABLE_NAME, where, null) > 0;
	}

	public List<Material> getAll() {
		List<Material> result = new ArrayList<Material>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			result.add(getRecord(cursor));
		}
		cursor.close();
		return result;
	}

	public Material get(long id) {
		Material item = null;
		String where = KEY_ID + "=" + id;
		Cursor result = db.query(TABLE_NAME, null, where, null, null, null,
				null, null);
		if (result.moveToFirst()) {
			item = getRecord(result);
		}
		result.close();
		return item;
	}

	public static Material get(Context ctx, String id) {
		Material result = null;
		// Matches on the text material_id column with a bound argument, so the string is never
		// parsed as SQL. The first match is returned, or null if there is none.
		String where = MATRIAL_NO_COLUMN + "= ?";
		// Takes a handle from DBHelper instead of the instance field, which is why this overload
		// can be static.
		SQLiteDatabase db = DBHelper.getDatabase(ctx);
		Cursor cursor = db.query(TABLE_NAME, null, where,
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor.moveToFirst()) {
			result = getRecord(cursor);
		}
		cursor.close();
		return result;
	}

	public Material get(String id) {
		Material result = null;
		String where = MATRIAL_NO_COLUMN + "= ?";
		Cursor cursor = db.query(TABLE_NAME, null, where,
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor.moveToFirst()) {
			result = MaterialDAO.getRecord(cursor);
		}
		cursor.close();
		return result;
	}

	public static Material getRecord(Cursor result) {
		Material m = new Material();
		m.setId(result.getInt(0));
		m.setMaterial_no(result.getString(1));
		m.setImg(result.getString(2));
		m.setName(result.getString(3));
		m.setDescription(result.getString(4));
		m.setFind_rate(result.getInt(5));
		m.setM_type(result.getInt(6));
		m.setSell_price(result.getInt(7));
		m.setBuy_price(result.getInt(8));
		m.setStar_lv(result.getInt(9));
		return m;
	}

	public int getCount() {
		int result = 0;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
}
