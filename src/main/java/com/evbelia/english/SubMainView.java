/*
 * Runs the main screen as a frame layout. initObjectId binds the child views and managers, and
 * initApply picks the saved keyword. A private AsyncTask then runs a background search, and its
 * result fills a scroll list with one row per video, favourites first. The task mode in iTdProc is
 * 0 for search-and-render; on the first search and every tenth after it, completion switches the
 * mode to 1 and restarts the task to fetch version rows, which may raise a store dialog. Keywords,
 * engine choice and favourite flags live in the activity's shared preferences, and a popup lists
 * recent keywords. destroyProc must come last, since it nulls the activity, app and view
 * references the other methods use.
 */
package com.evbelia.english;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dto.AviInfoUnit;
import com.global.MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.image.download.ImageLoader;
import com.util.StringUtil;
import com.evbelia.english.history.HistoryActivity;
import com.evbelia.english.history.HistoryManager;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.search_keyword.SearchItem;
import com.evbelia.english.search_keyword.SearchManager;
import com.evbelia.english.web_favorites.FavoritesActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener: initObjectId registers it on the header views, and clickProc
 * tells them apart by view id.
 */
public class SubMainView extends FrameLayout implements View.OnClickListener {
	String TAG = SubMainView.class.getSimpleName();

	/**
	 * Holds at most one progress dialog: showProgressDialog dismisses any previous one before
	 * making another, and hiddenProgressDialog dismisses and clears it.
	 */
	ProgressDialog dlgProgress = null;

	public MyApp aplMy = null;
	MainActivity actMain = null;
	/**
	 * Latest task started by startThreadWorkProc; every new start and every header click first
	 * cancels this one if it has not finished.
	 */
	AsyncTask tdWorkProc = null; // 네트워크 Connect Async
	/**
	 * Read by callWorkProc on the background thread and by rtUIWorkProc on the UI thread;
	 * initApply sets it to 0 and rtUIWorkProc switches it to 1 for the update check.
	 */
	int iTdProc = 0; //0: 목록검색, 1:앱업데이트정보 (기본은 0)
	/**
	 * Starts as the activity's own list, cleared by initApply; callWorkProc then replaces the
	 * reference with the search result, which outputMenuList reads.
	 */
	ArrayList arMenuInfoPt = null;// 메뉴담기
	/**
	 * Display order built by outputMenuList; the number stored in each row's tag is an index into
	 * this list.
	 */
	ArrayList arResult = null;// 메뉴담기
	EditText etSubHomeCategory = null;
	LinearLayout llSubMainAddMenuBody = null;//메뉴 추가
	ScrollView svSubMain = null;//스크롤뷰

	ImageView btnSubHomeSelectSpecies = null;
	ImageView ibSubMainHistory = null;
	ImageView ibSubMainTopMenu = null;
	ImageView ibSubMainShare = null;
	ImageView ivMainBackground = null;
	ImageView ibMainWebSearch = null;
	ImageView ibMainTranslate = null;
	ImageView ibSubMainFavoritesWeb = null;

	ImageView ibInputCtDelete = null;
	ImageView ibInputCtList = null;

	/**
	 * Request code given to startActivityForResult by both itemShare and shareApp.
	 */
	private static final int MAIL_SEND = 2;

	AdView adView;

	YoutubeSearch ytClient = null;

	/**
	 * Rows of maps from the update check; rtUIWorkProc reads the cur_package_name key of each row.
	 */
	public ArrayList arAppVersion;

	/* 히스토리 */
	private HistoryManager historyManager;
	public ImageLoader imageLoader; //이미지 로더
	/* 키워드 */
	private SearchManager searchManager;
	/* 리스트 */
	private RecentManager recentManager;
	/**
	 * The one keyword popup: showKeywordPopup builds it only while this is null, so every close
	 * path nulls it and the next opening rebuilds the list from the store.
	 */
	DialogKeyword dlgKeywordInfo = null;

	/**
	 * Constructor used when the view is inflated from XML; it sets nothing up, so initObjectId
	 * must run before any other method here.
	 */
	public SubMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubMainView(Context context) {
		super(context);
	}

	/**
	 * ProgressDialog 불러오기
	 * @param progStr
	 */
	synchronized public void showProgressDialog(String progStr) {
		// The dialog is built on actMain, so this needs initObjectId to have run; any failure is
		// logged rather than thrown.
		try {
			if(dlgProgress != null) {
				dlgProgress.dismiss();
				dlgProgress = null;
			}
			dlgProgress = new ProgressDialog(actMain);
			try {
				// A failing show is swallowed on purpose, so the lines after it still try to style
				// the dialog.
				dlgProgress.show();
			} catch(Exception e) {
			}

			dlgProgress.setCanceledOnTouchOutside(true);
			dlgProgress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// setContentView is called after show, replacing the default progress content with the
			// app's own layout over a transparent window background.
			dlgProgress.setContentView(R.layout.progress_dialog);
		} catch(Exception e){
			Log.d(TAG,e.toString());
		}
	}

	/**
	 * ProgressDialog 닫기
	 */
	synchronized public void hiddenProgressDialog() {
		try {
			// Safe to call when no dialog is open: the null check makes it a no-op, and dismiss
			// errors are ignored.
			if(dlgProgress != null) {
				dlgProgress.dismiss();
				dlgProgress = null;
			}
		} catch(Exception e){
		}
	}

	/**
	 * 클릭 이벤트
	 */
	public void onClick(View v) {
		try {
			Log.i(TAG, ">onClick start");
			// All click handling goes through clickProc; any exception there is logged here and
			// never reaches the framework.
			clickProc(v);
		}catch (Exception e) {
			Log.i(TAG, ">onClick error : "+e.toString());
		}//try
	}

