package com.evbelia.english.history;

import android.app.Activity;

import com.evbelia.english.recents.RecentManager;

// Skeleton: the members HistoryItemAdapter calls; the screen itself is being written.
public class HistoryActivity extends Activity {
	HistoryManager historyManager;
	RecentManager recentManager;

	void reloadHistoryItems() {
	}

	void deleteHistoryItem(String enterTime) {
	}

	String getEnterTime() {
		return "" + System.currentTimeMillis();
	}

	boolean getFavoriteKeyAdd(String enterTime) {
		return false;
	}

	void setFavoriteKeyAdd(String enterTime, String op) {
	}
}
