/*
 * Shows one detail screen inside a full-window FrameLayout, and also offers helpers for alert
 * dialogs, opening URLs, launching other apps and storing values in SharedPreferences. Each
 * lifecycle, key and click callback hands off to a matching synchronized *Proc method inside a
 * try/catch that logs exceptions instead of rethrowing them. createProc hides the title bar, sets
 * the layout, stores the flMain container in mstLayout and calls showMeetRequest, which removes
 * any existing SubDdayDetailView and then adds a fresh one. Back key presses ask that view to save
 * and are then consumed. destroyProc removes the view and clears the shared fields.
 */
package com.evbelia.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.global.MyAppInfo;
import com.util.StringUtil;

import java.util.Calendar;
import java.util.List;

public class ActDdayDetail extends Activity implements View.OnClickListener {

	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";

	/**
	 * Not final: destroyProc sets it to null, so any log written after that uses a null tag.
	 */
	public String TAG = ActDdayDetail.class.getSimpleName(); // tag
	public int iSelectDate = 0;
	final Calendar calendar = Calendar.getInstance();
	/**
	 * Root container found in createProc; the detail view is added to and removed from it, so it
	 * must be set before any create or delete call. It is null before createProc and after
	 * destroyProc.
	 */
	FrameLayout mstLayout = null;
	
