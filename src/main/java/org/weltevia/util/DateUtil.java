package org.weltevia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 * @name DateUtil
 * @file DateUtil.java
 * @description
 *
 */
public abstract class DateUtil {
	
	/**
	 * 上次日期标记的毫秒数
	 */
	private static long lastMillis = 0;
	
	/**
	 * 获取当前时间的日期标记（yyyyMMddHHmmssSSS）；同一毫秒内不重复，必要时等到下一毫秒
	 * @name getDatemark
	 * @description
	 * @return
	 *
	 */
	public static synchronized String getDatemark() {
		long now = System.currentTimeMillis();
		while(now <= lastMillis) {
			Thread.yield();
			now = System.currentTimeMillis();
		}
		lastMillis = now;
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(now));
	}
	
}
