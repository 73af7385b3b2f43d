// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not rebuilt): keeps its unit id
// and the request it was loaded with, and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public String adUnitId;
	public AdRequest request;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only keeps the request, where Google's InterstitialAd fetches an ad.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}
}
