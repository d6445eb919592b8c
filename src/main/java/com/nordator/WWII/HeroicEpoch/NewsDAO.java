/*
 * Writes the news the server sends into the news table that DBHelper creates, in MapDAO's manner
 * (one static handle). A news entry is stored as new; entries whose start date lies more than 30
 * days back are removed as outdated before the server's list is stored again.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class NewsDAO {
	public static final String TABLE_NAME = "news";
	public static final String TAG = "NewsDAO";
	private static SQLiteDatabase db;

	public NewsDAO(Context context) {
		db = DBHelper.getDatabase(context);
	}

	public NewsMessage insert(NewsMessage news) {
		ContentValues cv = new ContentValues();
		cv.put("id", news.getId());
		cv.put("title", news.getTitle());
		cv.put("content", news.getContent());
		cv.put("startdate", news.getStartDate());
		cv.put("isnew", 1);
		db.insert(TABLE_NAME, null, cv);
		return news;
	}

	public void removeOutdateNews() {
		db.delete(TABLE_NAME, "date(startdate) < date('now', ?)", new String[] { "-30 days" });
	}

	public void dropTable() {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		Log.e(TAG, "Dropped tabel: " + TABLE_NAME);
	}

	public void truncateTable() {
		db.execSQL("delete from " + TABLE_NAME);
	}
}
