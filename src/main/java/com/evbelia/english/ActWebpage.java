/*
 * Runs an in-app browser screen that loads web searches for typed or recent keywords in a WebView
 * and lets the user share the page or save it as a favorite. createProc wires the views and the
 * WebView and picks the first page, and destroyProc releases them, so every other method depends
 * on createProc having run first. Settings pass between screens through a SharedPreferences file
 * named by MyAppInfo's getSShortCutKey: a keyword is stored under "web_keyword" and then goUrl
 * reads it back to build the search URL. The Callback client toggles the progress bar and the
 * favorites button as each page starts and finishes, and the recent-keyword popup is built from
 * the history list.
 */
package com.evbelia.english;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.global.MyAppInfo;
import com.util.StringUtil;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.web_favorites.FavoritesActivity;
import com.evbelia.english.web_favorites.FavoritesManager;
import com.evbelia.english.web_keyword.WebItem;
import com.evbelia.english.web_keyword.WebManager;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements View.OnClickListener so a single clickProc can route every toolbar tap by comparing
 * view ids.
 */
public class ActWebpage extends Activity implements View.OnClickListener  {
	
	/**
	 * Not final: destroyProc sets it to null along with the other fields.
	 */
	public String TAG = ActWebpage.class.getSimpleName();
	
	//공용 변수
	MainActivity actMain = null;
	
	/**
	 * Search box text; goUrl does not read it, so a keyword typed here only takes effect once it
	 * is stored under "web_keyword".
	 */
	EditText etWeb = null;
	ImageView ibWebShare = null;
	ImageView ibWebFavorites = null;
	ImageView ibWebFavoritesPage = null;
	ImageView ibWebClose = null;
	ImageView ibWebCtDelete = null;
	ImageView ibWebCtList = null;
	/**
	 * Its label and background follow page state: "...ing" while loading, then "Add" or "Added"
	 * once onPageFinished checks the favorites for the loaded URL.
	 */
	Button btnWebFavoritesAdd = null;

	/**
	 * Created lazily in showKeywordPopup and set back to null whenever the popup closes, so the
	 * next popup is built again with current rows.
	 */
	DialogKeyword dlgKeywordInfo = null;
	private WebManager mg;
	/**
	 * Created in createProc, so it is null before that call and again after destroyProc.
	 */
	private FavoritesManager mgFav;
	private RecentManager mgRecent;
	// 인텐트용 변수
	private final static int GET_PICTURE = 1;
	/**
	 * Request code passed with the share chooser; onActivityResult does not act on it.
	 */
	private final static int MAIL_SEND = 2;
	private WebView wvMaster;
	/**
	 * Made visible in onPageStarted and invisible in onPageFinished.
	 */
	ProgressBar mProgressHorizontal;
	
	public ActWebpage() {
		
	}

	
	/**
	 * All setup happens in createProc; an exception is logged here and the activity stays open
	 * with whatever was set up before it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			
			Log.i(TAG, ">onCreate : 생성을 한다.");
			
			// 프로세스 생성
			createProc();
		} catch (Exception e) {
			
			Log.i(TAG, ">onCreate : " + e.toString());
			
		} // end of try
		
	} // end of onCreate
	
	
	/**
	 * Releases the WebView and views through destroyProc before handing off to super.onDestroy.
	 */
	public void onDestroy() {
		
		try {
			
			Log.i(TAG, ">onDestroy : 메모리 정리작업을 한다");
			
			// 프로세스 제거
			destroyProc();
			
		} catch (Exception e) {
			
			Log.i(TAG, ">onDestroy error : " + e.toString());
			
		} // end of try
		
		super.onDestroy();
		
	} // end of onDestroy
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		try {
			
			if (keyDownProc(keyCode, event)) {
				
				return true;
			} // end of if 
			
			// Reached when keyDownProc returned false. Only Back with no page to go back to, or an
			// error, closes the screen; other keys, such as volume, get the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK)
				this.finish();
		} catch (Exception e) {
			
			Log.i(TAG, ">onKeyDown error : " + e.toString());
			
			
		} // end of try
		
