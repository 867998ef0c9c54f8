/*
 * Hosts one memo-entry screen: creation removes the title bar, sets the main layout and then
 * builds a SubDdayEnterView inside the FrameLayout flMain. The screen is reached through mstLayout
 * and vSubDdayEnterStart, which destroyProc clears in order. Most lifecycle callbacks hand off to
 * a matching *Proc method inside try/catch blocks that only log, so failures never reach the
 * framework. The back key asks whether to save when the view's memo field has text. Helpers launch
 * another app or its store page, open a URL, and read or write string and float values in a
 * SharedPreferences file named by MyAppInfo.getSShortCutKey().
 */
package com.evbelia.english;

import android.app.Activity;
import android.app.AlertDialog;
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

import java.util.List;

public class ActDdayEnter extends Activity implements View.OnClickListener {
	/**
	 * Log tag from the simple class name; destroyProc sets it to null, so any logging after that
	 * uses a null tag.
	 */
	public String TAG = ActDdayEnter.class.getSimpleName();
	/**
	 * Container found as flMain in createProc; the sub view is added to it and removed from it.
	 */
	FrameLayout mstLayout = null;
	/**
	 * The single content view; null before createSubDdayEnterStart runs and again after
	 * deleteSubDdayEnterStart.
	 */
	public SubDdayEnterView vSubDdayEnterStart = null;

