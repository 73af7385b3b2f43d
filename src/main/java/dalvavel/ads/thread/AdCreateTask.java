/*
 * Runnable that, while the app's process is in the foreground, builds an AdConfig and turns it
 * into one of four ad kinds: an in-house banner view, a splash screen, an AdMob banner or an AdMob
 * interstitial. The banner view is built on the thread that calls run, while the other three are
 * created in runnables posted to the main looper. Results and failures go to the public on...
 * methods, which here only log and can be overridden. The adConfig and adView fields are shared
 * with those posted runnables, which read them when they execute.
 */
package dalvavel.ads.thread;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import dalvavel.ads.AdConfig;
import dalvavel.ads.AdSettings;
import sdk.mobile.ads.BannerAdView;
import dalvavel.ads.DisplayMode;
import sdk.mobile.ads.splash.BrowserSplash;
import sdk.mobile.ads.splash.SplashInfo;
import sdk.mobile.ads.splash.SplashListener;
import sdk.mobile.ads.splash.SplashScreen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AdCreateTask implements Runnable {
	
	// activity context
	private Context context;
	// ad settings
	private AdSettings settings;
	// ad configuration
	private AdConfig adConfig;
	
	private View adView;
	
	private DisplayMode displayMode;


	public AdCreateTask(Context context, AdSettings settings, DisplayMode displayMode) {
		this.context = context;
		this.settings = settings;
		this.displayMode = displayMode;
	}
	
	/*
	 * Checks if the app is in foreground by searching for proper package name in running processes
	 */
	private boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		String packageName = context.getPackageName();
		
		// A null process list counts as background, so no ad is built.
		if(processes == null)
			return false;
		
		// The process name must equal the package name exactly, so a process named with a suffix
		// such as pkg:remote never matches.
		for (ActivityManager.RunningAppProcessInfo rap : processes) {
			if (rap.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
				rap.processName.equals(packageName))
					return true;
		}
			return false;
	}
	
	public void onAppInBackground() {
		if(settings.isLoggingEnabled())
			Log.i("Adnexa - Create Thread", "App in background. Scheduling re-download after 30 seconds.");
	}
	
	public void onAdViewCreated(View v) {
		if(settings.isLoggingEnabled())
			Log.i("Adnexa - Create Thread", "AdView created");
	}
	
	/**
	 * Empty callback, called right after a successful parse and before any ad object is created.
	 */
	public void onConfigReady(AdConfig config) {
	}
	
	/**
	 * When we have the Splash Screen Ad
	 */
	public void onSplashCreated(SplashScreen v) {
		if(settings.isLoggingEnabled())
			Log.i("Adnexa - Create Thread", "Adnexa splash screen created");
	}
	
	public void onInterstitialCreated(InterstitialAd interstitialAd) {
		if(settings.isLoggingEnabled())
			Log.i("Adnexa - Create Thread", "AdView created");
	}
	
	public void onParseError() {
		// Written even when logging is disabled.
		Log.e("Adnexa - Create Thread", "Parse Error! Scheduling re-download after 30 seconds.");
	}

	@Override
	public void run() {
		// While the app is in the background, nothing is fetched or built; the task only reports
		// this and returns.
		if(isAppInForeground()) {
			adConfig = new AdConfig(context, settings);
			// An unparsed config skips all ad creation, and a parsed config with an ad type not
			// listed below does nothing.
			if (adConfig.parsed) {
				onConfigReady(adConfig);
				
				if(adConfig.getAdType() == AdConfig.TYPE_BANNER) {
					if(settings.isLoggingEnabled())
						Log.i("Adnexa - Create Thread", "Ad type: AdnexaAd");

					// Unlike the other types, this view is constructed on the current thread and
					// reported immediately.
					adView = new BannerAdView(
							context, adConfig.getImageUrl(), adConfig.getClickUrl(),
							adConfig.getBannerWidth(), adConfig.getBannerHeight(),
							adConfig.getClickAction(), adConfig.getTrackingUrl());

					onAdViewCreated(adView);
				}
				else if (adConfig.getAdType() == AdConfig.TYPE_SPLASH) {
					if(settings.isLoggingEnabled())
						Log.i("Adnexa - Create Thread", "Ad type: Adnexa Splash Screen Ad");


					Handler mainHandler = new Handler(Looper.getMainLooper());

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							SplashListener listener = new SplashListener() {
								@Override
								public void onSplashLoaded(SplashScreen splashScreen) {
									onSplashCreated(splashScreen);
								}

								@Override
								public void onSplashInfoReceived(SplashScreen splashScreen, SplashInfo splashInfo) {

								}
							};
							// SHOW_INSIDE_APP_BROWSER always gets BrowserSplash, SHOW_DEFAULT gets
							// BrowserSplash only when the click action is 3 and SplashScreen
							// otherwise, and any other mode gets SplashScreen.
							SplashScreen splashScreen;
							if (displayMode.equals(DisplayMode.SHOW_DEFAULT) || displayMode.equals(DisplayMode.SHOW_INSIDE_APP_BROWSER)) {
								// in-app browser mode, or default mode with click action 3, uses the browser splash
								if (!displayMode.equals(DisplayMode.SHOW_DEFAULT) || adConfig.getClickAction() == 3)
									splashScreen = new BrowserSplash(context, adConfig, listener, settings.isLoggingEnabled());
								else
									splashScreen = new SplashScreen(context, adConfig, listener, settings.isLoggingEnabled());
							} else
								splashScreen = new SplashScreen(context, adConfig, listener, settings.isLoggingEnabled());


							// onSplashCreated is not called here; it fires only when the
							// listener's onSplashLoaded is invoked.
							splashScreen.show();
						}
					});





				} else if(adConfig.getAdType() == AdConfig.TYPE_ADMOB) {
					if(settings.isLoggingEnabled())
						Log.i("Adnexa - Create Thread", "Ad type: AdMob");
						
					// AdView needs an Activity context and is created on the main thread.
					Handler mainHandler = new Handler(Looper.getMainLooper());

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// The cast throws ClassCastException if the task was given a context
							// that is not an Activity. The ad size comes from the settings, not
							// from the parsed config.
							adView = new AdView((Activity) context);
							((AdView) adView).setAdSize(settings.getAdSize().getAdMobSize());
							((AdView) adView).setAdUnitId(adConfig.getAdUnitId());

							onAdViewCreated(adView);
						}
					});

				} else if(adConfig.getAdType() == AdConfig.TYPE_ADMOB_INTERSTITIAL) {
					if(settings.isLoggingEnabled())
						Log.i("Adnexa - Create Thread", "Ad type: AdMob Interstitial");

					Handler mainHandler = new Handler(Looper.getMainLooper());

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// loadAd starts before onInterstitialCreated runs, so the callback
							// receives an ad that may still be loading.
							InterstitialAd interstitialAd = new InterstitialAd(context);
							interstitialAd.setAdUnitId(adConfig.getAdUnitId());

							AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

							// in test mode the request is marked with the emulator's test device
							if(settings.isTestMode())
								adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

							interstitialAd.loadAd(adRequestBuilder.build());
							onInterstitialCreated(interstitialAd);
						}
					});

				}
			} else {
				onParseError();
			}
		} else {
			onAppInBackground();
		}
	}
	
	

}
