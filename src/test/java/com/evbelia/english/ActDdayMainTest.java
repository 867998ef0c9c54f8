/*
 * Exercises the list of recent items and notes. setUp writes five rows of four kinds through
 * RecentManager. Each test opens ActDdayMain with a CLEAR_TOP intent and waits until all five rows
 * are drawn, then checks ordering, icons, search, kind filters, opening, deletion, reload on
 * resume and the banner. A StandInServer made per test serves the thumbnail whose URL the video
 * row stores. The static helpers tap, waitFor, rows and titles are also used by ActDdayEnterTest.
 */
package com.evbelia.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The recents and notes list (ActDdayMain + SubDdayMainView), opened as ActStart opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActDdayMainTest {

	/**
	 * Created in setUp and stopped in tearDown. Its url() is the base of the video row's thumbnail
	 * URL.
	 */
	private StandInServer server;
	private RecentManager recents;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer(0);
		// RecentManager needs a Context; a bare created Activity supplies one over the same app
		// storage that ActDdayMain reads.
		recents = new RecentManager(Robolectric.buildActivity(Activity.class).create().get());
		// as SubMainView records a watched video, ActYoutubePage and ActWebpage their pages, SubDdayEnterView a note
		recents.addHistoryItem("MEMO", "1700000000001", "", "", "Grammar note", "", "20240101090000", "Past tense");
		recents.addHistoryItem("YOUTUBE", "1700000000002", server.url() + "/vi/conv0000001/default.png", "conv0000001",
				"English conversation", "https://www.youtube.com/watch?v=conv0000001", "20240102090000", "");
		recents.addHistoryItem("WEB+TUBE", "1700000000003", "", "", "Tube page", "https://m.youtube.com/results?q=idiom", "20240103090000", "");
		// This WEB row has a link on the same host as the WEB+TUBE row. It is expected to get the
		// video-web icon and open ActYoutubePage, yet it still falls under the plain web filter.
		recents.addHistoryItem("WEB", "1700000000004", "", "", "Web tube", "https://m.youtube.com/watch?v=abc", "20240104090000", "");
		recents.addHistoryItem("WEB", "1700000000005", "", "", "Dictionary", "https://dictionary.example.org/word", "20240105090000", "");
	}

	@After
	public void tearDown() {
		// Stops the server so it does not outlive its test.
		server.stop();
	}

	@Test
	public void listShowsRecentsNewestFirstWithIconPerKind() throws Exception {
		ActDdayMain list = open();
		// Newest first: the fifth row added, with the highest sort string, is at index 0.
		assertEquals(Arrays.asList("Dictionary", "Web tube", "Tube page", "English conversation", "Grammar note"), titles(list));
		// getCreatedFromResId is Robolectric's record of the drawable resource. Row 3 is skipped
		// because its icon is a downloaded bitmap, not a resource.
		assertEquals(R.drawable.icon_web, iconRes(list, 0));
		assertEquals(R.drawable.btn_avi_web, iconRes(list, 1));
		assertEquals(R.drawable.btn_avi_web, iconRes(list, 2));
		assertEquals(R.drawable.icon_memo2, iconRes(list, 4));
		// the video's thumbnail comes from its stored URL
		ImageView thumb = rows(list).get(3).findViewById(R.id.ibUnDdayType);
		// Polls until the video row's drawable is a bitmap 120 pixels wide, the width expected of
		// the image fetched from the stored URL.
		waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 120);
		assertEquals(120, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void searchByTitleAndClearSearch() throws Exception {
		ActDdayMain list = open();
		EditText box = list.findViewById(R.id.etDdayMainTopSearch);
		box.setText("tube");
		// The search runs on the IME search action, not on each text change.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> titles(list).size() == 2);
		// Matching is by title and ignores case. "tube" finds "Web tube" and "Tube page", but not
		// the video row, whose link contains the word but whose title does not.
		assertEquals(Arrays.asList("Web tube", "Tube page"), titles(list));

		// The close button both empties the box and reloads every row.
		list.findViewById(R.id.ibSubMainTopSearchClose).performClick();
		waitFor(() -> titles(list).size() == 5);
		assertEquals("", box.getText().toString());
		assertEquals(5, titles(list).size());
	}

	@Test
	public void filterByKindAndEmptyResultShowsNoResultView() throws Exception {
		ActDdayMain list = open();
		View noResult = list.findViewById(R.id.ivDdayMainNoSearchResultInfo);
		// Filters go by kind, not link. Avi gives only YOUTUBE and AviWeb only WEB+TUBE, while the
		// WEB row with a video-site link still appears under Web.
		assertFilter(list, R.id.btnDdainMainAvi, "English conversation");
		assertFilter(list, R.id.btnDdainMainAviWeb, "Tube page");
		assertFilter(list, R.id.btnDdainMainWeb, "Dictionary", "Web tube");
		assertFilter(list, R.id.btnDdainMainMemo, "Grammar note");
		assertFalse(noResult.isShown());
		assertFilter(list, R.id.btnDdainMainAll, "Dictionary", "Web tube", "Tube page", "English conversation", "Grammar note");

		// The only note is removed straight from storage. Clicking the memo filter rereads
		// storage, gets no rows and must show the no-result view.
		recents.deleteHistoryItem(recents.getRecentItem("1700000000001"));
		list.findViewById(R.id.btnDdainMainMemo).performClick();
		waitFor(() -> titles(list).isEmpty() && noResult.isShown());
		assertTrue(noResult.isShown());
		assertTrue(titles(list).isEmpty());
	}

	@Test
	public void openItemByKindAndMoveItToTheTop() throws Exception {
		ActDdayMain list = open();

		// Row 4 is the note. Opening it starts ActDdayDetail with its key, and moves that item to
		// the top of the stored order.
		tap(rows(list).get(4).findViewById(R.id.llListOneUnit));
		Intent note = shadowOf(list).getNextStartedActivity();
		assertEquals(ActDdayDetail.class.getName(), note.getComponent().getClassName());
		assertEquals("1700000000001", note.getStringExtra("key_timestamp"));
		assertEquals("Grammar note", recents.getHistoryItems("", "").get(0).getSearchTitle());

		Thread.sleep(1100); // the sort key counts whole seconds
		// Row 3, the video, opens externally with ACTION_VIEW on its stored link and then becomes
		// the top stored item.
		tap(rows(list).get(3).findViewById(R.id.llListOneUnit));
		Intent video = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://www.youtube.com/watch?v=conv0000001", video.getDataString());
		assertEquals("English conversation", recents.getHistoryItems("", "").get(0).getSearchTitle());

		// The WEB+TUBE row opens ActYoutubePage with its link in web_general_url. web_search_yn is
		// "N" here, whereas keyword searches in ActStartTest leave "Y".
		tap(rows(list).get(2).findViewById(R.id.llListOneUnit));
		assertEquals(ActYoutubePage.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("https://m.youtube.com/results?q=idiom", pref("web_general_url"));
		assertEquals("N", pref("web_search_yn"));
		tap(rows(list).get(1).findViewById(R.id.llListOneUnit));
		assertEquals(ActYoutubePage.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// The plain web row opens ActWebpage and also writes its link to web_general_url.
		tap(rows(list).get(0).findViewById(R.id.llListOneUnit));
		assertEquals(ActWebpage.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("https://dictionary.example.org/word", pref("web_general_url"));
		// each re-opened item replaces its old row, and the web items are now above the note
		List<RecentItem> all = recents.getHistoryItems("", "");
		assertEquals(5, all.size());
		assertEquals("Grammar note", all.get(4).getSearchTitle());
	}

	@Test
	public void deleteItemAfterConfirm() throws Exception {
		ActDdayMain list = open();
		// Tapping the delete icon only asks for confirmation; the negative button leaves all five
		// rows stored.
		tap(rows(list).get(0).findViewById(R.id.ibUnDdayDelete));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete ? ", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(5, recents.getHistoryItems("", "").size());

		tap(rows(list).get(0).findViewById(R.id.ibUnDdayDelete));
		// The positive button deletes the top row, key ...005. The list then reloads without it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> titles(list).size() == 4);
		assertEquals(Arrays.asList("Web tube", "Tube page", "English conversation", "Grammar note"), titles(list));
		assertNull(recents.getRecentItem("1700000000005"));
	}

	@Test
	public void reloadsOnResumeOnlyAfterAChildChangedTheNotes() throws Exception {
		// A note added behind the list's back must not show after a plain pause and resume. The
		// 200 ms wait and second idle give any reload a chance to run before the count of 5 is
		// checked.
		ActivityController<ActDdayMain> controller = openController();
		ActDdayMain list = controller.get();
		recents.addHistoryItem("MEMO", "1700000000009", "", "", "New note", "", "20240109090000", "Body");
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(5, titles(list).size());

		// Setting memo_transaction_yn to "Y" makes the next resume reload. The reload clears the
		// flag, read back here as "".
		list.setSharePreferenceStringValue("memo_transaction_yn", "Y");
		controller.pause().resume();
		waitFor(() -> titles(list).size() == 6);
		assertEquals("New note", titles(list).get(0));
		assertEquals("", pref("memo_transaction_yn"));
	}

	@Test
	public void bannerOpensTheAppOrItsStorePageAndBackgroundCloses() throws Exception {
		ActDdayMain list = open();
		// With the other app absent, the banner opens that app's store page.
		list.findViewById(R.id.ibSubNoSearchResultBanner).performClick();
		assertEquals("market://details?id=com.miso.dday", shadowOf(list).getNextStartedActivity().getDataString());

		ComponentName app = new ComponentName("com.miso.dday", "com.miso.dday.Main");
		PackageInfo info = new PackageInfo();
		info.packageName = app.getPackageName();
		// Installs the package with an activity answering MAIN/LAUNCHER, so a launch-intent lookup
		// for it succeeds. The banner then starts that component instead of the store.
		shadowOf(list.getPackageManager()).installPackage(info);
		shadowOf(list.getPackageManager()).addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(list.getPackageManager()).addIntentFilterForActivity(app, launcher);
		list.findViewById(R.id.ibSubNoSearchResultBanner).performClick();
		assertEquals(app, shadowOf(list).getNextStartedActivity().getComponent());

		// Tapping the background closes the list.
		list.findViewById(R.id.ivMainBackground).performClick();
		assertTrue(list.isFinishing());
	}

	/**
	 * Waits for the exact title list, then asserts it again, so a timeout still fails with both
	 * lists in the message.
	 */
	private void assertFilter(ActDdayMain list, int button, String... expected) throws Exception {
		list.findViewById(button).performClick();
		waitFor(() -> titles(list).equals(Arrays.asList(expected)));
		assertEquals(Arrays.asList(expected), titles(list));
	}

	/**
	 * Reads the app's preference file by name; a missing key comes back as "".
	 */
	private String pref(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evbelia.english", 0).getString(key, "");
	}

	private ActDdayMain open() throws Exception {
		return openController().get();
	}

	/**
	 * Waits for both bCreateProcessed and all five rows, so every test starts from a fully drawn
	 * list.
	 */
	private ActivityController<ActDdayMain> openController() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDdayMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityController<ActDdayMain> controller = Robolectric.buildActivity(ActDdayMain.class, intent).setup();
		waitFor(() -> controller.get().bCreateProcessed && titles(controller.get()).size() == 5);
		return controller;
	}

	/**
	 * Sends a DOWN, then an UP 50 ms later at (5, 5) inside the view, and runs queued main-looper
	 * work. A view reacting to touches or to clicks both see a full press.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Polls up to 1000 rounds of 10 ms, about 10 s, idling the main looper each round. It returns
	 * quietly on timeout, so every caller follows it with a real assertion.
	 */
	static void waitFor(BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 1000 && !ok.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
	}

	/**
	 * Reports which drawable resource the row's type icon was built from.
	 */
	private static int iconRes(ActDdayMain list, int row) {
		ImageView icon = rows(list).get(row).findViewById(R.id.ibUnDdayType);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Each adapter item is cast to a View. Items without a title view are skipped, and a list with
	 * no adapter yet yields no rows.
	 */
	static List<View> rows(Activity list) {
		List<View> rows = new ArrayList<>();
		ListView lv = list.findViewById(R.id.lvSubCompany);
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = (View) lv.getAdapter().getItem(i);
			if (row != null && row.findViewById(R.id.tvUnDdayName) != null) rows.add(row);
		}
		return rows;
	}

	/**
	 * Titles are read in row order from each row's tvUnDdayName text.
	 */
	static List<String> titles(Activity list) {
		List<String> titles = new ArrayList<>();
		for (View row : rows(list)) titles.add(((TextView) row.findViewById(R.id.tvUnDdayName)).getText().toString());
		return titles;
	}
}
