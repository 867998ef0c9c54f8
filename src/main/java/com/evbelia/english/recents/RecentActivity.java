package com.evbelia.english.recents;

import android.app.Activity;

import com.evbelia.english.web_favorites.FavoritesActivity;

/** The host RecentItemAdapter is written for; nothing starts it. It keeps the recent items' stars. */
public class RecentActivity extends Activity {

	public synchronized boolean getFavoriteKeyAdd(String enterTime) {
		return FavoritesActivity.getStringArrayPref(getApplicationContext(), "favorite_recents").contains(enterTime);
	}

	public synchronized void setFavoriteKeyAdd(String enterTime, String op) {
		FavoritesActivity.setStringArrayPrefMark(getApplicationContext(), "favorite_recents", enterTime, op);
	}
}
