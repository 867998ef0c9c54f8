/*
 * Robolectric tests for the YouTube page screen, which shares the web screen's layout ids and
 * helpers. A search stores its keyword under "youtube_keyword" and loads the YouTube results
 * prefix plus the encoded keyword, while its history still goes to the web keyword history. The
 * tests also cover a launch from a saved favourite with no prefix stored, the popup's YouTube
 * search, its web search with or without an engine chooser, keyword deletion, and saving a
 * favourite, which adds a recents entry under "WEB+TUBE".
 */
package com.evbelia.english;

import static com.evbelia.english.ActWebpageTest.pageLoaded;
import static com.evbelia.english.ActWebpageTest.popupRow;
import static com.evbelia.english.ActWebpageTest.prefs;
import static com.evbelia.english.ActWebpageTest.tap;
import static com.evbelia.english.ActWebpageTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;
import com.evbelia.english.web_favorites.FavoritesActivity;
import com.evbelia.english.web_favorites.FavoritesActivityTest;
import com.evbelia.english.web_favorites.FavoritesManager;
import com.evbelia.english.web_keyword.WebManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActYoutubePageTest {

	static final String TUBE = "https://m.youtube.com/results?search_query=";

	/** As ActStart.goYoutubeSearch: keyword, "Y", the YouTube prefix, then CLEAR_TOP. */
	static ActYoutubePage openSearch(String keyword) {
		// Like the web screen, the launch sets the shared "web_search_yn" flag to "Y"; the prefix
		// is stored under the YouTube key.
		prefs().edit().putString("youtube_keyword", keyword).putString("web_search_yn", "Y")
				.putString("youtube_search_engine", TUBE).commit();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ActYoutubePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActYoutubePage a = Robolectric.buildActivity(ActYoutubePage.class, i).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	@Test
	public void youtubeSearchLoadsPrefixPlusKeywordAndEnterSearchesAgain() {
		ActYoutubePage a = openSearch("English songs");
		assertEquals(TUBE + "English+songs", web(a).getLastLoadedUrl());
		assertEquals("English songs", new WebManager(a).getHistoryItems("").get(0).getSearchTitle());

		EditText et = a.findViewById(R.id.etWeb);
		et.setText("C++ #1");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Form encoding turns "C++ #1" into "C%2B%2B+%231": "+" becomes "%2B", "#" becomes "%23"
		// and the space becomes "+".
		assertEquals(TUBE + "C%2B%2B+%231", web(a).getLastLoadedUrl());
		assertEquals("C++ #1", prefs().getString("youtube_keyword", ""));
		assertEquals("C++ #1", new WebManager(a).getHistoryItems("").get(0).getSearchTitle());

		// volume keys are left to the window, and the page stays
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(a.isFinishing());
	}

	@Test
	public void openedFromASavedPageOnANewInstallEnterSearchesYoutube() {
		FavoritesActivity f = FavoritesActivityTest.open();
		// Row 0 of the favourites fixture is a YouTube watch page, and tapping it produces the
		// intent that opens this screen on that URL.
		tap(FavoritesActivityTest.row(f, 0)); // the saved YouTube watch page
		ActYoutubePage a = Robolectric.buildActivity(ActYoutubePage.class, shadowOf(f).getNextStartedActivity()).setup().get();
		assertEquals("https://m.youtube.com/watch?v=abc", web(a).getLastLoadedUrl());

		EditText et = a.findViewById(R.id.etWeb);
		et.setText("moon phases");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Although the YouTube prefix was never stored on this install, Enter still searches with
		// the YouTube prefix and then stores it.
		assertEquals(TUBE + "moon+phases", web(a).getLastLoadedUrl());
		assertEquals(TUBE, prefs().getString("youtube_search_engine", ""));
	}

	@Test
	public void popupSearchesHereOrRunsTheEngineChoice() {
		ActYoutubePage a = openSearch("idioms");
		openSearch("phrasal verbs");
		a.findViewById(R.id.ibWebCtList).performClick();
		// The popup's YouTube button loads the keyword in this same screen rather than starting
		// another one.
		tap(popupRow(ShadowDialog.getLatestDialog(), "idioms").findViewById(R.id.ibUnitYoutubeWebSearch));
		assertEquals(TUBE + "idioms", web(a).getLastLoadedUrl());

		prefs().edit().putString("language", "ko").commit();
		a.findViewById(R.id.ibWebCtList).performClick();
		tap(popupRow(ShadowDialog.getLatestDialog(), "idioms").findViewById(R.id.ibUnitWebSearch));
		assertEquals("idioms", prefs().getString("web_keyword", ""));
		assertEquals("Y", prefs().getString("web_search_yn", ""));
		// With language "ko", no activity starts until an engine is chosen, but the keyword and
		// the "Y" flag are already stored.
		assertNull(shadowOf(a).getNextStartedActivity());
		ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[idioms] 검색", choice.getTitle().toString());
		// Item 1 stores the Naver prefix and then opens the web page screen.
		choice.clickOnItem(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ActWebpage.class.getName(), next.getComponent().getClassName());
		assertEquals("https://m.search.naver.com/search.naver?where=m&sm=mtp_hty&query=", prefs().getString("web_search_engine", ""));

		prefs().edit().putString("language", "en").commit();
		a.findViewById(R.id.ibWebCtList).performClick();
		tap(popupRow(ShadowDialog.getLatestDialog(), "phrasal verbs").findViewById(R.id.ibUnitWebSearch));
		// With "en" there is no chooser: the web page screen opens at once with Google as the
		// engine.
		assertEquals(ActWebpage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(ActWebpageTest.GOOGLE, prefs().getString("web_search_engine", ""));
		assertEquals("phrasal verbs", prefs().getString("web_keyword", ""));

		a.findViewById(R.id.ibWebCtList).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		tap(popupRow(d, "idioms").findViewById(R.id.ibUnitKeywordDelete));
		assertNull(popupRow(ShadowDialog.getLatestDialog(), "idioms"));
	}

	@Test
	public void savedPageGoesToFavouritesAndRecentsWithTheDate() {
		ActYoutubePage a = openSearch("idioms");
		pageLoaded(a, TUBE + "idioms");
		a.findViewById(R.id.btnWebFavoritesAdd).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(TUBE + "idioms", new FavoritesManager(a).getFavoritesItemSearchUrl(TUBE + "idioms").getUrl());
		RecentItem r = new RecentManager(a).getHistoryItems("WEB+TUBE", "").get(0);
		assertEquals(TUBE + "idioms", r.getAddinfo5());
		assertTrue(r.getAddinfo2().matches("20\\d{12}"));
	}
}
