/*
 * Stores app settings as rows in one SQLite table, keyed by ID: a version string, map size, login
 * type, a terms agreement flag, and background and sound-effect volumes. Writers build
 * ContentValues and either insert a row or update the row whose ID matches. Readers call get(ID),
 * which loads the whole row into private fields through getRecord, and each getter then returns
 * one of those fields. Those fields are therefore shared between calls: when no row matches, the
 * getters return what an earlier read left, or the Java defaults. The constructor takes its handle
 * from DBHelper.getDatabase, and close() releases it.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class VersionDAO{
	 
	public static final String TAG= "VersionDAO";
    // database name
	public static final String DATABASE_NAME="ww2_data.db";
	
	// table name 
	public static final String TABLE_NAME = "Version";
	 
    // table column 
    public static final String KEY_ID = "ID";	
    
    public static final String VERSIONNUMBER_COLUMN = "Version";
 
    public static final String MAPSIZEX_COLUMN = "MapSizeX";
    
    public static final String MAPSIZEY_COLUMN = "MapSizeY";
    
    public static final String LOGINTYPE_COLUMN = "LoginType";
    
    public static final String AGREEMENT_COLUMN = "Agreement";
    
    public static final String BGVOLUME_COLUMN = "bg_volume";
    
    public static final String SEVOLUME_COLUMN = "se_volume";
 
    // table create statement
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            KEY_ID + " INTEGER PRIMARY KEY, " + 
            VERSIONNUMBER_COLUMN + " TEXT, "+
            MAPSIZEX_COLUMN+" INTEGER, "+
            MAPSIZEY_COLUMN+" INTEGER, "+
            LOGINTYPE_COLUMN+" INTEGER, "+
            AGREEMENT_COLUMN+" INTEGER, "+
            BGVOLUME_COLUMN+" FLOAT, "+
            SEVOLUME_COLUMN+" FLOAT)";
    
    private SQLiteDatabase db;
	
    /**
     * These fields hold the row most recently loaded by get and are overwritten on every
     * successful read.
     */
    private int MapSizeX;
    
    private int MapSizeY;
    
    private int loginType;
    
    private int termAgreement;
    
    private String version;
    
    private float bg_volume;
    
    private float se_volume;
    
    public int totalMapPoints = 0;		// Number of total map points.
	public int downloadingMapPoints = 0;	// The index of downloading map point.
   
    public VersionDAO(Context context) {
    	db = DBHelper.getDatabase(context);
    }
    
    public void close() {
    	db.close();
	    } 
    
		/**
	 	 * Insert a version record. The pitch parameters are not stored.
	 	 */
	    public void insert(int ID ,String version ,int MapSizeX , int MapSizeY ,int loginType,
	    		int termAgreement, float bg, float se, float sePitch, float cha_Pitch) {
	      ContentValues cv = new ContentValues();
	      // ID is the INTEGER PRIMARY KEY, so inserting an existing ID fails inside db.insert,
	      // which returns -1 without throwing. That result is ignored here, and the stored row
	      // stays unchanged.
	      cv.put(KEY_ID, ID);
	      cv.put(VERSIONNUMBER_COLUMN, version);
	      cv.put(MAPSIZEX_COLUMN, MapSizeX);
	      cv.put(MAPSIZEY_COLUMN, MapSizeY);
	      cv.put(LOGINTYPE_COLUMN, loginType);
	      cv.put(AGREEMENT_COLUMN, termAgreement);
	      cv.put(BGVOLUME_COLUMN, bg);
	      cv.put(SEVOLUME_COLUMN, se);
	      
	      db.insert(TABLE_NAME, null, cv);
	      
	    }
	    
	    
	    public void dropDatabase() {
	    	DBHelper.deleteDB(db);
    		Log.e(TAG ,"Dropped database: " + DATABASE_NAME);
		    	
	    }
	    
	    public void dropTable() {
	    	// This removes the table and all its rows, and IF EXISTS lets it run twice without
	    	// error. Later reads and writes need CREATE_TABLE to be executed again first.
	    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME) ;
    		Log.e(TAG ,"Dropped tabel: " + TABLE_NAME);
		    	
	    }
	 
	    // update data
	    public boolean update(int ID ,int version ,int MapSizeX , int MapSizeY) {
	    	get(ID);
	    	ContentValues cv = new ContentValues();
		      cv.put(KEY_ID, ID);
		      cv.put(VERSIONNUMBER_COLUMN, version);
		      cv.put(MAPSIZEX_COLUMN, MapSizeX);
		      cv.put(MAPSIZEY_COLUMN, MapSizeY);
		      // loginType and termAgreement come from the fields, not from parameters. The get
		      // above loaded them from the same ID's row, so the stored values are written back
		      // unchanged.
		      cv.put(LOGINTYPE_COLUMN, loginType);
		      cv.put(AGREEMENT_COLUMN, termAgreement);

		      // ID is an int, so the clause is plain digits, for example "ID=3". update returns
		      // the number of rows changed, so false means no row had that ID.
		      String where = KEY_ID + "=" + ID;
		    return db.update(TABLE_NAME, cv, where, null) > 0;
	    }
	    
	    // set termsagreement
	    public boolean setTermAgreement(int ID, int agreement) {
	    	// Each single-column setter below follows this pattern. It rewrites one column, plus
	    	// the ID with its own value, on the row matching ID, leaves the other columns alone,
	    	// and returns false when no such row exists.
	    	ContentValues cv = new ContentValues();
		    cv.put(KEY_ID, ID);
		    cv.put(AGREEMENT_COLUMN, agreement);

		    String where = KEY_ID + "=" + ID;
		    return db.update(TABLE_NAME, cv, where, null) > 0;
	    }
	    
	    // Set background music's volume
	    public boolean setBGVOLUME(int ID, float volume) {
	    	ContentValues cv = new ContentValues();
		    cv.put(KEY_ID, ID);
		    cv.put(BGVOLUME_COLUMN, volume);
		    
		    String where = KEY_ID + "=" + ID;
	    	return db.update(TABLE_NAME, cv, where, null) > 0;
	    }
	    
	    // Set sound effect volume
	    public boolean setSEVOLUME(int ID, float volume) {
	    	ContentValues cv = new ContentValues();
		    cv.put(KEY_ID, ID);
		    cv.put(SEVOLUME_COLUMN, volume);
		    
		    String where = KEY_ID + "=" + ID;
	    	return db.update(TABLE_NAME, cv, where, null) > 0;
	    	
	    }
	    
	    public boolean setVersion(int ID, String version) {
 	    	ContentValues cv = new ContentValues();
		    cv.put(KEY_ID, ID);
		    cv.put(VERSIONNUMBER_COLUMN, version);
		    
		    String where = KEY_ID + "=" + ID;
	    	return db.update(TABLE_NAME, cv, where, null) > 0;
	    	
	    }
	    
	    public boolean setloginType(int ID, int loginType) {
	    	ContentValues cv = new ContentValues();
		    cv.put(KEY_ID, ID);
		    cv.put(LOGINTYPE_COLUMN, loginType);
		    
		    String where = KEY_ID + "=" + ID;
	    	return db.update(TABLE_NAME, cv, where, null) > 0;
	    	
	    }
	    
	    // delete data
	    public boolean delete(long ID) {
	      String where = KEY_ID + "=" + ID;
	      return db.delete(TABLE_NAME, where, null) > 0;
	    }
	 
	    // get data by ID
	    public void get(long ID) {
	      String where = KEY_ID + "=" + ID;
	      // Null columns select every column in table order, which is what getRecord's fixed
	      // indexes depend on.
	      Cursor result = db.query(TABLE_NAME, null, where, null, null, null, null, null);
	      // If there is no matching row, moveToFirst is false and the fields keep their earlier
	      // values.
	      if(result.moveToFirst()){
	    	  getRecord(result);
	      }
	      // The cursor is closed whether or not a row was found.
	      result.close();
    }

	    
	    // Get version number
	    public String getVersion(long ID){
	    	get(ID);
	    	// Each getter runs its own query, so reading four values costs four queries.
	    	return version;
	    }
	    
	    // get Version size X
	    public int getMapSizeX(long ID) {
	    	get(ID);
	    	return MapSizeX;
	    	
	    }
	    
	    // get Version size Y
	    public int getMapSizeY(long ID) {
	    	get(ID);
	    	return MapSizeY;
	    	
	    }
	    
	    // get Version Login Type
	    public int getLoginType(long ID){
	    	get(ID);
	    	return loginType;
	    	
	    }
	    
	    // get select term
	    public int getTermAgreement(long ID){
	    	get(ID);
	    	return termAgreement;
	    	
	    }

	    public float getBg_volume(long ID){
	    	get(ID);
	    	return bg_volume;	    	
	    }
	    
	    public float getSe_volume(long ID){
	    	get(ID);
	    	return se_volume;	    	
	    }

	    
	    // set data from Cursor
	    public void getRecord(Cursor result) {
	      // Index 0, the ID, is read and discarded. The other indexes depend on CREATE_TABLE's
	      // column order.
	      result.getInt(0);
	      version = result.getString(1);
	      MapSizeX = result.getInt(2);
	      MapSizeY = result.getInt(3);
	      loginType = result.getInt(4);
	      termAgreement = result.getInt(5);
	      bg_volume = result.getFloat(6);
	      se_volume = result.getFloat(7);
	      
	    }
	    
	    public int getCount() {
	    	String countQuery = "SELECT COUNT(*) FROM " + TABLE_NAME;
	    	Cursor cursor = db.rawQuery(countQuery, null);
	    	
	    	// COUNT(*) always yields exactly one row, so an empty table returns 0 through
	    	// getInt(0).
	    	int count = 0;
	    	if (cursor.moveToNext())
                count = cursor.getInt(0);
	    	cursor.close();
	    	return count;
	    		
	    }
     
}
