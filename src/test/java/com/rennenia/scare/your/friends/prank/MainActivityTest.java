/*
 * Robolectric tests of the launcher: drawer rows and their clicks, the settings, about and offline
 * dialogs, the banner ad's lifecycle, and the scare alarm up to the intent it starts. A local ad
 * server started once per class answers the banner request, and each test launches a fresh
 * activity. Drawer clicks are followed by idling the main looper so posted work such as dialogs
 * runs before the checks.
 */
package com.rennenia.scare.your.friends.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.freeandroidgames.scare.your.friends.prank.R;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static HttpServer adServer;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ListView drawer;

	@BeforeClass
	public static void startAdServer() throws Exception {
		// Port 0 lets the system pick a free port, which is then written into adnexa.server as
		// host:port.
		adServer = AdServer.start(0);
		System.setProperty("adnexa.server", "127.0.0.1:" + adServer.getAddress().getPort());
	}

	@AfterClass
	public static void stopAdServer() {
		adServer.stop(0);
	}

	@Before
	public void launch() {
		// setup runs create, start, resume and visible, so the ad thread has already started when
		// a test begins.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		drawer = activity.findViewById(R.id.drawerList);
	}

	private View row(int position) {
		// Asks the adapter for a new row view at the position, with no recycled view.
		return drawer.getAdapter().getView(position, null, drawer);
	}

	private void click(int position) {
		// Passes the position as both position and id; MainActivity switches on position alone.
		drawer.performItemClick(row(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void goOffline() {
		// With no active network, the tests expect the offline dialog instead of an opened page.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	private int iconOf(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent nextStarted() {
		// Pops the next started activity intent, so each call consumes one; null means nothing was
		// started.
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void launchShowsDrawerAndScareButton() {
		// Title, settings, about, more apps and the face row.
		assertEquals(5, drawer.getAdapter().getCount());
		TextView button = activity.findViewById(R.id.scareButton);
		assertEquals("Scare", button.getText().toString());
		assertTrue(button.isShown());
	}

	@Test
	public void drawerRowsShowTheirSections() {
		// Each row shows the layout for its kind and hides the others as INVISIBLE, not GONE.
		View title = row(0);
		assertEquals(View.VISIBLE, title.findViewById(R.id.drawerLinearLayoutTitleItem).getVisibility());
		assertEquals(View.INVISIBLE, title.findViewById(R.id.drawerLinearLayoutRegularItem).getVisibility());
		assertEquals(R.drawable.ic_title, iconOf(title, R.id.drawerTitleIcon));
		assertEquals(activity.getString(R.string.app_name),
				((TextView) title.findViewById(R.id.drawerTitleText)).getText().toString());

		View settings = row(1);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.drawerLinearLayoutRegularItem).getVisibility());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.drawerLinearLayoutTitleItem).getVisibility());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.drawerLinearLayoutShare).getVisibility());
		assertEquals(R.drawable.ic_settings, iconOf(settings, R.id.drawerMenuIcon));
		assertEquals("Settings", ((TextView) settings.findViewById(R.id.drawerMenuText)).getText().toString());

		View share = row(4);
		assertEquals(View.VISIBLE, share.findViewById(R.id.drawerLinearLayoutShare).getVisibility());
		assertEquals(View.INVISIBLE, share.findViewById(R.id.drawerLinearLayoutTitleItem).getVisibility());
		assertEquals(R.drawable.ic_face, iconOf(share, R.id.drawerFaceIcon));
	}

	@Test
	public void faceIconOpensThePageOnlineAndTheOfflineDialogOffline() {
		// The face icon has its own click handler, so the click goes to the icon view, not through
		// the list.
		row(4).findViewById(R.id.drawerFaceIcon).performClick();
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/SamplePublisher", page.getDataString());

		goOffline();
		row(4).findViewById(R.id.drawerFaceIcon).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void settingsDialogLoadsAndSavesBothChecks() {
		// Both boxes start checked when nothing is saved yet.
		click(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox analytics = dialog.findViewById(R.id.checkAnalytics);
		assertTrue(analytics.isChecked());
		assertTrue(((CheckBox) dialog.findViewById(R.id.checkMaxVolume)).isChecked());

		// One click saves at once; the max-volume key reads true even with a false default, so the
		// dialog stored it as well.
		analytics.performClick();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		assertFalse(preferences.getBoolean("checkboxStateAnalytics", true));
		assertTrue(preferences.getBoolean("checkboxStateMaxVol", false));

		// Reopening the dialog reads the saved false back.
		click(1);
		assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkAnalytics)).isChecked());
	}

	@Test
	public void aboutShowsThePopup() {
		click(2);
		assertTrue(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void moreAppsOpensThePublisherSearch() {
		click(3);
		Intent search = nextStarted();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		// The publisher name is quoted and its space encoded as a plus.
		assertEquals("market://search?q=pub:\"Sample+Publisher\"", search.getDataString());
	}

	@Test
	public void offlineDialogOffersWifiSettings() {
		// Offline, more apps shows a dialog with the offline title and message and opens no market
		// page.
		goOffline();
		click(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals(activity.getString(R.string.dialog_offline_title), shadow.getTitle().toString());
		assertEquals(activity.getString(R.string.dialog_offline_msg), shadow.getMessage().toString());
		assertNull(nextStarted());

		// The negative button only closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());

		// A second offline click gives a new dialog whose positive button opens the Wi-Fi settings
		// screen.
		click(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted().getAction());
	}

	@Test
	public void adMobBannerFromTheServerFollowsTheLifecycle() throws Exception {
		// The ad comes from a background thread, so the test sleeps 50 ms and drains the main
		// looper up to 100 times, about five seconds, until the UI-thread callback has stored the
		// view.
		for (int i = 0; i < 100 && activity.extraHelper.adView == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AdView adView = activity.extraHelper.adView;
		assertEquals(adView, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0));
		assertEquals("scare_main", adView.adUnitId);
		// A set request shows loadAd ran after the view was stored.
		assertNotNull(adView.request);

		// Pause and resume reach the ad through ExtraHelper; pause and stop come before destroy to
		// keep the activity lifecycle order.
		controller.pause();
		assertTrue(adView.paused);
		controller.resume();
		assertFalse(adView.paused);
		controller.pause().stop().destroy();
		assertTrue(adView.destroyed);
	}

	@Test
	public void scareButtonSetsTheAlarmThatOpensTheScareScreen() {
		activity.findViewById(R.id.scareButton).performClick();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

		// Firing the alarm delivers the broadcast to MyReceiver, which the test expects to start
		// FullscreenActivity with the image under imageId.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent scare = nextStarted();
		assertEquals(FullscreenActivity.class.getName(), scare.getComponent().getClassName());
		assertEquals(R.drawable.img01, scare.getIntExtra("imageId", 0));
		assertEquals(R.raw.demonic_scream, scare.getIntExtra("soundId", 0));
		// Exactly these two flags; NEW_TASK is needed to start an activity from a receiver's
		// context.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, scare.getFlags());
	}
}
