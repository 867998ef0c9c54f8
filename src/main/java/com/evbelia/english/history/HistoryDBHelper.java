/*
 * Opens the app's SQLite history database and creates its one table, keyed by enter_time, with
 * text columns for the video, its category, a memo and five spare fields. Any version change drops
 * the table and recreates it empty, so every stored row is lost on upgrade.
 */
package com.evbelia.english.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class HistoryDBHelper extends SQLiteOpenHelper {

  private static final String DB_NAME = "evbelia_english_history.db";
  /**
   * Raising this value makes the next open run onUpgrade, which wipes the table.
   */
  private static final int DB_VERSION = 8;

  static final String TABLE_NAME = "history";

  HistoryDBHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
        " enter_time TEXT PRIMARY KEY, " +
        " image_name TEXT, " +
        " video_id TEXT, " +
        " video_title TEXT, " +
        " category TEXT, " +
        " memo_ct TEXT, " +
        " addinfo1 TEXT, " +
        " addinfo2 TEXT, " +
        " addinfo3 TEXT, " +
        " addinfo4 TEXT, " +
        " addinfo5 TEXT " +
        " );");
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    // Yes, this is what we do.
    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    onCreate(sqLiteDatabase);
  }

}
