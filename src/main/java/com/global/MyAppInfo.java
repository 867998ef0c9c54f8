package com.global;

import android.content.res.Resources;

/**
 * The app's fixed identity, readable without a Context: the package id names the one preferences
 * file that every screen shares and is the store id in share texts and market links.
 */
public class MyAppInfo {

	public static final String SHORTCUT_KEY = "com.evbelia.english";
	public static final String SHORTCUT_NAME = "English Study Helper";

	public String getSShortCutKey() {
		return SHORTCUT_KEY;
	}

	public String getSShortCutName() {
		return SHORTCUT_NAME;
	}

	public int getIScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public int getIScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
