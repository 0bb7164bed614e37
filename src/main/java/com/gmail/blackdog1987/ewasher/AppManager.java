package com.gmail.blackdog1987.ewasher;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the stack of open screens so that they can all be closed at once.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Removes the screen from the stack and finishes it if it is still open.
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * Finishes every open screen and ends the process.
	 */
	public void appExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
		Process.killProcess(Process.myPid());
	}
}
