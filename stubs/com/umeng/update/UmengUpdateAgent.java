// Stand-in for Umeng's update client: there is no update service here. The newest version it
// knows of is the system property umeng.update.versionCode (none by default).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Reports 0 with the offered version when it is newer than the app's, else 1.
	 */
	public static void update(Context context) {
		int own;
		try {
			own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		final int newest = Integer.getInteger("umeng.update.versionCode", 0);
		final UpdateResponse response = new UpdateResponse(newest > own, newest);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("新版本 " + response.versionCode + " 可以更新")
				.setPositiveButton("知道了", null).show();
	}
}
