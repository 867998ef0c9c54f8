/*
 * Shows stored web pages from FavoritesManager in one list with two tabs: a history tab that lists
 * every stored item, and a favorites tab that keeps only items whose entry time is in a JSON
 * string list saved under favorite_menus in the default shared preferences. The search text,
 * chosen category and active tab are written to a separate private preferences file named by
 * MyApp's shortcut key. reloadFavoritesItems rebuilds the list from those values after each text
 * edit, tab or category press, delete and resume. createProc must run first, because every other
 * method uses the views, managers, adapter and MyApp reference it sets, and destroyProc drops them
 * again. Other buttons open a category picker, an all-delete dialog that spares favorites, and a
 * web search that hands off to ActWebpage; an interstitial ad is shown on every third successful
 * ad load.
 */
package com.evbelia.english.web_favorites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.global.MyApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evbelia.english.ActWebpage;
import com.evbelia.english.R;
import com.evbelia.english.recents.RecentManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is its own click listener: createProc registers it on every tab, button and
 * category chip, and clickProc tells the views apart by comparing view ids.
 */
public final class FavoritesActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag for every message here; destroyProc sets it to null, so anything logged after that
     * point carries a null tag.
     */
    public String TAG = FavoritesActivity.class.getSimpleName();
    /**
     * Application object, cast from getApplicationContext in createProc. It supplies the
     * preferences file name used by setSharePreferenceStringValue and
     * getSharePreferenceStringValue, so those helpers fail while it is null, before createProc and
     * after destroyProc; writes are lost and reads return "".
     */
    public MyApp aplMy = null;
    FrameLayout mstLayout = null;
    ImageView ibHistoryTab01 = null;
    ImageView ibHistoryTab02 = null;
    ImageView ibHistoryTab03 = null;
    ImageView ibHistoryBack = null;
    ImageView ibSubHistoryWeb = null;
    LinearLayout llHistoryTab01 = null;
    LinearLayout llHistoryTab02 = null;
    LinearLayout llHistoryTab03 = null;
    LinearLayout llHistorySearch = null;
    LinearLayout llHistoryCategory = null;
    boolean bSearchSwitch = false;
    TextView tvHistoryTab01 = null;
    TextView tvHistoryTab02 = null;
    TextView tvHistorySearchCategory0 = null;
    TextView tvHistorySearchCategory1 = null;
    TextView tvHistorySearchCategory2 = null;
    TextView tvHistorySearchCategory3 = null;
    TextView tvHistorySearchCategory4 = null;
    TextView tvHistorySearchCategory5 = null;
    TextView tvHistorySearchCategory6 = null;
    TextView tvHistorySearchCategoryP1 = null;
    TextView tvHistorySearchCategoryP2 = null;
    TextView tvHistorySearchCategoryP3 = null;
    TextView tvHistorySearchCategoryP4 = null;
    TextView tvHistorySearchCategoryP5 = null;
    TextView tvHistorySearchCategoryP6 = null;
    TextView tvHistorySearchCategoryP7 = null;
    TextView tvHistorySearchCategoryP8 = null;
    TextView tvHistorySearchCategoryEtc = null;
    /**
     * Search box. Its TextWatcher calls reloadFavoritesItems after every edit, and
     * reloadFavoritesItems uses its trimmed text as the title filter.
     */
    EditText etHistorySearch = null;
    ImageView ibHistorySearchDelete = null;
    ImageView ibHistorySearchSwitch = null;
    ListView lvHistory = null;
    /**
     * Entry times, as strings, of the items marked as favorites. In this class it is loaded only
     * in createProc, from the favorite_menus key. It is the list getFavoriteKeyAdd checks, and
     * setFavoriteKeyAdd and clearFavoriteKey change it and save it in the same call.
     */
    public ArrayList<String> arFavoriteMenus = null;

    public static final int HISTORY_REQUEST_CODE = 47820;
    /**
     * Source of the stored items: reloadFavoritesItems asks it for items by category, and the
     * delete methods remove items by entry time.
     */
    public FavoritesManager favoritesManager;
    public RecentManager recentManager;

    /**
     * Holds only the rows that passed the filters in reloadFavoritesItems; its count is what the
     * tab label and the title show.
     */
    private ArrayAdapter<FavoritesItem> adapter;
    /**
     * Activity title captured once in createProc. It is used as the active tab's label and as the
     * base of the counted title, so a new count replaces the old one instead of being appended to
     * it.
     */
    private CharSequence originalTitle;

    // 전면광고 배너설정
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup happens in createProc. An exception there is only logged, so a failure
        // part-way leaves the fields after that step null while the activity keeps running.
        super.onCreate(savedInstanceState);
        try {
           	Log.i(TAG, ">onCreate : 생성을 한다");
           	createProc();
        } catch (Exception ex) {
           	Log.i(TAG, ">onCreate : " + ex.toString());
        }
    } // end onCreate

    @Override
    public void onResume() {
        // Rebuilds the list each time the activity comes to the front. This is also the first fill
        // after creation, because createProc itself adds no rows.
        super.onResume();
        try {
            resumeProc();
        } catch (Exception ex) {
            Log.i(TAG, ">onResume : error : " + ex.toString());
        }
    } // end onResume

    @Override
    public void onStop() {
        try {
            Log.i(TAG, ">onStop : 와이파이와 파워를 재워준다.");
            // stopProc only logs, so stopping the activity releases nothing and keeps all state.
            stopProc();
        } catch (Exception ex) {
            Log.i(TAG, ">onStop : error : " + ex.toString());
        }
        super.onStop();
    } // end onStop

    @Override
    public void onDestroy() {
        try {
            Log.i(TAG, ">onDestroy 메모리 정리를 한다.");
            // destroyProc runs before super.onDestroy, so the views and MyApp are still reachable
            // when it resets the tab mode and releases the image drawables.
            destroyProc();
        } catch (Exception ex) {
            Log.i(TAG, ">onDestroy error : " + ex.toString());
        }
        super.onDestroy();
    } // end onDestroy

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try{
            // The back key is consumed when keyDownProc finishes the activity and returns true.
            // Any other key, or a back key whose handling threw, falls through to the default
            // handling below.
            if (true == keyDownProc(keyCode, event)) {
                return true;
            }
        }catch(Exception ex)
        {
            Log.i(TAG, ">onKeyDown error : " + ex.toString());
        }
        return super.onKeyDown(keyCode, event);
    } // end onKeyDown

    @Override
    public void onClick(View vh) {
        try {
            // Exceptions from clickProc are logged and dropped, so a failing button leaves the
            // screen as it was instead of closing the app.
            clickProc(vh);
        } catch (Exception ex) {
            Log.i(TAG, ">onClick error : " + ex.toString());
        }
    } // end onClick

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every options item is reported as handled and no action is taken.
        return true;
    }

    // 아이템 클릭시 처리
    protected void procListItemClick(View view, int position, long id) {
    }

    /**
     * Passes each row tap, with its position and id, to procListItemClick, which is protected so a
     * subclass can override it.
     */
    private AdapterView.OnItemClickListener itemClickListenerOfUnit = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            procListItemClick(view, position, id);
        }
    };

    public synchronized void stopProc() {
        try {
            // Only logs; nothing is released or saved when the activity stops.
            Log.i(TAG, ">stopProc : 와이파이와 파워를 재워준다.");
        } catch (Exception ex) {
            Log.i(TAG, ">stopProc : error : " + ex.toString());
        }
    } // end stopProc

    /**
     * Resets the tab mode, calls MyApp's destroyByUser, detaches and clears the image drawables,
     * then drops the view references. An exception at any step skips every step after it.
     */
    public synchronized void destroyProc() {
        try {
            Log.i(TAG, ">destroyProc : 제거처리한다.");
            // Must come before aplMy is cleared, because setSharePreferenceStringValue takes its
            // file name from aplMy; after the clear this write would throw and only be logged.
            // With the mode at "N", a later createProc opens on the history tab.
            setSharePreferenceStringValue("FAVORITES_MODE_FAVORITES", "N");

            TAG = null;
            aplMy.destroyByUser();

            mstLayout = null;
            aplMy = null;

            // Detaching each drawable's callback breaks the link from the drawable back to its
            // view before the image is removed. A view without a drawable would throw here and
            // skip the rest of the cleanup.
            ibSubHistoryWeb.getDrawable().setCallback(null);
            ibHistoryBack.getDrawable().setCallback(null);
            ibHistoryTab01.getDrawable().setCallback(null);
            ibHistoryTab02.getDrawable().setCallback(null);
            ibHistoryTab03.getDrawable().setCallback(null);
            ibHistorySearchDelete.getDrawable().setCallback(null);
            ibHistorySearchSwitch.getDrawable().setCallback(null);

            // Clears each ImageView's content so it no longer holds its image.
            ibSubHistoryWeb.setImageBitmap(null);
            ibHistoryBack.setImageBitmap(null);
            ibHistoryTab01.setImageBitmap(null);
            ibHistoryTab02.setImageBitmap(null);
            ibHistoryTab03.setImageBitmap(null);
            ibHistorySearchDelete.setImageBitmap(null);
            ibHistorySearchSwitch.setImageBitmap(null);

            ibSubHistoryWeb = null;
            ibHistoryBack = null;
            ibHistoryTab01 = null;
            ibHistoryTab02 = null;
            ibHistoryTab03 = null;
            llHistoryTab01 = null;
            llHistoryTab02 = null;
            llHistoryTab03 = null;
            llHistorySearch = null;
            llHistoryCategory = null;
            etHistorySearch = null;
            ibHistorySearchDelete = null;
            ibHistorySearchSwitch = null;
            lvHistory = null;

            tvHistoryTab01 = null;
            tvHistoryTab02 = null;
            tvHistorySearchCategory0 = null;
            tvHistorySearchCategory1 = null;
            tvHistorySearchCategory2 = null;
            tvHistorySearchCategory3 = null;
            tvHistorySearchCategory4 = null;
            tvHistorySearchCategory5 = null;
            tvHistorySearchCategory6 = null;
            tvHistorySearchCategoryP1 = null;
            tvHistorySearchCategoryP2 = null;
            tvHistorySearchCategoryP3 = null;
            tvHistorySearchCategoryP4 = null;
            tvHistorySearchCategoryP5 = null;
            tvHistorySearchCategoryP6 = null;
            tvHistorySearchCategoryP7 = null;
            tvHistorySearchCategoryP8 = null;
            tvHistorySearchCategoryEtc = null;
        } catch (Exception ex) {
            Log.i(TAG, ">destroyProc : " + ex.toString());
        }
    } // end destroyProc

    public synchronized void hiddenKeyboard() {
        InputMethodManager imm;
        try {
           	Log.i(TAG, ">hiddenKeyboard 키보드를 닫아준다.");

           	// Hides the keyboard using the search box's window token. clickProc calls this first
           	// on every click, so any button press closes the keyboard.
           	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etHistorySearch.getWindowToken(), 0);
        } catch (Exception ex) {
	       	Log.i(TAG, ">hiddenKeyboard error : " + ex.toString());
        }
    } // end hiddenKeyboard

    public synchronized void createProc() {
        try {
           	Log.i(TAG, ">createProc : 생성처리를 한다.");
           	// requestWindowFeature throws once content is set, so the title bar must be removed
           	// before setContentView.
           	clearTitleBar();

           	// Must come before every findViewById below, which looks views up in this layout.
           	setContentView(R.layout.favorites);

           	// Set before the preference writes just below, which take their file name from it.
           	aplMy = (MyApp)getApplicationContext();

           	mstLayout = (FrameLayout)findViewById(R.id.flHistory);

            // Both filters start empty each time the screen is created. This matches the
            // all-category chip that is highlighted at the end of setup.
            setSharePreferenceStringValue("SEARCH_KEYWORD", "");
            setSharePreferenceStringValue("SEARCH_CATEGORY", "");

            ibSubHistoryWeb = (ImageView)findViewById(R.id.ibSubHistoryWeb);
            ibHistoryBack = (ImageView)findViewById(R.id.ibHistoryBack);
            ibHistoryTab01 = (ImageView)findViewById(R.id.ibHistoryTab01);
            ibHistoryTab02 = (ImageView)findViewById(R.id.ibHistoryTab02);
            ibHistoryTab03 = (ImageView)findViewById(R.id.ibHistoryTab03);

            llHistoryTab01 = (LinearLayout)findViewById(R.id.llHistoryTab01);
            llHistoryTab02 = (LinearLayout)findViewById(R.id.llHistoryTab02);
            llHistoryTab03 = (LinearLayout)findViewById(R.id.llHistoryTab03);
            llHistorySearch = (LinearLayout)findViewById(R.id.llHistorySearch);
            llHistoryCategory = (LinearLayout)findViewById(R.id.llHistoryCategory);

            etHistorySearch = (EditText)findViewById(R.id.etHistorySearch);
            ibHistorySearchDelete = (ImageView)findViewById(R.id.ibHistorySearchDelete);
            ibHistorySearchSwitch = (ImageView)findViewById(R.id.ibHistorySearchSwitch);

            lvHistory = (ListView)findViewById(R.id.lvHistory);

            // The search row starts visible and the category row hidden; no other method in this
            // class changes their visibility.
            llHistorySearch.setVisibility(View.VISIBLE);
            llHistoryCategory.setVisibility(View.INVISIBLE);

            ibHistorySearchSwitch.setAdjustViewBounds(true);

            tvHistoryTab01 = (TextView)findViewById(R.id.tvHistoryTab01);
            tvHistoryTab02 = (TextView)findViewById(R.id.tvHistoryTab02);

            tvHistorySearchCategory0 = (TextView)findViewById(R.id.tvHistorySearchCategory0);
            tvHistorySearchCategory1 = (TextView)findViewById(R.id.tvHistorySearchCategory1);
            tvHistorySearchCategory2 = (TextView)findViewById(R.id.tvHistorySearchCategory2);
            tvHistorySearchCategory3 = (TextView)findViewById(R.id.tvHistorySearchCategory3);
            tvHistorySearchCategory4 = (TextView)findViewById(R.id.tvHistorySearchCategory4);
            tvHistorySearchCategory5 = (TextView)findViewById(R.id.tvHistorySearchCategory5);
            tvHistorySearchCategory6 = (TextView)findViewById(R.id.tvHistorySearchCategory6);

            tvHistorySearchCategoryP1 = (TextView)findViewById(R.id.tvHistorySearchCategoryP1);
            tvHistorySearchCategoryP2 = (TextView)findViewById(R.id.tvHistorySearchCategoryP2);
            tvHistorySearchCategoryP3 = (TextView)findViewById(R.id.tvHistorySearchCategoryP3);
            tvHistorySearchCategoryP4 = (TextView)findViewById(R.id.tvHistorySearchCategoryP4);
            tvHistorySearchCategoryP5 = (TextView)findViewById(R.id.tvHistorySearchCategoryP5);
            tvHistorySearchCategoryP6 = (TextView)findViewById(R.id.tvHistorySearchCategoryP6);
            tvHistorySearchCategoryP7 = (TextView)findViewById(R.id.tvHistorySearchCategoryP7);
            tvHistorySearchCategoryP8 = (TextView)findViewById(R.id.tvHistorySearchCategoryP8);
            tvHistorySearchCategoryEtc = (TextView)findViewById(R.id.tvHistorySearchCategoryEtc);

            // Only chips 0 and 1, P1 to P8 and Etc get their text here. Chips 2 to 6 keep the text
            // from the layout, and Etc gets a fixed label.
            String sTextSearchCategory0 = getResources().getString(R.string.history_category_all);
            String sTextSearchCategory1 = getResources().getString(R.string.history_category_musosok);
            tvHistorySearchCategory0.setText(sTextSearchCategory0);
            tvHistorySearchCategory1.setText(sTextSearchCategory1);

            String sTextSearchCategoryP1 = getResources().getString(R.string.history_category_music);
            String sTextSearchCategoryP2 = getResources().getString(R.string.history_category_movie);
            String sTextSearchCategoryP3 = getResources().getString(R.string.history_category_musical);
            String sTextSearchCategoryP4 = getResources().getString(R.string.history_category_game);
            String sTextSearchCategoryP5 = getResources().getString(R.string.history_category_education);
            String sTextSearchCategoryP6 = getResources().getString(R.string.history_category_belief);
            String sTextSearchCategoryP7 = getResources().getString(R.string.history_category_sports);
            String sTextSearchCategoryP8 = getResources().getString(R.string.history_category_leisure);

            tvHistorySearchCategoryP1.setText(sTextSearchCategoryP1);
            tvHistorySearchCategoryP2.setText(sTextSearchCategoryP2);
            tvHistorySearchCategoryP3.setText(sTextSearchCategoryP3);
            tvHistorySearchCategoryP4.setText(sTextSearchCategoryP4);
            tvHistorySearchCategoryP5.setText(sTextSearchCategoryP5);
            tvHistorySearchCategoryP6.setText(sTextSearchCategoryP6);
            tvHistorySearchCategoryP7.setText(sTextSearchCategoryP7);
            tvHistorySearchCategoryP8.setText(sTextSearchCategoryP8);
            tvHistorySearchCategoryEtc.setText("Etc");

            // Every view registered here reaches clickProc through onClick, and clickProc matches
            // it by id.
            ibSubHistoryWeb.setOnClickListener(this);
            ibHistoryBack.setOnClickListener(this);
            llHistoryTab01.setOnClickListener(this);
            llHistoryTab02.setOnClickListener(this);
            llHistoryTab03.setOnClickListener(this);
            ibHistorySearchDelete.setOnClickListener(this);
            ibHistorySearchSwitch.setOnClickListener(this);

            tvHistorySearchCategory0.setOnClickListener(this);
            tvHistorySearchCategory1.setOnClickListener(this);
            tvHistorySearchCategory2.setOnClickListener(this);
            tvHistorySearchCategory3.setOnClickListener(this);
            tvHistorySearchCategory4.setOnClickListener(this);
            tvHistorySearchCategory5.setOnClickListener(this);
            tvHistorySearchCategory6.setOnClickListener(this);
            tvHistorySearchCategoryP1.setOnClickListener(this);
            tvHistorySearchCategoryP2.setOnClickListener(this);
            tvHistorySearchCategoryP3.setOnClickListener(this);
            tvHistorySearchCategoryP4.setOnClickListener(this);
            tvHistorySearchCategoryP5.setOnClickListener(this);
            tvHistorySearchCategoryP6.setOnClickListener(this);
            tvHistorySearchCategoryP7.setOnClickListener(this);
            tvHistorySearchCategoryP8.setOnClickListener(this);
            tvHistorySearchCategoryEtc.setOnClickListener(this);

            // Reads back the keyword that was cleared a few lines above, so the box starts empty
            // unless that write failed.
            String sSearchKeyword = getSharePreferenceStringValue("SEARCH_KEYWORD").trim();

            etHistorySearch.setText(sSearchKeyword);
            // The watcher is attached only after setText, so filling the box does not call
            // reloadFavoritesItems before the manager and adapter below exist. Attaching it
            // earlier would hit a null adapter, and the exception would skip the rest of
            // createProc.
            etHistorySearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs on every edit, including setText("") from the clear button, so each
                    // keystroke rebuilds the whole list.
                    reloadFavoritesItems();
                }
            });

            // Read from the default shared preferences, not from the private file used by the
            // string helpers. A missing or malformed value gives an empty list, so favorites mode
            // then shows no rows.
            arFavoriteMenus = getStringArrayPref(getApplicationContext(), "favorite_menus");

            favoritesManager = new FavoritesManager(this);
            recentManager = new RecentManager(this);

            // Starts empty; rows are added only by reloadFavoritesItems.
            adapter = new FavoritesItemAdapter(this);

            // Captured after setContentView, before any count is added.
            originalTitle = this.getTitle();

            lvHistory.setAdapter(adapter);
            lvHistory.setOnItemClickListener(itemClickListenerOfUnit);

            // Restores the last saved tab. "Y" highlights favorites tab 01 and gives it the title.
            // Any other value, including the "" returned for a missing key, highlights history tab
            // 02.
            if(getSharePreferenceStringValue("FAVORITES_MODE_FAVORITES").equals("Y")) {
                llHistoryTab01.setBackgroundColor(Color.parseColor("#f1a501"));
                llHistoryTab02.setBackgroundColor(Color.TRANSPARENT);

                tvHistoryTab02.setText("");
                tvHistoryTab01.setText(originalTitle);
            } else {
                llHistoryTab01.setBackgroundColor(Color.TRANSPARENT);
                llHistoryTab02.setBackgroundColor(Color.parseColor("#f1a501"));

                tvHistoryTab01.setText("");
                tvHistoryTab02.setText(originalTitle);
            }

            // Highlights the all-category chip, which matches the empty SEARCH_CATEGORY written at
            // the start of setup.
            tvHistorySearchCategory0.setBackgroundColor(Color.parseColor("#0099FF"));

            // The unit id and listener must be set before loadInterstitial sends the request at
            // the end of setup.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onAdLoaded");
                    // Counts successful ad loads in preferences, so the count carries over when
                    // the activity is recreated.
                    String favorites_all_screen_cnt = getSharePreferenceStringValue("favorites_all_screen_cnt");
                    if(favorites_all_screen_cnt == null)
                        favorites_all_screen_cnt = "0";

                    favorites_all_screen_cnt = favorites_all_screen_cnt.equals("") ? "0" : favorites_all_screen_cnt;

                    // Example: stored "2" becomes 3, reaches the threshold, is reset to "0" and
                    // the ad is shown. Stored "" is treated as "0", becomes 1 and is saved as "1".
                    // A stored value that is not a number makes parseInt throw inside this
                    // callback.
                    int nFavoritesAllScreenCnt = Integer.parseInt(favorites_all_screen_cnt);
                    nFavoritesAllScreenCnt++;

                    if(nFavoritesAllScreenCnt >= 3) {
                        setSharePreferenceStringValue("favorites_all_screen_cnt", "0");
                        displayInterstitial();
                    } else {
                        if(nFavoritesAllScreenCnt > 3) {
                            setSharePreferenceStringValue("favorites_all_screen_cnt", "0");
                        }
                        setSharePreferenceStringValue("favorites_all_screen_cnt", nFavoritesAllScreenCnt+"");
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The interstitial ad failed to load; only log the reason.
                    final String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                    // A failed load is only logged; no retry is made, so no ad appears until a
                    // later createProc loads one.
                    Log.d(TAG, message);
                }
            });

            // Load the interstitial ad.
            loadInterstitial();
        } catch (Exception ex) {
           	// Any failure above is only logged: fields set before it stay set, and later ones stay
           	// null.
           	Log.i(TAG, ">createProc : error : " + ex.toString());
        }
    } // end createProc

    /**
     * Shows the ad only when isLoaded reports true; otherwise it does nothing.
     */
    public void displayInterstitial() {
        // If Interstitial Ads are loaded, then show else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /**
     * Returns the current time in milliseconds as a decimal string, cut to 17 characters only if
     * it is longer. A present-day millisecond count has 13 digits, so it is returned whole.
     */
    public synchronized String getEnterTime() {
        Log.i(TAG, ">getEnterTime : 디비입력 시간을 가지고  간다 ");
        String sTimeecode = System.currentTimeMillis() + "";

        if(sTimeecode.length() > 17)
            sTimeecode = sTimeecode.substring(0, 17);

        return sTimeecode;
    }

    public void loadInterstitial() {
        // Registers test devices, one of them taken from MyApp, so aplMy must already be set. The
        // outcome arrives through the listener set in createProc.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")  // emulator
                .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                .addTestDevice(aplMy.getDeviceId_2())
                .build();

        interstitial.loadAd(adRequest);
    }

    public synchronized void deleteFavoritesItem(String _enterTime) {
        // Deletes one stored item by its entry time, then rebuilds the list so the row and the
        // count change at once.
        favoritesManager.deleteFavoritesItem(_enterTime);
        reloadFavoritesItems();
    }

    /**
     * Runs from the all-delete dialog. Every stored item whose entry time is not in
     * arFavoriteMenus is deleted, so favorites survive. Example: items with entry times a, b and c
     * and favorites [b] leave only b.
     */
    public synchronized void deleteItemsTimestamp() {
        // Passes the same empty category that the all chip stores, not the current
        // SEARCH_CATEGORY, so items outside the visible category are also checked.
        List<FavoritesItem> items = favoritesManager.getFavoritesItems("");

        for (FavoritesItem item : items) {
            // Entry times are compared as strings, which is the form in which favorites are
            // stored.
            String _enterTime = "" + item.getEnterTime();
            boolean favoriteKeyChk = getFavoriteKeyAdd(_enterTime);

            if(!favoriteKeyChk) {
                favoritesManager.deleteFavoritesItem(_enterTime);
            }
       }
        reloadFavoritesItems();
    }

    /**
     * Rebuilds the visible rows from the search box, SEARCH_CATEGORY and the tab mode. It runs
     * after text edits, tab and chip presses, deletes and resume.
     */
    public void reloadFavoritesItems() {
        String sSearchKeyword = etHistorySearch.getText().toString().trim();
        String sSearchCategory = "";

        // Saves the trimmed keyword so the preference always matches the box.
        setSharePreferenceStringValue("SEARCH_KEYWORD", sSearchKeyword);

        // "" stands for every category; it is the value written by the all chip and by createProc.
        sSearchCategory = getSharePreferenceStringValue("SEARCH_CATEGORY");
        List<FavoritesItem> items = favoritesManager.getFavoritesItems(sSearchCategory);

        // Clearing first means no row from an earlier filter stays in the adapter.
        adapter.clear();

        for (FavoritesItem item : items) {
            // The mode is read once per item inside the loop, from the value stored at that
            // moment.
            String _webFavorites = getSharePreferenceStringValue("FAVORITES_MODE_FAVORITES");
            String _webTitle = item.getWebTitle();

            // In favorites mode an item is kept only if its entry time is in arFavoriteMenus; the
            // keyword test that follows is the same in both modes.
            if(_webFavorites.equals("Y")) {
                boolean favoriteKeyChk = getFavoriteKeyAdd("" + item.getEnterTime());

                if(favoriteKeyChk) {
                    if(!sSearchKeyword.equals("")) {
                        // Case-sensitive substring match on the title: keyword "tea" keeps "Green
                        // tea" but not "Tea time". An empty keyword keeps every row.
                        int nChkTitle = _webTitle.indexOf(sSearchKeyword);

                        if (nChkTitle >= 0) {
                            adapter.add(item);
                        }
                    } else {
                        adapter.add(item);
                    }
                }
            } else {
                if(!sSearchKeyword.equals("")) {
                    int nChkTitle = _webTitle.indexOf(sSearchKeyword);

                    if (nChkTitle >= 0) {
                        adapter.add(item);
                    }
                } else {
                    adapter.add(item);
                }
            }
        }

        // For example, four rows give the title followed by " (4)". The title bar was removed in
        // createProc, so the tab label below is where the count can be seen.
        setTitle(originalTitle + " (" + adapter.getCount() + ")");

        // The active tab's text becomes the count in parentheses and the other tab's text is
        // emptied. This replaces the title label that goFavorites or goHistory set just before.
        if(getSharePreferenceStringValue("FAVORITES_MODE_FAVORITES").equals("Y")) {
            tvHistoryTab02.setText("");
            tvHistoryTab01.setText("(" + adapter.getCount() + ")");
        } else {
            tvHistoryTab01.setText("");
            tvHistoryTab02.setText("(" + adapter.getCount() + ")");
        }
    }

    /**
     * Only the back key is handled: it finishes the activity and returns true. Any other key
     * returns false, so onKeyDown passes it on.
     */
    public synchronized boolean keyDownProc(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
            try {
               	Log.i(TAG, ">keyDownProc 뒤로버튼이 클릭되었다.");
               	finish();
                return true;
            } catch (Exception ex) {
               	Log.i(TAG, ">onKeyDown error : " + ex.toString());
            }
        } // end switch
        return false;
    } // end keyDownProc

    public synchronized void resumeProc() {
        try {
            Log.i(TAG, ">resumeProc : ");

            // Errors from the rebuild are logged, and the list keeps its previous rows.
            reloadFavoritesItems();
        } catch (Exception ex) {
            Log.i(TAG, ">resumeProc error : " + ex.toString());
        }
    } // end resumeProc

    public synchronized void clearTitleBar() {
        try {
           	// Has to run before setContentView, which is why createProc calls it first.
           	requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ex) {
           	Log.i(TAG, ">clearTitleBar : error : " + ex.toString());
        }
    } // end clearTitleBar

    /**
     * Asks for confirmation before deleteItemsTimestamp runs. The button labelled button_ok is
     * registered as the negative button and starts the deletion; the button labelled button_cancel
     * closes the dialog without action.
     */
    public synchronized void allDelete(){
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.history_notice)
                .setMessage(R.string.history_all_delete)
                .setPositiveButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })

                .setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Removes every item that is not a favorite, then rebuilds the list.
                        deleteItemsTimestamp();
                    }
                }).show();
    }

    /**
     * Switches to the history tab: highlights tab 02, saves mode "N", and rebuilds the list so
     * every item that matches the keyword and category is shown.
     */
    public synchronized void goHistory() {
        llHistoryTab01.setBackgroundColor(Color.TRANSPARENT);
        llHistoryTab02.setBackgroundColor(Color.parseColor("#f1a501"));

        tvHistoryTab01.setText("");
        tvHistoryTab02.setText(originalTitle);

        setSharePreferenceStringValue("FAVORITES_MODE_FAVORITES", "N");

        reloadFavoritesItems();
    }

    /**
     * Switches to the favorites tab: highlights tab 01, saves mode "Y", and rebuilds the list so
     * only favorites that match the keyword and category are shown.
     */
    public synchronized void goFavorites() {
        llHistoryTab01.setBackgroundColor(Color.parseColor("#f1a501"));
        llHistoryTab02.setBackgroundColor(Color.TRANSPARENT);

        tvHistoryTab02.setText("");
        tvHistoryTab01.setText(originalTitle);

        setSharePreferenceStringValue("FAVORITES_MODE_FAVORITES", "Y");

        reloadFavoritesItems();
    }

    /**
     * Resets every chip to its idle colour before a caller highlights the chosen one. The first
     * row of chips and the P row use two different idle colours.
     */
    public synchronized void categoryBgClear() {
        tvHistorySearchCategory0.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        tvHistorySearchCategory1.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        tvHistorySearchCategory2.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        tvHistorySearchCategory3.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        tvHistorySearchCategory4.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        tvHistorySearchCategory5.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        tvHistorySearchCategory6.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

        tvHistorySearchCategoryP1.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryP2.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryP3.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryP4.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryP5.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryP6.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryP7.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryP8.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
        tvHistorySearchCategoryEtc.setBackgroundColor(Color.parseColor("#FFFFFFFA"));
    }

    /**
     * Offers the category choices in a list dialog; the chosen index decides the stored category
     * code and the chip that is highlighted.
     */
    public synchronized void selectCategory() {
        String sCategoryItem = getResources().getString(R.string.history_category_desserts);

        final CharSequence[] items = {
                getResources().getString(R.string.history_category_musosok)
                , sCategoryItem
                , getResources().getString(R.string.history_category_music)
                , getResources().getString(R.string.history_category_movie)
                , getResources().getString(R.string.history_category_musical)
                , getResources().getString(R.string.history_category_game)
                , getResources().getString(R.string.history_category_education)
                , getResources().getString(R.string.history_category_belief)
                , getResources().getString(R.string.history_category_sports)
                , getResources().getString(R.string.history_category_leisure)
                , "Etc"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        builder.setCancelable(true);
        builder.setIcon(R.drawable.icon_popup_category);
        builder.setTitle(R.string.btn_category);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                // Index 0 stores "" and highlights chip 0. Index 1 stores "desserts" and
                // highlights chip 1. Indexes 2 to 9 store music through leisure and highlight P1
                // to P8. Index 10 stores "etc". Each branch repaints the chips and rebuilds the
                // list.
                if (item == 0) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "");
                    categoryBgClear();
                    tvHistorySearchCategory0.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 1) {
                   setSharePreferenceStringValue("SEARCH_CATEGORY", "desserts");
                    categoryBgClear();
                    tvHistorySearchCategory1.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 2) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "music");
                    categoryBgClear();
                    tvHistorySearchCategoryP1.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 3) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "movie");
                    categoryBgClear();
                    tvHistorySearchCategoryP2.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 4) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "musical");
                    categoryBgClear();
                    tvHistorySearchCategoryP3.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 5) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "game");
                    categoryBgClear();
                    tvHistorySearchCategoryP4.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 6) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "education");
                    categoryBgClear();
                    tvHistorySearchCategoryP5.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 7) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "belief");
                    categoryBgClear();
                    tvHistorySearchCategoryP6.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 8) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "sports");
                    categoryBgClear();
                    tvHistorySearchCategoryP7.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 9) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "leisure");
                    categoryBgClear();
                    tvHistorySearchCategoryP8.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                } else if (item == 10) {
                    setSharePreferenceStringValue("SEARCH_CATEGORY", "etc");
                    categoryBgClear();
                    tvHistorySearchCategoryEtc.setBackgroundColor(Color.parseColor("#0099FF"));
                    reloadFavoritesItems();
                }

                // The list has eleven entries, so every index that can be tapped matches one of
                // the branches above.
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Starts a web search and leaves this screen. The keyword is the stored web_keyword, or the
     * search_keyword1 string when none is stored, and it is saved back so the next call reuses it.
     */
    public synchronized void goWebSearch() {
        // Saved before anything else, for whatever screen reads this flag.
        setSharePreferenceStringValue("web_search_yn", "Y");

        String _keyword = getResources().getString(R.string.search_keyword1);

        String _language = getSharePreferenceStringValue("language");
        String _keywordGet = getSharePreferenceStringValue("web_keyword");

        // "" is what getSharePreferenceStringValue returns for a missing key, so that case falls
        // back to the resource keyword.
        _keyword = _keywordGet.equals("") ? _keyword : _keywordGet;
        setSharePreferenceStringValue("web_keyword", _keyword);

        // With the language set to "ko", a dialog offers Google or Naver. Any other value,
        // including "", goes straight to Google.
        if(_language.equals("ko")) {
            // Copied to a final local so the dialog listener can use it.
            final String sUnitKeyword = _keyword;

            final CharSequence[] items = {
                    "구글 검색",
                    "네이버 검색"
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

            builder.setCancelable(true);
            builder.setIcon(R.drawable.icon_popup_web);
            builder.setTitle("[" + sUnitKeyword + "] 검색");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {

                    if (item == 0) {
                        // Each choice sets MyApp's domain, saves the search path with the keyword
                        // appended as is, and saves the engine prefix, then opens ActWebpage.
                        aplMy.setSContactDomain("https://www.google.com");
                        setSharePreferenceStringValue("webContentUrl", "/search?q=" + sUnitKeyword);
                        setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");

                        Intent intent = new Intent(FavoritesActivity.this, ActWebpage.class);
                        //Intent.FLAG_ACTIVITY_CLEAR_TOP : 이 플레그는 액티비티 실행시 기존의 액티비티 스택에 메모리에 떠있는(RUNNING)상태에 있는 액티비티보다 위에 있는 모든 액티비티를 삭제하고 액티비티를 실행한다. 즉 BACK KEY를 눌렀을 때, 현재 액티비티 다음에 다른 액티비티가 있었다면 보이지 않는다.;
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the web page does not
                        // return here.
                        finish();
                    } else if (item == 1) {
                        aplMy.setSContactDomain("https://m.search.naver.com");
                        setSharePreferenceStringValue("webContentUrl", "/search.naver?query=" + sUnitKeyword + "&where=m&sm=mtp_hty");
                        setSharePreferenceStringValue("web_search_engine", "https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=");

                        Intent intent = new Intent(FavoritesActivity.this, ActWebpage.class);
                        //Intent.FLAG_ACTIVITY_CLEAR_TOP : 이 플레그는 액티비티 실행시 기존의 액티비티 스택에 메모리에 떠있는(RUNNING)상태에 있는 액티비티보다 위에 있는 모든 액티비티를 삭제하고 액티비티를 실행한다. 즉 BACK KEY를 눌렀을 때, 현재 액티비티 다음에 다른 액티비티가 있었다면 보이지 않는다.;
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                    }

                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();

            alert.show();
        } else {
            // Same steps as the Google choice in the dialog, without asking.
            aplMy.setSContactDomain("https://www.google.com");
            setSharePreferenceStringValue("webContentUrl", "/search?q=" + _keyword);
            setSharePreferenceStringValue("web_search_engine", "https://www.google.com/search?q=");

            Intent intent = new Intent(FavoritesActivity.this, ActWebpage.class);
            //Intent.FLAG_ACTIVITY_CLEAR_TOP : 이 플레그는 액티비티 실행시 기존의 액티비티 스택에 메모리에 떠있는(RUNNING)상태에 있는 액티비티보다 위에 있는 모든 액티비티를 삭제하고 액티비티를 실행한다. 즉 BACK KEY를 눌렀을 때, 현재 액티비티 다음에 다른 액티비티가 있었다면 보이지 않는다.;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            finish();
        }
    }

    /**
     * Every click first hides the keyboard, then the handler is chosen by the clicked view's id.
     * An id that matches none of them has no further effect.
     */
    public synchronized void clickProc(View vh) {
        try {
            hiddenKeyboard();

            if (vh.getId() == llHistoryTab01.getId()) {
               	Log.i(TAG, ">onClick : 즐겨찾기");
                goFavorites();
            } else if (vh.getId() == llHistoryTab02.getId()) {
               	Log.i(TAG, ">onClick : 히스토리");
                goHistory();
            } else if (vh.getId() == llHistoryTab03.getId()) {
                Log.i(TAG, ">onClick : 전체삭제");
                allDelete();
            } else if (vh.getId() == ibHistorySearchDelete.getId()) {
                Log.i(TAG, ">onClick : 텍스트 지우기");
                // setText("") already fires the watcher, which rebuilds the list, so the call
                // below rebuilds it a second time. The keyboard was hidden at the start of
                // clickProc, so the forced toggle after requestFocus shows it again.
                etHistorySearch.setText("");
                reloadFavoritesItems();
                etHistorySearch.requestFocus();
                InputMethodManager imm= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(etHistorySearch.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            } else if (vh.getId() == ibHistorySearchSwitch.getId()) {
                Log.i(TAG, ">onClick : 검색 스위치 뷰");
                selectCategory();
            } else if (vh.getId() == ibSubHistoryWeb.getId()) {
                Log.i(TAG, ">onClick : 웹 검색으로 이동하기 ");
                goWebSearch();
            } else if (vh.getId() == ibHistoryBack.getId()) {
               	Log.i(TAG, ">onClick : 뒤로가기");
                finish();
            } else if (vh.getId() == tvHistorySearchCategory0.getId()) {
               	Log.i(TAG, ">onClick : 전체");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "");
                categoryBgClear();
                tvHistorySearchCategory0.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategory1.getId()) {
                Log.i(TAG, ">onClick : 1");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "cooking_recipes");
                categoryBgClear();
                tvHistorySearchCategory1.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategory2.getId()) {
                Log.i(TAG, ">onClick : 2");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "desserts_recipes");
                categoryBgClear();
                tvHistorySearchCategory2.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategory3.getId()) {
                Log.i(TAG, ">onClick : 3");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "fish_recipes");
                categoryBgClear();
                tvHistorySearchCategory3.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategory4.getId()) {
                Log.i(TAG, ">onClick : 4");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "salads_recipes");
                categoryBgClear();
                tvHistorySearchCategory4.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategory5.getId()) {
                Log.i(TAG, ">onClick : 5");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "baking_recipes");
                categoryBgClear();
                tvHistorySearchCategory5.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategory6.getId()) {
                Log.i(TAG, ">onClick : 6");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "grill_recipes");
                categoryBgClear();
                tvHistorySearchCategory6.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP1.getId()) {
                Log.i(TAG, ">onClick : p1");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "music");
                categoryBgClear();
                tvHistorySearchCategoryP1.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP2.getId()) {
                Log.i(TAG, ">onClick : p2");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "movie");
                categoryBgClear();
                tvHistorySearchCategoryP2.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP3.getId()) {
                Log.i(TAG, ">onClick : p3");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "musical");
                categoryBgClear();
                tvHistorySearchCategoryP3.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP4.getId()) {
                Log.i(TAG, ">onClick : p4");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "game");
                categoryBgClear();
                tvHistorySearchCategoryP4.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP5.getId()) {
                Log.i(TAG, ">onClick : p5");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "education");
                categoryBgClear();
                tvHistorySearchCategoryP5.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP6.getId()) {
                Log.i(TAG, ">onClick : p6");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "belief");
                categoryBgClear();
                tvHistorySearchCategoryP6.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP7.getId()) {
                Log.i(TAG, ">onClick : p7");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "sports");
                categoryBgClear();
                tvHistorySearchCategoryP7.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryP8.getId()) {
                Log.i(TAG, ">onClick : p8");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "leisure");
                categoryBgClear();
                tvHistorySearchCategoryP8.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            } else if (vh.getId() == tvHistorySearchCategoryEtc.getId()) {
                Log.i(TAG, ">onClick : p8");
                setSharePreferenceStringValue("SEARCH_CATEGORY", "etc");
                categoryBgClear();
                tvHistorySearchCategoryEtc.setBackgroundColor(Color.parseColor("#0099FF"));
                reloadFavoritesItems();
            }
        } catch (Exception ex) {
            Log.i(TAG, ">clickProc error : " + ex.toString());
        }
    } // end clickProc

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
           	// Results from launched activities are only logged; nothing here reacts to them.
           	Log.i(TAG, ">onActivityResult 이거를 탄다.");
        } catch (Exception ex) {
           	Log.i(TAG, ">onActivityResult error : " + ex.toString());
        }
    } // end onActivityResult

    /**
     * Saves a string in the private preferences file named by aplMy.getSShortCutKey(). commit
     * writes synchronously, so a read right after sees the new value. With aplMy null the call
     * throws, the error is logged and nothing is saved.
     */
    public synchronized void setSharePreferenceStringValue(String _sKeySetting, String _sValueSetting) {
        try {
            SharedPreferences sp = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Activity.MODE_PRIVATE);
            SharedPreferences.Editor spe = sp.edit();
            spe.putString(_sKeySetting, _sValueSetting);
            spe.commit();
        } catch (Exception ex) {
            Log.i(TAG, ">setSharePreferenceStringValue error : " + ex.toString());
        }
    }// end setSharePreferenceStringValue

    /**
     * Returns "" both for a missing key and for any error, so callers can compare the result with
     * equals without checking for null.
     */
    public synchronized String getSharePreferenceStringValue(String _sKeySetting) {
        String sReturn = "";
        try {
            SharedPreferences sp = getApplicationContext().getSharedPreferences(aplMy.getSShortCutKey(), Activity.MODE_PRIVATE);
            sReturn = sp.getString(_sKeySetting, "");
        } catch (Exception ex) {
            Log.i(TAG, ">getSharePreferenceStringValue error : " + ex.toString());
        }

        return sReturn;
    } // end getSharePreferenceStringValue

    /**
     * Saves the list as one JSON array string in the default shared preferences; for example, a
     * and b are stored as the text ["a","b"]. An empty list saves null, which removes the key, and
     * a later read then returns an empty list.
     */
    public static void setStringArrayPref(Context context, String key, ArrayList<String> values)   {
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
     * Reads back what setStringArrayPref stored. A missing key gives an empty list. Text that is
     * not a JSON array prints a stack trace and also gives an empty list, because the parser
     * throws before any element is added.
     */
    public static ArrayList<String> getStringArrayPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String json = prefs.getString(key, null);
        ArrayList<String> urls = new ArrayList<String>();

        if (json != null) {
            try {
                JSONArray a = new JSONArray(json);

                for (int i = 0; i < a.length(); i++) {
                    // optString returns the text form of elements that are not strings, so every
                    // element yields a string.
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
     * The other screens' stars: "+" adds mark to the list kept under key if it is absent, "-"
     * removes it.
     */
    public static void setStringArrayPrefMark(Context context, String key, String mark, String op) {
        // Works on the stored list directly, not on any activity's arFavoriteMenus. An op other
        // than "+" or "-" writes the list back unchanged.
        ArrayList<String> marks = getStringArrayPref(context, key);
        // Adding a mark that is already present changes nothing; "-" removes only the first equal
        // element.
        if (op.equals("+") && !marks.contains(mark)) marks.add(mark);
        if (op.equals("-")) marks.remove(mark);
        setStringArrayPref(context, key, marks);
    }

    /**
     * Toggles one entry time in arFavoriteMenus: "-" removes the first match, and "+" appends the
     * entry time only when no match exists. The list is then saved under favorite_menus even if
     * nothing changed. Nothing happens while the list is null.
     */
    public synchronized void setFavoriteKeyAdd(String _enterTime, String _setValue) {
        if( arFavoriteMenus != null ) {
            boolean bFavoriteGrantRight = false;

            for (int i = 0; i < arFavoriteMenus.size(); i++) {
                String favorites_url_id = arFavoriteMenus.get(i);

                if (favorites_url_id.equals(_enterTime)) {
                    if (_setValue.equals("-"))
                        arFavoriteMenus.remove(i);

                    bFavoriteGrantRight = true;
                    // Moving i past the size ends the loop right after the first match, so the
                    // loop does not go on reading a list that a removal has just shifted.
                    i = arFavoriteMenus.size() + 1;
                }
            }

            if (bFavoriteGrantRight == false) {
                if (_setValue.equals("+")) {
                    arFavoriteMenus.add(_enterTime);
                }
            }

            setStringArrayPref(getApplicationContext(), "favorite_menus", arFavoriteMenus);
        }
    }

    /**
     * Empties the list and saves it. Because setStringArrayPref writes null for an empty list,
     * this removes the stored key.
     */
    public synchronized void clearFavoriteKey() {
        if( arFavoriteMenus != null ) {
            arFavoriteMenus.clear();

            setStringArrayPref(getApplicationContext(), "favorite_menus", arFavoriteMenus);
        }
    }

    /**
     * Linear search for an exact string match. A null list or no match returns false.
     * reloadFavoritesItems and deleteItemsTimestamp call it once for each stored item.
     */
    public synchronized boolean getFavoriteKeyAdd(String _enterTime) {
        boolean bFavoriteGrantRight = false;

        if( arFavoriteMenus != null ) {
            for (int i = 0; i < arFavoriteMenus.size(); i++) {
                String favorites_url_id = arFavoriteMenus.get(i);

                if (favorites_url_id.equals(_enterTime)) {
                    bFavoriteGrantRight = true;
                    i = arFavoriteMenus.size() + 1;
                }
            }
        }

        return bFavoriteGrantRight;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds no items of its own and leaves the menu to the default behaviour.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Every context menu item is reported as handled and no action is taken.
        return true;
    }

    /**
     * Turns the four known AdRequest error codes into short text for the failure log; any other
     * code gives "".
     */
    private String getErrorReason(int errorCode) {

        String errorReason = "";

        switch (errorCode) {

            case AdRequest.ERROR_CODE_INTERNAL_ERROR:

                errorReason = "Internal error";

                break;

            case AdRequest.ERROR_CODE_INVALID_REQUEST:

                errorReason = "Invalid request";

                break;

            case AdRequest.ERROR_CODE_NETWORK_ERROR:

                errorReason = "Network Error";

                break;

            case AdRequest.ERROR_CODE_NO_FILL:

                errorReason = "No fill";

                break;
        }

        return errorReason;
    }

}
