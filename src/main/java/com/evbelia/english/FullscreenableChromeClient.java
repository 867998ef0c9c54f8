/*
 * Shows a web page's fullscreen view by adding it over the activity's decor view with the status
 * and navigation bars hidden, and undoes both when WebView asks to hide it. Only one such view is
 * held at a time. Its callback is kept so that WebView can be told when the view is gone.
 */
package com.evbelia.english;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/** Lets a page's video go full screen: its view is laid over the activity's window until the page hides it. */
public class FullscreenableChromeClient extends WebChromeClient {
	private final Activity activity;
	private View customView = null;
	private CustomViewCallback customViewCallback = null;

	public FullscreenableChromeClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// A second request while one view is already shown is refused at once by reporting it as
		// hidden.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		customViewCallback = callback;
		((FrameLayout) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	@Override
	public void onHideCustomView() {
		// Nothing is shown, so there is nothing to remove and no callback to call.
		if (customView == null) return;
		((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		customView = null;
		// WebView is told only after the view is removed and the bars are restored, and both
		// fields are cleared so the next show starts fresh.
		customViewCallback.onCustomViewHidden();
		customViewCallback = null;
	}
}
