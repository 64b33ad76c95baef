// Stand-in for the mobile ads SDK's MobileAds (the SDK is not on any registry reachable here).
// Only the member AndroidLauncher calls, under the name it calls it: a(Context, String) = initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/** Initialize: nothing to set up without a network. */
	public static void a(Context context, String appId) {
	}
}
