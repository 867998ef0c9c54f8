/*
 * Stores and queries translation keyword history, where addinfo1 acts as a grouping value that the
 * list query filters on. Each public method opens its own DBHelper and database from the activity,
 * does one query or change, and releases the cursor and database through close in a finally block,
 * so calls need no setup and share no open connection. Rows become TranslateItem objects, and an
 * insert is skipped when its title is already stored under any addinfo1.
 */
package com.evbelia.english.translate_keyword;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class TranslateManager {

    private static final String TAG = TranslateManager.class.getSimpleName();
    /**
     * Serves only as the Context passed to each new DBHelper.
     */
    private final Activity activity;

    public TranslateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always filters on addinfo1. When favorites is empty that is the only filter; otherwise
     * favorites must also match exactly. For example, ("", "english") returns every english row,
     * largest enter_time text first. favorites must not be null, because equals is called on it.
     */
    public List<TranslateItem> getHistoryItems(String favorites, String addinfo1) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        List<TranslateItem> translate = new ArrayList<>();

        Cursor in = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            String query = "";
            String[] args;
            if (favorites.equals("")) {
                query =
                        "SELECT * " +
                                "FROM " + DBHelper.TABLE_NAME + " " +
                                " WHERE addinfo1=? ";
                query =  query +
                        "ORDER BY enter_time DESC ";
                // String.valueOf turns a null addinfo1 into the text "null", and SQL = never
                // matches a NULL column. So rows stored with NULL addinfo1 are left out in both
                // branches, even though TranslateItem.getAddinfo1 reports them as english.
                args = new String[]{String.valueOf(addinfo1)};
            }
            else {
                query =
                        "SELECT * " +
                                "FROM " + DBHelper.TABLE_NAME + " " +
                                "WHERE favorites=? ";
                query = query + " AND addinfo1=? ";
                query = query +
                        "ORDER BY enter_time DESC ";
                args = new String[]{favorites, String.valueOf(addinfo1)};
            }
            in = db.rawQuery(query, args);
            // Each column is read by name. A NULL column becomes a null string in the item, which
            // getAddinfo1 later replaces.
            while (in.moveToNext()) {
                String search_title = in.getString(in.getColumnIndex("search_title"));
                String enter_time = in.getString(in.getColumnIndex("enter_time"));
                String favorites_key = in.getString(in.getColumnIndex("favorites"));
                String addinfo1_key = in.getString(in.getColumnIndex("addinfo1"));
                String addinfo2 = in.getString(in.getColumnIndex("addinfo2"));
                String addinfo3 = in.getString(in.getColumnIndex("addinfo3"));
                String addinfo4 = in.getString(in.getColumnIndex("addinfo4"));
                String addinfo5 = in.getString(in.getColumnIndex("addinfo5"));
                translate.add(new TranslateItem(search_title, enter_time, favorites_key,addinfo1_key,addinfo2,addinfo3,addinfo4,addinfo5));
            }
        } finally {
            close(in, db);
        }

        return translate;
    }

    /**
     * Returns the single row with this enter_time, the primary key, or null when there is none. A
     * null argument is searched for as the text "null".
     */
    public TranslateItem getHistoryItem(String enter_time) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        TranslateItem translate = null;

        Cursor in = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            String query =
                    "SELECT * " +
                            "FROM " + DBHelper.TABLE_NAME + " " +
                            "WHERE enter_time=? ";
            in = db.rawQuery(query, new String[]{String.valueOf(enter_time)});
            // only the first match is used
            if (in.moveToNext()) {
                String search_title = in.getString(in.getColumnIndex("search_title"));
                String enter_time_key = in.getString(in.getColumnIndex("enter_time"));
                String favorites_key = in.getString(in.getColumnIndex("favorites"));
                String addinfo1_key = in.getString(in.getColumnIndex("addinfo1"));
                String addinfo2 = in.getString(in.getColumnIndex("addinfo2"));
                String addinfo3 = in.getString(in.getColumnIndex("addinfo3"));
                String addinfo4 = in.getString(in.getColumnIndex("addinfo4"));
                String addinfo5 = in.getString(in.getColumnIndex("addinfo5"));
                translate = (new TranslateItem(search_title, enter_time_key, favorites_key, addinfo1_key, addinfo2,addinfo3,addinfo4,addinfo5));
            }
        } finally {
            close(in, db);
        }

        return translate;
    }

    /**
     * Titles can repeat after updateHistoryItem, and the query has no ORDER BY, so among
     * duplicates this returns whichever row SQLite reads first. It returns null when nothing
     * matches.
     */
    public TranslateItem getHistoryItemSearchTitle(String search_title) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        TranslateItem translate = null;

        Cursor in = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            String query =
                    "SELECT * " +
                            "FROM " + DBHelper.TABLE_NAME + " " +
                            "WHERE search_title=? ";
            in = db.rawQuery(query, new String[]{String.valueOf(search_title)});
            // only the first match is used
            if (in.moveToNext()) {
                String search_title_key = in.getString(in.getColumnIndex("search_title"));
                String enter_time_key = in.getString(in.getColumnIndex("enter_time"));
                String favorites_key = in.getString(in.getColumnIndex("favorites"));
                String addinfo1_key = in.getString(in.getColumnIndex("addinfo1"));
                String addinfo2 = in.getString(in.getColumnIndex("addinfo2"));
                String addinfo3 = in.getString(in.getColumnIndex("addinfo3"));
                String addinfo4 = in.getString(in.getColumnIndex("addinfo4"));
                String addinfo5 = in.getString(in.getColumnIndex("addinfo5"));
                translate = (new TranslateItem(search_title_key, enter_time_key, favorites_key, addinfo1_key, addinfo2,addinfo3,addinfo4,addinfo5));
            }
        } finally {
            close(in, db);
        }

        return translate;
    }

    /**
     * Runs the same statement as deleteItemEnterTime: it removes the row keyed by enter_time, if
     * present.
     */
    public void deleteHistoryItem(String enter_time) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(DBHelper.TABLE_NAME, "enter_time=?", new String[]{enter_time});
        } finally {
            close(null, db);
        }
    }

    /**
     * The duplicate check looks at search_title across all addinfo1 values, so a title saved under
     * one addinfo1 blocks saving it under any other. For example, with "run" already stored under
     * "english", addHistoryItem("run", t, "spanish") inserts nothing.
     */
    public void addHistoryItem(String search_title,String enter_time, String addinfo1) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        Cursor in = null;

        try {
            db = helper.getWritableDatabase();
            String query = "SELECT count(*) AS cnt FROM " + DBHelper.TABLE_NAME + " WHERE search_title=?;";
            in = db.rawQuery(query, new String[]{search_title});
            // The count query yields one row, so this body runs once. cnt is read as a string such
            // as "0" or "2".
            while (in.moveToNext()) {
                String count = in.getString(in.getColumnIndex("cnt"));
                if (count.equals("0")) {
                    ContentValues value = new ContentValues();
                    value.put("search_title", search_title);
                    value.put("enter_time", enter_time);
                    value.put("favorites", "");
                    value.put("addinfo1", addinfo1);
                    // A clash on the enter_time primary key makes insert return -1 without
                    // throwing, so the method returns normally with nothing stored.
                    db.insert(DBHelper.TABLE_NAME, null, value);
                }
            }
        } finally {
            close(in, db);
        }

    }

    /**
     * Changes only search_title on the row keyed by enter_time. addinfo1 and favorites stay as
     * they were, and a missing key updates nothing.
     */
    public void updateHistoryItem(String search_title,String enter_time) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try {
            db = helper.getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put("search_title", search_title);
            db.update(DBHelper.TABLE_NAME, value, "enter_time=?", new String[]{enter_time});
        } finally {
            close(null, db);
        }

    }

    public void deleteItemEnterTime(String enter_time) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(DBHelper.TABLE_NAME, "enter_time=?", new String[]{enter_time});
        } finally {
            close(null, db);
        }
    }

    /**
     * Deletes every row with this title, whatever its addinfo1.
     */
    public void deleteItemSearchTitle(String search_title) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(DBHelper.TABLE_NAME, "search_title=?", new String[]{search_title});
        } finally {
            close(null, db);
        }
    }

    /**
     * Passing null as the where clause deletes every row in every addinfo1 group.
     */
    void clearHistory() {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.delete(DBHelper.TABLE_NAME, null, null);
        } finally {
            close(null, db);
        }
    }

    /**
     * The null checks let update and delete callers pass no cursor, and they cover an open that
     * threw before either value was set. The cursor is closed before its database.
     */
    private static void close(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null)  {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }

}
