/*
 * Shows a searchable, category-filtered list of recently used items (video, web and memo entries)
 * and opens or deletes them on touch. initObjectId must run first: it binds every child view,
 * stores the host activity in actMain and starts the first load. initApply copies the filter state
 * into fields and starts mThreadStartOne on a new thread, which loads or deletes items through
 * RecentManager according to iLcProcNumber and then hands off to the UI thread through
 * mUIThreadFncCallOne. mUIThreadExecuteResultOne then rebuilds the row views in pages of five
 * through uiSearchResult and outputResult. A delete reloads by calling initApply again. The work
 * thread and the UI thread share arDdayInfo, iLcProcNumber, hmSelectUnit and the filter fields.
 */
package com.evbelia.english;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.image.download.ImageLoader;
import com.util.StringUtil;
import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// 폴더메인 sub layout 을 보여주는 컨트롤이다.
// 이 메소드를 통해 터치 이벤트를 처리한다.
public class SubDdayMainView extends FrameLayout implements View.OnClickListener {
    private static final int MAIL_SEND = 2;

    String TAG = SubDdayMainView.class.getSimpleName();

	// 공통 값들
	int iFontSizeMemo = 16; // 할일 리스트 폰트 크기
	/**
	 * Written by saveListViewPosition and read by applyListViewPosition; outputResult also builds
	 * rows up to 15 past it, so the saved row exists when the selection is restored.
	 */
	int iLvScrollPosition = 0; // 현재 스크롤 시킬 ListView 의 위치값
	/**
	 * When true, the search box takes focus again after a load (iLcProcNumber 0) finishes on the
	 * UI thread.
	 */
	boolean bKeyboardOn = false; 	// 타이틀 pause 시에 키보드가 오픈되어있는지 여부 체크한다.
	/**
	 * Set by initObjectId and used by nearly every method; destroyProc sets it to null, after
	 * which mUIThreadFncCallOne posts nothing.
	 */
	ActDdayMain actMain =  null; 	// 메인 화면
	/**
	 * Holds at most one open dialog, because showProgressDialog dismisses any earlier one before
	 * making a new one.
	 */
	ProgressDialog dlgProgress =  null; 		// 프로그레스바 상태 보여주기

    public SubDdayMainView(Context context) {
		super(context);
    }

