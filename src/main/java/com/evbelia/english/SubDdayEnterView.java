/*
 * A FrameLayout form where the user types a title and content and saves them as a "MEMO" record.
 * Call initObjectId after the layout is inflated and before any click, because it looks up the
 * child views and sets up the listeners, the keyboard manager, the top-bar height and the font
 * size. Saving is a chain of steps. saveProc checks the fields and copies them into the sLc*
 * fields. The mThreadStartOne runnable then writes the record on a worker thread.
 * mUIThreadExecuteResultOne moves iLcProcNumber from 0 to 1 and starts the runnable again, which
 * reads the record back. On the second UI pass it sets three preference flags and finishes the
 * activity.
 */
package com.evbelia.english;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.global.MyAppInfo;
import com.util.StringUtil;
import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// TODO : 디데이 추가
public class SubDdayEnterView extends FrameLayout implements OnClickListener{
	private static final int MAIL_SEND = 2;
	/**
	 * Host activity. It supplies preferences, dialogs and finish(). It is set in initObjectId and
	 * cleared in destroyProc, and mUIThreadFncCallOne checks it for null before posting back to
	 * the UI.
	 */
	ActDdayEnter actMain = null;
	/**
	 * Text size in dip for both edit fields. It starts at 16 and is replaced by the "ftsize_memo"
	 * preference when that value parses as an integer.
	 */
	int iFontSizeMemo = 16;
	String TAG = SubDdayEnterView.class.getSimpleName();
	InputMethodManager immMaster = null;
	Calendar calendar = Calendar.getInstance();
	/**
	 * Today's date and the date one month later, each formatted as yyyyMMdd and parsed as a
	 * number, so a later day always compares larger.
	 */
	double dCurrentYmd = 0.0;
	double dOneAfterYmd = 0.0;
	LinearLayout llSubDdayTopZone = null;
	ImageView ivSubDdayEnterTopTitle = null;
	ImageView ivSubDdayEnterTitle = null;
	LinearLayout llSubDdayEnterBackbutton = null;
	ScrollView svSubDdayEnter = null;
	TextView tvDdayEnterTitle = null;
	EditText etDdayEnterTitle = null;
	EditText etDdayEnterMemo = null;
	boolean bTopSwitch = false;
	ImageView btnDdayEnterSave = null;
	LinearLayout llDdayDetail = null;
	long lLcSetDate = 0L;
	
	public SubDdayEnterView(Context context) {
		super(context);
	}

	public SubDdayEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onClick(View v) {
		try {
			Log.i(TAG, ">onClick start");
			clickProc(v);
		} catch (Exception e) {
			Log.i(TAG, ">onClick error : "+e.toString());
		}
	}

