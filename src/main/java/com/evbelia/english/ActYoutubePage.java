/*
 * Hosts a WebView that runs YouTube keyword searches and plain pages inside the app, with a search
 * box, share, favorites and a recent-keyword popup. onCreate calls createProc, which builds the
 * screen, sends every button to onClick and clickProc, and loads either a keyword search or a
 * stored page depending on "web_search_yn". Searches pass through preferences: each caller stores
 * "youtube_keyword" first, then goUrl reads it back with "youtube_search_engine" and loads the
 * encoded query. The inner Callback keeps the progress bar and favorite controls in step with page
 * loads, and DialogKeyword lists the WebManager history and can rerun or delete an entry. All of
 * them share the fields filled in createProc and cleared in destroyProc.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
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

//=========================================================
// 내장 웹뷰를 호출하고 여기서 실행을 한다
//=========================================================

public class ActYoutubePage extends Activity implements View.OnClickListener
{
	/**
	 * Log tag for every message in the activity and its inner classes; destroyProc sets it to null
	 * along with the other fields.
	 */
	public	String							TAG								= ActYoutubePage.class.getSimpleName ();
	
	/**
	 * Request codes for startActivityForResult. shareUrl sends MAIL_SEND with the share chooser,
	 * and onActivityResult compares only against GET_PICTURE, where it just logs.
	 */
	private	final	static	int				GET_PICTURE						= 1;			//이미지선택
	private	final	static	int				MAIL_SEND						= 2;			//공유하기
	
	MainActivity							actMain							= null;
	EditText								etWeb							= null;			//검색 키워드
	ImageView								ibWebShare						= null;			//공유하기 버튼 
	ImageView								ibWebFavorites					= null;			//즐겨찾기에 추가하기 버튼 
	ImageView								ibWebFavoritesPage				= null;			//즐겨찾기 메뉴 버튼  
	ImageView								ibWebClose						= null;			//메뉴 닫기 버튼  
	ImageView								ibWebCtDelete					= null;
	ImageView								ibWebCtList						= null;
	Button									btnWebFavoritesAdd				= null;
	/**
	 * Keyword popup. showKeywordPopup builds it and reuses it while the field is non-null. Every
	 * close path sets the field back to null, so the next showKeywordPopup builds a fresh dialog
	 * that reads the history again.
	 */
	DialogKeyword							dlgKeywordInfo					= null;
	/**
	 * The page view. goUrl, shareUrl, saveWebpage, saveWebpageDb and keyDownProc all go through
	 * it, so they rely on createProc having assigned it.
	 */
	private WebView wvMaster;
	/**
	 * Callback shows this bar when a page starts and hides it when the page finishes. It checks
	 * for null first because destroyProc clears the field.
	 */
	ProgressBar 							mProgressHorizontal;
	
	/**
	 * The three managers are created in createProc with this activity as context. webManager holds
	 * the keyword history listed by DialogKeyword, favoritesManager the saved pages checked in
	 * onPageFinished, and recentManager the recent-additions list written by saveWebpageDb.
	 */
	private	FavoritesManager				favoritesManager;
	private	RecentManager					recentManager;
	private	WebManager						webManager;
	
@Override
public void onCreate(Bundle savedInstanceState)
{
	// The parent call runs first. Inside createProc the no-title request then comes before
	// setContentView, which is the order the platform requires.
	super.onCreate(savedInstanceState);

	try
	{
		Log.i( TAG , ">onCreate : 생성을 한다.");

		// createProc logs and swallows its own failures, so a screen that was only partly built
		// still opens, and fields assigned after the failing step stay null.
		createProc();
	}
	catch (Exception e)
	{			
		Log.i( TAG , ">onCreate : " +e.toString());
	}		
}

/*****************************************************************************
 * 소멸전 메모리를 정리하자
 *****************************************************************************/
@Override
public void onDestroy()
{
	try
	{ 
		Log.i( TAG , ">onDestroy : 메모리 정리작업을 한다");
		
		// Cleanup runs before super.onDestroy, so the WebView is stopped and destroyed while the
		// activity still exists.
		destroyProc();
	}
	catch (Exception e)
	{			
		Log.i( TAG , ">onDestroy error : " +e.toString());
	}
	super.onDestroy();		// 항상 부모 실행
}

