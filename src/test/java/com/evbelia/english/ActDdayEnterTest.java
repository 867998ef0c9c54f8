/*
 * Drives the note entry screen under Robolectric. One test goes in from the list's add button,
 * saves a note and checks both the stored row and the reloaded list. The other checks that a
 * missing title or body is refused with a dialog and nothing is stored. Both borrow waitFor and
 * titles from ActDdayMainTest, which idle the main looper while the screens finish their
 * background loading.
 */
package com.evbelia.english;

import static com.evbelia.english.ActDdayMainTest.titles;
import static com.evbelia.english.ActDdayMainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evbelia.english.recents.RecentItem;
import com.evbelia.english.recents.RecentManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Adding a note in ActDdayEnter + SubDdayEnterView, from the list and as ActStart opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActDdayEnterTest {

	@Test
	public void addNoteFromTheListAndTheListShowsIt() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActDdayMain.class);
		// The CLEAR_TOP flag matches the intent ActStart builds; ActStartTest's started() checks
		// that flag.
		open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityController<ActDdayMain> list = Robolectric.buildActivity(ActDdayMain.class, open).setup();
		// The list loads asynchronously. waitFor idles the looper until bCreateProcessed is set,
		// so the empty check runs on a loaded list. Nothing is added in this class, so no rows are
		// expected.
		waitFor(() -> list.get().bCreateProcessed);
		assertTrue(titles(list.get()).isEmpty());

		list.get().findViewById(R.id.ibMainAdd).performClick();
		// Robolectric only records the started intent and does not launch it, so the test builds
		// ActDdayEnter from that same intent.
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(ActDdayEnter.class.getName(), add.getComponent().getClassName());
		// Pausing the list here lets the later resume() replay a return from the child screen,
		// which is what triggers the reload checked at the end.
		list.pause();
		ActDdayEnter enter = Robolectric.buildActivity(ActDdayEnter.class, add).setup().get();
		((EditText) enter.findViewById(R.id.etDdayEnterTitle)).setText("Phrasal verbs");
		((EditText) enter.findViewById(R.id.etDdayEnterMemo)).setText("give up = stop");
		// The first save stores the note. The second tap below must not add another, as the size
		// check of 1 proves.
		enter.findViewById(R.id.btnDdayEnterSave).performClick();
		Thread.sleep(2); // a quick second tap, on another millisecond, stores no second note
		enter.findViewById(R.id.btnDdayEnterSave).performClick();
		// The save finishes the screen, possibly after queued work, so the test polls isFinishing
		// rather than checking it at once.
		waitFor(enter::isFinishing);
		assertTrue(enter.isFinishing());

		// The note is read back under the MEMO kind; its body lands in addinfo8.
		List<RecentItem> notes = new RecentManager(list.get()).getHistoryItems("MEMO", "");
		assertEquals(1, notes.size());
		assertEquals("give up = stop", notes.get(0).getAddinfo8());
		list.resume();
		// The resumed list reloads asynchronously, so the test waits for exactly one row before
		// comparing titles.
		waitFor(() -> titles(list.get()).size() == 1);
		assertEquals(Arrays.asList("Phrasal verbs"), titles(list.get()));
	}

	@Test
	public void emptyTitleOrTextIsRefused() throws Exception {
		// The screen is opened directly, with no list behind it, as ActStart's note-add button
		// does.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActDdayEnter.class);
		open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActDdayEnter enter = Robolectric.buildActivity(ActDdayEnter.class, open).setup().get();
		((EditText) enter.findViewById(R.id.etDdayEnterMemo)).setText("give up = stop");
		enter.findViewById(R.id.btnDdayEnterSave).performClick();
		// Idling runs the queued work that shows the refusal dialog.
		ShadowLooper.idleMainLooper();
		assertEquals("Please enter a title ~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) enter.findViewById(R.id.etDdayEnterTitle)).setText("Phrasal verbs");
		((EditText) enter.findViewById(R.id.etDdayEnterMemo)).setText("");
		enter.findViewById(R.id.btnDdayEnterSave).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Please enter content~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The 100 ms wait plus another idle gives any delayed save or finish time to happen. The
		// screen must still be open, and getHistoryItems("", "") over all kinds must be empty.
		Thread.sleep(100);
		ShadowLooper.idleMainLooper();
		assertFalse(enter.isFinishing());
		assertTrue(new RecentManager(enter).getHistoryItems("", "").isEmpty());
	}
}
