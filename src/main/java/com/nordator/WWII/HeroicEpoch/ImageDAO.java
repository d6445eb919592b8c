/*
 * Stores named images in the Image table of the shared SQLite database as compressed PNG blobs and
 * reads them back as Image objects. The database handle is a static field set by the constructor.
 * Because of this, the static getByName helpers only work after some ImageDAO has been
 * constructed, and close() shuts the handle for every user. Reads go through getRecord, which
 * takes the columns by position in the order CREATE_TABLE defines them: ID, name, data.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ImageDAO {
	public int totalImage = 0;
	public int downloadingImage = 0;
	
	public static final String TAG = "ImageDAO";
	public static final String CREATE_TABLE = 
			"CREATE TABLE Image (ImageID INTEGER PRIMARY KEY AUTOINCREMENT, ImageName TEXT, ImageData BLOB)";
	public static final String TABLE_NAME = "Image";

	public static final String DATABASE_NAME= "ww2_data.db";
	
	public static final String KEY_ID = "ImageID";
	public static final String IMAGENAME_COLUMN = "ImageName";
	public static final String IMAGEDATA_COLUMN = "ImageData";
	
	
	
	/**
	 * Shared by all instances. Each constructor call replaces it with the database from DBHelper.
	 */
	private static SQLiteDatabase db; 
	// 建構子
	public ImageDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}
	
	public void close() {
		db.close();
	}
	
	/**
	 * Adds a row that has a name but no image data. getRecord later leaves that Image's bitmap
	 * null.
	 */
	public void insertName (String imgname) {
		ContentValues values = new ContentValues();
		values.put(IMAGENAME_COLUMN, imgname);
		db.insert(TABLE_NAME, null, values);
	}
	
	public Image insert(Image img) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(IMAGENAME_COLUMN, img.getImageName());
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 50 does not change the stored pixels.
		img.getImg().compress(Bitmap.CompressFormat.PNG, 50, outputStream);
		contentValues.put(IMAGEDATA_COLUMN, outputStream.toByteArray());
		// The row id that the table assigns is copied into img.
		img.setID((int) db.insert(TABLE_NAME, null , contentValues));
		return img;
	}
	public void dropDatabase() {
		DBHelper.deleteDB(db);
		Log.e(TAG, "Dropped database: " + DATABASE_NAME);
	}
	public void dropTable() {
		// Once this runs the table is gone, and the other queries fail until CREATE_TABLE is run
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		Log.e(TAG, "Dropped tabel: " + TABLE_NAME);
	}
	public void truncateTable () {
		db.execSQL("delete from "+ TABLE_NAME);
		// Removing the sqlite_sequence entry resets AUTOINCREMENT, so the next row inserted into
		// the emptied table gets ImageID 1 again.
		db.execSQL("delete from sqlite_sequence where name='" + TABLE_NAME + "';");
	}
	// 修改參數指定的物件
	public boolean update(Image img) {
		// Rewrites the name and image of the row whose ImageID equals img.getID(), recompressing
		// the bitmap. Returns true when at least one row changed and false when no row has that
		// id.
		ContentValues contentValues = new ContentValues();
		
		contentValues.put(KEY_ID, img.getID());
		contentValues.put(IMAGENAME_COLUMN, img.getImageName());
		
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        img.getImg().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        contentValues.put(IMAGEDATA_COLUMN, outputStream.toByteArray());
		
		// 設定修改資料的條件為id
		// 格式為「欄位名稱＝資料」
		String where = KEY_ID + "=" + img.getID();
		
		// 執行修改資料並回傳修改的資料數量是否成功
		return db.update(TABLE_NAME, contentValues, where, null) > 0;
	}
	
	// 刪除參數指定編號的資料
	public boolean delete(long id) {
		// 設定條件為編號，格式為「欄位名稱=資料」
		String where = KEY_ID + "=" + id;
		// 刪除指定編號資料並回傳刪除是否成功
		return db.delete(TABLE_NAME, where , null) > 0;
	}
	
	
	/**
	 * Decodes every row at full size, so memory use grows with the size of the whole table. An
	 * empty table gives an empty list.
	 */
	public ArrayList<Image> getAll() {
		ArrayList<Image> result = new ArrayList<Image>();
		Cursor cursor = 
				db.query(TABLE_NAME, null, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			result.add(getRecord(cursor));
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Returns null when no row has this id.
	 */
	public Image get(long id) {
		// 準備回傳結果用的物件
		Image result = null;
		// 使用編號為查詢條件
		String where = KEY_ID + "=" + id;
		Cursor cursor = 
				db.query(TABLE_NAME, null, where, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			result = getRecord(cursor);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * When several rows share a name, only the first row the query returns is used. Returns null
	 * when no row has the name.
	 */
	public static Image getByName(String name, int inSampleSize) {
		// 準備回傳結果用的物件
		Image result = null;
		// 使用名稱為查詢條件
		String where = "ImageName=?";
		// The name is passed as a bound argument rather than inserted into the SQL text, so quotes
		// inside it need no escaping.
		Cursor cursor = 
				db.query(TABLE_NAME, null, where, new String[] { String.valueOf(name) }, null, null, null, null);
		if (cursor.moveToFirst()) {
			result = getRecord(cursor, inSampleSize);
		}
		cursor.close();
		return result;	
	}
	
	public static Image getByName(String name) {
		// 準備回傳結果用的物件
		Image result = null;
		// 使用名稱為查詢條件
		String where = "ImageName=?";
		Cursor cursor = 
				db.query(TABLE_NAME, null, where, new String[] { String.valueOf(name) }, null, null, null, null);
		if (cursor.moveToFirst()) {
			result = getRecord(cursor);
		}
		cursor.close();
		return result;	
	}
	
	/**
	 * Expects the cursor to be positioned on a row already.
	 */
	public static Image getRecord(Cursor cursor, int inSampleSize) {
		// 準備回傳結果用的物件
		Image result = new Image();
		result.setID(cursor.getInt(0));
		result.setImageName(cursor.getString(1));
		byte[] byteArray = cursor.getBlob(2);
		// A row added by insertName has a null blob, so the Image it produces has no bitmap.
		if (byteArray != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Divides each side by the sample size. Example: 2 turns a 1024x512 image into
			// 512x256, a quarter of the pixels.
			options.inSampleSize = inSampleSize;
			result.setImg(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options));
		}
		// 回傳結果
		return result;
	}
	
	public static Image getRecord(Cursor cursor) {
		// 準備回傳結果用的物件
		Image result = new Image();
		result.setID(cursor.getInt(0));
		result.setImageName(cursor.getString(1));
		byte[] byteArray = cursor.getBlob(2);
		if (byteArray != null) {
			result.setImg(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
		}
		// 回傳結果
		return result;
	}
	
	public int getCount() {
		int result = 0;
		// Returns 0 if the query gives back no row.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}
}
