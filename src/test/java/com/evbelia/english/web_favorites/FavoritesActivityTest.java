/*
 * Tests of FavoritesActivity. open seeds three pages through FavoritesManager with enter times
 * 1000, 3000 and 2000, clears SEARCH_CATEGORY and builds the screen. Because the list is sorted by
 * enter time with the newest first, rows 0, 1 and 2 are Song lyrics (3000), Grammar notes (2000)
 * and Idioms list (1000). row asks the adapter for a freshly built row view, so taps reach
 * whatever listeners the adapter attaches. The tap and clickDialog helpers idle the main looper so
 * handlers finish before assertions.
 */
package com.evbelia.english.web_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.english.ActWebpage;
import com.evbelia.english.ActYoutubePage;
import com.evbelia.english.R;
import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

	static SharedPreferences prefs() {
		// The preferences file named "com.evbelia.english" is where the tests set and read
		// SEARCH_CATEGORY, the web_* keys and language.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evbelia.english", Context.MODE_PRIVATE);
	}

	/** Three saved pages (enter_time 1000, 3000, 2000), then the screen as ActWebpage opens it. */
	public static FavoritesActivity open() {
		FavoritesManager fm = new FavoritesManager(Robolectric.buildActivity(Activity.class).get());
		fm.addFavoritesItem("Idioms list", "1000", "https://example.org/idioms", "20240101000000", "");
		fm.addFavoritesItem("Song lyrics", "3000", "https://m.youtube.com/watch?v=abc", "20240101000000", "");
		fm.addFavoritesItem("Grammar notes", "2000", "https://example.org/grammar", "20240101000000", "");
		// An empty category means no category filter.
		prefs().edit().putString("SEARCH_CATEGORY", "").commit();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), FavoritesActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class, i).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	public static View row(FavoritesActivity a, int position) {
		ListView lv = a.findViewById(R.id.lvHistory);
		// A null convertView makes the adapter build a new view on every call.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String titles(FavoritesActivity a) {
		ListView lv = a.findViewById(R.id.lvHistory);
		StringBuilder s = new StringBuilder();
		// Each title is followed by ';', so an empty list yields "" and three rows yield three
		// separators.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) s.append(((FavoritesItem) lv.getAdapter().getItem(i)).getWebTitle()).append(';');
		return s.toString();
	}

	static String tab(FavoritesActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void listsSavedPagesNewestFirstWithCount() {
		FavoritesActivity a = open();
		// Newest enter time first: 3000, 2000, 1000. The count appears both in tab 02 and in the
		// title.
		assertEquals("Song lyrics;Grammar notes;Idioms list;", titles(a));
		assertEquals("(3)", tab(a, R.id.tvHistoryTab02));
		assertEquals("Web Favorites (3)", a.getTitle().toString());
		assertEquals("Grammar notes", ((TextView) row(a, 1).findViewById(R.id.favorites_detail)).getText().toString());
	}

	@Test
	public void starredTabAllTabAndDeleteAllButStarred() {
		FavoritesActivity a = open();
		// Stars Grammar notes; tab 01 then shows only starred pages, and tab 02 shows all three
		// again.
		tap(row(a, 1).findViewById(R.id.ibFavoritesFavorites));
		a.findViewById(R.id.llHistoryTab01).performClick();
		assertEquals("Grammar notes;", titles(a));
		assertEquals("(1)", tab(a, R.id.tvHistoryTab01));
		a.findViewById(R.id.llHistoryTab02).performClick();
		assertEquals("(3)", tab(a, R.id.tvHistoryTab02));

		// Tab 03 deletes every unstarred page after a confirmation. The positive button keeps all
		// 3 pages, and the negative button leaves only the starred one.
		a.findViewById(R.id.llHistoryTab03).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, new FavoritesManager(a).getFavoritesItems("").size());
		a.findViewById(R.id.llHistoryTab03).performClick();
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Grammar notes;", titles(a));
		assertEquals(1, new FavoritesManager(a).getFavoritesItems("").size());
	}

	@Test
	public void keywordAndCategoryFilters() {
		FavoritesActivity a = open();
		EditText et = a.findViewById(R.id.etHistorySearch);
		// The keyword filter is a case-sensitive substring match: "notes" finds Grammar notes, and
		// "Notes" finds nothing.
		et.setText("notes");
		assertEquals("Grammar notes;", titles(a));
		et.setText("Notes");
		assertEquals("", titles(a));
		a.findViewById(R.id.ibHistorySearchDelete).performClick();
		assertEquals("", et.getText().toString());
		assertEquals(3, ((ListView) a.findViewById(R.id.lvHistory)).getAdapter().getCount());

		// Row 2 is Idioms list (1000). Category item 2 stores "music" and shows the label "Music".
		tap(row(a, 2).findViewById(R.id.ibUnitFavoritesCategory));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("music", new FavoritesManager(a).getFavoritesItem("1000").getCategory());
		assertEquals("Music", ((TextView) row(a, 2).findViewById(R.id.history_title)).getText().toString());

		// The switch button filters by category: item 2 keeps only the music page, and item 0
		// shows all three again.
		a.findViewById(R.id.ibHistorySearchSwitch).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("Idioms list;", titles(a));
		assertEquals("(1)", tab(a, R.id.tvHistoryTab02));
		a.findViewById(R.id.ibHistorySearchSwitch).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals("(3)", tab(a, R.id.tvHistoryTab02));
	}

	@Test
	public void webSearchButtonAndBack() {
		// With language "en" and an empty web_keyword, the web button opens ActWebpage directly.
		// It sets web_search_yn to "Y", fills web_keyword with search_keyword1 and finishes the
		// screen.
		prefs().edit().putString("language", "en").putString("web_keyword", "").putString("web_search_yn", "N").commit();
		FavoritesActivity a = open();
		a.findViewById(R.id.ibSubHistoryWeb).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActWebpage.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(a.isFinishing());
		assertEquals("Y", prefs().getString("web_search_yn", ""));
		assertEquals(a.getString(R.string.search_keyword1), prefs().getString("web_keyword", ""));
		ActWebpage w = Robolectric.buildActivity(ActWebpage.class, next).setup().get();
		// Spaces in the keyword become '+' in the loaded search URL.
		assertEquals("https://www.google.com/search?q=" + a.getString(R.string.search_keyword1).replace(' ', '+'),
				shadowOf((android.webkit.WebView) w.findViewById(R.id.wvWebpage)).getLastLoadedUrl());

		// With language "ko", a chooser dialog appears first. Item 1 selects the second engine,
		// whose URL prefix is stored in web_search_engine.
		prefs().edit().putString("language", "ko").putString("web_keyword", "idioms").commit();
		FavoritesActivity b = open();
		b.findViewById(R.id.ibSubHistoryWeb).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(ActWebpage.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertEquals("https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=", prefs().getString("web_search_engine", ""));

		FavoritesActivity c = open();
		// Both the back button and the back key finish the screen.
		c.findViewById(R.id.ibHistoryBack).performClick();
		assertTrue(c.isFinishing());
		FavoritesActivity d = open();
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isFinishing());
	}

	@Test
	public void rowTapOpensThePageAndRecordsItInRecents() {
		FavoritesActivity a = open();
		// Row 1 is Grammar notes, a plain web URL. It opens ActWebpage with web_search_yn set to
		// "N" and adds a WEB recents row stamped with a 14-digit date.
		tap(row(a, 1));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActWebpage.class.getName(), next.getComponent().getClassName());
		assertEquals("N", prefs().getString("web_search_yn", ""));
		RecentItem r = new RecentManager(a).getHistoryItems("WEB", "").get(0);
		assertEquals("https://example.org/grammar", r.getAddinfo5());
		assertTrue(r.getAddinfo2(), r.getAddinfo2().matches("20\\d{12}"));
		ActWebpage w = Robolectric.buildActivity(ActWebpage.class, next).setup().get();
		ShadowWebView wv = shadowOf((android.webkit.WebView) w.findViewById(R.id.wvWebpage));
		assertEquals("https://example.org/grammar", wv.getLastLoadedUrl());

		// Row 0's m.youtube.com URL is routed to ActYoutubePage instead of ActWebpage.
		tap(row(a, 0));
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActYoutubePage.class.getName(), next.getComponent().getClassName());
		ActYoutubePage y = Robolectric.buildActivity(ActYoutubePage.class, next).setup().get();
		assertEquals("https://m.youtube.com/watch?v=abc",
				shadowOf((android.webkit.WebView) y.findViewById(R.id.wvWebpage)).getLastLoadedUrl());
	}

	@Test
	public void rowStarDeleteAndShare() {
		FavoritesActivity a = open();
		View star = row(a, 0).findViewById(R.id.ibFavoritesFavorites);
		// Starring stores a JSON array of enter times, here ["3000"], under favorite_menus in the
		// default preferences. Unstarring the last page removes the key entirely.
		tap(star);
		SharedPreferences def = PreferenceManager.getDefaultSharedPreferences(a);
		assertEquals("[\"3000\"]", def.getString("favorite_menus", null));
		assertEquals(R.drawable.icon_star_on, shadowOf(((android.widget.ImageView) star).getDrawable()).getCreatedFromResId());
		tap(star);
		assertEquals(null, def.getString("favorite_menus", null));

		// Row 2 is Idioms list, and its share text carries the page address after "Url : ".
		tap(row(a, 2).findViewById(R.id.ibUnitFavoritesShare));
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Url : https://example.org/idioms"));

		// As on tab 03, the negative button confirms the delete, which leaves two pages and
		// updates the count.
		tap(row(a, 2).findViewById(R.id.ibFavoritesDelete));
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Song lyrics;Grammar notes;", titles(a));
		assertEquals("(2)", tab(a, R.id.tvHistoryTab02));
	}

	@Test
	public void interstitialFailureIsOnlyLogged() {
		FavoritesActivity a = open();
		boolean logged = false;
		// Scans the activity's log tag for the ad failure message. The failure must neither close
		// the screen, nor write favorites_all_screen_cnt, nor change the list.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("FavoritesActivity")) logged |= l.msg.equals("onAdFailedToLoad (No fill)");
		assertTrue(logged);
		assertEquals("", prefs().getString("favorites_all_screen_cnt", ""));
		assertFalse(a.isFinishing());
		assertEquals("(3)", tab(a, R.id.tvHistoryTab02));
	}
}
