/*
 * Robolectric tests that launch FullscreenActivity with an image and sound in its intent and check
 * the image shown, the player's source and state, and whether the music volume was raised. A stub
 * media info provider lets the shadow player accept any sound.
 */
package com.rennenia.scare.your.friends.prank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.freeandroidgames.scare.your.friends.prank.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {
	private final AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);

	@Before
	public void knowEverySound() {
		// Without media info for a source, ShadowMediaPlayer cannot prepare it; an empty MediaInfo
		// for every source lets create and start succeed.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Volume 2 is below the maximum, so the first test can see the raise and the second can
		// see it left at 2.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
	}

	private ActivityController<FullscreenActivity> scare() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class)
				.putExtra("imageId", R.drawable.ic_face).putExtra("soundId", R.raw.demonic_scream);
		return Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
	}

	@Test
	public void showsTheImageAndScreamsAtFullVolume() {
		ActivityController<FullscreenActivity> controller = scare();
		FullscreenActivity activity = controller.get();
		ImageView image = activity.findViewById(R.id.scareImage);
		assertEquals(R.drawable.ic_face, shadowOf(image.getDrawable()).getCreatedFromResId());
		ShadowMediaPlayer player = shadowOf(activity.player);
		assertEquals(R.raw.demonic_scream, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Destroying the activity releases the player, which the shadow reports as END.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	@Test
	public void maxVolumeOffLeavesTheVolume() {
		// commit writes synchronously, so the flag is stored before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("checkboxStateMaxVol", false).commit();
		scare();
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
