// Stand-in for Google Mobile Ads' banner AdView (an ad service, not rebuilt): a plain yellow view
// of the ad size that keeps what it was given and told, and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
	public AdSize adSize;
	public String adUnitId;
	public AdRequest request;
	public boolean paused;
	public boolean destroyed;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.YELLOW);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		setLayoutParams(new ViewGroup.LayoutParams(adSize.width, adSize.height));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only keeps the request; Google's AdView would fetch an ad.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		destroyed = true;
	}
}
