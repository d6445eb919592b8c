/*
 * Writes the news the server sends into the news table that DBHelper creates, in MapDAO's manner
 * (one static handle). A news entry is stored as new; entries whose start date lies more than 30
 * days back are removed as outdated before the server's list is stored again. MainActivity reads them
 * back into Player.newsMessages, and marks them read once the news tab has shown them.
 */
package com.nordator.WWII.HeroicEpoch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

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

	/** Every stored news entry, newest start date first. */
	public ArrayList<NewsMessage> getAll() {
		ArrayList<NewsMessage> result = new ArrayList<NewsMessage>();
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "startdate DESC");
		while (cursor.moveToNext()) {
			NewsMessage news = new NewsMessage();
			news.setId(cursor.getInt(0));
			news.setTitle(cursor.getString(1));
			news.setContent(cursor.getString(2));
			news.setStartDate(cursor.getString(3));
			news.setIsNew(cursor.getInt(4) == 1);
			result.add(news);
		}
		cursor.close();
		return result;
	}

	/** Marks every stored news entry as read. */
	public void readAll() {
		ContentValues cv = new ContentValues();
		cv.put("isnew", 0);
		db.update(TABLE_NAME, cv, null, null);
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
