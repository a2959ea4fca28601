package com.lorrivio.fitter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import fitter.server.FitterServer;

/**
 * What the tests share: the server stand-in, waiting for AQuery's answers, and the next screen.
 */
@DoNotInstrument
public final class TestSupport {

	private TestSupport() {
	}

	public static void startServer() throws Exception {
		FitterServer.startOnce(System.getProperty("javax.net.ssl.trustStore"));
	}

	/**
	 * AQuery answers on the main looper: idles it until the condition holds, at most 20 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Waits for the activity to start another screen and returns its intent.
	 */
	public static Intent nextStarted(Activity activity) {
		final Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Starts the screen an intent names, as the system would.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
