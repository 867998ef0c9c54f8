/*
 * Creates and upgrades the SQLite file holding saved web pages in one table whose twelve columns
 * are all TEXT. Any version change drops the table and rebuilds it empty.
 */
package com.evbelia.english.web_favorites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "evbelia_english_web_favorites.db";
	static final String TABLE_NAME = "web_favorites";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes every saved row.
     */
    private static final int DB_VERSION = 8;
    
    DBHelper(Context context) {
    	super(context, DB_NAME, null, DB_VERSION);
    }
 
    @Override 
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(
    		"CREATE TABLE web_favorites ( " +
            " enter_time TEXT PRIMARY KEY, " +
    		" web_title TEXT, " +
            " url TEXT, " +
            " memo_ct TEXT, " +
            " favorites TEXT, " +
            " ymd_hms TEXT, " +
            " category TEXT, " +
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
     
    	// Saved data is not migrated: the table is dropped and recreated with the schema from
    	// onCreate.
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    	onCreate(db);
    }
    
}
