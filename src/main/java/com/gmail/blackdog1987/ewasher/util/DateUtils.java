/*
 * Formats date strings from the server, which are expected as "yyyy-MM-dd HH:mm", into short
 * display text. Dates are shown relative to the current day or time, or as a plain day. The shared
 * static formatters are used by several methods.
 */
package com.gmail.blackdog1987.ewasher.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	public static final String TODAY="今天";
	public static final String YESTERDAY="昨天";
	public static final String BEFORE_YESTERDAY="前天";

	public static DateFormat dfFull = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static DateFormat dfDate = new SimpleDateFormat("MM-dd");
	public static DateFormat dfToday = new SimpleDateFormat("HH:mm");
	public static String getDateDetail(String date) {
		Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance(); 
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date time = null;
        try {
        	today.setTime(new Date());
			today.set(Calendar.HOUR_OF_DAY,0);
			today.set(Calendar.MINUTE,0);
			today.set(Calendar.SECOND,0);
			today.set(Calendar.MILLISECOND,0);
			// DateFormat.parse ignores text after the match, so the date-only pattern reads just
			// the day part of the full string.
			target.setTime(df.parse(date));
			target.set(Calendar.HOUR,0);
			target.set(Calendar.MINUTE,0);
			target.set(Calendar.SECOND,0);
			// Both parses must succeed; if either fails, the method returns null.
			time = dfFull.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
       // Whole days between the target's midnight and today's midnight, truncated. For example,
       // yesterday gives -1 and today gives 0.
       int xcts = (int) ((target.getTimeInMillis() - today.getTimeInMillis()) / (1000 * 60 * 60 * 24));
       return showDateDetail(xcts,time);
	}
	
	public static String showMMDD(String time){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = df.parse(time);
			return dfDate.format(date);
		} catch (ParseException e) {
		}
		// Input that cannot be parsed comes back unchanged.
		return time;
	}
	public static String showYYYYMMDD(Date date){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
	public static String showYYYYMMDD(String time){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = df.parse(time);
			// Parsing then formatting pads a single-digit month or day with a zero and drops any
			// text after the date.
			return df.format(date);
		} catch (ParseException e) {
		}
		return time;
	}
	private static String showDateDetail(int xcts,Date target) {
		String show = "";
		// 0 shows the time, -1 and -2 show fixed words, and every other difference, including
		// future days, shows MM-dd.
		switch(xcts){
			case 0:
				show = dfToday.format(target);
				break;
			case -1:
				show = YESTERDAY;
				break;
			case -2:
				show = BEFORE_YESTERDAY;
				break;
			default:
				show = dfDate.format(target);
		}
		return show;
	}
	public static String showBeforeNow(String time){
		// 一天以内显示为几小时前、几分钟前或几秒前，否则显示日期
		try {
			String show = "";
			if(StringUtils.isNotNullOrEmpty(time)){
				Date now = new Date();
				Date date = dfFull.parse(time);
				long l = now.getTime() - date.getTime();
				// Splits the elapsed time into days, hours, minutes and seconds. For example,
				// 3,725,000 ms gives 0, 1, 2 and 5, so the result is "1小时前". 90 seconds gives
				// "1分钟前".
				long day= l/(24*60*60*1000);
				long hour= l/(60*60*1000)-24*day;
				long min= l/(60*1000)-24*day*60-60*hour;
				long s=l/1000-24*day*60*60-60*hour*60-60*min;
				if(day<1){
					if(hour<24&&hour>0){
						show = hour+"小时前";
					}else if(min<60&&min>0){
						show = min+"分钟前";
					}else{
						show = s+"秒前";
					}
				}else{
					show = dfDate.format(date);
				}
			}
			return show;
		} catch (ParseException e) {
			// Unparseable input gives "", as null or empty input does.
			return "";
		}
		
	}

}
