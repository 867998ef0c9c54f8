/*
 * Robolectric tests that open a stored note the way a user does: start ActDdayMain, wait for its
 * single row and tap it. They then drive ActDdayDetail and check the stored record through a
 * RecentManager. setUp seeds the same note with enter time 1700000000001 before every test. The
 * tests cover saving after a double tap, asking before leaving an edited note, deleting after
 * confirmation, and opening a link tapped inside the note. waitFor, rows and tap come from
 * ActDdayMainTest, and waitFor is used wherever a result appears only after the screens finish
 * their own work.
 */
package com.evbelia.english;

import static com.evbelia.english.ActDdayMainTest.rows;
import static com.evbelia.english.ActDdayMainTest.tap;
import static com.evbelia.english.ActDdayMainTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelia.english.recents.RecentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Viewing, editing and deleting a note in ActDdayDetail + SubDdayDetailView, opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class ActDdayDetailTest {

	private static final String MEMO = "Past tense\nSee http://example.com/past";
	private RecentManager recents;

	@Before
	public void setUp() {
		// A bare Activity supplies the Context; the manager reads the same store the screens
		// write.
		recents = new RecentManager(Robolectric.buildActivity(Activity.class).create().get());
		// Seeded as a MEMO record titled Grammar note with enter time 1700000000001; the note text
		// goes last and is read back through getAddinfo8.
		recents.addHistoryItem("MEMO", "1700000000001", "", "", "Grammar note", "", "20240101090000", MEMO);
	}

	@Test
	public void viewNoteEditItByDoubleTapAndSaveWithTheButton() throws Exception {
		ActDdayDetail detail = openNote();
		assertEquals("Grammar note", title(detail).getText().toString());
		// startsWith is used because the shown text may carry extra display text that must never
		// reach the store, as the second half of the test checks.
		assertTrue(memoView(detail).getText().toString().startsWith(MEMO));

		long t = 1000;
		// Two down-up pairs 150 ms apart at the same point fall within the double-tap window and
		// switch the note to its editor.
		for (int i = 0; i < 2; i++, t += 150) { // double tap on the first line
			memoView(detail).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
			memoView(detail).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		}
		assertEquals(View.VISIBLE, memoEdit(detail).getVisibility());
		assertEquals(View.INVISIBLE, memoView(detail).getVisibility());
		// Inserts right after Past tense on the first line, which gives Past tense and participle.
		memoEdit(detail).getText().insert("Past tense".length(), " and participle");
		detail.findViewById(R.id.btnDdayDetailSave).performClick();
		// Saving finishes the activity when done; waitFor blocks until then.
		waitFor(detail::isFinishing);
		assertEquals("Saved ~ ", ShadowToast.getTextOfLatestToast());
		assertEquals("Past tense and participle\nSee http://example.com/past", recents.getRecentItem("1700000000001").getAddinfo8());
		// The detail screen raises this flag so that ActDdayMain's resumeProc reloads its list.
		assertEquals("Y", RuntimeEnvironment.getApplication().getSharedPreferences("com.evbelia.english", 0).getString("memo_transaction_yn", ""));

		// saving an unchanged note writes nothing: no display padding is stored
		ActDdayDetail again = openNote();
		again.findViewById(R.id.btnDdayDetailSave).performClick();
		// An unchanged save finishes at once; the sleep gives any late write time to land before
		// the text is compared.
		assertTrue(again.isFinishing());
		Thread.sleep(100);
		assertEquals("Past tense and participle\nSee http://example.com/past", recents.getRecentItem("1700000000001").getAddinfo8());
	}

	@Test
	public void backClosesAnUnchangedNoteAndAsksToSaveAnEditedOne() throws Exception {
		ActDdayDetail unchanged = openNote();
		back(unchanged);
		// No dialog appears for an unchanged note; back just closes it.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(unchanged.isFinishing());

		ActDdayDetail edited = openNote();
		// The modify button opens the editor just as a double tap does.
		edited.findViewById(R.id.ibDdayDetailModify).performClick();
		assertEquals(View.VISIBLE, memoEdit(edited).getVisibility());
		// Only the title changes, so after the save the note text must still equal MEMO.
		title(edited).setText("Grammar: tenses");
		back(edited);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Save?", shadowOf(ask).getMessage().toString());
		assertFalse(edited.isFinishing());
		// Confirming Save writes the change and then finishes the screen.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(edited::isFinishing);
		assertEquals("Grammar: tenses", recents.getRecentItem("1700000000001").getSearchTitle());
		assertEquals(MEMO, recents.getRecentItem("1700000000001").getAddinfo8());
	}

	@Test
	public void deleteNoteAfterConfirm() throws Exception {
		ActDdayDetail detail = openNote();
		detail.findViewById(R.id.ibDdayDetailDelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete? ", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(detail::isFinishing);
		assertTrue(detail.isFinishing());
		// getRecentItem gives null once the record has been deleted.
		assertNull(recents.getRecentItem("1700000000001"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, for the offset under the tap
	public void tapOnALinkInTheNoteOpensIt() throws Exception {
		ActDdayDetail detail = openNote();
		TextView memo = memoView(detail);
		// setText with autoLink keeps the app's movement method
		assertTrue(memo.getMovementMethod() instanceof CustomLinkMovementMethod);
		// Running queued main-thread work lets layout happen, so getLayout is not null.
		ShadowLooper.idleMainLooper();
		Layout layout = memo.getLayout();
		int at = MEMO.indexOf("http") + 3;
		float x = layout.getPrimaryHorizontal(at) + memo.getTotalPaddingLeft();
		// Padding is added back because the movement method subtracts it; scroll is zero here.
		float y = (layout.getLineTop(1) + layout.getLineBottom(1)) / 2f + memo.getTotalPaddingTop();
		memo.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, x, y, 0));
		memo.dispatchTouchEvent(MotionEvent.obtain(1000, 1050, MotionEvent.ACTION_UP, x, y, 0));
		// The release alone opens the link, so the started intent can be checked right after it.
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.com/past", link.getDataString());

		// a tap beside the link opens nothing
		memo.dispatchTouchEvent(MotionEvent.obtain(3000, 3000, MotionEvent.ACTION_DOWN, 5, 5, 0));
		memo.dispatchTouchEvent(MotionEvent.obtain(3000, 3050, MotionEvent.ACTION_UP, 5, 5, 0));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	// as the list opens a note: a tap on its row
	private ActDdayDetail openNote() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ActDdayMain.class);
		open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActDdayMain list = Robolectric.buildActivity(ActDdayMain.class, open).setup().get();
		// The list loads asynchronously; its single row is the seeded note.
		waitFor(() -> rows(list).size() == 1);
		tap(rows(list).get(0));
		// The detail screen is built from the intent the row tap started, as the system would
		// build it.
		ActDdayDetail detail = Robolectric.buildActivity(ActDdayDetail.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitFor(() -> memoView(detail).length() > 0);
		// Dialogs from earlier steps are forgotten, so later checks see only this screen's
		// dialogs.
		ShadowDialog.reset();
		return detail;
	}

	private static void back(Activity a) {
		// Calls onKeyDown directly, as a hardware back press would, then runs queued main-thread
		// work so any dialog it opens is shown.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	private static EditText title(Activity a) {
		return a.findViewById(R.id.etDdayDetailTitle);
	}

	private static TextView memoView(Activity a) {
		return a.findViewById(R.id.tvDdayDetailMemo);
	}

	private static EditText memoEdit(Activity a) {
		return a.findViewById(R.id.etDdayDetailMemo);
	}
}
