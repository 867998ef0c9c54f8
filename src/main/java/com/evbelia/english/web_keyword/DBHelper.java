/*
 * Defines the SQLite file and the web_keyword table that WebManager reads and writes, creating the
 * table on first use and rebuilding it when the version number rises.
 */
package com.evbelia.english.web_keyword;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "evbelia_english_web.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which discards every stored row.
     */
    private static final int    DB_VERSION = 8;
    static final String         TABLE_NAME = "web_keyword";

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // enter_time is the primary key, so two rows cannot share one enter_time, while
        // search_title has no uniqueness constraint in the schema.
        db.execSQL(
                "CREATE TABLE " + TABLE_NAME + " (" +
                        " enter_time TEXT PRIMARY KEY, " +
                        " search_title TEXT, " +
                        " favorites TEXT, " +
                        " addinfo1 TEXT, " +
                        " addinfo2 TEXT, " +
                        " addinfo3 TEXT, " +
                        " addinfo4 TEXT, " +
                        " addinfo5 TEXT " +
                        " );"
        );
     }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

}
