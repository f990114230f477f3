package org.weltevia.util;

/**
 * 字符串工具类
 * @name StringUtil
 * @file StringUtil.java
 * @description
 *
 */
public abstract class StringUtil {
	
	/**
	 * 判断字符串是否为空（null、空串或只含空白）
	 * @name isBlank
	 * @description
	 * @param str
	 * @return
	 *
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
	
}
