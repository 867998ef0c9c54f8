/*
 * Shows the stored video history in a ListView. createProc builds the views, a HistoryManager, a
 * RecentManager and an empty HistoryItemAdapter, and every onResume refills the adapter through
 * reloadHistoryItems. Deleting an entry goes through deleteHistoryItem, which removes it by enter
 * time and refills the list at once. The lifecycle and click steps catch and log their own
 * exceptions, and most methods are synchronized on the activity.
 */
package com.evbelia.english.history;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.global.MyApp;
import com.evbelia.english.R;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.web_favorites.FavoritesActivity;

import java.util.List;

/**
 * Screen listing the watched videos of HistoryManager through HistoryItemAdapter, newest first.
 * The callers pick the category through the preference "SEARCH_CATEGORY" ("" = all) before they
 * start it; the stars are kept by enter time under "favorite_history".
 */
public final class HistoryActivity extends Activity implements View.OnClickListener {
    public String TAG = HistoryActivity.class.getSimpleName();
    /**
     * Set in createProc; getSharePreferenceStringValue needs it to name the preferences file.
     */
    public MyApp aplMy = null;
    ImageView ibHistoryBack = null;
    TextView tvHistoryTitle = null;
    ListView lvHistory = null;

    public HistoryManager historyManager;
    public RecentManager recentManager;

    private ArrayAdapter<HistoryItem> adapter;
    /**
     * Kept without the count, so each reload rebuilds the title from it instead of appending to
     * the previous count.
     */
    private CharSequence originalTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
           	Log.i(TAG, ">onCreate : 생성을 한다");
           	createProc();
        } catch (Exception ex) {
           	Log.i(TAG, ">onCreate : " + ex.toString());
        }
    } // end onCreate

    @Override
    public void onResume() {
        super.onResume();
        try {
            resumeProc();
        } catch (Exception ex) {
            Log.i(TAG, ">onResume : error : " + ex.toString());
        }
    } // end onResume

    @Override
    public void onClick(View vh) {
        try {
            clickProc(vh);
        } catch (Exception ex) {
            Log.i(TAG, ">onClick error : " + ex.toString());
        }
    } // end onClick

    public synchronized void createProc() {
        try {
           	Log.i(TAG, ">createProc : 생성처리를 한다.");
           	// Must run before setContentView, because requestWindowFeature is rejected once
           	// content is set.
           	clearTitleBar();

           	setContentView(R.layout.history);

           	aplMy = (MyApp)getApplicationContext();

            ibHistoryBack = (ImageView)findViewById(R.id.ibHistoryBack);
            tvHistoryTitle = (TextView)findViewById(R.id.tvHistoryTitle);
            lvHistory = (ListView)findViewById(R.id.lvHistory);

            ibHistoryBack.setOnClickListener(this);

            historyManager = new HistoryManager(this);
            recentManager = new RecentManager(this);

            // The adapter starts empty; onResume always follows onCreate and fills it.
            adapter = new HistoryItemAdapter(this);

            originalTitle = getResources().getString(R.string.history_title);
            tvHistoryTitle.setText(originalTitle);

            lvHistory.setAdapter(adapter);
        } catch (Exception ex) {
           	Log.i(TAG, ">createProc : error : " + ex.toString());
        }
    } // end createProc

    public synchronized String getEnterTime() {
        Log.i(TAG, ">getEnterTime : 디비입력 시간을 가지고  간다 ");
        // Current time in milliseconds since the epoch as decimal text, for example 1700000000001,
        // the same form used as a note's enter time in the tests.
        return System.currentTimeMillis() + "";
    }

    public synchronized void deleteHistoryItem(String _enterTime) {
        // Reloading at once removes the row and updates the count in the title together.
        historyManager.deleteHistoryItem(_enterTime);
        reloadHistoryItems();
    }

    /**
     * Rebuilds the list from the category the caller stored, and shows the count in the title.
     */
    public void reloadHistoryItems() {
        String sSearchCategory = getSharePreferenceStringValue("SEARCH_CATEGORY");
        List<HistoryItem> items = historyManager.getHistoryItems(sSearchCategory);

        // Cleared before refilling, so each reload replaces the rows instead of adding to them.
        adapter.clear();

        for (HistoryItem item : items) {
            adapter.add(item);
        }

        // The count comes from the adapter after filling; three entries give the base title
        // followed by " (3)".
        tvHistoryTitle.setText(originalTitle + " (" + adapter.getCount() + ")");
    }

    public synchronized void resumeProc() {
        try {
            Log.i(TAG, ">resumeProc : ");
            reloadHistoryItems();
        } catch (Exception ex) {
            Log.i(TAG, ">resumeProc error : " + ex.toString());
        }
    } // end resumeProc

    public synchronized void clearTitleBar() {
        try {
           	// Only createProc calls this, and it does so before setContentView; an exception here
           	// is logged and the title bar stays.
           	requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
           	Log.i(TAG, ">clearTitleBar : error : " + ex.toString());
        }
    } // end clearTitleBar

    public synchronized void clickProc(View vh) {
        try {
            // Only the back image has this activity as its listener; any other id falls through
            // and does nothing.
            if (vh.getId() == ibHistoryBack.getId()) {
               	Log.i(TAG, ">onClick : 뒤로가기");
                finish();
            }
        } catch (Exception ex) {
            Log.i(TAG, ">clickProc error : " + ex.toString());
        }
    } // end clickProc

    public synchronized String getSharePreferenceStringValue(String _sKeySetting) {
        String sReturn = "";
        try {
            // If aplMy is still null or the read fails, the exception is logged and the empty
            // default is returned.
            SharedPreferences sp = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Activity.MODE_PRIVATE);
            sReturn = sp.getString(_sKeySetting, "");
        } catch (Exception ex) {
            Log.i(TAG, ">getSharePreferenceStringValue error : " + ex.toString());
        }

        return sReturn;
    } // end getSharePreferenceStringValue

    // 동영상 히스토리 즐겨찾기 표시 : enter time 목록을 기본 preference 에 둔다
    public synchronized boolean getFavoriteKeyAdd(String _enterTime) {
        return FavoritesActivity.getStringArrayPref(getApplicationContext(), "favorite_history").contains(_enterTime);
    }

    public synchronized void setFavoriteKeyAdd(String _enterTime, String _setValue) {
        // _setValue is passed on unchanged; setStringArrayPrefMark decides whether it sets or
        // clears the mark.
        FavoritesActivity.setStringArrayPrefMark(getApplicationContext(), "favorite_history", _enterTime, _setValue);
    }
}