	/**
	 * The single detail view: non-null only while it is attached to mstLayout, created by
	 * createSubDdayDetailStart and cleared by deleteSubDdayDetailStart.
	 */
	public SubDdayDetailView vSubDdayDetailStart = null;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Log.i(TAG, ">onCreate : 생성을 한다.");
			// Exceptions are logged and swallowed here, so a failed layout still leaves the
			// activity running.
			createProc();
		} catch (Exception e) {
			Log.i(TAG, ">onCreate : " + e.toString());

		}
	}

	
	/**
	need to override
	*/
	public synchronized void setDate(int iDiffY, int iDiffM, int iDiffD){}
	
	public boolean isCloseOnSingleTapDay() {
		return true;
	}

	public boolean isCloseOnSingleTapMinute() {
		return true;
	}

	public boolean isVibrate() {
		return false;
	}	

	public void onResume() {
		super.onResume();

		try {
			resumeProc();
		} catch (Exception e) {
			Log.i(TAG, ">onResume : error : " + e.toString());
		}
	}

	public void onStop() {
		try {
			Log.i(TAG, ">onStop : 와이파이와 파워를 재워준다.");
			stopProc();
		} catch (Exception e) {
			Log.i(TAG, ">onStop : error : " + e.toString());
		}
		// stopProc runs before the superclass handles the stop.
		super.onStop();
	}

	public void onDestroy() {
		try {
			Log.i(TAG, ">onDestroy 메모리 정리를 한다.");
			destroyProc();
		} catch (Exception e) {
			Log.i(TAG, ">onDestroy error : " + e.toString());
		}
		// Views are removed before super.onDestroy, while the activity is still valid.
		super.onDestroy();
	}

	@SuppressWarnings("static-access")
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		try {
			// A true result consumes the key; a false result or an exception falls through to the
			// default handling, which for Back closes the activity.
			if (keyDownProc(keyCode, event)) {
				return true;
			}
		} catch (Exception e) {
			Log.i(TAG, ">onKeyDown error : " + e.toString());
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClick(View v) {
		try {
			clickProc(v);
		} catch (Exception e) {
			Log.i(TAG, ">onClick error : " + e.toString());
		}
	}

	public synchronized void stopProc() {
		try {
			Log.i(TAG, ">stopProc : 와이파이와 파워를 재워준다.");

		} catch (Exception e) {
			Log.i(TAG, ">stopProc : error : " + e.toString());
		}
	}

	public synchronized void destroyProc() {
		try {
			Log.i(TAG, ">destroyProc : 제거처리한다.");

			
			// Must run before mstLayout is nulled, because deleteSubDdayDetailStart calls
			// removeView on it.
			deleteAllView();
			TAG = null;

			mstLayout = null;
		} catch (Exception e) {
			Log.i(TAG, ">destroyProc : " + e.toString());
		}
	}

	public synchronized void alertCheckNetworkMsg() {
		try {
			Log.i(TAG, ">alertCheckNetworkMsg 안내창 : 네트워크를 점검하세요");
			// Pressing Ok runs an empty listener, and the dialog simply closes as AlertDialog
			// buttons do by default.
			new AlertDialog.Builder(this, R.style.CustomAlertDialog)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("Notice")
					.setMessage(
							"네트워크 접속오류" + "\n"
									+ "WIFI, 3G, LTE 네트워크를 점검한후 다시 하세요")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		} catch (Exception e) {
			Log.i(TAG, ">alertCheckNetworkMsg error : " + e.toString());
		}
	}

	/**
	 * Unlike alertCheckNetworkMsg, this has no try/catch, so builder or show failures reach the
	 * caller.
	 */
	public synchronized void alertCommonMsg(String strMsg) {
		StringBuffer sbMsg = new StringBuffer();
		sbMsg.append(strMsg);

		new AlertDialog.Builder(this, R.style.CustomAlertDialog)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle("Notice")
				.setMessage(sbMsg.toString())
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	public synchronized void createProc() {
		try {
			Log.i(TAG, ">createProc : 생성처리를 한다.");
			// requestWindowFeature has to be called before setContentView, or Android throws;
			// clearTitleBar catches and logs that failure.
			clearTitleBar();
			setContentView(R.layout.main);
			mstLayout = (FrameLayout) findViewById(R.id.flMain);

			// Needs mstLayout to be non-null; if flMain is missing, the resulting
			// NullPointerException is logged by the catch below.
			showMeetRequest();

		} catch (Exception e) {

			Log.i(TAG, ">createProc : error : " + e.toString());
		}
	}

	public synchronized boolean keyDownProc(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {

				Log.i(TAG, ">keyDownProc 뒤로버튼이 클릭되었다.");
				
				// Back is consumed even when no view exists. If saveProc throws, the catch logs it
				// and false is returned, so the default Back handling closes the activity.
				if ( vSubDdayDetailStart != null ) vSubDdayDetailStart.saveProc();

				return true;

			} catch (Exception e) {
				Log.i(TAG, ">onKeyDown error : " + e.toString());
			}
		}

		return false;
	}
	
	public synchronized void showMeetRequest(){
		// Deleting first nulls vSubDdayDetailStart, so the create call below always takes its
		// inflate branch and each call produces a new view after the old view's destroyProc has
		// run.
		showCommonDeleteView();
		createSubDdayDetailStart();
		vSubDdayDetailStart.setVisibility(View.VISIBLE);		
	}

	public synchronized void createSubDdayDetailStart() {
		// An existing view is only hidden, not replaced; callers make it visible once it is ready.
		if (vSubDdayDetailStart != null) {
			vSubDdayDetailStart.setVisibility(View.INVISIBLE);
		} else {
			FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// Inflating with a null root drops the layout's own root params, so MATCH_PARENT
			// params are passed to addView explicitly.
			vSubDdayDetailStart = (SubDdayDetailView) getLayoutInflater()
					.inflate(R.layout.sub_dday_detail_view, null);
			mstLayout.addView(vSubDdayDetailStart, mLayoutParams);
			vSubDdayDetailStart.setVisibility(View.INVISIBLE);
			// Wired only after being added to mstLayout, with this activity as the owner.
			vSubDdayDetailStart.initObjectId(this); // 버튼에 액션 이벤트를 정의한다.
		}
	}

	/**
	 * Detaches the view, lets it release its own resources, then clears the field; it does nothing
	 * if no view exists.
	 */
	public synchronized void deleteSubDdayDetailStart() {
		if (vSubDdayDetailStart != null) {
			mstLayout.removeView(vSubDdayDetailStart);
			if (vSubDdayDetailStart != null) {
				vSubDdayDetailStart.destroyProc();
			}
			vSubDdayDetailStart = null;
		}
	}



	public synchronized void showCommonDeleteView() {
		try {
			Log.i(TAG, ">showCommonDeleteView : 하나의 뷰를 호출하기 위해 다른 뷰들을 지워준다");
			// Logs and swallows errors so that showMeetRequest can go on to create the new view.
			deleteSubDdayDetailStart();
		} catch (Exception e) {
			Log.i(TAG, ">showCommonDeleteView : error : " + e.toString());
		}
	}

	public synchronized void deleteAllView() {
		try {
			Log.i(TAG, ">deleteAllView : 모든 뷰들을 지워준다.");
			deleteSubDdayDetailStart();
		} catch (Exception e) {
			Log.i(TAG, ">deleteAllView : error : " + e.toString());
		}
	}

	public synchronized void resumeProc() {
		try {
			Log.i(TAG, ">resumeProc : ");
			

		} catch (Exception e) {
			Log.i(TAG, ">resumeProc error : " + e.toString());
		}
	}

	/**
	 * 타이틀 바를 없앤다.
	 * 
	 * @return void
	 **/
	public synchronized void clearTitleBar() {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			Log.i(TAG, ">clearTitleBar : error : " + e.toString());
		}
	}


	public synchronized void goOutSiteCall(String paramURL) {
		// An ActivityNotFoundException for a URL with no handler is not caught here and reaches
		// the caller.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paramURL)));
	}


	public synchronized void clickProc(View v){


	}

	public synchronized void appExecute(String strAppName) {
		try {
			Log.i(TAG, ">appExecute : 앱실행");
			// Scans every installed package for an exact package-name match.
			List<PackageInfo> packages = getPackageManager()
					.getInstalledPackages(0);

			int iChk = 0;

			for (int i = 0; i < packages.size(); i++) {

				PackageInfo packageInfo = packages.get(i);
				String appname = StringUtil.Nvl(packageInfo.packageName);
				Log.i(TAG, "appname : " + appname);
				if (appname.equals(strAppName)) {
					// Ends the loop early: with 5 packages and a match at i = 2, i becomes 6 and
					// then 7 after i++, so the i < 5 test fails.
					i = packages.size() + 1;
					iChk = 1;
				}
			}

			if (iChk == 1) {
				Intent LaunchIntent = getPackageManager()
						.getLaunchIntentForPackage(strAppName);
				// NEW_TASK starts the target app in its own task; if the package has no launchable
				// activity, getLaunchIntentForPackage returns null and the NullPointerException is
				// logged below.
				LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(LaunchIntent);

			} else {

				// Not installed: opens the store listing through the market scheme; if nothing
				// handles it, the exception is logged below.
				Uri uri = Uri.parse("market://details?id=" + strAppName);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));

			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, ">appExecute 에러 : " + e.toString());
		}
	}

    
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Log.i(TAG, ">onActivityResult 이거를 탄다.");
			
		} catch (Exception e) {
			Log.i(TAG, ">onActivityResult error : " + e.toString());
		}
	}
	
	public synchronized void setSharePreferenceStringValue(String sKey, String sVal){
		try{
			MyAppInfo myApp = new MyAppInfo();			
			// Every preference helper uses the same file, named by a new MyAppInfo's
			// getSShortCutKey(); commit writes synchronously, and its boolean result is ignored.
			SharedPreferences sp = getApplicationContext().getSharedPreferences( myApp.getSShortCutKey() ,Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = sp.edit();
			edt.putString(sKey, sVal);
			edt.commit();
		}catch(Exception e){
			Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
			
		}
	}

	
	public synchronized String getSharePreferenceStringValue(String sKey){
		MyAppInfo myApp = new MyAppInfo();
		String sRtn = "";
		try{			
			SharedPreferences sp = getApplicationContext().getSharedPreferences( myApp.getSShortCutKey() ,Context.MODE_PRIVATE);
			// Returns "" for a missing key or an error, so callers can't tell those apart from a
			// stored empty string.
			sRtn = sp.getString(sKey, "");
		}catch(Exception e){
			Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
			
		}
		
		return sRtn;
	}	
	
	public synchronized void setSharePreferenceFloatValue(String sKey, float fVal){
		MyAppInfo myApp = new MyAppInfo();
		try{			
			SharedPreferences sp = getApplicationContext().getSharedPreferences( myApp.getSShortCutKey() ,Context.MODE_PRIVATE);
			SharedPreferences.Editor edt = sp.edit();
			// Shares its file with the string helpers, so a key can hold only one type at a time.
			edt.putFloat(sKey, fVal);
			edt.commit();
		}catch(Exception e){
			Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
			
		}
	}
	
	public synchronized float getSharePreferenceFloatValue(String sKey){
		MyAppInfo myApp = new MyAppInfo();
		float fRtn = 0;
		try{			
			
			SharedPreferences sp = getApplicationContext().getSharedPreferences( myApp.getSShortCutKey() ,Context.MODE_PRIVATE);
			// Returns 0 for a missing key; if the key holds a non-float, getFloat throws
			// ClassCastException, which the catch also turns into 0.
			fRtn = sp.getFloat(sKey, 0);
		}catch(Exception e){
			Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
			
		}
		
		return fRtn;
	}	
	
	
	public synchronized void applicationRetry(String message){
	}

	public synchronized void restartApplication() {
	}
	
}
