/*
 * Stores commander skill records in the Commander_Skill table of the app's SQLite database and
 * converts them to and from Commander_Skill objects. The constructor takes a database handle from
 * DBHelper, and every instance method runs on that handle. insert and update copy each bean field
 * into ContentValues by column name, while getRecord reads a cursor row back by column position.
 * Because reads rely on position, the column order in CREATE_TABLE and the index order in
 * getRecord must stay in step. The static getBySkillNo and getRecord let callers look up a skill,
 * or decode a cursor, without holding an instance.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Commander_SkillDAO {
    public static final String TAG = "Commander_SkillDAO";
    /**
     * Nothing in this class changes this value. DBDAO.getDBSize adds it into its sum, so it counts
     * as zero there until other code sets it.
     */
    public int totalCommanderSkill = 0;
    public int downloadingCommanderSkill = 0;
    //db info
    public static final String DATABASE_NAME = "ww2_data.db";
    public static final String TABLE_NAME = "Commander_Skill";

    public static final String KEY_ID = "id";
    public static final String SKILL_NO_COLUMN = "skill_no";
    public static final String NAME_COLUMN = "name";
    public static final String IMG_COLUMN = "img";
    public static final String SOUND_COLUMN = "sound";
    public static final String COUNTRY_COLUMN = "country_id";
    public static final String DESCRIPTION_COLUMN = "description";
    public static final String HIT_COLUMN = "hit";
    public static final String ROUND_DELAY_COLUMN = "round_delay";
    public static final String A_TURN_COLUMN = "a_turn";
    public static final String S_ROUND_COLUMN = "s_round";
    public static final String PRE_TIME_COLUMN = "pre_time";
    public static final String S_TIME_COLUMN = "s_time";
    public static final String AIR_GROUND_COLUMN = "air_ground";
    public static final String ISPASSIVE_COLUMN = "isPassive";
    public static final String AIR_EXPLOSION_COLUMN = "air_explosion";
    public static final String TARGET_UNIT_ID_COLUMN = "target_unit_id";
    public static final String TARGET_TYPE_COLUMN = "target_type";
    public static final String TARGET_TYPE_NUM_COLUMN = "target_type_num";
    public static final String ATTACK_PERCENTAGE_COLUMN = "attack_percentage";
    public static final String USE_LV_COLUMN = "use_lv";
    public static final String CP_USE_COLUMN = "cp_use";
    public static final String MORALE_NEED_COLUMN = "morale_need";
    public static final String SKILL_EFFECT_COLUMN = "skill_effect";
    public static final String TARGET_EFFECT_COLUMN = "target_effect";
    public static final String SPECIALIZES_TARGET_COLUMN = "specializes_target";
    public static final String SPECIALIZES_TARGET_EFFECT_COLUMN = "specializes_target_effect";
    /**
     * The constant's name and the stored column name "start_lv" differ; the star_lv bean field is
     * written to and read from "start_lv".
     */
    public static final String STAR_LV_COLUMN = "start_lv";
    public static final String SELL_PRICE_COLUMN = "sell_price";
    public static final String BUY_PRICE_COLUMN = "buy_price";
    /**
     * The column order here fixes the cursor positions that getRecord reads: id is 0, skill_no is
     * 1, and so on up to buy_price at 29. A new column must therefore go at the end and get a
     * matching getRecord line. The five NOT NULL columns (skill_no, name, img, sound, country_id)
     * reject a null, and SQLiteDatabase.insert signals that with a -1 return value rather than an
     * exception.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME + " (" + KEY_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SKILL_NO_COLUMN + " TEXT NOT NULL,"
            + NAME_COLUMN + " TEXT NOT NULL, "
            + IMG_COLUMN + " TEXT NOT NULL, "
            + SOUND_COLUMN + " TEXT NOT NULL, "
            + COUNTRY_COLUMN + " INTEGER NOT NULL, "
            + DESCRIPTION_COLUMN + " TEXT, "
            + HIT_COLUMN + " INTEGER, "
            + ROUND_DELAY_COLUMN + " INTEGER, "
            + A_TURN_COLUMN + " INTEGER, "
            + S_ROUND_COLUMN + " INTEGER, "
            + PRE_TIME_COLUMN + " FLOAT, "
            + S_TIME_COLUMN + " FLOAT, "
            + AIR_GROUND_COLUMN + " INTEGER, "
            + ISPASSIVE_COLUMN + " INTEGER, "
            + AIR_EXPLOSION_COLUMN + " INTEGER, "
            + TARGET_UNIT_ID_COLUMN + " TEXT, "
            + TARGET_TYPE_COLUMN + " INTEGER, "
            + TARGET_TYPE_NUM_COLUMN + " INTEGER, "
            + ATTACK_PERCENTAGE_COLUMN + " FLOAT, "
            + USE_LV_COLUMN + " INTEGER, "
            + CP_USE_COLUMN + " INTEGER, "
            + MORALE_NEED_COLUMN + " INTEGER, "
            + SKILL_EFFECT_COLUMN + " TEXT, "
            + TARGET_EFFECT_COLUMN + " TEXT, "
            + SPECIALIZES_TARGET_COLUMN + " TEXT, "
            + SPECIALIZES_TARGET_EFFECT_COLUMN + " TEXT, "
            + STAR_LV_COLUMN + " INTEGER, "
            + SELL_PRICE_COLUMN +" INTEGER, "
            + BUY_PRICE_COLUMN +" INTEGER)";


    private SQLiteDatabase db;

    public Commander_SkillDAO(Context context) {
        // The handle comes from DBHelper, and close on this object closes that same handle.
        db = DBHelper.getDatabase(context);
    }

    public void close() {
        db.close();
    }

    /**
     * Writes every field except id, so the AUTOINCREMENT key assigns the new row id. The item
     * comes back as given, with the row id that db.insert returns set as its id.
     */
    public Commander_Skill insert(Commander_Skill item) {
        ContentValues cv = new ContentValues();
        cv.put(SKILL_NO_COLUMN, item.getSkill_no());
        cv.put(NAME_COLUMN, item.getName());
        cv.put(IMG_COLUMN, item.getImg());
        cv.put(SOUND_COLUMN, item.getSound());
        cv.put(COUNTRY_COLUMN, item.getCountry_id());
        cv.put(DESCRIPTION_COLUMN, item.getDescription());
        cv.put(HIT_COLUMN, item.getHit());
        cv.put(ROUND_DELAY_COLUMN, item.getRound_delay());
        cv.put(A_TURN_COLUMN, item.getA_turn());
        cv.put(S_ROUND_COLUMN, item.getS_round());
        cv.put(PRE_TIME_COLUMN, item.getPre_time());
        cv.put(PRE_TIME_COLUMN, item.getPre_time());
        cv.put(S_TIME_COLUMN, item.getS_time());
        cv.put(AIR_GROUND_COLUMN, item.getAir_ground());
        cv.put(ISPASSIVE_COLUMN, item.getIsPassive());
        cv.put(AIR_EXPLOSION_COLUMN, item.getAir_explosion());
        cv.put(TARGET_UNIT_ID_COLUMN, item.getTarget_unit_id());
        cv.put(TARGET_TYPE_COLUMN, item.getTarget_type());
        cv.put(TARGET_TYPE_NUM_COLUMN, item.getTarget_type_num());
        cv.put(ATTACK_PERCENTAGE_COLUMN, item.getAttack_percentage());
        cv.put(USE_LV_COLUMN, item.getUse_lv());
        cv.put(CP_USE_COLUMN, item.getCp_use());
        cv.put(MORALE_NEED_COLUMN, item.getMorale_need());
        cv.put(SKILL_EFFECT_COLUMN, item.getSkill_effect());
        cv.put(TARGET_EFFECT_COLUMN, item.getTarget_effect());
        cv.put(SPECIALIZES_TARGET_COLUMN, item.getSpecializes_target());
        cv.put(SPECIALIZES_TARGET_EFFECT_COLUMN, item.getSpecializes_target_effect());
        cv.put(STAR_LV_COLUMN, item.getStar_lv());
        cv.put(SELL_PRICE_COLUMN,item.getSell_price());
        cv.put(BUY_PRICE_COLUMN, item.getBuy_price());
        item.setId((int) db.insert(TABLE_NAME, null, cv));
        return item;
    }


    public void dropDatabase(){
        DBHelper.deleteDB(db);
        Log.e(TAG, "Dropped database: "+ DATABASE_NAME);
    }

    public void dropTable(){
        // IF EXISTS stops a second call from raising an error once the table is gone. The table is
        // not recreated here.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.e(TAG, "Dropped tabel: "+ TABLE_NAME);
    }
    public void truncateTable(){
        // Deleting the rows leaves this table's AUTOINCREMENT counter in sqlite_sequence
        // untouched, so the next statement removes that entry. After both steps, the next insert
        // gets id 1 again instead of continuing from the old highest id.
        db.execSQL("delete from "+ TABLE_NAME);
        db.execSQL("delete from sqlite_sequence where name='Commander_Skill';");
    }
    /**
     * Overwrites every data column of the row whose id equals item.getId(). Returns true when at
     * least one row changed, and false for an id with no row. Fields left unset on item are
     * written as they are, so load the record first when changing only some columns.
     */
    public boolean update(Commander_Skill item) {
        ContentValues cv = new ContentValues();
        cv.put(SKILL_NO_COLUMN, item.getSkill_no());
        cv.put(NAME_COLUMN, item.getName());
        cv.put(IMG_COLUMN, item.getImg());
        cv.put(SOUND_COLUMN, item.getSound());
        cv.put(COUNTRY_COLUMN, item.getCountry_id());
        cv.put(DESCRIPTION_COLUMN, item.getDescription());
        cv.put(HIT_COLUMN, item.getHit());
        cv.put(ROUND_DELAY_COLUMN, item.getRound_delay());
        cv.put(A_TURN_COLUMN, item.getA_turn());
        cv.put(S_ROUND_COLUMN, item.getS_round());
        cv.put(PRE_TIME_COLUMN, item.getPre_time());
        cv.put(PRE_TIME_COLUMN, item.getPre_time());
        cv.put(S_TIME_COLUMN, item.getS_time());
        cv.put(AIR_GROUND_COLUMN, item.getAir_ground());
        cv.put(ISPASSIVE_COLUMN, item.getIsPassive());
        cv.put(AIR_EXPLOSION_COLUMN, item.getAir_explosion());
        cv.put(TARGET_UNIT_ID_COLUMN, item.getTarget_unit_id());
        cv.put(TARGET_TYPE_COLUMN, item.getTarget_type());
        cv.put(TARGET_TYPE_NUM_COLUMN, item.getTarget_type_num());
        cv.put(ATTACK_PERCENTAGE_COLUMN, item.getAttack_percentage());
        cv.put(USE_LV_COLUMN, item.getUse_lv());
        cv.put(CP_USE_COLUMN, item.getCp_use());
        cv.put(MORALE_NEED_COLUMN, item.getMorale_need());
        cv.put(SKILL_EFFECT_COLUMN, item.getSkill_effect());
        cv.put(TARGET_EFFECT_COLUMN, item.getTarget_effect());
        cv.put(SPECIALIZES_TARGET_COLUMN, item.getSpecializes_target());
        cv.put(SPECIALIZES_TARGET_EFFECT_COLUMN, item.getSpecializes_target_effect());
        cv.put(STAR_LV_COLUMN, item.getStar_lv());
        cv.put(SELL_PRICE_COLUMN,item.getSell_price());
        cv.put(BUY_PRICE_COLUMN, item.getBuy_price());
        String where = KEY_ID + "=" + item.getId();
        return db.update(TABLE_NAME, cv, where, null) > 0;
    }

    public boolean delete(long id) {
        // Returns false when no row has this id.
        String where = KEY_ID + "=" + id;
        return db.delete(TABLE_NAME, where, null) > 0;
    }

    public List<Commander_Skill> getAll() {
        List<Commander_Skill> result = new ArrayList<Commander_Skill>();
        // A null projection returns every column in table order, which is the order getRecord
        // reads by position.
        Cursor cursor = db.query(
                TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }
        cursor.close();
        return result;
    }


    /**
     * Returns null when no row has the id. Since id is the primary key, at most one row can match.
     */
    public Commander_Skill get(long id) {
        String where = KEY_ID + "=" + id;
        Cursor cursor = db.query(TABLE_NAME, null, where,
                null, null, null, null, null);
        Commander_Skill result = null;
        if (cursor.moveToFirst()) {
            result = getRecord(cursor);
        }
        cursor.close();
        return result;
    }
    /**
     * Queries the handle from DBHelper.getDatabase(context), so no Commander_SkillDAO instance is
     * needed. The skill number is passed as a bound argument. skill_no has no UNIQUE constraint,
     * so if several rows share it, the first row the cursor returns is used; the result is null
     * when none match.
     */
    public static Commander_Skill getBySkillNo(Context context,String skillNo){
        String where = SKILL_NO_COLUMN + " = ?";
        Cursor cursor = DBHelper.getDatabase(context).query(TABLE_NAME, null, where,
                new String[]{String.valueOf(skillNo)}, null, null, null, null);
        Commander_Skill result = null;
        if (cursor.moveToFirst()) {
            result = getRecord(cursor);
        }
        cursor.close();
        return result;
    }

    /**
     * Same lookup as the static overload, but run on this instance's handle.
     */
    public Commander_Skill getBySkillNo(String skillNo){
        String where = SKILL_NO_COLUMN + " = ?";
        Cursor cursor = db.query(TABLE_NAME, null, where,
                new String[]{String.valueOf(skillNo)}, null, null, null, null);
        Commander_Skill result = null;
        if (cursor.moveToFirst()) {
            result = getRecord(cursor);
        }
        cursor.close();
        return result;
    }


    /**
     * Reads by fixed position, so the cursor must hold all columns in CREATE_TABLE order (as a
     * query with a null projection does) and must already be positioned on a row. The FLOAT
     * columns pre_time, s_time and attack_percentage are read with getFloat; every other numeric
     * column uses getInt.
     */
    public static Commander_Skill getRecord(Cursor cursor) {
        Commander_Skill result = new Commander_Skill();
        result.setId(cursor.getInt(0));
        result.setSkill_no(cursor.getString(1));
        result.setName(cursor.getString(2));
        result.setImg(cursor.getString(3));
        result.setSound(cursor.getString(4));
        result.setCountry_id(cursor.getInt(5));
        result.setDescription(cursor.getString(6));
        result.setHit(cursor.getInt(7));
        result.setRound_delay(cursor.getInt(8));
        result.setA_turn(cursor.getInt(9));
        result.setS_round(cursor.getInt(10));
        result.setPre_time(cursor.getFloat(11));
        result.setS_time(cursor.getFloat(12));
        result.setAir_ground(cursor.getInt(13));
        result.setIsPassive(cursor.getInt(14));
        result.setAir_explosion(cursor.getInt(15));
        result.setTarget_unit_id(cursor.getString(16));
        result.setTarget_type(cursor.getInt(17));
        result.setTarget_type_num(cursor.getInt(18));
        result.setAttack_percentage(cursor.getFloat(19));
        result.setUse_lv(cursor.getInt(20));
        result.setCp_use(cursor.getInt(21));
        result.setMorale_need(cursor.getInt(22));
        result.setSkill_effect(cursor.getString(23));
        result.setTarget_effect(cursor.getString(24));
        result.setSpecializes_target(cursor.getString(25));
        result.setSpecializes_target_effect(cursor.getString(26));
        result.setStar_lv(cursor.getInt(27));
        result.setSell_price(cursor.getInt(28));
        result.setBuy_price(cursor.getInt(29));
        return result;
    }


    /**
     * COUNT(*) always yields exactly one row, so the zero default applies only if the cursor
     * somehow returns none.
     */
    public int getCount() {
        int result = 0;
        Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        if (cur.moveToNext()) {
            result = cur.getInt(0);
        }
        cur.close();
        return result;
    }
}
