/*
 * Starts the app the way the launcher does and checks the first-run guide. On the first launch the
 * guide's OK button sets the "first" preference to false, finishes the guide and opens
 * MainActivity. A later launch finishes at once and also goes to MainActivity.
 */
package com.gmail.blackdog1987.ewasher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gmail.blackdog1987.ewasher.Harness;
import com.gmail.blackdog1987.ewasher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GuideActivityTest extends Harness {

	/**
	 * Reads the launcher activity from the package manager instead of naming a class, so the test
	 * follows whatever the manifest makes the entry point.
	 */
	private Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void firstRunShowsTheGuideThenLaterStartsGoStraightHome() throws Exception {
		Activity guide = launch();
		guide.findViewById(R.id.guide_ok).performClick();
		assertTrue(guide.isFinishing());
		assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
		// Reading with a default of true means the click must have actually written false under
		// the key "first" in the private preferences file "first".
		assertFalse(guide.getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", true));

		// The second launch runs with the flag already stored, so the guide must skip itself.
		Activity again = launch();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
	}
}
