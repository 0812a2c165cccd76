// Stand-in for the ad service's request (Google Mobile Ads): carries nothing here.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
