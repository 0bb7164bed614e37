/*
 * Builds a GET URL by appending "?" and key=value pairs joined by "&".
 */
package com.gmail.blackdog1987.ewasher.util;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class URLSplice {

	private static String ENCODING = "UTF-8";
	
	/**
	 * Values are URL-encoded as UTF-8, but keys are not. Pair order follows the map's iteration
	 * order. Integer and Boolean values become text, null becomes "", and any other value must be
	 * a String or the cast throws. For example, a=1 and b=null give "path?a=1&b=".
	 */
	public static String splice(String contextPath, Map<String, ?> parameters) throws IOException {
		StringBuilder url = new StringBuilder(0);
		url.append(contextPath);
		// "?" is always added, so an empty or null map gives "contextPath?".
		url.append("?");
		String key;
		String value;
		boolean next = false;
		if (parameters != null && !parameters.isEmpty()) {// 参数不为空
			Iterator<String> i = parameters.keySet().iterator();
			while (i.hasNext()) {
				key = i.next();
				Object obj = parameters.get(key);
				if(obj instanceof Integer){
					obj = String.valueOf(obj);
				}
				if (obj instanceof Boolean) {
					value = String.valueOf(obj);
				}
				else if(obj == null){
					value = "";
				}else
					value =(String)obj;
				if (!next) {
					url.append(key + "=" + URLEncoder.encode(value,ENCODING));
					next = true;
				} else
					url.append("&" + key + "=" + URLEncoder.encode(value,ENCODING));
			}
			// The caller's map is emptied after use.
			parameters.clear();
		}
		return url.toString();
	}
	/**
	 * Same format as the map overload, but pairs keep list order. The list is emptied at the end.
	 */
	public static String splice(String contextPath, List<NameValuePair> nameValuePairs) throws IOException {
		StringBuilder url = new StringBuilder(0);
		url.append(contextPath);
		url.append("?");
		String key;
		String value;
		boolean next = false;
		if (nameValuePairs != null && !nameValuePairs.isEmpty()) {
			for(NameValuePair nameValuePair:nameValuePairs){
				key = nameValuePair.getName();
				Object obj = nameValuePair.getValue();
				if(obj instanceof Integer){
					String.valueOf(obj);
				}
				if (obj instanceof Boolean) {
					value = String.valueOf(obj);
				}
				else if(obj == null){
					value = "";
				}else
					value =(String)obj;
				if (!next) {
					url.append(key + "=" + URLEncoder.encode(value,ENCODING));
					next = true;
				} else
					url.append("&" + key + "=" + URLEncoder.encode(value,ENCODING));
			}
			nameValuePairs.clear();
		}
		return url.toString();
	}
	
}