	/**
	 * If createProc throws, the error is only logged and the activity stays open with whatever UI
	 * was built so far.
	 */
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		try {
			Log.i(TAG, ">onCreate : 생성을 한다.");
			// 생성 처리 한다 ..
			createProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onCreate : " + ex.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// 재시작 처리 한다 ...
			resumeProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onResume : error : " + ex.toString());
		}
	}

	@Override
	public void onStop() {
		try {
			Log.i(TAG, ">onStop : 와이파이와 파워를 재워준다.");

			// 스톱처리 한다 ...
			stopProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onStop : error : " + ex.toString());
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		try {
			// 생성된 녀석을 삭제 처리한다 ...
			Log.i(TAG, ">onDestroy 메모리 정리를 한다.");
			destroyProc();
		} catch (Exception ex) {
			Log.i(TAG, ">onDestroy error : " + ex.toString());
		}
		super.onDestroy();
	}

	/**
	 * Returns true only when keyDownProc handled the key; otherwise, or on an exception, the
	 * default handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// 키다운 처리 한다 ...
			// 백버튼 처리를 다루기 위해서 사용한다 ...
			if (keyDownProc(keyCode, event))
				return true;
		} catch (Exception ex) {
			Log.i(TAG, ">onKeyDown error : " + ex.toString());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Apart from the superclass call, this only logs; no request code is acted on.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Log.i(TAG, ">onActivityResult 이거를 탄다.");
		} catch (Exception ex) {
			Log.i(TAG, ">onActivityResult error : " + ex.toString());
		}
	}

	@Override
	public void onClick(View v) {
		try {
			// 모든 클릭 이벤트 처리
			clickProc(v);
		} catch (Exception ex) {
			Log.i(TAG, ">onClick error : " + ex.toString());
		}
	}

	// 아래는 처리 메소드
	public synchronized void stopProc() {
		try {
			Log.i(TAG, ">stopProc : 와이파이와 파워를 재워준다.");
		} catch (Exception ex) {
			Log.i(TAG, ">stopProc : error : " + ex.toString());
		}
	}

	public synchronized void destroyProc() {
		try {
			// 제거 처리를 한다.
			Log.i(TAG, ">destroyProc : 제거처리한다.");

			// 모든 뷰 삭제
			deleteAllView();

			TAG = null;
			mstLayout = null;

		} catch (Exception ex) {
			Log.i(TAG, ">destroyProc : " + ex.toString());
		}
	}

	// 네트워크 점검 메시지
	public synchronized void alertCheckNetworkMsg() {
		try {
			Log.i(TAG, ">alertCheckNetworkMsg 안내창 : 네트워크를 점검하세요");
			// Shows a network-connection error asking the user to check WIFI, 3G or LTE; the Ok
			// listener is empty, so pressing it just dismisses the dialog.
			new AlertDialog.Builder(ActDdayEnter.this, R.style.CustomAlertDialog)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Notice")
					.setMessage(
							"네트워크 접속오류\nWIFI, 3G, LTE 네트워크를 점검한후 다시 하세요")
					.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
		} catch (Exception ex) {
			Log.i(TAG, ">alertCheckNetworkMsg error : " + ex.toString());
		}
	}

	// 공통 안내 메시지
	public synchronized void alertCommonMsg(String sType) {
		// Shows the given text as the message; unlike the network alert, it has no try/catch, so
		// any builder failure reaches the caller.
		StringBuffer sbMsg = new StringBuffer();
		sbMsg.append(sType);
		new AlertDialog.Builder(ActDdayEnter.this, R.style.CustomAlertDialog)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Notice").setMessage(sbMsg.toString())
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	/**
	 * clearTitleBar must run before setContentView, because Android rejects requestWindowFeature
	 * once content has been set.
	 */
	public synchronized void createProc() {
		try {
			Log.i(TAG, ">createProc : 생성처리를 한다.");
			// 타이틀영역을 삭제한다.
			clearTitleBar();
			// 레이아웃 생성
			setContentView(R.layout.main);
			mstLayout = (FrameLayout) findViewById(R.id.flMain);

			// Must follow the findViewById assignment, since creating the sub view adds it to
			// mstLayout.
			showMeetRequest(); // 시작 처리 한다 ...

		} catch (Exception ex) {
			Log.i(TAG, ">createProc : error : " + ex.toString());
		}
	}

	/**
	 * For BACK it always returns true, which keeps the default handler from finishing the
	 * activity. If vSubDdayEnterStart is null, the exception is caught, false is returned, and the
	 * default back handling runs.
	 */
	public synchronized boolean keyDownProc(int keyCode, KeyEvent event) {
		boolean bReturnValue = false;
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK) // 백버튼
			{
				Log.i(TAG, ">keyDownProc 뒤로버튼이 클릭되었다.");
				
				// An empty memo (after StringUtil.Nvl) finishes at once; otherwise a dialog opens
				// where "Cancel" finishes without saving and "Ok" calls saveProc but leaves the
				// activity open.
				if(!StringUtil.Nvl(vSubDdayEnterStart.etDdayEnterMemo.getText().toString()).equals(""))
				{
					new AlertDialog.Builder(ActDdayEnter.this, R.style.CustomAlertDialog)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Notice")
					.setMessage(
							"Save?")
					.setPositiveButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							})
					 .setNegativeButton("Ok", new DialogInterface.OnClickListener() {  
				            public void onClick(DialogInterface dialog, int which) {  
				                // 저장 처리 로직  
				                vSubDdayEnterStart.saveProc();
				            }  
				        }).show();
					
				}else{
					finish();
				}
				
				bReturnValue = true;
			}

		} catch (Exception ex) {
			Log.i(TAG, ">onKeyDown error : " + ex.toString());
		}
		// 리턴값 처리 한다.
		return bReturnValue;
	}

	// 처음 시작하는 화면 호출
	public synchronized void showMeetRequest() {
		// 공통 뷰 삭제 ...
		showCommonDeleteView();
		// 이거는 첫시작 화면이다 ...
		createSubDdayEnterStart();
		// showCommonDeleteView has already removed the view and set the field to null, so
		// createSubDdayEnterStart always builds a fresh hidden view here, and this line shows it.
		vSubDdayEnterStart.setVisibility(View.VISIBLE);
	}

	/**
	 * If a view already exists it is only hidden. Otherwise one is inflated, added to mstLayout at
	 * full size, hidden, and then given the activity through initObjectId.
	 */
	public synchronized void createSubDdayEnterStart() {
		// 처음 시작하는 화면
		if (vSubDdayEnterStart != null) {
			// 보이지 않게 처리 한다 ...
			vSubDdayEnterStart.setVisibility(View.INVISIBLE);
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			// 이거는 첫시작 화면이다 ...
			vSubDdayEnterStart = (SubDdayEnterView) getLayoutInflater()
					.inflate(R.layout.sub_dday_enter_view, null);
			mstLayout.addView(vSubDdayEnterStart, lp);
			// 보이지 않게 처리 한다 ...
			vSubDdayEnterStart.setVisibility(View.INVISIBLE);

			// Runs after addView, so the view is already attached when it receives the activity.
			vSubDdayEnterStart.initObjectId(ActDdayEnter.this);
		}
	}

	/**
	 * Does nothing when no view exists. Otherwise it detaches the view, lets the view run its own
	 * destroyProc, and clears the field so the next create inflates anew.
	 */
	public synchronized void deleteSubDdayEnterStart() {
		if (vSubDdayEnterStart != null) {
			mstLayout.removeView(vSubDdayEnterStart);
			if (vSubDdayEnterStart != null) {
				vSubDdayEnterStart.destroyProc();
			}
			vSubDdayEnterStart = null;
		}
	}

	/**
	 * Clears the current view before another one is shown; at present that is only the memo view.
	 */
	public synchronized void showCommonDeleteView() {
		try {
			Log.i(TAG, ">showCommonDeleteView : 하나의 뷰를 호출하기 위해 다른 뷰들을 지워준다");
			deleteSubDdayEnterStart();

		} catch (Exception ex) {
			Log.i(TAG, ">showCommonDeleteView : error : " + ex.toString());
		}
	}

	/**
	 * Tears down every hosted view before destroyProc sets mstLayout to null, which removeView
	 * needs.
	 */
	public synchronized void deleteAllView() {
		try {
			Log.i(TAG, ">deleteAllView : 모든 뷰들을 지워준다.");
			// 처음 시작 하는 화면
			deleteSubDdayEnterStart();
			

		} catch (Exception ex) {
			Log.i(TAG, ">deleteAllView : error : " + ex.toString());
		}
	}

	public synchronized void resumeProc() {
		try {
			Log.i(TAG, ">resumeProc : ");
		} catch (Exception ex) {
			Log.i(TAG, ">resumeProc error : " + ex.toString());
		}
	}

	public synchronized void clearTitleBar() {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
			Log.i(TAG, ">clearTitleBar : error : " + ex.toString());
		}
	}

	// 외부 사이트를 호출하는 소스
	public synchronized void goOutSiteCall(String sCallUrl) {
		// Exceptions from parsing or starting the activity are not caught here and propagate to
		// the caller.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri
				.parse(sCallUrl));
		startActivity(i);
	}

	/**
	 * Empty, so clicks routed through onClick currently have no effect.
	 */
	public synchronized void clickProc(View v) {
	}

	public synchronized void appExecute(String pkgName) {
		try {
			Log.i(TAG, ">appExecute : 앱실행");
			List<PackageInfo> pkgList = getPackageManager()
					.getInstalledPackages(0);
			boolean bInstalled = false;
			for (int i = 0; i < pkgList.size(); i++) {
				String pkgName1 = StringUtil.Nvl(pkgList.get(i).packageName);
				Log.i(TAG, "appname : " + pkgName1);

				if (pkgName1.equals(pkgName)) {
					bInstalled = true;
					// Pushing the index past the size ends the loop at the first matching package.
					i = pkgList.size() + 1;
				}
			}

			if (bInstalled == true) {
				// getLaunchIntentForPackage returns null for a package without a launcher
				// activity; the setFlags call on it then throws, and the catch below only logs.
				Intent i = getPackageManager().getLaunchIntentForPackage(
						pkgName); // 패키지명을 가져와서 런처를 설정
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 액티비티 새로 만들어서 위로 올림
				startActivity(i);
			} else {
				Uri uri = Uri.parse("market://details?id=" + pkgName);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i(TAG, ">appExecute 에러 : " + ex.toString());
		}
	}

	// 쉐어드 프리패런스 저장 하는 부분
	public synchronized void setSharePreferenceStringValue(String sKey,
			String sValue) {
		// Every preference helper opens the same private file (mode 0), named by getSShortCutKey.
		MyAppInfo myAppInfo = new MyAppInfo();
		SharedPreferences.Editor dlgEdit = null;
		try {
			dlgEdit = getApplicationContext().getSharedPreferences(
					myAppInfo.getSShortCutKey(), 0).edit();
			// commit writes synchronously and returns a success flag, which is ignored here.
			dlgEdit.putString(sKey, sValue);
			// 이거를 반드시 해야 한다 ...
			dlgEdit.commit();
		} catch (Exception ex) {
			Log.i(TAG, ">setSharePreferenceStringValue error : " + ex.toString());
		}

	}

	public synchronized String getSharePreferenceStringValue(String sKey) {
		String sReturn = "";
		MyAppInfo myAppInfo = new MyAppInfo();
		SharedPreferences dlgPrfs = null;

		try {
			// 키로 설정된 값이 없을 경우는 디폴트 값으로 리턴하게 된다 ...
			dlgPrfs = getApplicationContext().getSharedPreferences(
					myAppInfo.getSShortCutKey(), 0);
			// A missing key yields "", and an exception also leaves the initial "".
			sReturn = dlgPrfs.getString(sKey, "");
		} catch (Exception ex) {
			Log.i(TAG, ">getSharePreferenceStringValue error : " + ex.toString());
		}
		return sReturn;
	}

	// 쉐어드 프리패런스 저장 하는 부분
	public synchronized void setSharePreferenceFloatValue(String sKey,
			float fValue) {
		MyAppInfo myAppInfo = new MyAppInfo();
		SharedPreferences.Editor dlgEdit = null;
		try {
			dlgEdit = getApplicationContext().getSharedPreferences(
					myAppInfo.getSShortCutKey(), 0).edit();
			dlgEdit.putFloat(sKey, fValue);
			// 이거를 반드시 해야 한다 ...
			dlgEdit.commit();
		} catch (Exception ex) {
			Log.i(TAG, ">setSharePreferenceStringValue error : " + ex.toString());
		}

	}

	public synchronized float getSharePreferenceFloatValue(String sKey) {
		float fReturn = 0;
		MyAppInfo myAppInfo = new MyAppInfo();
		SharedPreferences dlgPrfs = null;

		try {
			// 키로 설정된 값이 없을 경우는 디폴트 값으로 리턴하게 된다 ...
			dlgPrfs = getApplicationContext().getSharedPreferences(
					myAppInfo.getSShortCutKey(), 0);
			// A missing key yields 0. A key stored with a non-float type makes getFloat throw, and
			// the catch then leaves 0.
			fReturn = dlgPrfs.getFloat(sKey, 0);
		} catch (Exception ex) {
			Log.i(TAG, ">getSharePreferenceStringValue error : " + ex.toString());
		}
		return fReturn;
	}
}
