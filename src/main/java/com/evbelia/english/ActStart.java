/*
 * Runs the app's start screen: two translation boxes, a video box and a web box each save their
 * text to a private preference file and open another screen, while three recent-keyword dialogs
 * and a one-item recent row let earlier searches be reused. Navigation intents here carry no
 * extras, so the preference keys written just before each startActivity call, such as keyword,
 * web_keyword, youtube_keyword, translate_keyword and translate_div, are how this screen hands
 * state to the next one. createProc must run first: it casts the application object whose
 * getSShortCutKey names the preference file, builds the keyword-history managers and looks up
 * every widget, and nearly every later method dereferences those fields. Each resume reloads the
 * single recent item and sets up the banner ad once, while destroyProc nulls the fields again. The
 * inner dialog classes cache themselves in outer fields, which every close path resets to null so
 * the next show rebuilds the list from the managers.
 */
package com.evbelia.english;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.global.MyApp;
import com.global.MyAppInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.image.download.ImageLoader;
import com.util.StringUtil;
import com.evbelia.english.history.HistoryActivity;
import com.evbelia.english.history.HistoryManager;
import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.search_keyword.SearchItem;
import com.evbelia.english.search_keyword.SearchManager;
import com.evbelia.english.translate_keyword.TranslateItem;
import com.evbelia.english.translate_keyword.TranslateManager;
import com.evbelia.english.web_favorites.FavoritesActivity;
import com.evbelia.english.web_keyword.WebItem;
import com.evbelia.english.web_keyword.WebManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every button registered in createProc reports to the single onClick here, and each lifecycle
 * callback delegates to a matching ...Proc method wrapped in try/catch, so an exception in setup
 * or handling is logged and the activity stays open rather than crashing.
 */
public class ActStart extends Activity  implements View.OnClickListener{

    
	/**
	 * Banner ad view. Null means adViewProc will look it up and request an ad on the next resume,
	 * which happens on the first resume and again after failAdLoad or a caught error has destroyed
	 * and cleared it.
	 */
	private  AdView adView;
	
    /**
     * Request code for the first case of onActivityResult; its value only has to differ from
     * MAIL_SEND so the switch can tell the results apart.
     */
    private static final int ACT_TAKE_PIC = 1;	// 장치에 있는 카메라를 실행한다.
    /**
     * Request code both share methods pass to startActivityForResult, so the chooser's return
     * reaches the MAIL_SEND case of onActivityResult.
     */
    private static final int MAIL_SEND = 2;

	// 1. 변수선언
    public String TAG = ActStart.class.getSimpleName();
    /**
     * Application object cast in createProc. The preference helpers read the file name from it, so
     * before createProc or after destroyProc sets it to null their calls fail inside their own
     * catch: reads then return "" or 0 and writes are dropped.
     */
    public MyApp aplMy = null;
    /**
     * Root frame of the start layout; it is looked up in createProc and only cleared again in
     * destroyProc.
     */
    FrameLayout	 mstLayout = null;
    // 0. 배경
    ImageView ivMainBackground = null;
    // 1. 번역
    ImageView ibSubStartTranslate = null;
    // 2. 노트
    ImageView ibSubStartNote = null;
    ImageView ibSubStartNoteAdd = null;
    // 3. 영상
    ImageView ibSubStartAvi = null;
    // 4. 히스토리
    ImageView ibSubStartHistory = null;
    // 5. 웹검색
    ImageView ibStartWebSearch = null;
    // 6. 웹검색 즐겨찾기
    ImageView ibSubStartFavoritesWeb = null;
    // 7. 번역
    ImageView ibSubStartTranslateSearch = null;
    /**
     * The numbered search buttons are not all translation actions: clickProc sends Search to
     * goTranslateStart, Search2 to goTranslateStart2, Search3 to goAviSearch and Search5 to
     * goMainWebSearch.
     */
    ImageView ibSubStartTranslateSearch2 = null;
    ImageView ibSubStartTranslateSearch3 = null;
    ImageView ibSubStartTranslateSearch5 = null;
    
    // 8. title image
    ImageView ibTitleStartAvi = null;
    ImageView ibStartAviInputCtDelete = null;
    ImageView ibStartAviInputCtList = null;
    /**
     * Video keyword box, restored from the keyword preference. Enter runs goAviSearch, and the
     * preset picker and the recent video dialog also write into it.
     */
    EditText etStartAviKeyword = null;

    /**
     * Web keyword box, restored from web_keyword. Enter runs goMainWebSearch, and webSelect and
     * the web dialog set its text before searching.
     */
    EditText etStartWebKeyword = null;
    /**
     * The two translation boxes are backed by translate_keyword and translate_keyword_other; the
     * translation dialog fills one or the other depending on translate_div at the moment of the
     * tap.
     */
    EditText etStartTranslateKeyword = null;
    EditText etStartTranslateKeyword2 = null;

    TextView tvStartTranslateKeyword1 = null;
    TextView tvStartTranslateKeyword2 = null;
    
    /**
     * Labels above the video and web boxes; createProc sets them to the search_keyword string plus
     * a Movie or Web suffix.
     */
    TextView tvStartAviKeyword = null;
    TextView tvStartWebKeyword = null;
    
    /**
     * Preset pickers: btnStartWebSelectSpecies opens webSelect and btnStartSelectSpecies opens
     * aviSelect, each listing the same 22 search_keyword strings.
     */
    ImageView btnStartWebSelectSpecies = null;
    ImageView btnStartSelectSpecies = null;

    ImageView ibTitleStartWeb = null;
    ImageView ibStartWebInputCtDelete = null;
    ImageView ibStartWebInputCtList = null;

    ImageView ibTitleStartTranslate = null;
    ImageView ibTitleStartTranslate2 = null;
    ImageView ibStartTranslateInputCtDelete = null;
    ImageView ibStartTranslateInputCtDelete2 = null;
    ImageView ibStartTranslateInputCtList = null;
    ImageView ibStartTranslateInputCtList2 = null;
    
    /**
     * Holder for the single recent row; addOneRecents empties it and adds a freshly inflated row
     * each time resumeProc finds an item.
     */
    LinearLayout llAddHistoryMovie = null;
    
    // 종료 Dialog
    DialogFinish dlgFinishInfo = null;

    /**
     * Used only for the thumbnail of a YOUTUBE recent item; when it is null addOneRecents shows a
     * fixed drawable instead of loading the image.
     */
    public ImageLoader imageLoader ;
	/**
	 * Keyword-history stores per search kind: searchManager for video, webManager for web,
	 * translateManager for translation and recentManager for the recent row. They are built in
	 * createProc and nulled in destroyProc, so the keyword helpers and dialogs only work between
	 * those two calls.
	 */
	private HistoryManager historyManager ;
	private SearchManager searchManager;
	private WebManager webManager;
    private TranslateManager translateManager;
	private RecentManager recentManager;
	
	/**
	 * Item shown in the recent row, reloaded on every resume. The row's touch handlers read this
	 * field when the touch happens instead of capturing the item, so they act on whatever the
	 * latest resume stored.
	 */
	RecentItem hiLcOneRecent = null;

    // 최근 검색 키워드 팝업창
	DialogWebKeyword dlgWebKeywordInfo = null;
	/**
	 * Cached recent-keyword dialogs. A non-null field is shown again exactly as built, and every
	 * close path in the dialogs sets its field back to null so the next show re-reads the history
	 * list.
	 */
	DialogAviKeyword dlgAviKeywordInfo = null;
	DialogTranslateKeyword dlgTranslateKeywordInfo = null;


	/**
	 *  -----------------------------------------------------------
     *
     * 		Call Back Function
     *
     * -----------------------------------------------------------
     */


    /**
     * 초기 화면을 생성한다.
     */
    @Override
 	public void onCreate(Bundle savedInstanceState)
    {
 		// The superclass call comes first so the window exists when createProc requests its
 		// feature and sets content.
 		super.onCreate(savedInstanceState);
        try {
        	Log.i(TAG, ">onCreate : 생성을 한다.");
 			// createProc catches its own setup errors, but the two permission checks after its try
 			// block are unguarded, so this outer catch is what keeps a failure there from crashing
 			// onCreate.
 			createProc();
		}
 		catch (Exception e) {
			Log.i(TAG, ">onCreate : " + e.toString());
		}
 			
    }

    /**
     * 화면을 시작한다.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        try {
        	// Runs on every return to the screen, including the first one right after onCreate, so
        	// the recent row and the ad are set up here rather than in createProc.
        	resumeProc();
		}
        catch (Exception e) {
        	Log.i(TAG, ">onResume : error : " + e.toString());
		}
    }
	 
    /**
     * 정지 처리를 한다.
     */
    @Override
    public void onStop()
    {
        try
        {
        	Log.i(TAG, ">onStop : 와이파이와 파워를 재워준다.");
            // stopProc only logs; nothing is released on stop, so all fields stay valid for the
            // next onResume.
            stopProc();
        }
        catch (Exception e) {
        	Log.i(TAG, ">onStop : error : " + e.toString());
		}
        
        super.onStop();
    }
    
    /**
     * 제거 처리를 한다.
     */
    @Override
    public void onDestroy()
    {
        try
        {
        	Log.i(TAG, ">onDestroy 메모리 정리를 한다.");
    		// destroyProc catches all its own exceptions, so the superclass call after it is
    		// reached whatever happens during cleanup.
    		destroyProc();
        }
        catch (Exception e) {
        	Log.i(TAG, ">onDestroy error : " + e.toString());
		}
        
        super.onDestroy();
    }

    /**
     * 탭키 이벤트를 처리한다.
     * @param keyCode 키보드 코드이다.
     * @param msg 메세지타입 입니다.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg)
    {
        try {
			// keyDownProc returns true only for the back key, which consumes it and shows the exit
			// dialog instead of the default finish; every other key, or a failure, falls through
			// to the superclass.
			if(keyDownProc(keyCode, msg))
				return true;
		} catch (Exception e) {
			Log.i(TAG, ">onKeyDown error : " + e.toString());
		}
        return super.onKeyDown(keyCode, msg);
    }

    /**
     * 클릭 이벤트를 처리한다.
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        try {
        	// All registered button clicks go through clickProc; any exception, such as a null
        	// field after destroyProc, is logged and the click is ignored.
        	clickProc(v);
        	} catch (Exception e) {
        		Log.i(TAG, ">onClick error : " + e.toString());
        	}
    }



    /*
     * (non-Javadoc)
     * 정지 처리를 한다.
     */
    public synchronized void stopProc() {
    	try {
    		// 안드로이드 생명주기
           	Log.i(TAG, ">stopProc : 와이파이와 파워를 재워준다.");

        } catch (Exception e) {
        	Log.i(TAG, ">stopProc : error : " + e.toString());
        }
    }

