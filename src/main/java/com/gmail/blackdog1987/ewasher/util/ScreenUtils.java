package com.gmail.blackdog1987.ewasher.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size, read from an activity's display by initScreen.
 */
public class ScreenUtils {

	private static int screenW;

	public static void initScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
	}

	public static int getScreenW() {
		return screenW;
	}
}
