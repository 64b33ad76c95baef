// Stand-in for the mobile ads SDK's AdListener: a() = the ad was loaded, c() = the ad was closed.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** The ad was loaded. */
	public void a() {
	}

	/** The ad was closed. */
	public void c() {
	}
}