/**
 *	뒤로가기 버튼을 설정한다 
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event)
{
	try
	{
		// A back press that keyDownProc does not take closes the activity. finish() runs first,
		// and the super call still receives the same key. Other keys, such as volume, get the
		// default handling.
		if (keyDownProc (keyCode, event))
			return true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish (); 
	}
	catch (Exception e)
	{			
		Log.i( TAG , ">onKeyDown error : " +e.toString());
	}
	return super.onKeyDown(keyCode, event); 
}
	
@Override
public void onClick(View v)
{
	try
	{
		// Clicks on every view that createProc registered arrive here. clickProc picks the action
		// by view id, and any error is logged, not thrown.
		clickProc (v);
	}
	catch (Exception e)
	{			
		Log.i( TAG , ">onClick error : " +e.toString());
	}
}

//=========================================================
// Name		: destroyProc
// Desc.		: 제거한다.
//=========================================================

synchronized public void destroyProc ()
{
 try
  {	 
  	   Log.i( TAG , ">destroyProc : 제거처리한다.");	
  	   
  	   // Loading stops before the WebView is destroyed. Both calls have to come before wvMaster is
  	   // set to null further down, or the view could no longer be reached.
  	   wvMaster.stopLoading();
  	   wvMaster.destroy();

 		// Detaching each drawable's callback removes the drawable's reference back to its
 		// ImageView, so the drawables no longer point at the views of this finished activity.
 		ibWebClose.getDrawable().setCallback(null);
 		ibWebShare.getDrawable().setCallback(null);
 		ibWebFavorites.getDrawable().setCallback(null);
 		ibWebFavoritesPage.getDrawable().setCallback(null);
 		ibWebCtList.getDrawable().setCallback(null);
 		ibWebCtDelete.getDrawable().setCallback(null);
  	   
 		// These assignments drop the activity's references to its views, managers and popup. Any
 		// handler that runs after this point sees nulls.
 		btnWebFavoritesAdd = null;
 		ibWebCtDelete = null;
 		 ibWebClose = null;
 		 ibWebShare = null;
 		 ibWebFavorites = null;  		
 		 ibWebFavoritesPage = null;  		
  	     ibWebCtList = null;  		
  		 etWeb = null;  		
  		 actMain = null;
  		 favoritesManager = null;
    	 recentManager = null;
    	 TAG = null;    	      		  		 
     	 wvMaster = null;
     	 mProgressHorizontal = null;
     	 dlgKeywordInfo = null;
  		 webManager = null;
  }
  catch (Exception ex)
  {
 	 Log.i(TAG, ">destroyProc : " + ex.toString());
  } 
 
}
//=========================================================
// Name		: showKeywordPopup
// Desc.		: 검색하 ㄴ키워드를 읽어 화면에 출력한다
//=========================================================

synchronized public void showKeywordPopup ()
{
    	// Display size comes in pixels from the default display and sizes the keyword popup below.
    	WindowManager w = ((WindowManager)getSystemService(Context.WINDOW_SERVICE));
   	   Display d = w.getDefaultDisplay();
   	   int iWidth = d.getWidth();
   	   int iHeight = d.getHeight();
   	   
           //--------------------------------------
		   // 1. 자료실 검색한 키워드를 읽어 세팅한다
		   //--------------------------------------
   	   
			if (dlgKeywordInfo == null)
				 dlgKeywordInfo	= new DialogKeyword (ActYoutubePage.this);
        		         			
   	   // Both branches set the same size: 95% of the width by 4/5 of the height, with integer
   	   // division. A 480x800 display gives 456 x 640, and a 1080x1920 display gives 1026 x 1536.
   	   if (iWidth <= 480)
   	   {
     		  dlgKeywordInfo.getWindow().setLayout (iWidth * 95 /100, iHeight * 4/5);
   	   }
   	   else
   	   {
   	      dlgKeywordInfo.getWindow().setLayout (iWidth * 95 /100, iHeight * 4/5);
   	   }
     		
   	   // The dialog's keyword rows are built in its constructor, so a reused dialog shows the
   	   // history as it was when that dialog was created.
   	   dlgKeywordInfo.show ();
}	   

//=========================================================
// Name		: closeDlgKeyword
// Desc.		: 메인 팝업을 닫는다.
//=========================================================

synchronized public void closeDlgKeyword ()
{
	// 팝업창이 출력중일 때는 팝업창을 닫아준다.
	if (dlgKeywordInfo != null)
		dlgKeywordInfo.dismiss();

	// dismiss and cancel are both called on the same dialog before the field is cleared. The null
	// checks make the method do nothing when no popup exists.
	if (dlgKeywordInfo != null)
		dlgKeywordInfo.cancel();

	if (dlgKeywordInfo != null)
		dlgKeywordInfo = null;
}

//=========================================================
// Name		: goSearchKeyword
// Desc.		: 검색 키워드 팝업을 보여준다
//=========================================================

synchronized public void goSearchKeyword ()
{
	// Only opens the popup. minusKeyword calls it to reopen the list after a deletion, and by then
	// dlgKeywordInfo is null, so a new dialog is built.
	showKeywordPopup ();
}

//=========================================================
// Name		: keyDownProc
// Desc.		: Key down을 눌렀을 경우에 동작한다
//=========================================================

synchronized public boolean keyDownProc (int keyCode, KeyEvent event)
{	
	// Returns true when the key is handled here. Back with page history steps the WebView back.
	// Back without history, or an exception, returns false, so onKeyDown finishes the activity.
	// Every other key returns false and gets the default handling.
	try
	{		
	   	// Only the back key is examined. canGoBack looks at the WebView's own history, so after
	   	// opening a video from a results page, back returns to the results before the activity is
	   	// left.
	   	if (keyCode == KeyEvent.KEYCODE_BACK && wvMaster.canGoBack())
	   	{
	   		wvMaster.goBack();
	   		return true;
	   	}
	}
	catch (Exception ex)
	{			
		Log.i( TAG , ">onKeyDown error : " +ex.toString());
		return false;
	}
	
	return false;
}

//=========================================================
// Name		: createProc
// Desc.		: 생성처리를 한다
//=========================================================

synchronized public void createProc ()
{
	try
	{
		Log.i( TAG , ">createProc : 생성처리를 한다.");

	    // clearTitleBar calls requestWindowFeature, which must come before setContentView. If the
	    // two lines were swapped, clearTitleBar would catch the resulting exception itself and the
	    // title bar would stay.
	    clearTitleBar ();	 
		setContentView (R.layout.youtube);
		
		// The managers have to exist before the setRecentKeyword call below, which writes through
		// webManager.
		webManager	= new WebManager (this);
		
		favoritesManager	= new FavoritesManager (this);
		recentManager		= new RecentManager (this);
		
		mProgressHorizontal = (ProgressBar) findViewById(R.id.progressHorizontalWebpage);	

		// A stored keyword is put into the search box and recorded again in the history with a
		// fresh timestamp each time the activity is created.
		String sKeyword = getSharePreferenceStringValue ("youtube_keyword");

		// None stored yet reads as "" and is not recorded.
		if (!sKeyword.equals(""))
			setRecentKeyword (sKeyword);
        
		etWeb = (EditText) findViewById(R.id.etWeb); 	// 검색키워드
		etWeb.setText(sKeyword);
		
		// On Enter the keyboard is hidden, then the typed text is stored, recorded and searched.
		// Unlike the start-up path, an empty text is also stored and recorded here.
		etWeb.setOnKeyListener(new View.OnKeyListener() 
        {                    
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event)
          {
              // Only the ACTION_DOWN of Enter is consumed. The matching ACTION_UP and every other
              // key return false, so the EditText still handles them.
              if ( (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
              {
            		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(etWeb.getWindowToken(), 0);
            		
            		String sKeyword = etWeb.getText().toString(); 
            		setSharePreferenceStringValue ("youtube_keyword", sKeyword);
          		    setRecentKeyword (sKeyword);   // 최근검색키워드
            		
          		    goUrl();
          		    
            		return true;
              }
              return false;
          }
      }); 	    
 
		
		ibWebClose 							= (ImageView) findViewById(R.id.ibWebClose); 	// close
		ibWebShare 							= (ImageView) findViewById(R.id.ibWebShare); 	// share
		ibWebFavorites 						= (ImageView) findViewById(R.id.ibWebFavorites); 	// favorites
		ibWebFavoritesPage 					= (ImageView) findViewById(R.id.ibWebFavoritesPage); 	// favorites
		ibWebCtList 						= (ImageView) findViewById(R.id.ibWebCtList); 	// list
		ibWebCtDelete 						= (ImageView) findViewById(R.id.ibWebCtDelete); 	// delete
		btnWebFavoritesAdd 					= (Button) findViewById(R.id.btnWebFavoritesAdd); 	// save favorites
		
		// This on background is replaced by the off background further down before any page loads.
		// onPageFinished then decides the final look for each page.
		btnWebFavoritesAdd.setBackground (ContextCompat.getDrawable(this, R.drawable.round_button_on));
	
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
		
		/////////////////////////////////////////////////////////   
		// 여기서 웹뷰를 생성한다
		/////////////////////////////////////////////////////////
		
	    wvMaster = (WebView) this.findViewById (R.id.wvWebpage);	
	    // The settings are applied before the first loadUrl at the end of createProc, so they hold
	    // for the first page as well.
	    wvMaster.getSettings().setBuiltInZoomControls(false);																									// 보통 때는 끄자
		
	    wvMaster.getSettings().setJavaScriptEnabled(true);
	    // Callback decides where each navigation goes and drives the progress bar and the favorite
	    // controls. The chrome client takes the activity as its context.
	    wvMaster.setWebViewClient(new Callback());
	    wvMaster.setWebChromeClient (new FullscreenableChromeClient(this));
	    wvMaster.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); 
	    // With false, only the in-memory cache is cleared, and cached files on disk stay.
	    wvMaster.clearCache(false);
	    wvMaster.setVerticalScrollBarEnabled(true); 
	    wvMaster.setHorizontalScrollBarEnabled(true); 
	    wvMaster.requestFocus(View.FOCUS_DOWN);

	    try
	    {
	    	btnWebFavoritesAdd.setText (" ");
		    
		    // The version check uses setBackground on API 16 and later and the older
		    // setBackgroundDrawable below that; Callback repeats the same pattern. A failure here
		    // is ignored so the first page still loads.
		    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)                // 안드로이드 4.1 부터
		    	btnWebFavoritesAdd.setBackground (ContextCompat.getDrawable(this, R.drawable.round_button_off));
		    else
		    	btnWebFavoritesAdd.setBackgroundDrawable (ContextCompat.getDrawable(this, R.drawable.round_button_off));
	    }
	    catch (Exception ey)
	    {
	    }	    
	    
	    // "web_search_yn" picks the first page. "Y" runs the stored YouTube keyword search through
	    // goUrl. Any other value, including the "" returned for a missing key, loads the stored
	    // "web_general_url". goWebSearch in this file also sets the flag to "Y".
	    if (getSharePreferenceStringValue ("web_search_yn").equals("Y"))
	    	goUrl ();
	    else
	    {
	    	String		sUrl				= getSharePreferenceStringValue ("web_general_url");
	    	wvMaster.loadUrl(sUrl);	
	    }
		
	}
	catch (Exception e)
	{			
		Log.i( TAG , ">createProc : error : " +e.toString());
	}		
	
}


/**
 * Records a keyword in the search history. createProc also calls this with the stored keyword,
 * unless none is stored yet.
 */