		// Any key that keyDownProc did not consume falls through to the default Activity handling.
		return super.onKeyDown(keyCode, event);
		
		
	} // end of onKeyDown
	
	
	public void onClick(View view){
		
		try {
			
			clickProc(view);
			
		} catch (Exception e) {
			
			Log.i(TAG, ">onClick error : " + e.toString());
			
			
		} // end of try
		
        
	} // end of onClick
	
	
	/**
	 * Stops and destroys the WebView, detaches each button drawable from its view, and then drops
	 * the references. If any drawable is null, the exception skips all the remaining nulling and
	 * lands in the catch block.
	 */
	public synchronized void destroyProc() {
		
		try {
			
			Log.i(TAG, ">destroyProc : 제거처리한다.");

			wvMaster.stopLoading();
			wvMaster.destroy();
			
			ibWebClose.getDrawable().setCallback(null);
			ibWebShare.getDrawable().setCallback(null);
			ibWebFavorites.getDrawable().setCallback(null);
			ibWebFavoritesPage.getDrawable().setCallback(null);
			
			ibWebCtList.getDrawable().setCallback(null);
			ibWebCtDelete.getDrawable().setCallback(null);
			
			btnWebFavoritesAdd = null;
			ibWebCtDelete = null;
			ibWebClose = null;
			ibWebShare = null;
			ibWebFavorites = null;
			ibWebFavoritesPage = null;
			ibWebCtList = null;
			 
			etWeb = null;
			actMain = null;
			
			mgFav = null;
			mgRecent = null;
			TAG = null;
			
			wvMaster = null;
			
			mProgressHorizontal = null;
			dlgKeywordInfo = null;
			mg = null;
			
		} catch (Exception e) {
			
			Log.i(TAG, ">destroyProc : " + e.toString());
			
			
		} // end of try
		
		
	} // end of destroyproc
	

 /**
  * Inner, non-static class, so it reaches the activity's fields and methods directly. All rows are
  * built in the constructor, which means a dialog shows the history as it was when it was created.
  */
 class DialogKeyword extends Dialog implements View.OnClickListener{

	 TextView tvTopPopupTitle = null;
	 ScrollView svSubMainKeyword ;
	 LinearLayout llSubMainAddKeywordBody;
	
	 
	    public DialogKeyword(Activity a){
	    	

	    	super(a,R.style.CustomAlertDialog);
	    	
	    	// Resolves through the enclosing activity's resources; the same string is also reused
	    	// for the header text.
	    	String TitleName = getResources().getString(R.string.recent_search_keyword);
	    	setTitle(TitleName);
			setContentView(R.layout.alert_main_keyword_info);
			
			tvTopPopupTitle = (TextView) findViewById(R.id.tvTopPopupTitle);
			String sTitle =  TitleName + "(Web)";
			tvTopPopupTitle.setText(sTitle);
			
			
			ImageView ibTopPopupClose = (ImageView) findViewById(R.id.ibTopPopupClose);
			// Closes on any touch action, including the first ACTION_DOWN. The three null checks
			// all run because dismiss leaves the field set, so cancel and the reset to null both
			// follow.
			ibTopPopupClose.setOnTouchListener(new View.OnTouchListener() {   //닫기 버튼 터치 이벤트를 처리한다. 
				
				public boolean onTouch(View v, MotionEvent event) {
					try {
						
						if (dlgKeywordInfo != null) {dlgKeywordInfo.dismiss(); }
						if (dlgKeywordInfo != null) {dlgKeywordInfo.cancel(); }
						if (dlgKeywordInfo != null) {dlgKeywordInfo = null; }
						
						
					} catch (Exception e) {
						
						Log.i(TAG, ">onTouch error : " + e.toString());
						
						
					} // end of try
					
					return true;
				} // end of onTouch
			});  //end of setOnTouchListener
			
			
			svSubMainKeyword = (ScrollView) findViewById(R.id.svSubMainKeyword);
			llSubMainAddKeywordBody = (LinearLayout) findViewById(R.id.llSubMainAddKeywordBody);
			
			// Each returned entry becomes one row, in the order the list gives.
			List<WebItem> hisList = mg.getHistoryItems("");
	    	WebItem item;
	    	
	    	for (int i = 0; i < hisList.size(); i++) {
				
				//xml 생성해 붙여주기
	    		item = hisList.get(i);
				// Final so the four touch listeners below can capture it.
				final String sKeyword = item.getSearchTitle();
				
			    LayoutInflater li = getLayoutInflater();
		
				View unit = li.inflate(R.layout.unit_main_web_keyword, null);

				LinearLayout llListOneKeyword = (LinearLayout) unit.findViewById(R.id.llListOneKeyword);

				llListOneKeyword.setTag("");
				
			    // Highlights the row on press and restores white on cancel or release. A release
			    // closes the popup, puts the keyword in the search box and stores it as
			    // "web_keyword" before goUrl, because goUrl reads only that preference.
			    // setRecentKeyword is not called here, so the entry's time is not refreshed.
			    llListOneKeyword.setOnTouchListener(new View.OnTouchListener() {
	
					public boolean onTouch(View v, MotionEvent event) {
						
						try {
							
							Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");
							
							
							if (event.getAction() == MotionEvent.ACTION_DOWN){
								
								v.setBackgroundColor(Color.parseColor("#FF99FFFF"));
							} // end of if
							
							if (event.getAction() == MotionEvent.ACTION_CANCEL){
								
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
							} // end of if
							
							if (event.getAction() == MotionEvent.ACTION_UP){
								
								v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
								
								if (dlgKeywordInfo != null) {dlgKeywordInfo.dismiss(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo.cancel(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo = null; }
								
								etWeb.setText(sKeyword);
								
								setSharePreferenceStringValue("web_keyword", sKeyword) ;
								
								goUrl();
							} // end of if 
							
						} catch (Exception e) {
							
							Log.i(TAG, ">onTouch error : " + e.toString());
							
							
						} // end of try
						
						return true;
						
						
					} // end of onTouch
				});  //end of setOnTouchListener();
				
			
				TextView tvKeyword = (TextView) unit.findViewById(R.id.tvUnKeyword);
				// Single line, ellipsized at the end, so long keywords keep one row height.
				tvKeyword.setTextColor(Color.parseColor("#333333"));
				tvKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				tvKeyword.setMinimumHeight(13);
				tvKeyword.setEllipsize(TextUtils.TruncateAt.END);
				tvKeyword.setLines(1);
				
				tvKeyword.setText(sKeyword);
				
				// Does the same as releasing on the row, but without the highlight.
				ImageView ibUnitWebSearch = (ImageView) unit.findViewById(R.id.ibUnitWebSearch);
				ibUnitWebSearch.setAdjustViewBounds(true);
				ibUnitWebSearch.setOnTouchListener(new View.OnTouchListener() {
	
					public boolean onTouch(View v, MotionEvent event) {
						
						try {
							
							if (event.getAction() == MotionEvent.ACTION_UP){
								
								
								if (dlgKeywordInfo != null) {dlgKeywordInfo.dismiss(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo.cancel(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo = null; }
								
								etWeb.setText(sKeyword);
								
								setSharePreferenceStringValue("web_keyword", sKeyword) ;
								
								goUrl();
							} // end of if 
							
						} catch (Exception e) {
							
							Log.i(TAG, ">onTouch error : " + e.toString());
							
							
						} // end of try
						
						return true;
						
						
					} // end of onTouch
				});  //end of setOnTouchListener();
				
				// Sends the keyword to the YouTube screen instead. It is stored under
				// "youtube_keyword", "web_search_yn" is set to "Y", and goYoutubeSearch then
				// starts ActYoutubePage.
				ImageView ibUnitAviWebSearch = (ImageView) unit.findViewById(R.id.ibUnitAviWebSearch);
				ibUnitAviWebSearch.setAdjustViewBounds(true);
				ibUnitAviWebSearch.setOnTouchListener(new View.OnTouchListener() {
	
					public boolean onTouch(View v, MotionEvent event) {
						
						try {
							
							if (event.getAction() == MotionEvent.ACTION_UP){
								
								
								if (dlgKeywordInfo != null) {dlgKeywordInfo.dismiss(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo.cancel(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo = null; }
								
								etWeb.setText(sKeyword);
								
								setSharePreferenceStringValue("youtube_keyword", sKeyword) ;
								
								setSharePreferenceStringValue("web_search_yn", "Y") ;
								
								String sWebSearchYn = getSharePreferenceStringValue("web_search_yn");
								goYoutubeSearch();
							} // end of if 
							
						} catch (Exception e) {
							
							Log.i(TAG, ">onTouch error : " + e.toString());
							
							
						} // end of try
						
						return true;
						
						
					} // end of onTouch
				});  //end of setOnTouchListener();
				
				
				// The popup field is nulled before minusKeyword, so minusKeyword's call to
				// goSearchKeyword builds a new dialog without the deleted row.
				ImageView ibUnitRecentDelete = (ImageView) unit.findViewById(R.id.ibUnitKeywordDelete);
				ibUnitRecentDelete.setAdjustViewBounds(true);
				ibUnitRecentDelete.setOnTouchListener(new View.OnTouchListener() {

					
					public boolean onTouch(View v, MotionEvent event) {
						try {
							
							if (event.getAction() == MotionEvent.ACTION_UP){
								
								
								if (dlgKeywordInfo != null) {dlgKeywordInfo.dismiss(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo.cancel(); }
								if (dlgKeywordInfo != null) {dlgKeywordInfo = null; }
								
								minusKeyword(sKeyword);

								
							} // end of if 
							
						} catch (Exception e) {
							
							Log.i(TAG, ">onTouch error : " + e.toString());
							
							
						} // end of try
						
						return true;
						
						
					} // end of onTouch
				});  //end of setOnTouchListener();
				

				
				llSubMainAddKeywordBody.addView(unit);
			} // end of for
			
		}
    

		
		
	    /**
	     * Consumes every key. Only Back closes the popup; other keys are returned as handled
	     * without any effect.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event){
	        
			if(keyCode != KeyEvent.KEYCODE_BACK){ return true; } // end of if 
			
			if (dlgKeywordInfo != null) {dlgKeywordInfo.dismiss(); }
			if (dlgKeywordInfo != null) {dlgKeywordInfo.cancel(); }
			if (dlgKeywordInfo != null) {dlgKeywordInfo = null; }
			
	        return true;
	    } // end of onKeyDown

		
		/**
		 * Rows use touch listeners, so this click handler has nothing to do.
		 */
		public void onClick(View v) {
			
		} // end of onClick

	} // end of DialogKeyword
 
 
	
/**
 * Reuses a popup that is still referenced; otherwise it builds a new one. Both branches size the
 * window to 95% of display width and 80% of height using integer math with the multiplication done
 * first. For example, 1080×1920 gives 1080*95/100 = 1026 by 1920*4/5 = 1536.
 */
public synchronized void showKeywordPopup() {
	
		
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE); 
	    Display disp = wm.getDefaultDisplay();
	
	    
	    int width = disp.getWidth();  // deprecated
	    int height = disp.getHeight();  // deprecated

	    
	    if (dlgKeywordInfo == null) {
	    	
	    	dlgKeywordInfo= new DialogKeyword (this);
	    	
	    	
	    } // end of if 
	    
	    
	    if(width <= 480){
			
			dlgKeywordInfo.getWindow().setLayout(width*95/100,height*4/5);
			
		}else{
			
			dlgKeywordInfo.getWindow().setLayout(width*95/100,height*4/5);
			
		} // end of if 
	    
	    
		dlgKeywordInfo.show();
		
	} //end of showKeywordPopup
	

/**
 * Runs the same dismiss, cancel and reset sequence as the popup's own handlers, so later calls
 * open a new popup.
 */
public synchronized  void closeDlgKeyword() {
	
   	 if (dlgKeywordInfo != null) {dlgKeywordInfo.dismiss(); }
	 if (dlgKeywordInfo != null) {dlgKeywordInfo.cancel(); }
	 if (dlgKeywordInfo != null) {dlgKeywordInfo = null; }

} // end of closeDlgKeyword 


public synchronized void goSearchKeyword() {
	
	showKeywordPopup();
	
} // end of goSearchKeyword

/**
 * Returns true when the key is consumed: Back with WebView history steps back a page. Every other
 * key returns false; Back with no history, or any exception, then finishes the activity in
 * onKeyDown.
 */
public synchronized boolean keyDownProc(int keyCode,KeyEvent event) {
	 
	try {
		
	
		// When wvMaster is null after destroyProc, the exception is caught and false is returned,
		// so Back then finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMaster.canGoBack()) {
			wvMaster.goBack();
			return true;
		}
		
	} catch (Exception e) {
		
		Log.i(TAG, ">onKeyDown error : " + e.toString());
		
		return false;
		
	} // end of try
	
	return false;
} // stop of keyDownProc



/**
 * The order matters. The title bar must be removed before setContentView, and the managers must
 * exist before setRecentKeyword runs below. The views must be found before listeners are attached,
 * and the WebView must be configured before the first loadUrl.
 */
public synchronized  void createProc() {
	
	
	try {
		
		Log.i(TAG, ">createProc : 생성처리를 한다.");
		
		//1. 타이틀을 없애준다.
		clearTitleBar();
		
		//2.xml 화면과 소스코드는 연계한다.
		setContentView(R.layout.web);
		
		//3.필요한 변수 초기화 한다.
		
		mg = new WebManager ( this);
		mgFav = new FavoritesManager(this);
		mgRecent = new RecentManager(this);
		
		mProgressHorizontal = (ProgressBar)findViewById(R.id.progressHorizontalWebpage);
		
		
		// The last searched keyword is shown again and re-recorded, which refreshes its time in
		// the history. None stored yet reads as "" and is not recorded.
		String sEtWebHint = getSharePreferenceStringValue("web_keyword");
		
		if (!sEtWebHint.equals("")) setRecentKeyword(sEtWebHint); // 최근검색키워드 추가한다

		
		etWeb = (EditText) findViewById(R.id.etWeb);
		etWeb.setText(sEtWebHint);
		
		// Consumes only the key-down of Enter; every other key returns false so normal typing
		// continues. On Enter it hides the keyboard, stores and records the keyword, then loads
		// the search. An empty box is stored and recorded too, because unlike the startup path
		// this one has no empty check.
		etWeb.setOnKeyListener(new View.OnKeyListener() { //이벤트는 소스 코드에서 처리한다.

            public boolean onKey(View v, int keyCode, KeyEvent event) { 

				
				
				EditText etTxt = (EditText) v;
				
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) { 
                       
                	InputMethodManager imm  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(etWeb.getWindowToken(), 0);
                       
					String sEtWeb = etWeb.getText().toString();


					setSharePreferenceStringValue("web_keyword", sEtWeb) ;
					
					setRecentKeyword(sEtWeb);
	        		
					goUrl();
                    
                    return true;
                    
                }else{
                	
                	return false;
                	
                } // end of else 
                
            } // end of onKey
			
		});// end of setOnKeyListener
		
		
		//5.리스너를 조정한다.
		
		ibWebClose = (ImageView) findViewById(R.id.ibWebClose);
		ibWebShare = (ImageView) findViewById(R.id.ibWebShare);
		ibWebFavorites = (ImageView) findViewById(R.id.ibWebFavorites);
		ibWebFavoritesPage = (ImageView) findViewById(R.id.ibWebFavoritesPage);
		
		ibWebCtList = (ImageView) findViewById(R.id.ibWebCtList);
		ibWebCtDelete = (ImageView) findViewById(R.id.ibWebCtDelete);
		
		btnWebFavoritesAdd = (Button) findViewById(R.id.btnWebFavoritesAdd);
		
		
		
		 btnWebFavoritesAdd.setBackground(ContextCompat.getDrawable(this, R.drawable.round_button_on));
		 
		 ibWebShare.setAdjustViewBounds(true);
		 ibWebFavorites.setAdjustViewBounds(true);
		 ibWebFavoritesPage.setAdjustViewBounds(true);
		 ibWebClose.setAdjustViewBounds(true);
		 ibWebCtDelete.setAdjustViewBounds(true);
		 ibWebCtList.setAdjustViewBounds(true);
		 
		 
		ibWebClose.setOnClickListener(this);
		ibWebShare.setOnClickListener(this);
		ibWebFavorites.setOnClickListener(this);
		ibWebFavoritesPage.setOnClickListener(this);
		
		ibWebCtDelete.setOnClickListener(this);
		ibWebCtList.setOnClickListener(this);
		btnWebFavoritesAdd.setOnClickListener(this);
		
		this.wvMaster = (WebView)findViewById(R.id.wvWebpage);
		
		this.wvMaster.getSettings().setBuiltInZoomControls(false);
		this.wvMaster.getSettings().setJavaScriptEnabled(true);
		// Callback keeps links inside this WebView except the app schemes it hands off, and it
		// also updates the progress bar and favorites button.
		this.wvMaster.setWebViewClient(new Callback());
		
		
		this.wvMaster.setWebChromeClient(new FullscreenableChromeClient(ActWebpage.this));
		
		this.wvMaster.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// With false, only the in-memory cache is cleared and disk cache files are kept.
		this.wvMaster.clearCache(false);	
		
		wvMaster.setVerticalScrollBarEnabled(true);
		wvMaster.setHorizontalScrollBarEnabled(true);
		
		wvMaster.requestFocus(View.FOCUS_DOWN);
		
		
		try {
			
			// Starts blank with the off background until the first onPageFinished sets Add or
			// Added.
			btnWebFavoritesAdd.setText(" ");
			
			 // setBackground exists from API 16; older devices use the deprecated
			 // setBackgroundDrawable.
			 if (Build.VERSION.SDK_INT >= 16) {
				 btnWebFavoritesAdd.setBackground(ContextCompat.getDrawable(this, R.drawable.round_button_off));
			
			 }else{
				 btnWebFavoritesAdd.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.round_button_off));
			 }
			
			
		} catch (Exception e) {
		}
		
		// "Y" means the screen was opened to search, so the stored keyword is loaded. Any other
		// value loads the page stored under "web_general_url".
		String sUsualYnTemp = getSharePreferenceStringValue("web_search_yn");
		
		if (sUsualYnTemp.equals("Y")) {
			 goUrl();
		}else{
			 String sUsualWeb = getSharePreferenceStringValue("web_general_url");
			 wvMaster.loadUrl(sUsualWeb);
		} // end of 
	} catch (Exception e) {
		
		Log.i(TAG, ">createProc : error : " + e.toString());
		
		
	} // end of try
	
	
} // end of createProc

/**
 * Records sTxt with the current epoch milliseconds as text, cut to at most 13 characters; a
 * current value such as 1700000000000 already has 13 digits and is kept as is. When the title is
 * already found, it is deleted and re-added with the new time rather than being added a second
 * time.
 */
public synchronized void  setRecentKeyword( String sTxt) { 
	
	String sTimeMill  = "" + System.currentTimeMillis();
	String sTimeMill13 = sTimeMill ;
	
	if(sTimeMill.length() > 13){
		sTimeMill13 = sTimeMill.substring(0, 13);
	} // end of if 
	
	if ( (mg.getHistoryItemSearchTitle(sTxt)) == null) {
		mg.addHistoryItem( sTxt, sTimeMill13);
		
	}else{
		
		mg.deleteItemSearchTitle(sTxt);
		mg.addHistoryItem( sTxt, sTimeMill13);
	} // end of if 


} // end of setRecentKeyword

/**
 * Removes the keyword and reopens the popup. Callers clear dlgKeywordInfo first, which is why a
 * new dialog with refreshed rows is built.
 */
public synchronized void minusKeyword(String sTemp ) { 
	
	mg.deleteItemSearchTitle(sTemp);
	
	goSearchKeyword();
	
} // end of minusKeyword



/**
 * goUrl reads the keyword from the "web_keyword" preference, not from etWeb, so every caller must
 * store the keyword before calling it, as the Enter handler and the keyword rows do. The page
 * loaded is the stored engine prefix followed by that keyword, URL-encoded.
 */
public synchronized void goUrl() {
	
	try {
		
		Log.i(TAG, ">goUrl start");
		String sUrl = getSharePreferenceStringValue("web_search_engine");
		
		String sWebKeyword = getSharePreferenceStringValue("web_keyword");
		
		
		// Both rewrites run in order. "https:" does not contain "http:", so an address that
		// already uses https is not changed twice.
		sUrl = StringUtil.Chg(sUrl, "http://", "https://") ;
		sUrl = StringUtil.Chg(sUrl, "http:", "https:") ;
		
		// An empty engine falls back to the Google search prefix. That prefix is also saved, so
		// later calls read it directly.
		if (sUrl.equals("")) {
			setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=") ;
			sUrl = "https://www.google.com/search?q=";
		} // end of if 

		wvMaster.loadUrl(sUrl + URLEncoder.encode(sWebKeyword, "UTF-8"));
		
	} catch (Exception e) {
		
		Log.i(TAG, ">goUrl error : " + e.toString());
		
	} // end of try
	
	

} // end of goUrl


/**
 * Builds a plain-text message with the current page URL and a Play Store link made from
 * getSShortCutKey, then opens the system chooser. getUrl is null before any page has loaded; the
 * exception from toString() then goes to the catch block.
 */
public synchronized  void shareUrl() {
	
	
	try {
		
		String sAppName = getResources().getString(R.string.app_name);
		String sTitleShare = getResources().getString(R.string.title_share);
		
		
		String sSubject =  sAppName + " " + sTitleShare;
		String sTextTemp = wvMaster.getUrl().toString();
		String sTextBody ="";
		
		// Layout: bracketed app name, the share title and URL, blank lines, then a download label
		// followed by the store link on the next line.
		sTextBody += "[" + sAppName  + "]\n" + "\n" + sTitleShare + " Url : " + sTextTemp + "\n" + "\n" + "\n" + "\n" + "[" + sAppName + " download]" + "\n";
		sTextBody += "https://play.google.com/store/apps/details?id=" + new MyAppInfo().getSShortCutKey() + "\n";
		
		Intent intent = new Intent(Intent.ACTION_SEND); 
		intent.setType("text/plain");
		 
		intent.putExtra(Intent.EXTRA_SUBJECT, "[" + sAppName + "] URL " + sTitleShare);
		intent.putExtra(Intent.EXTRA_TEXT, sTextBody);
		 
		startActivityForResult(Intent.createChooser(intent , "URL " + sTitleShare), MAIL_SEND); // 보내기 창을 출력한다.
		
	}catch(Exception e){
		
		Log.d("share", "예외가 발생했다." + e.toString());
		Log.d("share", e.getMessage());
		
	} // end of try
	
	
	
} // end of shareUrl






/**
 * Asks for confirmation with the page title and URL, each included only when present. Save writes
 * the favorite through saveWebpageDb; Cancel does nothing.
 */
public synchronized  void saveWebpage() {
	
	
	try {
		
		String sTitle = wvMaster.getTitle();
		String sUrl = wvMaster.getUrl().toString();
		
		String sMsg ="";
		
		if (sTitle != null) {
			
			sMsg += "title : " + sTitle + "\n\n";
		} // end of if 
		
		if (sUrl != null) {
			
			sMsg += "url : " + sUrl + "\n\n";
		} // end of if 
		
		
		
		new AlertDialog.Builder( this, R.style.CustomAlertDialog)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.btn_favorites)
	    .setMessage(sMsg)
        .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int whichButton) {
			
        		saveWebpageDb();
									
				
			}
	    })
       .setNegativeButton(R.string.button_cancel,
                           new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
           		
        	}
        	}) .show();
	} catch (Exception e) {
		
		Log.d("saveWebpage", e.getMessage());
		
	} // end of try
	
	
} // end of saveWebpage


