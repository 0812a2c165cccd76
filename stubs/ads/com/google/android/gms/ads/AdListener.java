// Stand-in for the ad service's listener (Google Mobile Ads): hears the banner's load.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