	/**
	 * Views are found with this view's findViewById, so the layout's children must already be
	 * attached. Everything runs inside one try, so the first failure is logged and the remaining
	 * setup steps are skipped.
	 */
	public synchronized void initObjectId(ActDdayEnter actMain) {
		try {
			Log.i(TAG, ">initObjectId start");
			this.actMain = actMain;

			immMaster = (InputMethodManager)this.actMain.getSystemService(Context.INPUT_METHOD_SERVICE);

			llSubDdayEnterBackbutton = (LinearLayout) findViewById(R.id.llSubDdayEnterBackbutton);
			svSubDdayEnter = (ScrollView) findViewById(R.id.svSubDdayEnter);
			btnDdayEnterSave = (ImageView) findViewById(R.id.btnDdayEnterSave);
			btnDdayEnterSave.setAdjustViewBounds(true);
			tvDdayEnterTitle = (TextView) findViewById(R.id.tvDdayEnterTitle);
			tvDdayEnterTitle.setPaintFlags(tvDdayEnterTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			etDdayEnterTitle = (EditText) findViewById(R.id.etDdayEnterTitle);
			etDdayEnterMemo = (EditText) findViewById(R.id.etDdayEnterMemo);
			etDdayEnterMemo.setHint("Please enter content~");

			// Builds today's date as yyyy-MM-dd with zero padding: month 3, day 7 gives "…-03-07".
			// The month gets +1 because Calendar months start at 0.
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH) + 1;
			int mDay = c.get(Calendar.DAY_OF_MONTH);

			String mSelectDate = "";
			mSelectDate = mYear+"-";
			if(mMonth < 10) {
				mSelectDate = mSelectDate + ("0" + mMonth) + "-";
			} else {
				mSelectDate = mSelectDate + (mMonth) + "-";
			}
			if(mDay < 10) {
				mSelectDate = mSelectDate + "0" + mDay;
			} else {
				mSelectDate = mSelectDate + mDay;
			}			

			// 제목은 최대 2줄까지만 입력되게 처리
			etDdayEnterTitle.setSingleLine(false);			
			etDdayEnterTitle.setMaxLines(2);
			// beforeTextChanged takes a snapshot of the text. afterTextChanged keeps the new text
			// only while it fits in two lines and otherwise puts the snapshot back.
			etDdayEnterTitle.addTextChangedListener(new TextWatcher() {
				String previousString = "";

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					try {
						previousString = s.toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					try {
						// Removed while the old text is put back, so that setText does not
						// re-enter this watcher, and re-added in every case.
						etDdayEnterTitle.removeTextChangedListener(this);
						int iLineCnt = etDdayEnterTitle.getLineCount();
						// Any edit that wraps onto a third line is undone by restoring the last
						// accepted text, and the cursor moves to the end. An edit that still fits
						// becomes the new snapshot.
						if(iLineCnt >= 3) {
							etDdayEnterTitle.setText(previousString);
							etDdayEnterTitle.setSelection(etDdayEnterTitle.length());
						} else {
							previousString = etDdayEnterTitle.getText().toString();
						}						
						etDdayEnterTitle.addTextChangedListener(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			etDdayEnterMemo.setSingleLine(false);
			
			// TODO : 타이틀 사이즈 변경하기  
			llSubDdayTopZone = (LinearLayout) findViewById(R.id.llSubDdayTopZone);
			try {
				MyAppInfo myInfo = new MyAppInfo();
				int iWidth = myInfo.getIScreenWidth();
				int iHeight = myInfo.getIScreenHeight(); 
				// Height as a percentage of width, using integer division. A 1080x2160 screen
				// gives 200, so the bar is 61dp. A 1080x1920 screen gives 177, so it is 55dp.
				// Anything below 170 gets 51dp. A zero width throws, and the empty catch leaves
				// the XML height in place.
				int iBandPer = (iHeight*100) / iWidth; 
				LinearLayout.LayoutParams paramTopZone = null;
				if(iBandPer >= 180) {
					int iTopZoneHeight = dpToPx(actMain, 61);
					paramTopZone = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iTopZoneHeight);
					llSubDdayTopZone.setLayoutParams(paramTopZone);
				} else if(iBandPer >= 170) {
					int iTopZoneHeight = dpToPx(actMain, 55);
					paramTopZone = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iTopZoneHeight);
					llSubDdayTopZone.setLayoutParams(paramTopZone);
				} else {
					int iTopZoneHeight = dpToPx(actMain, 51);
					paramTopZone = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iTopZoneHeight);
					llSubDdayTopZone.setLayoutParams(paramTopZone);
				}
			} catch (Exception e) {
			}
			
			ivSubDdayEnterTopTitle = (ImageView) findViewById(R.id.ivSubDdayEnterTopTitle);
			ivSubDdayEnterTitle = (ImageView) findViewById(R.id.ivSubDdayEnterTopTitle);
			
			ivSubDdayEnterTopTitle.setScaleType(ScaleType.FIT_XY);
			ivSubDdayEnterTitle.setScaleType(ScaleType.FIT_XY);
			
			// clickProc only matches the back button and save, so a tap on the title image just
			// hides the keyboard.
			ivSubDdayEnterTopTitle.setOnClickListener(this);
			btnDdayEnterSave.setOnClickListener(this);
			llSubDdayEnterBackbutton.setOnClickListener(this);

			// TODO : 현재 날짜시간을 구한다.
			Calendar dDate = Calendar.getInstance();
			DateFormat dfYmdHms = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			DateFormat dfYmd = new SimpleDateFormat("yyyyMMdd");
			DateFormat dfHms = new SimpleDateFormat("HHmmss");

			String sCurrentYMD = dfYmd.format(dDate.getTime());
			String sCurrentHMS = dfHms.format(dDate.getTime());

			// Calendar.add clamps the day of month, so the 31st becomes the last day of a shorter
			// next month.
			dDate.add(Calendar.MONTH, 1);

			String sAfterYMD = dfYmd.format(dDate.getTime());
			String sAfterHMS = dfHms.format(dDate.getTime());

			dCurrentYmd = Double.parseDouble(sCurrentYMD);
			dOneAfterYmd = Double.parseDouble(sAfterYMD);
			
			try {
				// An empty preference is written back as "16" so later reads find a value. A value
				// that is not a number makes parseInt throw, and the size falls back to 16.
				String sFontSizeValue = StringUtil.Nvl(actMain.getSharePreferenceStringValue("ftsize_memo"));
				if(sFontSizeValue.equals("")) {
					actMain.setSharePreferenceStringValue("ftsize_memo", "16");
					sFontSizeValue = "16";
				}
				iFontSizeMemo = Integer.parseInt(sFontSizeValue);
			} catch (Exception e) {
				iFontSizeMemo = 16;
			}
			
			etDdayEnterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeMemo);
			etDdayEnterMemo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeMemo);

			// The title field gets focus and the keyboard as soon as the form opens.
			etDdayEnterTitle.requestFocus();
			showSoftInput(etDdayEnterTitle);
		} catch (Exception e) {
			Log.i(TAG, ">initObjectId error : "+e.toString());
		}
	}

