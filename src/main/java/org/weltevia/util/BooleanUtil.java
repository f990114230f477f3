package org.weltevia.util;

/**
 * @name 布尔值工具类
 * @file BooleanUtil.java
 * @description
 *
 */
public abstract class BooleanUtil {
	
	/**
	 * Accepted tokens for string2Boolean, comma separated; any token added here becomes true at
	 * once.
	 */
	public static final String TRUE_STRING = "true,t,1,yes,+";
	public static final String FALSE_STRING = "false,f,0,no,-";
	
	/**
	 * 判断字符串是否为TRUE_STRING中的任一真值（忽略大小写）
	 * @name string2Boolean
	 * @description
	 * @param str
	 * @return
	 *
	 */
	public static boolean string2Boolean(String str) {
		if(str == null || str.trim().equals("")) {
			return false;
		}
		// Trimmed, case-insensitive match; FALSE_STRING is never consulted, so any unlisted input
		// is false.
		for(String trueValue : TRUE_STRING.split(",")) {
			if(trueValue.equalsIgnoreCase(str.trim())) {
				return true;
			}
		}
		return false;
	}
	
}
