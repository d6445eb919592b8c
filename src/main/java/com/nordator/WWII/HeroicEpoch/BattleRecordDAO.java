/*
 * Reads and writes BattleRecord rows in the battlerecord table of an SQLite database obtained from
 * DBHelper.getDatabase. Instance methods use the handle fetched once by the constructor. The
 * static methods fetch a handle from DBHelper on every call, so they can be used without an
 * instance. Every write copies all BattleRecord fields into ContentValues keyed by the column
 * constants, and every read goes through getRecord, which maps cursor positions back to fields in
 * the order CREATE_TABLE declares the columns.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BattleRecordDAO {

    /**
     * Tag for the Log.e messages written by dropDatabase and dropTable.
     */
    public static final String TAG = "BattleRecordDAO";

    // database
    private SQLiteDatabase db;

    /**
     * The handle kept here serves update, delete, getAll, dropTable, dropDatabase and close; the
     * static methods do not use it.
     */
    public BattleRecordDAO(Context context) {
        db = DBHelper.getDatabase(context);
    }
    public static final String DATABASE_NAME = "ww2_data.db";
    //Define the name and column names of table
    public static final String TABLE_NAME = "battlerecord";
    public static final String KEY_ID = "id";
    /**
     * The column order in CREATE_TABLE, not the order of these constants, fixes the positions
     * getRecord reads. For example, friend is declared here right after id, but it sits at
     * position 17, after drop_items.
     */
    public static final String FRIEND_COLUMN = "friend";
    public static final String MISSION_NO_COLUMN = "mission_no";
    public static final String ROUND_COLUMN = "round";
    /**
     * Column names need not match the BattleRecord field names: fortE is stored in fortificationE,
     * fortC in fortificationC and DropItems in drop_items.
     */
    public static final String FORTE_COLUMN = "fortificationE";
    public static final String FORTC_COLUMN = "fortificationC";
    public static final String UNITHP_COLUMN = "Unit_hp";
    public static final String UNITFORT_COLUMN = "Unit_fort";
    public static final String UNITMP_COLUMN = "Unit_mp";
    public static final String UNITCARD_NO_COLUMN = "Unit_Card_no";
    public static final String UNITSTATUS_COLUMN = "Unit_status";
    public static final String UNITITEMS = "Unit_items";
    public static final String ENEMYHP_COLUMN = "Enemy_hp";
    public static final String ENEMYFORT_COLUMN = "Enemy_fort";
    public static final String ENEMYCARD_NO_COLUMN = "Enemy_Card_no";
    public static final String ENEMYLEVEL_COLUMN = "Enemy_Level";
    public static final String ENEMYSTATUS_COLUMN = "Enemy_status";
    public static final String DROPITEM_COLUMN = "drop_items";
    public static final String CP_COLUMN = "CP";
    public static final String CP_POINT_COLUMN = "CP_Point";
    public static final String MORALE_COLUMN = "Morale";
    public static final String HASFRIEND_COLUMN = "hasFriend";
    public static final String ISEVENT_COLUMN = "isEvent";
    /**
     * Only friend, bgm, fdEffect and fdEffectValue are nullable in CREATE_TABLE; every other
     * column is NOT NULL.
     */
    public static final String BGM_COLUMN = "bgm";
    public static final String PLAYERRECORD_COLUMN = "playerRecord";
    public static final String FDEFFECT_COLUMN = "fdEffect";
    public static final String FDEFFECTVALUE_COLUMN = "fdEffectValue";


    //Define constants of database table creation syntax
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + KEY_ID + " INTEGER PRIMARY KEY NOT NULL, "
                    + MISSION_NO_COLUMN + " INTEGER NOT NULL, "
                    + ROUND_COLUMN+ " INTEGER NOT NULL,"
                    + FORTE_COLUMN + " INTEGER NOT NULL,"
                    + FORTC_COLUMN + " INTEGER NOT NULL,"
                    + UNITHP_COLUMN + " TEXT NOT NULL, "
                    + UNITFORT_COLUMN + " TEXT NOT NULL, "
                    + UNITMP_COLUMN + " TEXT NOT NULL, "
                    + UNITCARD_NO_COLUMN + " TEXT NOT NULL, "
                    + UNITSTATUS_COLUMN + " TEXT NOT NULL, "
                    + UNITITEMS + " TEXT NOT NULL, "
                    + ENEMYHP_COLUMN + " TEXT NOT NULL, "
                    + ENEMYFORT_COLUMN + " TEXT NOT NULL, "
                    + ENEMYCARD_NO_COLUMN + " TEXT NOT NULL, "
                    + ENEMYLEVEL_COLUMN + " TEXT NOT NULL, "
                    + ENEMYSTATUS_COLUMN + " TEXT NOT NULL, "
                    + DROPITEM_COLUMN + " TEXT NOT NULL, "
                    + FRIEND_COLUMN + " TEXT, "
                    + CP_COLUMN + " INTEGER NOT NULL, "
                    + CP_POINT_COLUMN + " INTEGER NOT NULL, "
                    + MORALE_COLUMN + " INTEGER NOT NULL, "
                    + HASFRIEND_COLUMN + " INTEGER NOT NULL, "
                    + ISEVENT_COLUMN + " INTEGER NOT NULL, "
                    + BGM_COLUMN + " TEXT, "
                    + PLAYERRECORD_COLUMN + " TEXT NOT NULL, "
                    + FDEFFECT_COLUMN + " TEXT NULL, "
                    + FDEFFECTVALUE_COLUMN + " TEXT NULL)";
    /**
     * Closes the handle taken in the constructor, after which this object's instance methods can
     * no longer query through it.
     */
    public void close() {
        db.close();
    }

    /**
     * Static, so it needs only a Context. Writes every field of the record as one new row,
     * including the caller's id as the primary key, and returns the same record object it was
     * given.
     */
    public static BattleRecord insert(Context context, BattleRecord record) {
        // create the content with column name
        ContentValues values = new ContentValues();
        // The id is written explicitly, so the caller picks the primary key; update leaves id out
        // of its values and uses it only in the where clause.
        values.put(KEY_ID, record.getId());
        values.put(MISSION_NO_COLUMN, record.getMission_no());
        values.put(ROUND_COLUMN, record.getRound());
        values.put(FORTE_COLUMN, record.getFortE());
        values.put(FORTC_COLUMN, record.getFortC());
        values.put(UNITHP_COLUMN, record.getUnit_hp());
        values.put(UNITFORT_COLUMN, record.getUnit_fort());
        values.put(UNITMP_COLUMN, record.getUnit_mp());
        values.put(UNITCARD_NO_COLUMN, record.getUnit_Card_no());
        values.put(UNITSTATUS_COLUMN,record.getUnit_status());
        values.put(UNITITEMS, record.getUnit_items());
        values.put(ENEMYHP_COLUMN, record.getEnemy_hp());
        values.put(ENEMYFORT_COLUMN, record.getEnemy_fort());
        values.put(ENEMYCARD_NO_COLUMN, record.getEnemy_Card_no());
        values.put(ENEMYLEVEL_COLUMN, record.getEnemy_Level());
        values.put(ENEMYSTATUS_COLUMN, record.getEnemy_status());
        values.put(DROPITEM_COLUMN, record.getDropItems());
        values.put(FRIEND_COLUMN, record.getFriendstream());
        values.put(CP_COLUMN, record.getCP());
        values.put(CP_POINT_COLUMN, record.getCP_Point());
        values.put(MORALE_COLUMN, record.getMorale());
        values.put(HASFRIEND_COLUMN, record.getHasfriend());
        values.put(ISEVENT_COLUMN, record.getIsEvent());
        values.put(BGM_COLUMN, record.getBGM());
        values.put(PLAYERRECORD_COLUMN, record.getPlayerRecord());
        values.put(FDEFFECT_COLUMN, record.getFdEffect());
        values.put(FDEFFECTVALUE_COLUMN, record.getFdEffectValue());

        // Fetches a handle from DBHelper because a static method has no instance handle.
        SQLiteDatabase db = DBHelper.getDatabase(context);
        // execute the insert
        db.insert(TABLE_NAME, null, values);
        return record;
    }
    public void dropDatabase()
    {
        DBHelper.deleteDB(db);
        Log.e(TAG, "Dropped database: " + DATABASE_NAME);
    }
    /**
     * IF EXISTS makes a repeated call a no-op instead of an error. The rows are lost, and the
     * table must be created again from CREATE_TABLE before any insert.
     */
    public void dropTable()
    {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        Log.e(TAG, "Dropped tabel: " + TABLE_NAME);
    }
    /**
     * Removes every row, then deletes this table's entry from sqlite_sequence, the SQLite table
     * that holds AUTOINCREMENT counters. Each statement fetches its own handle from DBHelper.
     */
    public static void truncateTable(Context context)
    {
        DBHelper.getDatabase(context).execSQL("delete from "+ TABLE_NAME);
        DBHelper.getDatabase(context).execSQL("delete from sqlite_sequence where name='"+TABLE_NAME+"';");
    }
    /**
     * Overwrites every column except id in the row whose id equals record.getId(); for example, id
     * 5 gives the where clause id=5. Returns true only when at least one row matched, so false
     * means no row has that id.
     */
    public boolean update(BattleRecord record) {
        ContentValues values = new ContentValues();
        values.put(MISSION_NO_COLUMN, record.getMission_no());
        values.put(ROUND_COLUMN, record.getRound());
        values.put(FORTE_COLUMN, record.getFortE());
        values.put(FORTC_COLUMN, record.getFortC());
        values.put(UNITHP_COLUMN, record.getUnit_hp());
        values.put(UNITFORT_COLUMN, record.getUnit_fort());
        values.put(UNITMP_COLUMN, record.getUnit_mp());
        values.put(UNITCARD_NO_COLUMN, record.getUnit_Card_no());
        values.put(UNITSTATUS_COLUMN,record.getUnit_status());
        values.put(UNITITEMS, record.getUnit_items());
        values.put(ENEMYHP_COLUMN, record.getEnemy_hp());
        values.put(ENEMYFORT_COLUMN, record.getEnemy_fort());
        values.put(ENEMYCARD_NO_COLUMN, record.getEnemy_Card_no());
        values.put(ENEMYLEVEL_COLUMN, record.getEnemy_Level());
        values.put(ENEMYSTATUS_COLUMN, record.getEnemy_status());
        values.put(DROPITEM_COLUMN, record.getDropItems());
        values.put(FRIEND_COLUMN, record.getFriendstream());
        values.put(CP_COLUMN, record.getCP());
        values.put(CP_POINT_COLUMN, record.getCP_Point());
        values.put(MORALE_COLUMN, record.getMorale());
        values.put(HASFRIEND_COLUMN, record.getHasfriend());
        values.put(ISEVENT_COLUMN, record.getIsEvent());
        values.put(BGM_COLUMN, record.getBGM());
        values.put(PLAYERRECORD_COLUMN, record.getPlayerRecord());
        values.put(FDEFFECT_COLUMN, record.getFdEffect());
        values.put(FDEFFECTVALUE_COLUMN, record.getFdEffectValue());
        // Which row to update, based on the ID
        String where = KEY_ID + "=" + record.getId();
        // Execute the update
        return db.update(TABLE_NAME, values, where, null) > 0;
    }
    /**
     * Removes the row with the given id and returns true when one was removed, false when no row
     * had that id.
     */
    public boolean delete(long id)
    {
        String where = KEY_ID + "=" + id;
        return db.delete(TABLE_NAME, where, null) > 0;
    }
    /**
     * Selects all columns of all rows with no ordering clause, so the list follows SQLite's row
     * order. An empty table gives an empty list, never null.
     */
    public List<BattleRecord> getAll() {
        List<BattleRecord> result = new ArrayList<>();
        Cursor cursor = db.query(
                TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            result.add(getRecord(cursor));
        }
        cursor.close();
        return result;
    }
    /**
     * Static lookup by id that returns the matching row converted by getRecord, or null when no
     * row has that id, so callers must check for null.
     */
    public static BattleRecord get(Context context,long id) {
        // Read specific row based on the ID
        BattleRecord record = null;
        String where = KEY_ID + "=" + id;
        SQLiteDatabase db = DBHelper.getDatabase(context);
        Cursor result = db.query(
                TABLE_NAME, null, where, null, null, null, null, null);
        if(result.moveToFirst()){
            record = getRecord(result);
        }
        result.close();
        return record;
    }
    /**
     * Reads by position, not by column name, so it works only on cursors that select all columns
     * in CREATE_TABLE order, as getAll and get do with a null column list. The cursor must already
     * point at a row, and adding or reordering a column means shifting every index below.
     */
    public static BattleRecord getRecord(Cursor cursor) {
        // Prepare an empty record
        BattleRecord record = new BattleRecord();
        // populate column values into the record
        record.setId(cursor.getInt(0));
        record.setMission_no(cursor.getInt(1));
        record.setRound(cursor.getInt(2));
        record.setFortE(cursor.getInt(3));
        record.setFortC(cursor.getInt(4));
        record.setUnit_hp(cursor.getString(5));
        record.setUnit_fort(cursor.getString(6));
        record.setUnit_mp(cursor.getString(7));
        record.setUnit_Card_no(cursor.getString(8));
        record.setUnit_status(cursor.getString(9));
        record.setUnit_items(cursor.getString(10));
        record.setEnemy_hp(cursor.getString(11));
        record.setEnemy_fort(cursor.getString(12));
        record.setEnemy_Card_no(cursor.getString(13));
        record.setEnemy_Level(cursor.getString(14));
        record.setEnemy_status(cursor.getString(15));
        record.setDropItems(cursor.getString(16));
        record.setFriendstream(cursor.getString(17));
        record.setCP(cursor.getInt(18));
        record.setCP_Point(cursor.getInt(19));
        record.setMorale(cursor.getInt(20));
        record.setHasfriend(cursor.getInt(21));
        record.setIsEvent(cursor.getInt(22));
        record.setBGM(cursor.getString(23));
        record.setPlayerRecord(cursor.getString(24));
        record.setFdEffect(cursor.getString(25));
        record.setFdEffectValue(cursor.getString(26));
        return record;
    }
    /**
     * COUNT(*) yields exactly one row, so the loop returns the number of rows on its first pass;
     * the trailing 0 is reached only if the cursor has no row.
     */
    public static int getCount(Context context) {
        Cursor cursor = DBHelper.getDatabase(context).rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        cursor.close();
        return 0;
    }
}
