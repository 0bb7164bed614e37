package com.gmail.blackdog1987.ewasher;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gmail.blackdog1987.ewasher.ui.OrderAllActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppTest extends Harness {

	/** Android's runtime installs its own handler before the App starts; the JVM has none. */
	@BeforeClass
	public static void hostHandler() {
		if (Thread.getDefaultUncaughtExceptionHandler() == null) {
			Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> ex.printStackTrace());
		}
	}

	@Test
	public void aCrashClosesEveryOpenScreen() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertSame(app, Thread.getDefaultUncaughtExceptionHandler());
		OrderAllActivity screen = Robolectric.setupActivity(OrderAllActivity.class);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new RuntimeException("boom"));
		assertTrue(screen.isFinishing());
	}
}