/**
 * Stores the current page as a favorite keyed by its URL, with two times: a 14-digit
 * yyyyMMddHHmmss stamp and the 13-character millisecond string. It then marks the star and button
 * as added and adds a "WEB" entry to the recent list; a failure in that last step is ignored.
 */
public synchronized  void saveWebpageDb() {
	
	String  timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	
	String sTimeMill  = "" + System.currentTimeMillis();
	String sTimeMill13 = sTimeMill ;
	
	if(sTimeMill.length() > 13){
		sTimeMill13 = sTimeMill.substring(0, 13);
	} // end of if 
	
	
	
	String sCurrentUrl = wvMaster.getUrl().toString();
	String sTitleTemp = wvMaster.getTitle();
	 
	// A URL already saved is deleted and re-added so that its title and times are refreshed.
	if ( (mgFav.getFavoritesItemSearchUrl(sCurrentUrl)) == null) {
		
		mgFav.addFavoritesItem(sTitleTemp, sTimeMill13, sCurrentUrl ,  timeStamp, "");
		
	}else{
		
		mgFav.deleteItemSearchUrl(sCurrentUrl);
		mgFav.addFavoritesItem(sTitleTemp, sTimeMill13, sCurrentUrl ,  timeStamp, "");
	} // end of if 
	Toast.makeText(this, "processed~", Toast.LENGTH_LONG).show();
	
	ibWebFavorites.setImageResource(R.drawable.icon_star_on);
	// Only the label changes here; the button is disabled by onPageFinished on the next page load.
	btnWebFavoritesAdd.setText("Added");
	
	try {
		mgRecent.addHistoryItem("WEB", sTimeMill13, "", "", sTitleTemp, sCurrentUrl,   timeStamp , "");
		
	} catch (Exception e) {
	}
	
} // end of saveWebpageDb