    public SubDdayMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }

	// 중앙 프로그레스바를 보여준다.
	public synchronized void showProgressDialog(String sLcString) {
		try {
			// Dismissing the earlier dialog first keeps repeated calls from stacking dialogs on
			// screen.
			if (dlgProgress != null) { dlgProgress.dismiss(); dlgProgress = null; }
			
			// The dialog is built on actMain, so initObjectId must have run before this is called.
			dlgProgress = new ProgressDialog(actMain);
			// A failure to show is ignored here, so the remaining setup still runs.
			try { dlgProgress.show(); } catch ( Exception e ) {}
			dlgProgress.setCanceledOnTouchOutside(true);
			// A ColorDrawable of value 0 is fully transparent, so only the custom progress layout
			// set next is visible.
			dlgProgress.getWindow().setBackgroundDrawable(new ColorDrawable(0));
	    	dlgProgress.setContentView(R.layout.progress_dialog);
		} catch (Exception e) {
			Log.d(TAG, e.toString());
            // Any failure while building the dialog is passed to the activity as retry code "001".
            actMain.applicationRetry("001");
		}
	}
	
	// 중앙 프로그레스바를 숨겨준다.
	public synchronized void hiddenProgressDialog() {
		// When no dialog is open the call does nothing, and errors from dismiss are ignored.
		try {
			if (dlgProgress != null) { dlgProgress.dismiss(); dlgProgress = null; }
		} catch (Exception e) {
		}
	}
	
    // 각종 버튼들이 눌리면 처리를 해준다.
	@Override
	public void onClick(View v) {
		// Every registered button sends its click here. clickProc picks the action by view id, and
		// any exception it throws becomes retry code "002".
		try {
			 Log.i(TAG, ">onClick start");
			clickProc(v);
		} catch (Exception e) {
			Log.i(TAG, ">onClick error : " + e.toString());
            actMain.applicationRetry("002");
		}
	}
	

    // 상위 클래스 객체 아이디를 초기화한다.
	public synchronized void initObjectId(ActDdayMain actMain) {
		// Must run after this layout's children exist, because every findViewById below fills a
		// field that later methods use without null checks.
		try {
            Log.i(TAG, ">initObjectId start");
			
			// 메인 시작 액티비티를 얻어온다.
			this.actMain =  actMain;
			
			// 이미지 로더 생성
			imageLoader =  new ImageLoader(getContext());

            // 최근 검색어에 대한 관리 객체 생성
            recentManagerMaster =  new RecentManager(actMain);

            // 검색 결과 applied
			lvSubCompany = (ListView) findViewById(R.id.lvSubCompany);
			llDdayMainNoSearchResultInfo = (LinearLayout) findViewById(R.id.llDdayMainNoSearchResultInfo);
			llMemosMainSearchInfo =  (LinearLayout) findViewById(R.id.llMemosMainSearchInfo);
			llMemosMainSearchInfo.setVisibility(View.INVISIBLE);

            // 타이틀 명을 보여준다.
            tvDdayMainTitle =  (TextView) findViewById( R.id.tvDdayMainTitle);
            // OR-ing in the underline flag keeps the paint flags already on the title.
            tvDdayMainTitle.setPaintFlags(tvDdayMainTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // 메인창 상단 실무 검색창에서 검색어를 입력 후 엔터를 눌렀을 경우 이벤트 처리를 한다.
            etDdayMainTopSearch =  (EditText) findViewById( R.id.etDdayMainTopSearch);
            etDdayMainTopSearch.setFocusable(true);
            etDdayMainTopSearch.requestFocus();
            etDdayMainTopSearch.setHint("Search keyword");
            // Only the keyboard's search action is handled and returns true. Any other action
            // returns false, so the system's default handling still applies.
            etDdayMainTopSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean bLcRet =  false;
                    if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
                        InputMethodManager imm = (InputMethodManager) SubDdayMainView.this.actMain.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is closed before the reload so the results are not covered.
                        imm.hideSoftInputFromWindow(etDdayMainTopSearch.getWindowToken(), 0);

                        // 키보드의 조회 버튼을 눌렀을 경우에 데이터를 검색해준다.
                        etDdayMainTopSearch.getText().toString();

                        // Setting this before initApply makes the search box take focus again once
                        // the results are shown.
                        bKeyboardOn =  true;
                        initApply("Y");
                        bLcRet =  true;
                    }
                    return bLcRet;
                }
            });

			ivMainBackground = (ImageView) findViewById(R.id.ivMainBackground);
			ivMainBackground = (ImageView) findViewById(R.id.ivMainBackground);
			ibMainAdd = (ImageView)  findViewById(R.id.ibMainAdd);
			ibSubMainFavorites =  (ImageView)  findViewById(R.id.ibSubMainFavorites);
			ibSubMainSearch =  (ImageView)  findViewById(R.id.ibSubMainSearch);
			ibSubMainTopSearchClose =  (ImageView)  findViewById(R.id.ibSubMainTopSearchClose);
			ibSubNoSearchResultBanner = (ImageView) findViewById(R.id.ibSubNoSearchResultBanner);
			ivDdayMainNoSearchResultInfo = (ImageView) findViewById(R.id.ivDdayMainNoSearchResultInfo);
			btnDdayMainTopSearchClose =  (ImageView)  findViewById(R.id.btnDdayMainTopSearchClose);
			// setAdjustViewBounds keeps each icon's aspect ratio when the view is scaled.
			btnDdayMainTopSearchClose.setAdjustViewBounds(true);
			ibMainAdd.setAdjustViewBounds(true);
			ibSubMainFavorites.setAdjustViewBounds(true);
			ibSubMainSearch.setAdjustViewBounds(true);
			ibSubMainTopSearchClose.setAdjustViewBounds(true);
			ibSubNoSearchResultBanner.setAdjustViewBounds(true);

			ivMainBackground.setOnClickListener(this);

			btnDdainMainAll =  (Button) findViewById(R.id.btnDdainMainAll);
            btnDdainMainAvi =  (Button) findViewById(R.id.btnDdainMainAvi);
            btnDdainMainAviWeb =  (Button) findViewById(R.id.btnDdainMainAviWeb);
            btnDdainMainWeb =  (Button) findViewById(R.id.btnDdainMainWeb);
            btnDdainMainMemo =  (Button) findViewById(R.id.btnDdainMainMemo);
            // All five category buttons start with the "on" drawable; initApply later switches all
            // of them off and turns one back on.
            btnDdainMainAll.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
            btnDdainMainAvi.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
            btnDdainMainAviWeb.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
            btnDdainMainWeb.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
            btnDdainMainMemo.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
            btnDdainMainAll.setOnClickListener(this);
            btnDdainMainAvi.setOnClickListener(this);
            btnDdainMainAviWeb.setOnClickListener(this);
            btnDdainMainWeb.setOnClickListener(this);
            btnDdainMainMemo.setOnClickListener(this);

			ibMainAdd.setOnClickListener(this);
			ibSubMainFavorites.setOnClickListener(this);
			ibSubMainSearch.setOnClickListener(this);
			ibSubMainTopSearchClose.setOnClickListener(this);
			ivMainBackground.setOnClickListener(this);
			btnDdayMainTopSearchClose.setOnClickListener(this);
			ibSubNoSearchResultBanner.setOnClickListener(this);
			
			// flSubMainTopSearch 에 이벤트 리스너를 실행하여 상위로 터치이벤트가 전달되지 않고 차단한다.
			flSubMainTopSearch =  (FrameLayout) findViewById(R.id.flSubMainTopSearch);
			// clickProc has no branch for this frame's id, so a click here is consumed and nothing
			// happens.
			flSubMainTopSearch.setOnClickListener(this);
			
			// 폰트 크기 설정값을 가져온다.
			try {
				// An empty stored value is replaced by "16" and written back, so the preference
				// holds a value from then on.
				String sLcFontSizeMemo =  StringUtil.Nvl(actMain.getSharePreferenceStringValue("ftsize_memo"));
				if ( sLcFontSizeMemo.equals("")) {
					actMain.setSharePreferenceStringValue("ftsize_memo", "16");
					sLcFontSizeMemo =  "16";
				}
				// A stored value that is not a number makes parseInt throw; the catch then uses 16
				// without rewriting the preference.
				iFontSizeMemo = Integer.parseInt(sLcFontSizeMemo);
			} catch (Exception e) { iFontSizeMemo =  16; }

            // 광고를 보여준다.
            try {
                // If the banner cannot be found or fails to load, the catch destroys it and clears
                // adView, so destroyProc skips it.
                adView = (AdView) findViewById(R.id.adViewStart);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                if (adView != null) {
                    adView.destroy();
                    adView =  null;
                }
            }

            // The first load runs in search mode, with the search frame and the search info panel
            // made visible.
            searchWindowsView();

		} catch (Exception e) {
            Log.i(TAG, ">initObjectId error : " + e.toString());
            actMain.applicationRetry("003");
		}
	}

    // 검색 창을 화면에 보여준다.
    public synchronized void searchWindowsView() {
        // The flag is set before initApply so the search box is focused again once the load
        // started there completes.
        bKeyboardOn =  true;
        initApply("Y");
        llMemosMainSearchInfo.setVisibility(View.VISIBLE);
        flSubMainTopSearch.setVisibility(View.VISIBLE);
    }

    // 화면이 처음 만들어졌을 경우에 각종 설정작업을 실시한다.
    public synchronized void firstCreateProc() {
        try {
            // Reads the intent extras and then reloads with search off ("N"), so any text in the
            // search box is ignored for this load.
            initSetting();
            bKeyboardOn =  false;
            initApply("N");

        } catch (Exception e) {
        }
    }
	
    // 프로그램 상태에 필요한 초기값을 설정해준다.
    public synchronized void initApply(String sLcSearchYN) {
        // The mode is stored so the category buttons can call initApply(sLcSearchYN) later and
        // keep the current search mode.
        try {
            this.sLcSearchYN =  sLcSearchYN;

            // 최신 값들을 가져온다.
            String sLcFolderEnterTime =  actMain.getSharePreferenceStringValue("folder_enter_time");
            String sLcMemoSearchOrder =  actMain.getSharePreferenceStringValue("memoSearchOrder");
            String sLcFavorites =  actMain.getSharePreferenceStringValue("favorites");

            // The search box text is read every time, but it only becomes the search word in "Y"
            // mode.
            String sLcSearch =  etDdayMainTopSearch.getText().toString();

            // 검색여부에 따라 검색어를 설정한다.
            if ( this.sLcSearchYN.equals("Y") ) {

                String sLcSearchWord =  "";
                if ( sLcSearch.equals("") ) sLcSearchWord = "";
                else sLcSearchWord =  sLcSearch;

                // These fields are read by mThreadStartOne on its own thread, so they are all set
                // before the thread starts below.
                this.sLcFolderEnterTime =  sLcFolderEnterTime;
                this.sLcMemoSearchOrder =  sLcMemoSearchOrder;
                this.sLcFavorites =  sLcFavorites;
                this.sLcSearchWord = sLcSearchWord;
            } else {
                this.sLcFolderEnterTime =  sLcFolderEnterTime;
                this.sLcMemoSearchOrder =  sLcMemoSearchOrder;
                this.sLcFavorites =  sLcFavorites;
                // In "N" mode the word is cleared, so the load gets an empty search word whatever
                // the box holds.
                this.sLcSearchWord =  "";
            }

            if ( sLcSearchSpecies.equals("") ) {} else {

            }

            // The empty-result image stays hidden until uiSearchResult finds that the new list is
            // empty.
            ivDdayMainNoSearchResultInfo.setVisibility(View.INVISIBLE);

            // 백그라운드를 원상태로 돌린다.
            try {
                // API 16 and later use setBackground; older versions fall back to
                // setBackgroundDrawable, which does the same job.
                if ( Build.VERSION.SDK_INT >= 16 ){
                    btnDdainMainAll.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainAvi.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainAviWeb.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainWeb.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainMemo.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                } else {
                    btnDdainMainAll.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainAvi.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainAviWeb.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainWeb.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                    btnDdainMainMemo.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_off));
                }
            } catch ( Exception e ) {}

            // 분류 백그라운드를 선택하게 해준다.
            try {
                // Exactly one button is lit for the five known species values; any other value
                // leaves all five off.
                if ( sLcSearchSpecies.equals("") ) {
                    if ( Build.VERSION.SDK_INT >= 16 ) btnDdainMainAll.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                    else btnDdainMainAll.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                } else if ( sLcSearchSpecies.equals("YOUTUBE") ) {
                    if ( Build.VERSION.SDK_INT >= 16 ) btnDdainMainAvi.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                    else btnDdainMainAvi.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                } else if ( sLcSearchSpecies.equals("WEB+TUBE") ) {
                    if ( Build.VERSION.SDK_INT >= 16 ) btnDdainMainAviWeb.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                    else btnDdainMainAviWeb.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                } else if ( sLcSearchSpecies.equals("WEB") ) {
                    if ( Build.VERSION.SDK_INT >= 16 ) btnDdainMainWeb.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                    else btnDdainMainWeb.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                } else if ( sLcSearchSpecies.equals("MEMO") ) {
                    if ( Build.VERSION.SDK_INT >= 16 ) btnDdainMainMemo.setBackground(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                    else btnDdainMainMemo.setBackgroundDrawable(ContextCompat.getDrawable(actMain, R.drawable.round_button_on));
                }

            } catch ( Exception e ) {}

            // 1) 결과 리스트를 불러온다.
            iLcProcNumber = 0;
            // A new thread is started on each call; iLcProcNumber is set to 0 just before it, so
            // the thread takes its load branch.
            new Thread(mThreadStartOne).start();

        } catch (Exception e) {
            // Any failure in preparing the load becomes retry code "004".
            actMain.applicationRetry("004");
        }
    }
    
    
    // 검색된 결과를 화면상에 반영해준다.
    // 기존에 검색된 List View 를 지워주고, 새로 검색된 조건으로 항목들을 다시 만들어주어 리스트뷰를 생성한다.
    public synchronized void uiSearchResult() {
        try {
            // Resetting the window to the -5/5 starting values makes each call rebuild the list
            // from the first item.
            iResultStart = -5;
            iResultEnd = 5;

            // Old row views are dropped, and the existing adapter is notified at the end of this
            // method.
            arCompanyList.clear();
            if (arDdayInfo != null) {
                if (arDdayInfo.size() == 0) {
                    ivDdayMainNoSearchResultInfo.setVisibility(View.VISIBLE);
                } else {
                    ivDdayMainNoSearchResultInfo.setVisibility(View.INVISIBLE);
                }

                if ( iResultStart >= 0 &&  iResultEnd == arDdayInfo.size() ) return;

                // 출력할 메뉴 index 를 구성한다.
                if ( iResultStart + 5 >= arDdayInfo.size() ) iResultStart = arDdayInfo.size();
                else if ( iResultStart == -5) iResultStart =  0;
                else iResultStart =  iResultEnd;

                // Example: with 30 items, start -5 becomes 0 and end becomes 5 + 10 = 15, so rows
                // 0 to 14 are built. With 12 items, 5 + 5 >= 12, so end becomes 12 and every row
                // is built at once.
                if ( iResultEnd + 5 >= arDdayInfo.size() ) iResultEnd = arDdayInfo.size();
                else iResultEnd = iResultEnd + 10;

                // 메뉴를 하나씩 추가해준다.
                outputResult();
            } else if ( ivDdayMainNoSearchResultInfo != null ) {
                ivDdayMainNoSearchResultInfo.setVisibility(View.VISIBLE);
            }

            // The adapter and the scroll listener are created only once. Later reloads reuse them
            // and only notify the adapter that the data changed.
            if (adapter == null) {
                adapter = new FolderListAdapter(getContext(), R.id.lvSubCompany, arCompanyList);
                lvSubCompany.setAdapter(adapter);
                lvSubCompany.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override  public void onScrollStateChanged(AbsListView view, int scrollState) {}
                    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // This fires when the last visible row is the last row in the adapter. The
                        // trailing blank row counts toward totalItemCount.
                        if ( firstVisibleItem + visibleItemCount == totalItemCount ) {
                            Log.v(TAG, "IN, totalItemCount = " + totalItemCount);

                            if ( arDdayInfo == null ) {}
                            else {
                                // Once the window end reaches the item count, no more pages are
                                // added.
                                if ( iResultEnd == arDdayInfo.size() ) {}
                                else {
                                    // 출력할 메뉴 index 를 구성한다.
                                    if ( iResultStart + 5  >= arDdayInfo.size() ) iResultStart = arDdayInfo.size();
                                    else if ( iResultStart == -5) iResultStart =  0;
                                    else iResultStart =  iResultEnd;

                                    // Example with 30 items after the first page (0, 15): start 0
                                    // + 5 < 30, so start becomes 15 and end becomes 20. The next
                                    // pages are (20, 25) and then (25, 30), where the end is
                                    // capped at 30 and the blank row is added.
                                    if ( iResultEnd + 5 >= arDdayInfo.size() ) iResultEnd = arDdayInfo.size();
                                    else iResultEnd = iResultEnd + 5;
                                    outputResult();
                                }
                            }
                        }
                    }
                });
            } else {
                // On later loads the adapter is already attached to lvSubCompany, so notifying it
                // is enough to redraw.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

            actMain.applicationRetry("005");
        }
    }
	
	// 최근 사용 아이템 리스트이다.
    // 한 페이지내에서 처음에는 5개씩 보여주고 스크롤을 내릴경우 5개씩 리스트를 증가시켜준다.
    List<RecentItem> arDdayInfo =  null;
    
	/**
	 * Holds fully built row views rather than data. getView hands back the stored view for each
	 * position, so row views are never recycled.
	 */
	private class FolderListAdapter extends ArrayAdapter<View> {
        /**
         * Only stored by setSelectedItem; getView does not read it.
         */
        private int selectedItem = 0;
        private ArrayList<View> items;
        public FolderListAdapter(Context context, int textViewId, ArrayList<View> list) {
            super(context, textViewId, list);
            this.items = list;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // convertView is returned only if looking up the stored view throws.
            View vLocalView =  v;
            try {
                // The item at this position is the complete view built by outputListUnit, or the
                // blank spacer row.
                vLocalView = items.get(position);
            } catch (Exception e) {
                Log.i(TAG, ">onTouch error : " + e.toString());
            }
            return vLocalView;
        }
        
        public void setSelectedItem(int p) {
            selectedItem = p;
        }
	}
    
	// 공통 값들
    ArrayList<View> arCompanyList =  new ArrayList<View>();
	/**
	 * Bound in initObjectId and set to null in destroyProc.
	 */
	ListView lvSubCompany = null;
	/**
	 * Stays null until the first uiSearchResult; outputResult checks it for null before notifying.
	 */
	FolderListAdapter adapter = null;
	
	// 결과 구간 처리를 위한 변수들
    int iResultStart = -5;
    /**
     * -5 marks that no page has been built yet. The first page then starts at 0, and each later
     * page moves both ends forward by 5.
     */
    int iResultEnd = 5;
    
	// 메인 화면 구성
    LinearLayout llMemosMainSearchInfo =  null;
    LinearLayout llDdayMainNoSearchResultInfo =   null;
	
	// 현재 화면의 상태값들
	String sLcDbSavePath = "";

	String sLcFolderName = "";
	String sLcTitleApply = "";
    public ImageLoader imageLoader;

    Button btnDdainMainAll =  null;
    Button btnDdainMainAvi =  null;
    Button btnDdainMainAviWeb =  null;
    Button btnDdainMainWeb =  null;
    Button btnDdainMainMemo =  null;

	// 메인창 상단에 표시머리말
	TextView tvDdayMainTitle =  null;

    // 메인창 상단 실무 검색창
    EditText etDdayMainTopSearch =  null;

	// 이미지 버튼들
	ImageView ivMainBackground =  null;
	ImageView ibMainAdd =  null;
	ImageView ibSubMainFavorites =  null;
	ImageView ibSubMainSearch =  null;
	ImageView ibSubMainTopSearchClose =  null;
	ImageView ibSubNoSearchResultBanner =   null;
	ImageView ivDdayMainNoSearchResultInfo = null;

	ImageView btnDdayMainTopSearchClose =  null;
	
	// 검색 레이아웃 프레임
	FrameLayout flSubMainTopSearch =  null;
    private AdView adView;

    // 비동기처리 쓰레드 관련
    int iLcProcNumber =  0; // 1은 아이템 삭제 처리 ( hmSelectUnit 값 참조 )
    /**
     * Copied from the "folder_enter_time" preference on each initApply call.
     */
    String sLcFolderEnterTime =  "";
    String sLcSearchYN = "";
    /**
     * Category filter passed to getHistoryItems: "" for all, or "YOUTUBE", "WEB+TUBE", "WEB" or
     * "MEMO". Only the category buttons in clickProc change it, and initApply lights the matching
     * button.
     */
    String sLcSearchSpecies =  "";
    String sLcMemoSearchOrder =  "";
    String sLcFavorites =  "";
    /**
     * Stays empty unless search mode is "Y" and the search box holds text.
     */
    String sLcSearchWord = "";

    // 오류 방지를 위해 Thread 호출 시에 사용하는 Map 값들
    RecentItem hmSelectUnit =  null;

    // 메모 클릭 시에 활용하는 체크박스 객체
    View vSelect =  null;
    /**
     * Chooses between the plain style and the completed style in the iLcProcNumber 2 branch of
     * mUIThreadExecuteResultOne.
     */
    boolean bExistResult =  false;
    
    CheckBox cbSelectDdayComplete =  null;

    TextView tvSelectDdayName =  null;

    TextView tvLc =  null;

    // 검색 및 데이터 추가 삭제, 수정 백그라운드 처리 Thread
    Runnable mThreadStartOne =  new Runnable() {
        @Override
        public void run() {
            try {
                // Runs off the UI thread. It reads iLcProcNumber and the filter fields set just
                // before the thread started, and it always ends by posting the result to the UI
                // thread.
                Log.i(TAG, ">mThreadStartOne Thread START ");

                // 최근 아이템 목록을 검색한다.
                if ( iLcProcNumber == 0 ) {

                    // A new RecentManager is made for each load rather than reusing
                    // recentManagerMaster.
                    RecentManager recentManager =  new RecentManager(actMain);
                    // The list reference is replaced here and then read by uiSearchResult and
                    // outputListUnit on the UI thread.
                    arDdayInfo =  recentManager.getHistoryItems(sLcSearchSpecies, sLcSearchWord);

                } else if ( iLcProcNumber == 1 ) {
                    RecentManager recentManager =  new RecentManager(actMain);
                    // Deletes the item that itemDelete stored in hmSelectUnit before starting this
                    // thread.
                    recentManager.deleteHistoryItem(hmSelectUnit);
                } else if ( iLcProcNumber == 2 || iLcProcNumber == 3 || iLcProcNumber == 4) {

                } else {
                }

                // 메인 화면에 작업이 처리완료 되었다는 메시지를 전달해준다.
                mUIThreadFncCallOne();

            } catch ( Exception e ) {
                e.printStackTrace();
                Log.i(TAG, ">mThreadStartOne Thread 예외 발생 ");
                // actMain is checked first because destroyProc may already have set it to null.
                if ( actMain != null ) actMain.applicationRetry("018");
            }
        }
    };
	
	// 각종 공통 값들을 읽어온다
	// 어떤 폴더에 접근했는지를 파악한다.
	@SuppressWarnings("deprecation")
	public synchronized void initSetting() {
		// Reads the preferences and the launching intent's extras; missing extras become empty
		// strings.
		try {
            // 최신 값들을 읽어온다.
			actMain.getSharePreferenceStringValue("folder_enter_time");
			String sLcNotiFirst = actMain.getSharePreferenceStringValue("notiFirst");

			// 인텐트 값을 구해준다.
			Intent it = actMain.getIntent();
			
			// 어떤 폴더에 접근했는지를 파악한다.
			String sLcFolderNCnt = it.getStringExtra("fnameNCnt");
			// getStringExtra returns null when the extra is absent, so it is normalised to "".
			sLcFolderNCnt = sLcFolderNCnt == null ? "" : sLcFolderNCnt;
			
			sLcFolderName = sLcFolderNCnt;
			
			String sLcMemoFolderNCnt =  it.getStringExtra("fnameMemoCnt");
			sLcMemoFolderNCnt = sLcMemoFolderNCnt == null ? "" : sLcMemoFolderNCnt ;
			if ( !sLcMemoFolderNCnt.equals("")) {
				
			}
			
			// 노티 정보를 처리한다.
			String sLcNotiMainTimestamp = it.getStringExtra("noti_main_timestamp");
			sLcNotiMainTimestamp = sLcNotiMainTimestamp == null ? "" : sLcNotiMainTimestamp;
			if (sLcNotiMainTimestamp.equals("")) {
			} else {
				if (sLcNotiFirst.equals("Y")) {
					
				}
			}

		} catch (Exception e) {
            actMain.applicationRetry("006");
		}
	}
	
	// 리스트 뷰의 위치값을 저장한다.
	public synchronized void saveListViewPosition() {
    	try {
    		// Stores the index of the first visible row, which applyListViewPosition later
    		// restores.
    		iLvScrollPosition = lvSubCompany.getFirstVisiblePosition();
    	} catch( Exception e ) {
            actMain.applicationRetry("007");
    	}
    }
	
	// 리스트뷰의 위치값을 적용해준다
	// 컨트롤에 포커스를 준다 clearFocus, requestFocusFromTouch
	public synchronized void applyListViewPosition() {
		try {
            // The adapter is notified first so the list knows about the rows built in this load.
            adapter.notifyDataSetChanged();
            lvSubCompany.clearFocus();
            lvSubCompany.requestFocusFromTouch();
            // Posting delays the check and selection until the list has handled the data change,
            // so setSelection acts on the new rows.
            lvSubCompany.post(new Runnable(){
                @Override public void run() {
                    try { if ( lvSubCompany != null ) { lvSubCompany.setItemChecked(iLvScrollPosition, true); lvSubCompany.setSelection(iLvScrollPosition); } } catch ( Exception e ) {}
                }
            });
            lvSubCompany.requestFocus();
            // The stored position is also kept on the adapter.
            adapter.setSelectedItem(iLvScrollPosition);

        } catch( Exception e ) {
            actMain.applicationRetry("008");
		}
	}


	
	
	// 폴더에서 출력되는 리스트의 값을 구성한다.
	public synchronized void outputResult() {
		try {
            Log.i(TAG, ">outputResult : 폴더의 목록들을 출력해준다  ");

            // 출력 끝 위치가 목록 크기를 넘지 않게 한다.
            if ( iResultEnd > arDdayInfo.size() ) iResultEnd = arDdayInfo.size();

            // 저장된 스크롤 위치가 출력 끝에 가까우면 그 위치부터 15개까지 만들어준다.
            if ( iLvScrollPosition > iResultEnd - 15 ) {
                // Example: with 30 items, a first page ending at 15 and a saved position of 20, 20
                // > 0, so the end becomes 35 and is capped at 30. Every row is built, so position
                // 20 can be selected.
                iResultEnd = iLvScrollPosition + 15;
                if ( iResultEnd >= arDdayInfo.size() ) iResultEnd = arDdayInfo.size();
            }

			// Builds one view for each index in the window [iResultStart, iResultEnd) and appends
			// it to the adapter's list.
			for (int i = iResultStart; i < iResultEnd; i++) {
				// 메뉴를 하나씩추가해준다.
				View hmCompany =  outputListUnit(i);
				arCompanyList.add(hmCompany);

                // 하단에 여백 공간을 만들어준다.
                if ( i == arDdayInfo.size() - 1 ) {
                    // A spacer row is appended after the last item, so it appears only when the
                    // final page is built.
                    View llBlank =  actMain.getLayoutInflater().inflate(R.layout.unit_blank_info_dday, null);
                    arCompanyList.add(llBlank);
                }

                if (adapter != null) {
                    // The adapter is notified after each added row, not once per page.
                    adapter.notifyDataSetChanged();
                }
			}
		} catch (Exception e) {

            actMain.applicationRetry("009");
		}
	}
	
    // dp 단위로 변환시켜주는 메소드이다.
    public static int dpToPx(Context context, int dp) {
        // Example: at density 2.0, 10 dp gives 20 px; at density 1.5, 3 dp gives 4.5, which
        // Math.round makes 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // 키보드를 닫아준다.
    public synchronized void hiddenKeyboard() {
		try {
			Log.i(TAG, ">hiddenKeyboard 키보드를 닫아준다 ");
			InputMethodManager imm = (InputMethodManager)actMain.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the search box's window token, so it must be called while etDdayMainTopSearch
			// is still set.
			imm.hideSoftInputFromWindow(etDdayMainTopSearch.getWindowToken(), 0);
		} catch (Exception e) {
			Log.i(TAG, ">hiddenKeyboard error : " + e.toString());
            actMain.applicationRetry("013");
		}
	}
	
    // 현재 화면내에 존재하는 각종 객체들을 제거시켜준다.
	public synchronized void destroyProc() {
		try {
			Log.i(TAG, ">destroyProc start");
			// Child views are detached before the fields that point to them are cleared.
			removeAllViews();
			// From here on, mUIThreadFncCallOne posts nothing, so a background load or delete that
			// finishes later does not touch the screen.
			actMain = null;

			// The banner ad is released with the screen.
			if (adView != null) {
				// The banner is destroyed along with the screen and then dropped.
				adView.destroy();
				adView =  null;
			}

			// Clearing each drawable's callback detaches it from its view, so the drawable no
			// longer points back to the view.
			ivDdayMainNoSearchResultInfo.getDrawable().setCallback(null);
			btnDdayMainTopSearchClose.getDrawable().setCallback(null);

			ivMainBackground.getDrawable().setCallback(null);
			ivMainBackground.getDrawable().setCallback(null);
			ibMainAdd.getDrawable().setCallback(null);
			ibSubMainFavorites.getDrawable().setCallback(null);
			ibSubMainSearch.getDrawable().setCallback(null);
			ibSubMainTopSearchClose.getDrawable().setCallback(null);
			ibSubNoSearchResultBanner.getDrawable().setCallback(null);


			// Fields are set to null so this view no longer holds the widgets, adapter, list data
			// or loader.
			ivDdayMainNoSearchResultInfo = null;
			ivMainBackground = null;
			ivMainBackground = null;
			ibMainAdd = null;
			ibSubMainFavorites = null;
			ibSubMainSearch = null;
			ibSubMainTopSearchClose = null;
			ibSubNoSearchResultBanner = null;

            btnDdainMainAll =  null;
            btnDdainMainAvi =  null;
            btnDdainMainAviWeb =  null;
            btnDdainMainWeb =  null;
            btnDdainMainMemo =  null;


            arDdayInfo =  null;
            adapter =  null;
			lvSubCompany = null;
			llDdayMainNoSearchResultInfo = null;
			llMemosMainSearchInfo =  null;

			// 메인창 상단에 표시머리말
			tvDdayMainTitle =  null;

            // 메인창 상단 실무 검색창
            etDdayMainTopSearch =  null;

			btnDdayMainTopSearchClose =  null;
			flSubMainTopSearch =  null;
			imageLoader = null;
			sLcFolderName = null;
		} catch (Exception e) {
            Log.i(TAG, ">destroyProc error : " + e.toString());
            actMain.applicationRetry("014");
		}
	}
	
	public synchronized String getEnterTime() {
		Log.i(TAG, ">getEnterTime : 디비입력 시간을 가지고  간다 ");
		// System.currentTimeMillis is written as a decimal string. A typical 13-digit millisecond
		// count is returned whole; only a string longer than 17 characters is cut to its first 17.
		String sLcTimestampEnter = "" + System.currentTimeMillis();
		if ( sLcTimestampEnter.length() > 17 ) {
			sLcTimestampEnter = sLcTimestampEnter.substring(0, 17);
		}
		return sLcTimestampEnter;
	}
	
	public synchronized void deleteConfirm(final RecentItem ciUnit) {
		try {
			// The confirmation dialog uses the custom alert style, and the item is captured as
			// final for the OK listener.
			new AlertDialog.Builder(actMain, R.style.CustomAlertDialog)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Notice")
					.setMessage("Delete ? " )
					.setPositiveButton("Ok" ,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only OK deletes; the Cancel listener is empty, so the dialog just
							// closes.
							itemDelete(ciUnit);
						}
					})
					.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		} catch (Exception e) {
            actMain.applicationRetry("015");
		}
	}

    // 최근 사용 아이템을 삭제한다.
	// 삭제할 아이템을 저장해준다.
	// 삭제한 후에 다시 불러와서 화면을 다시 출력시켜준다.
	public synchronized void itemDelete(RecentItem ciUnit) {
		// The item is stored before the thread starts because mThreadStartOne reads hmSelectUnit
		// for its delete branch.
		hmSelectUnit =  ciUnit;

        // 쓰레드를 실행시켜준다.
        iLcProcNumber =  1;
        // After the delete, the UI callback for branch 1 calls initApply("N"), which reloads the
        // list with search off.
        new Thread(mThreadStartOne).start();

	}

    // 동영상을 시청하던 정보를 다시 히스토리로 남겨 놓는다.
    public synchronized void addHistoryAndExecute(RecentItem ciUnit) {

        try {
            // A 14-digit local timestamp such as yyyyMMddHHmmss, which is saved with the history
            // entry.
            SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMddHHmmss");
            long lcUeclock  = System.currentTimeMillis();
            Date date = new Date(lcUeclock);
            String recSearchTime = format2.format(date);

            // Both preferences are written before any branch opens a screen, so the item's URL
            // (getAddinfo5) is stored first.
            actMain.setSharePreferenceStringValue("web_search_yn", "N");
            actMain.setSharePreferenceStringValue("web_general_url", ciUnit.getAddinfo5());

            // A new key from getEnterTime is used for the history entry written in the first three
            // branches.
            String sLcTimestamp =  getEnterTime();
            // getAddinfo6 holds the item's category, the same values used by sLcSearchSpecies.
            if ( ciUnit.getAddinfo6().equals("YOUTUBE") ) {
                recentManagerMaster.addHistoryItem("YOUTUBE", sLcTimestamp,ciUnit.getAddinfo3(), ciUnit.getAddinfo4(), ciUnit.getSearchTitle(), ciUnit.getAddinfo5(), recSearchTime, "" );
                // getAddinfo4 supplies the video id in the watch URL, which opens through an
                // ACTION_VIEW intent for whatever app handles the link.
                actMain.startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + ciUnit.getAddinfo4() )));
            } else if ( ciUnit.getAddinfo6().equals("WEB+TUBE") ) {
                recentManagerMaster.addHistoryItem("WEB+TUBE", sLcTimestamp, ciUnit.getAddinfo3(), ciUnit.getAddinfo4(), ciUnit.getSearchTitle(), ciUnit.getAddinfo5(), recSearchTime, "" );
                Intent  intent = new Intent(actMain, ActYoutubePage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                actMain.startActivity(intent);
            } else if ( ciUnit.getAddinfo6().equals("WEB") ) {
                recentManagerMaster.addHistoryItem("WEB", sLcTimestamp, ciUnit.getAddinfo3(), ciUnit.getAddinfo4(), ciUnit.getSearchTitle(), ciUnit.getAddinfo5(), recSearchTime, "" );

                // A WEB item whose URL contains "youtube" anywhere opens in ActYoutubePage; every
                // other WEB item opens in ActWebpage.
                if ( ciUnit.getAddinfo5().indexOf("youtube") > -1 ) {
                    Intent  intent = new Intent(actMain, ActYoutubePage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    actMain.startActivity(intent);
                } else {
                    Intent  intent = new Intent(actMain, ActWebpage.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    actMain.startActivity(intent);
                }

            } else {
                // Any other category, such as a memo, updates the existing entry found by its
                // enter time instead of adding a new one, then opens the detail screen.
                recentManagerMaster.updateRecentItem(ciUnit.getEnterTime(), recSearchTime, ciUnit.getAddinfo3(), ciUnit.getAddinfo4(), ciUnit.getSearchTitle(), ciUnit.getAddinfo5(), ciUnit.getAddinfo8() );
                Intent  intent = new Intent(actMain, ActDdayDetail.class);
                // The detail screen gets the entry's enter time under "key_timestamp".
                intent.putExtra("key_timestamp", ciUnit.getEnterTime());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                actMain.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    // 최근 사용 아이템을 출력한다.
	// 리니어 레이아웃을 통해 객체를 동적으로 만들고 추가해준다.
	public synchronized View outputListUnit( int iIndex ) {
        // Builds one row view for arDdayInfo[iIndex]. It returns null if the panel toggling fails,
        // if the list is null, or if building the row throws.
        List<RecentItem> arLcDdayInfo;
		try {
            Log.i(TAG, ">outputMenuList : 메뉴를 추가해준다.");

            // The list and the two info panels switch visibility on every call, depending on
            // whether any items were loaded.
            if ( arDdayInfo != null ) {
                if ( arDdayInfo.size() > 0 ) {
                    llDdayMainNoSearchResultInfo.setVisibility(View.INVISIBLE);
                    llMemosMainSearchInfo.setVisibility(View.INVISIBLE);
                    lvSubCompany.setVisibility(View.VISIBLE);

                } else {
                    llDdayMainNoSearchResultInfo.setVisibility(View.VISIBLE);
                    llMemosMainSearchInfo.setVisibility(View.VISIBLE);
                    lvSubCompany.setVisibility(View.INVISIBLE);
                }
            } else {
                llDdayMainNoSearchResultInfo.setVisibility(View.VISIBLE);
                llMemosMainSearchInfo.setVisibility(View.VISIBLE);
                lvSubCompany.setVisibility(View.INVISIBLE);
            }
            // The local copy only decides whether a row is built; the row itself reads the field
            // arDdayInfo.
            arLcDdayInfo = arDdayInfo;
		} catch (Exception e) {
            actMain.applicationRetry("016");
			return null;
		}

		if (arLcDdayInfo != null) {
			try {
				// An index outside the list throws here, and the catch returns null.
				final RecentItem hmUnit =  arDdayInfo.get(iIndex);
                Log.i(TAG, ">outputMenuList : 메뉴를 하나씩 추가해준다 ");

				// 전체 리니어 레이아웃을 만들어 낸다.
				LayoutInflater inflater = actMain.getLayoutInflater();
				// Inflated with no parent, because the adapter returns the view itself as the row.
				final View llMclViewOne = inflater.inflate(R.layout.unit_dday_menu, null);

				// 제목을 출력한다.
				final TextView tvUnDdayName = (TextView) llMclViewOne.findViewById(R.id.tvUnDdayName);

				// 터치 가능한 UnitOne 레이아웃 아이템이다.
				final LinearLayout llListOneUnit = (LinearLayout) llMclViewOne.findViewById(R.id.llListOneUnit);
				// The row's index is kept as a string tag.
				llListOneUnit.setTag("" + iIndex);
				llListOneUnit.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Always returning true consumes every touch on the row, so it reacts only
						// through this listener and not through list item clicks.
						boolean bLcReturn =  true;
						try {
                            Log.i(TAG, ">onTouch : 터치 이벤트를 처리하기 시작한다.");

							if ( event.getAction() ==  MotionEvent.ACTION_DOWN ) {
                                // Press tints the row green; cancel and release restore white.
                                v.setBackgroundColor(Color.parseColor("#FF99FF99"));
                            }
                            if ( event.getAction() == MotionEvent.ACTION_CANCEL) { v.setBackgroundColor(Color.parseColor("#FFFFFF")); }
							if ( event.getAction() == MotionEvent.ACTION_UP ) {

								// 기존에 진행 사항을 저장하고 해당 아이템의 필요한 부분을 처리해준다.
                                v.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                // Release opens the item first, then records the list's first
                                // visible row so the position can be restored later.
                                addHistoryAndExecute(hmUnit);

                                saveListViewPosition();

							}
						} catch ( Exception e ) {
							Log.i(TAG, ">onTouch error : " + e.toString());
						}
						return bLcReturn;
					}
				});

				// 아이템 종류 아이콘
				final ImageView ivUnDdayType = (ImageView) llMclViewOne.findViewById(R.id.ibUnDdayType);
				ivUnDdayType.setAdjustViewBounds(true);
				{
                    // A YOUTUBE item loads its thumbnail from getAddinfo3 through the image
                    // loader, or shows the video icon if there is no loader.
                    if ( hmUnit.getAddinfo6().equals("YOUTUBE") ) {
                        try {
                            if ( imageLoader == null ) {
                                ivUnDdayType.setImageResource( R.drawable.btn_avi);
                            } else {
                                imageLoader.DisplayImage( hmUnit.getAddinfo3(), ivUnDdayType);
                            }
                        } catch (Exception e) {}
                    } else if ( hmUnit.getAddinfo6().equals("WEB+TUBE") ) {
                        ivUnDdayType.setImageResource( R.drawable.btn_avi_web);
                    } else if ( hmUnit.getAddinfo6().equals("WEB") ) {
                        // WEB items whose URL contains "youtube" get the video-plus-web icon; any
                        // other category falls through to the memo icon.
                        if ( hmUnit.getAddinfo5().indexOf("youtube") > -1 ) {
                            ivUnDdayType.setImageResource( R.drawable.btn_avi_web);
                        } else {
                            ivUnDdayType.setImageResource( R.drawable.icon_web);
                        }
                    } else {
                        ivUnDdayType.setImageResource( R.drawable.icon_memo2);
                    }

                }

				// 삭제 이미지 아이콘
				final ImageView ivUnDdayDelete = (ImageView) llMclViewOne.findViewById(R.id.ibUnDdayDelete);
				ivUnDdayDelete.setAdjustViewBounds(true);
				// Only release acts: it asks for confirmation and saves the scroll position. Down
				// and cancel do nothing but are still consumed.
				ivUnDdayDelete.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						boolean bLcReturn = true;
						try {
                            if ( event.getAction() == MotionEvent.ACTION_DOWN ) {

                            }
                            if ( event.getAction() == MotionEvent.ACTION_CANCEL) {

                            }
							if ( event.getAction() == MotionEvent.ACTION_UP ) {

                                // 삭제 확인 창을 보여준다.
							    deleteConfirm(hmUnit);
                                // The position is saved right away, before the user answers the
                                // dialog.
                                saveListViewPosition();

							}
						} catch (Exception e) {

						}
						return bLcReturn;
					}
				});

				// 한개의 아이템과 관련된 구성요소 값을 설정한다.
				tvUnDdayName.setText("" + hmUnit.getSearchTitle());
				// Titles are drawn bold and underlined, at the memo font size read from the
				// "ftsize_memo" preference.
				tvUnDdayName.setTextColor(Color.parseColor("#333333"));
				tvUnDdayName.setPaintFlags(tvUnDdayName.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
                tvUnDdayName.setTypeface(null, Typeface.BOLD);
                tvUnDdayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeMemo);

                return llMclViewOne;
			} catch (Exception e) {
				// Any failure while building the row gives null, and outputResult adds that null
				// to the adapter's list as it is.
				return null;
			}
		}
        return null;
	}
	
	// 각종 객체들에서 발생된 이벤트를 처리해준다.
	public synchronized void clickProc(View v) {
		try {
			// Ids are compared in order and the first match wins; a view with no matching id does
			// nothing.
			if ( v.getId() ==  ivMainBackground.getId() ) {
				Log.i(TAG, ">onClick : back button ");
				actMain.finish();
            } else if ( v.getId() ==  ibSubNoSearchResultBanner.getId() ) {
                Log.i(TAG, ">onClick : miso dday download ");
                // The banner passes a fixed package name to actMain.appExecute.
                actMain.appExecute("com.miso.dday");
            } else if ( v.getId() ==  ibSubMainSearch.getId() ) {
				Log.i(TAG, ">onClick : 검색창을 보이게 해준다 ");
				searchWindowsView();
			} else if ( v.getId() ==  ibSubMainTopSearchClose.getId() ) {
				Log.i(TAG, ">onClick : 검색내용을 클리어하고 검색 ");
				// Clears the search word and reloads in search mode, then forces the soft keyboard
				// open on the search box.
				llMemosMainSearchInfo.setVisibility(View.VISIBLE);
				etDdayMainTopSearch.setText("");
				bKeyboardOn = true;
				initApply("Y");
				((InputMethodManager)actMain.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow( etDdayMainTopSearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				etDdayMainTopSearch.requestFocus();
            } else if ( v.getId() ==  btnDdayMainTopSearchClose.getId() ) {
				Log.i(TAG, ">onClick : 검색 레이아웃 close ");
				hiddenKeyboard();
				// Closes the keyboard and finishes the whole activity, not only the search frame.
				actMain.finish();
			} else if ( v.getId() ==  ibSubMainFavorites.getId() ) {
				Log.i(TAG, ">onClick : 즐겨찾기 ");
                // Toggles the "favorites" preference between "Y" and "" and switches the icon to
                // match, then reloads with search off.
                String sLcRecentFavorites = actMain.getSharePreferenceStringValue("favorites");
                if (sLcRecentFavorites.equals("Y")) {
                    actMain.setSharePreferenceStringValue("favorites", "");
                    ibSubMainFavorites.setImageResource(R.drawable.btn_favorites_off);
                } else {
                    actMain.setSharePreferenceStringValue("favorites", "Y");
                    ibSubMainFavorites.setImageResource(R.drawable.btn_favorites_on);
                }
                bKeyboardOn = false;
                initApply("N");
			} else if ( v.getId() ==  ibMainAdd.getId() ) {
				Log.i(TAG, ">onClick : 메모 등록 ");
				saveListViewPosition();
				// The scroll position is saved before opening the entry screen, so it can be
				// restored later.
				Intent  intent = new Intent(actMain, ActDdayEnter.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("memo_enter_title" , sLcTitleApply );
				actMain.startActivity(intent);
			} else if ( v.getId() ==  btnDdainMainAll.getId() ) {
				Log.i(TAG, ">onClick : 분류 ( 전체 ) ");
				// Each category button sets the species and reloads, keeping the current search
				// mode.
				sLcSearchSpecies =  "";
				initApply(sLcSearchYN);
			} else if ( v.getId() ==  btnDdainMainAvi.getId() ) {
                Log.i(TAG, ">onClick : 분류 ( 동영상 ) ");
                sLcSearchSpecies =  "YOUTUBE";
                initApply(sLcSearchYN);
			} else if ( v.getId() ==  btnDdainMainAviWeb.getId() ) {
                Log.i(TAG, ">onClick : 분류 ( 동영상+웹 ) ");
                sLcSearchSpecies =  "WEB+TUBE";
                initApply(sLcSearchYN);
			} else if ( v.getId() ==  btnDdainMainWeb.getId() ) {
                Log.i(TAG, ">onClick : 분류 ( 웹 ) ");
                sLcSearchSpecies =  "WEB";
                initApply(sLcSearchYN);
			} else if ( v.getId() ==  btnDdainMainMemo.getId() ) {
                Log.i(TAG, ">onClick : 분류 ( 메모 ) ");
                sLcSearchSpecies =  "MEMO";
                initApply(sLcSearchYN);
            }
		} catch (Exception e) {
			Log.i(TAG, ">clickProc error : " + e.toString());
            actMain.applicationRetry("017");
		}
	}
	
	// 최근 아이템 관리 객체
	RecentManager recentManagerMaster =  null;
	
	// UI 쓰레드 관련 함수 1 - Thread 처리가 완료되었다는 것을 UI 쓰레드에 전달한다.
	public synchronized void mUIThreadFncCallOne() {
		// No UI work is posted once destroyProc has set actMain to null.
		if ( actMain != null ) {
			actMain.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread, after the background step for the current
					// iLcProcNumber has finished.
					mUIThreadExecuteResultOne();
				}
			});
		}
	}


	
	// UI 쓰레드 관련 함수 2 - Thread 처리가 완료된 화면을 후속 처리한다.
	public synchronized void mUIThreadExecuteResultOne() {
		// Acts on the value of iLcProcNumber as it is now, so a new initApply started in between
		// sets it back to 0 and decides the branch.
		try {
			Log.i(TAG, ">mUIThreadExecuteResultOne Thread 처리 UI 결과 ");
			
			// 검색 결과를 처리한다.
			if ( iLcProcNumber ==  0 ) {
				// 검색된 결과를 화면상에 반영해준다.
				uiSearchResult();
				hiddenProgressDialog();
				// Tells the activity that the first load has been shown.
				actMain.bCreateProcessed =  true;
				// 리스트 아이템을 표시해준다.
				applyListViewPosition();

				// Only loads started in search mode return focus to the search box.
				if ( bKeyboardOn ) etDdayMainTopSearch.requestFocus();
			} else if ( iLcProcNumber ==  1 ) {
				hiddenProgressDialog();
				bKeyboardOn = false;
				// After a delete the list is reloaded with search off, which sets iLcProcNumber to
				// 0 and starts a new load.
				initApply("N");
			} else if ( iLcProcNumber ==  2 ) {
				hiddenProgressDialog();
				try {
					// Branch 2 uses the selected row's views stored in vSelect,
					// cbSelectDdayComplete, tvSelectDdayName and tvLc; false restores the plain
					// look and true applies the completed look.
					if ( bExistResult == false ) {
						vSelect.setBackgroundColor(Color.parseColor("#FFFFFF"));
						cbSelectDdayComplete.setChecked(false);
                        tvSelectDdayName.setTypeface(null, Typeface.BOLD);
                        tvSelectDdayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeMemo);
                        // Clearing all paint flags first removes any strike-through before the
                        // underline is set again.
                        tvLc.setPaintFlags( 0 );
				        tvLc.setPaintFlags(tvLc.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        tvLc.invalidate();
					} else {
						vSelect.setBackgroundColor(Color.parseColor("#F2F2C4"));
						cbSelectDdayComplete.setChecked(true);
                        tvSelectDdayName.setTypeface(null, Typeface.ITALIC);
                        tvSelectDdayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeMemo);
                        // The completed look adds strike-through to the existing flags and tints
                        // the row yellow.
                        tvLc.setPaintFlags( tvLc.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                        tvLc.invalidate();
					}
				} catch ( Exception e ) {
					Log.i(TAG, ">cbUnDdayComplete touch event error : " + e.toString());
				}
			} else if ( iLcProcNumber ==  3 ) {
				// Branches 3 to 5 only close the progress dialog.
				hiddenProgressDialog();
			} else if ( iLcProcNumber ==  4 ) {
				hiddenProgressDialog();
			} else if ( iLcProcNumber ==  5 ) {
				hiddenProgressDialog();
			} else {
			}
		} catch ( Exception e ) {
			if ( actMain != null ) {
				actMain.applicationRetry("019");
			}
		}
	}

}
