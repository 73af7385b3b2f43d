/*
 * Receives a broadcast carrying an image id and a sound id and launches FullscreenActivity with
 * them. It does nothing if the broadcast is flagged as cancelled or the phone is in a call or in
 * VoIP communication.
 */
package com.rennenia.scare.your.friends.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.freeandroidgames.scare.your.friends.prank.R;

public class MyReceiver extends BroadcastReceiver {

	private int imageId;
	private int soundId;
	private Intent alarmIntent;
	private boolean cancelled;

	public static boolean isInCall(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager.getMode() == AudioManager.MODE_IN_CALL
				|| mAudioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION)
			return true;
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A broadcast without a "cancel" extra counts as not cancelled, so it triggers.
		cancelled = intent.getBooleanExtra("cancel", false);

		if (!cancelled) {
			Log.i("Receiver", "alarm");
			// Missing extras fall back to a default image and scream sound.
			imageId = intent.getIntExtra("imgId", R.drawable.img01);
			soundId = intent.getIntExtra("soundId",
					R.raw.demonic_scream);

			alarmIntent = new Intent(context, FullscreenActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
			alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			alarmIntent.putExtra("imageId", imageId);
			alarmIntent.putExtra("soundId", soundId);
			// During a call the launch is dropped, not postponed; nothing here retries it.
			if (!isInCall(context))
				context.startActivity(alarmIntent);
			else
				Log.i("Receiver", "alarm calceled");
		}
	}
}
