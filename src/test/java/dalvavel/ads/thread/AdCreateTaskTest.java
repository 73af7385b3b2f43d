/*
 * Robolectric tests that run AdCreateTask against LocalServer and record which callback it calls
 * for each ad_type in the answer. Recorder overrides the five callbacks to keep their arguments,
 * and run sets the answer body, runs the task on the test thread and idles the main looper so any
 * work posted to it finishes before the checks.
 */
package dalvavel.ads.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dalvavel.ads.AdSettings;
import dalvavel.ads.AdSize;
import dalvavel.ads.DisplayMode;
import dalvavel.ads.LocalServer;
import sdk.mobile.ads.BannerAdView;
import sdk.mobile.ads.splash.BrowserSplash;
import sdk.mobile.ads.splash.SplashScreen;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCreateTaskTest {
	private Activity activity;
	private LocalServer server;
	/**
	 * Read when a Recorder is built, so setting it affects only tasks made afterwards.
	 */
	private boolean testMode;

	/** Keeps what AdCreateTask hands to its callbacks. */
	private class Recorder extends AdCreateTask {
		View view;
		SplashScreen splash;
		InterstitialAd interstitial;
		boolean parseError;
		boolean background;

		Recorder(DisplayMode mode) {
			// 300 by 250 differs from the answer's 320 by 50, so the AdMob test can tell the size
			// comes from the settings, not the answer.
			super(activity, new AdSettings("place1", new AdSize(300, 250), false, false, false, testMode), mode);
		}

		@Override public void onAdViewCreated(View v) { view = v; }
		@Override public void onSplashCreated(SplashScreen v) { splash = v; }
		@Override public void onInterstitialCreated(InterstitialAd ad) { interstitial = ad; }
		@Override public void onParseError() { parseError = true; }
		@Override public void onAppInBackground() { background = true; }
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		server = new LocalServer();
	}

	@After
	public void stopServer() {
		server.server.stop(0);
	}

	private Recorder run(String answer, DisplayMode mode) {
		server.body = answer.getBytes(StandardCharsets.UTF_8);
		Recorder task = new Recorder(mode);
		// Calls run directly instead of starting a thread, so the fetch happens before it returns.
		task.run();
		shadowOf(Looper.getMainLooper()).idle();
		return task;
	}

	private String ad(int type, int clickAction) {
		// Builds an answer with every field AdConfig reads; only the type and click action vary
		// between tests.
		return "{\"ad_type\":" + type + ",\"image_url\":\"http://img/1.png\",\"click_url\":\"http://click/1\","
				+ "\"banner_width\":320,\"banner_height\":50,\"click_action\":" + clickAction
				+ ",\"tracking_url\":\"http://track/1\",\"ad_unit_id\":\"unit-7\"}";
	}

	@Test
	public void bannerAnswerGivesBannerView() {
		// ad_type 1 gives a BannerAdView carrying the answer's image, click and tracking urls,
		// size and click action.
		BannerAdView banner = (BannerAdView) run(ad(1, 2), DisplayMode.SHOW_DEFAULT).view;

		assertEquals("/vm/json/place1.json", server.lastUri.getPath());
		assertEquals("http://img/1.png", banner.imageUrl);
		assertEquals("http://click/1", banner.clickUrl);
		assertEquals(320, banner.bannerWidth);
		assertEquals(50, banner.bannerHeight);
		assertEquals(2, banner.clickAction);
		assertEquals("http://track/1", banner.trackingUrl);
	}

	@Test
	public void adMobAnswerGivesSizedAdView() {
		// ad_type 3 gives an AdMob view sized from the settings and named by the answer's
		// ad_unit_id.
		AdView adView = (AdView) run(ad(3, 0), DisplayMode.SHOW_DEFAULT).view;

		assertEquals(300, adView.adSize.width);
		assertEquals(250, adView.adSize.height);
		assertEquals("unit-7", adView.adUnitId);
	}

	@Test
	public void adMobInterstitialAnswerLoadsInterstitial() {
		Recorder task = run(ad(4, 0), DisplayMode.SHOW_DEFAULT);

		assertEquals("unit-7", task.interstitial.adUnitId);
		// ad_type 4 delivers an interstitial and no view; outside test mode its request lists no
		// test devices.
		assertTrue(task.interstitial.request.testDevices.isEmpty());
		assertNull(task.view);

		// In test mode the emulator becomes the only test device.
		testMode = true;
		assertEquals(Collections.singletonList(AdRequest.DEVICE_ID_EMULATOR),
				run(ad(4, 0), DisplayMode.SHOW_DEFAULT).interstitial.request.testDevices);
	}

	@Test
	public void splashIsChosenByDisplayModeAndClickAction() {
		// ad_type 2 gives a plain SplashScreen for click action 1 in default mode; click action 3,
		// or the in-app-browser mode, gives a BrowserSplash.
		SplashScreen splash = run(ad(2, 1), DisplayMode.SHOW_DEFAULT).splash;
		assertSame(SplashScreen.class, splash.getClass());
		assertEquals("http://img/1.png", splash.adConfig.getImageUrl());
		assertTrue(run(ad(2, 3), DisplayMode.SHOW_DEFAULT).splash instanceof BrowserSplash);
		assertTrue(run(ad(2, 1), DisplayMode.SHOW_INSIDE_APP_BROWSER).splash instanceof BrowserSplash);
	}

	@Test
	public void answerThatDoesNotParseReportsParseError() {
		// A non-JSON answer leaves AdConfig unparsed, and the task reports a parse error and no
		// view.
		Recorder task = run("<html>busy</html>", DisplayMode.SHOW_DEFAULT);

		assertTrue(task.parseError);
		assertNull(task.view);
	}

	@Test
	public void appInBackgroundAsksNothing() {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				activity.getPackageName(), 1, null);
		// Marks this app's process as background; the task then reports background and sends no
		// request, so lastUri stays null.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(activity.getSystemService(ActivityManager.class))
				.setProcesses(Collections.singletonList(process));

		Recorder task = run(ad(1, 0), DisplayMode.SHOW_DEFAULT);

		assertTrue(task.background);
		assertNull(server.lastUri);
	}
}
