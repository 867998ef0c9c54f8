/*
 * Stores and reads bookmarked web pages in a single SQLite table reached through DBHelper, turning
 * each row into a FavoritesItem. Every public method builds its own helper from the Activity,
 * opens a database, and runs one query, insert, update or delete. It then closes the cursor and
 * database in a finally block, so no connection or cursor outlives a call. Rows are addressed by
 * enter_time or by url, a listing can be narrowed by category, and adding a page is skipped when
 * its url is already stored.
 */
package com.evbelia.english.web_favorites;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// ブックマーク
public final class FavoritesManager {

    private static final String TAG = FavoritesManager.class.getSimpleName();

    /**
     * Context handed to each new DBHelper; the manager keeps no open database between calls, so
     * this reference is the only state it holds.
     */
    private final Activity activity;


    public FavoritesManager(Activity activity) {
        this.activity = activity;
    }

    // 一覧取得--------------------------------------------------------------------------------------
    public List<FavoritesItem> getFavoritesItems(String kind) {
        SQLiteOpenHelper 	helper 	= new DBHelper(activity);
        Cursor 				cursor 	= null;
        SQLiteDatabase 		db 		= null;
        // Filled row by row; an empty list, never null, is returned when no row matches.
        List<FavoritesItem> list 	= new ArrayList<>();

        try{
            db = helper.getReadableDatabase();

            String sql = "";
            String[] args = null;
            // kind must not be null, since equals is called on it. The empty string selects every
            // row, while any other value, for example "news", is bound to the ? so only rows whose
            // category equals "news" are returned.
            if(kind.equals("")) {
                sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
                sql += "ORDER BY enter_time DESC ";
            }else{
                sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
                sql += "WHERE category=? ";
                sql += "ORDER BY enter_time DESC ";
                args = new String[]{kind};
            }

            // args stays null for the unfiltered query, which has no placeholder to bind.
            cursor = db.rawQuery(sql, args);
            while(cursor.moveToNext()){
                // Columns are looked up by name, so the table's column order does not matter; the
                // values are then passed to FavoritesItem in the constructor's own order, which
                // differs from the read order here.
                String enter_time = cursor.getString(cursor.getColumnIndex("enter_time"));
                String web_title = cursor.getString(cursor.getColumnIndex("web_title"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String memo_ct = cursor.getString(cursor.getColumnIndex("memo_ct"));
                String favorites = cursor.getString(cursor.getColumnIndex("favorites"));
                String ymd_hms = cursor.getString(cursor.getColumnIndex("ymd_hms"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                String addinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
                String addinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
                String addinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
                String addinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
                String addinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));

                list.add(new FavoritesItem(web_title, url, memo_ct, enter_time, favorites, ymd_hms, category, addinfo1, addinfo2, addinfo3, addinfo4, addinfo5));
            }
        }finally{
            // Runs whether the loop completes or a query throws, so the cursor and database are
            // released on every path.
            close(cursor, db);
        }
        return list;
    }

    // 個別取得--------------------------------------------------------------------------------------
    public FavoritesItem getFavoritesItem(String whereCt) {
        SQLiteOpenHelper 	helper 	= new DBHelper(activity);
        Cursor 				cursor 	= null;
        SQLiteDatabase 		db 		= null;
        try{
            db = helper.getReadableDatabase();

            String sql = "";
            sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
            sql += "WHERE enter_time=? ";

            // enter_time is the lookup key; the loop returns on the first row, so at most one item
            // comes back, and null is returned below when no row has that enter_time.
            cursor = db.rawQuery(sql, new String[]{whereCt});
            while(cursor.moveToNext()){
                String web_title = cursor.getString(cursor.getColumnIndex("web_title"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String memo_ct = cursor.getString(cursor.getColumnIndex("memo_ct"));
                String enter_time = cursor.getString(cursor.getColumnIndex("enter_time"));
                String favorites = cursor.getString(cursor.getColumnIndex("favorites"));
                String ymd_hms = cursor.getString(cursor.getColumnIndex("ymd_hms"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                String addinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
                String addinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
                String addinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
                String addinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
                String addinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));

                // The item is built before the finally block closes the cursor, so every value it
                // holds was read while the cursor was still open.
                return new FavoritesItem(web_title, url, memo_ct, enter_time, favorites, ymd_hms, category, addinfo1, addinfo2, addinfo3, addinfo4, addinfo5);
            }
        }finally{
            close(cursor, db);
        }
        return null;
    }

    // 個別取得 url--------------------------------------------------------------------------------
    public FavoritesItem getFavoritesItemSearchUrl(String whereCt) {
        SQLiteOpenHelper 	helper 	= new DBHelper(activity);
        Cursor 				cursor 	= null;
        SQLiteDatabase 		db 		= null;
        try{
            db = helper.getReadableDatabase();

            String sql = "";
            sql += "SELECT * FROM " + DBHelper.TABLE_NAME + " ";
            sql += "WHERE url=? ";

            // Matches url exactly as stored; if several rows shared one url only the first the
            // cursor yields would be returned, though addFavoritesItem does not insert a url that
            // is already present.
            cursor = db.rawQuery(sql, new String[]{whereCt});
            while(cursor.moveToNext()){
                String web_title = cursor.getString(cursor.getColumnIndex("web_title"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                String memo_ct = cursor.getString(cursor.getColumnIndex("memo_ct"));
                String enter_time = cursor.getString(cursor.getColumnIndex("enter_time"));
                String favorites = cursor.getString(cursor.getColumnIndex("favorites"));
                String ymd_hms = cursor.getString(cursor.getColumnIndex("ymd_hms"));
                String category = cursor.getString(cursor.getColumnIndex("category"));
                String addinfo1 = cursor.getString(cursor.getColumnIndex("addinfo1"));
                String addinfo2 = cursor.getString(cursor.getColumnIndex("addinfo2"));
                String addinfo3 = cursor.getString(cursor.getColumnIndex("addinfo3"));
                String addinfo4 = cursor.getString(cursor.getColumnIndex("addinfo4"));
                String addinfo5 = cursor.getString(cursor.getColumnIndex("addinfo5"));

                return new FavoritesItem(web_title, url, memo_ct, enter_time, favorites, ymd_hms, category, addinfo1, addinfo2, addinfo3, addinfo4, addinfo5);
            }
        }finally{
            close(cursor, db);
        }
        return null;
    }

    // 削除---------------------------------------------------------------------------
    public void deleteFavoritesItem(String enter_time) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();
            // Removes every row whose enter_time equals the argument; an enter_time with no row
            // deletes nothing.
            db.delete(DBHelper.TABLE_NAME, "enter_time=?", new String[]{enter_time});
        }finally{
            close(null, db);
        }
    }

    // 追加（同じ url が未登録の場合のみ）-------------------------------------------------------------
    public void addFavoritesItem(String web_title, String enter_time, String url, String ymd_hms, String category){
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try{
            db = helper.getWritableDatabase();

            // count(*) yields exactly one row, so the loop below runs once, and the count is read
            // as text and compared with "0".
            String sql = "SELECT " + "count(*) AS cnt" + " FROM " + DBHelper.TABLE_NAME + " WHERE url=?;";
            cursor = db.rawQuery(sql, new String[]{url});
            while(cursor.moveToNext()) {
                String cnt = cursor.getString(cursor.getColumnIndex("cnt"));
                // Only a url not yet in the table is inserted; for a url already stored the call
                // does nothing, and the existing row keeps its title, category and enter_time.
                if(cnt.equals("0")){
                    ContentValues values = new ContentValues();
                    values.put("web_title", web_title);
                    values.put("enter_time", enter_time);
                    // favorites starts as the empty string, while memo_ct and the addinfo columns
                    // are not put, so they get whatever the table gives unset columns.
                    values.put("favorites", "");
                    values.put("url", url);
                    values.put("ymd_hms", ymd_hms);
                    values.put("category", category);

                    db.insert(DBHelper.TABLE_NAME, null, values);
                }
            }
        }finally{
            close(cursor, db);
        }
    }

    // 更新---------------------------------------------------------------------------------
    public void updateFavoritesItem(String web_title, String enter_time) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Only web_title changes; every other column of the row keeps its value, and an
            // enter_time with no row updates nothing.
            values.put("web_title", web_title);

            String ical = "enter_time=?" ;
            String[] args = new String[]{ enter_time } ;

            db.update(DBHelper.TABLE_NAME, values, ical ,args);
        }finally{
            close(null, db);
        }
    }

    // 更新----------------------------------------------------------------------------
    public void updateFavoritesItemCategory(String category, String enter_time) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Only category changes, so afterwards the row is listed by getFavoritesItems under
            // the new kind and no longer under the old one.
            values.put("category", category);

            String ical = "enter_time=?" ;
            String[] args = new String[]{ enter_time } ;

            db.update(DBHelper.TABLE_NAME, values, ical ,args);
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
            // Same delete as deleteFavoritesItem: every row with this enter_time is removed.
            db.delete(DBHelper.TABLE_NAME, "enter_time=?", new String[]{enter_time});
        }finally{
            close(null, db);
        }
    }

    // 削除---------------------------------------------------------------------------
    public void deleteItemSearchUrl(String url) {
        SQLiteOpenHelper helper = new DBHelper(activity);
        SQLiteDatabase db = null;

        try{
            db = helper.getWritableDatabase();
            // Removes all rows with this exact url, after which addFavoritesItem will accept that
            // url again.
            db.delete(DBHelper.TABLE_NAME, "url=?", new String[]{url});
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
            // A null where clause deletes every row but keeps the table; the method is
            // package-private, so only code in this package can call it.
            db.delete(DBHelper.TABLE_NAME, null, null);
        }finally{
            close(null, db);
        }
    }

    // Cursor を閉じてから接続を閉じる
    private static void close(Cursor cursor, SQLiteDatabase db) {
        // Either argument may be null: delete and update calls pass no cursor, and a
        // getReadableDatabase or getWritableDatabase call that throws leaves db unassigned.
        if(cursor != null) cursor.close();
        if(db != null) db.close();
    }

}
