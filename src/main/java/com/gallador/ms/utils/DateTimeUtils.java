package com.gallador.ms.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeUtils {

	/**
	 * How long ago a "yyyy-MM-dd HH:mm:ss" time was: "刚刚" under a minute, then minutes, hours
	 * and days ago; from 30 days on, the date itself. Text that does not parse is returned as is.
	 */
	public static String getDateDiff(String since) {
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = fmt.parse(since);
		} catch (ParseException e) {
			return since;
		}
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 30 * 86400L) {
			return diff / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
