// Stand-in for the mobile ads SDK's InterstitialAd, with only the members AndroidLauncher calls.
// No network: loadAd makes the ad ready at once and tells the listener (a()); b() "shows" it, which closes it
// at once and tells the listener (c()). shows counts the ads shown, so tests can observe them.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public static int shows;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) listener.a();
	}

	/** Is loaded. */
	public boolean a() {
		return loaded;
	}

	/** Show: the stand-in closes the ad at once. */
	public void b() {
		if (!loaded) return;
		loaded = false;
		shows++;
		if (listener != null) listener.c();
	}
}