synchronized public void setRecentKeyword (String sKeyword)
{
	// The millisecond clock value becomes a string cut to at most 13 characters. Current
	// millisecond values already have 13 digits, so the cut only acts if the value ever grows
	// longer.
	String          		sTempSearchTitle				= "" + System.currentTimeMillis ();
	
		if (sTempSearchTitle.length() > 13)
			sTempSearchTitle			= sTempSearchTitle.substring (0, 13);  
		
				// 키워드를 지우고 새로 넣는다
					if (webManager.getHistoryItemSearchTitle (sKeyword)	== null)
						webManager.addHistoryItem (sKeyword, sTempSearchTitle);
					else
					{
						// When an entry with the same keyword already exists, it is deleted and
						// added again. A repeated search therefore replaces the old entry with one
						// carrying the new timestamp instead of adding a second one.
						webManager.deleteItemSearchTitle (sKeyword);
						webManager.addHistoryItem (sKeyword, sTempSearchTitle);
					}
}


//=========================================================
// Name		: minusKeyword
// Desc.		: 키워드를 없애고 새로 읽어 동작한다
//=========================================================

synchronized public void minusKeyword (String sKeyword)
{
	 // The deletion comes before the reopen. The row handler that calls this has already cleared
	 // dlgKeywordInfo, so goSearchKeyword builds a new dialog whose list no longer holds the
	 // keyword.
	 webManager.deleteItemSearchTitle (sKeyword);
     
     // 새로 동작을 시작한다
  	goSearchKeyword ();
}

//=========================================================
// Name		: goUrl
// Desc.		: 처리를 한다
//=========================================================

synchronized public void goUrl ()
{
	try
	{
    	Log.i( TAG , ">goUrl start" );    

    		// The keyword comes from preferences, not from etWeb, so every caller stores
    		// "youtube_keyword" first. It is appended to the engine prefix URL-encoded.
    		String			sEngine			= getSharePreferenceStringValue ("youtube_search_engine");
    	   	String			sKeyword		= getSharePreferenceStringValue ("youtube_keyword");
    	
    		// http https 두가지를 사용해 주자
    		sEngine							= StringUtil.Chg (sEngine, "http://", "https://");
    		sEngine							= StringUtil.Chg (sEngine, "http:", "https:");
    		// An engine that no search button has stored yet falls back to the YouTube mobile
    		// search and is stored, as ActWebpage.goUrl does for the web.
    		if (sEngine.equals("")) {
    			sEngine						= "https://m.youtube.com/results?search_query=";
    			setSharePreferenceStringValue ("youtube_search_engine", sEngine);
    		}
    	
    	// URLEncoder uses form encoding, so the keyword "hello world" becomes "hello+world" and
    	// "&" becomes "%26", which keeps the whole keyword inside one query parameter. Any
    	// exception is logged and no page is loaded.
    	wvMaster.loadUrl(sEngine + URLEncoder.encode(sKeyword, "UTF-8"));
	}
	catch (Exception ex)
	{
		Log.i( TAG , ">goUrl error : " +ex.toString());
	}
}

//=========================================================
// Name		: shareUrl
// Desc.		: share를 해준다
//=========================================================

synchronized public void shareUrl ()
{
 try
  {
 	// The share text is a title line, the current page URL, and a download line whose store link
 	// uses MyAppInfo's short-cut key. Before any page has loaded, getUrl can return null, and the
 	// catch below logs the exception.
 	String	sAppName			= getResources ().getString(R.string.app_name);
 	String	sTitleShare			= getResources ().getString(R.string.title_share);	 
 	String	sTitle				= sAppName + " " + sTitleShare;
 	String	sSharePage			= wvMaster.getUrl().toString ();
 	
 	// 콘텐츠를 붙여준다 
   	String		sSubject		= "";
 	String		sContent		= "";
 		
 	
 	// =======================컨텐츠===========================
 		
 	// 타이틀
 	sContent				= "[" + sAppName  + "]\n";
 	// 문장
 	sContent 				= sContent + "\n";
 	// 문장
 	sContent				= sContent + sTitleShare + " Url : " + sSharePage + "\n";
 	// 문장
 	sContent 				= sContent + "\n\n\n";
 	// 문장
 	sContent 				= sContent + "[" + sAppName  + " download]\n";
 	// 문장
     sContent 				= sContent + "https://play.google.com/store/apps/details?id=" + new MyAppInfo ().getSShortCutKey();
 	// 문장
 	sContent 				= sContent + "\n";
 	
 	//===========================================================
 	
     Intent intent = new Intent (Intent.ACTION_SEND);
     // ACTION_SEND with text/plain lets the chooser list any app that accepts text. The subject
     // and body go in the standard extras.
     intent.setType ("text/plain");
     sSubject				= "[" + sAppName + "] URL " + sTitleShare;
     intent.putExtra (Intent.EXTRA_SUBJECT, sSubject);
     intent.putExtra (Intent.EXTRA_TEXT, sContent);

     // createChooser shows the picker every time, even when the user has set a default app. The
     // result comes back to onActivityResult under MAIL_SEND, which takes no action on it.
     ActYoutubePage.this.startActivityForResult (Intent.createChooser (intent, "URL " + sTitleShare), MAIL_SEND);
     
  }  catch (Exception ex)
  {
 	Log.d("share", "예외가 발생했다." + ex.toString());
	Log.d("share", ex.getMessage());	 
	 
  } 	

}

