/*
 * Robolectric tests that drive the translate screen the way the start screen launches it. Each
 * test writes a keyword and a direction into the app's shared preferences and builds the activity
 * with CLEAR_TOP. It then checks the URL the WebView last loaded, the text field, the stored
 * keywords and the per-direction history kept by TranslateManager. The helpers open the screen,
 * read the loaded URL, type and submit text, open the keyword popup and tap its rows, and each one
 * drains the main looper so posted work has finished before anything is asserted. With the Korean
 * locale, "english" puts "en/ko" in the page path and "other" puts "ko/en".
 */
package com.evbelia.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbelia.english.translate_keyword.TranslateItem;
import com.evbelia.english.translate_keyword.TranslateManager;
import com.evbelia.english.web_keyword.WebManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The translate screen as ActStart opens it; a Korean device, so the two directions differ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko")
public class ActTranslateTest {

	/**
	 * Fixed prefix of every translate URL checked here; the tests append "source/target/keyword",
	 * for example "en/ko/apple".
	 */
	private static final String PAGE = "https://translate.google.com/m/translate#";

	private static SharedPreferences prefs() {
		// The same preference file the screen reads and writes, so tests can seed its inputs and
		// inspect what it stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evbelia.english", Context.MODE_PRIVATE);
	}

	/** Writes what ActStart.goTranslateStart (div "english") or goTranslateStart2 ("other") writes, then opens. */
	private static ActTranslate open(String div, String keyword) {
		// Only the exact div "english" writes "translate_keyword"; any other div writes
		// "translate_keyword_other". commit() is used so the write is on disk before the activity
		// reads it.
		prefs().edit().putString(div.equals("other") ? "translate_keyword_other" : "translate_keyword", keyword)
				.putString("translate_div", div).commit();
		return open();
	}

	private static ActTranslate open() {
		// CLEAR_TOP matches the start screen's intent. setup() runs the activity through create,
		// start and resume, and the looper is then drained so the first page load has run before
		// the caller asserts.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActTranslate.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActTranslate act = Robolectric.buildActivity(ActTranslate.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return act;
	}

	private static String loaded(ActTranslate act) {
		// The shadow WebView fetches nothing and only records the URL, so this returns the last
		// URL passed to loadUrl or a redirect.
		return shadowOf((WebView) act.findViewById(R.id.wvTranslate)).getLastLoadedUrl();
	}

	private static List<String> history(ActTranslate act, String div) {
		List<String> titles = new ArrayList<String>();
		// A fresh TranslateManager with an empty filter returns every stored item for the
		// direction, in stored order, which these tests expect to be newest first. Only the titles
		// are kept.
		for (TranslateItem item : new TranslateManager(act).getHistoryItems("", div)) titles.add(item.getSearchTitle());
		return titles;
	}

	private static void enter(ActTranslate act, String text) {
		EditText et = act.findViewById(R.id.etTranslate);
		et.setText(text);
		// Only a key-down Enter is sent; that is enough for the screen to submit the text.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
	}

	/** Opens the keyword popup and returns its rows. */
	private static ViewGroup popupRows(ActTranslate act) {
		act.findViewById(R.id.ibTranslateCtList).performClick();
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Guards against reading rows from a stale dialog if the list button failed to open a new
		// popup.
		assertTrue(dialog.isShowing());
		return dialog.findViewById(R.id.llSubMainAddKeywordBody);
	}

	private static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		// A down/up touch pair at point (1,1) with no delay between them acts as a finger tap, so
		// the views' touch handling runs rather than a direct performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void openLoadsTheStoredKeywordInItsDirectionAndRecordsIt() {
		ActTranslate act = open("english", "apple");
		// The direction comes from "translate_div", and the keyword is appended to the path after
		// "en/ko/".
		assertEquals(PAGE + "en/ko/apple", loaded(act));
		assertEquals("apple", ((EditText) act.findViewById(R.id.etTranslate)).getText().toString());
		assertEquals(List.of("apple"), history(act, "english"));

		// A second screen opened in the other direction flips the path to "ko/en". Its history is
		// kept apart, so "english" still holds only "apple".
		ActTranslate other = open("other", "사과");
		assertEquals(PAGE + "ko/en/사과", loaded(other));
		assertEquals(List.of("사과"), history(other, "other"));
		assertEquals(List.of("apple"), history(other, "english"));

