/*
 * Maps Item objects to and from rows of the item table in the SQLite database that DBHelper
 * supplies. Writes copy every Item getter into ContentValues under the column constants. Reads
 * turn each cursor row back into an Item through getRecord, which depends on the column order
 * fixed by CREATE_TABLE. The database handle is a static field set by the constructor, so all
 * instances and the static getByItemNo(String) share whichever handle was assigned last, and
 * close() ends it for all of them. An ItemDAO must therefore be constructed before the
 * one-argument getByItemNo is called.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

// transfer data from database to java object
public class ItemDAO {

	// define field names
	public static final String ITEM_NO_COLUMN = "item_no";
    /**
     * Each constant is both a ContentValues key in insert and update and a column name in
     * CREATE_TABLE, so renaming one also changes the schema of newly created tables.
     */
    public static final String NAME_COLUMN = "name";
    public static final String DESCRIPTION_COLUMN = "description";
    public static final String DETAIL_COLUMN = "detail";
    public static final String IMG_COLUMN = "img";
    public static final String SOUND_COLUMN = "sound";
    public static final String WEIGHT_COLUMN = "weight";
    public static final String ITEM_TYPE_COLUMN = "item_type";
    public static final String USER_UNIT_COLUMN = "user_unit";
    public static final String AIR_GROUND_COLUMN = "air_ground";
    public static final String HIT_COLUMN = "hit";
    public static final String DELAY_COLUMN = "delay";
    public static final String A_TURN_COLUMN = "a_turn";
    public static final String S_ROUND_COLUMN = "s_round";
    public static final String PRE_TIME_COLUMN = "pre_time";
    public static final String S_TIME_COLUMN = "s_time";
    public static final String AIR_EXPLOSION_COLUMN = "air_explosion";
    public static final String TARGET_TYPE_ID_COLUMN = "target_type_id";
    public static final String TARGET_TYPE_COLUMN = "target_type";
    public static final String TARGET_TYPE_NUM_COLUMN = "target_type_num";
    public static final String ITEM_EFFECT_TYPE_COLUMN = "item_effect_type";
    public static final String TARGET_EFFECT_COLUMN = "target_effect";
    public static final String SPECIALIZES_TARGET_COLUMN = "specializes_target";
    public static final String SPECIALIZES_TARGET_EFFECT_COLUMN = "specializes_target_effect";
    public static final String START_LV_COLUMN = "start_lv";
    public static final String SELL_PRICE = "sell_price";
    public static final String BUY_PRICE = "buy_price";
    // END OF FIELD NAMES

	public static final String KEY_ID = "id";
    /**
     * Used in every query and also as the name matched in sqlite_sequence by truncateTable.
     */
    public static final String TABLE_NAME = "item";
	public static final String TAG = "ItemDAO";
	public static final String DATABASE_NAME = "ww2_data.db";
	public int totalItem = 0;
	public int downloadingItem = 0;

	/**
	 * Static, so it is shared by every instance and by the static lookups; each constructor call
	 * replaces it with the handle from DBHelper.
	 */
	private static SQLiteDatabase db;

	public ItemDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	// close the database
	public void close() {
		// Closes the shared static handle, so other ItemDAO instances and the one-argument
		// getByItemNo use the closed handle until a constructor assigns one again.
		db.close();
	}

	// insert a record to the database
	public Item insert(Item item) {
		// Every column except id is filled, so the database assigns id through AUTOINCREMENT.
		ContentValues contentValues = new ContentValues();
		contentValues.put(ITEM_NO_COLUMN, item.getItem_no());
        contentValues.put(NAME_COLUMN, item.getName());
        contentValues.put(DESCRIPTION_COLUMN, item.getDescription());
        contentValues.put(DETAIL_COLUMN, item.getDetail());
        contentValues.put(IMG_COLUMN, item.getImg());
        contentValues.put(SOUND_COLUMN, item.getSound());
        contentValues.put(WEIGHT_COLUMN, item.getWeight());
        contentValues.put(ITEM_TYPE_COLUMN, item.getItem_type());
        contentValues.put(USER_UNIT_COLUMN, item.getUser_unit());
        contentValues.put(AIR_GROUND_COLUMN, item.getAir_ground());
        contentValues.put(HIT_COLUMN, item.getHit());
        contentValues.put(DELAY_COLUMN, item.getDelay());
        contentValues.put(A_TURN_COLUMN, item.getA_turn());
        contentValues.put(S_ROUND_COLUMN, item.getS_round());
        contentValues.put(PRE_TIME_COLUMN, item.getPre_time());
        contentValues.put(S_TIME_COLUMN, item.getS_time());
        contentValues.put(AIR_EXPLOSION_COLUMN, item.getAir_explosion());
        contentValues.put(TARGET_TYPE_ID_COLUMN, item.getTarget_type_id());
        contentValues.put(TARGET_TYPE_COLUMN, item.getTarget_type());
        contentValues.put(TARGET_TYPE_NUM_COLUMN, item.getTarget_type_num());
        contentValues.put(ITEM_EFFECT_TYPE_COLUMN, item.getItem_effect_type());
        contentValues.put(TARGET_EFFECT_COLUMN, item.getTarget_effect());
        contentValues.put(SPECIALIZES_TARGET_COLUMN, item.getSpecializes_target());
        contentValues.put(SPECIALIZES_TARGET_EFFECT_COLUMN, item.getSpecializes_target_effect());
        contentValues.put(START_LV_COLUMN, item.getstar_lv());
        contentValues.put(SELL_PRICE, item.getSell_price());
        contentValues.put(BUY_PRICE, item.getBuy_price());

        // The returned item carries the new row's id; a null item_no, name, img or sound breaks a
        // NOT NULL column, no row is added and the id becomes -1.
        item.setId((int) db.insert(TABLE_NAME, null, contentValues));

		return item;
	}
	
	// drop DB function
	public void dropDatabase() {
		DBHelper.deleteDB(db);
		Log.e(TAG, "Dropped database: "+DATABASE_NAME);
	}
	
	// drop table function
	public void dropTable() {
		// IF EXISTS makes a repeated call do nothing instead of failing; the table stays absent
		// until CREATE_TABLE is executed again.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		Log.e(TAG, "Dropped tabel: "+TABLE_NAME);
	}
	
	// truncate table function
	public void truncateTable() {		
		// Removes every row but keeps the table; without the next statement new ids would continue
		// after the highest id ever assigned, e.g. after rows 1 to 40 the next insert would get 41
		// instead of 1.
		db.execSQL("delete from " + TABLE_NAME);
		// Re-set auto increment id
		db.execSQL("delete from sqlite_sequence where name='"+TABLE_NAME+"';");
	}

	// update a record
	public boolean update(Item item) {
		// Every column is overwritten with what the item's getters return, and the row is chosen
		// only by the item's id, not by item_no.
		ContentValues contentValues = new ContentValues();
		contentValues.put(ITEM_NO_COLUMN, item.getItem_no());
        contentValues.put(NAME_COLUMN, item.getName());
        contentValues.put(DESCRIPTION_COLUMN, item.getDescription());
        contentValues.put(DETAIL_COLUMN, item.getDetail());
        contentValues.put(IMG_COLUMN, item.getImg());
        contentValues.put(SOUND_COLUMN, item.getSound());
        contentValues.put(WEIGHT_COLUMN, item.getWeight());
        contentValues.put(ITEM_TYPE_COLUMN, item.getItem_type());
        contentValues.put(USER_UNIT_COLUMN, item.getUser_unit());
        contentValues.put(AIR_GROUND_COLUMN, item.getAir_ground());
        contentValues.put(HIT_COLUMN, item.getHit());
        contentValues.put(DELAY_COLUMN, item.getDelay());
        contentValues.put(A_TURN_COLUMN, item.getA_turn());
        contentValues.put(S_ROUND_COLUMN, item.getS_round());
        contentValues.put(PRE_TIME_COLUMN, item.getPre_time());
        contentValues.put(S_TIME_COLUMN, item.getS_time());
        contentValues.put(AIR_EXPLOSION_COLUMN, item.getAir_explosion());
        contentValues.put(TARGET_TYPE_ID_COLUMN, item.getTarget_type_id());
        contentValues.put(TARGET_TYPE_COLUMN, item.getTarget_type());
        contentValues.put(TARGET_TYPE_NUM_COLUMN, item.getTarget_type_num());
        contentValues.put(ITEM_EFFECT_TYPE_COLUMN, item.getItem_effect_type());
        contentValues.put(TARGET_EFFECT_COLUMN, item.getTarget_effect());
        contentValues.put(SPECIALIZES_TARGET_COLUMN, item.getSpecializes_target());
        contentValues.put(SPECIALIZES_TARGET_EFFECT_COLUMN, item.getSpecializes_target_effect());
        contentValues.put(START_LV_COLUMN, item.getstar_lv());
        contentValues.put(SELL_PRICE, item.getSell_price());
        contentValues.put(BUY_PRICE, item.getBuy_price());

        // The numeric id is concatenated into the clause; the result is true when at least one row
        // changed, so an id with no row gives false.
        String where = KEY_ID + "=" + item.getId();
		return db.update(TABLE_NAME, contentValues, where, null) > 0;
	}

	// delete a record by id
	public boolean delete(long id) {
        // Returns false when no row has this id.
        String where = KEY_ID + "=" + id;
		return db.delete(TABLE_NAME, where, null) > 0; 
	}

	// read all records
	public List<Item> getAll() {
		// Null for all query arguments selects every column of every row, in no defined order; an
		// empty table yields an empty list, never null.
		List<Item> result = new ArrayList<>();
		Cursor cursor = db.query(
				TABLE_NAME, null, null, null, null, null, null, null);

		while (cursor.moveToNext()) {
			result.add(getRecord(cursor));
		}

		cursor.close();
		return result;
	}

	// read a record with given ID
	public Item get(long id) {
		// Stays null when no row has the id, so callers must check the result.
		Item item = null;
		String where = KEY_ID + "=" + id;
		Cursor result = db.query(TABLE_NAME, null, where, null, null, null, null, null);
		
		if (result.moveToFirst()) {
			item = getRecord(result);
		}
 
		result.close();
		return item;
	}
	
	// read a record with given item No
	public static Item getByItemNo(Context context, String item_no) {
		// Takes its own handle from DBHelper instead of the static field, so it works before any
		// ItemDAO exists. The number is bound as a ? argument, and because the schema does not
		// make item_no unique only the first matching row is returned; null when none matches.
		SQLiteDatabase db = DBHelper.getDatabase(context);
		Item item = null;
		String where = ITEM_NO_COLUMN + " = ?";
		Cursor result = db.query(TABLE_NAME, null, where, new String[] { String.valueOf(item_no) }, null, null, null, null);
		
		if (result.moveToFirst()) {
			item = getRecord(result);
		}
 
		result.close();
				
		return item;
	}	
	
	// read a record with given item No
	public static Item getByItemNo(String item_no) {
		// Same lookup through the static handle, so it needs a prior constructor call; with db
		// still null the query throws NullPointerException.
		Item item = null;
		String where = ITEM_NO_COLUMN + " = ?";
		Cursor result = db.query(TABLE_NAME, null, where, new String[] { String.valueOf(item_no) }, null, null, null, null);
		
		if (result.moveToFirst()) {
			item = getRecord(result);
		}
 
		result.close();
				
		return item;
	}	
	

	// convert a record to from cursor pointing to to a row
	public static Item getRecord(Cursor cursor) {
		// Reads by position, not by name, so it relies on the query returning all columns in
		// CREATE_TABLE order: 0 is id, 1 item_no, through 25 start_lv, 26 sell_price and 27
		// buy_price. Adding or reordering a column in CREATE_TABLE shifts every later index. It
		// reads the row the cursor is on and neither moves nor closes the cursor.
		Item result = new Item();
		result.setId(cursor.getInt(0));
		result.setItem_no(cursor.getString(1));
        result.setName(cursor.getString(2));
        result.setDescription(cursor.getString(3));
        result.setDetail(cursor.getString(4));
        result.setImg(cursor.getString(5));
        result.setSound(cursor.getString(6));
        result.setWeight(cursor.getInt(7));
        result.setItem_type(cursor.getInt(8));
        result.setUser_unit(cursor.getString(9));
        result.setAir_ground(cursor.getInt(10));
        result.setHit(cursor.getInt(11));
        result.setDelay(cursor.getInt(12));
        result.setA_turn(cursor.getInt(13));
        result.setS_round(cursor.getInt(14));
        // pre_time is the only FLOAT column, hence the only getFloat read.
        result.setPre_time(cursor.getFloat(15));
        result.setS_time(cursor.getInt(16));
        result.setAir_explosion(cursor.getInt(17));
        result.setTarget_type_id(cursor.getString(18));
        result.setTarget_type(cursor.getInt(19));
        result.setTarget_type_num(cursor.getInt(20));
        result.setItem_effect_type(cursor.getString(21));
        result.setTarget_effect(cursor.getString(22));
        result.setSpecializes_target(cursor.getString(23));
        result.setSpecializes_target_effect(cursor.getString(24));
        result.setstar_lv(cursor.getInt(25));
        result.setSell_price(cursor.getInt(26));
        result.setBuy_price(cursor.getInt(27));
       

		return result;
	}

	// get row count
	public int getCount() {
		int result = 0;
		// COUNT(*) yields one row even for an empty table, so the initial 0 survives only if the
		// cursor has no row.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM "+TABLE_NAME, null);
		
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		
		return result;
	}

	// create table script
	public final static String CREATE_TABLE =
		"CREATE TABLE " + TABLE_NAME + " (" + 
				KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				ITEM_NO_COLUMN + " TEXT NOT NULL," +
                NAME_COLUMN + " TEXT NOT NULL, " +
                DESCRIPTION_COLUMN + " TEXT , " +
                DETAIL_COLUMN + " TEXT , " +
                IMG_COLUMN + " TEXT NOT NULL, " +
                SOUND_COLUMN + " TEXT NOT NULL, " +
                WEIGHT_COLUMN + " INTEGER, " +
                ITEM_TYPE_COLUMN + " INTEGER, " +
                USER_UNIT_COLUMN + " TEXT, " + 
                AIR_GROUND_COLUMN + " INTEGER, " +
                HIT_COLUMN + " INTEGER, " +
                DELAY_COLUMN + " INTEGER, " +
                A_TURN_COLUMN + " INTEGER, " +
                S_ROUND_COLUMN + " INTEGER, " +
                PRE_TIME_COLUMN + " FLOAT, " +
                S_TIME_COLUMN + " INTEGER, " + 
                AIR_EXPLOSION_COLUMN + " INTEGER, " +
                TARGET_TYPE_ID_COLUMN + " TEXT, " + 
                TARGET_TYPE_COLUMN + " INTEGER, " + 
                TARGET_TYPE_NUM_COLUMN + " INTEGER, " + 
                ITEM_EFFECT_TYPE_COLUMN + " TEXT, " + 
                TARGET_EFFECT_COLUMN + " TEXT, " +
                SPECIALIZES_TARGET_COLUMN + " TEXT, " + 
                SPECIALIZES_TARGET_EFFECT_COLUMN + " TEXT, " + 
                START_LV_COLUMN + " INTEGER, " + 
                SELL_PRICE + " INTEGER, " + 
                BUY_PRICE + " INTEGER" + 
			")";
}
