// Stand-in for the mobile ads SDK's MobileAds (the SDK is not on any registry reachable here).
// Only the member AndroidLauncher calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/** Initialize: nothing to set up without a network. */
	public static void initialize(Context context, String appId) {
	}
}
