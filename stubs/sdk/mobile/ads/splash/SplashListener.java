// Stand-in for the Adnexa SDK's splash listener (an ad service, not rebuilt).
package sdk.mobile.ads.splash;

public interface SplashListener {
	void onSplashLoaded(SplashScreen splashScreen);

	void onSplashInfoReceived(SplashScreen splashScreen, SplashInfo splashInfo);
}
