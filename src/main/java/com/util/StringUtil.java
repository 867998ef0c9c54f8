package com.util;

public class StringUtil {

	/** "" for null, the value otherwise. */
	public static String Nvl(String s) {
		return s == null ? "" : s;
	}

	/** src with every occurrence of from replaced by to. */
	public static String Chg(String src, String from, String to) {
		return Nvl(src).replace(from, to);
	}
}
