/*
 * Opens the SQLite file that holds search keyword history and creates its single table of text
 * columns on first use. Rows are keyed by enter_time, so no two rows can share that value.
 */
package com.evbelia.english.search_keyword;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the framework call onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 8;
    private static final String DB_NAME = "evbelia_english_keyword.db";
    static final String TABLE_NAME = "search_keyword";

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(
                "CREATE TABLE " + TABLE_NAME + " ( " +
                        "enter_time TEXT PRIMARY KEY, " +
                        " search_title TEXT, " +
                        " favorites TEXT, " +
                        " addinfo1 TEXT, " +
                        " addinfo2 TEXT, " +
                        " addinfo3 TEXT, " +
                        " addinfo4 TEXT, " +
                        " addinfo5 TEXT " +
                        " );");
    }

    @Override public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs for every old and new version pair and drops the table before recreating it, so
        // stored rows are discarded rather than migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