		// The progress bar shows while a page loads.
		WebView wv = other.findViewById(R.id.wvTranslate);
		ProgressBar progress = other.findViewById(R.id.progressHorizontalTranslate);
		// The callbacks are fired by hand because the shadow WebView never calls its client on its
		// own.
		shadowOf(wv).getWebViewClient().onPageStarted(wv, loaded(other), null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(wv).getWebViewClient().onPageFinished(wv, loaded(other));
		assertEquals(View.INVISIBLE, progress.getVisibility());
	}

	@Test
	public void enterStoresRecordsAndLoadsTheNewTextInTheCurrentDirection() {
		ActTranslate act = open("other", "사과");
		enter(act, "좋은 아침");
		// The typed text goes into the path as typed, with its space and Korean letters not
		// encoded.
		assertEquals(PAGE + "ko/en/좋은 아침", loaded(act));
		assertEquals("좋은 아침", prefs().getString("translate_keyword_other", ""));
		// Text entered in the "other" direction is stored only under the other key, so the english
		// key stays empty.
		assertEquals("", prefs().getString("translate_keyword", ""));
		// Recorded as typed, newest first.
		assertEquals(List.of("좋은 아침", "사과"), history(act, "other"));
	}

	@Test
	public void deleteButtonClearsTheField() {
		ActTranslate act = open("english", "apple");
		EditText et = act.findViewById(R.id.etTranslate);
		act.findViewById(R.id.ibTranslateCtDelete).performClick();
		assertEquals("", et.getText().toString());
		// Besides clearing the text, the delete button leaves the field focused so the user can
		// type again at once.
		assertTrue(et.hasFocus());
	}

	@Test
	public void popupListsThisDirectionsHistoryAndARowLoadsIt() throws Exception {
		// Seeds both directions' histories. finish() closes each earlier screen so the next open
		// builds a new one.
		open("other", "사과").finish();
		open("english", "apple").finish();
		// The pause separates the last two records in time, so the newest-first order checked
		// below does not depend on timing.
		Thread.sleep(2);
		ActTranslate act = open("english", "love");

		ViewGroup rows = popupRows(act);
		// Only this direction's two entries appear; "사과" from the other direction is left out.
		assertEquals(2, rows.getChildCount());
		assertEquals("love", ((TextView) rows.getChildAt(0).findViewById(R.id.tvUnKeyword)).getText().toString());
		assertEquals("apple", ((TextView) rows.getChildAt(1).findViewById(R.id.tvUnKeyword)).getText().toString());

		// Picking a row closes the popup, puts the keyword into the field, stores it as the
		// english keyword and loads its translation.
		tap(rows.getChildAt(1).findViewById(R.id.llListOneKeyword));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("apple", ((EditText) act.findViewById(R.id.etTranslate)).getText().toString());
		assertEquals("apple", prefs().getString("translate_keyword", ""));
		assertEquals(PAGE + "en/ko/apple", loaded(act));
	}