    /*
     * (non-Javadoc)
     * 메인 리스트를 생성 한다.
     */
    public synchronized void createProc() {
    	try {
    		// 안드로이드 생명주기
    		Log.i(TAG, ">createProc : 생성처리를 한다.");    	
    		
    		// If the application object is not a MyApp the cast throws and setup ends in the catch
    		// below before any layout is set.
    		aplMy = (MyApp) getApplicationContext();

    		
            // requestWindowFeature is only accepted before content is set, so this call must stay
            // ahead of setContentView below.
            clearTitleBar();
        	imageLoader = new ImageLoader(this);

    		
            // 1. layout을 setting한다.
            aplMy.setScreenSize(); //현재 화면 size를 setting
            // Every findViewById below depends on this layout; a lookup placed above it would
            // return null and fail at the first setAdjustViewBounds.
            this.setContentView(R.layout.start);
            
            // Each manager takes this activity as context; the keyword helpers and the three
            // dialogs dereference them without null checks, so they must exist before any search
            // runs.
            historyManager = new HistoryManager(this);
            searchManager = new SearchManager(this);
            webManager = new WebManager(this);
            translateManager = new TranslateManager (this);
            recentManager = new RecentManager(this);

            mstLayout = (FrameLayout) findViewById(R.id.flMain);
            llAddHistoryMovie = (LinearLayout)findViewById(R.id.llAddHistoryMovie);
            
            // Reads the configured locale; only the language code is kept, and goWebSearch
            // compares it to "ko" to choose between the two-engine picker and a direct search.
            Locale systemLocaleObj = getResources().getConfiguration().locale;
            String countryView = systemLocaleObj.getDisplayCountry();
            String country = systemLocaleObj.getCountry();
            String languageView = systemLocaleObj.getDisplayLanguage();
            String language = systemLocaleObj.getLanguage();
            
            Log.i(TAG, ">createProc, display country : " + countryView);
            Log.i(TAG, ">createProc, country : " + country);
            Log.i(TAG, ">createProc, display language : " + languageView);
            Log.i(TAG, ">createProc, language : " + language);
            // Written on every create, so a change of device language takes effect the next time
            // this activity is created.
            setSharePreferenceStringValue("language", language);
    		
            // 메인 상단
            // 0. 바탕화면
            ivMainBackground = (ImageView)findViewById(R.id.ivMainBackground);

            // 2. 버튼들
            // 2.1. 번역
            ibSubStartTranslate = (ImageView)findViewById(R.id.ibSubStartTranslate);
            ibSubStartTranslate.setAdjustViewBounds(true);
            // Each button registers the activity itself as listener and clickProc tells them apart
            // by comparing view ids, so a new button needs both a line like this and a branch
            // there.
            ibSubStartTranslate.setOnClickListener(this);
            
            ibSubStartTranslateSearch = (ImageView)findViewById(R.id.ibSubStartTranslateSearch);
            ibSubStartTranslateSearch.setAdjustViewBounds(true);
            ibSubStartTranslateSearch.setOnClickListener(this);
            ibSubStartTranslateSearch2 = (ImageView)findViewById(R.id.ibSubStartTranslateSearch2);
            ibSubStartTranslateSearch2.setAdjustViewBounds(true);
            ibSubStartTranslateSearch2.setOnClickListener(this);
            ibSubStartTranslateSearch3 = (ImageView)findViewById(R.id.ibSubStartTranslateSearch3);
            ibSubStartTranslateSearch3.setAdjustViewBounds(true);
            ibSubStartTranslateSearch3.setOnClickListener(this);
            ibSubStartTranslateSearch5 = (ImageView)findViewById(R.id.ibSubStartTranslateSearch5);
            ibSubStartTranslateSearch5.setAdjustViewBounds(true);
            ibSubStartTranslateSearch5.setOnClickListener(this);
            
            // 2.2. 노트
            ibSubStartNote  = (ImageView)findViewById(R.id.ibSubStartNote);
            ibSubStartNote.setAdjustViewBounds(true);
            ibSubStartNote.setOnClickListener(this);
            // 2.2. 노트 추가
            ibSubStartNoteAdd  = (ImageView)findViewById(R.id.ibSubStartNoteAdd);
            ibSubStartNoteAdd.setAdjustViewBounds(true);
            ibSubStartNoteAdd.setOnClickListener(this);
            // 2.3. 영상
            ibSubStartAvi  = (ImageView)findViewById(R.id.ibSubStartAvi);
            ibSubStartAvi.setAdjustViewBounds(true);
            ibSubStartAvi.setOnClickListener(this);

            // 2.3. 영상 삭제
            ibStartAviInputCtDelete  = (ImageView)findViewById(R.id.ibStartAviInputCtDelete);
            ibStartAviInputCtDelete.setAdjustViewBounds(true);
            ibStartAviInputCtDelete.setOnClickListener(this);
            
            // 2.3. 웹 검색 삭제
            ibStartWebInputCtDelete  = (ImageView)findViewById(R.id.ibStartWebInputCtDelete);
            ibStartWebInputCtDelete.setAdjustViewBounds(true);
            ibStartWebInputCtDelete.setOnClickListener(this);
            
            // 2.3. 영상 종류 선택 가이드
            btnStartSelectSpecies = (ImageView)findViewById(R.id.btnStartSelectSpecies);
            btnStartSelectSpecies.setAdjustViewBounds(true);
            btnStartSelectSpecies.setOnClickListener(this);
            
            // 2.3. 웹검색 키워드 선택 가이드
            btnStartWebSelectSpecies = (ImageView)findViewById(R.id.btnStartWebSelectSpecies);
            btnStartWebSelectSpecies.setAdjustViewBounds(true);
            btnStartWebSelectSpecies.setOnClickListener(this);
            
            // 2.3. 번역 삭제
            ibStartTranslateInputCtDelete  = (ImageView)findViewById(R.id.ibStartTranslateInputCtDelete);
            ibStartTranslateInputCtDelete.setAdjustViewBounds(true);
            ibStartTranslateInputCtDelete.setOnClickListener(this);
            
            // 2.3. 번역 삭제
            ibStartTranslateInputCtDelete2  = (ImageView)findViewById(R.id.ibStartTranslateInputCtDelete2);
            ibStartTranslateInputCtDelete2.setAdjustViewBounds(true);
            ibStartTranslateInputCtDelete2.setOnClickListener(this);
            
            // 2.3. 영상 히스토리 팝업
            ibStartAviInputCtList  = (ImageView)findViewById(R.id.ibStartAviInputCtList);
            ibStartAviInputCtList.setAdjustViewBounds(true);
            ibStartAviInputCtList.setOnClickListener(this);
            // 2.3. 웹 히스토리 팝업
            ibStartWebInputCtList  = (ImageView)findViewById(R.id.ibStartWebInputCtList);
            ibStartWebInputCtList.setAdjustViewBounds(true);
            ibStartWebInputCtList.setOnClickListener(this);
            
            // 2.3. 번역 히스토리 팝업
            ibStartTranslateInputCtList  = (ImageView)findViewById(R.id.ibStartTranslateInputCtList);
            ibStartTranslateInputCtList.setAdjustViewBounds(true);
            ibStartTranslateInputCtList.setOnClickListener(this);

            // 2.3. 번역 히스토리 팝업
            ibStartTranslateInputCtList2  = (ImageView)findViewById(R.id.ibStartTranslateInputCtList2);
            ibStartTranslateInputCtList2.setAdjustViewBounds(true);
            ibStartTranslateInputCtList2.setOnClickListener(this);

            // 편집기 타이틀
            ibTitleStartAvi         = (ImageView) findViewById(R.id.ibTitleStartAvi);
            ibTitleStartAvi.setAdjustViewBounds(true);
            ibTitleStartWeb         = (ImageView) findViewById(R.id.ibTitleStartWeb);
            ibTitleStartWeb.setAdjustViewBounds(true);
            ibTitleStartTranslate         = (ImageView) findViewById(R.id.ibTitleStartTranslate);
            ibTitleStartTranslate.setAdjustViewBounds(true);
            ibTitleStartTranslate2         = (ImageView) findViewById(R.id.ibTitleStartTranslate2);
            // Title images get no listener; their fields are used again only when destroyProc
            // detaches their drawables.
            ibTitleStartTranslate2.setAdjustViewBounds(true);

            tvStartTranslateKeyword1 = (TextView)findViewById(R.id.tvStartTranslateKeyword1);
            tvStartTranslateKeyword2 = (TextView)findViewById(R.id.tvStartTranslateKeyword2);
            tvStartAviKeyword = (TextView)findViewById(R.id.tvStartAviKeyword);
            tvStartWebKeyword = (TextView)findViewById(R.id.tvStartWebKeyword);
            

            // Label for the video box; the same prefix with a Web suffix follows for the web box.
            String sStartMsg = "-> " + getResources().getString(R.string.search_keyword) + " (Movie)";
            tvStartAviKeyword.setText(sStartMsg);
            String sStartWebMsg = "-> " + getResources().getString(R.string.search_keyword) + " (Web)";
            tvStartWebKeyword.setText(sStartWebMsg);

            // 번역 키워드 입력창
            etStartTranslateKeyword = (EditText)findViewById(R.id.etStartTranslateKeyword);
            String sTranslateDiv = getSharePreferenceStringValue("translate_div");
            // An unset key yields the empty string from getSharePreferenceStringValue, so a first
            // launch shows an empty box.
            String sTempKeyword = getSharePreferenceStringValue("translate_keyword");
            etStartTranslateKeyword.setText(sTempKeyword);
            // Only the ACTION_DOWN of Enter is handled; returning true there keeps the EditText
            // from acting on the key, while the matching ACTION_UP and all other keys return false
            // and reach the default handling.
            etStartTranslateKeyword.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText et = (EditText) v;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							goTranslateStart();
							return true;
						}
					}
					return false;
				}
            });
            
            etStartTranslateKeyword2 = (EditText)findViewById(R.id.etStartTranslateKeyword2);
            String sTempKeyword2 = getSharePreferenceStringValue("translate_keyword_other");
            // Same pattern for the second translation box, which stores to translate_keyword_other
            // and searches through goTranslateStart2.
            etStartTranslateKeyword2.setText(sTempKeyword2);
            etStartTranslateKeyword2.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText et = (EditText) v;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							goTranslateStart2();
							return true;
						}
					}
					return false;
				}
            });
            
            

            etStartAviKeyword = (EditText)findViewById(R.id.etStartAviKeyword);
            String sTempKeyword3 = getSharePreferenceStringValue("keyword");
            // The video keyword is restored from the plain keyword key, the same key aviSelect and
            // the video dialog write.
            etStartAviKeyword.setText(sTempKeyword3);
            etStartAviKeyword.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText et = (EditText) v;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							goAviSearch();
							return true;
						}
					}
					return false;
				}
            });


            etStartWebKeyword = (EditText)findViewById(R.id.etStartWebKeyword);
            String sLastKeyword = getSharePreferenceStringValue("web_keyword");
            // web_keyword is also written by webSelect and the keyword dialogs' web actions, so
            // the box shows whichever of them ran last.
            etStartWebKeyword.setText(sLastKeyword);
            etStartWebKeyword.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText et = (EditText) v;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_ENTER) {
							goMainWebSearch();
							return true;
						}
					}
					return false;
				}
            });


            // 2.4. 히스토리
            ibSubStartHistory  = (ImageView)findViewById(R.id.ibSubStartHistory);
            ibSubStartHistory.setAdjustViewBounds(true);
            ibSubStartHistory.setOnClickListener(this);
            
            // 2.5. 웹검색
            ibStartWebSearch  = (ImageView)findViewById(R.id.ibStartWebSearch);
            ibStartWebSearch.setAdjustViewBounds(true);
            ibStartWebSearch.setOnClickListener(this);
            // 2.6. 웹검색 즐겨찾기
            ibSubStartFavoritesWeb  = (ImageView)findViewById(R.id.ibSubStartFavoritesWeb);
            ibSubStartFavoritesWeb.setAdjustViewBounds(true);
            ibSubStartFavoritesWeb.setOnClickListener(this);
            
		}  catch (Exception e) {
			Log.i(TAG, ">createProc : error : " + e.toString());
		}

        // These checks sit outside the try block, so they run even when widget setup failed. When
        // the permission is not granted each call issues its own request, with codes 1000 and
        // 2000; when it is granted neither asks anything.
        checkPermission1000();
        checkPermission2000();
    }

    /*
     *  번역 검색
     */
    public synchronized void goTranslateStart(){
    	try {
    		InputMethodManager immhide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		// The box's window token identifies the keyboard to hide; flags 0 adds no extra
    		// condition.
    		immhide.hideSoftInputFromWindow(etStartTranslateKeyword.getWindowToken(), 0);
            String sTempKeyword = etStartTranslateKeyword.getText().toString();
            // Only an exactly empty string is replaced. Input of only spaces passes through, is
            // stored as translate_keyword as typed, and then gets no history entry because
            // setRecentTranslateKeyword trims it to empty.
            if (sTempKeyword.equals("") ) {
                sTempKeyword = "love";
              etStartTranslateKeyword.setText(sTempKeyword);
            }
            setSharePreferenceStringValue("translate_keyword", sTempKeyword);
            // 마지막 검색 종류를 저장하자
            setSharePreferenceStringValue("translate_div", "english");
            // 최근 검색 키워드를 저장한다.
            setRecentTranslateKeyword(sTempKeyword);

			// The intent carries no extras; the preference writes above are all this method leaves
			// for the next screen. FLAG_ACTIVITY_CLEAR_TOP brings an existing ActTranslate in the
			// task to the front and closes activities above it instead of stacking another copy.
			Intent intent = new Intent(ActStart.this, ActTranslate.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The catch is empty, so a failure anywhere above, for example a null field after
			// destroyProc, ends the search silently without navigating.
			startActivity(intent);
		} catch (Exception e) {
		}
    }

    /*
     *  번역 검색
     */
    public synchronized void goTranslateStart2(){
    	try {
    		InputMethodManager immhide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		immhide.hideSoftInputFromWindow(etStartTranslateKeyword2.getWindowToken(), 0);
            String sTempKeyword2 = etStartTranslateKeyword2.getText().toString();
            if (sTempKeyword2.equals("") ) {
                sTempKeyword2 = "love";
              etStartTranslateKeyword2.setText(sTempKeyword2);
            }
            // Same order as in goTranslateStart: translate_div must be "other" before the recent
            // entry is stored, or the keyword is filed under the previous division.
            setSharePreferenceStringValue("translate_keyword_other", sTempKeyword2);
            // 마지막 검색 종류를 저장하자
            setSharePreferenceStringValue("translate_div", "other");
            // 최근 검색 키워드를 저장한다.
            setRecentTranslateKeyword(sTempKeyword2);

			Intent intent = new Intent(ActStart.this, ActTranslate.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} catch (Exception e) {
		}
    }
    
    
    /**
     * Video search: the default for empty input is the search_keyword2 string resource, also
     * written back into the box so the screen shows what was searched.
     */
    public synchronized void goAviSearch(){
    	try {
    		InputMethodManager immhide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		immhide.hideSoftInputFromWindow(etStartAviKeyword.getWindowToken(), 0);
            String sTempKeyword = etStartAviKeyword.getText().toString();
            if (sTempKeyword.equals("") ) {
            	sTempKeyword = getResources().getString(R.string.search_keyword2);
            	etStartAviKeyword.setText(sTempKeyword);
            }
            // The keyword goes to the keyword preference before history and navigation, since
            // goSearchAviView passes nothing else to MainActivity.
            setSharePreferenceStringValue("keyword", sTempKeyword);
            // 최근 검색 키워드를 저장한다.
            setAviRecentKeyword(sTempKeyword);
            goSearchAviView();
		} catch (Exception e) {
		}
    }
    
    
    /**
     * Web search from the box. web_search_yn decides the path: "Y" goes straight to goUrl,
     * anything else, including unset, goes through goWebSearch, which itself sets "Y". So the
     * first search on a fresh install may show the engine choice and later ones skip it, until
     * addOneRecents opens a web item and sets the flag to "N" again.
     */
    public synchronized void goMainWebSearch() {
        try {
    		InputMethodManager immhide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		immhide.hideSoftInputFromWindow(etStartWebKeyword.getWindowToken(), 0);
            String sTempKeyword = etStartWebKeyword.getText().toString();

            if (sTempKeyword.equals("") ) {
            	sTempKeyword = getResources().getString(R.string.search_keyword2);
            	etStartWebKeyword.setText(sTempKeyword);
            }
            setSharePreferenceStringValue("web_keyword", sTempKeyword);
            // History is updated before the branch, so the keyword is recorded even if the chosen
            // path then fails.
            setWebRecentKeyword(sTempKeyword);
        	
            String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");
            if (sWebSearchYN.equals("Y")) {
            	goUrl();
            }
            else {
            	goWebSearch();
            }
        	
		} catch (Exception e) {
		}
	}
    
    /**
     * 위험 권한의 권한요청을 처리한다.
     */
    public synchronized void checkPermission1000()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1000);
            } else {
                checkPermission2000();
            }
        }
    }

    /**
     * 위험 권한의 권한요청을 처리한다.
     */
    public synchronized void checkPermission2000()
    {
        if (Build.VERSION.SDK_INT >= 23)
        {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2000);
            }
        }
    }


    /**
     * android api 23 에서 필요한 리턴 함수이다.
     * @param requestCode 권한코드
     * @param permissions 권한
     * @param grantResults 결과들 이다.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Both request codes behave the same: when the first result is a grant, the screen
        // restarts by opening LauncherActivity and finishing this instance; a denial leaves the
        // screen as it is.
        switch (requestCode)
        {
            case 1000:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    try
                    {
                    	Intent intent = new Intent(ActStart.this, LauncherActivity.class);
                    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        // finish follows startActivity so the launcher screen replaces this one
                        // instead of sitting above it.
                        finish();
                    }
                    catch (Exception e)
                    {
                    }

                }

                break;
            }

            case 2000:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    try
                    {
                    	Intent intent = new Intent(ActStart.this, LauncherActivity.class);
                    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                    }
                    catch (Exception e)
                    {
                    }

                }

                break;
            }


        }
    }

    /**
     * Opens the in-app web page screen; the intent has no extras, so the keyword and engine
     * written to preferences beforehand are the only input this method supplies.
     */
    public synchronized void goUrl() {
        try {
        	Log.i(TAG, ">goUrl start");
        	String sContent = "";
        	sContent = getSharePreferenceStringValue("web_search_engine");
            sContent += getSharePreferenceStringValue("web_keyword");
	        Intent intent = new Intent(ActStart.this, ActWebpage.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent);
	    	        
	    }
        catch (Exception e) {
            Log.i(TAG, ">goUrl error : " + e.toString());
        }
        
    }
    
    /**
     * Moves a web keyword to the top of its history: the timestamp is the current epoch
     * milliseconds as a decimal string, and an entry with the same title is deleted before the new
     * one is added, so the title is re-added with the latest time.
     */
    public synchronized void setWebRecentKeyword(String sKeyword) {
    	String tempTime = "" + System.currentTimeMillis();
    	// Current millisecond counts have 13 digits, for example 1700000000000, and pass
    	// unchanged; a longer value would be cut to its first 13 characters so stored times keep
    	// one length.
    	if (tempTime.length() > 13) {
    		tempTime = tempTime.substring(0, 13);
    	}
    	WebItem oldItem = webManager.getHistoryItemSearchTitle(sKeyword);
        if(oldItem == null) {
        	webManager.addHistoryItem(sKeyword, tempTime);
        }
        else {
              webManager.deleteItemSearchTitle(sKeyword);
            webManager.addHistoryItem(sKeyword, tempTime);
        }
                
    }

    /**
     * No extras are attached, so every caller writes the keyword preference before calling this.
     */
    public synchronized void goSearchAviView() {
        Intent intent = new Intent(ActStart.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    
    /**
     * Same delete-then-add as setWebRecentKeyword on the video history. Unlike the translation
     * helper it neither trims nor rejects empty input, which goAviSearch avoids by substituting
     * its default first.
     */
    public synchronized void setAviRecentKeyword(String sKeyword) {
    	String tempTime = "" + System.currentTimeMillis();
    	if (tempTime.length() > 13) {
    		tempTime = tempTime.substring(0, 13);
    	}
    	SearchItem oldItem = searchManager.getHistoryItemSearchTitle(sKeyword);
        if(oldItem == null) {
        	searchManager.addHistoryItem(sKeyword, tempTime);
        }
        else {
            searchManager.deleteItemSearchTitle(sKeyword);
            searchManager.addHistoryItem(sKeyword, tempTime);
        }
                
    }
    
    /**
     * The dialog's delete button has already closed the video dialog and set its field to null, so
     * goSearchKeyword builds a new one whose list no longer holds the removed keyword.
     */
    public synchronized void minusKeyword (String sSearchTitle) {
        searchManager.deleteItemSearchTitle(sSearchTitle);
        goSearchKeyword();
    }
    
    /**
     * The caller has closed the web dialog through closeDlgKeyword, so showWebKeywordPopup
     * rebuilds it from the updated list.
     */
    public synchronized void minusWebKeyword (String sSearchTitle) {
        webManager.deleteItemSearchTitle(sSearchTitle);
        showWebKeywordPopup();
    }
    
    /**
     * Entry point for the video history dialog shared by the list button and minusKeyword.
     */
    public synchronized void goSearchKeyword() {
        // 팝업 키워드 입력창 창 올리기 
        showAviKeywordPopup();
    }
    
    /*
     * 번역 키워드 팝업창 제어
     */
    public synchronized void showTranslateKeywordPopup() {
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		if(dlgTranslateKeywordInfo == null) { 
        	dlgTranslateKeywordInfo = new DialogTranslateKeyword(ActStart.this);
        }
        
        if ( width <= 480) {
        	dlgTranslateKeywordInfo.getWindow().setLayout(width*95/100,  height*4/5);
        }
        else {
        	dlgTranslateKeywordInfo.getWindow().setLayout(width*95/100,  height*4/5);
        }
        dlgTranslateKeywordInfo.show();
		
    }
    
    /*
     * 웹 키워드 팝업창 제어
     */
    public synchronized void showWebKeywordPopup() {
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		if(dlgWebKeywordInfo == null) { 
        	dlgWebKeywordInfo = new DialogWebKeyword(ActStart.this);
        }
        
        if ( width <= 480) {
        	dlgWebKeywordInfo.getWindow().setLayout(width*95/100,  height*4/5);
        }
        else {
        	dlgWebKeywordInfo.getWindow().setLayout(width*95/100,  height*4/5);
        }
        dlgWebKeywordInfo.show();
		
    }
    
    /**
     * Clearing the field is what makes the next showWebKeywordPopup rebuild the dialog with the
     * current history; dismiss and cancel only run while it is non-null.
     */
    public synchronized void closeDlgKeyword() {   	
    	if(dlgWebKeywordInfo != null) dlgWebKeywordInfo.dismiss();
    	if(dlgWebKeywordInfo != null) dlgWebKeywordInfo.cancel();
    	dlgWebKeywordInfo = null;
    }
    
    /*
     * 영상 키워드 팝업창 제어
     */
    public synchronized void showAviKeywordPopup() {
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		if(dlgAviKeywordInfo == null) { 
        	dlgAviKeywordInfo = new DialogAviKeyword(ActStart.this);
        }
        
        if ( width <= 480) {
        	// 90% of the width here: a 480 px wide display gives 432.
        	dlgAviKeywordInfo.getWindow().setLayout(width*9/10,  height*4/5);
        }
        else {
        	dlgAviKeywordInfo.getWindow().setLayout(width*9/10,  height*4/5);
        }
        dlgAviKeywordInfo.show();
		
    }
    
    
    /**
     * (non-Javadoc)
     * 화면 자원을 정리한다.
     */
    public synchronized void destroyProc()
    {
        try {
        	// 안드로이드 생명주기
           	Log.i(TAG, ">destroyProc : 제거처리한다.");           	
           	
            if (adView != null)
            {
                // destroy releases the ad view's resources, and clearing the field lets a later
                // failAdLoad see that there is nothing left to destroy.
                adView.destroy();
                adView = null;
            }

           	historyManager = null;
           	searchManager = null;
           	webManager = null;
           	translateManager = null;
           	recentManager = null;    
			// Called while aplMy is still set; it is nulled further down, after which no
			// preference helper in this class can reach the file.
			aplMy.destroyByUser();

	 		// 메인 상단
 			tvStartTranslateKeyword1 = null;
 			tvStartTranslateKeyword2 = null;
 			tvStartAviKeyword = null;
 			tvStartWebKeyword = null;
	        
	        // 바탕화면
 			ivMainBackground.getDrawable().setCallback(null);
 			ivMainBackground = null;
	 		
	        // 영상
 			ibSubStartAvi.getDrawable().setCallback(null);
 			ibSubStartAvi = null;
 			
 			//  번역
 			ibSubStartTranslate.getDrawable().setCallback(null);
 			ibSubStartTranslate = null;
 			ibSubStartTranslateSearch.getDrawable().setCallback(null);
 			ibSubStartTranslateSearch = null;
 			ibSubStartTranslateSearch2.getDrawable().setCallback(null);
 			ibSubStartTranslateSearch2 = null;
 			ibSubStartTranslateSearch3.getDrawable().setCallback(null);
 			ibSubStartTranslateSearch3 = null;
 			ibSubStartTranslateSearch5.getDrawable().setCallback(null);
 			ibSubStartTranslateSearch5 = null;
 			
 			llAddHistoryMovie = null;
	       	
 			ibSubStartNote.getDrawable().setCallback(null);
	        ibSubStartNote = null;
 			ibSubStartNoteAdd.getDrawable().setCallback(null);
	        ibSubStartNoteAdd = null;
 			ibStartAviInputCtDelete.getDrawable().setCallback(null);
 			ibStartAviInputCtDelete = null;
 			ibStartWebInputCtDelete.getDrawable().setCallback(null);
 			ibStartWebInputCtDelete = null;          
 			
 			btnStartSelectSpecies.getDrawable().setCallback(null);
 			btnStartSelectSpecies = null;
 			btnStartWebSelectSpecies.getDrawable().setCallback(null);
 			btnStartWebSelectSpecies = null;
 			
 			ibStartTranslateInputCtDelete.getDrawable().setCallback(null);
 			ibStartTranslateInputCtDelete = null;
 			ibStartTranslateInputCtDelete2.getDrawable().setCallback(null);
 			ibStartTranslateInputCtDelete2 = null;
 			
 			ibStartAviInputCtList.getDrawable().setCallback(null);
 			ibStartAviInputCtList = null;        
 			ibStartWebInputCtList.getDrawable().setCallback(null);
 			ibStartWebInputCtList = null;
 			
 			ibStartTranslateInputCtList.getDrawable().setCallback(null);
 			ibStartTranslateInputCtList = null;
 			ibStartTranslateInputCtList2.getDrawable().setCallback(null);
 			ibStartTranslateInputCtList2 = null;
 			
 			ibTitleStartAvi.getDrawable().setCallback(null);
 			ibTitleStartAvi = null;
 			ibTitleStartWeb.getDrawable().setCallback(null);
 			ibTitleStartWeb = null;
 			ibTitleStartTranslate.getDrawable().setCallback(null);
 			ibTitleStartTranslate = null;
 			ibTitleStartTranslate2.getDrawable().setCallback(null);
 			ibTitleStartTranslate2 = null;

	        ibSubStartHistory.getDrawable().setCallback(null);
	        ibSubStartHistory = null;
	        
 			ibStartWebSearch.getDrawable().setCallback(null);
 			ibStartWebSearch = null;
            
	        ibSubStartFavoritesWeb.getDrawable().setCallback(null);
	        ibSubStartFavoritesWeb = null;
 			
 			
 			etStartAviKeyword = null;   
            etStartWebKeyword = null;
            etStartTranslateKeyword = null; 
            etStartTranslateKeyword2 = null;
	        		
	        dlgAviKeywordInfo = null;
	        dlgWebKeywordInfo = null;
	        dlgTranslateKeywordInfo = null;
	        TAG = null;
            aplMy = null;
            mstLayout=null;

		  
            imageLoader=null;
            dlgFinishInfo=null;
            
            // Final step: below API level 8 restartPackage is called for this package directly; on
            // later levels it is called only after this package's own entry is found among the
            // running processes, followed by the superclass onDestroy and an early return.
            ActivityManager activityMgr = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            String packageName = getPackageName() ;
            int nNowApiVersion = Build.VERSION.SDK_INT ;
            
            Log.i(TAG, ">onDestroy 메모리 정리를 한다 : onDestroy : " + nNowApiVersion );
            if(nNowApiVersion < 8) {
               activityMgr.restartPackage(packageName) ;
            } else {
               List<ActivityManager.RunningAppProcessInfo> procList = activityMgr.getRunningAppProcesses() ;
               for( ActivityManager.RunningAppProcessInfo process : procList ) {
                   if( process.processName.equals( packageName ) ) {
                       process.importance = 500 ;
                       activityMgr.restartPackage( packageName ) ;
                       super.onDestroy() ;
                       return ;
                   }
               }
            }
                
        } 
        catch (Exception e)
        {
        	Log.i(TAG, ">destroyProc : " + e.toString());
        } 
    }

    /*
     * 영상 키워드 팝업창 닫기
     */
    public synchronized void closeAviDlgKeyword() {   	
    	if(dlgAviKeywordInfo != null) dlgAviKeywordInfo.dismiss();
    	if(dlgAviKeywordInfo != null) dlgAviKeywordInfo.cancel();
    	dlgAviKeywordInfo = null;
    }
    
    /**
     * 시작 창 탭키를 클릭한다.
     * @param keyCode 클릭된 키코드이다.
     * @param msg 기타 메세지이다.
     * @return 성공여부 이다.
     */
    public synchronized boolean keyDownProc(int keyCode, KeyEvent msg)
    {
        try
        {
	        if ((keyCode == KeyEvent.KEYCODE_BACK))
	        {
				// 뒤로가기 버튼 클릭시 빠져나가기 
				Log.i(TAG, ">keyDownProc 뒤로버튼이 클릭되었다.");
				
				showFinishPopup();

				return true;
			}
        } catch (Exception e) {
        	Log.i(TAG, ">onKeyDown error : " + e.toString());
        }
        return false;
    }
    
    /*
     * 최근 항목 하나 보이기
     */
    public synchronized void addOneRecents(){
		if(hiLcOneRecent != null) {
			try {
				llAddHistoryMovie.removeAllViews();
			} catch (Exception e) {
			}
		}
		if(hiLcOneRecent == null) {	
			return;
		}
		
		// Inflated without a parent, so the layout parameters set near the end are what size the
		// row when it is added.
		View whOneRecent = getLayoutInflater().inflate(R.layout.start_history_list_item, null);
		String sEnterTime = hiLcOneRecent.getEnterTime();
		LinearLayout llHistoryListOneUnit = (LinearLayout) whOneRecent.findViewById(R.id.llHistoryListOneUnit);
		// A touch listener is used so the row can take a pressed color on ACTION_DOWN and reset it
		// on ACTION_CANCEL or ACTION_UP; returning true for every event keeps the whole gesture
		// coming to this listener.
		llHistoryListOneUnit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				try {
					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
						view.setBackgroundColor(Color.parseColor("#FF99FFFF"));
					}
					if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
						view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
					}
					if (event.getAction() == android.view.MotionEvent.ACTION_UP){
						view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
						
						// addinfo6 equal to YOUTUBE marks a video entry: addinfo4 is appended to
						// the watch address and opened with ACTION_VIEW, leaving the choice of app
						// to the system.
						if (hiLcOneRecent.getAddinfo6().equals("YOUTUBE")) {
				            Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + hiLcOneRecent.getAddinfo4()));
				            startActivity(youtube);
						}
						else {
	                        // Web entries store web_search_yn as N and their address as
	                        // web_general_url; the N also sends the next search from the web box
	                        // through goWebSearch again.
	                        setSharePreferenceStringValue("web_search_yn", "N");
	                        setSharePreferenceStringValue("web_general_url", hiLcOneRecent.getAddinfo5());
	                        
	                        // Any address containing the lower-case text youtube goes to
	                        // ActYoutubePage; indexOf is case-sensitive, so an address with that
	                        // word written in capitals opens ActWebpage instead.
	                        int nYoutubeIndex = hiLcOneRecent.getAddinfo5().indexOf("youtube");

	                        if (nYoutubeIndex > -1) {
	                      		Intent intent = new Intent(ActStart.this, ActYoutubePage.class);
	                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                               startActivity(intent);
	                        }
	                        else {
		                        Intent intent = new Intent(ActStart.this, ActWebpage.class);
		                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                        startActivity(intent);
	                        }
						}
						
					}    
				} catch (Exception e) {
				}
				return true;
			}
		});
		ImageView ibUnitHistoryMain = (ImageView) whOneRecent.findViewById(R.id.ivUnitHistoryMain);		
		ibUnitHistoryMain.setScaleType(ImageView.ScaleType.FIT_XY);
		ibUnitHistoryMain.setAdjustViewBounds(true);
		ibUnitHistoryMain.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

		// The icon follows the same tests as the touch handler: a thumbnail loaded from addinfo3
		// for YOUTUBE entries, otherwise a video-web or plain web icon chosen by the same youtube
		// substring check.
		if (hiLcOneRecent.getAddinfo6().equals("YOUTUBE")) {
			if(imageLoader == null) {
				ibUnitHistoryMain.setImageResource(R.drawable.btn_avi);
			}
			else {
				imageLoader.DisplayImage(hiLcOneRecent.getAddinfo3(), ibUnitHistoryMain);
			}
		}
		else {
			int nYoutubeIndex = hiLcOneRecent.getAddinfo5().indexOf("youtube");
			if (nYoutubeIndex > -1) {
				ibUnitHistoryMain.setImageResource(R.drawable.btn_avi_web);
			}
			else {
				ibUnitHistoryMain.setImageResource(R.drawable.icon_web);
			}
		}
		
		TextView tvUnitHistoryDetail = (TextView)whOneRecent.findViewById(R.id.history_detail);
		tvUnitHistoryDetail.setText(hiLcOneRecent.getSearchTitle());
		
		ImageView ibUnitHistoryShare = (ImageView) whOneRecent.findViewById(R.id.ibUnitHistoryShare);
		ibUnitHistoryShare.setAdjustViewBounds(true);
		ibUnitHistoryShare.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Share acts only on ACTION_UP; DOWN and CANCEL are consumed without any visible change.
		ibUnitHistoryShare.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				try {
					String eventnum = "";
					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
						eventnum = "DOWN";
					}
					if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
						eventnum = "CANCEL";
					}
					if (event.getAction() == android.view.MotionEvent.ACTION_UP){
						eventnum = "UP";
						view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
						itemShareRecent(hiLcOneRecent);
						
					}
				} catch (Exception e) {
				}
				return true;
			}
		});
		
		// Full width and content height, so the row fills the holder horizontally.
		LinearLayout.LayoutParams lpHistoryListOneUnit = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		whOneRecent.setLayoutParams(lpHistoryListOneUnit);
		llAddHistoryMovie.addView(whOneRecent);
    }
    
    /*
     * 최근 항목을 공유한다.
     */
    public synchronized void itemShareRecent(RecentItem hiLcItem) {
    	try { 
            String sShareTitle = getResources().getString(R.string.title_share);
            // A new MyAppInfo supplies the name and key here, while shareApp reads the same kind
            // of values from aplMy.
            MyAppInfo myAppInfo = new MyAppInfo();
            String sSubject = "";
            String sUrl = "";
            String sContent = "";
            sSubject = "[" + myAppInfo.getSShortCutName() + "] " + hiLcItem.getSearchTitle();
            if (hiLcItem.getAddinfo6().equals("YOUTUBE")) {
                sUrl = "https://www.youtube.com/watch?v=" + hiLcItem.getAddinfo4();
            }
            else {
                sUrl = hiLcItem.getAddinfo5();
            }
    	    sContent = "[" + myAppInfo.getSShortCutName() + "] " + hiLcItem.getSearchTitle() + "\n";
    	    sContent += "\n";
    	    sContent += sShareTitle + " Url : " + sUrl + "\n";
    	    sContent += "\n";
    	    sContent += "\n";
    	    sContent += "\n";
    	    sContent += "----------";
    	    sContent += "\n";
    	    sContent += "\n";
    	    sContent += "\n";
    	    sContent += "[" + myAppInfo.getSShortCutName() + "] Application Download " + "\n";
    	    sContent += "\n";
    	    sContent += sShareTitle + " Url : https://play.google.com/store/apps/details?id=" + myAppInfo.getSShortCutKey() + "\n";
    	    sContent += "\n";
    	    
    		// ACTION_SEND with text/plain lets any text-sharing app receive the message; the
    		// chooser title adds Movie to the share label.
    		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    		intent.setType("text/plain");
    		intent.putExtra(Intent.EXTRA_SUBJECT, "[" + myAppInfo.getSShortCutName() + "] Data Share");
    		intent.putExtra(Intent.EXTRA_TEXT, sContent);
    		Intent chooser = Intent.createChooser(intent, sShareTitle + " Movie");
    		// The result comes back through the MAIL_SEND case of onActivityResult.
    		startActivityForResult(chooser, MAIL_SEND);
		} catch (Exception e) { 
			Log.d("share", "예외가 발생했다." + e.toString());
			Log.d("share", e.getMessage());
		}
    }
    
    /*
     * 종료 확인창 보여주기
     */
    public synchronized void showFinishPopup() {
    	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		
		if(dlgFinishInfo == null) { 
        	dlgFinishInfo = new DialogFinish(ActStart.this);
        }
        
        if ( width <= 480) {
        	dlgFinishInfo.getWindow().setLayout(width*95/100,  height*45/100);
        }
        else {
        	dlgFinishInfo.getWindow().setLayout(width*95/100,  height*45/100);
        }
        dlgFinishInfo.show();
    }       // end of showFinishPopup
    

    /**
     * 엑티비티(화면작업이 다시 시작된경우)
     * 다시 화면을 그린다.
     */
    public synchronized void resumeProc() {
		try {
	       	Log.i(TAG, ">resumeProc : ");
										
			// 6. 최근 항목 하나 가져오기
			hiLcOneRecent = recentManager.getRecentHistoryOne("N");
	        addOneRecents();
	        
            adViewProc();            
		}
		catch (Exception e) {
        	Log.i(TAG, ">resumeProc error : " + e.toString());
		}
		
    	
    }
    
    /**
     * Sets up the banner at most once while adView is non-null: finds the view in the layout,
     * starts a load with a default request and attaches a listener whose only action is failAdLoad
     * on failure.
     */
    public synchronized void adViewProc()
    {
        try
        {
        	
            if (adView == null)
            {
                adView = (AdView)findViewById(R.id.adViewStart);

                AdRequest adRequest = new AdRequest.Builder().build();

				adView.loadAd(adRequest);

                
                adView.setAdListener(new AdListener()
                {
	                    @Override
	                    public void onAdClosed()
	                    {
	                    }
	
	                    @Override
	                    public void onAdFailedToLoad(int errorCode)
	                    {
	                            // A failed load destroys and clears the view, so the next
	                            // resumeProc finds the field null and requests a new ad.
	                            failAdLoad();
	                    }
	
	                    @Override
	                    public void onAdLeftApplication()
	                    {
	                    }
	
	                    @Override
	                    public void onAdOpened()
	                    {
	                    }
	
	                    @Override
	                    public void onAdLoaded()
	                    {
	                    }

                        @Override
                        public void onAdClicked()
                        {
                        }
                  }
                );
            }
        }
        catch (Exception e)
        {
            // Any exception during setup destroys and clears the view, so the next resume starts
            // again from the lookup.
            if (adView != null)
            {
                adView.destroy();
                adView = null;
            }
        }
    }

    /**
     * Reached from the ad listener; the null check means a call after destroyProc has already
     * cleared the ad does nothing.
     */
    public synchronized void failAdLoad()
    {
        try
        {
            if (adView != null)
            {
                adView.destroy();
                adView = null;
            }
        }
        catch (Exception e)
        {
        }
    }

	/**
	 * 타이틀 바를 지운다.
	 */
	public synchronized void clearTitleBar() {
		try {
	        requestWindowFeature(Window.FEATURE_NO_TITLE);		// 어플 타이틀바 없애기		
		} catch (Exception e) {
			Log.i(TAG, ">clearTitleBar : error : " + e.toString());
		}
		return;
	}

	/**
	 * Shows a message with an alert icon, a title and a single OK button whose handler is empty,
	 * so tapping it just closes the dialog.
	 */
	public synchronized void alertCommonMsg(String sMsg) {
		
		StringBuffer sMessage = new StringBuffer();
		sMessage.append(sMsg);
		AlertDialog.Builder builder = new AlertDialog.Builder(ActStart.this, R.style.CustomAlertDialog);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(sMessage.toString());
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
		return;
		
	}
	
	// ============== 화면 이동 및 검색 함수들 =============================
    public synchronized void goHistoryWeb(String sCategory) {
        Log.i(TAG, ">goHistory : 히스토리 페이지로 이동한다 ");
        Toast.makeText(ActStart.this, R.string.history_title, Toast.LENGTH_LONG).show();
        setSharePreferenceStringValue("SEARCH_CATEGORY", sCategory);

        Intent intent = new Intent(ActStart.this, FavoritesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
	
	/**
	 * Web search through an engine. web_search_yn is set to Y first, so later searches from the
	 * box take the goUrl path. When the stored language is ko a cancelable picker offers two
	 * engines; any other language goes straight to the first engine.
	 */
	public synchronized void goWebSearch() {
	    // 0. 랩핑 처리용 세팅
        setSharePreferenceStringValue("web_search_yn", "Y");
        String sBrowserLanguage = getSharePreferenceStringValue("language");
        
        String sUnitKeyword = getSharePreferenceStringValue("web_keyword");
        setSharePreferenceStringValue("web_keyword", sUnitKeyword);
        
        // 5. 한국어
        if (sBrowserLanguage.equals("ko")) {
        	// 팝업창 처리 (국문일때)
		    final CharSequence[] items = {"구글 검색","네이버 검색"};
	 
		    // Cancelling the picker leaves web_search_yn already set to Y, so the next box search
		    // opens goUrl without asking for an engine.
		    AlertDialog.Builder ab = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
	        ab.setCancelable(true);
	        ab.setIcon(R.drawable.icon_popup_web);
	        ab.setTitle("[" + sUnitKeyword + "] " + "검색");
	        

	        ab.setItems(items, new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int item) { 
	        	 // 구글
                if (item == 0) {
                    // Each engine writes three values: the domain on the application object,
                    // webContentUrl as the path with the keyword appended as typed, and
                    // web_search_engine as the query prefix ending in its parameter name. For
                    // example the keyword cat gives webContentUrl /search?q=cat.
                    aplMy.setSContactDomain("https://www.google.com");
                    setSharePreferenceStringValue("webContentUrl", "/search?q="+sUnitKeyword);
                    setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");

                    Intent intent = new Intent(ActStart.this, ActWebpage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
                // 네이버
                else if (item == 1) {
                    aplMy.setSContactDomain("https://m.search.naver.com");
                    setSharePreferenceStringValue("webContentUrl", "/search.naver?query="+sUnitKeyword+"&where=m&sm=mtp_hty");
                    setSharePreferenceStringValue("web_search_engine", "https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=");

                    Intent intent = new Intent(ActStart.this, ActWebpage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }

                // 팝업창을 닫는다
                dialog.cancel();
	        	} 
	        });
	        
	        ab.create().show();
        }
        // 6. 그 외 언어
        else {
            // The non-ko path writes the same three values as the first picker entry, then opens
            // ActWebpage without any dialog.
            aplMy.setSContactDomain("https://www.google.com");
            setSharePreferenceStringValue("webContentUrl", "/search?q="+sUnitKeyword);
            setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");

            Intent intent = new Intent(ActStart.this, ActWebpage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    }
    
    /**
     * Stores SEARCH_CATEGORY, shows the history title toast and opens HistoryActivity; clickProc
     * passes an empty category.
     */
    public synchronized void goHistory(String sCategory) {
        Log.i(TAG, ">goHistory : 히스토리 페이지로 이동한다 ");
        Toast.makeText(ActStart.this, R.string.history_title, Toast.LENGTH_LONG).show();
        setSharePreferenceStringValue("SEARCH_CATEGORY", sCategory);

        Intent intent = new Intent(ActStart.this, HistoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }       // end of goHistory
    
    /*
     *  카테고리 선택
     */
    public synchronized void selectHistoryCategory(){
    	// Category picker: index 0 passes an empty category, indexes 1 to 9 pass fixed lower-case
    	// codes and index 10, labelled Etc, passes etc. For example, tapping the fourth entry
    	// (index 3) calls goHistory with movie.
    	final CharSequence[] items = { 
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
    			"Etc" };
         	
		AlertDialog.Builder ab = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        ab.setCancelable(true);
        ab.setIcon(R.drawable.btn_avi);
        ab.setTitle(R.string.btn_category);
        

        ab.setItems(items, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int item) { 
				if ( item == 0) {
					goHistory("");
					
				}
	             else if (item == 1) {
	                 goHistory("desserts");
	             }
	             else if (item == 2) {
	                 goHistory("music");
	             }
	             else if (item == 3) {
	                 goHistory("movie");
	             }
	             else if (item == 4) {
	                 goHistory("musical");
	             }
	             else if (item == 5) {
	                 goHistory("game");
	             }
	             else if (item == 6) {
	                 goHistory("education");
	             }
	             else if (item == 7) {
	                 goHistory("belief");
	             }
	             else if (item == 8) {
	                 goHistory("sports");
	             }
	             else if (item == 9) {
	                 goHistory("leisure");
	             }
	             else if (item == 10) {
	                 goHistory("etc");
	             }	           
				// 팝업창을 닫는다
				dialog.cancel();  
        	} 
        });

  		ab.create().show();
	}
	// ===========================================================================
	/*
     *  최근 번역 키워드를 저장한다.
     */
    public synchronized void setRecentTranslateKeyword(String sTempKeyword){
		// Only the ends are trimmed, so "good morning" is stored as typed. Input of only spaces
		// becomes empty and nothing is saved.
		sTempKeyword = sTempKeyword.trim();
		if (sTempKeyword.equals("")) {
			return;
		}
        // 리스트에 담는다.
        String tempTime = "" + System.currentTimeMillis();
        if (tempTime.length() > 13) {
        	tempTime = tempTime.substring(0, 13);
        }
        // The division is read from preferences and stored with the entry, together with the
        // timestamp built above under the same 13-character rule as the other history helpers.
        String sTranslateDiv = getSharePreferenceStringValue("translate_div");
        // Matching is by the trimmed title, so " good morning " and "good morning" count as the
        // same entry.
        TranslateItem oldItem = translateManager.getHistoryItemSearchTitle(sTempKeyword);
        // Delete-then-add by title replaces an earlier entry with one carrying the new time and
        // the division read above.
        if(oldItem == null) {
        	translateManager.addHistoryItem(sTempKeyword, tempTime, sTranslateDiv);
        }
        else {
            translateManager.deleteItemSearchTitle(sTempKeyword);
            translateManager.addHistoryItem(sTempKeyword, tempTime, sTranslateDiv);
        }
    }
    
    /**
     * The caller has already closed and cleared the translation dialog; translate_div is
     * unchanged, so the rebuilt dialog shows the same division's list without the removed keyword.
     */
    public synchronized void minusTranslateKeyword (String sSearchTitle) {
        translateManager.deleteItemSearchTitle(sSearchTitle);
        showTranslateKeywordPopup();
    }
    
    /**
     * 영상 검색 키워드를 선택한다.
     */
    public synchronized void aviSelect() {
		// 1. 실행
    	final CharSequence[] items = {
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
		getResources().getString(R.string.search_keyword22),
		};
        
        String sAlterMsgTitle = getResources().getString(R.string.search_keyword) + " (Movie)";
    	AlertDialog.Builder abHome = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
    	abHome.setCancelable(true);
    	abHome.setIcon(R.drawable.icon_start50);
    	abHome.setTitle(sAlterMsgTitle);

    	abHome.setItems(items, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int item) { 
    			// items is final so the listener can index it; wrapping with String.valueOf turns
    			// the chosen CharSequence into a String for the preference.
    			setSharePreferenceStringValue("keyword", "" + String.valueOf(items[item]));
    			etStartAviKeyword.setText("" + String.valueOf(items[item]));

				Intent intent = new Intent(ActStart.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

    			// 팝업창을 닫는다
    			dialog.cancel();
        	} 
        });
    	abHome.create().show();
    }
    
    /**
     * 웹 검색 키워드를 선택한다.
     */
    public synchronized void webSelect() {
		// 1. 실행
    	final CharSequence[] items = {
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
		getResources().getString(R.string.search_keyword22),
		};
        
        String sAlterMsgTitle = getResources().getString(R.string.search_keyword) + " (Web)";
    	AlertDialog.Builder abHome = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
    	abHome.setCancelable(true);
    	abHome.setIcon(R.drawable.icon_popup_web);
    	abHome.setTitle(sAlterMsgTitle);

    	abHome.setItems(items, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int item) { 
    			setSharePreferenceStringValue("web_keyword", "" + String.valueOf(items[item]));
    			etStartWebKeyword.setText("" + String.valueOf(items[item]));

    			// The keyword is read back from the box, so it is the same text as the chosen
    			// item; web_keyword is written again with it before the history update.
    			String sTempKeyword = etStartWebKeyword.getText().toString();
                setSharePreferenceStringValue("web_keyword", sTempKeyword);
                setWebRecentKeyword(sTempKeyword);
                
                String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");
                if (sWebSearchYN.equals("Y")) {
                	goUrl();
                }
                else {
                	goWebSearch();
                }

    			// 팝업창을 닫는다
    			dialog.cancel();
        	} 
        });
    	abHome.create().show();
    }
    
    
	// ============== 버튼 클릭 부분 =============================
    /**
     * 버튼을 클릭한다.
     * @param view
     */
	public synchronized void clickProc(View view) {
	    // Compares the clicked view's id against each stored widget in turn and runs the first
	    // match. Every comparison dereferences a field, so after destroyProc the first branch
	    // throws and the catch ignores the click; an unmatched view does nothing.
	    try {
	    	// 영상 페이지
		    if (view.getId() == ibSubStartAvi.getId()) {
                Log.i(TAG, ">onClick : 동영상 페이지 ");
                Intent intent = new Intent(ActStart.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        
            // 번역 페이지
            else if (view.getId() == ibSubStartTranslate.getId()) {
                Log.i(TAG, ">onClick : 번역 페이지 ");
                Intent intent = new Intent(ActStart.this, ActTranslate.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            else if (view.getId() == ibSubStartTranslateSearch.getId()) {
            	Log.i(TAG, ">onClick : 영어에서 다른언어로 번역 검색 버튼이 클릭이 된 경우의 처리 ");
                goTranslateStart();

            }
            else if (view.getId() == ibSubStartTranslateSearch2.getId()) {
            	Log.i(TAG, ">onClick : 다른언어에서 영어로 번역 검색 버튼이 클릭이 된 경우의 처리 ");
                goTranslateStart2();

            }
            else if (view.getId() == ibSubStartTranslateSearch3.getId()) {
            	Log.i(TAG, ">onClick : 동영상 검색 버튼이 클릭이 된 경우의 처리 ");
                goAviSearch();

            }
            else if (view.getId() == ibSubStartTranslateSearch5.getId()) {
            	Log.i(TAG, ">onClick : 웹 검색 버튼이 클릭이 된 경우의 처리 ");
            	goMainWebSearch();
            }
            
            // 노트 목록
            else if (view.getId() == ibSubStartNote.getId()) {
                Log.i(TAG, ">onClick : Recents 페이지 ");
                
                // The note button opens ActDdayMain and the add button below opens ActDdayEnter,
                // both with the same CLEAR_TOP flag as the other screens.
                Intent intent = new Intent(ActStart.this, ActDdayMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
            // 노트추가
            else if (view.getId() == ibSubStartNoteAdd.getId()) {
                Log.i(TAG, ">onClick : note 등록 페이지 ");
                // 노트 등록
                Intent intent = new Intent(ActStart.this, ActDdayEnter.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
            // 2. 히스토리 페이지
            else if (view.getId() == ibSubStartHistory.getId()) {
                Log.i(TAG, ">onClick : 히스토리 페이지 ");
                // An empty category, the same value selectHistoryCategory uses for its first
                // entry.
                goHistory("");
            }
            // 웹 검색
            else if (view.getId() == ibStartWebSearch.getId()) {
                Log.i(TAG, ">onClick : 웹 검색 페이지 ");
                // This button bypasses goMainWebSearch: it neither records history nor checks
                // web_search_yn, and searches with the web_keyword already stored rather than
                // reading the box.
                goWebSearch();
            }
            // 3. 웹 검색 즐겨찾기 페이지
            else if (view.getId() == ibSubStartFavoritesWeb.getId()) {
                Log.i(TAG, ">onClick : 웹 검색 즐겨찾기 페이지 ");
                goHistoryWeb("");
            }
            // 4. 동영상 입력창 글자 삭제
            else if (view.getId() == ibStartAviInputCtDelete.getId()) {
                Log.i(TAG, ">onClick : 영상검색 입력항목 삭제 ");
                etStartAviKeyword.setText("");
                etStartAviKeyword.requestFocus();   //포커스 주기
                // After clearing, focus and a forced keyboard show let the user type straight
                // away.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etStartAviKeyword, InputMethodManager.SHOW_FORCED);
            }
            // 5. 히스토리 팝업
            else if (view.getId() == ibStartAviInputCtList.getId()) {
                Log.i(TAG, ">onClick : 영상검색 히스토리 팝업 ");
                goSearchKeyword();
            }
            // 4. 웹 입력창 글자 삭제
            else if (view.getId() == ibStartWebInputCtDelete.getId()) {
                Log.i(TAG, ">onClick : 웹 검색 입력항목 삭제 ");
                // Same clear, focus and keyboard sequence for the web box, repeated below for both
                // translation boxes.
                etStartWebKeyword.setText("");
                etStartWebKeyword.requestFocus();   //포커스 주기
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etStartWebKeyword, InputMethodManager.SHOW_FORCED);
            }

            else if (view.getId() == ibStartTranslateInputCtDelete.getId()) {
                Log.i(TAG, ">onClick : 번역 검색 입력항목 삭제 ");
                etStartTranslateKeyword.setText("");
                etStartTranslateKeyword.requestFocus();   //포커스 주기
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etStartTranslateKeyword, InputMethodManager.SHOW_FORCED);
            }
            else if (view.getId() == ibStartTranslateInputCtDelete2.getId()) {
                Log.i(TAG, ">onClick : 번역 검색 입력항목 삭제2 ");
                etStartTranslateKeyword2.setText("");
                etStartTranslateKeyword2.requestFocus();   //포커스 주기
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etStartTranslateKeyword2, InputMethodManager.SHOW_FORCED);
            }
            // 5. 히스토리 팝업
            else if (view.getId() == ibStartWebInputCtList.getId()) {
                Log.i(TAG, ">onClick : 웹 검색 히스토리 팝업 ");
                showWebKeywordPopup();
            }
            
            else if (view.getId() == ibStartTranslateInputCtList.getId()) {
                Log.i(TAG, ">onClick : 번역 검색 히스토리 팝업 ");
                // translate_div is set before the dialog is shown because the dialog's constructor
                // reads it to pick the list, and its row tap reads it again to choose which box to
                // fill.
                setSharePreferenceStringValue("translate_div", "english");
                showTranslateKeywordPopup();
            }
            else if (view.getId() == ibStartTranslateInputCtList2.getId()) {
                Log.i(TAG, ">onClick : 번역 검색 히스토리 팝업2 ");
                // The second list button selects the other division in the same way.
                setSharePreferenceStringValue("translate_div", "other");
                showTranslateKeywordPopup();
            }
            // 2.3. 영상 종류 선택 가이드
            else if (view.getId() == btnStartSelectSpecies.getId()) {
                Log.i(TAG, ">onClick : 영상 종류 ");
                // The preset pickers open without touching the boxes; the chosen keyword is
                // written only after a selection.
                aviSelect();
            }         
            // 2.3. 웹검색 키워드 선택 가이드
            else if (view.getId() == btnStartWebSelectSpecies.getId()) {
                Log.i(TAG, ">onClick : 웹검색 키워드 ");
                
                // 웹 검색 키워드 선택팝업
                webSelect();
            }         
			
	    }catch (Exception e) {
	    	Log.i(TAG, ">clickProc error : " + e.toString());
	    }
	    
	}
    
	/*
	 *  액티비티 결과를 받는다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both named request codes show a toast in their case, and another toast follows the
		// switch for every request code, including unnamed ones.
		super.onActivityResult(requestCode, resultCode, data);
		
		try {
			switch(requestCode){
				// 5. 카메라
				case ACT_TAKE_PIC:
					// For the camera code only an OK result reads the data extra; any other result
					// goes straight to the toast.
					if (resultCode == RESULT_OK){
					try{
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					}
					catch (Exception e1) {
					}
					}
					Toast.makeText(ActStart.this,"Processed~", Toast.LENGTH_LONG).show();
					break;
				case MAIL_SEND:
					Toast.makeText(ActStart.this,"Processed~", Toast.LENGTH_LONG).show();
					break;
					
			}
			Toast.makeText(ActStart.this,"Processed~", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.i(TAG, ">onActivityResult error : " + e.toString());
		}
		
	}       // end of onActivityResult
	
	
	public synchronized void appExecute(String pckg) {
		// Starts an installed app by exact package name, or otherwise opens its store listing
		// through a market URI. The installed check walks every package from getInstalledPackages,
		// passes each name through StringUtil.Nvl and stops at the first exact match.
		try {
			
			//1. 설치돼 있는지 여부 체크
			Log.i(TAG, ">appExecute : 앱실행");
			PackageManager pm = getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);

			boolean bInstalled = false;
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				String appName = StringUtil.Nvl(packageInfo.packageName);
				Log.i(TAG, "appname : " + appName);
				if(appName.equals(pckg)) {
					bInstalled = true;
					break;
				}
			}
			
			if(bInstalled){

				//2-1. 설치돼 있는 경우 해당 앱 실행
				Intent intent = getPackageManager().getLaunchIntentForPackage(pckg);
				// getLaunchIntentForPackage returns null for a package with no launchable
				// activity, in which case this line throws and the catch logs it. setFlags
				// replaces any existing flags with NEW_TASK, so the other app starts in its own
				// task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}else{

				//2-2. 설치돼 있지 않는 경우는 구글링크로 연결
				Uri marketLaunch = Uri.parse("market://details?id=" + pckg);

				// With no app to handle market URIs startActivity throws, which the catch below
				// logs.
				Intent intent = new Intent(Intent.ACTION_VIEW, marketLaunch);
				startActivity(intent);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, ">appExecute 에러 : " + e.toString());
		}
		
	}

	/*
     * 앱을 공유한다.
     */
    public synchronized void shareApp() {
        // App share: the subject and text carry the app name from aplMy and a store link built
        // from its key, sent as plain text through a chooser.
        try {
            String sShareTitle = getResources().getString(R.string.title_share);
            // 1. 기본 정보 세팅
            String sSubject = aplMy.getSShortCutName() + " " + sShareTitle;
            // 2. 구글링크
            String sUrl = "https://play.google.com/store/apps/details?id=" + aplMy.getSShortCutKey();
            String sContent = "";
            sContent = "[" + aplMy.getSShortCutName() + "]" + "\n";
            sContent += "\n";
            sContent += sShareTitle + " Url : " + sUrl + "\n";
            sContent += "\n";
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "[" + aplMy.getSShortCutName() + "]" + sShareTitle + " Application");
            intent.putExtra(Intent.EXTRA_TEXT, sContent);

            Intent chooser = Intent.createChooser(intent, sShareTitle + " App");
            // Handled in onActivityResult like the recent-item share.
            startActivityForResult(chooser, MAIL_SEND);
        } catch (Exception e) {
            Log.d("share", "예외가 발생했다." + e.toString());
            Log.d("share", e.getMessage());
        }
    }

    public synchronized void setSharePreferenceStringValue(String sKeyName, String sKeyValue) {
        // Writes one string to the private preference file named by the app key. commit writes
        // synchronously, so a read straight after, as goMainWebSearch and the dialogs do, sees the
        // new value. If aplMy is null the write is skipped and only logged.
        try {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(sKeyName, sKeyValue).commit();
        } catch (Exception e) {
            Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
        }
    }

    public synchronized String getSharePreferenceStringValue(String sKeyName) {
        // An absent key and any exception both give the empty string, so callers compare with
        // equals without a null check; for example web_search_yn reads as "" on a fresh install.
        String sResult = "";
        try {
            SharedPreferences getPreferences = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), MODE_PRIVATE);
            sResult = getPreferences.getString(sKeyName, "");

        } catch (Exception e) {
            Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
        }
        return sResult;
    }

    public synchronized void setSharePreferenceFloatValue(String sKeyName, float sKeyValue) {
        // Float counterpart of the string writer, using the same file and synchronous commit.
        try {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(sKeyName, sKeyValue).commit();
        } catch (Exception e) {
            Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
        }
    }

    public synchronized float getSharePreferenceFloatValue(String sKeyName) {
        // Returns 0 for an absent key or any failure, so a stored 0 cannot be told apart from no
        // value.
        float sResult = 0;
        try {
            SharedPreferences getPreferences = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), MODE_PRIVATE);
            sResult = getPreferences.getFloat(sKeyName, 0);

        } catch (Exception e) {
            Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
        }
        return sResult;
    }

    public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
        // Stores a list as one JSON array string in the default preference file, a different file
        // from the one the helpers above use. For example a list of a and b is stored as
        // ["a","b"]. An empty list puts null under the key, which the editor treats as removing
        // it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        JSONArray a = new JSONArray();
        for (int i = 0; i < values.size(); i++) {
            a.put(values.get(i));
        }
        if (!values.isEmpty()) {
            editor.putString(key, a.toString());
        } else {
            editor.putString(key, null);
        }
        editor.commit();
    }

    public static ArrayList<String> getStringArrayPref(Context context, String key) {
        // Reverse of setStringArrayPref: an absent key gives an empty list, and text that does not
        // parse as a JSON array prints the stack trace and also gives an empty list, since the
        // constructor throws before any element is added. optString turns each element into a
        // string.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    }

    /**
     * Stores the YouTube search prefix, sets web_search_yn and opens ActYoutubePage. The keyword
     * must already be in youtube_keyword; every caller in this file writes it first.
     */
    public synchronized void goYoutubeSearch() {
        // 0. 랩핑 처리용 세팅
        setSharePreferenceStringValue("web_search_yn", "Y");
        String sBrowserLanguage = getSharePreferenceStringValue("language");

        setSharePreferenceStringValue("youtube_keyword", getSharePreferenceStringValue("youtube_keyword"));
        // The stored prefix ends with the query parameter name, so a keyword can be appended
        // directly to it.
        setSharePreferenceStringValue("youtube_search_engine", "https://m.youtube.com/results?search_query=");

        Intent intent = new Intent(ActStart.this, ActYoutubePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }

	
	/**
	 * (non-Javadoc)
	 * 최근 번역 키워드 Dialog Class
	 */
	class DialogTranslateKeyword extends Dialog implements View.OnClickListener {

		TextView tvTopPopupTitle = null;
	
		// 1. ScrollView
		ScrollView svSubMainKeyword;
	
		// 4. 키워드 박스 박스
		LinearLayout llSubMainAddKeywordBody;
		ImageView ibTopPopupClose = null;
	
    	public DialogTranslateKeyword(Activity context) {
			// Dialog setting
            super(context, R.style.CustomAlertDialog);
    		// Dialog declares no getResources, so this resolves to the enclosing activity's
    		// resources; the preference helpers and managers used below are likewise the
    		// activity's.
    		String sMessengerAppChuchun = getResources().getString(R.string.recent_search_keyword);
            setTitle(sMessengerAppChuchun);
    
            // 2. layout
            setContentView(R.layout.alert_main_keyword_info);
            
            tvTopPopupTitle = (TextView)findViewById(R.id.tvTopPopupTitle);
            tvTopPopupTitle.setText(sMessengerAppChuchun + "(Translate)");
    
    		svSubMainKeyword = (ScrollView)findViewById(R.id.svSubMainKeyword);
    		llSubMainAddKeywordBody = (LinearLayout)findViewById(R.id.llSubMainAddKeywordBody);

            ibTopPopupClose = (ImageView)findViewById(R.id.ibTopPopupClose);
    		// This listener checks no action, so the first event of any touch, normally
    		// ACTION_DOWN, closes the dialog.
    		ibTopPopupClose.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					try {
						if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.dismiss();
						if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.cancel();
						dlgTranslateKeywordInfo = null;
					} catch (Exception e) {
						Log.i(TAG, ">onTouch error : " + e.toString());
					}

					return true;
				}
    			
    		});
 
			
			// An empty division is treated as english, both here and again when a row is tapped,
			// so a fresh install lists the first box's history.
			String sTranslateDiv = getSharePreferenceStringValue("translate_div");
			if (sTranslateDiv.equals("")) {
				sTranslateDiv = "english";
			}
			List<TranslateItem> arrKeyword = translateManager.getHistoryItems("", sTranslateDiv);
			int nKeywordCount = arrKeyword.size();

			for(int ii = 0; ii < nKeywordCount; ii++) {
        		// Captured as final per row, so each listener acts on its own keyword.
        		final String sOneKeyword = arrKeyword.get(ii).getSearchTitle();

        		View whOneHistory = getLayoutInflater().inflate(R.layout.unit_main_keyword_translate, null);
                LinearLayout llListOneKeyword = (LinearLayout) whOneHistory.findViewById(R.id.llListOneKeyword);
                llListOneKeyword.setTag("");
                llListOneKeyword.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
                            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
                                view.setBackgroundColor(Color.parseColor("#FF99FFFF"));
                            }
                            if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
                                view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            }
                            // On release the dialog is closed first, then translate_div is read
                            // again to pick the box and preference. The keyword is not re-added to
                            // the history and the division is left as it was.
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.dismiss();
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.cancel();
                                dlgTranslateKeywordInfo = null;
    							
    							String sTranslateDiv = getSharePreferenceStringValue("translate_div");
    							if (sTranslateDiv.equals("")) {
    								sTranslateDiv = "english";
    							}
    							if (sTranslateDiv.equals("english")) {
    								etStartTranslateKeyword.setText(sOneKeyword);    
    					            setSharePreferenceStringValue("translate_keyword", sOneKeyword);
    							}
    							else {
	    							etStartTranslateKeyword2.setText(sOneKeyword);    
							            setSharePreferenceStringValue("translate_keyword_other", sOneKeyword);
    							}
    							
					            Intent intent = new Intent(ActStart.this, ActTranslate.class);
					            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					            // Opens the translation screen with CLEAR_TOP like
					            // goTranslateStart, but without its keyboard hiding and
					            // empty-input default.
					            startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;

                    }
                });
                TextView tvUnKeyword = (TextView) whOneHistory.findViewById(R.id.tvUnKeyword);
                tvUnKeyword.setTextColor(Color.parseColor("#333333"));
                // Text size follows the screen width stored on the application object: 500 or more
                // gives 16 dip, so a width of 480 gets 14 dip.
                if(aplMy.getIScreenWidth() >= 500) {
                    tvUnKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        		} 
        		else {
        			tvUnKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        		}
                tvUnKeyword.setMinimumHeight(13);
                tvUnKeyword.setEllipsize(TextUtils.TruncateAt.END);
                tvUnKeyword.setLines(1);
                tvUnKeyword.setText(sOneKeyword);
        		
                ImageView ibUnitWebSearch = (ImageView) whOneHistory.findViewById(R.id.ibUnitWebSearch);
                ibUnitWebSearch.setAdjustViewBounds(true);
                // Reuses the keyword as a web search: it becomes web_keyword, joins the web
                // history and follows the web_search_yn branch, like goMainWebSearch but without
                // touching the web box.
                ibUnitWebSearch.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.dismiss();
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.cancel();
                                dlgTranslateKeywordInfo = null;
                                setSharePreferenceStringValue("web_keyword", sOneKeyword);
                                setWebRecentKeyword(sOneKeyword);
                                String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");
                                if (sWebSearchYN.equals("Y")) {
                                    goUrl();
                                }
                                else {
                                    goWebSearch();
                                }


                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });
                ImageView ibUnitAviWebSearch = (ImageView) whOneHistory.findViewById(R.id.ibUnitAviWebSearch);
                ibUnitAviWebSearch.setAdjustViewBounds(true);
                // Writing web_search_yn as Y here also means a later search from the web box goes
                // through goUrl.
                ibUnitAviWebSearch.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.dismiss();
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.cancel();
                                dlgTranslateKeywordInfo = null;

                                setSharePreferenceStringValue("youtube_keyword", sOneKeyword);
                                setSharePreferenceStringValue("web_search_yn", "Y");
                                String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");

                                goYoutubeSearch();


                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });
                ImageView ibUnitKeywordDelete = (ImageView) whOneHistory.findViewById(R.id.ibUnitKeywordDelete);
                ibUnitKeywordDelete.setAdjustViewBounds(true);
                // Closing first matters: the field must be null for showTranslateKeywordPopup,
                // called from minusTranslateKeyword, to build a new dialog instead of reshowing
                // this one with the deleted row.
                ibUnitKeywordDelete.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.dismiss();
                                if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.cancel();
                                dlgTranslateKeywordInfo = null;
                                minusTranslateKeyword(sOneKeyword);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }
                });

                llSubMainAddKeywordBody.addView(whOneHistory);

  
            }
      
    	}
    	
        @Override
		public void onClick(View v) {

		}
	
	
		/**
		 * Every key returns true, so the dialog consumes all keys; only back also closes it.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg)
		{
			if ((keyCode == KeyEvent.KEYCODE_BACK))
			{
				// 뒤로가기 버튼 클릭시 빠져나가기 
				if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.dismiss();
				if(dlgTranslateKeywordInfo != null) dlgTranslateKeywordInfo.cancel();
				dlgTranslateKeywordInfo = null;
				
				return true;
			}
		    return true;
		}
    }
	
	/**
	 * (non-Javadoc)
	 * 최근 웹 검색 키워드 Dialog Class
	 */
	class DialogWebKeyword extends Dialog implements View.OnClickListener {

		TextView tvTopPopupTitle = null;
	
		// 1. ScrollView
		ScrollView svSubMainKeyword;
	
		// 4. 키워드 박스 박스
		LinearLayout llSubMainAddKeywordBody;
	
    	public DialogWebKeyword(Activity context) {
			// Dialog setting
            super(context, R.style.CustomAlertDialog);
    		String sMessengerAppChuchun = getResources().getString(R.string.recent_search_keyword);
            setTitle(sMessengerAppChuchun + "(Web)");
    
            // 2. layout
            setContentView(R.layout.alert_main_keyword_info);
            
            svSubMainKeyword = (ScrollView)findViewById(R.id.svSubMainKeyword);
            llSubMainAddKeywordBody = (LinearLayout)findViewById(R.id.llSubMainAddKeywordBody);
            tvTopPopupTitle = (TextView)findViewById(R.id.tvTopPopupTitle);
            tvTopPopupTitle.setText(sMessengerAppChuchun + "(Web)");
    
    		// 3. 닫기 버튼
    		ImageView ibTopPopupClose = (ImageView)findViewById(R.id.ibTopPopupClose);
            
    		// As in the translation dialog, the first event of any touch on the close image closes
    		// this one.
    		ibTopPopupClose.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					try {
						closeDlgKeyword();
					} catch (Exception e) {
						Log.i(TAG, ">onTouch error : " + e.toString());
					}

					return true;
				}
    			
    		});
 
			svSubMainKeyword = (ScrollView)findViewById(R.id.svSubMainKeyword);
    		llSubMainAddKeywordBody = (LinearLayout)findViewById(R.id.llSubMainAddKeywordBody);
    		
            
			List<WebItem> arrKeyword = webManager.getHistoryItems("");
			int nKeywordCount = arrKeyword.size();

			for(int ii = 0; ii < nKeywordCount; ii++) {
        		final String sOneKeyword = arrKeyword.get(ii).getSearchTitle();
        		
                View whOneHistory = getLayoutInflater().inflate(R.layout.unit_main_web_keyword, null);
                LinearLayout llListOneKeyword = (LinearLayout) whOneHistory.findViewById(R.id.llListOneKeyword);
                llListOneKeyword.setTag("");
                // A row tap fills the web box and web_keyword and then follows web_search_yn, but
                // does not update the web history order.
                llListOneKeyword.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
                            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
                                view.setBackgroundColor(Color.parseColor("#FF99FFFF"));
                            }
                            if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
                                view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            }
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                                closeDlgKeyword();


                                etStartWebKeyword.setText(sOneKeyword);
                                setSharePreferenceStringValue("web_keyword", sOneKeyword);
                                String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");
                                if (sWebSearchYN.equals("Y")) {
                                    goUrl();
                                }
                                else {
                                    goWebSearch();
                                }

                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;

                    }
                });
                TextView tvUnKeyword = (TextView) whOneHistory.findViewById(R.id.tvUnKeyword);
                tvUnKeyword.setTextColor(Color.parseColor("#333333"));
                if(aplMy.getIScreenWidth() >= 500) {
                    tvUnKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        		} 
        		else {
        			tvUnKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        		}
                tvUnKeyword.setMinimumHeight(13);
                tvUnKeyword.setEllipsize(TextUtils.TruncateAt.END);
                tvUnKeyword.setLines(1);
                tvUnKeyword.setText(sOneKeyword);
        		
                ImageView ibUnitWebSearch = (ImageView) whOneHistory.findViewById(R.id.ibUnitWebSearch);
                ibUnitWebSearch.setAdjustViewBounds(true);
                // The web button sets web_search_yn to Y and reads it back, so it always reaches
                // goUrl; a row tap instead honours whatever value was stored.
                ibUnitWebSearch.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                closeDlgKeyword();

                                etStartWebKeyword.setText(sOneKeyword);
                                setSharePreferenceStringValue("web_keyword", sOneKeyword);
                                // 마지막 검색 종류를 저장하자
                                setSharePreferenceStringValue("web_search_yn", "Y");
                                String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");
                                if (sWebSearchYN.equals("Y")) {
                                    goUrl();
                                }
                                else {
                                    goWebSearch();
                                }

                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });
                ImageView ibUnitAviWebSearch = (ImageView) whOneHistory.findViewById(R.id.ibUnitAviWebSearch);
                ibUnitAviWebSearch.setAdjustViewBounds(true);
                // Also puts the keyword in the web box before writing youtube_keyword, unlike the
                // translation dialog's video button.
                ibUnitAviWebSearch.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                closeDlgKeyword();

                                etStartWebKeyword.setText(sOneKeyword);
                                setSharePreferenceStringValue("youtube_keyword", sOneKeyword);
                                setSharePreferenceStringValue("web_search_yn", "Y");
                                String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");

                                goYoutubeSearch();


                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });
                ImageView ibUnitKeywordDelete = (ImageView) whOneHistory.findViewById(R.id.ibUnitKeywordDelete);
                ibUnitKeywordDelete.setAdjustViewBounds(true);
                // Delete closes through closeDlgKeyword, then minusWebKeyword rebuilds the list
                // without the entry.
                ibUnitKeywordDelete.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                closeDlgKeyword();
                                minusWebKeyword(sOneKeyword);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }
                });

                llSubMainAddKeywordBody.addView(whOneHistory);

  
            }
       	}
    	
		@Override
		public void onClick(View v) {

		}
	
	
		/**
		 * All keys are consumed, with back also closing the dialog.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg)
		{
			if ((keyCode == KeyEvent.KEYCODE_BACK))
			{
				// 뒤로가기 버튼 클릭시 빠져나가기 
				closeDlgKeyword();
				
				return true;
			}
		    return true;
		}
    }

	/**
	 * (non-Javadoc)
	 * 최근 영상 검색 키워드 Dialog Class
	 */
	class DialogAviKeyword extends Dialog implements View.OnClickListener {

		ImageView ibTopPopupClose = null;
		TextView tvTopPopupTitle = null;
	
		// 1. ScrollView
		ScrollView svSubMainKeyword;
	
		// 4. 키워드 박스 박스
		LinearLayout llSubMainAddKeywordBody;
	
		public DialogAviKeyword(ActStart context) {
			// Dialog setting
            super(context, R.style.CustomAlertDialog);
    		String sMessengerAppChuchun = getResources().getString(R.string.recent_search_keyword);
            setTitle(sMessengerAppChuchun + "(Youtube)");
    
            // 2. layout
            setContentView(R.layout.alert_main_keyword_info);
            
            tvTopPopupTitle = (TextView)findViewById(R.id.tvTopPopupTitle);
            tvTopPopupTitle.setText(sMessengerAppChuchun + "(Youtube)");
                
    		svSubMainKeyword = (ScrollView)findViewById(R.id.svSubMainKeyword);
    		llSubMainAddKeywordBody = (LinearLayout)findViewById(R.id.llSubMainAddKeywordBody);
			
            ibTopPopupClose = (ImageView)findViewById(R.id.ibTopPopupClose);
    		ibTopPopupClose.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					try {
						closeAviDlgKeyword();
					} catch (Exception e) {
						Log.i(TAG, ">onTouch error : " + e.toString());
					}

					return true;
				}
    			
    		});
			
			
            // History is read once at construction, so changes made while the dialog is open only
            // show after it is closed and rebuilt.
            List<SearchItem> arrKeyword = searchManager.getHistoryItems("");
            
            int nKeywordCount = arrKeyword.size();
            
			for(int ii = 0; ii < nKeywordCount; ii++) {
        		final String sOneKeyword = arrKeyword.get(ii).getSearchTitle();
        		
                View whOneHistory = getLayoutInflater().inflate(R.layout.unit_main_keyword, null);
                LinearLayout llListOneKeyword = (LinearLayout) whOneHistory.findViewById(R.id.llListOneKeyword);
                llListOneKeyword.setTag("");
                llListOneKeyword.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
                            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
                                view.setBackgroundColor(Color.parseColor("#FF99FFFF"));
                            }
                            if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
                                view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            }
                            // On release the dialog closes, the keyword goes to the box and the
                            // keyword preference, and goSearchAviView opens the result screen; the
                            // video history order is not changed.
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    							        closeAviDlgKeyword();
    							
    									            etStartAviKeyword.setText(sOneKeyword);
    									            setSharePreferenceStringValue("keyword", sOneKeyword);
    									            goSearchAviView();
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }
                });
                TextView tvUnKeyword = (TextView) whOneHistory.findViewById(R.id.tvUnKeyword);
                tvUnKeyword.setTextColor(Color.parseColor("#333333"));
        		// Unlike the other two dialogs the size here is a fixed 16 dip, whatever the
        		// screen width.
        		tvUnKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvUnKeyword.setMinimumHeight(13);
                tvUnKeyword.setEllipsize(TextUtils.TruncateAt.END);
                tvUnKeyword.setLines(1);
                tvUnKeyword.setText(sOneKeyword);
        		
                ImageView ibUnitAviSearch = (ImageView) whOneHistory.findViewById(R.id.ibUnitAviSearch);
                ibUnitAviSearch.setAdjustViewBounds(true);
                ibUnitAviSearch.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                closeAviDlgKeyword();

                                etStartAviKeyword.setText(sOneKeyword);
                                setSharePreferenceStringValue("keyword", sOneKeyword);
                                goSearchAviView();

                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });
                ImageView ibUnitWebSearch = (ImageView) whOneHistory.findViewById(R.id.ibUnitWebSearch);
                ibUnitWebSearch.setAdjustViewBounds(true);
                // The web button does not close this dialog: it writes both keyword and
                // web_keyword and calls goWebSearch, so on a ko device the engine picker opens
                // over it.
                ibUnitWebSearch.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                setSharePreferenceStringValue("keyword", sOneKeyword);
                                setSharePreferenceStringValue("web_keyword", sOneKeyword);
                                goWebSearch();
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });
                ImageView ibUnitAviWebSearch = (ImageView) whOneHistory.findViewById(R.id.ibUnitAviWebSearch);
                ibUnitAviWebSearch.setAdjustViewBounds(true);
                // Video web search: closes the dialog, fills the video box and writes
                // youtube_keyword before goYoutubeSearch.
                ibUnitAviWebSearch.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                closeAviDlgKeyword();

                                etStartAviKeyword.setText(sOneKeyword);
                                setSharePreferenceStringValue("youtube_keyword", sOneKeyword);
                                setSharePreferenceStringValue("web_search_yn", "Y");
                                String sWebSearchYN = getSharePreferenceStringValue("web_search_yn");

                                goYoutubeSearch();


                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });
                ImageView ibUnitKeywordDelete = (ImageView) whOneHistory.findViewById(R.id.ibUnitKeywordDelete);
                ibUnitKeywordDelete.setAdjustViewBounds(true);
                // Closing first lets minusKeyword build a new dialog through goSearchKeyword.
                ibUnitKeywordDelete.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            if (event.getAction() == android.view.MotionEvent.ACTION_UP){
                                closeAviDlgKeyword();
                                minusKeyword(sOneKeyword);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }

                });

                llSubMainAddKeywordBody.addView(whOneHistory);

  
            }
      
    	}
    	
        @Override
		public void onClick(View v) {

		}
	
	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg)
		{
			// Back closes the dialog; the single return after the branch consumes every key.
			if ((keyCode == KeyEvent.KEYCODE_BACK))
			{
				// 뒤로가기 버튼 클릭시 빠져나가기 
				closeAviDlgKeyword();
			}      
			return true;
		    
		}
    }

	/**
	 * (non-Javadoc)
	 * 종료 확인 Dialog Class
	 */
	class DialogFinish extends Dialog implements View.OnClickListener {

		ImageView ivMessengerAppChuchun ;
		TextView tvMessengerAppChuchun ;
		TextView tvAlertMsgTitle ;
		Button btnAlertReview ;
		Button btnUpdate ;
		Button btnAlertOk ;
		Button btnAlertCancel;
	
		public DialogFinish(ActStart context) {
			super(context, R.style.CustomAlertDialog);
			// The no-title feature must be requested before setContentView just below, the same
			// rule clearTitleBar follows for the activity.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setTitle(R.string.app_name);
			setContentView(R.layout.alert_main_finish_info);
			
			
			
			ivMessengerAppChuchun = (ImageView)findViewById(R.id.ivMessengerAppChuchun);
			tvMessengerAppChuchun = (TextView)findViewById(R.id.tvMessengerAppChuchun);	
			tvAlertMsgTitle = (TextView)findViewById(R.id.tvAlertMsgTitle);
			btnAlertReview = (Button)findViewById(R.id.btnAlertReview);
			btnUpdate = (Button)findViewById(R.id.btnUpdate);
			btnAlertOk = (Button)findViewById(R.id.btnAlertOk);
            btnAlertCancel = (Button)findViewById(R.id.btnAlertCancel);
        	// Only these two views use click listeners, handled in onClick; the buttons use touch
        	// listeners so they can change color on press.
        	tvMessengerAppChuchun.setOnClickListener(this);
            ivMessengerAppChuchun.setAdjustViewBounds(true);
            ivMessengerAppChuchun.setOnClickListener(this);
           
        	tvAlertMsgTitle.setText(R.string.thank_you_for_using);
        	btnAlertReview.setText(R.string.rate_review);
        	btnUpdate.setText(R.string.button_update);
            btnAlertOk.setText(R.string.button_finish);
            btnAlertCancel.setText(R.string.button_cancel);
        	
        	// Review starts with a different background from the other three buttons; each touch
        	// listener switches to a press color on DOWN, another color on CANCEL and the shared
        	// resting color on UP.
        	btnAlertReview.setBackgroundColor(Color.parseColor("#FF99F3FF"));
        	btnUpdate.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
            btnAlertOk.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
            btnAlertCancel.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
            
            btnAlertCancel.setOnTouchListener(new OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View view, MotionEvent event) {
    				try {
    					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
    						view.setBackgroundColor(Color.parseColor("#FF99F3FF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
    						view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_UP){
    						view.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
    						// Cancel only closes and clears the cached dialog, leaving the
    						// activity open; showFinishPopup builds a new one next time.
    						if(dlgFinishInfo != null) dlgFinishInfo.dismiss();
    						if(dlgFinishInfo != null) dlgFinishInfo.cancel();
    						dlgFinishInfo = null;


    					}    
    				} catch (Exception e) {
    					Log.i(TAG, ">onTouch error : " + e.toString());
    				}
    				return true;
    			}
    		});	
            
            btnAlertOk.setOnTouchListener(new OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View view, MotionEvent event) {
    				try {
    					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
    						view.setBackgroundColor(Color.parseColor("#FF99F3FF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
    						view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_UP){
    						view.setBackgroundColor(Color.parseColor("#FFEAEAEA"));
    						if(dlgFinishInfo != null) dlgFinishInfo.dismiss();
    						if(dlgFinishInfo != null) dlgFinishInfo.cancel();
    						dlgFinishInfo = null;
    						
    						// finish resolves to the enclosing activity, since Dialog has no such
    						// method, so the start screen itself ends.
    						finish();

    					}    
    				} catch (Exception e) {
    					Log.i(TAG, ">onTouch error : " + e.toString());
    				}
    				return true;
    			}
    		});	
            
        	btnAlertReview.setOnTouchListener(new OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View view, MotionEvent event) {
    				try {
    					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
    						view.setBackgroundColor(Color.parseColor("#FF99F3FF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
    						view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_UP){
    						view.setBackgroundColor(Color.parseColor("#FFEAEAEA"));

    						Uri uri = Uri.parse("market://details?id="+ aplMy.getSShortCutKey());
    				  		Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
    				  		// Dialog has no startActivity either, so this call and the finish
    				  		// below are the activity's.
    				  		startActivity(goMarket);
    				  		
    				  		finish();

    					}    
    				} catch (Exception e) {
    					Log.i(TAG, ">onTouch error : " + e.toString());
    				}
    				return true;
    			}
    		});	
        	
        	btnUpdate.setOnTouchListener(new OnTouchListener() {
    			
    			@Override
    			public boolean onTouch(View view, MotionEvent event) {
    				try {
    					if (event.getAction() == android.view.MotionEvent.ACTION_DOWN){
    						view.setBackgroundColor(Color.parseColor("#FF99F3FF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_CANCEL){
    						view.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    					}
    					if (event.getAction() == android.view.MotionEvent.ACTION_UP){
    						view.setBackgroundColor(Color.parseColor("#FFEAEAEA"));

    						// Update opens the same store page as review and also ends the
    						// activity.
    						Uri uri = Uri.parse("market://details?id="+ aplMy.getSShortCutKey());
				  		Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
				  		startActivity(goMarket);
				  		
				  		finish();

    					}    
    				} catch (Exception e) {
    					Log.i(TAG, ">onTouch error : " + e.toString());
    				}
    				return true;
    			}
    		});	
        	
		}
	
		@Override
		public void onClick(View view) {
	
			// Both the recommendation text and image lead to shareApp; any other clicked view is
			// ignored.
			if (view.getId() == tvMessengerAppChuchun.getId()
					|| view.getId() == ivMessengerAppChuchun.getId() ) {
				Log.i(TAG, ">onClick : 메신저로 어플 추천하기");
				shareApp();		
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent msg)
		{
			// Back closes and clears the dialog like the cancel button; every key is consumed.
			if ((keyCode == KeyEvent.KEYCODE_BACK))
			{
				// 뒤로가기 버튼 클릭시 빠져나가기 
				if(dlgFinishInfo != null) dlgFinishInfo.dismiss();
				if(dlgFinishInfo != null) dlgFinishInfo.cancel();
				dlgFinishInfo = null;
			}      
		    return true;
		}

	 }
}
