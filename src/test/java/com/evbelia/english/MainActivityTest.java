/*
 * Robolectric tests of MainActivity's search screen, with the evbelia.server and youtube.api
 * system properties pointed at one StandInServer for the whole class. Each test calls open or
 * launch, which write the keyword into the app's SharedPreferences before the activity is built,
 * so creating the screen starts a search. The until helper then pumps the main looper until
 * searched reports the SubMainView task finished. Other helpers read result rows, titles, popup
 * keywords and update dialogs from the inflated views. The one test that points youtube.api
 * elsewhere puts it back in a finally block, because later tests share the property.
 */
package com.evbelia.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.english.history.HistoryActivity;
import com.evbelia.english.history.HistoryItem;
import com.evbelia.english.history.HistoryManager;
import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.search_keyword.SearchManager;
import com.global.MyApp;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The movie search screen as ActStart opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Shared by every test: startServer creates it before the first test and stopServer closes it
	 * after the last.
	 */
	private static StandInServer server;

	/** The app as installed under the package it had before it moved (a row of stubs/standin/packages.tsv). */
	public static class OldPackageApp extends MyApp {
		@Override
		public String getSShortCutKey() {
			// This key differs from the app's own package, so in tests configured with this
			// application the update check offers the moved package. With the default app, the
			// first test asserts that no update dialog appears.
			return "com.evbelia.english.old";
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and url() then carries the chosen port.
		server = new StandInServer(0);
		// Both properties are set before any activity is built, so every search and update check
		// in this class reaches this server.
		System.setProperty("evbelia.server", server.url());
		System.setProperty("youtube.api", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void showsOneRowPerVideoWithThumbnailAndRecordsTheKeyword() throws Exception {
		MainActivity act = open("English conversation");
		assertEquals(Arrays.asList("English conversation for everyday life", "English conversation at the coffee shop"), titles(act));
		View row = rows(act).get(0);
		assertEquals(R.drawable.icon_star_off, shadowOf(((ImageView) row.findViewById(R.id.ivUnitHomeStar)).getDrawable()).getCreatedFromResId());
		ImageView thumb = row.findViewById(R.id.ivUnitHomeMain);
		// The thumbnail loads asynchronously, so the test polls until the drawable holds the
		// 120-pixel-wide bitmap it expects.
		until(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 120);
		// The keyword just searched is the first entry returned with an empty filter.
		assertEquals("English conversation", new SearchManager(act).getHistoryItems("").get(0).getSearchTitle());
		// the update check ran for the app's own package, which the server answers with itself
		assertEquals("1", pref(act, "updata_number_cnt"));
		assertEquals(0, updateDialogs().size());
		assertFalse(act.isFinishing());
	}

	@Test
	public void keywordWithNoResultsOpensTheYoutubeMobileSearchAndCloses() throws Exception {
		// The server returns no videos for "zzzz". The screen hands the keyword to ActYoutubePage
		// through preferences and finishes itself instead of showing an empty list.
		MainActivity act = open("zzzz");
		assertTrue(act.isFinishing());
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(ActYoutubePage.class.getName(), next.getComponent().getClassName());
		assertEquals("zzzz", pref(act, "youtube_keyword"));
		assertEquals("https://m.youtube.com/results?search_query=", pref(act, "youtube_search_engine"));
	}

	@Test
	public void typedAndPresetKeywordsSearchAgain() throws Exception {
		MainActivity act = open("English conversation");
		enter(act, "English listening");
		assertEquals(Arrays.asList("English listening practice: short dialogues", "English listening with subtitles"), titles(act));
		assertEquals("English listening", new SearchManager(act).getHistoryItems("").get(0).getSearchTitle());

		act.findViewById(R.id.btnSubHomeSelectSpecies).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9); // search_keyword10
		// Choosing a preset starts a new search, so the test waits for it like a typed search and
		// then checks that "keyword" was overwritten.
		until(() -> searched(act));
		assertEquals("Travel English", pref(act, "keyword"));
		assertEquals(Arrays.asList("Travel English at the airport"), titles(act));
	}

	@Test
	public void keywordPopupSearchesAgainOpensWebAndYoutubeSearchAndDeletes() throws Exception {
		MainActivity act = open("English idioms");
		enter(act, "English grammar");
		// The popup lists the newest keyword first: "English grammar" was typed after "English
		// idioms" was launched.
		List<View> rows = popupRows(act);
		assertEquals(Arrays.asList("English grammar", "English idioms"), keywords(rows));

		// Tapping the older keyword searches it again and copies it into the edit text.
		tap(rows.get(1));
		until(() -> searched(act));
		assertEquals(Arrays.asList("English idioms you hear every day"), titles(act));
		assertEquals("English idioms", ((EditText) act.findViewById(R.id.etSubHomeCategory)).getText().toString());

		// After that re-search the order has flipped: index 1 is now "English grammar" and index 0
		// is "English idioms", as the web and YouTube checks below show. Each popupRows call opens
		// a fresh dialog, so indexes always refer to the current order.
		tap(popupRows(act).get(1).findViewById(R.id.ibUnitWebSearch));
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(ActWebpage.class.getName(), web.getComponent().getClassName());
		assertEquals("English grammar", pref(act, "web_keyword"));
		assertEquals("https://www.google.com/search?q=", pref(act, "web_search_engine"));

		tap(popupRows(act).get(0).findViewById(R.id.ibUnitAviWebSearch));
		Intent tube = shadowOf(act).getNextStartedActivity();
		assertEquals(ActYoutubePage.class.getName(), tube.getComponent().getClassName());
		assertEquals("English idioms", pref(act, "youtube_keyword"));

		// Deleting row 1 ("English grammar") leaves a dialog showing, and reopening the popup
		// lists only the remaining keyword.
		tap(popupRows(act).get(1).findViewById(R.id.ibUnitKeywordDelete));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("English idioms"), keywords(popupRows(act)));
	}

	@Test
	public void rowTapRecordsHistoryAndRecentsAndOpensTheWatchPage() throws Exception {
		MainActivity act = open("English conversation");
		// Row 1 is the second result, conv0000002. One tap writes exactly one history entry and
		// one YOUTUBE recents entry.
		tap(rows(act).get(1));
		Intent watch = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertEquals("https://www.youtube.com/watch?v=conv0000002", watch.getDataString());
		List<HistoryItem> history = new HistoryManager(act).getHistoryItems("");
		assertEquals(1, history.size());
		assertEquals("conv0000002", history.get(0).getVideoId());
		assertEquals("English conversation at the coffee shop", history.get(0).getVideoTitle());
		List<RecentItem> recents = new RecentManager(act).getHistoryItems("YOUTUBE", "");
		assertEquals(1, recents.size());
		// In recents, addinfo4 holds the video id and addinfo5 the watch URL.
		assertEquals("conv0000002", recents.get(0).getAddinfo4());
		assertEquals("https://www.youtube.com/watch?v=conv0000002", recents.get(0).getAddinfo5());
	}

	@Test
	public void starPutsTheVideoFirstUnstarClearsItAndShareSendsTheWatchLink() throws Exception {
		MainActivity act = open("English conversation");
		ImageView star = rows(act).get(1).findViewById(R.id.ivUnitHomeStar);
		// Starring swaps the icon to icon_star_on and records the video as the newest history
		// item.
		tap(star);
		assertEquals(R.drawable.icon_star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals("conv0000002", new HistoryManager(act).getHistoryItems("").get(0).getVideoId());

		// Searching the same keyword again puts the starred video first, so the two titles come
		// back in the reverse order from the first search.
		enter(act, "English conversation");
		assertEquals(Arrays.asList("English conversation at the coffee shop", "English conversation for everyday life"), titles(act));
		star = rows(act).get(0).findViewById(R.id.ivUnitHomeStar);
		assertEquals(R.drawable.icon_star_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		tap(star);
		assertEquals(R.drawable.icon_star_off, shadowOf(star.getDrawable()).getCreatedFromResId());
		// After unstarring, getFavoriteKeyAdd reports the video as no longer favored.
		assertFalse(act.getFavoriteKeyAdd("conv0000002"));

		// Row 1 is now conv0000001. Share is started for a result with request code 2, and the
		// ACTION_SEND intent is wrapped in EXTRA_INTENT.
		tap(rows(act).get(1).findViewById(R.id.ivUnitItemShare));
		org.robolectric.shadows.ShadowActivity.IntentForResult share = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(2, share.requestCode);
		Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.youtube.com/watch?v=conv0000001"));
	}

	@Test
	public void historyIconOpensHistoryAndBackIconsLeave() throws Exception {
		MainActivity act = open("English conversation");
		// The history button opens HistoryActivity with CLEAR_TOP and resets SEARCH_CATEGORY to ""
		// while this screen stays open.
		act.findViewById(R.id.ibSubMainHistory).performClick();
		Intent history = shadowOf(act).getNextStartedActivity();
		assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
		assertTrue((history.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("", pref(act, "SEARCH_CATEGORY"));
		assertFalse(act.isFinishing());

		act.findViewById(R.id.ibSubMainTopMenu).performClick();
		assertTrue(act.isFinishing());
		// A second screen is opened because act is already finishing; the background image must
		// also close it.
		MainActivity other = open("English conversation");
		other.findViewById(R.id.ivMainBackground).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	@Config(application = OldPackageApp.class)
	public void updateCheckOnFirstAndEveryTenthSearchOffersTheMovedPackage() throws Exception {
		// With OldPackageApp, the first search shows exactly one update dialog.
		MainActivity act = open("English conversation");
		assertEquals(1, updateDialogs().size());
		// The positive button opens the store page for com.evbelia.english. The looper is idled
		// before reading the started intent, so any work the click posted has run.
		updateDialogs().get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent store = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.evbelia.english", store.getDataString());

		// Searches 2 through 10 add no dialog, and search 11 adds the second one. With the counter
		// at "11", the check runs on counts 1 and 11, which is once every ten searches.
		for (int search = 2; search <= 10; search++) enter(act, "English conversation");
		assertEquals(1, updateDialogs().size());
		enter(act, "English conversation");
		assertEquals(2, updateDialogs().size());
		assertEquals("11", pref(act, "updata_number_cnt"));
	}

	@Test
	@Config(application = OldPackageApp.class)
	public void updateCheckReachesTheAppsServerAfterATranslation() throws Exception {
		// ActTranslate is set up first to show that the later search's update check still reaches
		// the server configured above.
		Robolectric.buildActivity(ActTranslate.class).setup();
		open("English conversation");
		assertEquals(1, updateDialogs().size());
	}

	@Test
	public void aTapWhileTheSearchWaitsOnTheNetworkIsHandledAtOnce() throws Exception {
		// A loopback socket with backlog 1 accepts the search's connection but never replies, so
		// the search stays blocked on its read.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("youtube.api", "http://127.0.0.1:" + silent.getLocalPort());
			// The 5-second accept timeout makes the test fail rather than hang if the search never
			// connects.
			silent.setSoTimeout(5000);
			MainActivity act = launch("English conversation");
			try (Socket held = silent.accept()) { // the search's request, never answered (10 s read timeout)
				// The click must complete in under 5 seconds while the request is still pending.
				// This shows that the history button is not queued behind the network wait.
				long start = System.nanoTime();
				act.findViewById(R.id.ibSubMainHistory).performClick();
				assertTrue(System.nanoTime() - start < 5_000_000_000L);
				assertEquals(HistoryActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
			}
		} finally {
			// Restores the shared server address so later tests in the class are unaffected.
			System.setProperty("youtube.api", server.url());
		}
	}

	private static MainActivity open(String keyword) throws Exception {
		MainActivity act = launch(keyword);
		until(() -> searched(act));
		return act;
	}

	private static MainActivity launch(String keyword) {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the value is stored before the activity reads it during
		// setup. getSShortCutKey names the preferences file, so OldPackageApp's key selects a
		// different file.
		app.getSharedPreferences(app.getSShortCutKey(), 0).edit().putString("keyword", keyword).commit();
		Intent intent = new Intent(app, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// setup() drives the activity through create, start and resume, which starts the search.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The search and any update check it started have come back. */
	private static boolean searched(MainActivity act) {
		SubMainView v = act.vSubMainStart;
		// A null task counts as done, so a screen that never started a search does not time out.
		return v.tdWorkProc == null || v.tdWorkProc.getStatus() == AsyncTask.Status.FINISHED;
	}

	private static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 20 ms each, about 10 seconds. Each round idles the main looper first
		// so that posted results are delivered before the condition is checked.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private static void enter(MainActivity act, String keyword) throws InterruptedException {
		EditText et = act.findViewById(R.id.etSubHomeCategory);
		et.setText(keyword);
		// Only the key-down event for Enter is sent, and that alone must start the search.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		until(() -> searched(act));
	}

	private static void tap(View v) {
		// A down and an up event make the view's click or touch listener fire. Idling afterwards
		// runs any click handling the view posted to the looper.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowLooper.idleMainLooper();
	}

	private static List<View> children(LinearLayout body) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < body.getChildCount(); i++) rows.add(body.getChildAt(i));
		return rows;
	}

	private static List<View> rows(MainActivity act) {
		// This layout holds one child per video row, in result order.
		return children(act.findViewById(R.id.llSubMainAddMenuBody));
	}

	private static List<String> titles(MainActivity act) {
		List<String> titles = new ArrayList<>();
		for (View row : rows(act)) titles.add(((TextView) row.findViewById(R.id.tvUnMenuname)).getText().toString());
		return titles;
	}

	private static List<View> popupRows(MainActivity act) {
		act.findViewById(R.id.ibInputCtList).performClick();
		ShadowLooper.idleMainLooper();
		// The popup is read from the most recent dialog, which is the one the click above just
		// opened.
		return children(ShadowDialog.getLatestDialog().findViewById(R.id.llSubMainAddKeywordBody));
	}

	private static List<String> keywords(List<View> rows) {
		List<String> keywords = new ArrayList<>();
		for (View row : rows) keywords.add(((TextView) row.findViewById(R.id.tvUnKeyword)).getText().toString());
		return keywords;
	}

	private static List<AlertDialog> updateDialogs() {
		// Update dialogs are recognised by their new_version_download message among all dialogs
		// shown during the test, so the count keeps growing across searches.
		String message = RuntimeEnvironment.getApplication().getString(R.string.new_version_download);
		List<AlertDialog> found = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf keeps a dialog with no message from throwing during the comparison.
			if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) found.add((AlertDialog) d);
		}
		return found;
	}

	private static String pref(MainActivity act, String key) {
		return act.getSharePreferenceStringValue(key);
	}
}
