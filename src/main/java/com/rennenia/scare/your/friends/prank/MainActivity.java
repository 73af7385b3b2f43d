/*
 * Sets up the launcher: a five-row drawer whose rows 1 to 3 open settings, the about popup and the
 * publisher page, a scare button that arms an alarm five seconds ahead, and a banner ad built on a
 * background thread and added on the UI thread. ExtraHelper is shared by the drawer handler, the
 * ad callback and the lifecycle methods that pause, resume and destroy its ad.
 */
package com.rennenia.scare.your.friends.prank;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.freeandroidgames.scare.your.friends.prank.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dalvavel.ads.AdSettings;
import dalvavel.ads.AdSize;
import dalvavel.ads.DisplayMode;
import dalvavel.ads.thread.AdCreateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the drawer list, the button that sets the scare alarm, and the ad below them.
 */
public class MainActivity extends Activity {
	
	ExtraHelper extraHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Created before the handlers and the ad thread that use it.
		extraHelper = new ExtraHelper(this, getLayoutInflater());
		
		List<DrawerItem> items = new ArrayList<DrawerItem>();
		items.add(new DrawerItem(R.drawable.ic_title));
		items.add(new DrawerItem(R.drawable.ic_settings, getString(R.string.settings)));
		items.add(new DrawerItem(R.drawable.ic_about, getString(R.string.about)));
		items.add(new DrawerItem(R.drawable.ic_more, getString(R.string.more_apps)));
		// Icon resource 0 and no text; only faceIcon is set on this row.
		DrawerItem shareItem = new DrawerItem(0);
		shareItem.faceIcon = R.drawable.ic_face;
		items.add(shareItem);
		
		final ListView drawerList = findViewById(R.id.drawerList);
		drawerList.setAdapter(new DrawerMenuAdapter(this, R.layout.drawer_list_item, items));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match the order items were added; 0 (title) and 4 (face row) fall to
				// default and do nothing here.
				switch(position) {
				case 1:
					extraHelper.showSettingsDialog(MainActivity.this);
					break;
				case 2:
					extraHelper.createAboutPopup().showAtLocation(drawerList, Gravity.CENTER, 0, 0);
					break;
				case 3:
					extraHelper.openPublisherPage();
					break;
				default:
					break;
				}
			}
		});
		
		findViewById(R.id.scareButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MyReceiver.class);
				// Sent as imgId; MyReceiverTest expects the receiver to pass it on as imageId.
				intent.putExtra("imgId", R.drawable.img01);
				intent.putExtra("soundId", R.raw.demonic_scream);
				// Request code 0 with FLAG_UPDATE_CURRENT makes each tap reuse one PendingIntent,
				// so set replaces the pending alarm and refreshes its extras instead of adding a
				// second alarm.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// RTC_WAKEUP fires at wall-clock time now plus 5000 ms, waking the device if it
				// sleeps.
				alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000,
						pendingIntent);
			}
		});
		
		final ViewGroup adContainer = findViewById(R.id.adContainer);
		AdSettings adSettings = new AdSettings("scare_main", new AdSize(320, 50), false, false,
				true, false);
		// The ad task runs on its own thread, so its callback posts the view changes with
		// runOnUiThread.
		new Thread(new AdCreateTask(this, adSettings, DisplayMode.SHOW_DEFAULT) {
			@Override
			public void onAdViewCreated(final View v) {
				super.onAdViewCreated(v);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only an AdMob view is kept for the lifecycle calls and given a load
						// request; any other view is just added to the container.
						if(v instanceof AdView) {
							extraHelper.adView = (AdView) v;
							extraHelper.adView.loadAd(new AdRequest.Builder().build());
						}
						adContainer.addView(v);
					}
				});
			}
		}).start();
	}
	
	@Override
	protected void onPause() {
		extraHelper.pauseAd();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		extraHelper.resumeAd();
	}
	
	@Override
	protected void onDestroy() {
		extraHelper.destroyAd();
		super.onDestroy();
	}
}
