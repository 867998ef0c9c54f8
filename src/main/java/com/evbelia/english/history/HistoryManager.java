/*
 * Reads and writes rows of the history table through HistoryDBHelper. Each public method creates
 * its own helper, opens the database, runs one query or change, and closes cursor and database in
 * a finally block, so no connection stays open between calls. Rows are addressed by enter_time,
 * the primary key, except that addHistoryItem checks for duplicates by video_id.
 */
package com.evbelia.english.history;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class HistoryManager {
	
	private static final String TAG = HistoryManager.class.getSimpleName();
	private final Activity activity;

	public HistoryManager(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns the rows in the given category, or every row when sCategory is the empty string;
	 * sCategory must not be null. An empty table yields an empty list.
	 */
	public List<HistoryItem> getHistoryItems(String sCategory) {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		List<HistoryItem> items = new ArrayList<HistoryItem>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sSql = "";
		String sCategoryWhere = "";
		String[] sArgs = null;
		try {
			db = helper.getReadableDatabase();
			
			if ( sCategory.equals("") ) {
				sCategoryWhere = "";
			} else {
				sCategoryWhere = "WHERE category=? ";
				sArgs = new String[] {sCategory};
			}
			
			sSql = "";
			sSql += "SELECT * FROM " + HistoryDBHelper.TABLE_NAME + " ";
			sSql += sCategoryWhere;
			// Sorts enter_time as text, which is newest first only when every value has the same
			// fixed width; as text, "9" sorts above "10".
			sSql += "ORDER BY enter_time DESC ";
			
			// sArgs stays null when there is no WHERE clause, and rawQuery accepts that for a
			// query with no placeholders.
			cursor = db.rawQuery(sSql, sArgs);
			
			while (cursor.moveToNext()) {
				
				String sImageName = cursor.getString(cursor.getColumnIndex("image_name"));
				String sVideoId = cursor.getString(cursor.getColumnIndex("video_id"));
				String sVideoTitle = cursor.getString(cursor.getColumnIndex("video_title"));
				String sEnterTime = cursor.getString(cursor.getColumnIndex("enter_time"));
				String sCategoy = cursor.getString(cursor.getColumnIndex("category"));
				String sMemoCt = cursor.getString(cursor.getColumnIndex("memo_ct"));
				String sAddinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
				String sAddinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
				String sAddinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
				String sAddinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
				String sAddinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));
				HistoryItem item = new HistoryItem(sImageName, sVideoId, sVideoTitle, sEnterTime, sCategoy, sMemoCt, sAddinfo1, sAddinfo2, sAddinfo3, sAddinfo4, sAddinfo5);
				
				items.add(item);
			}
		} finally {
			close(cursor, db);
		}
		return items;
	}
	
	/**
	 * Returns the row whose enter_time equals sTimeStamp, or null when there is none; the key is
	 * unique, so at most one row matches.
	 */
	public HistoryItem getHistoryItem(String sTimeStamp) {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sSql = "";
		try {
			db = helper.getReadableDatabase();
			
			sSql = "";
			sSql += "SELECT * FROM " + HistoryDBHelper.TABLE_NAME + " ";
			sSql += "WHERE enter_time=? ";
			
			cursor = db.rawQuery(sSql, new String[] {sTimeStamp});
			
			while (cursor.moveToNext()) {
				
				String sImageName = cursor.getString(cursor.getColumnIndex("image_name"));
				String sVideoId = cursor.getString(cursor.getColumnIndex("video_id"));
				String sVideoTitle = cursor.getString(cursor.getColumnIndex("video_title"));
				String sEnterTime = cursor.getString(cursor.getColumnIndex("enter_time"));
				String sCategoy = cursor.getString(cursor.getColumnIndex("category"));
				String sMemoCt = cursor.getString(cursor.getColumnIndex("memo_ct"));
				String sAddinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
				String sAddinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
				String sAddinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
				String sAddinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
				String sAddinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));
				
				HistoryItem item = new HistoryItem(sImageName, sVideoId, sVideoTitle, sEnterTime, sCategoy, sMemoCt, sAddinfo1, sAddinfo2, sAddinfo3, sAddinfo4, sAddinfo5);
				// Returning inside the try still runs the finally block, so the cursor is closed
				// after the item is built.
				return item;
				
			}
		} finally {
			close(cursor, db);
		}
		return null;
	}

	/**
	 * Removes the row with this enter_time. A missing key deletes nothing and raises no error.
	 * deleteItem performs the same delete.
	 */
	public void deleteHistoryItem(String sTimeStamp) {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.delete(HistoryDBHelper.TABLE_NAME, "enter_time=?", new String[] {sTimeStamp});
		} finally {
			close(null, db);
		}
	}
	
	/**
	 * Inserts a row unless one with the same video_id already exists. A repeated video is skipped
	 * even when its enter_time differs, so the first entry for that video is kept.
	 */
	public void addHistoryItem(String image_name, String video_id, String video_title, String enter_time) {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			
			// video_id 중복체크
			db = helper.getWritableDatabase();
			// count(*) always yields exactly one row, so the loop body runs once.
			cursor = db.rawQuery("SELECT count(*) AS cnt FROM " + HistoryDBHelper.TABLE_NAME + " WHERE video_id=?;", new String[] {video_id});
			while (cursor.moveToNext()) {
				String sCntInclusion = cursor.getString(cursor.getColumnIndex("cnt"));
				if ( sCntInclusion.equals("0") ) {
					// INSERT
					ContentValues values = new ContentValues();
			        values.put("image_name", image_name);
			        values.put("video_id", video_id);
			        values.put("video_title", video_title);
			        values.put("enter_time", enter_time);
			        // New rows start with the empty category, the same value the picker's first
			        // entry stores; memo_ct and the addinfo columns stay null.
			        values.put("category", "");
			        // If another video already uses this enter_time, the primary-key conflict
			        // makes insert return -1 without throwing, and the table is unchanged.
			        db.insert(HistoryDBHelper.TABLE_NAME, null, values);
				}
			}
			
		} finally {
			close(cursor, db);
		}
	}

	/**
	 * Overwrites the image, video id and title of the row keyed by enter_time and leaves its
	 * category as it was; if no row matches, nothing changes.
	 */
	public void updateHistoryItem(String image_name, String video_id, String video_title, String enter_time) {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put("image_name", image_name);
	        values.put("video_id", video_id);
	        values.put("video_title", video_title);
	        db.update(HistoryDBHelper.TABLE_NAME, values, "enter_time=?", new String[] {enter_time});
		} finally {
			close(null, db);
		}
	}
	
	public void updateHistoryItemCategory(String sCategory, String enter_time) {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put("category", sCategory);
	        db.update(HistoryDBHelper.TABLE_NAME, values, "enter_time=?", new String[] {enter_time});
		} finally {
			close(null, db);
		}
	}	

	public void deleteItem(String sTimeStamp) {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.delete(HistoryDBHelper.TABLE_NAME, "enter_time=?", new String[] {sTimeStamp});
		} finally {
			close(null, db);
		}
	}
	
	/**
	 * Deletes every row, since a null where clause matches the whole table.
	 */
	void clearHistory() {
		SQLiteOpenHelper helper = new HistoryDBHelper(activity);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.delete(HistoryDBHelper.TABLE_NAME, null, null);
		} finally {
			close(null, db);
		}
	}

	/**
	 * The null checks let the finally blocks call this even when opening the database or running
	 * the query failed before the variable was assigned.
	 */
	private static void close(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

}