//=========================================================
// Name		: saveWebpage
// Desc.		: 즐겨찾기에 저장한다
//=========================================================
 
 synchronized public void saveWebpage ()
 {
   try
   {
   	  // The message lists the title and the URL, each only when it is non-null. The dialog only
   	  // asks for confirmation: the positive button calls saveWebpageDb and the negative button
   	  // does nothing.
   	  String		sUrl			= wvMaster.getUrl().toString();
   	  String		sTitle			= wvMaster.getTitle();
   	  String		sMessage		= "";
   	  
 	  if (sTitle != null)
 		 sMessage = "title : " + sTitle + "\n\n";
 	  
 	  if (sUrl != null)
 		 sMessage = sMessage + "url : " + sUrl + "\n\n";
      
      new AlertDialog.Builder (this, R.style.CustomAlertDialog)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.btn_favorites)
			.setMessage(sMessage)
			.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {				
			    
				public void onClick(DialogInterface dialog, int which) 
			    {
			    	// Runs on the UI thread from the dialog callback. saveWebpageDb is
			    	// synchronized on the activity, like the other public methods.
			    	saveWebpageDb ();
			    }
			 })
			 .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {				
			    
				public void onClick(DialogInterface dialog, int which)
				{
				}
			 }).show();   
   }
   catch (Exception ex)
   {
  	Log.d("saveWebpage", ex.getMessage());
  } 
}

//=========================================================
// Name		: saveWebpageDb
// Desc.		: 즐겨찾기에 디비에 저장한다
//=========================================================
 
 synchronized public void saveWebpageDb ()
 {
   String						sTitle				= "";
   String						sUrl				= "";
   String          			sCreateDate    		= "";
   // Two values come from the clock: sCreateDate in yyyyMMddHHmmss form, which is 14 digits, and a
   // millisecond string cut to 13 characters. Both are passed to favoritesManager and to
   // recentManager.
   String          			sTempSearchTitle	= "" + System.currentTimeMillis ();
   String						sComment			= "";
   
       		SimpleDateFormat df3    = new SimpleDateFormat("yyyyMMddHHmmss");
       		Date date       = new Date();
       		sCreateDate             = df3.format(date);
       		
       		
       		if (sTempSearchTitle.length() > 13)
       			sTempSearchTitle			= sTempSearchTitle.substring (0, 13);  
       	   	
       	   	// URL and title are read again at save time. If the page changed while the confirm
       	   	// dialog was open, the page showing when the user confirms is the one saved.
       	   	sUrl 			= wvMaster.getUrl().toString();
       	   	sTitle 			= wvMaster.getTitle();
       		
       		// 즐겨찾기에 있는지 검색해본다
       	   	if (favoritesManager.getFavoritesItemSearchUrl (sUrl) == null)
       	   		favoritesManager.addFavoritesItem(sTitle, sTempSearchTitle, sUrl, sCreateDate,sComment);
       	   	else
       	   	{
       	   		// 있을때는  삭제한 후 추가한다
       	   		favoritesManager.deleteItemSearchUrl (sUrl);
       	   		favoritesManager.addFavoritesItem(sTitle, sTempSearchTitle, sUrl, sCreateDate,sComment);
       	   	}
       		

  	  
  	  // The star and the button text switch to the saved state at once, without waiting for the
  	  // next onPageFinished. The button's enabled state is not changed here, unlike
  	  // onPageFinished, which disables it for saved pages.
  	  Toast.makeText(this, "processed~", Toast.LENGTH_LONG).show(); 
  	  
  	  // 즐겨찾기 추가설정
	  ibWebFavorites.setImageResource(R.drawable.icon_star_on);
	  btnWebFavoritesAdd.setText("Added");
			  		  
	  // The recent-list entry uses the category string "WEB+TUBE" and two empty values. A failure
	  // here is ignored, so the favorite already saved stays saved.
	  try
	  {
	  	// 최근 추가한 자료에 넣는다
		  recentManager.addHistoryItem ("WEB+TUBE", sTempSearchTitle, "", "", sTitle, sUrl, sCreateDate,sComment);	  		  
	  }
	  catch (Exception ex)
	  {
		  
	  }
}
//=========================================================
// Name		: clickProc
// Desc.		: 클릭을 한다
//=========================================================

synchronized public void clickProc (View v)
{
	
 try
 { 	   
		// Views are told apart by comparing ids with the fields assigned in createProc. After
		// destroyProc those fields are null, so the comparison throws and the catch below logs it.
		if (v.getId() == ibWebClose.getId())
	    {
			Log.i( TAG , ">onClick : 웹뷰를 닫아준다 " );		   		 
			this.finish();
	    }
		else if (v.getId() == ibWebCtDelete.getId())
	    {
			// Clearing the box does not change the stored "youtube_keyword". That value is only
			// replaced by Enter or by a choice in the keyword popup. SHOW_FORCED opens the
			// keyboard even though the user did not tap the field.
			Log.i( TAG , ">onClick : 검색목록을 지워준다 " );		   		
			etWeb.setText("");
			etWeb.requestFocus();
			InputMethodManager inputMgr = (InputMethodManager) ActYoutubePage.this.getSystemService (Context.INPUT_METHOD_SERVICE);
			inputMgr.showSoftInput(etWeb, InputMethodManager.SHOW_FORCED);

	    }
		else if (v.getId() == ibWebCtList.getId())
	    {
			Log.i( TAG , ">onClick : 검색목록 팝업을 보여준다  " );		    
 		    goSearchKeyword ();
	    }
		else if (v.getId() == ibWebShare.getId())
	    {
			Log.i( TAG , ">onClick : url을 공유해줘요  " );		    
	    	shareUrl (); 
	    }
		else if (v.getId() == ibWebFavorites.getId())
	    {
			Log.i( TAG , ">onClick : 즐겨찾기에 담아줘요  " );		    
		   	saveWebpage ();
	    }
		else if (v.getId() == ibWebFavoritesPage.getId())
	    {
			Log.i( TAG , ">onClick : 웹 즐겨찾기 페이지로 이동한다  " );	
			// 메시지를 만들어 보낸다
  		    Toast.makeText(this, R.string.history_title, Toast.LENGTH_LONG).show();
			// "SEARCH_CATEGORY" is reset to "" before favorites open. FLAG_ACTIVITY_CLEAR_TOP
			// makes an existing FavoritesActivity in the task come forward by finishing the
			// activities above it.
			setSharePreferenceStringValue("SEARCH_CATEGORY", "");
			Intent iFavorities							= new Intent (this, FavoritesActivity.class);
			iFavorities.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(iFavorities);

		    
	    }
		else if (v.getId() == btnWebFavoritesAdd.getId())
	    {
			// The button and the star icon both open the same confirm dialog. onPageFinished
			// disables only the button when the page is already saved, not the star.
			Log.i( TAG , ">onClick : 즐겨찾기에 담아줘요  " );		    
			saveWebpage ();
	    }
	}
	catch (Exception ey)
	{
		Log.i( TAG , ">clickProc error : " +ey.toString());
	}			 
	
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data)
{
	// Only GET_PICTURE is matched, and then only logged. The share chooser's result under
	// MAIL_SEND passes through with no action.
	super.onActivityResult(requestCode, resultCode, data);
	
    try
    {
    	Log.i( TAG , ">onActivityResult 이거를 탄다." );       
		if (requestCode == GET_PICTURE)
    	{
	    	Log.i( TAG , ">onActivityResult 사진이 선택되었다." );
    	}
    }
	catch (Exception e)
    {	    	
    	Log.i( TAG , ">onActivityResult error : " + e.toString ());    	
	}
}


