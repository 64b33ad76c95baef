// Stand-in for the mobile ads SDK's InterstitialAd, with only the members AndroidLauncher calls.
// No network: loadAd makes the ad ready at once and tells the listener (onAdLoaded); show() closes it
// at once and tells the listener (onAdClosed). shows counts the ads shown, so tests can observe them.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public static int shows;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The ad unit id is ignored here; the SDK's InterstitialAd throws if loadAd comes before one
	 * is set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		shows++;
		if (listener != null) listener.onAdClosed();
	}
}
