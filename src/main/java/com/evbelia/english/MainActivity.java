/*
 * Hosts the video search screen. createProc builds the flMain frame, and showMainView places a
 * fresh SubMainView in it, hands it the application object and this activity, and starts it with
 * initApply. deleteSubMainStart tears down any previous view in a fixed order, so calling
 * showMainView again restarts the screen from scratch. The activity also reads and writes the
 * app's shared preferences file and keeps video stars as a string list managed by
 * FavoritesActivity under favorite_videos.
 */
package com.evbelia.english;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evbelia.english.web_favorites.FavoritesActivity;
import com.global.MyApp;

import java.util.ArrayList;

/**
 * The movie (YouTube) search screen's host: SubMainView does the work. The keyword comes in
 * through the preference "keyword".
 */
public class MainActivity extends Activity implements View.OnClickListener {
	public String TAG = MainActivity.class.getSimpleName();
	FrameLayout mstLayout = null;
	MyApp aplMy = null;
	public SubMainView vSubMainStart = null;
	public ArrayList arMenuInfo = new ArrayList();
	public boolean bMainPageYn = false;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			createProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onCreate : " + ex.toString());
		}
	}

	@Override
	public void onDestroy() {
		try {
			destroyProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onDestroy error : " + ex.toString());
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 shows the toast; the result code and data are not checked.
		if (requestCode == 2) {
			Toast.makeText(MainActivity.this, "Processed~", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
	}

	public synchronized void createProc() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mstLayout = (FrameLayout) findViewById(R.id.flMain);
		// The cast succeeds only when MyApp is the application class; the preference helpers below
		// depend on aplMy.
		aplMy = (MyApp) getApplicationContext();
		showMainView();
	}

	public synchronized void destroyProc() {
		deleteSubMainStart();
		mstLayout = null;
	}

	// 화면을 새로 만든다 : 이전 뷰를 지우고 새 검색을 시작한다
	public synchronized void showMainView() {
		// Removing the old view first keeps at most one SubMainView in the frame.
		deleteSubMainStart();
		vSubMainStart = (SubMainView) getLayoutInflater().inflate(R.layout.sub_main_view, null);
		mstLayout.addView(vSubMainStart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		vSubMainStart.initObjectId(aplMy, this);
		vSubMainStart.initApply();
		vSubMainStart.setVisibility(View.VISIBLE);
	}

	public synchronized void deleteSubMainStart() {
		if (vSubMainStart != null) {
			mstLayout.removeView(vSubMainStart);
			// Background work, the progress dialog and the keyword dialog are ended before the
			// view's own destroyProc. The reference is then cleared, so a repeated call does
			// nothing.
			vSubMainStart.stopBackgroundProcess();
			vSubMainStart.hiddenProgressDialog();
			vSubMainStart.closeDlgKeyword();
			vSubMainStart.destroyProc();
			vSubMainStart = null;
		}
	}

	public synchronized void setSharePreferenceStringValue(String sKey, String sValue) {
		// aplMy is set in createProc, so calling this before createProc throws a
		// NullPointerException.
		SharedPreferences.Editor dlgEdit = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), 0).edit();
		dlgEdit.putString(sKey, sValue);
		dlgEdit.commit();
	}

	public synchronized String getSharePreferenceStringValue(String sKey) {
		// A key that was never set reads as an empty string.
		return getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), 0).getString(sKey, "");
	}

	// 동영상 즐겨찾기 표시 : video id 목록을 기본 preference 에 둔다
	public synchronized boolean getFavoriteKeyAdd(String videoId) {
		// True only when the stored list already holds this video id.
		return FavoritesActivity.getStringArrayPref(getApplicationContext(), "favorite_videos").contains(videoId);
	}

	public synchronized void setFavoriteKeyAdd(String videoId, String op) {
		// op is passed on unchanged; setStringArrayPrefMark decides what it does to the list.
		FavoritesActivity.setStringArrayPrefMark(getApplicationContext(), "favorite_videos", videoId, op);
	}
}
