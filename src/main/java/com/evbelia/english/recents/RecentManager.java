/*
 * Reads and writes the recents table of the database that MainDBHelper opens, and turns its rows
 * into RecentItem objects. Each method creates its own helper, opens the database, runs one
 * statement, and closes the cursor and database through close in a finally block, so no connection
 * is held between calls. addHistoryItem first deletes rows that share its addinfo4 or addinfo5
 * value, chosen by addinfo6, and then inserts, so adding the same entry again replaces the older
 * row. The readers build each RecentItem by column name in constructor order. When nothing
 * matches, getHistoryItems returns an empty list, and getRecentItem and getRecentHistoryOne return
 * null.
 */
package com.evbelia.english.recents;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evbelia.english.maindatabase.MainDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the recents table.
 */
public final class RecentManager {

    /**
     * Context for each new MainDBHelper, held for the life of this manager.
     */
    private final Activity activity;
    private static final String TAG = RecentManager.class.getSimpleName();

    public RecentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Parameters are not in column order. The columns favorites, addinfo1, addinfo7 and addinfo9 to
     * addinfo20 are not written.
     */
    public void addHistoryItem(String addinfo6, String enter_time, String addinfo3, String addinfo4, String search_title, String addinfo5,
                               String addinfo2, String addinfo8) {

        SQLiteDatabase database = null;

        try {

            // Removes older rows for the same entry before inserting. "YOUTUBE" matches on
            // addinfo4, "MEMO" deletes nothing, and any other value, such as "WEB", matches on
            // addinfo5. A null addinfo6 throws here; the catch drops it and the insert below still
            // runs.
            if (addinfo6.equals("YOUTUBE")) {
                deleteItemVideoId(addinfo4);
            } else if(!addinfo6.equals("MEMO")) {
                deleteItemWebInfo(addinfo5);
            }

        } catch (Exception ex) {

        }

        // Opened only after the delete methods above have closed their own connections.
        SQLiteOpenHelper helper = new MainDBHelper(activity);

        try {

            // If opening throws, database stays null and close in the finally block skips it.
            database = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            //PK
            values.put("enter_time", enter_time);

            values.put("search_title", search_title);
            values.put("addinfo2", addinfo2);
            values.put("addinfo3", addinfo3);
            values.put("addinfo4", addinfo4);
            values.put("addinfo5", addinfo5);
            values.put("addinfo6", addinfo6);
            values.put("addinfo8", addinfo8);

            // enter_time is the primary key, so a repeated value makes insert return -1 and no row
            // is added. The result is not checked.
            database.insert("recents", null, values);

        } finally {
            close(null, database);
        }

    }

    /**
     * Neither addinfo6 nor keyword may be null, since both are compared with equals; an empty
     * string leaves that filter out.
     */
    public List<RecentItem> getHistoryItems(String addinfo6, String keyword) {

        SQLiteOpenHelper helper = new MainDBHelper(activity);

        Cursor cursor = null;
        SQLiteDatabase database = null;

        List<RecentItem> items = new ArrayList<>();

        try {

            database = helper.getReadableDatabase();

            StringBuilder query = new StringBuilder();
            List<String> args = new ArrayList<>();

            // Example: keyword "cat" and addinfo6 "WEB" give SELECT * FROM recents WHERE
            // search_title LIKE ? AND addinfo6 = ? ORDER BY addinfo2 DESC, bound to %cat% and WEB.
            // Both empty give SELECT * FROM recents ORDER BY addinfo2 DESC.
            if (!keyword.equals("")) {
                query.append("SELECT * FROM recents ");
                query.append(" WHERE ");

                query.append("search_title").append(" LIKE ? ");
                // Wrapping the keyword in % lets it match anywhere in search_title; a % or _
                // inside the keyword also acts as a LIKE wildcard.
                args.add("%" + keyword + "%");

                if (!addinfo6.equals("")) {
                    query.append(" AND addinfo6 = ? ");
                    args.add(addinfo6);
                }

            } else {
                if (!addinfo6.equals("")) {
                    query.append("SELECT * FROM recents ");
                    query.append(" WHERE ");
                    query.append("addinfo6").append(" = ? ");
                    args.add(addinfo6);
                } else {
                    query.append("SELECT * FROM recents ");
                }
            }
            // Each branch ends with a space, so this clause joins cleanly. Rows sort by the stored
            // addinfo2 value, largest first.
            query.append("ORDER BY addinfo2 DESC ");
            cursor = database.rawQuery(query.toString(), args.toArray(new String[0]));
            // Columns are looked up by name, so the table's column order does not matter, only the
            // constructor's argument order.
            while (cursor.moveToNext()) {
                RecentItem rI =
                        new RecentItem(
                                cursor.getString(cursor.getColumnIndex("enter_time")),
                                cursor.getString(cursor.getColumnIndex("search_title")),
                                cursor.getString(cursor.getColumnIndex("favorites")),
                                cursor.getString(cursor.getColumnIndex("addinfo1")),
                                cursor.getString(cursor.getColumnIndex("addinfo2")),
                                cursor.getString(cursor.getColumnIndex("addinfo3")),
                                cursor.getString(cursor.getColumnIndex("addinfo4")),
                                cursor.getString(cursor.getColumnIndex("addinfo5")),
                                cursor.getString(cursor.getColumnIndex("addinfo6")),
                                cursor.getString(cursor.getColumnIndex("addinfo7")),
                                cursor.getString(cursor.getColumnIndex("addinfo8")),
                                cursor.getString(cursor.getColumnIndex("addinfo9")),
                                cursor.getString(cursor.getColumnIndex("addinfo10")),
                                cursor.getString(cursor.getColumnIndex("addinfo11")),
                                cursor.getString(cursor.getColumnIndex("addinfo12")),
                                cursor.getString(cursor.getColumnIndex("addinfo13")),
                                cursor.getString(cursor.getColumnIndex("addinfo14")),
                                cursor.getString(cursor.getColumnIndex("addinfo15")),
                                cursor.getString(cursor.getColumnIndex("addinfo16")),
                                cursor.getString(cursor.getColumnIndex("addinfo17")),
                                cursor.getString(cursor.getColumnIndex("addinfo18")),
                                cursor.getString(cursor.getColumnIndex("addinfo19")),
                                cursor.getString(cursor.getColumnIndex("addinfo20"))
                        );

                items.add(rI);
            }

        } finally {
            close(cursor, database);
        }

        // Never null; the list is empty when no row matches.
        return items;

    }