//=======================================================
// Name		: clearTitleBar
// Desc.		: 프래그하며 타이틀보더들을 지워버린다
//=======================================================

synchronized public void clearTitleBar ()
{
	try 
    {
		// Must run before setContentView, which is why createProc calls this first. If it fails,
		// the window keeps its title bar and only a log line is written.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	// 타이틀 바를 없애서 full screen 을 만든다

	} catch (Exception ex)
    {
        Log.i(TAG , ">clearTitleBar : error : " + ex.toString ());
    }  
		
}

//=========================================================
// Name		: goWebSearch
// Desc.		: 포털 검색을 한다
//=========================================================

synchronized public void goWebSearch ()
{
	String		sLanguage			= "";
	String		sKeyword			= "";

	// Sets the same "web_search_yn" flag that createProc reads. The row handler that calls this
	// method has already stored "web_keyword", so reading it and writing it back leaves it
	// unchanged.
	setSharePreferenceStringValue ("web_search_yn", "Y");

	sLanguage					= getSharePreferenceStringValue ("language");
	sKeyword					= getSharePreferenceStringValue ("web_keyword");

	// 1. 엔진 선택
	setSharePreferenceStringValue ("web_keyword", sKeyword);
	
	// 2. 한국어 일 경우에는 검색 엔진 선택
	if (sLanguage.equals("ko"))
	{
	    // For "ko" the user picks one of two engines from a list. Any other language value,
	    // including the "" returned for a missing key, goes straight to the first engine with no
	    // dialog.
	    final CharSequence[] items = {"구글 검색", "네이버 검색"};
	        	
	    AlertDialog.Builder builder = null;
	    builder	= new AlertDialog.Builder(this, R.style.CustomAlertDialog);

	    builder.setCancelable(true);
	    builder.setIcon(R.drawable.icon_popup_web);
	    // The title shows the stored keyword in square brackets. setCancelable(true) lets back
	    // close the list without any search.
	    builder.setTitle("[" + sKeyword + "] 검색");
	    builder.setItems(items, new DialogInterface.OnClickListener() {
		    	    	
	        public void onClick(DialogInterface dialog, int item) 
	        {
	        	Intent intent;
	        	
	            // item is the 0-based index into items: 0 stores the Google prefix and 1 stores
	            // the second engine's prefix in "web_search_engine". Both then start ActWebpage
	            // with CLEAR_TOP, and the dialog is cancelled afterwards in every case.
	            if (item == 0)
	            {
	            	setSharePreferenceStringValue ("web_search_engine", "https://www.google.com/search?q=");
	            	
	           		 	intent = new Intent (ActYoutubePage.this, ActWebpage.class);
	           		 	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                	startActivity (intent);
	            }
	            else if (item == 1)
	            {
	            	setSharePreferenceStringValue ("web_search_engine", "https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=");

	            	intent = new Intent (ActYoutubePage.this, ActWebpage.class);
	            	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	startActivity (intent);
	            }
	            
	            dialog.cancel();
	        }
	    });
	    
	    
	    AlertDialog alert = builder.create();
	    alert.show ();
	}
	// 2-1. 한국어가 아닐 경우에는 구글 
	else
	{
		setSharePreferenceStringValue ("web_search_engine", "https://www.google.com/search?q=");

		Intent intent = new Intent (ActYoutubePage.this, ActWebpage.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity (intent);  		
	}

}


//======================================================================
// Name  		: setStringArrayPref
// Desc.  		: 배열을 설정한다.
//======================================================================
public static void setStringArrayPref(Context context, String key, ArrayList<String> values) 
{
	  // Stores a list as one JSON array string under key, in the default shared preferences. That
	  // is a different file from the one named by MyAppInfo that the accessors below use.
	  // ["a","b"] is stored as the text ["a","b"], and an empty list stores null, which removes
	  // the key. commit writes synchronously.
	  SharedPreferences prefs 	= PreferenceManager.getDefaultSharedPreferences(context);
	  SharedPreferences.Editor editor 	= prefs.edit();
	  JSONArray a  					= new JSONArray();
	  
	  for (int i = 0; i < values.size(); i++) 
	  {
	    a.put(values.get(i));
	  }
	  
	  if (!values.isEmpty()) 
	  {
	    editor.putString(key, a.toString());
	  } 
	  else 
	  {
	    editor.putString(key, null);
	  }
	  
	  editor.commit ();
}

//======================================================================
//Name  		: getStringArrayPref
//Desc.  		: 값을 읽는다.
//======================================================================

public static ArrayList<String> getStringArrayPref(Context context, String key) 
{
	  
	  SharedPreferences prefs 	= PreferenceManager.getDefaultSharedPreferences(context);
	  // A missing key gives null and therefore an empty list. Malformed JSON fails in the
	  // JSONArray constructor before the loop, so the stack trace is printed and the list is
	  // returned empty.
	  String json 				= prefs.getString(key, null);
	  ArrayList<String> urls 	= new ArrayList<String>();
	  
	  if (json != null) 
	  {
	    try 
	    {
	      JSONArray a 			= new JSONArray(json);
	      
	      for (int i = 0; i < a.length(); i++) 
	      {
	        String url			= a.optString(i);
	        
	        urls.add(url);
	      }
	    } 
	    catch (JSONException e)
	    {
	      e.printStackTrace ();
	    }
	  }
	  
	  return urls;
}


//=========================================================
//Name		: setSharePreferenceStringValue
//Desc.		: 캐시되어있는 자료를 변경하자
//=========================================================

synchronized public void setSharePreferenceStringValue (String sName, String sValue)
{
	try
	{ 	
		// Each accessor opens the preferences file named by MyAppInfo's short-cut key in private
		// mode (0); shareUrl uses the same key as the store id. commit writes synchronously on the
		// calling thread, and its boolean result is not checked.
		MyAppInfo info 					= new MyAppInfo ();    
		SharedPreferences prefs			= getApplicationContext().getSharedPreferences (info.getSShortCutKey(), 0);
		SharedPreferences.Editor editor = prefs.edit ();
		
		editor.putString (sName, sValue);
		editor.commit ();		 
	}
	catch (Exception e)
	{			
		Log.i( TAG , ">setSharePreferenceStringValue error : " +e.toString());
	}		        
}

//=========================================================
//Name		: getSharePreferenceStringValue
//Desc.		: 캐시되어있는 자료를 읽자
//=========================================================

synchronized public String getSharePreferenceStringValue (String sName)
{
	// Returns "" both for a missing key and when the read fails, so callers comparing with ""
	// treat the two cases alike. A value stored as a float under the same name makes getString
	// throw, which is caught here and also gives "".
	String				sRslt 			= "";
	
	try
	{ 
		MyAppInfo info 					= new MyAppInfo ();
		SharedPreferences prefs			= getApplicationContext().getSharedPreferences (info.getSShortCutKey(), 0);
		
		sRslt							= prefs.getString(sName, "");
	}
	catch (Exception e)
	{			
	   	Log.i (TAG, ">getSharePreferenceStringValue error : " +e.toString());
	}
	return sRslt;
}

//=========================================================
//Name		: setSharePreferenceFloatValue
//Desc.		: 캐시되어있는 자료를 변경하자
//=========================================================

synchronized public void setSharePreferenceFloatValue (String sName, float fValue)
{
	try
	{ 	
		MyAppInfo info 					= new MyAppInfo ();    
		SharedPreferences prefs			= getApplicationContext().getSharedPreferences (info.getSShortCutKey(), 0);
		SharedPreferences.Editor editor = prefs.edit ();
		
		editor.putFloat (sName, fValue);
		editor.commit ();		 
	}
	catch (Exception e)
	{			
		Log.i( TAG , ">setSharePreferenceStringValue error : " +e.toString());
	}		        
	
}

//=========================================================
//Name		: getSharePreferenceFloatValue
//Desc.		: 캐시되어있는 자료를 읽자
//=========================================================

synchronized public float getSharePreferenceFloatValue (String sName)
{
	// A missing key or a failed read returns 0f.
	float				fRslt 			= 0f;
	
	try
	{ 
		MyAppInfo info 					= new MyAppInfo ();
		SharedPreferences prefs			= getApplicationContext().getSharedPreferences (info.getSShortCutKey(), 0);
		
		fRslt							= prefs.getFloat (sName, (float)0.0);
	}
	catch (Exception e)
	{			
	   	Log.i (TAG, ">getSharePreferenceStringValue error : " +e.toString());
	}
	return fRslt;
}

		

/**
 * Keeps every navigation inside wvMaster, except for a fixed set of app schemes that are handed to
 * the system. It also frames each load with progress bar and button updates.
 */
private class Callback extends WebViewClient
{
	
    //Progress 를 위한 코드
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    	super.onPageStarted(view, url, favicon);
	  	              	
    	try
    	{
           // When a load starts, the progress bar is shown and the button gets a loading text and
           // its off background. Whether the button is enabled is left for onPageFinished to
           // decide.
           if (mProgressHorizontal != null)
        	   mProgressHorizontal.setVisibility(View.VISIBLE);
           
           btnWebFavoritesAdd.setText("...ing");
           
           try
           {
				   // 버튼 활성처리
			    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)                // 안드로이드 4.1 부터
			    	btnWebFavoritesAdd.setBackground (ContextCompat.getDrawable(ActYoutubePage.this, R.drawable.round_button_off));
			    else
			    	btnWebFavoritesAdd.setBackgroundDrawable (ContextCompat.getDrawable(ActYoutubePage.this, R.drawable.round_button_off));
           }
		    catch (Exception ex)
		    {
		    	
		    }	           
           
    	}
    	catch (Exception e)
    	{			
    		Log.i( TAG , ">onPageFinished error : " +e.toString());
    	}	    	
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		            
		try
		{
	           if (mProgressHorizontal != null)
	        	   mProgressHorizontal.setVisibility(View.INVISIBLE);

	           // 중복된 즐겨찾기가 있는지 조회한다. 있다면 버튼은 사용할 수 없도록 설정한다
			  if (favoritesManager.getFavoritesItemSearchUrl (url)  == null)
			  {
				  ibWebFavorites.setImageResource(R.drawable.icon_star_off);
			      btnWebFavoritesAdd.setEnabled(true);
			      btnWebFavoritesAdd.setText("Add");

				   // 버튼 활성처리
				    try
				    {
					    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)                // 안드로이드 4.1 부터
					    	btnWebFavoritesAdd.setBackground (ContextCompat.getDrawable(ActYoutubePage.this, R.drawable.round_button_on));
					    else
					    	btnWebFavoritesAdd.setBackgroundDrawable (ContextCompat.getDrawable(ActYoutubePage.this, R.drawable.round_button_on));					    		
				    }
				    catch (Exception ey)
				    {
				    	
				    }			            	
			  }
			  else
			  {
				  ibWebFavorites.setImageResource(R.drawable.icon_star_on);
				  btnWebFavoritesAdd.setEnabled(false);
				  btnWebFavoritesAdd.setText("Added");
				   // 버튼 비활성처리
				    try
				    {
					    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)                // 안드로이드 4.1 부터
					    	btnWebFavoritesAdd.setBackground (ContextCompat.getDrawable(ActYoutubePage.this, R.drawable.round_button_off));
					    else
					    	btnWebFavoritesAdd.setBackgroundDrawable (ContextCompat.getDrawable(ActYoutubePage.this, R.drawable.round_button_off));					    		
				    }
				    catch (Exception ey)
				    {
				    	
				    }					  
			  }
		}
	    catch (Exception ex)
	    {
	    	Log.i( TAG , ">onPageFinished error : " +ex.toString());
	    }	 
	}		

	@Override
	public void onReceivedError(WebView  view, int errorCode, String description, String failingUrl)
	{
	    // Errors get only the default handling, and nothing here changes the progress bar or the
	    // button.
	    super.onReceivedError(view, errorCode, description, failingUrl);
	}	
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		
		try
		{
			// The listed prefixes go out as ACTION_VIEW so the system opens a matching app.
			// Everything else, http and https included, is loaded into the same view, and true
			// stops the WebView from loading it a second time. If no app handles a scheme,
			// startActivity throws, the catch returns false and the WebView tries the URL itself.
			Log.i( TAG , ">shouldOverrideUrlLoading : url : " + url);    	
	   
	   	    // 외부 앱 스킴은 OS 에 넘겨준다
	   	    if (url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("storylink:") || url.startsWith("kakaolink:") || url.startsWith("market:") || url.startsWith("bandapp:") || url.startsWith("line:"))
	   	    {
	   	    	Intent i 		= new Intent (Intent.ACTION_VIEW, Uri.parse(url));
	   	    	ActYoutubePage.this.startActivity(i);
	   	     } 
	   	    else 
	   	    {
	   	        view.loadUrl (url);
	   	    }
		}
	   catch (Exception ex)
	   {
		   	Log.i( TAG , ">shouldOverrideUrlLoading : " +ex.toString());
			return false;
	   }
		return true;
	}
}

