// Stand-in for the Adnexa SDK's splash screen ad (an ad service, not rebuilt): keeps its config,
// and show() only reports itself loaded to the listener.
package sdk.mobile.ads.splash;

import android.content.Context;

import dalvavel.ads.AdConfig;

public class SplashScreen {
	public final AdConfig adConfig;
	private final SplashListener listener;

	public SplashScreen(Context context, AdConfig adConfig, SplashListener listener,
			boolean loggingEnabled) {
		this.adConfig = adConfig;
		this.listener = listener;
	}

	public void show() {
		listener.onSplashLoaded(this);
	}
}