/**
 * Matches the tapped view's id against each toolbar control in turn. ibWebFavorites and
 * btnWebFavoritesAdd both lead to the same save dialog.
 */
public synchronized void clickProc(View view) {
	
	
	try {
		
		if (view.getId() == ibWebClose.getId()) {
			
			Log.i(TAG, ">onClick : 웹뷰를 닫아준다 ");
			
			finish();
	        
				
		} else if (view.getId() == ibWebCtDelete.getId()) {
			
			Log.i(TAG, ">onClick : 검색목록을 지워준다 ");

			// Clears the box, focuses it and forces the soft keyboard open so a new keyword can be
			// typed at once.
			etWeb.setText("");
			etWeb.requestFocus();
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(etWeb, InputMethodManager.SHOW_FORCED);

		} else if (view.getId() == ibWebCtList.getId()){
			
			Log.i(TAG, ">onClick : 검색목록 팝업을 보여준다  ");
			
			goSearchKeyword();
			
		} else if (view.getId() == ibWebShare.getId()){
			
			Log.i(TAG, ">onClick : url을 공유해줘요  ");
			shareUrl();
			
		} else if (view.getId() == ibWebFavorites.getId()){
			
			Log.i(TAG, ">onClick : 즐겨찾기에 담아줘요  ");
			saveWebpage();
		} else if (view.getId() == ibWebFavoritesPage.getId()){
			
			Log.i(TAG, ">onClick : 웹 즐겨찾기 페이지로 이동한다  ");
			
			Toast.makeText(this, R.string.history_title, Toast.LENGTH_LONG).show();
			
			// Resets "SEARCH_CATEGORY" to empty before FavoritesActivity starts; CLEAR_TOP brings
			// back an instance of it already in the task instead of stacking another.
			setSharePreferenceStringValue("SEARCH_CATEGORY", "") ;
			
			Intent toAct = new Intent(this, FavoritesActivity.class);
			toAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(toAct);
	        
		} else if (view.getId() == btnWebFavoritesAdd.getId()){
			
			Log.i(TAG, ">onClick : 즐겨찾기에 담아줘요  ");
			saveWebpage();
			
		} // end of if 
		
	} catch (Exception e) {
		
		Log.i(TAG, ">clickProc error : " + e.toString());
		
		
	} // end of try
	
} // end of clickProc





