/*
 * Keeps a history of search keywords in the web_keyword table defined by DBHelper, mapping each
 * row to a WebItem. Every method creates its own DBHelper from the Activity, opens the database,
 * performs one query, insert, update or delete, and closes cursor and database in finally, so
 * nothing stays open between calls. Rows are addressed by enter_time, the table's primary key, or
 * by search_title; a keyword is stored only if that exact search_title is not there yet, and a
 * listing can be narrowed by the favorites column.
 */
package com.evbelia.english.web_keyword;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// keyword
public final class WebManager {

    private static final String TAG = WebManager.class.getSimpleName();

    /**
     * The only state kept; it serves as the Context for the DBHelper built in each call.
     */
    private final Activity activity;


    public WebManager(Activity activity) {
        this.activity = activity;
    }

    // 一覧取得--------------------------------------------------------------------------------------
    public List<WebItem> getHistoryItems(String kind) {
        SQLiteOpenHelper 	helper 	= new DBHelper(activity);
        Cursor 				cursor 	= null;
        SQLiteDatabase 		db 		= null;
        // Returned even when nothing matches, so callers get an empty list rather than null.
        List<WebItem>       list    = new ArrayList<>();

        try{
            db = helper.getReadableDatabase();

            String sql = "";
            String[] args = null;
            // kind must not be null. An empty kind returns all rows, not just rows whose favorites
            // is empty; any other value, say "1", is bound to the ? so only rows whose favorites
            // equals "1" come back.
            if(kind.equals("")) {
                sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
                sql += "ORDER BY enter_time DESC ";
            }else{
                sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
                sql += "WHERE favorites=? ";
                // enter_time is a TEXT column, so descending order compares the stored strings
                // character by character rather than as numbers.
                sql += "ORDER BY enter_time DESC ";
                args = new String[]{kind};
            }

            // args is null for the unfiltered query, which has no placeholder.
            cursor = db.rawQuery(sql, args);
            while(cursor.moveToNext()){
                String search_title = cursor.getString(cursor.getColumnIndex("search_title"));
                String enter_time = cursor.getString(cursor.getColumnIndex("enter_time"));
                String favorites = cursor.getString(cursor.getColumnIndex("favorites"));
                String addinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
                String addinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
                String addinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
                String addinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
                String addinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));

                list.add(new WebItem(search_title, enter_time, favorites, addinfo1, addinfo2, addinfo3, addinfo4, addinfo5));
            }
        }finally{
            close(cursor, db);
        }
        return list;
    }

    // 個別取得--------------------------------------------------------------------------------------
    public WebItem getHistoryItem(String whereCt) {
        SQLiteOpenHelper 	helper 	= new DBHelper(activity);
        Cursor 				cursor 	= null;
        SQLiteDatabase 		db 		= null;
        try{
            db = helper.getReadableDatabase();

            String sql = "";
            sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
            sql += "WHERE enter_time=? ";

            // enter_time is the primary key, so at most one row matches and null is returned below
            // when there is none; the item is built before finally closes the cursor.
            cursor = db.rawQuery(sql, new String[]{whereCt});
            while(cursor.moveToNext()){
                String search_title = cursor.getString(cursor.getColumnIndex("search_title"));
                String enter_time = cursor.getString(cursor.getColumnIndex("enter_time"));
                String favorites = cursor.getString(cursor.getColumnIndex("favorites"));
                String addinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
                String addinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
                String addinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
                String addinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
                String addinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));

                return new WebItem(search_title, enter_time, favorites, addinfo1, addinfo2, addinfo3, addinfo4, addinfo5);
            }
        }finally{
            close(cursor, db);
        }
        return null;
    }

    // 個別取得 search_title--------------------------------------------------------------
    public WebItem getHistoryItemSearchTitle(String whereCt) {
        SQLiteOpenHelper 	helper 	= new DBHelper(activity);
        Cursor 				cursor 	= null;
        SQLiteDatabase 		db 		= null;
        try{
            db = helper.getReadableDatabase();

            String sql = "";
            sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
            sql += "WHERE search_title=? ";

            // search_title is not unique in the schema, so if several rows hold it, which
            // updateHistoryItem can cause, only the first row the cursor yields is returned.
            cursor = db.rawQuery(sql, new String[]{whereCt});
            while(cursor.moveToNext()){
                String search_title = cursor.getString(cursor.getColumnIndex("search_title"));
                String enter_time = cursor.getString(cursor.getColumnIndex("enter_time"));
                String favorites = cursor.getString(cursor.getColumnIndex("favorites"));
                String addinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
                String addinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
                String addinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
                String addinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
                String addinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));

                return new WebItem(search_title, enter_time, favorites, addinfo1, addinfo2, addinfo3, addinfo4, addinfo5);
            }
        }finally{
            close(cursor, db);
        }
        return null;
    }

    // 削除---------------------------------------------------------------------------
    public void deleteHistoryItem(String enter_time) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();
            // Deletes the row with this enter_time; an unknown value deletes nothing.
            db.delete(DBHelper.TABLE_NAME, "enter_time=?", new String[]{enter_time});
        }finally{
            close(null, db);
        }
    }

    // 追加（同じ search_title が未登録の場合のみ）-----------------------------------------------------
    public void addHistoryItem(String search_title, String enter_time){
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = helper.getWritableDatabase();

            // count(*) returns one row, so the loop runs once and reads the count as text.
            String sql = "SELECT " + "count(*) AS cnt" + " FROM " + DBHelper.TABLE_NAME + " WHERE search_title=?;";
            cursor = db.rawQuery(sql, new String[]{search_title});
            while(cursor.moveToNext()) {
                String cnt = cursor.getString(cursor.getColumnIndex("cnt"));
                // The insert happens only when the count is "0"; for a known search_title the call
                // does nothing, so its stored enter_time is not refreshed and the keyword keeps
                // its old place in getHistoryItems.
                if(cnt.equals("0")){
                    ContentValues values = new ContentValues();
                    values.put("search_title", search_title);
                    values.put("enter_time", enter_time);
                    // favorites starts empty and addinfo1 to addinfo5 are not put, so they are
                    // NULL, as the schema declares no defaults. An enter_time already in the table
                    // breaks the primary key, and SQLiteDatabase.insert then returns -1 instead of
                    // throwing, leaving the table unchanged.
                    values.put("favorites", "");

                    db.insert(DBHelper.TABLE_NAME, null, values);
                }
            }
        }finally{
            close(cursor, db);
        }
    }

    // 更新---------------------------------------------------------------------------------
    public void updateHistoryItem(String search_title, String enter_time) {
        // search_title is written into the row with this enter_time. Unlike addHistoryItem, no
        // check for an existing search_title is made.
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Only search_title is set; favorites and the addinfo columns keep their values.
            values.put("search_title", search_title);

            String where = "enter_time=?" ;
            String[] args = new String[]{ enter_time } ;

            db.update(DBHelper.TABLE_NAME, values, where ,args);
        }finally{
            close(null, db);
        }
    }

    // 削除---------------------------------------------------------------------------
    public void deleteItemEnterTime(String enter_time) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();
            // Same effect as deleteHistoryItem: removes the row with this enter_time.
            db.delete(DBHelper.TABLE_NAME, "enter_time=?", new String[]{enter_time});
        }finally{
            close(null, db);
        }
    }

    // 削除---------------------------------------------------------------------------
    public void deleteItemSearchTitle(String url) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();
            // The parameter is named url but is matched against search_title; every row with that
            // exact title is removed, after which addHistoryItem will accept it again.
            db.delete(DBHelper.TABLE_NAME, "search_title=?", new String[]{url});
        }finally{
            close(null, db);
        }
    }

    // 全削除---------------------------------------------------------------------------
    void clearHistory() {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();
            // Null where clause and arguments remove every row but keep the table;
            // package-private, so callable only from within web_keyword.
            db.delete(DBHelper.TABLE_NAME, null, null);
        }finally{
            close(null, db);
        }
    }

    // Cursor を閉じてから接続を閉じる
    private static void close(Cursor cursor, SQLiteDatabase db) {
        // Either argument may be null: delete and update calls pass no cursor, and a failed
        // getReadableDatabase or getWritableDatabase leaves db unassigned.
        if(cursor != null) cursor.close();
        if(db != null) db.close();
    }

}
