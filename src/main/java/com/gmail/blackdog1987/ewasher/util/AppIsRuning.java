/*
 * Checks whether a package already has a running task and, if not, starts it through its launch
 * intent.
 */
package com.gmail.blackdog1987.ewasher.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class AppIsRuning {
	
	public static boolean isRuning(Context context,String pck){
		boolean isRuning = false;
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks. A match needs both the task's top and base activity to belong
		// to pck.
		List<ActivityManager.RunningTaskInfo> list = mActivityManager.getRunningTasks(100);
		for(ActivityManager.RunningTaskInfo info:list){
			if(info.topActivity.getPackageName().equals(pck)&&info.baseActivity.getPackageName().equals(pck)){
				isRuning=true;
				break;
			}
		}
		return isRuning;
	}
	public static void  runing(Context context,String pck){
		boolean isRuning = isRuning(context, pck);
		if(!isRuning){
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(pck);
			// 未安装或没有启动入口时为null
			if(intent!=null){
				// NEW_TASK is needed because context may not be an Activity, and starting an
				// activity from any other context requires it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
}
