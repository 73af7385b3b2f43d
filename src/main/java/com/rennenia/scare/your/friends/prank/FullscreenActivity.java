/*
 * Shows the image and plays the sound that the launching intent names, first raising the music
 * stream to its maximum when the max-volume preference allows it; the player lives from onCreate
 * to onDestroy.
 */
package com.rennenia.scare.your.friends.prank;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.freeandroidgames.scare.your.friends.prank.R;

/**
 * The scare screen that MyReceiver starts: the image full screen and the sound, at full volume
 * unless the settings dialog turned that off.
 */
public class FullscreenActivity extends Activity {
	
	MediaPlayer player;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		// Missing extras fall back to img01 and demonic_scream, so an intent with no extras still
		// shows a scare.
		int imageId = getIntent().getIntExtra("imageId", R.drawable.img01);
		int soundId = getIntent().getIntExtra("soundId", R.raw.demonic_scream);
		((ImageView) findViewById(R.id.scareImage)).setImageResource(imageId);
		
		// The key defaults to true, so with nothing saved the volume is raised.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("checkboxStateMaxVol", true)) {
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		}
		// The volume is set before the player is created, so the sound starts at the new level.
		player = MediaPlayer.create(this, soundId);
		player.start();
	}
	
	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