	/**
	 * Scales by screen density and rounds: 61dp at density 2.0 gives 122px, and at 3.5 gives
	 * 213.5, which rounds to 214.
	 */
	public static int dpToPx(Context ctx, int dp) {
		return Math.round(dp * (ctx.getResources().getDisplayMetrics().density));
	}

	/**
	 * The keyboard request is posted 30 ms later on the view, after the focus change has taken
	 * effect. It uses immMaster, so initObjectId must run first.
	 */
	public void showSoftInput(final View v) {
		v.requestFocus();
		v.postDelayed(new Runnable() {
			public void run() {
				immMaster.showSoftInput(v, 0);
			}
		}, 30);
	}
	
	/**
	 * Removes the children, detaches the drawables' callbacks, empties the images and drops the
	 * references. Anything that uses these fields afterwards meets null, which clickProc catches
	 * and logs.
	 */
	public synchronized void destroyProc() {
		try {
			Log.i(TAG, ">destroyProc start");
			removeAllViews();
			ivSubDdayEnterTopTitle.getDrawable().setCallback(null);
			ivSubDdayEnterTitle.getDrawable().setCallback(null);
			btnDdayEnterSave.getDrawable().setCallback(null);
			ivSubDdayEnterTopTitle.setImageBitmap(null);
			ivSubDdayEnterTitle.setImageBitmap(null);
			btnDdayEnterSave.setImageBitmap(null);
			actMain = null;
			calendar = null;
			llSubDdayTopZone = null;
			btnDdayEnterSave = null;
			ivSubDdayEnterTopTitle = null;
			ivSubDdayEnterTitle = null;
			svSubDdayEnter = null;
			tvDdayEnterTitle = null;
			etDdayEnterTitle = null;
			etDdayEnterMemo = null;
			System.gc();
		} catch (Exception e) {
			Log.i(TAG, ">destroyProc error : "+e.toString());
		}
	}	
	
	/**
	 * The current epoch time in milliseconds as a decimal string, normally 13 digits, so the cut
	 * to 17 characters does not change it. saveProc uses it as the record key, and the second
	 * stage uses it to read the record back.
	 */
	public synchronized String getEnterTime() {
		Log.i(TAG, ">getEnterTime : 디비입력 시간을 가지고  간다 ");
		String sTransTime = "";
		try {
			sTransTime = "" + System.currentTimeMillis();
			if(sTransTime.length() > 17) sTransTime = sTransTime.substring(0, 17);
		} catch (Exception e) {
			e.printStackTrace();
			sTransTime = "";
		}
		return sTransTime;
	}

	String sLcFolderEnterTime = "";
	String sLcEnterTime = "";
	String sLcCurYMDHMS = "";
	String sLcHsName = "";
	String sLcMemo = "";
	
