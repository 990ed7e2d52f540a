/* Stand-in for the Google Mobile Ads library: no ad network is reached, no ad is shown. */
package com.google.android.gms.ads;

/** A request for one ad. */
public final class AdRequest {
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