    public RecentItem getRecentItem(String enter_time) {
        SQLiteOpenHelper helper = new MainDBHelper(activity);

        Cursor cursor = null;
        SQLiteDatabase database = null;
        RecentItem rI = null;
        try {

            database = helper.getReadableDatabase();

            // String.valueOf turns a null key into the text "null", so a null argument searches
            // for that text instead of failing.
            cursor = database.rawQuery("SELECT * FROM recents "
                    + " WHERE enter_time = ? "
                , new String[]{String.valueOf(enter_time)});
            // The loop keeps the last row read. With enter_time as the primary key there is at
            // most one row, and null is returned when there is none.
            while (cursor.moveToNext()) {
                rI =
                        new RecentItem(
                                cursor.getString(cursor.getColumnIndex("enter_time")),
                                cursor.getString(cursor.getColumnIndex("search_title")),
                                cursor.getString(cursor.getColumnIndex("favorites")),
                                cursor.getString(cursor.getColumnIndex("addinfo1")),
                                cursor.getString(cursor.getColumnIndex("addinfo2")),
                                cursor.getString(cursor.getColumnIndex("addinfo3")),
                                cursor.getString(cursor.getColumnIndex("addinfo4")),
                                cursor.getString(cursor.getColumnIndex("addinfo5")),
                                cursor.getString(cursor.getColumnIndex("addinfo6")),
                                cursor.getString(cursor.getColumnIndex("addinfo7")),
                                cursor.getString(cursor.getColumnIndex("addinfo8")),
                                cursor.getString(cursor.getColumnIndex("addinfo9")),
                                cursor.getString(cursor.getColumnIndex("addinfo10")),
                                cursor.getString(cursor.getColumnIndex("addinfo11")),
                                cursor.getString(cursor.getColumnIndex("addinfo12")),
                                cursor.getString(cursor.getColumnIndex("addinfo13")),
                                cursor.getString(cursor.getColumnIndex("addinfo14")),
                                cursor.getString(cursor.getColumnIndex("addinfo15")),
                                cursor.getString(cursor.getColumnIndex("addinfo16")),
                                cursor.getString(cursor.getColumnIndex("addinfo17")),
                                cursor.getString(cursor.getColumnIndex("addinfo18")),
                                cursor.getString(cursor.getColumnIndex("addinfo19")),
                                cursor.getString(cursor.getColumnIndex("addinfo20"))
                        );
            }

        } finally {
            close(cursor, database);
        }

        return rI;
    }

    public void deleteHistoryItem(RecentItem item) {

        SQLiteOpenHelper helper = new MainDBHelper(activity);

        SQLiteDatabase database = null;

        try {

            database = helper.getWritableDatabase();

            // Deletes by the item's key only; the item's other fields are not compared.
            database.delete("recents", "enter_time=?", new String[]{item.getEnterTime()});
        } finally {
            close(null, database);
        }

    }

    public void deleteItemVideoId(String addinfo4) {

        SQLiteOpenHelper helper = new MainDBHelper(activity);

        SQLiteDatabase database = null;

        try {

            database = helper.getWritableDatabase();

            // Removes every row with this addinfo4, however many there are.
            database.delete("recents", "addinfo4=?", new String[]{addinfo4});

        } finally {
            close(null, database);
        }

    }

    public void deleteItemWebInfo(String addinfo5) {

        SQLiteOpenHelper helper = new MainDBHelper(activity);

        SQLiteDatabase database = null;

        try {

            database = helper.getWritableDatabase();

            // Removes every row with this addinfo5. addHistoryItem calls it for types other than
            // "YOUTUBE" and "MEMO".
            database.delete("recents", "addinfo5=?", new String[]{addinfo5});

        } finally {
            close(null, database);
        }

    }

