package com.rennenia.scare.your.friends.prank;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.freeandroidgames.scare.your.friends.prank.R;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: starts the stand-in ad server on 127.0.0.1, points the
 * "adnexa.server" setting at it, opens the launcher in Robolectric (the app's host here), lets its
 * main looper run until the ad is on screen, and writes the screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Produces a screenshot rather than checking anything.
	 */
	@Test
	public void start() throws Exception {
		// The system property "adserver.port" fixes the port; when it is unset, port 0 picks a
		// free one.
		HttpServer server = AdServer.start(Integer.getInteger("adserver.port", 0));
		System.setProperty("adnexa.server", "127.0.0.1:" + server.getAddress().getPort());
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewGroup ads = activity.findViewById(R.id.adContainer);
		// Waits up to 5 s (100 × 50 ms) for the ad view to be added.
		for (int i = 0; i < 100 && ads.getChildCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more second of looper time lets work posted after the ad is added run before
		// drawing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode makes draw() produce real pixels. The target directory must already
		// exist, because FileOutputStream does not create it.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop(0);
	}
}