	@Test
	public void popupRowButtonsSearchTheWebAndYoutubeAndDelete() {
		// With language "ko" the web search button asks for an engine first instead of opening the
		// page at once.
		prefs().edit().putString("language", "ko").commit(); // as ActStart writes it on this device
		ActTranslate act = open("english", "apple");

		// Web search: on "ko" the engine chooser comes first; Naver opens the web page screen.
		ViewGroup rows = popupRows(act);
		Dialog popup = ShadowDialog.getLatestDialog();
		tap(rows.getChildAt(0).findViewById(R.id.ibUnitWebSearch));
		assertFalse(popup.isShowing());
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser is the one that stores the Naver prefix asserted below; choosing
		// it also stores the keyword and the "Y" search flag.
		shadowOf(chooser).clickOnItem(1);
		assertEquals("apple", prefs().getString("web_keyword", ""));
		assertEquals("Y", prefs().getString("web_search_yn", ""));
		assertEquals("https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=", prefs().getString("web_search_engine", ""));
		// A web search from this popup is also recorded in the web keyword history.
		assertEquals("apple", new WebManager(act).getHistoryItems("").get(0).getSearchTitle());
		assertEquals(ActWebpage.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		// Once the engine is chosen, the next web search opens the page straight away.
		tap(popupRows(act).getChildAt(0).findViewById(R.id.ibUnitWebSearch));
		assertEquals(ActWebpage.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// The YouTube button closes the popup, stores the keyword and the YouTube results prefix,
		// and starts the YouTube screen.
		tap(popupRows(act).getChildAt(0).findViewById(R.id.ibUnitAviWebSearch));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("apple", prefs().getString("youtube_keyword", ""));
		assertEquals("https://m.youtube.com/results?search_query=", prefs().getString("youtube_search_engine", ""));
		assertEquals(ActYoutubePage.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		tap(popupRows(act).getChildAt(0).findViewById(R.id.ibUnitKeywordDelete));
		assertEquals(List.of(), history(act, "english"));
		// The popup reopens, rebuilt without the deleted keyword.
		Dialog reopened = ShadowDialog.getLatestDialog();
		assertTrue(reopened.isShowing());
		assertEquals(0, ((ViewGroup) reopened.findViewById(R.id.llSubMainAddKeywordBody)).getChildCount());
	}

	@Test
	public void shareSendsThePageUrl() {
		ActTranslate act = open("english", "apple");
		act.findViewById(R.id.ibTranslateShare).performClick();
		// Sharing starts a chooser that wraps an ACTION_SEND intent, and its text contains "Url :
		// " followed by the current translation URL.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Url : " + PAGE + "en/ko/apple"));
	}

	@Test
	public void closeButtonCloses() {
		ActTranslate act = open("english", "apple");
		act.findViewById(R.id.ibTranslateClose).performClick();
		assertTrue(act.isFinishing());
	}

	@Test
	public void backGoesBackInThePageHistoryThenCloses() {
		ActTranslate act = open("english", "apple");
		WebView wv = act.findViewById(R.id.wvTranslate);
		// Robolectric's WebView keeps no page history by itself: record the two pages it showed.
		shadowOf(wv).pushEntryToHistory(loaded(act));
		enter(act, "pear");
		shadowOf(wv).pushEntryToHistory(loaded(act));
		// With an earlier page available, back moves the WebView back one page and the screen
		// stays open.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(act.isFinishing());
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertEquals(PAGE + "en/ko/apple", wv.getUrl());
		// Back on the first page finishes the screen.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
	}

	@Test
	public void appLinksOpenOutsideAndThePageReloads() {
		ActTranslate act = open("english", "apple");
		WebView wv = act.findViewById(R.id.wvTranslate);
		// Each of these schemes is handled by the client (true is returned) and passed out as an
		// ACTION_VIEW intent with the same data, while the last loaded URL remains the
		// translation.
		for (String link : new String[] {"sms:010", "mailto:a@b.c", "tel:010", "market://details?id=x", "line://msg"}) {
			assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
			Intent view = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link, view.getDataString());
			assertEquals(PAGE + "en/ko/apple", loaded(act));
		}
		// Any other link loads inside the page.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://translate.google.com/about"));
		assertNull(shadowOf(act).getNextStartedActivity());
		assertEquals("https://translate.google.com/about", loaded(act));
	}

	@Test
	public void appLinkReloadsTheTranslationAfterThePopupsWebSearch() {
		prefs().edit().putString("language", "ko").commit();
		ActTranslate act = open("english", "apple");
		// The popup's web search writes web search keyword, flag and engine. The app link below
		// must still leave the translation URL as the last load, not the web search page.
		tap(popupRows(act).getChildAt(0).findViewById(R.id.ibUnitWebSearch));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Naver
		WebView wv = act.findViewById(R.id.wvTranslate);
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:010"));
		assertEquals(PAGE + "en/ko/apple", loaded(act));
	}

	@Test
	public void unsetDirectionRecordsUnderEnglish() {
		// A fresh install: ActStart's translate button opens the screen without writing a direction.
		ActStart start = Robolectric.buildActivity(ActStart.class).setup().get();
		ShadowLooper.idleMainLooper();
		start.findViewById(R.id.ibSubStartTranslate).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		// The start screen may have started other activities first; intents are taken in order
		// until the one for ActTranslate is found.
		while (!ActTranslate.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()))
			intent = shadowOf(start).getNextStartedActivity();
		assertEquals("", prefs().getString("translate_div", ""));
		ActTranslate act = Robolectric.buildActivity(ActTranslate.class, intent).setup().get();
		// With no direction and no keyword, the page opens as "en/ko/" with an empty keyword.
		assertEquals(PAGE + "en/ko/", loaded(act));

		enter(act, "apple");
		assertEquals(PAGE + "en/ko/apple", loaded(act));
		// A keyword entered while no direction is stored is recorded under "english", and it is
		// the only row the popup then shows.
		assertEquals(List.of("apple"), history(act, "english"));
		assertEquals(1, popupRows(act).getChildCount());

		// Reopened with the stored keyword, and it was taken off the history meanwhile.
		new TranslateManager(act).deleteItemSearchTitle("apple");
		act.finish();
		// The keyword is still in preferences, so reopening the screen records "apple" under
		// "english" again even though it was deleted from the history.
		assertEquals(List.of("apple"), history(open(), "english"));
	}
}
