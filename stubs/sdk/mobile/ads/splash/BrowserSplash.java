// Stand-in for the Adnexa SDK's splash that opens its click in an in-app browser (an ad service,
// not rebuilt): a SplashScreen under another name.
package sdk.mobile.ads.splash;

import android.content.Context;

import dalvavel.ads.AdConfig;

public class BrowserSplash extends SplashScreen {
	public BrowserSplash(Context context, AdConfig adConfig, SplashListener listener,
			boolean loggingEnabled) {
		super(context, adConfig, listener, loggingEnabled);
	}
}
