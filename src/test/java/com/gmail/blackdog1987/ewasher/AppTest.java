/*
 * Opens two screens, lets a background thread die of an uncaught exception, and expects both
 * screens to be finishing afterwards.
 */
package com.gmail.blackdog1987.ewasher;

import static org.junit.Assert.assertTrue;

import com.gmail.blackdog1987.ewasher.ui.AboutActivity;
import com.gmail.blackdog1987.ewasher.ui.OrderAllActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppTest extends Harness {

	@Test
	public void aCrashOnAnyThreadClosesEveryOpenScreen() throws Exception {
		OrderAllActivity orders = Robolectric.setupActivity(OrderAllActivity.class);
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		worker.start();
		// Waiting for the thread to end makes the checks run only after its uncaught exception has
		// been handled.
		worker.join();
		assertTrue(orders.isFinishing());
		assertTrue(about.isFinishing());
	}
}
