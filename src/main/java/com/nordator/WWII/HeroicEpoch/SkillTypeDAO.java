/*
 * Reads and writes the SkillType table through the shared database returned by
 * DBHelper.getDatabase. Writes go through insert, update and delete, which report success from
 * SQLite's row results. Reads build SkillType objects via getRecord. getRecord reads columns by
 * position, so it depends on the id and effect columns staying in the order CREATE_TABLE defines.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SkillTypeDAO {
        // Data properties
        private SQLiteDatabase db;
        
        
        // Field definition
		public static final String TABLE_NAME = "SkillType";
        public static final String KEY_ID = "id";
        public static final String SKILL_EFFECT_COLUMN = "skill_effect_type";

        
        public static final String DATABASE_NAME = "ww2_data.db";
        
        public static final String TAG = "SkillTypeDAO";
        
        public int totalSkillType = 0;
        public int downloadingSkillType = 0;
        
        /**
         * id is the primary key, so each id can appear only once, and the effect type may not be
         * null.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE " + TABLE_NAME + " (" +
                KEY_ID + " TEXT PRIMARY KEY, " +
                SKILL_EFFECT_COLUMN + " TEXT NOT NULL)";       
        
        public SkillTypeDAO(Context context) {
                db = DBHelper.getDatabase(context);
        }
 
        public void close() {
                db.close();
        }
        
        public SkillType insert(SkillType s) {
        	
                // Create key-value pair for inserting
                ContentValues cv = new ContentValues();
                cv.put(KEY_ID, s.getId());
                cv.put(SKILL_EFFECT_COLUMN, s.getSkill_effect_type());
                
                // The result of insert is ignored and s is returned either way; a row with an
                // existing id or a null effect type is not stored, and nothing here signals that.
                db.insert(TABLE_NAME, null, cv);
                
                return s;
        }
        
        public void dropDatabase(){
        	DBHelper.deleteDB(db);
        }
        
        public void dropTable(){
        	db.execSQL("DROP TABLE IF EXISTS SkillType");
        }
        
        public void truncateTable(){
        	// Removes all rows but keeps the table and its schema.
        	db.execSQL("delete from " +TABLE_NAME);
        	db.execSQL("delete from sqlite_sequence where name='" +TABLE_NAME+ "';");
        }
 
        /**
        * update skill type
        */
        public boolean update(SkillType s) {
                // Create key-value pair for updating
                ContentValues cv = new ContentValues();
                // The id is written back unchanged as part of the values; the where clause below
                // picks the row.
                cv.put(KEY_ID, s.getId());
                cv.put(SKILL_EFFECT_COLUMN, s.getSkill_effect_type());

                // A null id matches no row
                if (s.getId() == null)
                        return false;
        
                // The id is bound as a parameter, so ids containing quotes need no escaping.
                String where = KEY_ID + "=?";
        
                // Updating the record with specific ID
                return db.update(TABLE_NAME, cv, where, new String[] { s.getId() }) > 0;
        }
 
        /**
        * Delete skill type
        */
        public boolean delete(long _id) {
                // Calculating the deleting conditions
                String where = KEY_ID + "=" + _id;
        
                // Deleting records with specific ID
                return db.delete(TABLE_NAME, where, null) > 0;
        }

        /**
        * get all skill types
        */
        public List<SkillType> getAll() {
                List<SkillType> result = new ArrayList<SkillType>();
                // Fetches all columns with no filter and no ORDER BY, so the list order is
                // whatever SQLite returns.
                Cursor cursor = db.query(
                        TABLE_NAME, null, null, null, null, null, null, null);
        
                while (cursor.moveToNext()) {
                        result.add(getRecord(cursor));
                }
        
                cursor.close();
                return result;
        }
        
        // Read a specific record
        public SkillType get(long id) {
                // Setting condition(ID)
                String where = KEY_ID + "=" + id;
                // Setup and execute the query
                Cursor result = db.query(
                        TABLE_NAME, null, where, null, null, null, null, null);
                // Null when no row matches; otherwise the first row is used.
                SkillType item =
                        (result.moveToFirst()) ?
                                getRecord(result) : null;
                result.close();
                return item;
        }
        
        // Extract a record from Cursor
        public SkillType getRecord(Cursor cursor) {
                SkillType result = new SkillType();
                
                // Index 0 is id and index 1 is skill_effect_type, matching the column order of a
                // query that selects all columns.
                result.setId(cursor.getString(0));
                result.setSkill_effect_type(cursor.getString(1));
                
                return result;
        }
        
        // get number of record
        public int getCount(){
        	int num = 0;
            // COUNT(*) yields a single row, so num keeps 0 only if the cursor has no row to read.
            Cursor  c = db.rawQuery(("SELECT COUNT(*) FROM " + TABLE_NAME), null);
            if ( c.moveToNext() )
            	num = c.getInt(0);
            c.close();
            
        	return num;
        }
}