	//초기화
	synchronized public void initObjectId(MyApp anApl, MainActivity anAct) {
		try {
			Log.i(TAG, ">initObjectId start");

			// These two references are used by nearly every other method, which is why this call
			// must come first.
			aplMy = anApl;
			actMain = anAct;

			// Shared by every list row built in outputMenuList to load thumbnails.
			imageLoader = new ImageLoader(getContext()); //이미지 로더

			// The three stores are created on the activity context; the history and recent stores
			// are written on row taps, and the search store holds the recent keywords.
			historyManager = new HistoryManager(actMain);
			searchManager = new SearchManager(actMain);
			recentManager = new RecentManager(actMain);

			// Starts empty, so a mode 1 pass without network leaves an empty list and rtUIWorkProc
			// shows no dialog.
			arAppVersion = new ArrayList();

			//-- 광고 --//
			try {
				// If finding the view or loading the ad throws, the view is destroyed and the
				// field nulled, so destroyProc skips it later.
				adView = (AdView)this.findViewById(R.id.adViewMain);
				AdRequest adRequest = new AdRequest.Builder().build(); // 광고 요청
				adView.loadAd(adRequest); // 광고 로드
			} catch (Exception e) {
				if(adView != null ){
					adView.destroy();
					adView = null;
				}
			}//광고

			svSubMain  = (ScrollView)this.findViewById(R.id.svSubMain);//스크롤
			llSubMainAddMenuBody  = (LinearLayout)this.findViewById(R.id.llSubMainAddMenuBody);//아이템추가

			btnSubHomeSelectSpecies = (ImageView)this.findViewById(R.id.btnSubHomeSelectSpecies);//비디오
			// Each header image keeps its aspect ratio through setAdjustViewBounds.
			btnSubHomeSelectSpecies.setAdjustViewBounds(true);
			ibSubMainHistory  = (ImageView)this.findViewById(R.id.ibSubMainHistory); //히스토리로
			ivMainBackground = (ImageView)this.findViewById(R.id.ivMainBackground);//메인 Main
			ibSubMainTopMenu = (ImageView)this.findViewById(R.id.ibSubMainTopMenu);//왼쪽 카테고리
			ibSubMainShare = (ImageView)this.findViewById(R.id.ibSubMainShare);//공유
			ibMainWebSearch = (ImageView)this.findViewById(R.id.ibMainWebSearch);//웹검색
			ibMainTranslate = (ImageView)this.findViewById(R.id.ibMainTranslate);//번역
			ibInputCtDelete = (ImageView)this.findViewById(R.id.ibInputCtDelete);//입력내용삭제
			ibInputCtList = (ImageView)this.findViewById(R.id.ibInputCtList);//입력내용목록
			ibSubMainFavoritesWeb = (ImageView)this.findViewById(R.id.ibSubMainFavoritesWeb);//웹즐겨찾기

			// Share, history, web search, translate and web favourites start hidden, and only
			// history is made visible again below.
			ibSubMainShare.setVisibility(View.INVISIBLE);
			ibSubMainHistory.setVisibility(View.INVISIBLE);
			ibMainWebSearch.setVisibility(View.INVISIBLE);
			ibMainTranslate.setVisibility(View.INVISIBLE);
			ibSubMainFavoritesWeb.setVisibility(View.INVISIBLE);

			ibSubMainHistory.setAdjustViewBounds(true);
			ibSubMainTopMenu.setAdjustViewBounds(true);
			ibSubMainShare.setAdjustViewBounds(true);
			ibMainWebSearch.setAdjustViewBounds(true);
			ibMainTranslate.setAdjustViewBounds(true);
			ibInputCtDelete.setAdjustViewBounds(true);
			ibInputCtList.setAdjustViewBounds(true);
			ibSubMainFavoritesWeb.setAdjustViewBounds(true);

			ibSubMainHistory.setVisibility(View.VISIBLE);

			etSubHomeCategory = (EditText)this.findViewById(R.id.etSubHomeCategory);//카테고리명
			// Screen width comes from the app object: above 480 the field uses 17sp, so 720 gives
			// 17 and exactly 480 gives 15.
			if(aplMy.getIScreenWidth() > 480) {
				etSubHomeCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
			} else {
				etSubHomeCategory.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			}
			// The flag is ORed onto the current paint flags, so the flags already set stay on.
			etSubHomeCategory.setPaintFlags(etSubHomeCategory.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
			//입력한 문자열 전달
			etSubHomeCategory.setOnKeyListener(
					new View.OnKeyListener() {
						// Only the key-down of Enter is handled; returning true consumes it, while
						// the Enter key-up and every other key return false and reach the field as
						// usual.
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							EditText et = (EditText) v;
							//If the event is a key-down event on the "enter" button
							if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
									(keyCode == KeyEvent.KEYCODE_ENTER)) {

								//소프트웨어 키판을 내린다.
								InputMethodManager imm  = (InputMethodManager)actMain.getSystemService(Context.INPUT_METHOD_SERVICE);
								// Hides the soft keyboard before the screen reloads.
								imm.hideSoftInputFromWindow(etSubHomeCategory.getWindowToken(), 0);

								String keyword = etSubHomeCategory.getText().toString();
								// The keyword is saved before showMainView so the reload, whose
								// initApply reads this preference, searches for what was typed.
								actMain.setSharePreferenceStringValue("keyword", keyword);
								// The typed text also goes into the recent keyword store shown by
								// the popup.
								setRecentKeyword(keyword);

								actMain.showMainView(); //다시로딩
								return true;
							}
							return false;
						}
					});

			//이벤트 연결
			btnSubHomeSelectSpecies.setOnClickListener(this);
			// Share, web search, translate and web favourites get listeners even while they are
			// invisible; clickProc handles each of them.
			ibSubMainHistory.setOnClickListener(this);
			ibSubMainTopMenu.setOnClickListener(this);
			ibSubMainShare.setOnClickListener(this);
			ibMainWebSearch.setOnClickListener(this);
			ibMainTranslate.setOnClickListener(this);
			ibSubMainFavoritesWeb.setOnClickListener(this);
			ibInputCtDelete.setOnClickListener(this);
			ibInputCtList.setOnClickListener(this);
			ivMainBackground.setOnClickListener(this);

		} catch(Exception e) {
			Log.i(TAG, ">initObjectId error : "+ e.toString());
		}//try
	}

	//Object 적용
	synchronized public void initApply() {

		// Shares and clears the activity's list, so a search that throws in callWorkProc leaves it
		// empty and outputMenuList then hands the keyword to the video search page.
		arMenuInfoPt = actMain.arMenuInfo;//액티비티와 연동
		arMenuInfoPt.clear();

		// A fresh list each time, so rows from a previous load are not reused.
		arResult = new ArrayList(); //최종 List
		arResult.clear();

		// -- 리스트 불러오기 --//
		String mKeyword = "";
		String search_keyword1 = getResources().getString(R.string.search_keyword1);
		String keyword = actMain.getSharePreferenceStringValue("keyword");
		// An empty saved keyword falls back to the first resource keyword and is stored back, so
		// callWorkProc on the background thread reads the same value.
		if(keyword.equals("")) {
			mKeyword = search_keyword1;
			actMain.setSharePreferenceStringValue("keyword", mKeyword);
		}
		// Both branches end with mKeyword set to the non-empty saved keyword or the default.
		if(!keyword.equals("")) {
			mKeyword = keyword;
		} else {
			mKeyword = search_keyword1;
		}
		//키워드 설정
		String cutKeyword = StringUtil.Chg(mKeyword, " cooking", "");
		// The field shows the keyword after StringUtil.Chg with " cooking", while the preference
		// keeps the full value, which is what callWorkProc searches for.
		etSubHomeCategory.setText("" + cutKeyword);
		// The shown text becomes the newest recent keyword.
		setRecentKeyword(cutKeyword);

		// -- 리스트 불러오기 --//

		iTdProc = 0; //최초 시작은 목록 검색

		//정보 불러오기
		startThreadWorkProc();

	}

	/**
	 * Tears down the view: destroys the ad, removes child views, detaches drawable callbacks and
	 * nulls the fields. No other method here should be called afterwards.
	 */
	synchronized public void  destroyProc() {

		try {
			Log.i(TAG, ">destroyProc start");

			//뷰 제거
			if(adView != null ) {
				adView.destroy();
				adView = null;
			}//광고

			// Removes the list rows first, then every child of this frame layout.
			llSubMainAddMenuBody.removeAllViews();//메이너뷰 추가한거 전체제거
			this.removeAllViews(); //등록된 View 제거 (Main view)

			aplMy = null;
			actMain = null;

			arResult = null;

			arAppVersion = null;

			//이미지 리소스 사용 중지
			btnSubHomeSelectSpecies.getDrawable().setCallback(null);
			// Clearing each drawable's callback stops the drawables from holding the image views.
			ibSubMainHistory.getDrawable().setCallback(null);
			ivMainBackground.getDrawable().setCallback(null);
			ibSubMainTopMenu.getDrawable().setCallback(null);
			ibSubMainShare.getDrawable().setCallback(null);
			ibMainWebSearch.getDrawable().setCallback(null);
			ibMainTranslate.getDrawable().setCallback(null);
			ibInputCtDelete.getDrawable().setCallback(null);
			ibInputCtList.getDrawable().setCallback(null);
			ibSubMainFavoritesWeb.getDrawable().setCallback(null);

			ibSubMainHistory = null;
			ivMainBackground = null;
			ibSubMainTopMenu = null;
			ibSubMainShare = null;
			ibMainWebSearch = null;
			ibMainTranslate = null;
			ibSubMainFavoritesWeb = null;
			btnSubHomeSelectSpecies = null;

			etSubHomeCategory = null;
			llSubMainAddMenuBody = null;
			arMenuInfoPt = null;
			svSubMain = null;

			tdWorkProc = null;

			ibInputCtDelete = null;
			ibInputCtList = null;

			//히스토리
			historyManager = null;
			searchManager = null;
			recentManager = null;

			//키워드 팝업
			dlgKeywordInfo = null;
			ytClient = null;
			imageLoader = null;

		} catch(Exception e) {
			Log.i(TAG, ">destroyProc error : "+ e.toString());
		}
	}

	//다이얼로그 닫기
	synchronized public void closeDlgKeyword() {
		// 닫기,취소,객체 설정
		if(dlgKeywordInfo != null) dlgKeywordInfo.dismiss();
		// The dialog is dismissed and then cancelled, and the reference is dropped, so
		// showKeywordPopup builds a new one next time.
		if(dlgKeywordInfo != null) dlgKeywordInfo.cancel();
		if(dlgKeywordInfo != null) dlgKeywordInfo = null;
	}

	/**
	 * 아이템 공유하기
	 * @param hmUnit
	 */
	public synchronized void itemShare(AviInfoUnit hmUnit) {
		// Builds a plain-text share for one video: a subject with the app's short name, then a
		// body with the video link and the app's store link, sent through a chooser.
		try {
			String sShareTxt = "";

			String detailView = getResources().getString(R.string.title_share);
			sShareTxt = "["+aplMy.getSShortCutName()+"] "+hmUnit.getTitle();

			String sShareUrl = "";
			sShareUrl = "https://www.youtube.com/watch?v="+hmUnit.getVideoId();

			String sShareContent = "";
			sShareContent = "["+aplMy.getSShortCutName()+"] "+hmUnit.getTitle()+"\n";
			sShareContent += "\n";
			sShareContent += detailView+" Url : "+sShareUrl+"\n";
			sShareContent += "\n";
			sShareContent += "\n";
			sShareContent += "\n";
			sShareContent += "----------";
			sShareContent += "\n";
			sShareContent += "\n";
			sShareContent += "\n";
			sShareContent += "["+aplMy.getSShortCutName()+"] Application Download \n";
			sShareContent += "\n";
			// The store link ends with the app's short-cut key read from the app object.
			sShareContent += detailView+" Url : https://play.google.com/store/apps/details?id="+aplMy.getSShortCutKey()+"\n";
			sShareContent += "\n";


			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("text/plain");
			Email.putExtra(Intent.EXTRA_SUBJECT, "["+aplMy.getSShortCutName()+"] Movie "+detailView);
			Email.putExtra(Intent.EXTRA_TEXT, sShareContent);
			// The chooser runs from the activity with MAIL_SEND as the request code.
			actMain.startActivityForResult(Intent.createChooser(Email, detailView + " Movie"),MAIL_SEND);


		} catch (Exception e) {
			// Failures are logged under the "share" tag and not rethrown.
			Log.d("share", "예외가 발생했다." + e.toString());
			Log.d("share", e.getMessage());
		}
	}

	/*
	 * 웹 검색
	 */
	public synchronized void goWebSearch() {
		// Marks that a web search was started and copies the current keyword into web_keyword
		// before the web page opens.
		actMain.setSharePreferenceStringValue("web_search_yn", "Y");
		String language = actMain.getSharePreferenceStringValue("language");

		String sUnitKeyword = actMain.getSharePreferenceStringValue("keyword"); //키워드
		actMain.setSharePreferenceStringValue("web_keyword", sUnitKeyword);

		// Only the "ko" language value gets a two-engine choice; any other value, including an
		// empty one, goes straight to the Google search.
		if(language.equals("ko")) {
			//구글 , 네이버 검색
			final CharSequence[] array = { "구글 검색", "네이버 검색"};
			final AlertDialog.Builder builder = new AlertDialog.Builder(actMain,R.style.CustomAlertDialog);
			builder.setCancelable(true);
			builder.setIcon(R.drawable.icon_popup_web);//아이콘
			builder.setTitle("["+sUnitKeyword+"] 검색");
			builder.setItems(array, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(which == 0) { //구글
						aplMy.setSContactDomain("https://www.google.com");
						actMain.setSharePreferenceStringValue("webContentUrl", "/search?q="+sUnitKeyword);
						actMain.setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");
						Intent i = new Intent(actMain, ActWebpage.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						actMain.startActivity(i);
					} else if(which == 1) {//네이버
						// Choice 1 uses the mobile search domain, with the keyword placed between
						// the path and the extra query parameters.
						aplMy.setSContactDomain("https://m.search.naver.com");
						actMain.setSharePreferenceStringValue("webContentUrl", "/search.naver?query="+sUnitKeyword+"&where=m&sm=mtp_hty");
						actMain.setSharePreferenceStringValue("web_search_engine", "https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=");
						Intent i = new Intent(actMain, ActWebpage.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						actMain.startActivity(i);
					}
					// The chooser is closed after either choice.
					dialog.cancel();
				}
			});
			final AlertDialog alert = builder.create();
			alert.show();
		} else {
			//바로 구글 검색으로 이동
			aplMy.setSContactDomain("https://www.google.com");
			actMain.setSharePreferenceStringValue("webContentUrl", "/search?q="+sUnitKeyword);
			actMain.setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");
			Intent i = new Intent(actMain, ActWebpage.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			actMain.startActivity(i);
		}
	}

	/*
	 * 번역
	 */
	public synchronized void goTranslate() {
		// CLEAR_TOP brings an existing translate page to the front instead of stacking another.
		Intent i = new Intent(actMain, ActTranslate.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		actMain.startActivity(i);
	}

	/**
	 * Returns the current epoch milliseconds as text, cut to at most 13 characters; a 14-digit
	 * value such as 12345678901234 would become 1234567890123.
	 */
	public synchronized String getEnterTime() {
		Log.i(TAG, ">getEnterTime : 디비입력 시간을 가지고  간다 ");
		String sTimeStamp = "0";
		String sTemp = "" + System.currentTimeMillis();
		if(sTemp.length() > 13) {
			sTemp = sTemp.substring(0, 13);
		}
		sTimeStamp = sTemp;
		return sTimeStamp;
	}
	/**
	 * 영상 목록 보여주기 (즐겨찾기한 영상 먼저)
	 */
	synchronized public void outputMenuList() {

		// Renders the search result as rows under llSubMainAddMenuBody, favourites first, each
		// with open, favourite-star and share actions.
		Log.i(TAG, ">outputMenuList : 메뉴를 추가해준다.");

		// With no result list, the saved keyword is handed to the video search page and this
		// activity finishes, so no rows are built.
		if(arMenuInfoPt == null) {
			String keyword = actMain.getSharePreferenceStringValue("keyword");
			actMain.setSharePreferenceStringValue("youtube_keyword", keyword);
			goYoutubeSearch();
			actMain.finish();
			return;
		}
		// An empty result, including after a failed search, takes the same hand-off path.
		if(arMenuInfoPt.size() == 0) {
			String keyword = actMain.getSharePreferenceStringValue("keyword");
			actMain.setSharePreferenceStringValue("youtube_keyword", keyword);
			goYoutubeSearch();
			actMain.finish();
			return;
		}


		// Two passes keep the original order within each group: for [A, B, C] where only B is a
		// favourite, arResult becomes [B, A, C].
		arResult.clear();
		for (int m = 0; m < arMenuInfoPt.size(); m++) {
			AviInfoUnit hmUnit = (AviInfoUnit) arMenuInfoPt.get(m);
			if (actMain.getFavoriteKeyAdd(hmUnit.getVideoId())) {
				arResult.add(hmUnit);
			}
		}
		for (int n = 0; n < arMenuInfoPt.size(); n++) {
			AviInfoUnit hmUnit = (AviInfoUnit) arMenuInfoPt.get(n);
			if (!actMain.getFavoriteKeyAdd(hmUnit.getVideoId())) {
				arResult.add(hmUnit);
			}
		}

		if(arMenuInfoPt != null) {
			// Rows are built from arResult, so a row's position matches its index in that list.
			for (int m = 0; m < arResult.size(); m++) {
				final AviInfoUnit hmUnit = (AviInfoUnit) arResult
						.get(m);

				Log.i(TAG, ">outputMenuList : 메뉴를 하나씩 추가해준다 ");
				// Inflated without a parent; the row joins the body container at the end of this
				// loop.
				View view = actMain.getLayoutInflater().inflate( R.layout.unit_main_menu, null);

				//주요 컴포넌트 설정
				LinearLayout llListOneUnit = (LinearLayout) view.findViewById(R.id.llListOneUnit);//유닛
				// The row index is kept as text in the tag, and the touch handler parses it back
				// to find the item in arResult.
				llListOneUnit.setTag("" + m);
				llListOneUnit.setOnTouchListener(new View.OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
						try {
							Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								// Pressing highlights the row, and cancel or release restores
								// white.
								v.setBackgroundColor(Color.parseColor("#FF99FFFF"));
							}
							if (event.getAction() == MotionEvent.ACTION_CANCEL) { //취소일때는 원복
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//원복
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

								// Tag "2" picks arResult.get(2), the third item in display order.
								String sIndex = (String) v.getTag();
								/** 아이템 뽑기 */
								AviInfoUnit OneItem = (AviInfoUnit) arResult.get(Integer.parseInt(sIndex));

								if (OneItem != null) {

									// Two time values are kept: a yyyyMMddHHmmss string for the
									// recent store and the millisecond stamp from getEnterTime for
									// both stores.
									@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
									java.util.Date date = new java.util.Date();
									String strHM = sdf.format(date);

									String sTimeStamp = getEnterTime();
									try {
										// Failing to record history or the recent entry is logged
										// only; the video still opens in the next step.
										historyManager.addHistoryItem(OneItem.getThumbnail(), OneItem.getVideoId(), OneItem.getTitle(), sTimeStamp);
										recentManager.addHistoryItem("YOUTUBE", sTimeStamp, OneItem.getThumbnail(), OneItem.getVideoId(), OneItem.getTitle(), "https://www.youtube.com/watch?v="+OneItem.getVideoId(),strHM,"");
									} catch (Exception e) {
										Log.i(TAG, ">onTouch (outputYoutubeResult) : 즐겨찾기에 추가 에러 : "+ e.toString());
									}

									//액션
									actMain.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse("https://www.youtube.com/watch?v="+OneItem.getVideoId())));
								}//item null
							}//if
						} catch(Exception e) {
							Log.i(TAG, ">onTouch error : "+ e.toString());
						}
						return true; //아래로 이벤트 전달 하지 않는다. (일은 진행된다. Listener 의 일은 이걸로 끝난다.)
					}
				});

				ImageView ivUnitHomeMain = (ImageView) view.findViewById(R.id.ivUnitHomeMain);//아이콘
				// Thumbnails are stretched to fill the image view, loaded through the shared
				// imageLoader.
				ivUnitHomeMain.setScaleType(ImageView.ScaleType.FIT_XY);
				// Imageloader to load image
				imageLoader.DisplayImage(hmUnit.getThumbnail(), ivUnitHomeMain);
				ivUnitHomeMain.setAdjustViewBounds(true);

				ivUnitHomeMain.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

				/* Star 이미지 */
				ImageView ivTemp = (ImageView) view.findViewById(R.id.ivUnitHomeStar);
				ivTemp.setAdjustViewBounds(true);
				ivTemp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// The star's first image reflects the favourite flag the activity holds for this
				// video id.
				boolean isFavorite =actMain.getFavoriteKeyAdd(hmUnit.getVideoId()); //즐겨찾기에 이미 추가 되어있는가?

				if (isFavorite) {
					ivTemp.setImageResource(R.drawable.icon_star_on);
				} else {
					ivTemp.setImageResource(R.drawable.icon_star_off);
				}

				// The listener reads the video id back from the tag, so it acts on this row's
				// video.
				ivTemp.setTag(hmUnit.getVideoId()); //TAG 에 비디오 ID 기록
				ivTemp.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						try {
							Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//원복
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

								String sVideoId = (String) v.getTag();
								// The flag is read again at release time, so the star toggles from
								// the current state rather than from the one drawn at build time.
								boolean isKeyAdd =actMain.getFavoriteKeyAdd(sVideoId); //즐겨찾기에 추가 되어있는가?
								if(isKeyAdd == true){
									ivTemp.setImageResource(R.drawable.icon_star_off);
									// Passing "-" clears the favourite, and "+" in the other
									// branch sets it.
									actMain.setFavoriteKeyAdd(sVideoId, "-");
								} else { //추가
									@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
									java.util.Date date = new java.util.Date();
									String strHM = sdf.format(date);

									String sTimeStamp = getEnterTime();
									//히스토리 추가
									try {
										// Starring a video also records it in history and in the
										// recent store, the same way opening it does.
										historyManager.addHistoryItem(hmUnit.getThumbnail(), hmUnit.getVideoId(), hmUnit.getTitle(), sTimeStamp);
										recentManager.addHistoryItem("YOUTUBE", sTimeStamp, hmUnit.getThumbnail(), hmUnit.getVideoId(), hmUnit.getTitle(), "https://www.youtube.com/watch?v="+hmUnit.getVideoId(),strHM,"");
									} catch (Exception e) {
										Log.i(TAG, ">onTouch (outputYoutubeResult) : 즐겨찾기에 추가 에러 : "+ e.toString());
									}
									ivTemp.setImageResource(R.drawable.icon_star_on);
									actMain.setFavoriteKeyAdd(sVideoId, "+");
								}
							}
						} catch(Exception e) {
							Log.i(TAG, ">onTouch error : "+ e.toString());
						}
						return true;
					}
				});


				/* 공유 이미지 */
				ImageView ivUnitItemShare = (ImageView) view.findViewById(R.id.ivUnitItemShare);
				ivUnitItemShare.setAdjustViewBounds(true);
				ivUnitItemShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				ivUnitItemShare.setTag(hmUnit.getVideoId()); //TAG 에 비디오 ID 기록
				// Sharing records the video in history only, not in the recent store, and then
				// calls itemShare.
				ivUnitItemShare.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						try {
							Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//원복
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

								//히스토리 추가
								String sTimeStamp = getEnterTime();
								try {
									historyManager.addHistoryItem(hmUnit.getThumbnail(), hmUnit.getVideoId(), hmUnit.getTitle(), sTimeStamp);
								} catch (Exception e) {
									Log.i(TAG, ">onTouch (outputYoutubeResult) : 즐겨찾기에 추가 에러 : "+ e.toString());
								}
								//공유하기
								itemShare(hmUnit);
							}
						} catch(Exception e) {
							Log.i(TAG, ">onTouch error : "+ e.toString());
						}
						return true;
					}
				});

				/* 이름 */
				TextView tvTestTitle = (TextView) view.findViewById(R.id.tvUnMenuname); //500 이상일때 15dp 기본 13dp
				// Titles use 15dp when the app's screen width is 500 or more, and 13dp below that;
				// 480 gets 13 and 500 gets 15.
				tvTestTitle.setText(hmUnit.getTitle());
				tvTestTitle.setTextColor(Color.parseColor("#777777"));
				if(aplMy.getIScreenWidth() >= 500) {
					tvTestTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
				} else {
					tvTestTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
				}

				tvTestTitle.setMinimumHeight(13);
				// Each title takes exactly four lines, so rows keep one height whatever the title
				// length.
				tvTestTitle.setLines(4);

				// Rows are appended in arResult order, so favourites appear at the top.
				llSubMainAddMenuBody.addView(view);

			}// for
		} //arMenuInfoPt != null
	}// end outputMenuList

	//백그라운드 작업 멈추기 (여러번 요청을 처리할 필요 없다.)
	synchronized public void stopBackgroundProcess() {
		// Called before each new task and on every header click; errors are logged and ignored.
		try {
			Log.i(TAG, ">stopBackgroundProcess : 백그라운드 작업 종료");
			if(tdWorkProc != null) {
				// Only an unfinished task is cancelled, and cancel(true) also interrupts its
				// thread.
				if( tdWorkProc.getStatus() != AsyncTask.Status.FINISHED ){
					tdWorkProc.cancel(true);
				}
			}
		} catch(Exception e) {
			Log.i(TAG, ">stopBackgroundProcess : Exception : "+ e.toString());
		}
	}

	/**
	 * Asynctask 시작
	 * */
	synchronized public void startThreadWorkProc() {
		try {
			Log.i(TAG, ">startThreadWorkProc : 시작");
			// Cancels the previous task before starting the next, so two loads do not overlap from
			// this call.
			stopBackgroundProcess(); //종료
			// The six strings are handed to doInBackground, which calls callWorkProc without
			// passing them on.
			tdWorkProc = new ThreadWorkProc().execute("987", "1589", "687", "399", "1722", "50");
		} catch(Exception e) {
			Log.i(TAG, ">startThreadWorkProc : error : "+ e.toString());
		}
	}

	/**
	 * AsyncTask UI 작업
	 * */
	synchronized public void stUIWorkProc() {
		try {
			Log.i(TAG, ">stUIWorkProc : 시작");

			// Runs from onPreExecute on the UI thread before the background work begins.
			showProgressDialog(" loading... ");

		} catch(Exception e) {
			Log.i(TAG, ">stUIWorkProc : error : "+ e.toString());
		}
	}//stUIWorkProc

	/**
	 * AsyncTask Background 작업
	 * Not synchronized: it holds the network call, and the view's UI methods must not wait on it.
	 * */
	public void callWorkProc() {
		// Runs on the background thread; it shares only fields with the UI side, and rtUIWorkProc
		// reads them after onPostExecute.
		try {
			Log.i(TAG, ">callWorkProc : 시작");

			// Refreshes the app's network flag, which the mode 1 branch checks below.
			aplMy.setCheckNetConnectStatus();

			if(iTdProc == 0) {

				// An empty keyword is searched as "dessert recipe".
				String keyword = actMain.getSharePreferenceStringValue("keyword");
				if(keyword.equals("")) {
					keyword = "dessert recipe";
				}
				// An empty saved API key is replaced with a fixed string before the search is
				// called.
				String apiKey = actMain.getSharePreferenceStringValue("apiKey");
				if(apiKey.equals("")) {
					apiKey = "LauncherActivity refrence";
				}

				ytClient = new YoutubeSearch();
				// The search result replaces the list reference that outputMenuList renders.
				arMenuInfoPt = ytClient.searchStart(keyword, apiKey);

			} else if (iTdProc == 1) { //앱정보 업데이트
				// Without a network connection the update check is skipped, and arAppVersion keeps
				// whatever it held before.
				if (aplMy.getBNetworkConnect()) {
					String url = aplMy.getSServerDomain() + "/mobile_svc/android_evbelia/update_check_v01.php";
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("package_name", aplMy.getSShortCutKey()));//코드

					// Posts the package name to the update URL on the app's server domain, then
					// parses the XML reply into a list of maps.
					String strResult = aplMy.getXMLDataList(url, params);
					arAppVersion = aplMy.xml2HashMap(strResult);
				}
			}
		} catch(Exception e) {
			Log.i(TAG, ">callWorkProc : error : "+ e.toString());
		}
	}//callWorkProc

	/**
	 * AsyncTask Foreground 작업
	 *
	 * */
	synchronized public void rtUIWorkProc() {
		try {
			Log.i(TAG, ">rtUIWorkProc : 시작");
			// The progress dialog is hidden first, whichever mode just finished.
			hiddenProgressDialog();
			if(iTdProc == 0) {
				//화면 목록에 추가
				outputMenuList();

				//업데이트 정보를 가지고 온다.(10회마다)
				String num_cnt1 = StringUtil.Nvl(actMain.getSharePreferenceStringValue("updata_number_cnt"));
				if (num_cnt1.equals("")) {
					num_cnt1 = "0";
				}
				// The counter goes up by one on every search, so the check runs on the first search
				// (an empty value reads as "0") and on every tenth after it. An unparseable value
				// counts as "1", so no check runs that time. Past 100 it wraps to 1.
				int icnt = 0;
				try {
					icnt = Integer.parseInt(num_cnt1);
				} catch (Exception e) {
					icnt = 1;
				}
				// Stored "9" is saved as "10" with no check; stored "10" is saved as "11" and runs
				// the check; stored "100" is saved as "1" and runs the check.
				actMain.setSharePreferenceStringValue("updata_number_cnt", (icnt + 1 > 100 ? 1 : icnt + 1) + "");
				if (icnt % 10 == 0) {
					// The mode is switched to 1 before restarting, so the next background pass
					// runs the update check instead of the search. This task is not FINISHED until
					// onPostExecute returns, so stopBackgroundProcess still calls cancel(true) on
					// it, which only marks it cancelled; its work is already done.
					iTdProc = 1; //버전 확인
					startThreadWorkProc();
				}


			} else if(iTdProc == 1) { //업데이트 창 띄우기


				// One dialog is raised for each row whose package name differs from the app's
				// short-cut key, so several differing rows raise several dialogs.
				if(arAppVersion != null) {
					//비교하면서 업데이트 버전이 있으면 업데이트 시킨다.
					for(int p = 0; p < arAppVersion.size();p++) {
						HashMap hmAppVersion = (HashMap)arAppVersion.get(p);
						//패키지명 비교
						final String sUnitCurPackageName = StringUtil.Chg(StringUtil.Nvl((String)hmAppVersion.get("cur_package_name")), " ", "");

						// The compared name is cur_package_name after StringUtil.Nvl and
						// StringUtil.Chg with a space and an empty string.
						if(!sUnitCurPackageName.equals(aplMy.getSShortCutKey())) { //패키지가 다르면 업그레이드 시킨다.

							//구글플레이로 연결
							String content = getResources().getString(R.string.new_version_download);
							StringBuffer msg = new StringBuffer().append(content);

							new AlertDialog.Builder(actMain, R.style.CustomAlertDialog)
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setTitle(R.string.alert_title)
									.setMessage(msg.toString())
									.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											// The OK button opens the store page for the package
											// named in that row, not for this app.
											Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+sUnitCurPackageName);
											Intent it = new Intent(Intent.ACTION_VIEW, uri);
											actMain.startActivity(it);
										}
									}).show();
						}
					}//for
				}//if

			} //if
		} catch(Exception e) {
			Log.i(TAG, ">rtUIWorkProc : error : "+ e.toString());
		}
	}//rtUIWorkProc

	/**
	 * 스레드가 Kill 되었을때를 처리한다.
	 * AsyncTask Foreground 작업 rtCancelWorkProc
	 * */
	synchronized public void rtCancelWorkProc() {
		// Called from onCancelled; it only logs, and onPostExecute is not run for a cancelled
		// task, so rtUIWorkProc is skipped.
		try {
			Log.i(TAG, ">rtCancelWorkProc : 시작");
		} catch(Exception e) {
			Log.i(TAG, ">rtCancelWorkProc : error : "+ e.toString());
		}
	}//rtCancelWorkProc

	/**
	 * AsyncTask Class
	 * 스레드 시작
	 *
	 * */
	private class ThreadWorkProc extends AsyncTask<String, Integer, Long> {

		/** AsyncTask.onPreExecute (UI)  */
		@Override
		protected void onPreExecute() {
			// Shows the progress dialog on the UI thread before doInBackground starts.
			try {
				stUIWorkProc();
			} catch(Exception e) {
				Log.i(TAG, ">onPreExecute error : "+ e.toString());
			}
			super.onPreExecute();
		}

		/** AsyncTask Background  (백그라운드) */
		@Override
		protected Long doInBackground(String... params) {
			// Background
			try {
				// Exceptions from the background work are logged, and the task still finishes
				// normally.
				callWorkProc();
			} catch(Exception e) {
				Log.i(TAG, ">doInBackground error : "+ e.toString());
			}//try
			// The returned value is not read by onPostExecute.
			return 0L;
		}

		/** AsyncTask.ProgressUpdate (UI) */
		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		/** AsyncTask.onPostExecute (UI)  */
		@Override
		protected void onPostExecute(Long result) {
			try {
				// Renders the list or runs the update step on the UI thread once the background
				// work ends.
				rtUIWorkProc();
			} catch(Exception e) {
				Log.i(TAG, ">onPostExecute error : "+ e.toString());
			}//try
		}

		/** AsyncTask.onCancelled (Background,UI) */
		@Override
		protected void onCancelled() {
			try {
				// For a cancelled task this replaces onPostExecute, so rtUIWorkProc does not run.
				rtCancelWorkProc();
			} catch(Exception e) {
				Log.i(TAG, ">onCancelled error : "+ e.toString());
			}//try
			super.onCancelled();
		}
	} //Asyntask

	/*
	 * 비디오 선택 팝업
	 * */
	synchronized public void aviSelect() {
		// Offers the 22 resource keywords in a list; picking one saves it as the keyword and
		// reloads the main view.
		final CharSequence[] sKeywords = {
				getResources().getString(R.string.search_keyword1),
				getResources().getString(R.string.search_keyword2),
				getResources().getString(R.string.search_keyword3),
				getResources().getString(R.string.search_keyword4),
				getResources().getString(R.string.search_keyword5),
				getResources().getString(R.string.search_keyword6),
				getResources().getString(R.string.search_keyword7),
				getResources().getString(R.string.search_keyword8),
				getResources().getString(R.string.search_keyword9),
				getResources().getString(R.string.search_keyword10),
				getResources().getString(R.string.search_keyword11),
				getResources().getString(R.string.search_keyword12),
				getResources().getString(R.string.search_keyword13),
				getResources().getString(R.string.search_keyword14),
				getResources().getString(R.string.search_keyword15),
				getResources().getString(R.string.search_keyword16),
				getResources().getString(R.string.search_keyword17),
				getResources().getString(R.string.search_keyword18),
				getResources().getString(R.string.search_keyword19),
				getResources().getString(R.string.search_keyword20),
				getResources().getString(R.string.search_keyword21),
				getResources().getString(R.string.search_keyword22)
		};
		final AlertDialog.Builder builder = new AlertDialog.Builder(actMain,R.style.CustomAlertDialog);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.icon_start50);//아이콘
		builder.setTitle(R.string.search_keyword);
		builder.setItems(sKeywords, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The chosen text is stored as is, and showMainView reloads the screen with it.
				actMain.setSharePreferenceStringValue("keyword","" + sKeywords[which] );
				actMain.showMainView(); //다시로딩
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}// aviSelect

	/*
	 * 카테고리 선택 팝업
	 * */

	synchronized public void leftSelectCategory() {

		//대분류

		final CharSequence[] sCategories = {
				getResources().getString(R.string.history_category_musosok),
				getResources().getString(R.string.history_category_desserts),
				getResources().getString(R.string.history_category_music),
				getResources().getString(R.string.history_category_movie),
				getResources().getString(R.string.history_category_musical),
				getResources().getString(R.string.history_category_game),
				getResources().getString(R.string.history_category_education),
				getResources().getString(R.string.history_category_belief),
				getResources().getString(R.string.history_category_sports),
				getResources().getString(R.string.history_category_leisure),
				"Etc" // Etc
		};
		// Offers 11 categories; index 0 opens history with an empty category, and indexes 1 to 10
		// pass lowercase names, the last being "etc".
		final AlertDialog.Builder builder = new AlertDialog.Builder(actMain,R.style.CustomAlertDialog);
		builder.setCancelable(true);
		builder.setIcon(R.drawable.icon_popup_category);//아이콘
		builder.setTitle(R.string.btn_category);

		builder.setItems(sCategories, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (which == 0) {//  History
					goHistory("");
				} else if (which == 1) { //dessert
					goHistory("desserts");
				} else if (which == 2) { //music
					goHistory("music");
				} else if (which == 3) { //movie
					goHistory("movie");
				} else if (which == 4) { //musical
					goHistory("musical");
				} else if (which == 5) { //game
					goHistory("game");
				} else if (which == 6) { //education
					goHistory("education");
				} else if (which == 7) { //belief
					goHistory("belief");
				} else if (which == 8) { //sports
					goHistory("sports");
				} else if (which == 9) {//leisure
					goHistory("leisure");
				} else if (which == 10) { //etc
					goHistory("etc");
				}
				// The list dialog is closed after any choice.
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}// leftSelectCategory

	/**
	 * 키워드 삭제
	 * @param sTitle
	 */
	synchronized public void minusKeyword(String sTitle) {

		//키워드 삭제
		searchManager.deleteItemSearchTitle(sTitle);

		//refresh
		goSearchKeyword();
	}

	/**
	 * 최근 키워드 설정
	 * @param sKeyword
	 */
	synchronized public void setRecentKeyword(String sKeyword) {
		//저장
		String sTimeStamp = "0";
		// The stamp is built the same way as in getEnterTime: epoch milliseconds as text, cut to
		// 13 characters.
		String sTemp = "" + System.currentTimeMillis();
		if(sTemp.length() > 13) {
			sTemp = sTemp.substring(0, 13);
		}
		sTimeStamp = sTemp;

		// A keyword already stored is deleted and added again with the new stamp rather than added
		// a second time.
		if(searchManager.getHistoryItemSearchTitle(sKeyword) == null) {
			searchManager.addHistoryItem(sKeyword, sTimeStamp);
		} else {

			searchManager.deleteItemSearchTitle(sKeyword);
			searchManager.addHistoryItem(sKeyword, sTimeStamp);
		}
	}
	/*
	 * 키워드 보기
	 * */
	synchronized public void goSearchKeyword() {
		// Reopens the popup; minusKeyword calls this after a deletion so the list is rebuilt.
		showKeywordPopup();
	}

	/**
	 * 키워드 설정 팝업
	 */
	synchronized public void showKeywordPopup() {
		// 레이아웃 설정
		WindowManager wm = (WindowManager)actMain.getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();

		// Display size drives the popup size set below.
		int displayWidth=display.getWidth();
		int displayHeight=display.getHeight();

		//Main View
		if(dlgKeywordInfo == null) {
			dlgKeywordInfo = new DialogKeyword(actMain);//MainActivity
		}

		if(displayWidth <= 480) {
			// The dialog window is nine tenths of the display width by four fifths of its height,
			// so 720 by 1280 gives 648 by 1024.
			dlgKeywordInfo.getWindow().setLayout((displayWidth*9)/10, ((displayHeight*4)/5)); // Dialog 사이즈 조절 객체
		} else {
			dlgKeywordInfo.getWindow().setLayout((displayWidth*9)/10, ((displayHeight*4)/5)); // Dialog 사이즈 조절 객체
		}
		// 보여주기
		dlgKeywordInfo.show();
	}

	/**
	 * 다이얼로그
	 */
	class DialogKeyword extends Dialog implements View.OnClickListener {
		ImageView ibTopPopupClose = null;//닫기
		TextView tvTopPopupTitle = null;


		ScrollView svSubMainKeyword = null;//스크롤뷰
		LinearLayout llSubMainAddKeywordBody = null;//아이템추가

		/**
		 * Builds the whole keyword list once, in the constructor, from the search store, so the
		 * rows show the keywords saved at creation time.
		 */
		public DialogKeyword(MainActivity anAct) {
			super(anAct, R.style.CustomAlertDialog);
			String recent_search_keyword = getResources().getString(R.string.recent_search_keyword);
			setTitle(recent_search_keyword+"(Youtube)");
			setContentView(R.layout.alert_main_keyword_info);

			tvTopPopupTitle = (TextView)this.findViewById(R.id.tvTopPopupTitle);//Top Bar
			tvTopPopupTitle.setText(recent_search_keyword+"(Youtube)");

			svSubMainKeyword  = (ScrollView)this.findViewById(R.id.svSubMainKeyword);//스크롤
			llSubMainAddKeywordBody  = (LinearLayout)this.findViewById(R.id.llSubMainAddKeywordBody);//아이템추가
			// The close image closes the popup on any touch event, including the first press.
			ibTopPopupClose = (ImageView)this.findViewById(R.id.ibTopPopupClose);	//이미지버튼

			ibTopPopupClose.setOnTouchListener(new View.OnTouchListener(){
				public boolean onTouch(View v, MotionEvent event) {
					try {
					//닫기
					if(dlgKeywordInfo != null) dlgKeywordInfo.dismiss();
					if(dlgKeywordInfo != null) dlgKeywordInfo.cancel();
					if(dlgKeywordInfo != null) dlgKeywordInfo = null;

					} catch(Exception e) {
						Log.i(TAG, ">onTouch error : "+ e.toString());
					}
					return true;
				}
			});

			/*키워드 목록 불러오기*/
			List<SearchItem> list = searchManager.getHistoryItems("");

			// One row is built per stored keyword, each with tap, web, video and delete actions
			// that close the popup first.
			for (int m = 0 ; m < list.size(); m++) {
				SearchItem hmUnit = list.get(m);

				final String sOneKeyword = hmUnit.getSearchTitle();
				View view = actMain.getLayoutInflater().inflate(R.layout.unit_main_keyword, null);

				//주요 컴포넌트 설정
				LinearLayout llListOneKeyword = (LinearLayout)view.findViewById(R.id.llListOneKeyword);//유닛
				llListOneKeyword.setTag("");
				llListOneKeyword.setOnTouchListener(new View.OnTouchListener(){

					public boolean onTouch(View v, MotionEvent event) {
						try {
							Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundColor(Color.parseColor("#FF99FFFF"));
							}
							if (event.getAction() == MotionEvent.ACTION_CANCEL) { //취소일때는 원복
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
							}
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//원복
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
								//닫기
								if(dlgKeywordInfo != null) dlgKeywordInfo.dismiss();
								if(dlgKeywordInfo != null) dlgKeywordInfo.cancel();
								if(dlgKeywordInfo != null) dlgKeywordInfo = null;
								// A tapped keyword fills the field, is saved as the keyword and
								// reloads the main view.
								etSubHomeCategory.setText(sOneKeyword); //키워드
								actMain.setSharePreferenceStringValue("keyword", sOneKeyword);
								actMain.showMainView(); //다시로딩
							}//if
						} catch(Exception e) {
							Log.i(TAG, ">onTouch error : "+ e.toString());
						}
						return true; //아래로 이벤트 전달 하지 않는다. (일은 진행된다. Listener 의 일은 이걸로 끝난다.)
					}
				});

				/* 이름 */
				TextView tvTestTitle = (TextView)view.findViewById(R.id.tvUnKeyword);
				tvTestTitle.setTextColor(Color.parseColor("#333333"));
				if(aplMy.getIScreenWidth() >= 500) {
					tvTestTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
				} else {
					tvTestTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
				}
				tvTestTitle.setMinimumHeight(13);
				//추가 기능들
				tvTestTitle.setEllipsize(TextUtils.TruncateAt.END);
				// One line with an ellipsis at the end keeps long keywords to a single row.
				tvTestTitle.setLines(1); // Limits TextView to 1 line.

				tvTestTitle.setText(sOneKeyword);

				//검색이미지 (웹)
				ImageView ibUnitWebSearch = (ImageView)view.findViewById(R.id.ibUnitWebSearch);
				ibUnitWebSearch.setAdjustViewBounds(true);
				ibUnitWebSearch.setOnTouchListener(new View.OnTouchListener(){

					public boolean onTouch(View v, MotionEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//닫기
								if(dlgKeywordInfo != null) dlgKeywordInfo.dismiss();
								if(dlgKeywordInfo != null) dlgKeywordInfo.cancel();
								if(dlgKeywordInfo != null) dlgKeywordInfo = null;
								actMain.setSharePreferenceStringValue("keyword", sOneKeyword);
								actMain.setSharePreferenceStringValue("web_keyword", sOneKeyword);
								// Both keyword preferences are set before goWebSearch, which
								// copies keyword into web_keyword again.
								goWebSearch();
							}//if
						} catch(Exception e) {
							Log.i(TAG, ">onTouch error : "+ e.toString());
						}
						return true; //아래로 이벤트 전달 하지 않는다. (일은 진행된다. Listener 의 일은 이걸로 끝난다.)
					}
				});

				//GO:youtube
				ImageView ibUnitAviWebSearch = (ImageView)view.findViewById(R.id.ibUnitAviWebSearch);
				ibUnitAviWebSearch.setAdjustViewBounds(true);
				ibUnitAviWebSearch.setOnTouchListener(new View.OnTouchListener(){

					public boolean onTouch(View v, MotionEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//닫기
								if(dlgKeywordInfo != null) dlgKeywordInfo.dismiss();
								if(dlgKeywordInfo != null) dlgKeywordInfo.cancel();
								if(dlgKeywordInfo != null) dlgKeywordInfo = null;
								// The video page reads youtube_keyword, so it is set before
								// goYoutubeSearch.
								actMain.setSharePreferenceStringValue("youtube_keyword", sOneKeyword);
								actMain.setSharePreferenceStringValue("web_search_yn", "Y");
								goYoutubeSearch();
							}//if
						} catch(Exception e) {
							Log.i(TAG, ">onTouch error : "+ e.toString());
						}
						return true; //아래로 이벤트 전달 하지 않는다. (일은 진행된다. Listener 의 일은 이걸로 끝난다.)
					}
				});

				//삭제
				ImageView ibUnitKeywordDelete = (ImageView)view.findViewById(R.id.ibUnitKeywordDelete);
				ibUnitKeywordDelete.setAdjustViewBounds(true);
				ibUnitKeywordDelete.setOnTouchListener(new View.OnTouchListener(){

					public boolean onTouch(View v, MotionEvent event) {
						try {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								//닫기
								if(dlgKeywordInfo != null) dlgKeywordInfo.dismiss();
								if(dlgKeywordInfo != null) dlgKeywordInfo.cancel();
								if(dlgKeywordInfo != null) dlgKeywordInfo = null;
								// The popup is nulled before minusKeyword, so the goSearchKeyword
								// call inside it builds a new popup without the deleted keyword.
								minusKeyword(sOneKeyword);
							}//if
						} catch(Exception e) {
							Log.i(TAG, ">onTouch error : "+ e.toString());
						}
						return true; //아래로 이벤트 전달 하지 않는다. (일은 진행된다. Listener 의 일은 이걸로 끝난다.)
					}
				});

				llSubMainAddKeywordBody.addView(view);
			}// for

		} //Dialog Keyword

		/**
		 * Consumes every key: Back closes and drops the popup, and every other key is swallowed
		 * too.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				//닫기
				if(dlgKeywordInfo != null) dlgKeywordInfo.dismiss();
				if(dlgKeywordInfo != null) dlgKeywordInfo.cancel();
				if(dlgKeywordInfo != null) dlgKeywordInfo = null;
				return true;
			}
			return true;
		}

		public void onClick(View v) { } //DIALOG CLICK


	}//Dialog

	/**
	 * Shares the app itself: its short name and its store link, through a plain-text chooser with
	 * MAIL_SEND as the request code.
	 */
	public synchronized void shareApp() {
		try {
			String detailView = getResources().getString(R.string.title_share);
			String sShareTxt = "" + aplMy.getSShortCutName()+" " + detailView;
			String sShareUrl = "" + "https://play.google.com/store/apps/details?id="+aplMy.getSShortCutKey();
			String sShareContent = "";
			sShareContent = "["+aplMy.getSShortCutName()+"]" + "\n";
			sShareContent += "\n";
			sShareContent += detailView+" Url : " + sShareUrl + "\n";
			sShareContent += "\n";

			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("text/plain");
			Email.putExtra(Intent.EXTRA_SUBJECT, "["+aplMy.getSShortCutName()+"]" + detailView + " Application");
			Email.putExtra(Intent.EXTRA_TEXT, sShareContent);
			actMain.startActivityForResult(Intent.createChooser(Email, detailView + " App"),MAIL_SEND);


		} catch (Exception e) {
			Log.d("share", "예외가 발생했다." + e.toString());
			Log.d("share", e.getMessage());
		}
	}

	//키보드 가리기
	synchronized public void hiddenKeyboard() {
		try {
			Log.i(TAG, ">hiddenKeyboard 키보드 HIDDEN");
				//소프트웨어 키판을 내린다.
				InputMethodManager imm  = (InputMethodManager)actMain.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the keyword field's window token, so this needs initObjectId to have bound
				// the field.
				imm.hideSoftInputFromWindow(etSubHomeCategory.getWindowToken(), 0);
		} catch(Exception e) {
			Log.i(TAG, ">hiddenKeyboard error : "+ e.toString());
		}
	}

	/**
	 * 카테고리로 이동
	 */
	public synchronized void goHistory(String aCategory) {

		// Hides the keyboard, shows a toast, stores the category and opens the history page.
		Log.i(TAG, ">goHistory : 히스토리 페이지로 이동한다 ");
		hiddenKeyboard();

		//시작 메세지
		Toast.makeText(actMain, R.string.history_title, Toast.LENGTH_LONG).show();

		// Stored before the history page starts, so that page can read the category; an empty
		// string is stored for the plain history.
		actMain.setSharePreferenceStringValue("SEARCH_CATEGORY", aCategory); //앱에서 사용할수 있다.

		Intent i = new Intent(actMain, HistoryActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		actMain.startActivity(i);
	}

	/**
	 * Same steps as goHistory, but opens the web favourites page.
	 */
	public synchronized void goHistoryWeb(String aCategory) {

		Log.i(TAG, ">goHistory : 히스토리 페이지로 이동한다 ");
		hiddenKeyboard();

		//시작 메세지
		Toast.makeText(actMain, R.string.history_title, Toast.LENGTH_LONG).show();

		actMain.setSharePreferenceStringValue("SEARCH_CATEGORY", aCategory); //앱에서 사용할수 있다.

		Intent i = new Intent(actMain, FavoritesActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		actMain.startActivity(i);
	}
	/**
	 * 유튜브 검색
	 */
	public synchronized void goYoutubeSearch() {
		// Opens the video search page with whatever youtube_keyword already holds, after setting
		// the search-engine prefix it uses.
		actMain.setSharePreferenceStringValue("web_search_yn", "Y");
		String language = actMain.getSharePreferenceStringValue("language");
		// The keyword is read and written back unchanged, so callers must set youtube_keyword
		// before calling this.
		String sUnitKeyword = actMain.getSharePreferenceStringValue("youtube_keyword"); //키워드
		actMain.setSharePreferenceStringValue("youtube_keyword",sUnitKeyword);

		actMain.setSharePreferenceStringValue("youtube_search_engine", "https://m.youtube.com/results?search_query=");
		Intent i = new Intent(actMain, ActYoutubePage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		actMain.startActivity(i);
	}


	/**
	 * Dispatches a header click by comparing the clicked id with each bound view's id; the first
	 * match wins.
	 */
	synchronized public void clickProc(View v) {
		try {
			// Any header click first cancels an unfinished background task.
			stopBackgroundProcess();
			if (v.getId() == btnSubHomeSelectSpecies.getId()) {
				Log.i(TAG, ">onClick : 영상선택");
				// Every navigating branch sets the activity's bMainPageYn to true; the input-clear
				// and keyword-list buttons leave it alone.
				actMain.bMainPageYn = true;
				aviSelect();
			} else if (v.getId() == ibSubMainHistory.getId()) {
				Log.i(TAG, ">onClick : 히스토리");
				actMain.bMainPageYn = true;
				goHistory("");
			} else if (v.getId() == ibSubMainTopMenu.getId()) {
				Log.i(TAG, ">onClick : << ");
				actMain.bMainPageYn = true;
				// The top menu and the background image both finish this activity.
				actMain.finish();
			} else if (v.getId() == ivMainBackground.getId()) {
				Log.i(TAG, ">onClick : 메인메뉴 배경 (메뉴 OPEN)");
				actMain.bMainPageYn = true;
				actMain.finish();
			} else if (v.getId() == ibSubMainShare.getId()) {
				Log.i(TAG, ">onClick : 공유");
				actMain.bMainPageYn = true;
				shareApp();
			} else if (v.getId() == ibMainWebSearch.getId()) {
				Log.i(TAG, ">onClick : 웹검색");
				actMain.bMainPageYn = true;
				goWebSearch();
			} else if (v.getId() == ibMainTranslate.getId()) {
				Log.i(TAG, ">onClick : 번역");
				actMain.bMainPageYn = true;
				goTranslate();
			}  else if (v.getId() == ibSubMainFavoritesWeb.getId()) {
				Log.i(TAG, ">onClick : 웹 _ 즐겨찾기");
				actMain.bMainPageYn = true;
				goHistoryWeb("");
			} else if (v.getId() == ibInputCtDelete.getId()) {
				Log.i(TAG, ">onClick : 입력내용 삭제");
				//입력 초기화
				etSubHomeCategory.setText(""); //입력한 값 삭제
				// Clearing the field, focusing it and forcing the keyboard lets the user type a
				// new keyword at once.
				etSubHomeCategory.requestFocus(); //포커스 다시
				InputMethodManager mgr = (InputMethodManager)actMain.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(etSubHomeCategory, InputMethodManager.SHOW_FORCED);
			} else if (v.getId() == ibInputCtList.getId()) {
				Log.i(TAG, ">onClick : 입력내용 목록 ");
				// Opens the recent keyword popup.
				goSearchKeyword();
			}
		} catch (Exception e) {
			Log.i(TAG, ">clickProc error : "+ e.toString());
		}
	}

}// end
