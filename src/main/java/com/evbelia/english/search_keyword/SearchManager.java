/*
 * Reads and writes the search keyword history table through short-lived database connections. Each
 * public method builds a fresh DBHelper from the stored activity, opens the database, runs one
 * query or change, and releases the cursor and database through close in a finally block, so
 * callers need no setup or shutdown order. Lookups turn rows into SearchItem objects, inserts skip
 * titles already stored, and deletes match on enter_time, on search_title or on nothing.
 */
package com.evbelia.english.search_keyword;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class SearchManager {

    private static final String TAG = SearchManager.class.getSimpleName();
    /**
     * Used only as the Context for each new DBHelper.
     */
    private final Activity activity;

    public SearchManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * An empty favorites returns every row; any other value returns only rows whose favorites
     * column equals it exactly. favorites must not be null, because equals is called on it. Rows
     * are sorted by enter_time compared as text, largest first, and an empty table gives an empty
     * list rather than null.
     */
    public List<SearchItem> getHistoryItems(String favorites) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        List<SearchItem> items = new ArrayList<>();

        Cursor in = null;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            String query = "";
            String[] args = null;
            if (favorites.equals("")) {
                query =
                        "SELECT * " +
                                "FROM " + DBHelper.TABLE_NAME + " " +
                                "ORDER BY enter_time DESC ";
            }
            else {
                query =
                        "SELECT * " +
                                "FROM " + DBHelper.TABLE_NAME + " " +
                                "WHERE favorites=? ";
                query = query +
                        "ORDER BY enter_time DESC ";
                args = new String[]{favorites};
            }
            in = db.rawQuery(query, args);
            // Columns are looked up by name, so the column order of SELECT * does not matter. A
            // NULL column comes back as a null string.
            while (in.moveToNext()) {
                String search_title = in.getString(in.getColumnIndex("search_title"));
                String enter_time = in.getString(in.getColumnIndex("enter_time"));
                String favorites_key = in.getString(in.getColumnIndex("favorites"));
                String addinfo1 = in.getString(in.getColumnIndex("addinfo1"));
                String addinfo2 = in.getString(in.getColumnIndex("addinfo2"));
                String addinfo3 = in.getString(in.getColumnIndex("addinfo3"));
                String addinfo4 = in.getString(in.getColumnIndex("addinfo4"));
                String addinfo5 = in.getString(in.getColumnIndex("addinfo5"));
                items.add(new SearchItem(search_title, enter_time, favorites_key, addinfo1, addinfo2,addinfo3,addinfo4,addinfo5));
            }
        } finally {
            close(in, db);
        }

        return items;
    }

    /**
     * Returns null when no row has this enter_time. Because enter_time is the primary key, at most
     * one row can match. String.valueOf turns a null argument into the text "null", which is then
     * searched for.
     */
    public SearchItem getHistoryItem(String enter_time) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        SearchItem item = null;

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
                String addinfo1 = in.getString(in.getColumnIndex("addinfo1"));
                String addinfo2 = in.getString(in.getColumnIndex("addinfo2"));
                String addinfo3 = in.getString(in.getColumnIndex("addinfo3"));
                String addinfo4 = in.getString(in.getColumnIndex("addinfo4"));
                String addinfo5 = in.getString(in.getColumnIndex("addinfo5"));
                item = (new SearchItem(search_title, enter_time_key, favorites_key, addinfo1, addinfo2,addinfo3,addinfo4,addinfo5));
            }
        } finally {
            close(in, db);
        }

        return item;
    }

    /**
     * The schema does not make search_title unique, and updateHistoryItem can give two rows the
     * same title. The query has no ORDER BY, so among duplicates this returns whichever row SQLite
     * reads first. It returns null when nothing matches.
     */
    public SearchItem getHistoryItemSearchTitle(String search_title) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        SearchItem item = null;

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
                String addinfo1 = in.getString(in.getColumnIndex("addinfo1"));
                String addinfo2 = in.getString(in.getColumnIndex("addinfo2"));
                String addinfo3 = in.getString(in.getColumnIndex("addinfo3"));
                String addinfo4 = in.getString(in.getColumnIndex("addinfo4"));
                String addinfo5 = in.getString(in.getColumnIndex("addinfo5"));
                item = (new SearchItem(search_title_key, enter_time_key, favorites_key, addinfo1, addinfo2,addinfo3,addinfo4,addinfo5));
            }
        } finally {
            close(in, db);
        }

        return item;
    }

    /**
     * Removes the row with this enter_time, if there is one. deleteItemEnterTime runs the same
     * statement.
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
     * Inserts a row only if no stored row has the same search_title, so repeating a search keeps
     * the first row and its enter_time unchanged. The new row gets an empty favorites value and
     * NULL addinfo columns.
     */
    public void addHistoryItem(String search_title,String enter_time) {

        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        Cursor in = null;

        try {
            db = helper.getWritableDatabase();
            String query = "SELECT count(*) AS cnt FROM " + DBHelper.TABLE_NAME + " WHERE search_title=?;";
            in = db.rawQuery(query, new String[]{search_title});
            // A count query always returns exactly one row, so this body runs once. The count is
            // read as text: "0" for a new title, "1" for one already stored.
            while (in.moveToNext()) {
                String count = in.getString(in.getColumnIndex("cnt"));
                if (count.equals("0")) {
                    ContentValues value = new ContentValues();
                    value.put("search_title", search_title);
                    value.put("enter_time", enter_time);
                    value.put("favorites", "");
                    // If the enter_time is already in the table, the primary key rejects the row.
                    // insert then returns -1 instead of throwing, and the method returns normally.
                    db.insert(DBHelper.TABLE_NAME, null, value);
                }
            }
        } finally {
            close(in, db);
        }

    }

    /**
     * Renames the row found by enter_time, and changes nothing when no row has that key. There is
     * no duplicate check, so two rows can end up with the same search_title.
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
     * Deletes every row with this title, which may be more than one.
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
     * Passing null as the where clause makes delete remove all rows while keeping the table.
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
     * The null checks cover callers that pass no cursor and cover an open call that threw before
     * either value was set. The cursor is closed before the database it reads from.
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
