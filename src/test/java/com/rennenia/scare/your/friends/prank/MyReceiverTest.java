/*
 * Calls MyReceiver directly with an alarm intent and checks what it starts: nothing when the
 * intent carries cancel or a call is in progress, and the scare screen otherwise.
 */
package com.rennenia.scare.your.friends.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	private final Application context = RuntimeEnvironment.getApplication();

	private Intent receive(Intent alarm) {
		new MyReceiver().onReceive(context, alarm);
		return shadowOf(context).getNextStartedActivity();
	}

	@Test
	public void cancelOrACallStartsNothing() {
		// The image goes in as imgId and is expected back as imageId.
		Intent alarm = new Intent().putExtra("imgId", 5).putExtra("soundId", 6);
		assertNull(receive(new Intent(alarm).putExtra("cancel", true)));

		AudioManager audio = context.getSystemService(AudioManager.class);
		// Both call modes, in call and in communication, block the scare; ringtone mode does not.
		audio.setMode(AudioManager.MODE_IN_CALL);
		assertNull(receive(alarm));
		audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
		assertNull(receive(alarm));

		audio.setMode(AudioManager.MODE_RINGTONE);
		assertEquals(5, receive(alarm).getIntExtra("imageId", 0));
	}
}
