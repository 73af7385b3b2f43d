/*
 * Gathers app-wide helpers around one Activity: ad lifecycle calls, a settings dialog backed by
 * the default SharedPreferences, an about popup, and links to the store and a Facebook page that
 * open only after a connectivity check. The constructor stores the Activity in a static field
 * shared by every instance and every static method. A later construction therefore replaces it for
 * all callers, and the static methods need at least one construction beforehand. When the device
 * is offline, a dialog offers to open the Wi-Fi settings.
 */
package com.rennenia.scare.your.friends.prank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.freeandroidgames.scare.your.friends.prank.R;
import com.google.android.gms.ads.AdView;

public class ExtraHelper {
	/**
	 * Static so that openFacebook, ensureOnline and showOfflineDialog can reach an Activity
	 * without an instance.
	 */
	private static Activity activity;
	private LayoutInflater inflater;
	public AdView adView;
	
	/**
	 * isAdDisabled returns false, so in this method, pauseAd and resumeAd only the null check on
	 * adView decides whether the call goes through.
	 */
	public void destroyAd() {
		if(adView != null && !isAdDisabled()) {
			Log.i("Sample Extra", "Ad destroy");
			adView.destroy();
		}
	}

	public ExtraHelper(Activity act, LayoutInflater inflater) {
		activity = act;
		this.inflater = inflater;
	}

	/**
	 * Clears the window background and removes the title bar; requestWindowFeature has to run
	 * before setContentView, or the platform throws.
	 */
	class SettingsDialog extends Dialog{
		public SettingsDialog(Context context) {
			super(context);
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.settings_dialog);	
		}
	}
	
	public void showSettingsDialog(Activity activity) {
		Dialog dialog = new SettingsDialog(activity);
		dialog.setContentView(R.layout.settings_dialog);
		dialog.setCancelable(true);
		final CheckBox checkAnalytics = dialog.findViewById(R.id.checkAnalytics);
		final CheckBox checkMaxVolume = dialog.findViewById(R.id.checkMaxVolume);

		// Both settings read as true until the user has saved them once.
		boolean checkAnalyticsPref = getPreferences().getBoolean("checkboxStateAnalytics", true);
		boolean checkMaxVolumePref = getPreferences().getBoolean("checkboxStateMaxVol", true);

		checkAnalytics.setChecked(checkAnalyticsPref);
		checkMaxVolume.setChecked(checkMaxVolumePref);

		Log.i("Settings dialog", "loaded "+checkAnalyticsPref+", "+checkMaxVolumePref);
		
		// Each checkbox saves the state of both boxes at once, so the stored pair always matches
		// the dialog. There is no OK button: every tap is saved immediately.
		checkAnalytics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checkAnalyticsPref = checkAnalytics.isChecked();
				boolean checkMaxVolumePref = checkMaxVolume.isChecked();
				saveSettings(checkAnalyticsPref, checkMaxVolumePref);
			}
		});
		checkMaxVolume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checkAnalyticsPref = checkAnalytics.isChecked();
				boolean checkMaxVolumePref = checkMaxVolume.isChecked();
				saveSettings(checkAnalyticsPref, checkMaxVolumePref);
			}
		});
		dialog.show();

	}
	
	private void saveSettings(boolean analytics, boolean maxVolume) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putBoolean("checkboxStateAnalytics", analytics);
		editor.putBoolean("checkboxStateMaxVol", maxVolume);
		// commit writes the preferences synchronously on the calling thread.
		editor.commit();
		Log.i("Settings dialog", "settings saved "+ analytics+ ", " + maxVolume);
	}

	/**
	 * Returns true when the device is online. Otherwise it shows the offline dialog and returns
	 * false, so callers act only on true.
	 */
	public static boolean ensureOnline() {
		if(!isOnline()){
			showOfflineDialog();
			return false;
		} else {
			return true;
		}
	}

	public void pauseAd() {
		if(adView != null && !isAdDisabled()) {
			adView.pause();
			Log.i("Sample Extra", "Ad pause");
		}
	}

	public void resumeAd() {
		if(adView != null && !isAdDisabled()) {
			adView.resume();
			Log.i("Sample Extra", "Ad resume");
		}
	}
	/**
	 * A non-null background together with setFocusable lets an outside touch or the back key
	 * dismiss the popup. The caller has to show the returned window.
	 */
	public PopupWindow createAboutPopup() {
		View popupView = inflater.inflate(R.layout.popup_about, null);
		PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		return popupWindow;
	}
	/**
	 * Reads the same default preferences file that saveSettings writes.
	 */
	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}
	
	public boolean isAdDisabled() {
		return false;
	}

	public void openPublisherPage() {
		if(ensureOnline()) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample+Publisher\""));
			activity.startActivity(webIntent);
		}
	}
	
	public static void openFacebook() {
		if(ensureOnline()) {
			Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SamplePublisher"));
			activity.startActivity(fbIntent);
		}
	}

	/**
	 * A null active network, for example with no connection at all, gives false; otherwise the
	 * network must be both available and connected to count as online.
	 */
	private static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			Log.i("SampleExtra", "Device online true");
			return true;
		}
		Log.i("SampleExtra", "Device online false");
		return false;
	}

	/**
	 * Empty body, so calls to it have no effect.
	 */
	public static void doNothing() {
	}

	/**
	 * Uses the static Activity as the dialog's context. Yes opens the system Wi-Fi settings and No
	 * only closes the dialog; neither choice retries the action that was blocked.
	 */
	private static void showOfflineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_offline_title)
				.setMessage(R.string.dialog_offline_msg)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								activity.startActivity(new Intent(
										android.provider.Settings.ACTION_WIFI_SETTINGS));
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								//just close dialog
							}
						});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
