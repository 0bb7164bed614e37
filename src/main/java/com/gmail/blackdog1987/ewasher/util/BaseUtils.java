/*
 * Static helpers built on the app-wide App.UTIL_CONTEXT. They read resources, check connectivity,
 * show toasts and dialogs, and check the SD card. Toasts share the single App.toast, so a new
 * message replaces the current one. App.progressDialog holds at most one progress dialog:
 * processing always closes the previous one before showing another, and processed closes it and
 * clears the field.
 */
package com.gmail.blackdog1987.ewasher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.gmail.blackdog1987.ewasher.App;
import com.gmail.blackdog1987.ewasher.R;

public class BaseUtils {

	/**
	 * Handler，用于在主线程显示 Toast
	 */
	private static final Handler HANDLER = new Handler();
	
	public static String getString(int resid){
		// Id 0 gives "" instead of a resource lookup, which the int dialog and alert overloads
		// rely on.
		return resid==0?"":App.UTIL_CONTEXT.getResources().getString(resid);
	}
	
	public static int getColor(int resid){
		return App.UTIL_CONTEXT.getResources().getColor(resid);
	}
	
	public static String getMacAddress(Context context) { 
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo(); 
		String macAddress = info.getMacAddress(); 
		// Colons are removed, so six colon-separated hex pairs become twelve characters. A null or
		// empty address gives "".
		if (null!=macAddress&&!"".equals(macAddress)) { 
			String[] mac = macAddress.split(":"); 
			StringBuilder macbuild = new StringBuilder(0); 
			for (int i = 0; i < mac.length; i++) { 
				macbuild.append(mac[i]); 
			} 
			return macbuild.toString(); 
		} else { 
			return ""; 
		} 
	} 

	public static int getDimension(int resId) {
		return (int) App.UTIL_CONTEXT.getResources().getDimension(resId);
	}
	public static Drawable getDrawable(int resId) {
		return App.UTIL_CONTEXT.getResources().getDrawable(resId);
	}

	/**
	 * 检查网络，wifi/net都行
	 * @return
	 */
	public static boolean checkIsOnLine() {
		// Returns false when there is no context, no ConnectivityManager or no active network.
		if(App.UTIL_CONTEXT!=null){
			ConnectivityManager cwjManager = (ConnectivityManager)App.UTIL_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cwjManager!=null){
				NetworkInfo info=cwjManager.getActiveNetworkInfo();
				if(info!=null)
					return info.isConnected(); 
			}
		}
		return false;
	}
	/**
	 * 检查网络并提示信息
	 * @return
	 */
	public static boolean chekIsOnlineShow() {
		boolean online = checkIsOnLine();
		if(!online){
			BaseUtils.alert(R.string.failed_network);
		}
		return online;
	}
	/**
	 * 检查是否WIFI,
	 * @return
	 */
	public static boolean checkIsOnLineByWifi() {
		boolean result = false;
		if(App.UTIL_CONTEXT!=null){
			ConnectivityManager cwjManager = (ConnectivityManager)App.UTIL_CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cwjManager!=null){
				NetworkInfo info=cwjManager.getActiveNetworkInfo();
				if(info!=null){
					// Only a connected active network of type TYPE_WIFI counts.
					if(info.isConnected()&&ConnectivityManager.TYPE_WIFI==info.getType()){
						result =  true;
					}
				}
					
			}
		}
		return result;
	}
	
	public static void processed() {
		// Safe to call at any time: it does nothing when no dialog is showing, and it always
		// clears the field.
		if (App.progressDialog != null && App.progressDialog.isShowing()) {
			App.progressDialog.cancel();
		}
		App.progressDialog = null;
	}
	
	public static void processing(Context context){
		processing(context, "",true);
	}
	
	public static void processing(Context context,boolean cancelable) {
		processing(context, "",cancelable);
	}
	
	public static void processing(Context context, String mes,boolean cancelable) {
		// Any earlier dialog is closed first, so repeated calls never stack dialogs.
		processed();
		App.progressDialog = ProgressDialog.show(context,"", mes, true,cancelable);
	}
	public static void alert(int resId,int duration){
		alert(BaseUtils.getString(resId),duration);
	}
	public static void alert(int resId){
		alert(BaseUtils.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void alert(String mes) {
		alert(mes, Toast.LENGTH_SHORT);
	}

	/**
	 * 用Toast 显示提示信息
	 * 
	 * @param mes
	 * @param duration
	 */
	public static void alert(final String mes, final int duration) {
		// The current toast is hidden at once, and the text change and show are posted to HANDLER
		// so they run on its thread.
		App.toast.cancel();
		HANDLER.post(new Runnable() {

			@Override
			public void run() {
				App.toast.setText(mes);
				App.toast.setDuration(duration);
				App.toast.show();
			}
		});
	}

	public static void showDialog(Context context, int title, int mes,
			int ok, int cancel, DialogInterface.OnClickListener lOk, DialogInterface.OnClickListener lCancel) {
		showDialog(context, BaseUtils.getString(title), null, BaseUtils.getString(mes), BaseUtils.getString(ok),
				BaseUtils.getString(cancel), lOk, lCancel);

	}

	public static void showDialog(Context context, String title, String mes,
			String ok, String cancel, DialogInterface.OnClickListener lOk, DialogInterface.OnClickListener lCancel) {
		showDialog(context, title, null, mes, ok, cancel, lOk, lCancel);
	}

	public static void showDialog(Context context, String title, View view,
			String mes, String ok, String cancel, DialogInterface.OnClickListener lOk,
			DialogInterface.OnClickListener lCancel) {
		// Nothing is shown for a null context or a finishing activity, whose window is going away.
		if (context != null) {
			boolean show = true;
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				boolean isf = activity.isFinishing();
				if (isf) {
					show = false;
				}
			}
			if (show) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// When a cancel listener is given, back and outside taps cannot dismiss the
				// dialog, so the user must pick a button.
				if(lCancel!=null)
					builder.setCancelable(false);
				if (title != null)
					builder.setTitle(title);
				
				// A custom view takes precedence over the message.
				if(view!=null)
					builder.setView(view);
				else if (mes != null)
					builder.setMessage(mes);
				
				// A button is added only when both its label and its listener are given.
				if (ok != null && lOk != null)
					builder.setPositiveButton(ok, lOk);
				if (cancel != null && lCancel != null)
					builder.setNegativeButton(cancel, lCancel);
				builder.create();
				builder.show();
			}
		}
	}

	/**
	 * 验证sd卡
	 * 
	 * @return
	 */
	public static boolean isSDCardPresent() {
		// MEDIA_MOUNTED means mounted with read and write access.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean isSdCardWrittenable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	


}