    /**
     * Returns the row with the largest enter_time among the chosen addinfo6 values, or null.
     */
    public RecentItem getRecentHistoryOne(String addinfo6) {

        SQLiteOpenHelper helper = new MainDBHelper(activity);

        Cursor cursor = null;
        SQLiteDatabase database = null;

        try {

            database = helper.getReadableDatabase();

            StringBuilder query = new StringBuilder();

            query.append("SELECT * FROM recents ");
            // The always-true 1=1 lets each branch below begin with AND.
            query.append(" WHERE ").append("1=1");

            // "Y" selects rows whose addinfo6 is WEB. Any other value, including an empty string,
            // selects YOUTUBE or WEB+TUBE rows, grouped in parentheses as one condition. A null
            // argument throws here.
            if (addinfo6.equals("Y")) {
                query.append(" AND addinfo6='").append("WEB").append("' ");
            } else {
                query.append(" AND (addinfo6='").append("YOUTUBE").append("' ");
                query.append(" OR addinfo6='").append("WEB+TUBE").append("') ");
            }

            // Sorts by the stored enter_time, largest first; LIMIT 0, 1 skips no rows and keeps
            // only the first.
            query.append("ORDER BY enter_time DESC ");
            query.append(" LIMIT 0, 1 ");

            // No arguments are bound, because every value is fixed text in the query.
            cursor = database.rawQuery(query.toString(), null);

            // An if is enough here, because LIMIT allows at most one row.
            if (cursor.moveToNext()) {
                RecentItem item =

                        new RecentItem(
                                cursor.getString(cursor.getColumnIndex("enter_time")),
                                cursor.getString(cursor.getColumnIndex("search_title")),
                                cursor.getString(cursor.getColumnIndex("favorites")),
                                cursor.getString(cursor.getColumnIndex("addinfo1")),
                                cursor.getString(cursor.getColumnIndex("addinfo2")),
                                cursor.getString(cursor.getColumnIndex("addinfo3")),
                                cursor.getString(cursor.getColumnIndex("addinfo4")),
                                cursor.getString(cursor.getColumnIndex("addinfo5")),
                                cursor.getString(cursor.getColumnIndex("addinfo6")),
                                cursor.getString(cursor.getColumnIndex("addinfo7")),
                                cursor.getString(cursor.getColumnIndex("addinfo8")),
                                cursor.getString(cursor.getColumnIndex("addinfo9")),
                                cursor.getString(cursor.getColumnIndex("addinfo10")),
                                cursor.getString(cursor.getColumnIndex("addinfo11")),
                                cursor.getString(cursor.getColumnIndex("addinfo12")),
                                cursor.getString(cursor.getColumnIndex("addinfo13")),
                                cursor.getString(cursor.getColumnIndex("addinfo14")),
                                cursor.getString(cursor.getColumnIndex("addinfo15")),
                                cursor.getString(cursor.getColumnIndex("addinfo16")),
                                cursor.getString(cursor.getColumnIndex("addinfo17")),
                                cursor.getString(cursor.getColumnIndex("addinfo18")),
                                cursor.getString(cursor.getColumnIndex("addinfo19")),
                                cursor.getString(cursor.getColumnIndex("addinfo20"))
                        );

                return item;
            }

        } finally {
            close(cursor, database);
        }

        // Reached when no row matches.
        return null;

    }

    /**
     * Only the listed columns change, in the row whose enter_time matches; addinfo6, favorites and
     * the other columns keep their values. enter_time is written with the same value it is matched
     * on, so the key never changes. If no row matches, nothing changes, and the zero count from
     * update is not checked.
     */
    public void updateRecentItem(String enter_time, String addinfo2, String addinfo3, String addinfo4, String search_title, String addinfo5, String addinfo8) {

        SQLiteOpenHelper helper = new MainDBHelper(activity);

        SQLiteDatabase database = null;

        try {

            database = helper.getWritableDatabase();

            ContentValues values = new ContentValues();

            //PK
            values.put("enter_time", enter_time);
            values.put("addinfo2", addinfo2);

            values.put("search_title", search_title);
            values.put("addinfo3", addinfo3);
            values.put("addinfo4", addinfo4);
            values.put("addinfo5", addinfo5);
            values.put("addinfo8", addinfo8);

            // updating row
            database.update("recents", values, "enter_time=?", new String[]{enter_time});

        } finally {
            close(null, database);
        }

    }

    /**
     * Clears the history.
     */
    void clearHistory() {

        SQLiteOpenHelper helper = new MainDBHelper(activity);

        SQLiteDatabase database = null;

        try {

            database = helper.getWritableDatabase();

            // A null where clause deletes every row of the table.
            database.delete("recents", null, null);
        } finally {
            close(null, database);
        }

    }

    /**
     * Closes the cursor before the database it came from. Either may be null when a method uses no
     * cursor or failed before opening one.
     */
    private static void close(Cursor cursor, SQLiteDatabase database) {
        if (cursor != null) {
            cursor.close();
        }
        if (database != null) {
            database.close();
        }
    }
}
