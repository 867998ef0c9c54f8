package com.evbelia.english.recents;

import android.app.Activity;

import com.evbelia.english.web_favorites.FavoritesActivity;

import java.util.ArrayList;

/** The host RecentItemAdapter is written for; nothing starts it. It keeps the recent items' stars. */
public class RecentActivity extends Activity {

	public synchronized boolean getFavoriteKeyAdd(String enterTime) {
		return FavoritesActivity.getStringArrayPref(getApplicationContext(), "favorite_recents").contains(enterTime);
	}

	public synchronized void setFavoriteKeyAdd(String enterTime, String op) {
		ArrayList<String> marks = FavoritesActivity.getStringArrayPref(getApplicationContext(), "favorite_recents");
		if (op.equals("+") && !marks.contains(enterTime)) marks.add(enterTime);
		if (op.equals("-")) marks.remove(enterTime);
		FavoritesActivity.setStringArrayPref(getApplicationContext(), "favorite_recents", marks);
	}
}
