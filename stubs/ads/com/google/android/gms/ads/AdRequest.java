// Stand-in for the mobile ads SDK's AdRequest; new AdRequest.Builder().a() builds one.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/** Build. */
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
