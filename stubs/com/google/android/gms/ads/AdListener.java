// Stand-in for Google Mobile Ads (not rebuilt here): only the members this app calls, in the old API form.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdLeftApplication() {}
	public void onAdOpened() {}
	public void onAdLoaded() {}
	public void onAdClicked() {}
}
