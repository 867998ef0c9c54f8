/*
 * Tests of HistoryActivity. Before each test, watchTwo records two watched videos in both
 * HistoryManager and RecentManager the way a row tap does. open then stores SEARCH_CATEGORY and
 * builds the screen with CLEAR_TOP. The server is used only for thumbnail URLs. Rows of lvHistory
 * are driven by real touch events and dialog clicks, and the tests check list order, stars kept in
 * the favorite_history preference, category labels and filtering, deletion, and outgoing intents.
 * Each helper that reads the list idles the main looper first.
 */
package com.evbelia.english.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evbelia.english.R;
import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.web_favorites.FavoritesActivity;
import com.global.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The video history screen as ActStart's history button opens it, after videos were watched. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	private static StandInServer server;
	/**
	 * A plain created Activity serves as the Context for the managers, both when seeding data and
	 * when reading it back.
	 */
	private Activity movie;
	/**
	 * A base time one minute in the past. The enter times start and start + 1000 are the keys that
	 * later tests rebuild as enterTime.
	 */
	private long start;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Two videos watched in the movie search a minute ago: "conv0000001" first, then "listen00001". */
	@Before
	public void watchTwo() {
		movie = Robolectric.buildActivity(Activity.class).create().get();
		start = System.currentTimeMillis() - 60000;
		watch("conv0000001", "English conversation for everyday life", start);
		watch("listen00001", "English listening practice: short dialogues", start + 1000);
	}

	// as SubMainView's row tap records a watched video
	private void watch(String id, String title, long when) {
		String thumb = server.url() + "/vi/" + id + "/default.png";
		// A 14-character timestamp, the same form that recents store in addinfo2.
		String strHM = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(when));
		// The enter time, in milliseconds as a string, becomes the entry's key.
		new HistoryManager(movie).addHistoryItem(thumb, id, title, "" + when);
		new RecentManager(movie).addHistoryItem("YOUTUBE", "" + when, thumb, id, title, "https://www.youtube.com/watch?v=" + id, strHM, "");
	}

	// as ActStart.goHistory(category) opens the screen
	private HistoryActivity open(String category) {
		MyApp aplMy = (MyApp) RuntimeEnvironment.getApplication();
		aplMy.getSharedPreferences(aplMy.getSShortCutKey(), 0).edit().putString("SEARCH_CATEGORY", category).commit();
		Intent intent = new Intent(aplMy, HistoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		HistoryActivity act = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
		// Idling after setup lets the list adapter fill before the caller reads rows.
		ShadowLooper.idleMainLooper();
		return act;
	}

	private static ListView list(HistoryActivity act) {
		ShadowLooper.idleMainLooper();
		return (ListView) act.findViewById(R.id.lvHistory);
	}

	private static View row(HistoryActivity act, int i, int id) {
		// getChildAt indexes laid-out children, which covers both rows here.
		return list(act).getChildAt(i).findViewById(id);
	}

	private static String text(HistoryActivity act, int i, int id) {
		return ((TextView) row(act, i, id)).getText().toString();
	}

	private static void tap(View v) {
		// Both events use uptimeMillis, and the up event comes 50 ms after the down event, so they
		// form a short tap rather than a long press.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	private static boolean starOn(HistoryActivity act, int i) {
		// Constant states are compared because each getDrawable call returns a new drawable
		// object.
		return ((ImageView) row(act, i, R.id.ibHistoryFavorites)).getDrawable().getConstantState()
				.equals(act.getDrawable(R.drawable.icon_star_on).getConstantState());
	}

	@Test
	public void listsEachWatchedVideoOnceNewestFirst() throws Exception {
		// A third watch of conv0000001, at start + 2000. The list still has two rows, with
		// listen00001 on top.
		watch("conv0000001", "English conversation for everyday life", start + 2000); // watched again
		HistoryActivity act = open("");

		ListView lv = list(act);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("English listening practice: short dialogues", text(act, 0, R.id.history_detail));
		assertEquals("English conversation for everyday life", text(act, 1, R.id.history_detail));
		// An entry with no category shows an empty label.
		assertEquals("", text(act, 0, R.id.history_title));
		assertTrue(!starOn(act, 0) && !starOn(act, 1));
		assertEquals("History (2)", ((TextView) act.findViewById(R.id.tvHistoryTitle)).getText().toString());

		// the thumbnail comes from the video's image_name
		ImageView thumb = (ImageView) row(act, 0, R.id.ivUnitHistoryMain);
		// Polls up to 100 times at 50 ms each while the thumbnail loads asynchronously.
		for (int i = 0; i < 100 && !(thumb.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 120); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(120, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void rowTapRecordsRecentFirstAndOpensVideo() {
		HistoryActivity act = open("");
		// Besides opening the video, the tap adds a recents row for the video, which now sorts
		// first.
		tap(row(act, 1, R.id.llHistoryListOneUnit)); // the older one, conv0000001

		Intent view = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.youtube.com/watch?v=conv0000001", view.getDataString());

		// one recents row per video; the re-watched one now sorts first by its yyyyMMddHHmmss date
		List<RecentItem> recents = new RecentManager(movie).getHistoryItems("YOUTUBE", "");
		assertEquals(2, recents.size());
		assertEquals("conv0000001", recents.get(0).getAddinfo4());
		// Length 14 matches the yyyyMMddHHmmss date, for example 20240101120000.
		assertEquals(14, recents.get(0).getAddinfo2().length());
	}

	@Test
	public void starAndUnstarAnEntry() {
		HistoryActivity act = open("");
		// Row 0 is listen00001, watched at start + 1000, so its key is that number as a string.
		String enterTime = "" + (start + 1000);
		tap(row(act, 0, R.id.ibHistoryFavorites));
		assertTrue(starOn(act, 0));
		assertEquals("[" + enterTime + "]", FavoritesActivity.getStringArrayPref(act, "favorite_history").toString());

		// Reopening rebuilds the list from storage, so the star must come from the saved
		// preference.
		act = open(""); // kept when the screen opens again
		assertTrue(starOn(act, 0) && !starOn(act, 1));
		tap(row(act, 0, R.id.ibHistoryFavorites));
		assertTrue(!starOn(act, 0));
		assertTrue(FavoritesActivity.getStringArrayPref(act, "favorite_history").isEmpty());
	}

	@Test
	public void setCategoryShowsLabelAndFiltersByCallersCategory() {
		HistoryActivity act = open("");
		tap(row(act, 1, R.id.ibUnitHistoryCategory));
		// The label shows "Music", while the stored category is "music", which is the value
		// open("music") filters on below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Music
		ShadowLooper.idleMainLooper();
		assertEquals("Music", text(act, 1, R.id.history_title));

		// a caller passing "music" as SEARCH_CATEGORY gets only that entry; it is not reset
		act = open("music");
		assertEquals(1, list(act).getAdapter().getCount());
		assertEquals("English conversation for everyday life", text(act, 0, R.id.history_detail));
	}

	@Test
	public void deleteAfterConfirm() {
		HistoryActivity act = open("");
		String enterTime = "" + (start + 1000);
		// The entry is starred first, so the test can check that deleting it also removes its
		// favorite key.
		act.setFavoriteKeyAdd(enterTime, "+");

		tap(row(act, 0, R.id.ibHistoryDelete));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Cancel"
		ShadowLooper.idleMainLooper();
		assertEquals(2, list(act).getAdapter().getCount());

		tap(row(act, 0, R.id.ibHistoryDelete));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The OK label sits on the negative button, which is the one that confirms the delete.
		assertEquals(act.getString(R.string.button_ok), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, list(act).getAdapter().getCount());
		assertEquals("English conversation for everyday life", text(act, 0, R.id.history_detail));
		// The deleted row is gone from storage as well as from the list.
		assertEquals(null, new HistoryManager(movie).getHistoryItem(enterTime));
		assertTrue(FavoritesActivity.getStringArrayPref(act, "favorite_history").isEmpty());
	}

	@Test
	public void shareAnEntry() {
		HistoryActivity act = open("");
		tap(row(act, 0, R.id.ibUnitHistoryShare));

		ShadowActivity.IntentForResult sent = shadowOf(act).getNextStartedActivityForResult();
		// Row 0 is listen00001. Its link is shared through a chooser started for a result with
		// request code 2.
		assertEquals(2, sent.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, sent.intent.getAction());
		Intent send = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.youtube.com/watch?v=listen00001"));
	}
}
