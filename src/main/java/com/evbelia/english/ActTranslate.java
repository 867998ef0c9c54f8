/*
 * Shows a translation web page for a typed or saved keyword inside a WebView and keeps a history
 * of those keywords. createProc restores the last keyword for the current direction from the app's
 * preferences, records it in the TranslateManager history and loads the page. Enter in the text
 * box or a tap on a history row saves the keyword and reloads the page through goUrl. The history
 * dialog also starts web search, video search or delete actions for a row. The preferences file
 * named by aplMy.getSShortCutKey() and the domain and path held in aplMy are shared by every load
 * and by the WebViewClient, so aplMy must be set before any preference helper runs.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.global.MyApp;
import com.evbelia.english.translate_keyword.TranslateItem;
import com.evbelia.english.translate_keyword.TranslateManager;
import com.evbelia.english.web_keyword.WebManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Most helpers are synchronized on the activity instance. Nested calls such as clickProc to
 * goSearchKeyword to showKeywordPopup take the same lock again, which Java monitors allow. All
 * callers here run on the UI thread.
 */
public class ActTranslate extends Activity implements View.OnClickListener {
    /*********************************************************************************************/
    /** Global variable define **/
    /*********************************************************************************************/
    public String TAG = ActTranslate.class.getSimpleName();
    /**
     * Set in createProc and cleared in destroyProc. Every preference helper reads the file name
     * from it. While it is null those helpers catch the NullPointerException and return "" or 0,
     * or write nothing.
     */
    public MyApp aplMy = null; // 전체정보값 instance

    MainActivity actMain = null;
    EditText etTranslate = null;
    ImageView ibTranslateCtDelete = null;
    ImageView ibTranslateCtList = null;
    ImageView ibTranslateClose = null;
    ImageView ibTranslateShare = null;

    /**
     * Created lazily by showKeywordPopup. Every close path sets it back to null, so the next popup
     * builds fresh rows from the current history.
     */
    DialogKeyword dlgKeywordInfo = null;

    /**
     * Destroyed and nulled in destroyProc. After that, keyDownProc and shareUrl fail inside their
     * try blocks and only log.
     */
    private WebView wvMaster;
    private TranslateManager translateManager;
    private WebManager webManager;
    /**
     * Shown when a page starts loading and hidden when it finishes, both in Callback.
     */
    ProgressBar mProgressHorizontal;

    /**
     * Request code passed with the share chooser. onActivityResult only tests GET_PICTURE, so a
     * share result reaches just its first log line.
     */
    private static final int MAIL_SEND = 2;
    private static final int GET_PICTURE = 1;

