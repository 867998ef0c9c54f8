/*
 * Hosts a single SubDdayMainView inside the main layout's flMain frame and passes the activity's
 * lifecycle steps on to it. createProc inflates the view, attaches it and starts it. resumeProc
 * asks it to reload when the preference flag memo_transaction_yn reads Y. destroyProc detaches and
 * releases it. Each lifecycle step catches and logs its own exceptions, so a failure leaves the
 * screen partly built instead of crashing. The preferences file is the one named by MyAppInfo's
 * shortcut key, which the other screens share.
 */
package com.evbelia.english;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.global.MyAppInfo;

/** The notes and recent items list's host: SubDdayMainView does the work. */
public class ActDdayMain extends Activity implements View.OnClickListener {
	public String TAG = ActDdayMain.class.getSimpleName();
	FrameLayout mstLayout = null;
	public SubDdayMainView vSubDdayMainStart = null;
	/**
	 * Must be true for resumeProc to reload the list; it starts false.
	 */
	public boolean bCreateProcessed = false;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			createProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onCreate : " + ex.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			resumeProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onResume : error : " + ex.toString());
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
	public void onClick(View v) {
	}

	public synchronized void createProc() {
		// requestWindowFeature must come before setContentView, or Android throws; onCreate would
		// then catch and log the exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		mstLayout = (FrameLayout) findViewById(R.id.flMain);
		// Inflated with no parent, so it takes the explicit MATCH_PARENT params it is given when
		// added below.
		vSubDdayMainStart = (SubDdayMainView) getLayoutInflater().inflate(R.layout.sub_dday_main_view, null);
		mstLayout.addView(vSubDdayMainStart, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// initObjectId runs while the view is hidden, and the view is shown before firstCreateProc
		// runs.
		vSubDdayMainStart.setVisibility(View.INVISIBLE);
		vSubDdayMainStart.initObjectId(ActDdayMain.this);
		vSubDdayMainStart.setVisibility(View.VISIBLE);
		vSubDdayMainStart.firstCreateProc();
	}

	// 메모 추가/수정/삭제 화면에서 돌아오면 목록을 다시 읽는다
	public synchronized void resumeProc() {
		// The flag is reset before the reload, so a later resume with no new change does not
		// reload again. An unset key gives the default value, which never equals Y.
		if (bCreateProcessed && getSharePreferenceStringValue("memo_transaction_yn").equals("Y")) {
			setSharePreferenceStringValue("memo_transaction_yn", "");
			vSubDdayMainStart.initApply("Y");
		}
	}

	public synchronized void destroyProc() {
		if (vSubDdayMainStart != null) {
			// The view leaves the frame before its own destroyProc runs, and the reference is then
			// dropped, so a second call skips this block.
			mstLayout.removeView(vSubDdayMainStart);
			vSubDdayMainStart.destroyProc();
			vSubDdayMainStart = null;
		}
		mstLayout = null;
	}

	public synchronized void applicationRetry(String message) {
		Log.i(TAG, ">applicationRetry : " + message);
	}

	// 설치된 앱이면 실행하고, 아니면 마켓 페이지를 연다
	public synchronized void appExecute(String pkgName) {
		try {
			// getLaunchIntentForPackage gives null when no launchable app with that package is
			// installed, which sends the user to the market page instead. A failure to start
			// either one is logged and ignored.
			Intent i = getPackageManager().getLaunchIntentForPackage(pkgName);
			if (i != null) {
				// NEW_TASK starts the other app in its own task instead of on this activity's back
				// stack.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
			}
		} catch (Exception ex) {
			Log.i(TAG, ">appExecute 에러 : " + ex.toString());
		}
	}

	public synchronized void setSharePreferenceStringValue(String sKey, String sValue) {
		SharedPreferences.Editor dlgEdit = getApplicationContext().getSharedPreferences(new MyAppInfo().getSShortCutKey(), 0).edit();
		dlgEdit.putString(sKey, sValue);
		// commit writes synchronously before returning, so a read straight after sees the value.
		dlgEdit.commit();
	}

	public synchronized String getSharePreferenceStringValue(String sKey) {
		// Mode 0 is private access; a key that was never set reads as an empty string.
		return getApplicationContext().getSharedPreferences(new MyAppInfo().getSShortCutKey(), 0).getString(sKey, "");
	}
}
