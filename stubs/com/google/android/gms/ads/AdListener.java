/* Stand-in for the Google Mobile Ads library: no ad network is reached, no ad is shown. */
package com.google.android.gms.ads;

/** Told what becomes of an ad; every callback does nothing unless overridden. */
public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(final int pErrorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
