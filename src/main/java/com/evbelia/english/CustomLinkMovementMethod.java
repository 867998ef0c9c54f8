/*
 * Opens a link inside a TextView's spanned text when a touch is released over it, by sending an
 * ACTION_VIEW intent through the Context last given to getInstance. One instance is shared, and
 * each getInstance call replaces its context, so links open from whichever caller asked most
 * recently.
 */
package com.evbelia.english;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens the link under a tap in a note's text. The note's own touch listener takes the tap's
 * ACTION_DOWN, so the link is opened on ACTION_UP alone.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
	private static CustomLinkMovementMethod instance;
	private Context context;

	public static CustomLinkMovementMethod getInstance(Context context) {
		if (instance == null) instance = new CustomLinkMovementMethod();
		instance.context = context;
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// Every action other than release goes to LinkMovementMethod unchanged.
		if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event);
		// Turns view coordinates into layout coordinates by removing padding and adding scroll.
		// For example, a touch at x 40 with 16 left padding and no scroll lands at layout x 24.
		int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
		int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
		Layout layout = widget.getLayout();
		int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
		URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
		// No URL span at that character, so the touch is reported as unhandled.
		if (links.length == 0) return false;
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL())));
		} catch (ActivityNotFoundException e) {
			// No installed app can open the address, so the touch is reported as unhandled instead
			// of failing.
			return false;
		}
		return true;
	}
}