//=========================================================
// Name		: DialogKeyword
// Desc.		: 키워드를 보여주고 액션하는 팝업을 상속한다
//=========================================================

//***************************************************************
//DialogKeyword 는 키워드를 보여주고 액션하는 팝업이다.  
//***************************************************************

class DialogKeyword extends Dialog implements View.OnClickListener
{
	/**
	 * DialogKeyword is an inner class, so its handlers use the activity's dlgKeywordInfo, etWeb,
	 * goUrl, goWebSearch and preference methods directly. The constructor builds one row per
	 * history entry, and the rows are not rebuilt while this dialog lives.
	 */
	TextView 				tvTopPopupTitle 			= null;
	ScrollView 				svSubMainKeyword;
	LinearLayout 			llSubMainAddKeywordBody;
		
	//***************************************************************
	// 기본요소 설정 및 처리한다 
	//***************************************************************
	public DialogKeyword (Activity a)
	{		
		// 화면 기본 설정 부분
		super (a, R.style.CustomAlertDialog);  
	
		// Set Title/컨탠트/커스텀 -----------------------------------
		String title = getResources ().getString(R.string.recent_search_keyword) + " (Youtube web)";
		// The same string is set as the window title and shown in tvTopPopupTitle from the layout.
		setTitle (title);
	        
        setContentView (R.layout.alert_main_keyword_info);
        
        // ---------------------------------------
        // Initailize Component
        // ---------------------------------------
        tvTopPopupTitle 		    = (TextView) findViewById(R.id.tvTopPopupTitle);
        tvTopPopupTitle.setText (title);
       
        ImageView ibTopPopupClose		= (ImageView) findViewById(R.id.ibTopPopupClose);
        // The close icon acts on the first touch event it gets, which is ACTION_DOWN. The row
        // buttons below wait for ACTION_UP instead.
        ibTopPopupClose.setOnTouchListener (new View.OnTouchListener ()
        {
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{					
			     try
			    	  {
			                  // 팝업창이 출력중일 때는 팝업창을 닫아준다.
		                     if (dlgKeywordInfo != null)
		                     {
		                        dlgKeywordInfo.dismiss();
		                     }
		                     if (dlgKeywordInfo != null)
		                     {
		                        dlgKeywordInfo.cancel();
		                     }
		                     if (dlgKeywordInfo != null)
		                     {
		                    	 dlgKeywordInfo = null;
		                     }
		                     
							return true;
							
			        	}
			    		catch(Exception e)
			        	{
							Log.i( TAG , ">onTouch error : " +e.toString());
							return true;
			        	}	
			        
			        }		
		});


        // 검색한 키워드 목록을 화면에 등록한다
        svSubMainKeyword 			= (ScrollView ) findViewById(R.id.svSubMainKeyword);  	// ADD KEYWORD
        llSubMainAddKeywordBody 	= (LinearLayout) findViewById(R.id.llSubMainAddKeywordBody); 	// ADD KEYWORD BODY

		// Rows are added in the order the manager returns them. An empty history leaves the body
		// with no rows.
		List<WebItem> historyItems = webManager.getHistoryItems ("");
		
		for (int i = 0; i < historyItems.size(); i++)
		{
        	// sOneKeyword is final, so each row's listeners capture that row's keyword. The third
        	// row's handlers always search or delete the third keyword.
        	final String			sOneKeyword		= historyItems.get (i).getSearchTitle();			
        	
     	    View unitOneKeyword 				= getLayoutInflater().inflate(R.layout.unit_main_keyword_youtube_web, null);
     	    final LinearLayout      llListOneKeyword  = (LinearLayout) unitOneKeyword.findViewById(R.id.llListOneKeyword);

     	    llListOneKeyword.setTag ("");
     		llListOneKeyword.setOnTouchListener (new View.OnTouchListener ()
     		{
     		
     		@Override
     		public boolean onTouch(View v, MotionEvent event) 
     		{
     			
     			try
     			{
     				Log.i( TAG , ">onTouch : 터치 이벤트를 처리하기 시작한다.");
     				// The row is highlighted on DOWN and reset on CANCEL or UP, and only UP acts.
     				// Returning true on DOWN keeps the row receiving the rest of the gesture.
     				if (event.getAction() == MotionEvent.ACTION_DOWN) 
     				{
     					v.setBackgroundColor (Color.parseColor("#FF99FFFF"));	
     					
     				} 
     				
     				if (event.getAction() == MotionEvent.ACTION_CANCEL) 
     				{
     					v.setBackgroundColor (Color.parseColor("#FFFFFFFF"));	
     					
     				} 
     				
     				if (event.getAction() == MotionEvent.ACTION_UP) 
     				{
     					v.setBackgroundColor (Color.parseColor("#FFFFFFFF"));	
     				
	     	    		// 팝업창이 출력중일 때는 팝업창을 닫아준다.
	     	    		 if (dlgKeywordInfo != null)
	     	    		 {
	     	    			dlgKeywordInfo.dismiss();
	     	    		 }
		     	    	   
	     	    			if (dlgKeywordInfo != null)
	     	    			{
	     	    				dlgKeywordInfo.cancel();
	     	    			}
	     	    			if (dlgKeywordInfo != null)
	     	    			{
	     	    				dlgKeywordInfo = null;
	     		  }	
	     	    			
	     	    			// The keyword is stored before goUrl because goUrl reads it from
	     	    			// preferences. The history entry's timestamp is not renewed here,
	     	    			// unlike a search started with Enter in the box.
	     	    			etWeb.setText(sOneKeyword);
	     	    			
	     	    			// 저장해 놓는다
	     	    			setSharePreferenceStringValue ("youtube_keyword", sOneKeyword);
	     	    			
	     	    			goUrl ();

     		   }	  	  			  

     		   return true;
     	    }
     		catch(Exception e)
     		{
     			Log.i( TAG , ">onTouch error : " +e.toString());
     			return true;
     		}	    		
     		}
     	});        	
        	
         	TextView tvUnKeyword = (TextView) unitOneKeyword.findViewById(R.id.tvUnKeyword);
             tvUnKeyword.setTextColor (Color.parseColor("#333333"));
             // Size is 16 in density-independent units, on a single line ending in an ellipsis, so
             // a long keyword is cut short in the row.
             tvUnKeyword.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 16);
             tvUnKeyword.setMinimumHeight (13);
             tvUnKeyword.setEllipsize (TextUtils.TruncateAt.END);
             tvUnKeyword.setLines (1);
             tvUnKeyword.setText (sOneKeyword);
             
             // 검색을 위한 돋보기 버튼을 달아준다
             //-----------------------------------------------------
     	    ImageView ibUnitYoutubeWebSearch		= (ImageView) unitOneKeyword.findViewById(R.id.ibUnitYoutubeWebSearch);
     	        ibUnitYoutubeWebSearch.setAdjustViewBounds(true);
     	        ibUnitYoutubeWebSearch.setOnTouchListener (new View.OnTouchListener ()
     	        {
    				
    				@Override
    				public boolean onTouch(View v, MotionEvent event)
    				{					
    				     try
    				    	  {
    				    	   	   // Runs the same close, store and search steps as tapping the
    				    	   	   // row, but without the press highlight.
    				    	   	   if (event.getAction() == MotionEvent.ACTION_UP)
    				    	   	   {
    			    	   	  		    	
		    				    	  	   // 팝업창이 출력중일 때는 팝업창을 닫아준다.
		    				                     if (dlgKeywordInfo != null)
		    				                     {
		    				                        dlgKeywordInfo.dismiss();
		    				                     }
		    				                     if (dlgKeywordInfo != null)
		    				                     {
		    				                        dlgKeywordInfo.cancel();
		    				                     }
		    				                     if (dlgKeywordInfo != null)
		    				                     {
		    				                    	 dlgKeywordInfo = null;
		    				                     }
		    						  	  		     
		    									 etWeb.setText(sOneKeyword);
		    				
		    			     	    			 // 저장해 놓는다
		    			     	    			 setSharePreferenceStringValue ("youtube_keyword", sOneKeyword);
		    			     	    			
		    			     	    			 goUrl ();    		
    				    		   }	  	  			  
        		
    				    		   return true;
    				        	}
    				    		catch(Exception ex9)
    				        	{
    				    			Log.i( TAG , ">onTouch error : " +ex9.toString());
    				    			return true;
    				        	}	    		
    				        }                 	
    	        	
            	});
            	
	     	    ImageView ibUnitWebSearch		= (ImageView) unitOneKeyword.findViewById(R.id.ibUnitWebSearch);
	     	    ibUnitWebSearch.setAdjustViewBounds(true);
	     	    ibUnitWebSearch.setOnTouchListener (new View.OnTouchListener ()
	     	    {
		    				
		    				@Override
		    				public boolean onTouch(View v, MotionEvent event)
		    				{					
		    				     try
		    				    	  {
		    				    	   	   // A web search from a row stores the keyword as
		    				    	   	   // "web_keyword" and sets "web_search_yn" to "Y" before
		    				    	   	   // goWebSearch, which reads "web_keyword" back. The
		    				    	   	   // stored "youtube_keyword" stays unchanged, even though
		    				    	   	   // etWeb now shows the row's keyword.
		    				    	   	   if (event.getAction() == MotionEvent.ACTION_UP)
		    				    	   	   {
		    			    	   	  		    	
				    				    	  	   // 팝업창이 출력중일 때는 팝업창을 닫아준다.
				    				                     if (dlgKeywordInfo != null)
				    				                     {
				    				                        dlgKeywordInfo.dismiss();
				    				                     }
				    				                     if (dlgKeywordInfo != null)
				    				                     {
				    				                        dlgKeywordInfo.cancel();
				    				                     }
				    				                     if (dlgKeywordInfo != null)
				    				                     {
				    				                    	 dlgKeywordInfo = null;
				    				                     }
				    						  	  		     
				    									 etWeb.setText(sOneKeyword);
				    				
				    			     	    			 // 저장해 놓는다
				    			     	    			 setSharePreferenceStringValue ("web_keyword", sOneKeyword);
				    			     	    			 setSharePreferenceStringValue ("web_search_yn", "Y");
				    			     	    			 
				    			    	    			
				    			    	    			goWebSearch ();
		    				    		   }	  	  			  
		        		
		    				    		   return true;
		    				        	}
		    				    		catch(Exception ex9)
		    				        	{
		    				    			Log.i( TAG , ">onTouch error : " +ex9.toString());
		    				    			return true;
		    				        	}	    		
		    				        }                 	
		    	        	
		            	});
	            	
            	
         	    ImageView ibUnitKeywordDelete		= (ImageView) unitOneKeyword.findViewById(R.id.ibUnitKeywordDelete);
		    	        ibUnitKeywordDelete.setAdjustViewBounds(true);
		    	        ibUnitKeywordDelete.setOnTouchListener (new View.OnTouchListener ()
		    	        {
    				
    				@Override
    				public boolean onTouch(View v, MotionEvent event)
    				{					
    				     try
    				    	  {
    				    	   	   // The dialog is closed and cleared before minusKeyword, so its
    				    	   	   // reopen builds a new dialog without the deleted keyword. With
    				    	   	   // three rows, deleting one reopens the popup with two.
    				    	   	   if (event.getAction() == MotionEvent.ACTION_UP)
    				    	   	   {

	    				    	  	   // 팝업창이 출력중일 때는 팝업창을 닫아준다.
    				                     if (dlgKeywordInfo != null)
    				                     {
    				                        dlgKeywordInfo.dismiss();
    				                     }
    				                     if (dlgKeywordInfo != null)
    				                     {
    				                        dlgKeywordInfo.cancel();
    				                     }
    				                     if (dlgKeywordInfo != null)
    				                     {
    				                    	 dlgKeywordInfo = null;
    				                     }
    					  		     
								 	     // 키워드를 없애고 새로 읽어 동작한다
										 minusKeyword (sOneKeyword);

    				                     
    				    		   }	  	  			  

    				    		   return true;
    				        	}
    				    		catch(Exception ext)
    				        	{
    				    			Log.i( TAG , ">onTouch error : " +ext.toString());
    				    			return true;
    				        	}	    		
    				        }               	        	
    	     	});                  

             	// Each row is inflated with a null parent, so the layout attributes on the row's
             	// XML root are not applied. addView gives the row the LinearLayout's default
             	// parameters.
             	llSubMainAddKeywordBody.addView(unitOneKeyword);         		
     	
        
		  }
       


	}

	/**
	 *	뒤로가기 버튼을 설정한다 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		 // Back closes the popup and clears the field. Every key returns true, so no key that
		 // reaches this dialog goes on to the default dialog handling.
		 switch(keyCode)
		    {
			    case KeyEvent.KEYCODE_BACK:	 
			    {
			    	// 팝업창이 출력중일 때는 팝업창을 닫아준다.
			         if (dlgKeywordInfo != null)
			         {
			        	 dlgKeywordInfo.dismiss();
			         }
			         if (dlgKeywordInfo != null)
			         {
			        	 dlgKeywordInfo.cancel();
			         }
			         if (dlgKeywordInfo != null)
			         {
			        	 dlgKeywordInfo = null;
			         }
			  		      
			    }
		    }
		    return true;
	};
	
	@Override
	public void onClick(View v)
	{
	}

	
};
}
