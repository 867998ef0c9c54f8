/*
 * Drives the start screen under Robolectric. launch() follows the launcher's intent into ActStart,
 * and tests then type into the four keyword fields (two translate directions, movie, web), press
 * their buttons, pick from the suggestion pickers and the per-field keyword popups. They check
 * what was started, which shared preferences were written and what the keyword managers stored.
 * Most checks go through started(), which idles the looper, takes the next started intent and
 * checks its class and CLEAR_TOP flag. Later tests cover the newest-movie row fed from
 * RecentManager, the bottom buttons, the exit dialog behind Back, and the ad banner read by
 * reflection.
 */
package com.evbelia.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.english.history.HistoryActivity;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.search_keyword.SearchItem;
import com.evbelia.english.search_keyword.SearchManager;
import com.evbelia.english.translate_keyword.TranslateItem;
import com.evbelia.english.translate_keyword.TranslateManager;
import com.evbelia.english.web_favorites.FavoritesActivity;
import com.evbelia.english.web_keyword.WebManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActStartTest {

	/**
	 * The controller is kept so tests can pause, resume and destroy the screen; act is the
	 * activity it built.
	 */
	private ActivityController<ActStart> controller;
	private ActStart act;

	/** Starts the app as the launcher does and follows LauncherActivity's intent into ActStart. */
	private void launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// LauncherActivity only forwards to ActStart and finishes itself.
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
		assertTrue(launcher.isFinishing());
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActStart.class.getName(), next.getComponent().getClassName());
		controller = Robolectric.buildActivity(ActStart.class, next).setup();
		act = controller.get();
		// Runs the work the screen posts during setup before any test looks at it.
		ShadowLooper.idleMainLooper();
		// the storage permission requests (checked in the start test)
		shadowOf(act).clearNextStartedActivities();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evbelia.english", 0);
	}

	private static String pref(String key) {
		return prefs().getString(key, "");
	}

	/** The next screen started: checks its class and CLEAR_TOP. */
	private Intent started(Class<?> cls) {
		ShadowLooper.idleMainLooper();
		Intent i = shadowOf(act).getNextStartedActivity();
		// The failure message names the screen that was expected.
		assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Every screen ActStart opens is expected to carry CLEAR_TOP.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		return i;
	}

	private <T extends View> T view(int id) {
		return act.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
	}

	private void enter(int id, String text) {
		EditText et = view(id);
		et.setText(text);
		// Only the ENTER key-down is sent; the field's key handling starts the search.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
	}

	/** The keywords the popup lists, in order. */
	private static String titles(Dialog d) {
		// Each row adds its keyword and a comma, so "beta,alpha," means two rows with beta first.
		LinearLayout body = d.findViewById(R.id.llSubMainAddKeywordBody);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < body.getChildCount(); i++) sb.append(((TextView) body.getChildAt(i).findViewById(R.id.tvUnKeyword)).getText()).append(',');
		return sb.toString();
	}

	/**
	 * Finds a child by id inside the row at index in the popup body.
	 */
	private static View row(Dialog d, int index, int id) {
		return ((LinearLayout) d.findViewById(R.id.llSubMainAddKeywordBody)).getChildAt(index).findViewById(id);
	}

	/**
	 * The popup is the dialog shown last, right after the list button is clicked.
	 */
	private Dialog popup(int listButton) {
		click(listButton);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void launcherShowsStoredKeywordsAsksStorageAndRestartsOnGrant() {
		// Values saved under these keys must reappear in their fields on launch.
		prefs().edit().putString("translate_keyword", "apple").putString("translate_keyword_other", "manzana")
				.putString("keyword", "cats").putString("web_keyword", "weather").commit();
		launch();
		assertEquals("apple", ((EditText) view(R.id.etStartTranslateKeyword)).getText().toString());
		assertEquals("manzana", ((EditText) view(R.id.etStartTranslateKeyword2)).getText().toString());
		assertEquals("cats", ((EditText) view(R.id.etStartAviKeyword)).getText().toString());
		assertEquals("weather", ((EditText) view(R.id.etStartWebKeyword)).getText().toString());
		// Under the default test locale the screen stores "en" as the language.
		assertEquals("en", pref("language"));

		// Launch asks for storage write permission; its request code is reused below.
		ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

		String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// A denied result must neither restart the app nor finish the screen.
		act.onRequestPermissionsResult(1000, perms, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());

		// Granting restarts through LauncherActivity and finishes this instance.
		act.onRequestPermissionsResult(asked.requestCode, perms, new int[] { PackageManager.PERMISSION_GRANTED });
		started(LauncherActivity.class);
		assertTrue(act.isFinishing());
	}

	@Test
	public void translateBothDirectionsStoresKeywordDivisionHistoryAndOpensTranslate() {
		launch();
		TranslateManager tm = new TranslateManager(act);

		// ENTER in the first field writes translate_keyword, sets translate_div to "english" and
		// records the word in that direction's history.
		enter(R.id.etStartTranslateKeyword, "hello");
		started(ActTranslate.class);
		assertEquals("hello", pref("translate_keyword"));
		assertEquals("english", pref("translate_div"));
		assertEquals("hello", tm.getHistoryItems("", "english").get(0).getSearchTitle());

		((EditText) view(R.id.etStartTranslateKeyword2)).setText("good morning");
		// The second field's search button writes translate_keyword_other and sets translate_div
		// to "other".
		click(R.id.ibSubStartTranslateSearch2);
		started(ActTranslate.class);
		assertEquals("good morning", pref("translate_keyword_other"));
		assertEquals("other", pref("translate_div"));
		// stored as typed, under the other direction only
		assertEquals("good morning", tm.getHistoryItems("", "other").get(0).getSearchTitle());
		assertEquals(1, tm.getHistoryItems("", "english").size());

		// the translate button opens the screen as it was: nothing written
		click(R.id.ibSubStartTranslate);
		started(ActTranslate.class);
		assertEquals("other", pref("translate_div"));
		assertEquals("hello", pref("translate_keyword"));
	}

	@Test
	public void emptyFieldsSearchTheDefaultsAndShowThem() {
		launch();
		// search_keyword2 is the default keyword for the movie and web fields when they are empty.
		String listening = act.getString(R.string.search_keyword2);

		// With the first field empty, the search uses "love" and writes it back into the field and
		// the preference.
		click(R.id.ibSubStartTranslateSearch);
		started(ActTranslate.class);
		assertEquals("love", ((EditText) view(R.id.etStartTranslateKeyword)).getText().toString());
		assertEquals("love", pref("translate_keyword"));

		enter(R.id.etStartTranslateKeyword2, "");
		started(ActTranslate.class);
		assertEquals("love", pref("translate_keyword_other"));
		// The default for the second field is also recorded, under the "other" direction
		// (addinfo1).
		assertEquals("other", new TranslateManager(act).getHistoryItemSearchTitle("love").getAddinfo1());

		enter(R.id.etStartAviKeyword, "");
		started(MainActivity.class);
		assertEquals(listening, ((EditText) view(R.id.etStartAviKeyword)).getText().toString());
		assertEquals(listening, pref("keyword"));

		enter(R.id.etStartWebKeyword, "");
		started(ActWebpage.class);
		assertEquals(listening, ((EditText) view(R.id.etStartWebKeyword)).getText().toString());
		assertEquals(listening, pref("web_keyword"));

		// spaces only: searched as typed, but nothing goes into the translate history
		enter(R.id.etStartTranslateKeyword, "   ");
		started(ActTranslate.class);
		assertEquals("   ", pref("translate_keyword"));
		assertTrue(new TranslateManager(act).getHistoryItems("", "english").isEmpty());
	}

	@Test
	public void movieSearchRecordsKeywordAndOpensMovies() {
		launch();
		SearchManager sm = new SearchManager(act);

		enter(R.id.etStartAviKeyword, "cats");
		started(MainActivity.class);
		assertEquals("cats", pref("keyword"));
		assertNotNull(sm.getHistoryItemSearchTitle("cats"));

		// searching an old keyword again moves it to the top instead of adding it twice
		sm.deleteItemSearchTitle("cats");
		// Re-adding with keys ...001 and ...002 makes dogs the newer entry before cats is searched
		// again.
		sm.addHistoryItem("cats", "1000000000001");
		sm.addHistoryItem("dogs", "1000000000002");
		((EditText) view(R.id.etStartAviKeyword)).setText("cats");
		// The search moves cats back to the top; the count stays 2, with no duplicate row.
		click(R.id.ibSubStartTranslateSearch3);
		started(MainActivity.class);
		List<SearchItem> items = sm.getHistoryItems("");
		assertEquals(2, items.size());
		assertEquals("cats", items.get(0).getSearchTitle());

		// The movie button opens the movie screen without needing a typed search.
		click(R.id.ibSubStartAvi);
		started(MainActivity.class);

		click(R.id.btnStartSelectSpecies);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		// The picker offers 22 suggestions. Index i maps to search_keyword(i+1): item 19 gives
		// search_keyword20, and item 0 below gives search_keyword1.
		assertEquals(22, picker.getListView().getCount());
		shadowOf(picker).clickOnItem(19);
		started(MainActivity.class);
		String ted = act.getString(R.string.search_keyword20);
		assertEquals(ted, pref("keyword"));
		assertEquals(ted, ((EditText) view(R.id.etStartAviKeyword)).getText().toString());
		// Picking closes the picker, stores the keyword and fills the field.
		assertFalse(picker.isShowing());
	}

	@Test
	public void webSearchOutsideKoreanGoesToGoogleFirstThenStraight() {
		launch();
		WebManager wm = new WebManager(act);

		((EditText) view(R.id.etStartWebKeyword)).setText("rain");
		// Outside Korean no engine choice appears. web_search_engine gets the default search
		// prefix, web_search_yn becomes "Y" and the word joins the web history.
		click(R.id.ibSubStartTranslateSearch5);
		started(ActWebpage.class);
		assertEquals("rain", pref("web_keyword"));
		assertEquals("Y", pref("web_search_yn"));
		assertEquals("https://www.google.com/search?q=", pref("web_search_engine"));
		assertEquals("rain", wm.getHistoryItems("").get(0).getSearchTitle());

		// suggested keyword: recorded, then straight to the page (engine already chosen)
		prefs().edit().putString("web_search_engine", "E").commit();
		click(R.id.btnStartWebSelectSpecies);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(22, picker.getListView().getCount());
		shadowOf(picker).clickOnItem(0);
		started(ActWebpage.class);
		String first = act.getString(R.string.search_keyword1);
		assertEquals(first, pref("web_keyword"));
		assertEquals(first, ((EditText) view(R.id.etStartWebKeyword)).getText().toString());
		assertNotNull(wm.getHistoryItemSearchTitle(first));
		// The picked suggestion keeps the engine already stored ("E") rather than replacing it.
		assertEquals("E", pref("web_search_engine"));

		// the web button searches the stored keyword through the engine choice, not the field
		((EditText) view(R.id.etStartWebKeyword)).setText("typed only");
		click(R.id.ibStartWebSearch);
		started(ActWebpage.class);
		assertEquals(first, pref("web_keyword"));
		// The web button resets web_search_engine to the default prefix.
		assertEquals("https://www.google.com/search?q=", pref("web_search_engine"));
	}

	@Test
	@Config(qualifiers = "ko")
	public void webSearchInKoreanOffersTheEngineChoiceOnlyTheFirstTime() {
		launch();
		// Under the Korean locale the first search shows a two-item engine choice and starts
		// nothing until one is picked.
		enter(R.id.etStartWebKeyword, "rain");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(choice);
		assertEquals(2, choice.getListView().getCount());
		assertNull(shadowOf(act).getNextStartedActivity());
		// Item 1 stores the second engine's prefix and then opens the page.
		shadowOf(choice).clickOnItem(1);
		started(ActWebpage.class);
		assertEquals("https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=", pref("web_search_engine"));
		assertEquals("Y", pref("web_search_yn"));

		enter(R.id.etStartWebKeyword, "snow");
		started(ActWebpage.class);
		// No new dialog appears on the second search: the latest alert is still the first one, so
		// the stored choice is reused.
		assertSame(choice, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("snow", pref("web_keyword"));
		assertNotNull(new WebManager(act).getHistoryItemSearchTitle("snow"));
	}

	@Test
	public void movieKeywordPopupListsNewestFirstAndEachRowButtonActs() {
		launch();
		SearchManager sm = new SearchManager(act);
		// The later key makes beta the newer entry, so it is listed first.
		sm.addHistoryItem("alpha", "1700000000001");
		sm.addHistoryItem("beta", "1700000000002");

		Dialog d = popup(R.id.ibStartAviInputCtList);
		assertEquals("beta,alpha,", titles(d));
		// Tapping a row's body closes the popup, stores the keyword, fills the movie field and
		// opens the movie screen.
		tap(row(d, 1, R.id.llListOneKeyword));
		started(MainActivity.class);
		assertFalse(d.isShowing());
		assertEquals("alpha", pref("keyword"));
		assertEquals("alpha", ((EditText) view(R.id.etStartAviKeyword)).getText().toString());

		d = popup(R.id.ibStartAviInputCtList);
		// The row's movie-search button searches that row's keyword, here beta.
		tap(row(d, 0, R.id.ibUnitAviSearch));
		started(MainActivity.class);
		assertEquals("beta", pref("keyword"));

		d = popup(R.id.ibStartAviInputCtList);
		// The web-search button opens ActWebpage but leaves the popup open, so the next tap below
		// uses the same dialog.
		tap(row(d, 1, R.id.ibUnitWebSearch));
		started(ActWebpage.class);
		assertTrue(d.isShowing());
		assertEquals("alpha", pref("web_keyword"));

		// The video-web button opens ActYoutubePage, writing youtube_keyword and the video search
		// prefix.
		tap(row(d, 0, R.id.ibUnitAviWebSearch));
		started(ActYoutubePage.class);
		assertEquals("beta", pref("youtube_keyword"));
		assertEquals("https://m.youtube.com/results?search_query=", pref("youtube_search_engine"));

		d = popup(R.id.ibStartAviInputCtList);
		// Deleting a row removes it from storage and shows a new popup built from what is left.
		tap(row(d, 0, R.id.ibUnitKeywordDelete));
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(d, again);
		assertTrue(again.isShowing());
		assertEquals("alpha,", titles(again));
		assertNull(sm.getHistoryItemSearchTitle("beta"));
	}

	@Test
	public void webKeywordPopupListsNewestFirstAndEachRowButtonActs() {
		launch();
		WebManager wm = new WebManager(act);
		wm.addHistoryItem("sun", "1700000000001");
		wm.addHistoryItem("moon", "1700000000002");

		Dialog d = popup(R.id.ibStartWebInputCtList);
		assertEquals("moon,sun,", titles(d));
		tap(row(d, 1, R.id.llListOneKeyword));
		started(ActWebpage.class);
		assertFalse(d.isShowing());
		assertEquals("sun", pref("web_keyword"));
		assertEquals("https://www.google.com/search?q=", pref("web_search_engine"));

		// A row's web search sets web_search_yn back to "Y" even when it was "N".
		prefs().edit().putString("web_search_yn", "N").commit();
		d = popup(R.id.ibStartWebInputCtList);
		tap(row(d, 0, R.id.ibUnitWebSearch));
		started(ActWebpage.class);
		assertEquals("moon", pref("web_keyword"));
		assertEquals("Y", pref("web_search_yn"));

		d = popup(R.id.ibStartWebInputCtList);
		tap(row(d, 1, R.id.ibUnitAviWebSearch));
		started(ActYoutubePage.class);
		assertEquals("sun", pref("youtube_keyword"));

		d = popup(R.id.ibStartWebInputCtList);
		tap(row(d, 1, R.id.ibUnitKeywordDelete));
		assertEquals("moon,", titles(ShadowDialog.getLatestDialog()));
		assertNull(wm.getHistoryItemSearchTitle("sun"));
	}

	@Test
	public void translateKeywordPopupsListEachDirectionAndEachRowButtonActs() {
		launch();
		TranslateManager tm = new TranslateManager(act);
		// The third argument is the direction, so two words go to the first field's popup and one
		// to the second's.
		tm.addHistoryItem("one", "1700000000001", "english");
		tm.addHistoryItem("two", "1700000000002", "english");
		tm.addHistoryItem("uno", "1700000000003", "other");

		Dialog d = popup(R.id.ibStartTranslateInputCtList);
		assertEquals("two,one,", titles(d));
		// a touch outside leaves it open: only its own buttons close it, so the next open lists
		// the other direction afresh
		long t = SystemClock.uptimeMillis();
		// The touch falls at (-50, -50), outside the dialog window.
		d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -50, -50, 0));
		d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, -50, -50, 0));
		assertTrue(d.isShowing());
		tap(d.findViewById(R.id.ibTopPopupClose));
		assertFalse(d.isShowing());
		// The second direction's popup lists only the "other" entry.
		assertEquals("uno,", titles(popup(R.id.ibStartTranslateInputCtList2)));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ibTopPopupClose));

		d = popup(R.id.ibStartTranslateInputCtList);
		tap(row(d, 1, R.id.llListOneKeyword));
		started(ActTranslate.class);
		assertFalse(d.isShowing());
		assertEquals("one", pref("translate_keyword"));
		assertEquals("one", ((EditText) view(R.id.etStartTranslateKeyword)).getText().toString());

		d = popup(R.id.ibStartTranslateInputCtList2);
		assertEquals("uno,", titles(d));
		tap(row(d, 0, R.id.llListOneKeyword));
		started(ActTranslate.class);
		// A row from the second popup switches translate_div to "other" and fills the second
		// field.
		assertEquals("other", pref("translate_div"));
		assertEquals("uno", pref("translate_keyword_other"));
		assertEquals("uno", ((EditText) view(R.id.etStartTranslateKeyword2)).getText().toString());

		d = popup(R.id.ibStartTranslateInputCtList2);
		tap(row(d, 0, R.id.ibUnitWebSearch));
		started(ActWebpage.class);
		assertEquals("uno", pref("web_keyword"));
		// A web search from a translate popup also records the word in the web history.
		assertNotNull(new WebManager(act).getHistoryItemSearchTitle("uno"));

		d = popup(R.id.ibStartTranslateInputCtList);
		tap(row(d, 0, R.id.ibUnitAviWebSearch));
		started(ActYoutubePage.class);
		assertEquals("two", pref("youtube_keyword"));

		d = popup(R.id.ibStartTranslateInputCtList);
		tap(row(d, 0, R.id.ibUnitKeywordDelete));
		assertEquals("one,", titles(ShadowDialog.getLatestDialog()));
		// Deleting "two" leaves only "one" in the english direction.
		List<TranslateItem> left = tm.getHistoryItems("", "english");
		assertEquals(1, left.size());
	}

	@Test
	public void clearButtonsEmptyTheirFields() {
		// Each field starts filled, so clearing is visible. Each clear button must empty its field
		// and give it focus.
		prefs().edit().putString("translate_keyword", "a").putString("translate_keyword_other", "b")
				.putString("keyword", "c").putString("web_keyword", "d").commit();
		launch();
		int[][] pairs = { { R.id.ibStartTranslateInputCtDelete, R.id.etStartTranslateKeyword },
				{ R.id.ibStartTranslateInputCtDelete2, R.id.etStartTranslateKeyword2 },
				{ R.id.ibStartAviInputCtDelete, R.id.etStartAviKeyword },
				{ R.id.ibStartWebInputCtDelete, R.id.etStartWebKeyword } };
		for (int[] p : pairs) {
			click(p[0]);
			EditText et = view(p[1]);
			assertEquals("", et.getText().toString());
			assertTrue(et.hasFocus());
		}
	}

	@Test
	public void recentRowShowsTheNewestMovieItemAndOpensOrSharesIt() throws Exception {
		// The server is made per test and stopped in finally, even when an assertion fails.
		StandInServer server = new StandInServer(0);
		try {
			launch();
			RecentManager rm = new RecentManager(act);
			rm.addHistoryItem("YOUTUBE", "1700000000001", server.url() + "/vi/conv0000001/default.png", "conv0000001",
					"Learn English", "https://www.youtube.com/watch?v=conv0000001", "20240101000000", "");
			rm.addHistoryItem("WEB", "1700000000009", "", "", "A web page", "https://example.org/", "20240101000001", "");
			// The resume rebuilds the newest-movie row. The WEB item has a later sort string yet
			// is not shown, so only movie kinds qualify.
			controller.pause().resume();
			LinearLayout box = view(R.id.llAddHistoryMovie);
			assertEquals(1, box.getChildCount());
			assertEquals("Learn English", ((TextView) box.findViewById(R.id.history_detail)).getText().toString());
			ImageView thumb = box.findViewById(R.id.ivUnitHistoryMain);
			// Waits up to 100 rounds of 50 ms for the thumbnail to become the 120-pixel-wide
			// downloaded bitmap.
			for (int i = 0; i < 100 && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() != 120; i++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			assertEquals(120, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

			tap(box.findViewById(R.id.llHistoryListOneUnit));
			Intent watch = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, watch.getAction());
			assertEquals("https://www.youtube.com/watch?v=conv0000001", watch.getDataString());

			// Sharing wraps an ACTION_SEND text in a chooser. The text carries the title, the link
			// and the app's store link.
			tap(box.findViewById(R.id.ibUnitHistoryShare));
			Intent chooser = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			String text = send.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.contains("Learn English") && text.contains("https://www.youtube.com/watch?v=conv0000001")
					&& text.contains("https://play.google.com/store/apps/details?id=com.evbelia.english"));

			// a newer web movie replaces it on the next resume and opens in the app
			rm.addHistoryItem("WEB+TUBE", "1700000000002", "", "", "Tube page", "https://m.youtube.com/watch?v=x", "20240101000002", "");
			controller.pause().resume();
			assertEquals(1, box.getChildCount());
			assertEquals("Tube page", ((TextView) box.findViewById(R.id.history_detail)).getText().toString());
			// This WEB+TUBE link opens inside the app in ActYoutubePage, with web_search_yn "N"
			// and the link in web_general_url.
			tap(box.findViewById(R.id.llHistoryListOneUnit));
			started(ActYoutubePage.class);
			assertEquals("N", pref("web_search_yn"));
			assertEquals("https://m.youtube.com/watch?v=x", pref("web_general_url"));

			// Same kind, different host: this one opens ActWebpage, so the screen is chosen by
			// link, not kind.
			rm.addHistoryItem("WEB+TUBE", "1700000000003", "", "", "Other page", "https://example.com/a", "20240101000003", "");
			controller.pause().resume();
			tap(box.findViewById(R.id.llHistoryListOneUnit));
			started(ActWebpage.class);
			assertEquals("https://example.com/a", pref("web_general_url"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void bottomButtonsOpenNotesHistoryAndFavorites() {
		// Both the history and favorites buttons clear SEARCH_CATEGORY; it is set again between
		// them so each clear is seen.
		prefs().edit().putString("SEARCH_CATEGORY", "music").commit();
		launch();
		click(R.id.ibSubStartNote);
		started(ActDdayMain.class);
		// The note-add button opens the entry screen directly, as ActDdayEnterTest does.
		click(R.id.ibSubStartNoteAdd);
		started(ActDdayEnter.class);
		click(R.id.ibSubStartHistory);
		started(HistoryActivity.class);
		assertEquals("", pref("SEARCH_CATEGORY"));
		prefs().edit().putString("SEARCH_CATEGORY", "music").commit();
		click(R.id.ibSubStartFavoritesWeb);
		started(FavoritesActivity.class);
		assertEquals("", pref("SEARCH_CATEGORY"));
	}

	/**
	 * Sends a full Back press and returns the exit dialog, identified by its thank-you title.
	 */
	private Dialog back() {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(act.getString(R.string.thank_you_for_using),
				((TextView) d.findViewById(R.id.tvAlertMsgTitle)).getText().toString());
		return d;
	}

	@Test
	public void backOpensTheExitDialogWhoseButtonsCloseShareReviewOrExit() {
		launch();
		Dialog d = back();
		assertFalse(act.isFinishing());
		// Cancel closes the dialog and keeps the screen open.
		tap(d.findViewById(R.id.btnAlertCancel));
		assertFalse(d.isShowing());
		assertFalse(act.isFinishing());

		d = back();
		// Both the text and the icon of the share entry start an intent; the text's carries the
		// app's store link.
		d.findViewById(R.id.tvMessengerAppChuchun).performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.evbelia.english"));
		d.findViewById(R.id.ivMessengerAppChuchun).performClick();
		assertNotNull(shadowOf(act).getNextStartedActivity());

		// Review and update both open the app's store page and finish the screen. Each pass
		// destroys it and launches again, so the next Back acts on a live screen.
		for (int button : new int[] { R.id.btnAlertReview, R.id.btnUpdate }) {
			tap(back().findViewById(button));
			Intent market = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.evbelia.english", market.getDataString());
			assertTrue(act.isFinishing());
			controller.pause().stop().destroy();
			launch();
		}

		// OK finishes without starting anything.
		tap(back().findViewById(R.id.btnAlertOk));
		assertNull(shadowOf(act).getNextStartedActivity());
		assertTrue(act.isFinishing());
		controller.pause().stop().destroy();
		// destroyProc ran to its end: past every detached image view
		assertNull(act.aplMy);
	}

	/**
	 * adView is private, so it is read by reflection.
	 */
	private Object adView() throws Exception {
		Field f = ActStart.class.getDeclaredField("adView");
		f.setAccessible(true);
		return f.get(act);
	}

	@Test
	public void bannerLoadsOnResumeAndAFailedLoadIsRetriedOnTheNextResume() throws Exception {
		launch();
		// the stand-in served no ad: the view was dropped
		assertNull(adView());
		// Resume puts the layout's ad view back into the field. Idling delivers the failed load,
		// which clears it again.
		controller.pause().resume();
		assertSame(act.findViewById(R.id.adViewStart), adView());
		ShadowLooper.idleMainLooper();
		assertNull(adView());
	}
}
