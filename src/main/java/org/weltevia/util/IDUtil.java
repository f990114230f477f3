package org.weltevia.util;

/**
 * 编号生成工具类
 * @name IDUtil
 * @file IDUtil.java
 * @description
 *
 */
public abstract class IDUtil {
	
	/**
	 * 生成编号
	 * @name generate
	 * @description
	 * @return
	 *
	 */
	public static synchronized String generate() {
		// Only this overload is synchronized; the prefix overloads call it and so share the same
		// lock.
		return DateUtil.getDatemark();
	}
	
	/**
	 * 生成编号：带前缀
	 * @name generate
	 * @description
	 * @param prefix
	 * @return
	 *
	 */
	public static String generate(String prefix) {
		return new StringBuilder().append(prefix).append(generate()).toString();
	}
	
	/**
	 * 生成编号：编号两侧另加字符
	 * @name generate
	 * @description
	 * @param leftChar
	 * @param rightChar
	 * @return
	 *
	 */
	public static String generate(String leftChar, String rightChar) {
		// StringBuilder appends a null argument as the text null.
		return new StringBuilder().append(leftChar).append(generate()).append(rightChar).toString();
	}
	
}