/**
 * Only logs; no request code changes state here.
 */
public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    try{
	    Log.i(TAG, ">onActivityResult 이거를 탄다.");
	    
	    if (requestCode == GET_PICTURE) {
	    	Log.i(TAG, ">onActivityResult 사진이 선택되었다.");
	    }  // end of if 
    } catch (Exception e) {
     
     Log.i(TAG, ">onActivityResult error : " + e.toString());
     
     
    } // end of try
 }// end of onActivityResult




/**
 * Receives this WebView's page events and drives the progress bar, the favorites controls and URL
 * routing.
 */
private class Callback extends WebViewClient { 
	

	/**
	 * If the first block throws, the method returns early and the background change below is
	 * skipped.
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		 
		try {
			
			if (mProgressHorizontal != null) {
				mProgressHorizontal.setVisibility(View.VISIBLE);
			} // end of if 
			
			btnWebFavoritesAdd.setText("...ing");
		 } catch (Exception e) {
			 
			 Log.i(TAG, ">onPageFinished error : " + e.toString());
			 return;
		} // end of try
		
		try {
			
			 if (Build.VERSION.SDK_INT >= 16) {
				 btnWebFavoritesAdd.setBackground(ContextCompat.getDrawable(ActWebpage.this, R.drawable.round_button_off));
			
			 }else{
				 btnWebFavoritesAdd.setBackgroundDrawable(ContextCompat.getDrawable(ActWebpage.this, R.drawable.round_button_off));
			 }
			
			
		} catch (Exception e) {
		}
		
		
	} // end of onPageStarted
	
    /**
     * Sets the favorites controls from the URL that finished loading. If it is not saved, the star
     * is off and the button is enabled with "Add" and the on background. If it is saved, the star
     * is on and the button is disabled with "Added" and the off background.
     */
    public void onPageFinished(WebView view, String url) {
    	
    	   super.onPageFinished(view, url);
    	   
    	   try {
    		   
    		   if (mProgressHorizontal != null) {
    			   mProgressHorizontal.setVisibility(View.INVISIBLE);
   			} // end of if 
    		   
	    	   if (mgFav.getFavoritesItemSearchUrl(url) == null) {
				
				ibWebFavorites.setImageResource(R.drawable.icon_star_off);
				btnWebFavoritesAdd.setEnabled(true);
				
				btnWebFavoritesAdd.setText("Add");
				
				
				try {
					
					 if (Build.VERSION.SDK_INT >= 16) {
						 btnWebFavoritesAdd.setBackground(ContextCompat.getDrawable(ActWebpage.this, R.drawable.round_button_on));
					
					 }else{
						 btnWebFavoritesAdd.setBackgroundDrawable(ContextCompat.getDrawable(ActWebpage.this, R.drawable.round_button_on));
					 }
					
					
				} catch (Exception e) {
				}
				
			}else{
				
				ibWebFavorites.setImageResource(R.drawable.icon_star_on);
				btnWebFavoritesAdd.setEnabled(false);
				btnWebFavoritesAdd.setText("Added");
				
				try {
					
					 if (Build.VERSION.SDK_INT >= 16) {
						 btnWebFavoritesAdd.setBackground(ContextCompat.getDrawable(ActWebpage.this, R.drawable.round_button_off));
					
					 }else{
						 btnWebFavoritesAdd.setBackgroundDrawable(ContextCompat.getDrawable(ActWebpage.this, R.drawable.round_button_off));
					 }
					
					
				} catch (Exception e) {
				}

			} // end of if 
	    	   
    	   } catch (Exception e) {
    		   
    		   Log.i(TAG, ">onPageFinished error : " + e.toString());
    	} // end of try
  	    
    } // end of onPageFinished
    
    
    @SuppressWarnings("deprecation")
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	super.onReceivedError(view, errorCode, description, failingUrl);
  	    
    }// end of onReceivedError
	
	
    /**
     * Hands the listed app schemes to the system as ACTION_VIEW intents and loads every other URL
     * in this same WebView, returning true in both cases. If startActivity throws, for example
     * when no app handles the scheme, it returns false and the WebView processes the URL itself.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
    	try{
	    	Log.i(TAG, ">shouldOverrideUrlLoading : url : " + url);
	    	
	    	if (url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("storylink:") || url.startsWith("kakaolink:")  
		    		|| url.startsWith("market:")  || url.startsWith("bandapp:")  || url.startsWith("line:")) {
		    
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ActWebpage.this.startActivity(i);
				
			}  else {
				
				view.loadUrl(url);
				
			} // end of if 
			
	    } catch (Exception e) {
			
			Log.i(TAG, ">shouldOverrideUrlLoading : " + e.toString());
			
			return false;
			
		} // end of try
	    
	    return true;
    } // end of shouldOverrideUrlLoading
    
} // end of Callback


/**
 * requestWindowFeature must be called before setContentView; after that it throws, and the
 * exception is logged here.
 */
