/*
 * Robolectric tests for the web page screen, opened the way the start screen does it after seeding
 * the search keyword, the "Y" search flag and the engine prefix. They check that the loaded URL is
 * the engine prefix plus the URL-encoded keyword, and they cover the keyword history, the keyword
 * popup, favourites and recents, sharing, app links, back handling and the full-screen video
 * client. The static helpers are reused by ActYoutubePageTest, which finds its views by the same
 * ids.
 */
package com.evbelia.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.web_favorites.FavoritesActivity;
import com.evbelia.english.web_favorites.FavoritesManager;
import com.evbelia.english.web_keyword.WebManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ActWebpageTest {

	/**
	 * Prefix the screen falls back to when no engine is stored, and that the tests also pass in as
	 * an explicit engine.
	 */
	static final String GOOGLE = "https://www.google.com/search?q=";

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.evbelia.english", Context.MODE_PRIVATE);
	}

	/** As ActStart.goWebSearch: keyword, "Y", engine, then ActWebpage with CLEAR_TOP. */
	static ActWebpage openSearch(String keyword, String engine) {
		// "Y" marks the launch as a search. A null engine leaves "web_search_engine" unset so the
		// fallback can be tested.
		SharedPreferences.Editor e = prefs().edit().putString("web_keyword", keyword).putString("web_search_yn", "Y");
		if (engine != null) e.putString("web_search_engine", engine);
		e.commit();
		return open();
	}

	static ActWebpage open() {
		// Same CLEAR_TOP launch as the start screen, run through setup and then a looper drain so
		// the first load has happened.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActWebpage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActWebpage a = Robolectric.buildActivity(ActWebpage.class, i).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	static ShadowWebView web(Activity a) {
		// Shadow of the screen's WebView, used to read the last loaded URL, the clients and the
		// back-navigation counters.
		return shadowOf((WebView) a.findViewById(R.id.wvWebpage));
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Here the up event comes 50 ms after the down, a short press rather than an instant one.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		ShadowLooper.idleMainLooper();
	}

	/** The row of the keyword popup that shows the keyword. */
	static View popupRow(Dialog d, String keyword) {
		// Finds the popup row whose keyword text matches, or null when none does, so tests can
		// check that a deleted keyword is gone.
		LinearLayout body = d.findViewById(R.id.llSubMainAddKeywordBody);
		for (int i = 0; i < body.getChildCount(); i++) {
			View row = body.getChildAt(i);
			if (((android.widget.TextView) row.findViewById(R.id.tvUnKeyword)).getText().toString().equals(keyword)) return row;
		}
		return null;
	}

	/** Loads the page and fires the page events a real WebView would. */
	static void pageLoaded(Activity a, String url) {
		WebView wv = a.findViewById(R.id.wvWebpage);
		// The shadow WebView fires no page events, so they are called by hand after loadUrl. The
		// tests rely on them to update the favourites button.
		wv.loadUrl(url);
		WebViewClient c = shadowOf(wv).getWebViewClient();
		c.onPageStarted(wv, url, null);
		c.onPageFinished(wv, url);
	}

	@Test
	public void webSearchLoadsEnginePlusKeywordAndRecordsIt() {
		ActWebpage a = openSearch("rock & roll", "http://m.search.naver.com/search.naver?query=");
		// The keyword is form-encoded (space becomes "+", "&" becomes "%26"), and the engine's
		// http scheme is loaded as https.
		assertEquals("https://m.search.naver.com/search.naver?query=rock+%26+roll", web(a).getLastLoadedUrl());
		assertEquals("rock & roll", ((EditText) a.findViewById(R.id.etWeb)).getText().toString());
		assertEquals("rock & roll", new WebManager(a).getHistoryItems("").get(0).getSearchTitle());
	}

	@Test
	public void noEngineFallsBackToGoogleAndSavedItemLoadsGeneralUrl() {
		ActWebpage a = openSearch("grammar", null);
		assertEquals(GOOGLE + "grammar", web(a).getLastLoadedUrl());
		// When no engine is stored, Google is used and also written back to preferences.
		assertEquals(GOOGLE, prefs().getString("web_search_engine", ""));

		// With the flag "N" the screen does not search and loads the saved "web_general_url"
		// instead.
		prefs().edit().putString("web_search_yn", "N").putString("web_general_url", "https://example.org/saved").commit();
		assertEquals("https://example.org/saved", web(open()).getLastLoadedUrl());
	}

	@Test
	public void enterSearchesTheNewKeywordAndDeleteClearsIt() {
		ActWebpage a = openSearch("first", GOOGLE);
		EditText et = a.findViewById(R.id.etWeb);
		et.setText("second");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(GOOGLE + "second", web(a).getLastLoadedUrl());
		assertEquals("second", prefs().getString("web_keyword", ""));
		assertEquals("second", new WebManager(a).getHistoryItems("").get(0).getSearchTitle());

		a.findViewById(R.id.ibWebCtDelete).performClick();
		assertEquals("", et.getText().toString());
	}

	@Test
	public void keywordPopupSearchesOpensYoutubeAndDeletes() {
		ActWebpage a = openSearch("idioms", GOOGLE);
		// The second launch only adds a history entry; the popup is opened on the first screen, a.
		openSearch("phrasal verbs", GOOGLE);
		a.findViewById(R.id.ibWebCtList).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());

		// Tapping a row closes the popup and searches its keyword in this screen, storing it as
		// the current keyword.
		tap(popupRow(d, "idioms"));
		assertFalse(d.isShowing());
		assertEquals(GOOGLE + "idioms", web(a).getLastLoadedUrl());
		assertEquals("idioms", prefs().getString("web_keyword", ""));

		a.findViewById(R.id.ibWebCtList).performClick();
		d = ShadowDialog.getLatestDialog();
		tap(popupRow(d, "idioms").findViewById(R.id.ibUnitAviWebSearch));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActYoutubePage.class.getName(), next.getComponent().getClassName());
		// The YouTube screen is started with CLEAR_TOP, after the keyword and YouTube prefix are
		// stored.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("idioms", prefs().getString("youtube_keyword", ""));
		assertEquals("https://m.youtube.com/results?search_query=", prefs().getString("youtube_search_engine", ""));

		a.findViewById(R.id.ibWebCtList).performClick();
		d = ShadowDialog.getLatestDialog();
		tap(popupRow(d, "idioms").findViewById(R.id.ibUnitKeywordDelete));
		Dialog reopened = ShadowDialog.getLatestDialog();
		// Deleting builds and shows a new dialog instance. The deleted keyword's row is gone from
		// it, the other row stays, and the history no longer has the deleted keyword.
		assertTrue(reopened != d && reopened.isShowing());
		assertNull(popupRow(reopened, "idioms"));
		assertNotNull(popupRow(reopened, "phrasal verbs"));
		assertNull(new WebManager(a).getHistoryItemSearchTitle("idioms"));
	}

	@Test
	public void favouriteIsAskedSavedRecordedInRecentsAndShownAfterLoad() {
		ActWebpage a = openSearch("idioms", GOOGLE);
		String url = GOOGLE + "idioms";
		pageLoaded(a, url);
		Button add = a.findViewById(R.id.btnWebFavoritesAdd);
		// After the finish event for a URL that has not been saved, the button reads "Add" and is
		// enabled.
		assertEquals("Add", add.getText().toString());
		assertTrue(add.isEnabled());

		add.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Answering no to the question saves nothing.
		assertNull(new FavoritesManager(a).getFavoritesItemSearchUrl(url));

		// The star button asks the same question; a yes saves the favourite, changes the button to
		// "Added" and switches the star drawable on.
		a.findViewById(R.id.ibWebFavorites).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNotNull(new FavoritesManager(a).getFavoritesItemSearchUrl(url));
		assertEquals("Added", add.getText().toString());
		assertEquals(R.drawable.icon_star_on, shadowOf(((android.widget.ImageView) a.findViewById(R.id.ibWebFavorites)).getDrawable()).getCreatedFromResId());
		List<RecentItem> recents = new RecentManager(a).getHistoryItems("WEB", "");
		assertEquals(url, recents.get(0).getAddinfo5());
		// The save is also logged in recents under "WEB", with the URL in addinfo5 and in addinfo2
		// a 14-digit stamp that begins with "20".
		assertTrue(recents.get(0).getAddinfo2(), recents.get(0).getAddinfo2().matches("20\\d{12}"));

		pageLoaded(a, url);
		assertEquals("Added", add.getText().toString());
		// Loading an already saved URL again shows "Added" with the button disabled.
		assertFalse(add.isEnabled());
	}

	@Test
	public void shareFavouritesPageBackCloseAndAppLinks() {
		ActWebpage a = openSearch("idioms", GOOGLE);
		a.findViewById(R.id.ibWebShare).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Url : " + GOOGLE + "idioms"));

		prefs().edit().putString("SEARCH_CATEGORY", "music").commit();
		a.findViewById(R.id.ibWebFavoritesPage).performClick();
		Intent fav = shadowOf(a).getNextStartedActivity();
		assertEquals(FavoritesActivity.class.getName(), fav.getComponent().getClassName());
		// Opening the favourites page first resets "SEARCH_CATEGORY" to an empty string.
		assertEquals("", prefs().getString("SEARCH_CATEGORY", "x"));

		WebView wv = a.findViewById(R.id.wvWebpage);
		WebViewClient c = shadowOf(wv).getWebViewClient();
		// A tel: link is sent out as an ACTION_VIEW intent; an https link loads in the same view
		// and starts nothing.
		assertTrue(c.shouldOverrideUrlLoading(wv, "tel:0101234"));
		Intent tel = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tel.getAction());
		assertEquals("tel:0101234", tel.getDataString());
		assertTrue(c.shouldOverrideUrlLoading(wv, "https://example.org/next"));
		assertEquals("https://example.org/next", web(a).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());

		// The back history is set on the shadow directly: with a page to go back to, back steps
		// the WebView; without one, it finishes the screen.
		web(a).setCanGoBack(true);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web(a).getGoBackInvocations());
		assertFalse(a.isFinishing());
		web(a).setCanGoBack(false);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());

		ActWebpage b = open();
		b.findViewById(R.id.ibWebClose).performClick();
		assertTrue(b.isFinishing());
	}

	@Test
	public void chromeClientShowsVideoFullScreenAndHidesIt() {
		ActWebpage a = openSearch("idioms", GOOGLE);
		WebChromeClient chrome = web(a).getWebChromeClient();
		assertTrue(chrome instanceof FullscreenableChromeClient);
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		View video = new FrameLayout(a);
		final boolean[] hidden = {false};
		chrome.onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() { hidden[0] = true; }
		});
		// The chrome client places the custom (video) view on the window's decor view, then takes
		// it off again on hide and calls the callback it was given.
		assertSame(decor, video.getParent());
		chrome.onHideCustomView();
		assertNull(video.getParent());
		assertTrue(hidden[0]);
	}
}