	/**
	 * The order is: repeat guard, title check, content check, then the key and timestamp are built
	 * and the background chain starts.
	 */
	public synchronized void saveProc() {
		// TODO : 1. 마스터 등록 
		// A save already under way (its key is set) is not started again: a second tap or the
		// Back dialog's Ok would store a second record.
		if(!sLcEnterTime.equals("")) return;
		String sHsName = etDdayEnterTitle.getText().toString();
		String sMemo = etDdayEnterMemo.getText().toString();
		
		sHsName = StringUtil.Nvl(sHsName);
		sMemo = StringUtil.Nvl(sMemo);
		
		// TODO : 제목 체크
		if(sHsName.equals("")) {
			// Pressing Ok in the dialog reopens the keyboard on the empty field so the user can
			// type straight away. The save stops here.
			AlertDialog.Builder alert = new AlertDialog.Builder(actMain, R.style.CustomAlertDialog);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle("Notice");
			alert.setMessage("Please enter a title ~");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					showSoftInput(etDdayEnterTitle);
				}
			});
			alert.show();			
			return;
		}
		
		// TODO : 비고
		if(sMemo.equals("")) {
			AlertDialog.Builder alert = new AlertDialog.Builder(actMain, R.style.CustomAlertDialog);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.setTitle("Notice");
			alert.setMessage("Please enter content~");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					showSoftInput(etDdayEnterMemo);
				}
			});
			alert.show();			
			return;	
		}
		
		boolean bTopFixedYn = bTopSwitch;
		
		// TODO : 입력 아이디
		String sFolderEnterTime = actMain.getSharePreferenceStringValue("folder_enter_time");

		String sEnterTime = getEnterTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The save moment as yyyyMMddHHmmss, stored with the record.
		String sCurYMDHMS = sdf.format(new java.util.Date());
		
		if(sFolderEnterTime.equals("")) {
			actMain.alertCommonMsg("Error - retry~");
		}
		
		try {
			// The values are copied into fields because the worker thread reads them after this
			// method returns. Setting sLcEnterTime also turns on the repeat guard at the top of
			// the method.
			sLcFolderEnterTime = sFolderEnterTime;
			sLcEnterTime = sEnterTime;
			sLcCurYMDHMS = sCurYMDHMS;
			sLcHsName = sHsName;
			sLcMemo = sMemo;
			
			// TODO : 처리 프로세스에 따라 멀티쓰레드 처리하기 
			iLcProcNumber = 0;
			new Thread(mThreadStartOne).start();
		} catch (Exception e) {
			Log.i(TAG, ">onTouch : 저장시 에러 : "+e.toString());
		}
	}
	
	/**
	 * Zero-pads to five characters: 7 gives "00007", 345 gives "00345", and 12345 and above are
	 * unchanged.
	 */
	public synchronized String PrioritySetting(int iPriorityPage) {
		String sPriorityPage = "";
		if(iPriorityPage < 10) sPriorityPage = "0000"+iPriorityPage;
		else if(iPriorityPage < 100) sPriorityPage = "000"+iPriorityPage;
		else if(iPriorityPage < 1000) sPriorityPage = "00"+iPriorityPage;
		else if(iPriorityPage < 10000) sPriorityPage = "0"+iPriorityPage;
		else sPriorityPage = ""+iPriorityPage;			
		return sPriorityPage;
	}
	
	/**
	 * Returns false for an empty value. It first closes the keyboard, then refocuses the given
	 * field and reopens the keyboard on it.
	 */
	public synchronized boolean inputObjCheck(String sValue, EditText eObjId) {
		boolean bResult = true;
		if(sValue.equals("")) {
			hiddenKeyboard();
			eObjId.requestFocus();
			showSoftInput(eObjId);
			bResult = false;
		}
		return bResult;
	}
	
	/**
	 * Same empty check as inputObjCheck, but it only closes the keyboard and does not refocus the
	 * field.
	 */
	public synchronized boolean selectObjCheck(String sValue, EditText eObjId) {
		boolean bResult = true;
		if(sValue.equals("")) {
			hiddenKeyboard();
			bResult = false;
		}
		return bResult;
	}
	
	public synchronized void hiddenKeyboard() {
		try {
			Log.i(TAG, ">hiddenKeyboard 키보드를 닫아준다.");
			// The memo field's window token is used. Both fields share one window, so the keyboard
			// closes whichever field has focus.
			immMaster.hideSoftInputFromWindow(etDdayEnterMemo.getWindowToken(), 0);
		} catch (Exception e) {
			Log.i(TAG, ">hiddenKeyboard error : "+e.toString());
		}
	}
	
	/**
	 * Stores the picked date in calendar, passing the 0-based month the picker delivers, and
	 * builds a padded yyyy-MM-dd string using month+1.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, 
						int monthOfYear, int dayOfMonth) {
					calendar.set(year, monthOfYear, dayOfMonth);
					int month = monthOfYear + 1;
					String sMonth = ""+month;
					String sDay = ""+dayOfMonth;
					
					if(month < 10) sMonth = "0"+month;
					if(dayOfMonth < 10) sDay = "0"+dayOfMonth;
					
					String sSetYMD = ""+year+"-"+sMonth+"-"+sDay;
					Double.parseDouble(""+year+sMonth+sDay);
				}
			};
	
	/**
	 * Zero-pads month and day into yyyy-MM-dd: year Y, month 5, day 9 gives "Y-05-09". The month
	 * is padded as given, with no +1.
	 */
	public synchronized void setDate(int year, int month, int day) {
		String sMonth = ""+month;
		String sDay = ""+day;
		
		if(month < 10) sMonth = "0"+month;
		if(day < 10) sDay = "0"+day;
		
		String sSetYMD = ""+year+"-"+sMonth+"-"+sDay;
	}
	
	// TODO : 클릭처리 하기 
	public synchronized void clickProc(View v) {
		try {
			hiddenKeyboard();
			if(v.getId() == llSubDdayEnterBackbutton.getId()) {
				Log.i(TAG, ">onClick : << 클릭 ");
				actMain.finish();
			} else if(v.getId() == btnDdayEnterSave.getId()) {
				Log.i(TAG, ">onClick : 저장 ");
				saveProc();
			}
		} catch (Exception e) {
			Log.i(TAG, ">clickProc error : "+e.toString());
		}
	}
	
	// TODO ######################################### 메인 멀티쓰레드 영역  : >>START 
	int iLcProcNumber = 0;
	RecentItem hiData = null;
	
	/**
	 * Runs on a worker thread. If the insert or the read throws, the error is only logged and the
	 * UI callback is skipped, so the chain stops and the activity stays open.
	 */
	Runnable mThreadStartOne = new Runnable() {
			public void run() {
				try {
					Log.i(TAG, ">mThreadStartOne Thread START ");
					
					// TODO : 등록 처리 
					if(iLcProcNumber == 0) {
						String sProjectEnterTime = actMain.getSharePreferenceStringValue("project_enter_time");
						
						RecentManager rm = new RecentManager(actMain);
						rm.addHistoryItem("MEMO", sLcEnterTime, "", "", sLcHsName, "", sLcCurYMDHMS, sLcMemo);
						
					} else if(iLcProcNumber == 1) {
						// TODO : 디데이 가져오기 
						RecentManager rm = new RecentManager(actMain);
						// The record is read back with the same key it was stored under.
						hiData = rm.getRecentItem(sLcEnterTime);
					}
					
					mUIThreadFncCallOne();
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, ">mThreadStartOne Thread 예외 발생 ");
				}
			}
	};
	
	/**
	 * Hands the next step to the UI thread. After destroyProc has cleared actMain, nothing is
	 * posted and the chain ends quietly.
	 */
	public synchronized void mUIThreadFncCallOne() {
		if(actMain != null) {
			actMain.runOnUiThread(new Runnable() {
		    	public void run() {
		    		mUIThreadExecuteResultOne();
		    	}
		    });	
		}
	}

	/**
	 * The first pass moves to stage 1 and starts the worker again. The second pass sets the three
	 * "Y" transaction flags in preferences and then closes the activity.
	 */
	public synchronized void mUIThreadExecuteResultOne() {
		try {
			Log.i(TAG, ">mUIThreadExecuteResultOne Thread 처리 UI 결과 ");
			if(iLcProcNumber == 0) {
				iLcProcNumber = 1;
				new Thread(mThreadStartOne).start();
			} else if(iLcProcNumber == 1) {
				actMain.setSharePreferenceStringValue("memo_transaction_yn", "Y");
				
				actMain.setSharePreferenceStringValue("folder_search_memo_transaction_yn", "Y");
				actMain.setSharePreferenceStringValue("all_search_memo_transaction_yn", "Y");
				
				actMain.finish();
			}
		} catch (Exception e) {
		}
	}	
	// TODO ######################################### 메인 멀티쓰레드 영역  : <<END
}
