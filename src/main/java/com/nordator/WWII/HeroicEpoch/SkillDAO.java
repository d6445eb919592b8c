/*
 * Stores skill records in the SQLite table Skill and turns each row back into a Skill object.
 * Every write copies a Skill field by field into ContentValues, and every read goes through
 * getRecord, which picks columns by position. The position of each column therefore depends on the
 * order of the columns in CREATE_TABLE. Instance methods work through one static handle that the
 * constructor sets, and the static getBySkillNo(String) also uses that handle. The Context
 * overload of getBySkillNo opens its own handle instead.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SkillDAO {
	/**
	 * This handle is shared by every SkillDAO and by the static getBySkillNo(String). Each new
	 * SkillDAO overwrites it, and close() closes it for all of them.
	 */
	private static SQLiteDatabase db;
    public static final String TAG = "SkillDAO";
    public static final String TABLE_NAME = "Skill";
    public static final String DATABASE_NAME = "ww2_data.db";
    public int totalSkill = 0;
    public int downloadingSkill = 0;
    
    public static final String KEY_ID = "id";
    public static final String SKILL_NO_COLUMN = "skill_no";
    public static final String NAME_COLUMN = "name";
    public static final String IMG_COLUMN = "img";
    public static final String DESCRIPTION_COLUMN = "description";
    public static final String DETAIL_COLUMN = "detail";
    public static final String SOUND_COLUMN = "sound";
    public static final String COUNTRY_COLUMN = "country_id";
    public static final String USER_UNIT_COLUMN = "user_unit";
    public static final String USE_TYPE_ID_COLUMN = "use_type_id";
    public static final String WEAPON_SLOT_COLUMN = "weapon_slot";
    public static final String EQUIP_TYPE_COLUMN = "equip_type";
    public static final String HIT_COLUMN = "hit";
    public static final String A_TURN_COLUMN = "a_turn";
    public static final String S_ROUND_COLUMN = "s_round";
    public static final String DELAY_ROUND_COLUMN = "delay_round";
    public static final String PRE_TIME_COLUMN = "pre_time";
    public static final String S_TIME_COLUMN = "s_time";
    public static final String AIR_GROUND_COLUMN = "air_ground";
    public static final String AIR_EXPLOSION_COLUMN = "air_explosion";
    public static final String TARGET_UNIT_COLUMN = "target_unit_id";
    public static final String TARGET_TYPE_COLUMN = "target_type";
    public static final String TARGET_TYPE_NUM_COLUMN = "target_type_num";
    public static final String MP_USE_COLUMN = "mp_use";
    /**
     * The column is avoid_rate. Insert and update fill it from getAttack_percentage, and getRecord
     * reads it back at index 24 into setAttack_percentage.
     */
    public static final String TARGET_HP_COLUMN = "avoid_rate";
    public static final String SKILL_EFFECT_COLUMN = "skill_effect";
    public static final String TARGET_EFFECT_COLUMN = "target_effect";
    public static final String SPECIALIZES_TARGET_COLUMN = "specializes_target";
    public static final String SPECIALIZES_TARGET_EFFECT_COLUMN = "specializes_target_effect";
    public static final String START_LV_COLUMN = "start_lv";
    public static final String WEIGHT_COLUMN = "weight";
    public static final String FUEL_COLUMN = "fuel";
    public static final String SELL_PRICE_COLUMN = "sell_price";
    public static final String BUY_PRICE_COLUMN = "buy_price";


    /**
     * The order of the columns here fixes the cursor indexes 0 to 33 that getRecord reads. The
     * first seven columns are NOT NULL, so a Skill with a null skill_no, name, img, description,
     * sound or country cannot be written. id is an INTEGER PRIMARY KEY, so two rows can never
     * share an id.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " +
            SKILL_NO_COLUMN + " TEXT NOT NULL," +
            NAME_COLUMN + " TEXT NOT NULL, " +
            IMG_COLUMN + " TEXT NOT NULL, " +
            DESCRIPTION_COLUMN + " TEXT NOT NULL, " +
            DETAIL_COLUMN + " TEXT NOT NULL, " +
            SOUND_COLUMN + " TEXT NOT NULL, " +            
            COUNTRY_COLUMN + " INTEGER NOT NULL, " +
            USER_UNIT_COLUMN + " TEXT, " +
            USE_TYPE_ID_COLUMN + " INTEGER, " +
            WEAPON_SLOT_COLUMN + " INTEGER, " +
            EQUIP_TYPE_COLUMN + " INTEGER, " +
            HIT_COLUMN + " INTEGER, " +
            A_TURN_COLUMN + " INTEGER, " +
            S_ROUND_COLUMN + " INTEGER, " +
            DELAY_ROUND_COLUMN + " INTEGER, " +
            PRE_TIME_COLUMN + " FLOAT, " +
            S_TIME_COLUMN + " FLOAT, " +
            AIR_GROUND_COLUMN + " INTEGER, " +
            AIR_EXPLOSION_COLUMN + " INTEGER, " +
            TARGET_UNIT_COLUMN + " TEXT, " +
            TARGET_TYPE_COLUMN + " INTEGER, " +
            TARGET_TYPE_NUM_COLUMN + " INTEGER, " +
            MP_USE_COLUMN + " INTEGER, " +
            TARGET_HP_COLUMN + " INTEGER, " +
            SKILL_EFFECT_COLUMN + " TEXT, " +
            TARGET_EFFECT_COLUMN + " TEXT, " +
            SPECIALIZES_TARGET_COLUMN + " TEXT, " +
            SPECIALIZES_TARGET_EFFECT_COLUMN + " TEXT, " +
            START_LV_COLUMN + " INTEGER, " +
            WEIGHT_COLUMN + " INTEGER, " +
            FUEL_COLUMN + " INTEGER, " +
            SELL_PRICE_COLUMN + " INTEGER, " +
            BUY_PRICE_COLUMN + " INTEGER)";

    
	/**
	 * The handle from DBHelper replaces the static db for every existing SkillDAO, not only for
	 * this one.
	 */
	public SkillDAO (Context context) {
		db = DBHelper.getDatabase(context);
	}
	
	/**
	 * Because db is static, this closes the database for every SkillDAO instance and for
	 * getBySkillNo(String) as well.
	 */
	public void close() {
        db.close();
    }
	
	/**
	 * The id comes from the caller's Skill, so the caller chooses the primary key. If a row with
	 * that id already exists, SQLiteDatabase.insert returns -1 and leaves the row unchanged. That
	 * result is ignored, so s is returned whether or not a row was written.
	 */
	public Skill insert(Skill s) {
		ContentValues cv = new ContentValues();

        cv.put(KEY_ID, s.getId());
        cv.put(SKILL_NO_COLUMN, s.getSkill_no());
        cv.put(NAME_COLUMN, s.getName());
        cv.put(IMG_COLUMN, s.getImg());
        cv.put(DESCRIPTION_COLUMN, s.getDescription());
        cv.put(DETAIL_COLUMN, s.getDetail());
        cv.put(SOUND_COLUMN, s.getSound());
        cv.put(COUNTRY_COLUMN, s.getCountry_id());
        cv.put(USER_UNIT_COLUMN, s.getUser_unit());
        cv.put(USE_TYPE_ID_COLUMN, s.getUse_type_id());
        cv.put(WEAPON_SLOT_COLUMN, s.getWeapon_slot());
        cv.put(EQUIP_TYPE_COLUMN, s.getEquip_type());
        cv.put(HIT_COLUMN, s.getHit());
        cv.put(A_TURN_COLUMN, s.getA_turn());
        cv.put(S_ROUND_COLUMN, s.getS_round());
        cv.put(DELAY_ROUND_COLUMN, s.getDelay_round());
        cv.put(PRE_TIME_COLUMN, s.getPre_time());
        cv.put(PRE_TIME_COLUMN, s.getPre_time());
        cv.put(S_TIME_COLUMN, s.getS_time());
        // The value is a float but the column is INTEGER. SQLite's integer affinity stores a
        // whole-valued real as an integer, so 1.0f is stored as 1, and getRecord
        // reads it back with getInt.
        cv.put(AIR_GROUND_COLUMN, s.getAir_ground());
        cv.put(AIR_EXPLOSION_COLUMN, s.getAir_explosion());
        cv.put(TARGET_UNIT_COLUMN, s.getTarget_unit());
        cv.put(TARGET_TYPE_COLUMN, s.getTarget_type());
        cv.put(TARGET_TYPE_NUM_COLUMN, s.getTarget_type_num());
        cv.put(MP_USE_COLUMN, s.getMp_use());
        cv.put(TARGET_HP_COLUMN, s.getAttack_percentage());
        cv.put(SKILL_EFFECT_COLUMN, s.getSkill_effect());
        cv.put(TARGET_EFFECT_COLUMN, s.getTarget_effect());
        cv.put(SPECIALIZES_TARGET_COLUMN, s.getSpecializes_target());
        cv.put(SPECIALIZES_TARGET_EFFECT_COLUMN, s.getSpecializes_target_effect());
        cv.put(START_LV_COLUMN, s.getStar_lv());
        cv.put(WEIGHT_COLUMN, s.getWeight());
        cv.put(FUEL_COLUMN, s.getFuel());
        cv.put(SELL_PRICE_COLUMN, s.getSellprice());
        cv.put(BUY_PRICE_COLUMN, s.getBuyprice());
                

        // The nullColumnHack can be null here because cv always holds values, so the insert is
        // never an empty row.
        db.insert(TABLE_NAME, null,cv);
        return s;
	}
	
	public void dropDatabase() {
		DBHelper.deleteDB(db);
        Log.e(TAG, "Dropped database: " + DATABASE_NAME);
	}   
	
	/**
	 * IF EXISTS makes this a no-op when the table is already gone. After it runs, every query in
	 * this class fails until the table is created again from CREATE_TABLE.
	 */
	public void dropTable() {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        Log.e(TAG, "Dropped tabel: " + TABLE_NAME);
	}
	
	/**
	 * The first statement removes every row but keeps the table. The second removes this table's
	 * entry from SQLite's sqlite_sequence bookkeeping table.
	 */
	public void truncateTable() {
		String sql = "delete from " + TABLE_NAME;
		db.execSQL(sql);		
		sql = "delete from sqlite_sequence where name='" + TABLE_NAME + "';";
		db.execSQL(sql);
	}
	
	/**
	 * Rows are matched on s.getId(), and the same id is written back into the row. The method
	 * returns true when at least one row changed. If no row has that id, it returns false and
	 * inserts nothing.
	 */
	public boolean update(Skill s) {
		ContentValues cv = new ContentValues();

        cv.put(KEY_ID, s.getId());
        cv.put(SKILL_NO_COLUMN, s.getSkill_no());
        cv.put(NAME_COLUMN, s.getName());
        cv.put(IMG_COLUMN, s.getImg());
        cv.put(DESCRIPTION_COLUMN, s.getDescription());
        cv.put(DETAIL_COLUMN, s.getDetail());
        cv.put(SOUND_COLUMN, s.getSound());
        cv.put(COUNTRY_COLUMN, s.getCountry_id());
        cv.put(USER_UNIT_COLUMN, s.getUser_unit());
        cv.put(USE_TYPE_ID_COLUMN, s.getUse_type_id());
        cv.put(WEAPON_SLOT_COLUMN, s.getWeapon_slot());
        cv.put(EQUIP_TYPE_COLUMN, s.getEquip_type());
        cv.put(HIT_COLUMN, s.getHit());
        cv.put(A_TURN_COLUMN, s.getA_turn());
        cv.put(S_ROUND_COLUMN, s.getS_round());
        cv.put(DELAY_ROUND_COLUMN, s.getDelay_round());
        cv.put(PRE_TIME_COLUMN, s.getPre_time());
        cv.put(PRE_TIME_COLUMN, s.getPre_time());
        cv.put(S_TIME_COLUMN, s.getS_time());
        cv.put(AIR_GROUND_COLUMN, s.getAir_ground());
        cv.put(AIR_EXPLOSION_COLUMN, s.getAir_explosion());
        cv.put(TARGET_UNIT_COLUMN, s.getTarget_unit());
        cv.put(TARGET_TYPE_COLUMN, s.getTarget_type());
        cv.put(TARGET_TYPE_NUM_COLUMN, s.getTarget_type_num());
        cv.put(MP_USE_COLUMN, s.getMp_use());
        cv.put(TARGET_HP_COLUMN, s.getAttack_percentage());
        cv.put(SKILL_EFFECT_COLUMN, s.getSkill_effect());
        cv.put(TARGET_EFFECT_COLUMN, s.getTarget_effect());
        cv.put(SPECIALIZES_TARGET_COLUMN, s.getSpecializes_target());
        cv.put(SPECIALIZES_TARGET_EFFECT_COLUMN, s.getSpecializes_target_effect());
        cv.put(START_LV_COLUMN, s.getStar_lv());
        cv.put(WEIGHT_COLUMN, s.getWeight());
        cv.put(FUEL_COLUMN, s.getFuel());
        cv.put(SELL_PRICE_COLUMN, s.getSellprice());
        cv.put(BUY_PRICE_COLUMN, s.getBuyprice());

        // The id is an int joined into the SQL, so no quoting or bound argument is needed.
        String where = KEY_ID + "=" + s.getId();
        return db.update(TABLE_NAME, cv, where, null) > 0;
	}
	
	/**
	 * Returns true only when a row with this id existed and was removed. For an unknown id it
	 * returns false.
	 */
	public boolean delete(long id) {
		String where = KEY_ID + "=" + id;
		return db.delete(TABLE_NAME, where, null) > 0;
	}
	
	public List<Skill> getAll() {
		List<Skill> result = new ArrayList<Skill>();
        // A null column list returns every column in table order, and getRecord's fixed indexes
        // need that order.
        Cursor cursor =	db.query(TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }
        cursor.close();
        return result;	
	}

	
	/**
	 * Builds each Skill first and then keeps only those whose buy price is above zero. A price of
	 * 0 or less leaves the skill out. Returns an empty list if no row qualifies.
	 */
	public List<Skill> getAllFreeSkill() {
		List<Skill> result = new ArrayList<Skill>();
        Cursor cursor =	db.query(TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Skill tmpSkill= getRecord(cursor);
            if(tmpSkill.getBuyprice()>0){
            	result.add(tmpSkill);
            }
        }
        cursor.close();
        return result;	
	}
	
		
	/**
	 * Returns null when no row has this id. Since id is the primary key, there is at most one row
	 * to read.
	 */
	public Skill get(long id) {
        // 準備回傳結果用的物件
		Skill skill = null;
        // 使用編號為查詢條件
        String where = KEY_ID + "=" + id;
        // 執行查詢
        Cursor result = db.query(
            TABLE_NAME, null, where, null, null, null, null, null);
        // 如果有查詢結果
        if (result.moveToFirst()) {
            // 讀取包裝一筆資料的物件
            skill = getRecord(result);
        }
        // 關閉Cursor物件
        result.close();
        // 回傳結果
        return skill;
    }	
	
	/**
	 * This overload gets its own handle from DBHelper, so it works without a SkillDAO and does not
	 * touch the static db. skill_no is not unique in the schema, so when rows share a number, the
	 * first row the query returns is used. String.valueOf turns a null skill_no into the text
	 * "null", so the query compares against that string and never against SQL NULL.
	 */
	public static Skill getBySkillNo(Context context, String skill_no) {
		String where = SKILL_NO_COLUMN + " = ?";
		String[] whereArgs = new String[]{String.valueOf(skill_no)};
		SQLiteDatabase tmpDb = DBHelper.getDatabase(context);
        // 執行查詢
        Cursor result = tmpDb.query(
            TABLE_NAME, null, where, whereArgs, null, null, null, null);
        
        // 準備回傳結果用的物件
		Skill skill = null;
        
        // 如果有查詢結果
        if (result.moveToFirst()) {
            // 讀取包裝一筆資料的物件
        	skill = getRecord(result);
        }
        // 關閉Cursor物件
        result.close();
        // 回傳結果
        return skill;
	}
	
	/**
	 * This overload reads through the static db, so a SkillDAO must have been constructed, and not
	 * closed, before the call. If none was constructed, db is null and the query throws a
	 * NullPointerException.
	 */
	public static Skill getBySkillNo(String skill_no) {
		String where = SKILL_NO_COLUMN + " = ?";
		String[] whereArgs = new String[]{String.valueOf(skill_no)};
		
        // 執行查詢
        Cursor result = db.query(
            TABLE_NAME, null, where, whereArgs, null, null, null, null);
        
        // 準備回傳結果用的物件
		Skill skill = null;
        
        // 如果有查詢結果
        if (result.moveToFirst()) {
            // 讀取包裝一筆資料的物件
        	skill = getRecord(result);
        }
        // 關閉Cursor物件
        result.close();
        // 回傳結果
        return skill;
	}
	
	  // 把Cursor目前的資料包裝為物件
    public static Skill getRecord(Cursor cursor) {
        // 準備回傳結果用的物件
        Skill result = new Skill();

        // These indexes assume the cursor holds every column in CREATE_TABLE order, as the
        // null-projection queries in this class return them. A query with its own column list
        // would shift every value.
        result.setId(cursor.getInt(0));
        result.setSkill_no(cursor.getString(1));
        result.setName(cursor.getString(2));
        result.setImg(cursor.getString(3));
        result.setDescription(cursor.getString(4));
        result.setDetail(cursor.getString(5));
        result.setSound(cursor.getString(6));
        result.setCountry_id(cursor.getInt(7));
        result.setUser_unit(cursor.getString(8));
        result.setUse_type_id(cursor.getInt(9));
        result.setWeapon_slot(cursor.getInt(10));
        result.setEquip_type(cursor.getInt(11));
        result.setHit(cursor.getInt(12));
        result.setA_turn(cursor.getInt(13));
        result.setS_round(cursor.getInt(14));
        result.setDelay_round(cursor.getInt(15));
        result.setPre_time(cursor.getFloat(16));
        result.setS_time(cursor.getFloat(17));
        result.setAir_ground(cursor.getInt(18));
        result.setAir_explosion(cursor.getInt(19));
        result.setTarget_unit(cursor.getString(20));
        result.setTarget_type(cursor.getInt(21));
        result.setTarget_type_num(cursor.getInt(22));
        result.setMp_use(cursor.getInt(23));
        result.setAttack_percentage(cursor.getInt(24));
        result.setSkill_effect(cursor.getString(25));
        result.setTarget_effect(cursor.getString(26));
        result.setSpecializes_target(cursor.getString(27));
        result.setSpecializes_target_effect(cursor.getString(28));
        result.setStar_lv(cursor.getInt(29));   
        result.setWeight(cursor.getInt(30));   
        result.setFuel(cursor.getInt(31));   
        result.setSellprice(cursor.getInt(32));   
        result.setBuyprice(cursor.getInt(33));   
        return result;
    }
	
	// 取得資料數量
    public int getCount() {
        // COUNT(*) always yields one row. The default of 0 is kept only if the cursor comes back
        // empty.
        int result = 0;
        Cursor cursor = db.rawQuery(
            "SELECT COUNT(*) FROM " + TABLE_NAME, null);

        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();

        return result;
    }

}