    /*********************************************************************************************/
    /** Activity Life cycle define **/
    /*********************************************************************************************/
    // 이벤트를 제일 먼저 받는다.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.i(TAG, ">onCreate : 생성을 한다 ");
            // Any exception inside createProc is caught there and logged, so the activity still
            // opens with whatever views were set up before the failure.
            createProc();
        } catch (Exception e) {
            Log.i(TAG, ">onCreate : " + e.toString());
        }
    }

    // 프로그램이 종료되기전에 이벤트가 오는곳
    @Override
    public void onDestroy() {
        try {
            Log.i(TAG, ">onDestroy : 메모리 정리작업을 한다 ");
            // Cleanup runs before super.onDestroy, while the views are still attached.
            destroyProc();
        } catch (Exception e) {
            Log.i(TAG, ">onDestroy error : " + e.toString());
        }
        super.onDestroy();
    } // end of onDestroy

    // 시스템키를 처리하기 위해서 사용하는 이벤트
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // True only when the WebView went back one page, in which case the key is consumed
            // here.
            if (keyDownProc(keyCode, event))
                return true;
            // Back without page history, or a failed keyDownProc, closes the screen. Other keys,
            // such as volume, get the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK)
                finish();
        } catch (Exception e) {
            Log.i(TAG, ">onKeyDown error : " + e.toString());
        }
        // Reached after finish() as well, so the framework still sees the Back event.
        return super.onKeyDown(keyCode, event);
    } // end of onKeyDown

    // 일반적인 클릭이벤트가 오는곳
    @Override
    public void onClick(View view) {
        try {
            clickProc(view);
        } catch (Exception e) {
            Log.i(TAG, ">onClick error : " + e.toString());
        }
    } // end of onClick

    /**
     * Stops and destroys the WebView first so no further page callbacks use it. It then detaches
     * each icon drawable's callback, so the drawables no longer point at views of this activity,
     * and finally drops the field references. A failure part way is logged and leaves the
     * remaining fields set.
     */
    public synchronized void destroyProc() {
        try {
            Log.i(TAG, ">destroyProc : 제거처리한다.");

            wvMaster.stopLoading();
            wvMaster.destroy();

            ibTranslateCtDelete.getDrawable().setCallback(null);
            ibTranslateCtList.getDrawable().setCallback(null);
            ibTranslateClose.getDrawable().setCallback(null);
            ibTranslateShare.getDrawable().setCallback(null);
            ibTranslateCtDelete = null;
            ibTranslateCtList = null;
            ibTranslateClose = null;
            ibTranslateShare = null;

            aplMy = null;
            actMain = null;
            TAG = null;
            aplMy = null;

            wvMaster = null;
            mProgressHorizontal = null;

            etTranslate = null;
            dlgKeywordInfo = null;
            translateManager = null;
            webManager = null;

        } catch (Exception e) {
            Log.i(TAG, ">destroyProc : " + e.toString());
        }
    } // end of destroyProc

    // 검색 키워드 목록을 보여준다.
    public synchronized void showKeywordPopup() {
        // Uses the default display's raw pixel size, not the activity's window size.
        WindowManager wmWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disDisplay = wmWm.getDefaultDisplay();
        int iWidth = disDisplay.getWidth();
        int iHeight = disDisplay.getHeight();

        // 팝업윈도우를 초기화 한다.
        if (dlgKeywordInfo == null)
            dlgKeywordInfo = new DialogKeyword(this);

        // The dialog always gets 95% of the width and four fifths of the height. For example,
        // 720x1280 gives 720*95/100 = 684 by 1280*4/5 = 1024.
        if (iWidth <= 480)
            dlgKeywordInfo.getWindow().setLayout(iWidth * 95 / 100, iHeight * 4 / 5);
        else
            dlgKeywordInfo.getWindow().setLayout(iWidth * 95 / 100, iHeight * 4 / 5);
        // The size is applied on every call, so a reused dialog is resized to the current display
        // before it is shown.
        dlgKeywordInfo.show();
    } // end of showKeywordPopup

    /**
     * Dismisses, cancels and then drops the dialog. Dropping it forces showKeywordPopup to rebuild
     * the rows on the next call.
     */
    public synchronized void closeDlgKeyword() {
        if (dlgKeywordInfo != null)
            dlgKeywordInfo.dismiss();
        if (dlgKeywordInfo != null) {
            dlgKeywordInfo.cancel();
        }
        if (dlgKeywordInfo != null)
            dlgKeywordInfo = null;
    } // end of closeDlgKeyword

    /**
     * Entry point used by both the list icon and minusKeyword.
     */
    public synchronized void goSearchKeyword() {
        showKeywordPopup();
    } // end of goSearchKeyword

    // Key 이벤트를 처리하는 곳
    public synchronized boolean keyDownProc(int keyCode, KeyEvent event) {
        // If wvMaster is already null after destroyProc, the exception is caught and false is
        // returned, so onKeyDown closes the screen on Back.
        try {
            // 백버튼이면 WebView의 이전 페이지로 이동한다.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && wvMaster.canGoBack()) {
                wvMaster.goBack();
                return true;
            }
        } catch (Exception e) {
            Log.i(TAG, ">keyDownProc error : " + e.toString());
            return false;
        }
        return false;
    } // Key 이벤트를 처리하는 곳

    // 생성처리
    public synchronized void createProc() {
        // Order matters here. aplMy must be set before the preference reads, the managers must
        // exist before setRecentKeyword, and the views must exist before their listeners are set.
        try {
            Log.i(TAG, ">createProc : 생성처리를 한다.");

            // clearTitleBar comes next because requestWindowFeature only works before
            // setContentView adds the content.
            aplMy = (MyApp) getApplicationContext();

            // 타이틀바를 제거한다.
            clearTitleBar();

            aplMy.setScreenSize();

            // 실제 보여질 윈도우를 설정한다. 어디에 배치되는가? 전체적인 화면사이즈는 어떻게 되는가? 다 여기서 값을 바꿀수 있다.
            setContentView(R.layout.translate);

            aplMy.setScreenSize();

            // The device id is only logged and not used anywhere else in this class.
            String sDeviceId = aplMy.getDeviceId_2();
            if (sDeviceId == null) {
                Log.d(TAG, ">onCreate : 장치아이디가 없다.");
            } else {
                Log.d(TAG, ">onCreate : 장치아이디 : " + sDeviceId);
            }

            // Both managers take this activity as their context. translateManager must exist
            // before setRecentKeyword below.
            translateManager = new TranslateManager(this);
            webManager = new WebManager(this);

            // 진행바 프로그레스바 초기화
            mProgressHorizontal = (ProgressBar) findViewById(R.id.progressHorizontalTranslate);

            // 검색번역 값 정리한다.
            // 번역화면구분
            String sTranslateDiv = getSharePreferenceStringValue("translate_div");
            // An unset direction is treated as "english". goUrl itself sends any value other than
            // "other" to the same English-to-device-language page.
            if (sTranslateDiv.equals(""))
                sTranslateDiv = "english";

            String sTranslateKeyword = "";
            // 최근검색어 정리한다.
            if (sTranslateDiv.equals("english")) {
                sTranslateKeyword = getSharePreferenceStringValue("translate_keyword");
                // Re-recording the restored keyword moves it to the newest timestamp. An empty
                // saved keyword is ignored by setRecentKeyword.
                setRecentKeyword(sTranslateKeyword);
            } else {
                sTranslateKeyword = getSharePreferenceStringValue("translate_keyword_other");
                setRecentKeyword(sTranslateKeyword);
            }

            etTranslate = (EditText) findViewById(R.id.etTranslate);
            // An empty saved value leaves the box empty, and the page then loads with no text
            // after the language pair.
            etTranslate.setText(sTranslateKeyword);
            etTranslate.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    EditText etTmp = (EditText) v;
                    // Only the key-down event acts, so one Enter press is handled once. Every
                    // other key returns false and reaches the EditText normally.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_ENTER:
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Hides the soft keyboard so the reloaded page is not covered.
                                imm.hideSoftInputFromWindow(etTranslate.getWindowToken(), 0);
                                String sTxt = etTranslate.getText().toString();
                                // The direction is read again on every Enter because it can change
                                // in the preferences while this screen is open.
                                String sTranslateDiv = getSharePreferenceStringValue("translate_div");
                                if (sTranslateDiv.equals(""))
                                    sTranslateDiv = "english";
                                if (sTranslateDiv.equals("english")) {
                                    setSharePreferenceStringValue("translate_keyword", sTxt);
                                } else {
                                    setSharePreferenceStringValue("translate_keyword_other", sTxt);
                                }
                                // The typed text is saved first and then loaded, so the history
                                // and the page always show the same keyword.
                                setRecentKeyword(sTxt);
                                goUrl(sTxt);
                                // Consuming Enter stops the EditText from inserting a line break.
                                return true;
                        }
                    }
                    return false;
                }
            });

            // 아이콘을 생성한다
            ibTranslateCtDelete = (ImageView) findViewById(R.id.ibTranslateCtDelete);
            // Lets each icon keep its drawable's aspect ratio when the layout bounds it.
            ibTranslateCtDelete.setAdjustViewBounds(true);
            ibTranslateCtList = (ImageView) findViewById(R.id.ibTranslateCtList);
            ibTranslateCtList.setAdjustViewBounds(true);
            ibTranslateClose = (ImageView) findViewById(R.id.ibTranslateClose);
            ibTranslateClose.setAdjustViewBounds(true);
            ibTranslateShare = (ImageView) findViewById(R.id.ibTranslateShare);
            ibTranslateShare.setAdjustViewBounds(true);

            // 이벤트를 등록한다.
            ibTranslateClose.setOnClickListener(this);
            // All four icons report to this activity's onClick, which tells them apart by view id.
            ibTranslateShare.setOnClickListener(this);
            ibTranslateCtDelete.setOnClickListener(this);
            ibTranslateCtList.setOnClickListener(this);

            wvMaster = (WebView) findViewById(R.id.wvTranslate);
            // 화면확대 / 축소 지원 컨트롤은 사용하지 않는다.
            wvMaster.getSettings().setBuiltInZoomControls(false);
            // 자바스크림트 내장활용하는것으로 세팅한다.
            wvMaster.getSettings().setJavaScriptEnabled(true);
            // Callback drives the progress bar and decides which links leave the WebView.
            wvMaster.setWebViewClient(new Callback());
            wvMaster.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // 캐쉬를 삭제한다.
            wvMaster.clearCache(false);
            // clearCache(false) on the line above clears only the in-memory cache and keeps disk
            // files.
            wvMaster.setVerticalScrollBarEnabled(true);
            wvMaster.setHorizontalScrollBarEnabled(true);
            wvMaster.requestFocus(View.FOCUS_DOWN);

            // The first page load uses the keyword restored above for the current direction.
            goUrl(sTranslateKeyword);

        } catch (Exception e) {
            Log.i(TAG, ">createProc : error : " + e.toString());
        }
    } // 생성처리

    /**
     * History is stored through translateManager together with the current direction.
     */
    public synchronized void setRecentKeyword(String passKeyword) {
        // Only the ends are trimmed, so "good day" is saved as typed. Input that is empty or only
        // spaces returns without touching the history.
        passKeyword = passKeyword.trim();
        if (passKeyword.equals(""))
            return;

        // Timestamp as decimal milliseconds. A 13-digit value passes unchanged, while a longer
        // value would keep only its first 13 characters.
        String sMillisecond = System.currentTimeMillis() + "";
        if (sMillisecond.length() > 13)
            sMillisecond = sMillisecond.substring(0, 13);

        // 번역화면구분
        String sTranslateDiv = getSharePreferenceStringValue("translate_div");
        if (sTranslateDiv.equals(""))
            sTranslateDiv = "english";
        // Looked up by title alone. An existing entry is deleted and added again, so a repeated
        // keyword keeps one row with the newest time.
        if (translateManager.getHistoryItemSearchTitle(passKeyword) == null) {
            translateManager.addHistoryItem(passKeyword, sMillisecond, sTranslateDiv);
        } else {
            translateManager.deleteItemSearchTitle(passKeyword);
            translateManager.addHistoryItem(passKeyword, sMillisecond, sTranslateDiv);
        }
    } // end of setRecentKeyword

    /**
     * The caller has already closed the dialog and nulled the field, so goSearchKeyword builds a
     * new dialog that no longer lists the deleted keyword.
     */
    public synchronized void minusKeyword(String passKeyword) {
        translateManager.deleteItemSearchTitle(passKeyword);
        goSearchKeyword();
    } // end of minusKeyword

    /**
     * Builds the page address from the direction and the device language, stores it in aplMy and
     * loads it. Failures such as a null wvMaster are logged only.
     */
    public synchronized void goUrl(String passKeyword) {
        try {
            Log.i(TAG, ">goUrl start");

            String sTranslateDiv = getSharePreferenceStringValue("translate_div");
            String sLoginSeq = getSharePreferenceStringValue("loginSeq");
            String sNewUrl = getSharePreferenceStringValue("webContentUrl");
            aplMy.setSContactUrl(sNewUrl);

            // The device locale's language code becomes one side of the pair. An empty code falls
            // back to "en".
            String sLanguageCode = getResources().getConfiguration().locale.getLanguage();
            if (sLanguageCode.equals(""))
                sLanguageCode = "en";
            // The path is kept in aplMy because shouldOverrideUrlLoading reloads the translate
            // page with it after handing a link to another app.
            aplMy.setSContactDomain("https://translate.google.com");

            // Example with device language "ko" and keyword "apple": "english" gives
            // /m/translate#en/ko/apple, "other" gives /m/translate#ko/en/apple, and any other
            // value gives the first form. The keyword is appended as given.
            if (sTranslateDiv.equals("english")) {
                aplMy.setSContactUrl("/m/translate#en/" + sLanguageCode + "/" + passKeyword);
            } else if (sTranslateDiv.equals("other")) {
                aplMy.setSContactUrl("/m/translate#" + sLanguageCode + "/en/" + passKeyword);
            } else {
                aplMy.setSContactUrl("/m/translate#en/" + sLanguageCode + "/" + passKeyword);
            }

            wvMaster.loadUrl(aplMy.getSContactDomain() + aplMy.getSContactUrl());

        } catch (Exception e) {
            Log.i(TAG, ">goUrl error : " + e.toString());
        }
    } // end of goUrl

    /**
     * Starts ActWebpage with FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in the task, the
     * activities above it are closed and it is brought forward instead of stacked again.
     */
    public synchronized void goWebUrl() {
        try {
            Log.i(TAG, ">goUrl start");

            String sSearchEngineUrl = getSharePreferenceStringValue("web_search_engine");
            String sWebKeyword = getSharePreferenceStringValue("web_keyword");

            Intent tmpIntent = new Intent(ActTranslate.this, ActWebpage.class);
            tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActTranslate.this.startActivity(tmpIntent);

        } catch (Exception e) {
            Log.i(TAG, ">goUrl error : " + e.toString());
        }
    } // end of goWebUrl

    public synchronized void goWebSearch() {
        // Setting the flag to "Y" makes later web-search taps in the history dialog go straight to
        // goWebUrl, so the engine chooser appears only the first time.
        setSharePreferenceStringValue("web_search_yn", "Y");
        String sLanguage = getSharePreferenceStringValue("language");
        String sUnitKeyword = getSharePreferenceStringValue("web_keyword");
        setSharePreferenceStringValue("web_keyword", sUnitKeyword);
        // Only the "ko" language setting offers a choice of two engines. Every other value goes
        // straight to the first engine.
        if (sLanguage.equals("ko")) {
            // 구글, 네이버 선택 팝업을 띄운다.
            // 문자열 배열 만들기
            CharSequence[] items = {"구글 검색", "네이버 검색"};
            // 대화상자 만들기
            AlertDialog.Builder builder = new AlertDialog.Builder(ActTranslate.this, R.style.CustomAlertDialog);
            // 대화상자 제목
            builder.setCancelable(true);
            builder.setIcon(R.drawable.icon_popup_web);
            // The dialog title shows the keyword inside square brackets.
            builder.setTitle("[" + sUnitKeyword + "] 검색");

            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent tmpIntent = null;
                    // which is the index into items. Each choice stores the domain in aplMy, the
                    // result path under "webContentUrl" and the engine prefix under
                    // "web_search_engine" before starting ActWebpage.
                    if (which == 0) {
                        aplMy.setSContactDomain("https://www.google.com");
                        setSharePreferenceStringValue("webContentUrl", "/search?q=" + sUnitKeyword);
                        setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");
                        tmpIntent = new Intent(ActTranslate.this, ActWebpage.class);
                        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ActTranslate.this.startActivity(tmpIntent);
                    } else if (which == 1) {
                        aplMy.setSContactDomain("https://m.search.naver.com");
                        setSharePreferenceStringValue("webContentUrl", "/search.naver?query=" + sUnitKeyword + "&where=m&sm=mtp_hty");
                        setSharePreferenceStringValue("web_search_engine", "https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=");
                        tmpIntent = new Intent(ActTranslate.this, ActWebpage.class);
                        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ActTranslate.this.startActivity(tmpIntent);
                    }

                    // The chooser is closed after either choice, and also when no branch matched.
                    dialog.cancel();
                }
            });

            // 대화상자 보여주기
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // Same writes as the first chooser item, done without asking.
            aplMy.setSContactDomain("https://www.google.com");
            setSharePreferenceStringValue("webContentUrl", "/search?q=" + sUnitKeyword);
            setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");
            Intent tmpIntent = new Intent(ActTranslate.this, ActWebpage.class);
            tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActTranslate.this.startActivity(tmpIntent);

        }
    } // end of goWebSearch

    /**
     * Stores the engine prefix and the same "web_search_yn" flag, then opens ActYoutubePage. The
     * keyword itself was written by the caller under "youtube_keyword".
     */
    public synchronized void goYoutubeSearch() {

        // youtube_keyword
        // youtube_search_engine

        setSharePreferenceStringValue("web_search_yn", "Y");
        String sLanguage = getSharePreferenceStringValue("language");
        String sUnitKeyword = getSharePreferenceStringValue("youtube_keyword");
        setSharePreferenceStringValue("youtube_keyword", sUnitKeyword);
        setSharePreferenceStringValue("youtube_search_engine", "https://m.youtube.com/results?search_query=");
        Intent tmpIntent = new Intent(ActTranslate.this, ActYoutubePage.class);
        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActTranslate.this.startActivity(tmpIntent);

    } // end of goYoutubeSearch

    public synchronized void shareUrl() {

        try {

            String sAppName = getResources().getString(R.string.app_name);
            String sShareTitle = getResources().getString(R.string.title_share);

            String sTitle = sAppName + " " + sShareTitle;
            // A null URL, for example before any page loaded, throws here, and the share is
            // skipped after logging.
            String sUrl = wvMaster.getUrl().toString();

            String sOnelineContent = "[" + sAppName + "]";
            sOnelineContent = sOnelineContent + "\n";
            sOnelineContent = sOnelineContent + "\n";
            sOnelineContent = sOnelineContent + sShareTitle + " Url : " + sUrl;
            sOnelineContent = sOnelineContent + "\n";
            sOnelineContent = sOnelineContent + "\n";
            sOnelineContent = sOnelineContent + "\n";
            sOnelineContent = sOnelineContent + "\n";
            sOnelineContent = sOnelineContent + "[" + sAppName + " download]";
            sOnelineContent = sOnelineContent + "\n";
            // The store link uses aplMy.getSShortCutKey() as the package id, the same key that
            // names the preferences file.
            sOnelineContent = sOnelineContent + "https://play.google.com/store/apps/details?id=" + aplMy.getSShortCutKey();
            sOnelineContent = sOnelineContent + "\n";

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[" + sAppName + "] URL " + sShareTitle);
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sOnelineContent);
            // Starts the system chooser so the user picks the app that receives the plain-text
            // message. The result comes back under MAIL_SEND.
            startActivityForResult(Intent.createChooser(sendIntent, "URL " + sShareTitle), MAIL_SEND);

        } catch (Exception e) {
            Log.d("share", "예외가 발생했다." + e.toString());
            Log.d("share", e.getMessage());
        }

    } // end of shareUrl


    /*********************************************************************************************/
    /** Every Click Process Start **************************************************************/
    /*********************************************************************************************/

    // 클릭이벤트를 처리하는 곳
    public synchronized void clickProc(View view) {
        try {
            // Views are matched by id, so each icon must have a distinct id in the layout.
            if (view.getId() == ibTranslateClose.getId()) {
                Log.i(TAG, ">onClick : 웹뷰를 닫아준다 ");
                finish();

            } else if (view.getId() == ibTranslateCtDelete.getId()) {
                Log.i(TAG, ">onClick : 검색목록을 지워준다 ");
                // Clearing the text does not touch the saved keyword or the history. Only Enter or
                // a row tap saves a keyword.
                etTranslate.setText("");
                etTranslate.requestFocus();

                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is shown, and stays open if it is already visible.
                mgr.showSoftInput(etTranslate, InputMethodManager.SHOW_FORCED);

            } else if (view.getId() == ibTranslateCtList.getId()) {
                Log.i(TAG, ">onClick : 검색목록 팝업을 보여준다  ");
                // Opens the history dialog, reusing it if it is still open or creating it fresh
                // after a close.
                goSearchKeyword();

            } else if (view.getId() == ibTranslateShare.getId()) {
                Log.i(TAG, ">onClick : url을 공유해줘요  ");
                shareUrl();
            }
        } catch (Exception e) {
            Log.i(TAG, ">clickProc error : " + e.toString());
        }
    } // 클릭이벤트를 처리하는 곳

    // 자식 액티비를에서 결과값을 받기위해 구현하는 곳
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Log.i(TAG, ">onActivityResult 이거를 탄다.");
            // The picture request code is only logged. No other request code gets its own
            // handling.
            if (requestCode == this.GET_PICTURE) {
                Log.i(TAG, ">onActivityResult 사진이 선택되었다.");
            }
        } catch (Exception e) {
            Log.i(TAG, ">onActivityResult error : " + e.toString());
        }
    } // 자식 액티비를에서 결과값을 받기위해 구현하는 곳

    /*********************************************************************************************/
    /** Every Click Process End **************************************************************/
    /*********************************************************************************************/

    /*********************************************************************************************/
    /** Every Function Start **************************************************************/
    /*********************************************************************************************/

    // 타이틀바를 지운다.
    public synchronized void clearTitleBar() {
        // Calling this after setContentView throws. The exception is caught and logged, and the
        // title bar then stays.
        try {
            //실행시 거슬리는 타이틀바 삭제용
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Log.i(TAG, ">clearTitleBar : error : " + e.toString());
        }
    } // 타이틀바를 지운다.

    /**
     * Unlike setRecentKeyword, the keyword is stored as given: the ends are not trimmed and an
     * empty value is not rejected. A repeated keyword is still moved to the newest timestamp.
     */
    public synchronized void setWebRecentKeyword(String passKeyword) {
        // Same 13-character millisecond timestamp as setRecentKeyword. The web history takes no
        // direction value.
        String sMillisecond = System.currentTimeMillis() + "";
        if (sMillisecond.length() > 13)
            sMillisecond = sMillisecond.substring(0, 13);

        if (webManager.getHistoryItemSearchTitle(passKeyword) == null) {
            webManager.addHistoryItem(passKeyword, sMillisecond);
        } else {
            webManager.deleteItemSearchTitle(passKeyword);
            webManager.addHistoryItem(passKeyword, sMillisecond);
        }
    } // end of setWebRecentKeyword

    /**
     * Uses the default preferences file, not the one named by getSShortCutKey. The list is stored
     * as one JSON array string. An empty list stores null, which removes the key, so a later read
     * returns an empty list.
     */
    public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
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
        // commit writes synchronously before returning.
        editor.commit();
    } // end of setStringArrayPref

    public static ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives null and therefore an empty list.
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();
        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);
                for (int i = 0; i < a.length(); i++) {
                    // optString turns each element into text, so non-string elements are still
                    // read. Malformed JSON fails in the constructor and leaves the list empty.
                    String url = a.optString(i);
                    urls.add(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return urls;
    } // end of getStringArrayPref

    /**
     * Writes into the private file named by aplMy.getSShortCutKey(), the same file all getters
     * read. commit makes the value visible to the next read at once.
     */
    public synchronized void setSharePreferenceStringValue(String id, String value) {

        try {
            SharedPreferences appPrefs = this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE);
            SharedPreferences.Editor appEditor = appPrefs.edit();
            appEditor.putString(id, value);
            appEditor.commit();
        } catch (Exception e) {
            Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
        }
    } // setSharePreferenceValue

    /**
     * A missing key, or any failure, returns "". Callers therefore treat "" as unset, as the
     * direction checks do.
     */
    public synchronized String getSharePreferenceStringValue(String id) {
        try {
            SharedPreferences appPrefs = this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Context.MODE_PRIVATE);
            return appPrefs.getString(id, "");
        } catch (Exception e) {
            Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
        }
        return "";
    } // getSharePreferenceValue

    /**
     * Float variant in the same file. A failure is only logged.
     */
    public synchronized void setSharePreferenceFloatValue(String id, float value) {

        try {
            SharedPreferences appPrefs = this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor appEditor = appPrefs.edit();
            appEditor.putFloat(id, value);
            appEditor.commit();
        } catch (Exception e) {
            Log.i(TAG, ">setSharePreferenceStringValue error : " + e.toString());
        }
    } // setSharePreferenceValue

    /**
     * A missing key or any failure returns 0.
     */
    public synchronized float getSharePreferenceFloatValue(String id) {
        try {
            SharedPreferences appPrefs = this.getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Activity.MODE_PRIVATE);
            return appPrefs.getFloat(id, 0);
        } catch (Exception e) {
            Log.i(TAG, ">getSharePreferenceStringValue error : " + e.toString());
        }
        return 0;
    } // getSharePreferenceValue

    /*********************************************************************************************/
    /** Inner class START **************************************************************/
    /*********************************************************************************************/

    class DialogKeyword extends Dialog implements android.view.View.OnClickListener {
        ImageView ibTopPopupClose = null;
        TextView tvTopPopupTitle = null;
        ScrollView svSubMainKeyword;
        LinearLayout llSubMainAddKeywordBody;

        /**
         * All rows are built here, once, from the history for the current direction. The list
         * stays fixed until the dialog is closed, nulled and created again.
         */
        public DialogKeyword(Activity activity) {
            super(activity, R.style.CustomAlertDialog);

            // 다이얼로그를 초기화 한다.
            String sTitle = getResources().getString(R.string.recent_search_keyword);
            setTitle(sTitle);
            setContentView(R.layout.alert_main_keyword_info);

            // 아이콘을 생성한다
            tvTopPopupTitle = (TextView) findViewById(R.id.tvTopPopupTitle);
            // The popup title gets a "(Translate)" suffix.
            tvTopPopupTitle.setText(sTitle + "(Translate)");
            svSubMainKeyword = (ScrollView) findViewById(R.id.svSubMainKeyword);
            llSubMainAddKeywordBody = (LinearLayout) findViewById(R.id.llSubMainAddKeywordBody);
            ibTopPopupClose = (ImageView) findViewById(R.id.ibTopPopupClose);

            // Any touch action closes the dialog, including the first down event, because no
            // action is checked. The touch is always consumed.
            ibTopPopupClose.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        if (dlgKeywordInfo != null)
                            dlgKeywordInfo.dismiss();
                        if (dlgKeywordInfo != null) {
                            dlgKeywordInfo.cancel();
                        }
                        if (dlgKeywordInfo != null)
                            dlgKeywordInfo = null;
                    } catch (Exception e) {
                        Log.i(TAG, ">onTouch error : " + e.toString());
                    }
                    return true;
                }
            });

            // Read here so the popup lists only entries for the current direction, with the same
            // "english" default as elsewhere.
            String sTranslateDiv = getSharePreferenceStringValue("translate_div");
            if (sTranslateDiv.equals(""))
                sTranslateDiv = "english";

            // Rows follow the order of the returned list.
            List<TranslateItem> arrKeyword = translateManager.getHistoryItems("", sTranslateDiv);
            for (int i = 0; i < arrKeyword.size(); i++) {
                // Final so each row's listeners keep their own keyword.
                final String sOneKeyword = arrKeyword.get(i).getSearchTitle();

                // activity_row
                final View viewDetail = getLayoutInflater().inflate(R.layout.unit_main_keyword_translate, null);

                // 일반적인 검색버튼
                LinearLayout llListOneKeyword = (LinearLayout) viewDetail.findViewById(R.id.llListOneKeyword);
                llListOneKeyword.setTag("");
                // Down highlights the row and cancel restores it. Up restores it, closes the
                // dialog, puts the keyword in the box, saves it as the direction's last keyword
                // and loads the page. The history timestamp is not refreshed here.
                llListOneKeyword.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");

                            // 기본 이벤트를 처리한다.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                v.setBackgroundColor(Color.parseColor("#FF99FFFF"));
                            }
                            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            }
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo.dismiss();
                                if (dlgKeywordInfo != null) {
                                    dlgKeywordInfo.cancel();
                                }
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo = null;

                                String sMainKeyword = sOneKeyword;
                                etTranslate.setText(sMainKeyword);

                                // 번역화면구분
                                String sTranslateDiv = getSharePreferenceStringValue("translate_div");
                                if (sTranslateDiv.equals(""))
                                    sTranslateDiv = "english";
                                if (sTranslateDiv.equals("english")) {
                                    setSharePreferenceStringValue("translate_keyword", sMainKeyword);
                                } else {
                                    setSharePreferenceStringValue("translate_keyword_other", sMainKeyword);
                                }

                                // goUrl reads the direction again, so it matches the key just
                                // written.
                                goUrl(sMainKeyword);
                            }

                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }
                });

                TextView tvUnKeyword = (TextView) viewDetail.findViewById(R.id.tvUnKeyword);
                tvUnKeyword.setTextColor(Color.parseColor("#333333"));

                // Text size is 16dp when aplMy reports a screen width of at least 500, else 14dp.
                if (aplMy.getIScreenWidth() >= 500) {
                    tvUnKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } else {
                    tvUnKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }

                tvUnKeyword.setMinimumHeight(13);

                // Long keywords stay on one line, cut with an ellipsis at the end.
                tvUnKeyword.setEllipsize(TextUtils.TruncateAt.END);
                tvUnKeyword.setLines(1);
                tvUnKeyword.setText(sOneKeyword);

                // 웹서치 버튼를 처리한다.
                ImageView ibUnitWebSearch = (ImageView) viewDetail.findViewById(R.id.ibUnitWebSearch);
                ibUnitWebSearch.setAdjustViewBounds(true);
                // On touch-up it closes the dialog, stores the keyword as the web keyword and
                // records it in the web history. It then goes straight to goWebUrl once the flag
                // is "Y", and otherwise to the engine chooser in goWebSearch.
                ibUnitWebSearch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // 기본 이벤트를 처리한다.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo.dismiss();
                                if (dlgKeywordInfo != null) {
                                    dlgKeywordInfo.cancel();
                                }
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo = null;
                                setSharePreferenceStringValue("web_keyword", sOneKeyword);
                                setWebRecentKeyword(sOneKeyword);
                                String sWebSearchYn = getSharePreferenceStringValue("web_search_yn");
                                if (sWebSearchYn.equals("Y")) {
                                    goWebUrl();
                                } else {
                                    goWebSearch();
                                }
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }
                });

                // AVI 웹검색 버튼를 처리한다.
                ImageView ibUnitAviWebSearch = (ImageView) viewDetail.findViewById(R.id.ibUnitAviWebSearch);
                ibUnitAviWebSearch.setAdjustViewBounds(true);
                // On touch-up it closes the dialog, stores the keyword under "youtube_keyword",
                // sets the search flag and opens the video page through goYoutubeSearch.
                ibUnitAviWebSearch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // 기본 이벤트를 처리한다.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo.dismiss();
                                if (dlgKeywordInfo != null) {
                                    dlgKeywordInfo.cancel();
                                }
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo = null;
                                setSharePreferenceStringValue("youtube_keyword", sOneKeyword);
                                setSharePreferenceStringValue("web_search_yn", "Y");
                                String sWebSearchYn = getSharePreferenceStringValue("web_search_yn");
                                goYoutubeSearch();
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }
                });

                // 삭제키 버튼를 처리한다.
                ImageView ibUnitKeywordDelete = (ImageView) viewDetail.findViewById(R.id.ibUnitKeywordDelete);
                ibUnitKeywordDelete.setAdjustViewBounds(true);
                // On touch-up it closes the dialog and deletes the keyword. minusKeyword then
                // reopens a rebuilt dialog.
                ibUnitKeywordDelete.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            // 기본 이벤트를 처리한다.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo.dismiss();
                                if (dlgKeywordInfo != null) {
                                    dlgKeywordInfo.cancel();
                                }
                                if (dlgKeywordInfo != null)
                                    dlgKeywordInfo = null;
                                minusKeyword(sOneKeyword);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, ">onTouch error : " + e.toString());
                        }
                        return true;
                    }
                });

                // Rows are added in history order into the scrollable body.
                llSubMainAddKeywordBody.addView(viewDetail);
            }

        }

        // 백버튼이면 다이얼로그를 닫고, 그 외의 키는 모두 소비한다.
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Consuming the other keys also means volume keys do nothing while the dialog has
            // focus.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return true;
            }
            if (dlgKeywordInfo != null)
                dlgKeywordInfo.dismiss();
            if (dlgKeywordInfo != null) {
                dlgKeywordInfo.cancel();
            }
            if (dlgKeywordInfo != null)
                dlgKeywordInfo = null;
            return true;
        } // end of onKeyDown

        @Override
        public void onClick(View view) {

        }
    } // end of class DialogKeyword

    /**
     * Page events for wvMaster. It toggles the shared progress bar and routes links by their
     * scheme.
     */
    private class Callback extends WebViewClient {

        @Override
        public void onPageStarted(WebView pCaller, String pUrl, Bitmap pFavicon) {
            super.onPageStarted(pCaller, pUrl, pFavicon);
            try {
                // Null-checked because destroyProc clears the field while page events may still
                // arrive.
                if (mProgressHorizontal != null) {
                    mProgressHorizontal.setVisibility(ProgressBar.VISIBLE);
                }

            } catch (Exception e) {
                Log.i(TAG, ">onPageFinished error : " + e.toString());
            }
        }

        @Override
        public void onPageFinished(WebView pCaller, String pUrl) {
            super.onPageFinished(pCaller, pUrl);
            try {
                if (mProgressHorizontal != null) {
                    mProgressHorizontal.setVisibility(ProgressBar.INVISIBLE);
                }
            } catch (Exception e) {
                Log.i(TAG, ">onPageFinished error : " + e.toString());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // No extra handling. The WebView's default error behavior applies.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // 호출된 url을 web으로 해석할것인지 볼것인지 처리하는 이벤트이다.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Log.i(TAG, ">shouldOverrideUrlLoading : url : " + url);

                // 전화, 문자, 메일, 마켓, 앱 링크 등은 외부 앱으로 넘기고 현재 번역 페이지를 다시 로딩한다.
                if ((url.startsWith("sms:")) || (url.startsWith("mailto:")) || (url.startsWith("tel:")) || (url.startsWith("storylink:")) || (url.startsWith("kakaolink:")) || (url.startsWith("market:")) || (url.startsWith("bandapp:")) ||
                        (url.startsWith("line:"))) {
                    // The URL is handed to whatever installed app handles that scheme.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // Reloads the translate page from the path goUrl stored in aplMy, so the
                    // screen returns to the last translation after the handoff.
                    view.loadUrl("https://translate.google.com" + aplMy.getSContactUrl());
                } else {
                    // 그 외의 url은 WebView에서 그대로 로딩한다.
                    view.loadUrl(url);
                }

                return true;
            } catch (Exception e) {
                Log.i(TAG, ">shouldOverrideUrlLoading : " + e.toString());
            }
            return false;

        } // end of shouldOverrideUrlLoading
    } // end of class Callback
}