public synchronized  void clearTitleBar() {

	try {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	} catch (Exception e) {
		
		Log.i(TAG, ">clearTitleBar : error : " + e.toString());
		

	} // end of try 
	
} // end of clearTitleBar


/**
 * Marks the search as requested, writes back the current "youtube_keyword" unchanged, sets the
 * mobile YouTube results prefix, then starts ActYoutubePage with CLEAR_TOP.
 */
public synchronized  void goYoutubeSearch() {
				
		setSharePreferenceStringValue("web_search_yn", "Y") ;
		String sLanguage = getSharePreferenceStringValue("language");
		 
		setSharePreferenceStringValue("youtube_keyword", getSharePreferenceStringValue("youtube_keyword")) ;
		
		setSharePreferenceStringValue("youtube_search_engine", "https://m.youtube.com/results?search_query=") ;
		
		Intent toAct = new Intent(this, ActYoutubePage.class);
		toAct.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(toAct);
         
} // end of goYoutubeSearch


/**
 * Stores the list as one JSON array string in the default shared preferences, not the shortcut-key
 * file the other helpers use. For example, ["a","b"] is stored as the text ["a","b"]. An empty
 * list writes null, which removes the key. commit writes before returning.
 */
public  static void   setStringArrayPref(Context context, String key, ArrayList<String> values) {
	  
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


/**
 * Reverses setStringArrayPref. A missing key gives an empty list, and text that fails to parse
 * prints the stack trace and also returns an empty list.
 */
public  static ArrayList<String> getStringArrayPref(Context context, String key) {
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
 * Writes to the private preferences file named by getSShortCutKey. commit completes before
 * returning, so a goUrl that follows reads the new value.
 */
public synchronized void setSharePreferenceStringValue( String sKeyName, String sKeyValue ) {
	
		try {

			
			MyAppInfo myAppInfo = new MyAppInfo();
			
			SharedPreferences sprfs = getApplicationContext().getSharedPreferences(myAppInfo.getSShortCutKey(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sprfs.edit();
			
		    editor.putString(sKeyName, sKeyValue);
		    editor.commit();
		    
		}catch(Exception e){
			
			Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
			
		} // end of try
		
} // end of setSharedPreferenceValue




/**
 * A missing key or any failure returns "", the value callers such as createProc and goUrl test
 * for.
 */
public synchronized String getSharePreferenceStringValue( String sKeyName ) {
	

	
	String result = "";
	
	try {

		MyAppInfo myAppInfo = new MyAppInfo();

		SharedPreferences sprfs = getApplicationContext().getSharedPreferences(myAppInfo.getSShortCutKey(), Context.MODE_PRIVATE);
		
		result = sprfs.getString(sKeyName, "");

	}catch(Exception e){
		
		Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
		
	} // end of try 
	
	return result;
	
} // end of getSharePreferenceValue

/**
 * Float counterpart of setSharePreferenceStringValue, writing to the same file.
 */
public synchronized void setSharePreferenceFloatValue( String sKeyName, float fKeyValue ) {
	
	try {
		
		
		MyAppInfo myAppInfo = new MyAppInfo();
		
		SharedPreferences sprfs = getApplicationContext().getSharedPreferences(myAppInfo.getSShortCutKey(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sprfs.edit();
		
		editor.putFloat(sKeyName, fKeyValue);
		editor.commit();
		
	}catch(Exception e){
		
		Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
		
	} // end of try
	
} // end of setSharedPreferenceValue

/**
 * Returns 0 for a missing key or when reading fails.
 */
public synchronized float getSharePreferenceFloatValue( String sKeyName ) {
	
	
	
	float result = 0F;
	
	try {
		
		MyAppInfo myAppInfo = new MyAppInfo();
		
		SharedPreferences sprfs = getApplicationContext().getSharedPreferences(myAppInfo.getSShortCutKey(), Context.MODE_PRIVATE);
		
		result = sprfs.getFloat(sKeyName, 0);
		
	}catch(Exception e){
		
		Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
		
	} // end of try
	
	return result;
	
} // end of getSharePreferenceFloatValue


}
