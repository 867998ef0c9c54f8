/*
 * Shows one stored memo item for ActDdayDetail and lets the user edit its title and memo, save it
 * or delete it. initObjectId wires the views and starts mThreadStartOne with iLcProcNumber 0,
 * which loads hiData through RecentManager on a worker thread. The worker then posts
 * mUIThreadExecuteResultOne to the UI thread, which branches on the same iLcProcNumber: 0 fills
 * the fields via startSetting, while 3 (delete) and 4 (save) write "Y" under three preference keys
 * and finish the activity. iLcProcNumber, hiData and the sDb* fields are shared by the UI and
 * worker threads, so each caller sets them before it starts the thread. The memo first appears in
 * a read-only TextView, and a double tap or the modify button swaps in the editor.
 */
package com.evbelia.english;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.global.MyAppInfo;
import com.util.StringUtil;
import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SubDdayDetailView extends FrameLayout implements View.OnClickListener{


	/**
	 * Host activity, set in initObjectId and cleared in destroyProc; nearly every method
	 * dereferences it, including the catch blocks that call applicationRetry.
	 */
	ActDdayDetail actMain = null;

	String TAG = SubDdayDetailView.class.getSimpleName();
	Calendar calendar = Calendar.getInstance();
	/**
	 * Today and the date one month ahead, each in yyyyMMdd form read as a double; both are filled
	 * in initObjectId.
	 */
	double dCurrentYmd = 0.0;
	double dOneAfterYmd = 0.0;
	/**
	 * Applied in dip units to the title editor, memo editor and memo text in startSetting.
	 */
	float fLcFontSize = 16.0f; //전역


	LinearLayout llSubDdayTopZone = null;
	ImageView ivSubDdayDetailTopTitle = null;
	ImageView ivSubDdayDetailTitle = null;
	ImageView ibDdayDetailModify = null;
	ImageView ibDdayDetailDelete = null;

	ScrollView svSubDdayDetail = null;
	TextView tvDdayDetailTitle = null;
	TextView tvDdayDetailYmdHms = null;
	EditText etDdayDetailTitle = null;
	EditText etDdayDetailMemo = null;
	TextView tvDdayDetailMemo = null;
	ImageView btnDdayDetailSave = null;
	ImageView btnDdayDetailDelete = null;

	/**
	 * Request code passed with the share chooser in itemShare.
	 */
	private static final int MAIL_SEND = 2;

	public SubDdayDetailView(Context context) {
		super(context);
	}

	public SubDdayDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	// DatePickerDialog 리스너
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The chosen date is stored in the shared calendar field. The picker's month is
			// zero-based, so monthOfYear 2 with dayOfMonth 5 becomes "03" and "05" after the year.
			calendar.set(year, monthOfYear, dayOfMonth);
			String sYear = "";
			String sMonth = "";
			String sDay = "";
			sYear = sYear + year;

			sMonth = sMonth + (monthOfYear + 1);
			sDay = sDay + (dayOfMonth);

			// Zero-padding keeps the result at eight digits, so month and day never shift position
			// in the string.
			if((monthOfYear + 1) < 10) {
				sMonth =  "0" + (monthOfYear + 1);
			}
			if(dayOfMonth < 10) {
				sDay =  "0" + (dayOfMonth);
			}
			String sResult = "";
			sResult = sResult + sYear;
			sResult = sResult + sMonth;
			sResult = sResult + sDay;
			// The yyyyMMdd string is parsed as a number, but the parsed value is not used.
			double dSelect = Double.parseDouble(sResult);
		}
	};

	// 제스쳐 - 더블탭 더블클릭
	final GestureDetector gd = new GestureDetector(actMain, new GestureDetector.SimpleOnGestureListener() {


		// Only onDoubleTapEvent changes state. onDown returns true so the memo's touch listener
		// consumes ACTION_DOWN and the view goes on receiving the rest of the gesture.
		public void onLongPress(MotionEvent e){
			super.onLongPress(e);
		};

		// Called for the down, move and up events of the second tap, so editMode can run several
		// times per double tap; repeated calls leave the same visibility.
		public boolean onDoubleTapEvent(MotionEvent ev) {
			editMode();
			return true;
		};

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	});



	/**
	 * Mode shared by the worker and UI result methods: 0 loads the item, 3 deletes it, 4 saves the
	 * staged sDb* values.
	 */
	int iLcProcNumber = 0;
	/**
	 * The loaded item, null until the mode-0 worker finishes; startSetting finishes the activity
	 * if it is still null.
	 */
	RecentItem hiData = null;
	/**
	 * Key from the launching intent's key_timestamp extra, passed to getRecentItem.
	 */
	String sLcMemoEnterTime = "";
	boolean bLcCompleteYN = false;
	String sLcFontSizeTemp = "";
	/**
	 * Values staged for updateRecentItem, filled by saveProc or noAlertSaveProc before mode 4
	 * starts.
	 */
	String sDbEnterTime = "";
	String sDbYMDHMS = "";
	String sDbTitle = "";
	String sDbMemo = "";
	String sDbCurrentHMDHMS = "";

	String sLcTopBarYN = "N";
	String sLcFavoritesYN = "N";



	/**
	 * Must run after the layout is inflated, because every view is looked up with findViewById;
	 * any exception hands off to applicationRetry("001").
	 */
	public synchronized void initObjectId(ActDdayDetail actMain) {
		try {

			Log.i(TAG, ">initObjectId start");
			this.actMain = actMain;

			svSubDdayDetail = (ScrollView)findViewById(R.id.svSubDdayDetail);

			btnDdayDetailSave = (ImageView)findViewById(R.id.btnDdayDetailSave);
			btnDdayDetailDelete = (ImageView)findViewById(R.id.btnDdayDetailDelete);

			ibDdayDetailModify = (ImageView)findViewById(R.id.ibDdayDetailModify);
			ibDdayDetailDelete = (ImageView)findViewById(R.id.ibDdayDetailDelete);


			btnDdayDetailSave.setVisibility(View.VISIBLE);
			btnDdayDetailDelete.setVisibility(View.VISIBLE);

			btnDdayDetailSave.setAdjustViewBounds(true);
			btnDdayDetailDelete.setAdjustViewBounds(true);


			tvDdayDetailTitle = (TextView)findViewById(R.id.tvDdayDetailTitle);
			tvDdayDetailTitle.setPaintFlags(tvDdayDetailTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			tvDdayDetailYmdHms = (TextView)findViewById(R.id.tvDdayDetailYmdHms);
			etDdayDetailTitle = (EditText)findViewById(R.id.etDdayDetailTitle);

			// setMaxLines limits only the visible height, not the content, so the watcher below
			// enforces the two-line limit.
			etDdayDetailTitle.setSingleLine(false);
			etDdayDetailTitle.setMaxLines(2);

			// 제목은 두 줄까지만 입력되게 한다
			etDdayDetailTitle.addTextChangedListener(new TextWatcher() {
				// Snapshot of the text as it was before each edit, restored when an edit makes a
				// third line.
				String previousString = "";

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					try {
						previousString = s.toString();
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable editable) {

					try {
						// The watcher detaches itself before setText so its own change does not
						// re-enter afterTextChanged, and re-attaches at the end. At three or more
						// lines the last text that fit is restored and the cursor moved to the
						// end.
						etDdayDetailTitle.removeTextChangedListener(this);
						if(etDdayDetailTitle.getLineCount() >= 3) {
							etDdayDetailTitle.setText(previousString);
							etDdayDetailTitle.setSelection(etDdayDetailTitle.length());
						}
						else
						{
							previousString = etDdayDetailTitle.getText().toString();
						}
						etDdayDetailTitle.addTextChangedListener(this);

					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			tvDdayDetailMemo = (TextView)findViewById(R.id.tvDdayDetailMemo);
			etDdayDetailMemo = (EditText)findViewById(R.id.etDdayDetailMemo);

			// Touches on the read-only memo go to gd, so a double tap there switches to edit mode.
			tvDdayDetailMemo.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					return gd.onTouchEvent(event);
				}
			});

			// INVISIBLE rather than GONE keeps the editor's space in the layout, so swapping it
			// with the TextView does not reflow the screen.
			etDdayDetailMemo.setVisibility(View.INVISIBLE);




			tvDdayDetailMemo.setMovementMethod(CustomLinkMovementMethod.getInstance(actMain));



			ibDdayDetailModify.setVisibility(View.VISIBLE);


			etDdayDetailTitle.setHint("Please enter a title ~");

			etDdayDetailMemo.setHint("Please enter content~");


			llSubDdayTopZone = (LinearLayout)findViewById(R.id.llSubDdayTopZone);

			// 화면 비율에 따라 상단 영역 높이를 정한다
			try {
				MyAppInfo cMyAppInfo = new MyAppInfo();
				int iWidth = cMyAppInfo.getIScreenWidth();
				int iHeight = cMyAppInfo.getIScreenHeight();
				iHeight = iHeight * 100;
				// Integer height-to-width ratio times 100: 2400x1080 gives 222 and a 61dp bar,
				// 1920x1080 gives 177 and 55dp, 1280x800 gives 160 and 51dp.
				int iRatio = iHeight / iWidth;

				if (iRatio >= 180) {
					int iTopZoneDp = 61;
					int iPix = dpToPx(actMain, iTopZoneDp);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iPix);
					llSubDdayTopZone.setLayoutParams(layoutParams);
				}
				else if (iRatio >= 170) {
					int iTopZoneDp = 55;
					int iPix = dpToPx(actMain, iTopZoneDp);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iPix);
					llSubDdayTopZone.setLayoutParams(layoutParams);
				}
				else {
					int iTopZoneDp = 51;
					int iPix = dpToPx(actMain, iTopZoneDp);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iPix);
					llSubDdayTopZone.setLayoutParams(layoutParams);
				}
			} catch (Exception ex) {
				// A zero width throws ArithmeticException in the division above, and this branch
				// falls back to 55dp.
				int iTopZoneDp = 55;
				int iPix = dpToPx(actMain, iTopZoneDp);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iPix);
				llSubDdayTopZone.setLayoutParams(layoutParams);
			}

			try {
				MyAppInfo cMyAppInfo = new MyAppInfo();
				int iWidth = cMyAppInfo.getIScreenWidth();
				int iHeight = cMyAppInfo.getIScreenHeight();
				iHeight = iHeight * 100;
				int iRatio = iHeight / iWidth;
				if (iRatio >= 180) {
					int iTopZoneDp = 61;
					int iPix = dpToPx(actMain, iTopZoneDp);
					LinearLayout.LayoutParams cParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iPix);
				}
				else if (iRatio >= 170) {
					int iTopZoneDp = 55;
					int iPix = dpToPx(actMain, iTopZoneDp);
					LinearLayout.LayoutParams cParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iPix);
				}
				else {
					int iTopZoneDp = 51;
					int iPix = dpToPx(actMain, iTopZoneDp);
					LinearLayout.LayoutParams cParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iPix);
				}
			} catch (Exception ex) {
				int iTopZoneDp = 55;
				int iPix = dpToPx(actMain, iTopZoneDp);
				LinearLayout.LayoutParams cParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iPix);
			}

			ivSubDdayDetailTopTitle = (ImageView)findViewById(R.id.ivSubDdayDetailTopTitle);
			ivSubDdayDetailTitle = (ImageView)findViewById(R.id.ivSubDdayDetailTopTitle);

			ivSubDdayDetailTopTitle.setScaleType(ImageView.ScaleType.FIT_XY);
			ivSubDdayDetailTitle.setScaleType(ImageView.ScaleType.FIT_XY);


			ivSubDdayDetailTopTitle.setOnClickListener(this);
			btnDdayDetailSave.setOnClickListener(this);
			btnDdayDetailDelete.setOnClickListener(this);
			ibDdayDetailModify.setOnClickListener(this);
			ibDdayDetailDelete.setOnClickListener(this);



			// Calendar.add with MONTH clamps to the target month's last day, so the 31st followed
			// by a 30-day month becomes the 30th.
			Calendar currentCalendar = Calendar.getInstance();
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
			DateFormat dfYmd = new SimpleDateFormat("yyyyMMdd");
			DateFormat dfHms = new SimpleDateFormat("HHmmss");
			String currentYmd = dfYmd.format(currentCalendar.getTime());
			String currentHms = dfHms.format(currentCalendar.getTime());
			currentCalendar.add(Calendar.MONTH, + 1);
			String oneAfterYmd = dfYmd.format(currentCalendar.getTime());
			String oneAfterHms = dfHms.format(currentCalendar.getTime());
			dCurrentYmd = Double.parseDouble(currentYmd);
			dOneAfterYmd = Double.parseDouble(oneAfterYmd);



			sLcMemoEnterTime = StringUtil.Nvl(actMain.getIntent().getStringExtra("key_timestamp"));

			// 0 이면 최초 데이터를 조회
			iLcProcNumber = 0;
			// Loading happens off the UI thread; startSetting runs only after the worker posts
			// back through mUIThreadFncCallOne.
			new Thread(mThreadStartOne).start();



		} catch (Exception ex) {

			actMain.applicationRetry("001");

		}
	}

	/**
	 * Runs on the UI thread after the mode-0 load and copies hiData into the editors and memo
	 * view.
	 */
	public synchronized void startSetting() {
		try {

			if(hiData == null)
			{
				actMain.finish();
				return;
			}

			String sDdayYmd = hiData.getAddinfo10();

			try {
				//디데이 타이틀설정
				String sTitle = StringUtil.Chg(hiData.getSearchTitle(), "\n", "");
				sTitle = StringUtil.Chg(sTitle, "\r", "");

				etDdayDetailTitle.setText(sTitle);
			} catch (Exception ex2) {

			}


			// 디데이 메모 설정
			String sTmpMemo = hiData.getAddinfo8();
			// A memo of fewer than 10 lines gets ten newlines appended for display;
			// removeDisplayPadding strips them before comparing or saving. split drops trailing
			// empty strings, so "a\nb\n" counts as 2 lines.
			int iBr = hiData.getAddinfo8().split("\n").length;
			if ( iBr < 10) {
				sTmpMemo = sTmpMemo + "\n\n\n\n\n\n\n\n\n\n";
			}

			String sRefinedDdayMemo = "" + sTmpMemo;
			etDdayDetailMemo.setText(sRefinedDdayMemo);

			tvDdayDetailMemo.setText(sRefinedDdayMemo);


			// Every text widget gets the same dip size, so the editor and the read-only view line
			// up when swapped.
			etDdayDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fLcFontSize);
			etDdayDetailMemo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fLcFontSize);
			tvDdayDetailMemo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fLcFontSize);


		} catch (Exception ex) {
			Log.i(TAG, ">initObjectId error : " + ex.toString());
			actMain.applicationRetry("002");
		}
	}


	/**
	 * Should be the last call on this view: it detaches drawable callbacks, clears images and
	 * nulls the fields that every other method uses.
	 */
	public synchronized void destroyProc() {
		try {
			Log.i(TAG, ">destroyProc start");


			removeAllViews();

			ivSubDdayDetailTopTitle.getDrawable().setCallback(null);
			ivSubDdayDetailTitle.getDrawable().setCallback(null);
			btnDdayDetailSave.getDrawable().setCallback(null);
			btnDdayDetailDelete.getDrawable().setCallback(null);
			ibDdayDetailModify.getDrawable().setCallback(null);
			ibDdayDetailDelete.getDrawable().setCallback(null);



			ivSubDdayDetailTopTitle.setImageBitmap(null);
			ivSubDdayDetailTitle.setImageBitmap(null);
			ibDdayDetailModify.setImageBitmap(null);
			ibDdayDetailDelete.setImageBitmap(null);
			btnDdayDetailSave.setImageBitmap(null);
			btnDdayDetailDelete.setImageBitmap(null);



			actMain = null;
			calendar = null;
			hiData = null;
			ibDdayDetailModify = null;
			ibDdayDetailDelete = null;

			btnDdayDetailSave = null;
			btnDdayDetailDelete = null;

			ivSubDdayDetailTopTitle = null;
			ivSubDdayDetailTitle = null;

			llSubDdayTopZone = null;

			svSubDdayDetail = null;

			tvDdayDetailTitle = null;

			tvDdayDetailYmdHms = null;

			etDdayDetailTitle = null;

			etDdayDetailMemo = null;

			tvDdayDetailMemo = null;




			// System.gc only requests a collection; the runtime may ignore it.
			System.gc();

		} catch (Exception ex) {
			Log.i(TAG, ">destroyProc error : " + ex.toString());

			actMain.applicationRetry("005");

		}
	}

	/**
	 * Returns the current epoch milliseconds as a decimal string. A current millisecond count has
	 * far fewer than 17 digits, so the cut applies only to longer values; on exception it returns
	 * "".
	 */
	public synchronized String getEnterTime() {
		Log.i(TAG, ">getEnterTime : 디비입력 시간을 가지고  간다 ");
		String sLcEnterTime = "";

		try {
			long lCurrentTime = 0;
			String strCurrentTime = "";
			lCurrentTime = System.currentTimeMillis();
			strCurrentTime = "" + lCurrentTime;
			if(strCurrentTime.length() > 17) {
				strCurrentTime =  strCurrentTime.substring(0, 17);
			}
			sLcEnterTime = "" + strCurrentTime;
		} catch (Exception e) {
			e.printStackTrace();
			sLcEnterTime = "";
		}
		return sLcEnterTime;
	}


	public synchronized void deleteProc() {
		try {
			// Delete runs on the worker as mode 3; the UI step afterwards sets the preference
			// flags and finishes.
			iLcProcNumber = 3;
			new Thread(mThreadStartOne).start();
		} catch (Exception ex) {

			Log.i(TAG, ">deleteProc : 에러 : " + ex.toString());
			actMain.applicationRetry("006");

		}
	}


	/**
	 * Back-arrow path: it strips the display padding, compares with the stored item, and finishes
	 * if nothing changed or asks "Save?" if something did. Cancel closes the screen and drops the
	 * edits.
	 */
	public synchronized void saveProc() {
		try {
			String sTitle = "";
			String sMemo = "";

			sTitle = etDdayDetailTitle.getText().toString();
			sMemo = etDdayDetailMemo.getText().toString();

			//--------------------------------------------
			//1. 변경사항 없으면 바로 종료한다
			//--------------------------------------------
			sTitle = StringUtil.Nvl(sTitle);
			sMemo = removeDisplayPadding(StringUtil.Nvl(sMemo));
			SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			// One timestamp is formatted and used both as the item's YMDHMS and as its
			// current-time value; it is final so the dialog listener can capture it.
			final String sDateTime = transFormat.format(new Date());

			// This compares the editor text, without the display padding, with the stored title and
			// memo. Only a difference opens the "Save?" dialog; equal text just closes the screen.
			if(sTitle.equals(hiData.getSearchTitle()) == true && sMemo.equals(hiData.getAddinfo8()) == true) {
				actMain.finish();
			}
			else {
				//--------------------------------------------
				//2. 변경사항이 있으면 확인 후 업데이트처리 한다
				//--------------------------------------------
				int iPos = sMemo.length();
				actMain.getSharePreferenceStringValue("folder_enter_time");
				// Final copies are needed because the anonymous click listener can only capture
				// effectively final locals.
				final String sSaveTitle = sTitle;
				final String sSaveMemo = sMemo;
				new AlertDialog.Builder(actMain, R.style.CustomAlertDialog).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Notice")
						.setMessage("Save?")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//--------------------------------------------
								//수정 처리
								//--------------------------------------------
								sDbEnterTime = hiData.getEnterTime();
								sDbYMDHMS = sDateTime;
								sDbTitle = sSaveTitle;
								sDbMemo = sSaveMemo;
								sDbCurrentHMDHMS = sDateTime;
								// The sDb* fields must be filled before mode 4 is set and the
								// thread started, because the worker reads them directly.
								iLcProcNumber = 4;
								new Thread(mThreadStartOne).start();
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								actMain.finish();
							}
						})
						.show();
			}

		} catch (Exception ex) {

			actMain.applicationRetry("007");

		}
	}

	// Takes off the ten newlines that startSetting appends to a memo of fewer than 10 lines.
	public synchronized String removeDisplayPadding(String sMemo) {
		// Example: stored "a\nb" has 2 lines and is shown as "a\nb" plus ten newlines. If the tail
		// is untouched, dropping 10 characters gives back "a\nb". If the user deleted some of
		// those newlines, endsWith fails and the text is kept whole.
		if (hiData.getAddinfo8().split("\n").length < 10 && sMemo.endsWith("\n\n\n\n\n\n\n\n\n\n")) {
			return sMemo.substring(0, sMemo.length() - 10);
		}
		return sMemo;
	}

	/**
	 * Left-pads with zeros to five characters: 7 gives "00007", 42 gives "00042", and 12345 or
	 * more is returned as is. Negative values take the first branch, so -3 gives "0000-3".
	 */
	public synchronized String PrioritySetting(int iPriority) {
		String strPriority = "";
		if(iPriority < 10) {
			strPriority = "0000" + iPriority;
		}
		else if(iPriority >= 10 && iPriority < 100 ) {
			strPriority = "000" + iPriority;
		}
		else if(iPriority >= 100 && iPriority < 1000 ) {
			strPriority = "00" + iPriority;
		}
		else if(iPriority >= 1000 && iPriority < 10000 ) {
			strPriority = "0" + iPriority;
		}
		else {
			strPriority = "" + iPriority;
		}
		return strPriority;
	}


	/**
	 * Save-button path: the same change test as saveProc but with no dialog; a change goes
	 * straight to the mode-4 update, and no change finishes the activity.
	 */
	public synchronized void noAlertSaveProc() {
		try {
			String sTitle = "";
			String sMemo = "";

			sTitle = etDdayDetailTitle.getText().toString();
			sMemo = etDdayDetailMemo.getText().toString();

			//--------------------------------------------
			//1. 변경사항 없으면 바로 종료한다
			//--------------------------------------------
			sMemo = StringUtil.Nvl(sMemo);
			SimpleDateFormat transFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String sDateTime = transFormat.format(new Date());
			String sMemoTemp = "";

			// The memo without the display padding added in startSetting is compared and saved.
			sMemoTemp = removeDisplayPadding(sMemo);

			if(sTitle.equals(hiData.getSearchTitle()) == true
					&& sMemoTemp.equals(hiData.getAddinfo8()) == true
					&& sTitle.equals(hiData.getSearchTitle()) == true
					) {
				actMain.finish();
			}
			else {
				//--------------------------------------------
				//2. 변경사항이 있으면 업데이트처리 한다
				//--------------------------------------------

				actMain.getSharePreferenceStringValue("folder_enter_time");
				//--------------------------------------------
				//수정 처리
				//--------------------------------------------
				sDbEnterTime = hiData.getEnterTime();
				// Staged for the worker exactly as in saveProc's Ok handler, with the padding-free
				// memo.
				sDbYMDHMS = sDateTime;
				sDbTitle = sTitle;
				sDbMemo = sMemoTemp;
				sDbCurrentHMDHMS = sDateTime;
				iLcProcNumber = 4;
				new Thread(mThreadStartOne).start();

			}

		} catch (Exception ex) {

			actMain.applicationRetry("008");

		}
	}


	/**
	 * For empty text it hides the keyboards, focuses cObj, forces the soft keyboard up and returns
	 * false. A null sContents throws and is caught, which also yields false after
	 * applicationRetry("009").
	 */
	public synchronized boolean inputObjCheck(String sContents,EditText cObj) {
		boolean bResult = false;
		try {
			if (sContents.equals("")) {
				hiddenKeyboard();
				cObj.requestFocus();
				InputMethodManager imm = (InputMethodManager)actMain.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInputFromWindow(cObj.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED, 0);
				bResult = false;
			}
			else {
				bResult = true;
			}
		} catch (Exception e) {
			actMain.applicationRetry("009");
		}
		return bResult;
	}

	/**
	 * The same empty test without refocusing; unlike inputObjCheck, a null sContents is not caught
	 * here.
	 */
	public synchronized boolean selectObjCheck(String sContents,EditText cObj) {
		boolean bResult = false;
		if (sContents.equals("")) {
			bResult = false;
			hiddenKeyboard();
		}
		else {
			bResult = true;
		}
		return bResult;
	}


	/**
	 * Both editors share one window, but hiding is requested for each token so the keyboard closes
	 * whichever editor has focus.
	 */
	public synchronized void hiddenKeyboard() {
		try {
			Log.i(TAG, ">hiddenKeyboard 키보드를 닫아준다.");
			InputMethodManager mInputMethodManager = (InputMethodManager)actMain.getSystemService(Context.INPUT_METHOD_SERVICE);
			mInputMethodManager.hideSoftInputFromWindow(etDdayDetailTitle.getWindowToken(), 0);
			mInputMethodManager.hideSoftInputFromWindow(etDdayDetailMemo.getWindowToken(), 0);
		} catch (Exception ex) {
			Log.i(TAG, ">hiddenKeyboard error : " + ex.toString());
			actMain.applicationRetry("010");

		}
	}


	//============================================================================
	// 달력 셋팅~
	//============================================================================
	public synchronized void setDate(int iYYYY,int iMM,int iDD) {
		// Builds year-MM-dd with zero padding, so iMM 3 and iDD 7 give "-03-07" after the year.
		String sdYYYY = "";
		String sdMM = "";
		String sdDD = "";
		String sMergeDate = "";
		sdYYYY = sdYYYY + iYYYY;
		sMergeDate = sdYYYY + "-";
		if(iMM < 10 ) {
			sdMM = "0" + iMM;
			sMergeDate = sMergeDate + sdMM + "-";
		}
		else {
			sdMM = sdMM + iMM;
			sMergeDate = sMergeDate + sdMM + "-";
		}
		if(iDD < 10 ) {
			sdDD = "0" + iDD;
			sMergeDate = sMergeDate + sdDD;
		}
		else {
			sdDD = sdDD + iDD;
			sMergeDate = sMergeDate + sdDD;
		}
	}


	//========================================================
	// 삭제경고확인버튼
	//========================================================
	public synchronized void deleteConfirm() {
		// Ok calls deleteProc, which starts the mode-3 worker; Cancel does nothing beyond the
		// dialog's own dismissal.
		new AlertDialog.Builder(actMain, R.style.CustomAlertDialog).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Notice")
				.setMessage("Delete? ")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteProc();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 취소버튼 - 아무것도 하지 않는다.
					}
				})
				.show();
	}

	//===========================================================
	// dp - px로 변환
	//===========================================================
	public static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel: 61dp at density 2.75 is 167.75, which becomes 168.
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(dp * density);
	}


	//==================================
	//  아이템을 공유용 텍스트로 만들어 넘긴다
	//==================================
	public synchronized void itemShare(RecentItem cItem){
		// Builds a plain-text body from the item's title and memo, a separator, the app's
		// short-cut name and a Play Store link, then offers it through an ACTION_SEND chooser.
		// Exceptions are only logged.
		try {
			String sData = "";
			sData = sData + "" + "Share Information "  + "\n";
			sData = sData + "" + "\n";
			sData = sData + "" + cItem.getSearchTitle() + "\n";
			sData = sData + "" + "\n";
			sData = sData + "" + cItem.getAddinfo8() + "\n";
			sData = sData + "" + "\n";
			sData = sData + "" + "\n";
			sData = sData + "" + "\n";
			sData = sData + "" + "----------" ;

			sData = sData + "" + "\n";
			sData = sData + "" + "\n";
			sData = sData + "" + "\n";
			MyAppInfo ci = new MyAppInfo();
			String sAppName = ci.getSShortCutName();
			sData = sData + "" + "[" + sAppName + "] Application Download " + "\n";
			sData = sData + "" + "\n";
			String sStoreUrl = "play.google.com/store/apps/details?id=";
			String sAppKey = ci.getSShortCutKey();
			// The store link is the fixed details path followed by the short-cut key from
			// MyAppInfo.
			sData = sData + "" + "Share Url : https://" + sStoreUrl + sAppKey + "\n";
			sData = sData + "" + "\n";

			String msgContent = sData;

			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "[" + sAppName + "] Share Information ");

			i.putExtra(android.content.Intent.EXTRA_TEXT, msgContent);

			// MAIL_SEND is only the request code; ActDdayDetail.onActivityResult takes no action
			// on it.
			actMain.startActivityForResult(Intent.createChooser(i, "Share Memo"), MAIL_SEND);


		} catch (Exception e) {
			Log.d("share", "예외가 발생했다."+e.toString());
			Log.d("share", e.getMessage());

		}
	}



	//==================================
	//  스크롤 맨 아래로 움직이게 하자~
	//==================================
	public void scrollToEnd() {
		// post runs the scroll after the pending layout pass, so fullScroll sees the final content
		// height.
		svSubDdayDetail.post(new Runnable() {

			@Override
			public void run() {


				svSubDdayDetail.fullScroll(ScrollView.FOCUS_DOWN);

			}
		});
	}

	//==================================
	//  수정모드~~
	//==================================
	public synchronized void editMode() {
		// Shows the memo editor over the read-only text and hides the modify button; errors are
		// swallowed.
		try {
			etDdayDetailMemo.setVisibility(View.VISIBLE);
			tvDdayDetailMemo.setVisibility(View.INVISIBLE);

			ibDdayDetailModify.setVisibility(View.INVISIBLE);

		} catch (Exception ex) {

		}
	}


	/**
	 * Every click first closes the keyboard and then branches on view id: the top title saves with
	 * a prompt, the save button saves without one, modify enters edit mode, and either delete
	 * button asks for confirmation.
	 */
	public synchronized void clickProc(View v) {
		try {
			hiddenKeyboard();

			if (v.getId() == ivSubDdayDetailTopTitle.getId()) {
				Log.i(TAG, ">onClick : << 클릭 ");
				saveProc();
			}
			else if (v.getId() == ibDdayDetailModify.getId()) {

				Log.i(TAG, ">onClick : 수정 ");

				editMode();
			}
			else if (v.getId() == btnDdayDetailSave.getId()) {

				Log.i(TAG, ">onClick : 저장 ");

				noAlertSaveProc();
			}
			else if (v.getId() == ibDdayDetailDelete.getId() || v.getId() == btnDdayDetailDelete.getId()) {

				Log.i(TAG, ">onClick : 삭제 처리 ");

				deleteConfirm();
			}
		} catch (Exception e) {
			Log.i(TAG, ">clickProc error : " + e.toString());

		}
	}
	@Override
	public void onClick(View v) {
		try {
			Log.i(TAG, ">onClick start");
			clickProc(v);
		} catch (Exception ex) {
			Log.i(TAG, ">onClick error : " + ex.toString());
		}
	}


	//==========================================================
	// 02. 쓰레드 및 UI 처리~
	//==========================================================
	// 스레드 생성 실행
	Runnable mThreadStartOne = new Runnable() {
		// Runs the data work for the current mode. An exception inside a mode's inner try is only
		// logged and the UI step still runs; an exception outside it skips the UI step.
		public void run() {
			try {
				Log.i(TAG, ">mThreadStartOne Thread START ");

				if(iLcProcNumber == 0) {
					// 화면접속시 최초 데이터를 가져온다.
					RecentManager cRecentManager = new RecentManager(actMain);
					// getRecentItem may leave hiData null, and startSetting then finishes the
					// activity.
					hiData = cRecentManager.getRecentItem(sLcMemoEnterTime);
				}
				else if(iLcProcNumber == 3) {
					// 삭제모드
					RecentManager cRecentManager = new RecentManager(actMain);
					try {
						getEnterTime();
						cRecentManager.deleteHistoryItem(hiData);
					} catch (Exception ex) {
						Log.i(TAG, ">deleteProc (deleteProc) : 에러 : " + ex.toString());
					}
				}
				else if(iLcProcNumber == 4) {
					// 저장모드
					RecentManager cRecentManager = new RecentManager(actMain);
					// Title, memo and timestamps come from the staged fields, while addinfo3,
					// addinfo4 and addinfo5 are carried over unchanged from the loaded item.
					try {
						//--------------------------------------------------------------------------
						// 수정날짜 업데이트 처리한다~~~
						//--------------------------------------------------------------------------
						cRecentManager.updateRecentItem(
								sDbEnterTime,
								sDbYMDHMS,
								hiData.getAddinfo3(),
								hiData.getAddinfo4(),
								sDbTitle,
								hiData.getAddinfo5(),
								sDbMemo
						);
					} catch (Exception ex) {
						Log.i(TAG, ">onTouch : 업데이트 에러 : " + ex.toString());
					}
				}
				mUIThreadFncCallOne();
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.i(TAG, ">mThreadStartOne Thread 예외 발생 ");
			}
		}
	};
	// UI 변경 함수  _1
	public synchronized void mUIThreadFncCallOne() {
		// After destroyProc actMain is null, so a result that arrives late is dropped instead of
		// touching released views.
		if(actMain != null) {
			actMain.runOnUiThread(new Runnable() {
				public void run() {
					mUIThreadExecuteResultOne(); // 쓰레드 UI 결과 처리한다~~
				}
			});
		}
	}
	// 쓰레드UI 수행 결과 처리한다~~
	public synchronized void mUIThreadExecuteResultOne() {
		try {
			Log.i(TAG, ">mUIThreadExecuteResultOne Thread 처리 UI 결과 ");


			// Branches on the mode the worker just handled. Delete and save write "Y" under the
			// three transaction keys before finishing; any exception here is ignored.
			if(iLcProcNumber == 0) {
				startSetting();
			}
			else if(iLcProcNumber == 3) {
				// 삭제모드
				actMain.setSharePreferenceStringValue("memo_transaction_yn","Y");
				actMain.setSharePreferenceStringValue("folder_search_memo_transaction_yn","Y");
				actMain.setSharePreferenceStringValue("all_search_memo_transaction_yn","Y");
				actMain.finish();
			}
			else if(iLcProcNumber == 4) {
				// 저장모드
				actMain.setSharePreferenceStringValue("memo_transaction_yn","Y");
				actMain.setSharePreferenceStringValue("folder_search_memo_transaction_yn","Y");
				actMain.setSharePreferenceStringValue("all_search_memo_transaction_yn","Y");
				Toast.makeText(actMain, "Saved ~ ", Toast.LENGTH_LONG).show();
				actMain.finish();
			}

		} catch (Exception ex) {

		}
	}
}
