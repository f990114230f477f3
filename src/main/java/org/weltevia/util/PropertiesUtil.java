package org.weltevia.util;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link Properties}对象工具类
 * @name PropertiesUtil
 * @package org.weltevia.util
 * @file PropertiesUtil.java
 * @description
 *
 */
public abstract class PropertiesUtil {
	
	/**
	 * 属性值的内部引用表达式
	 */
	final static String INNER_REF_PATTERN = "\\$\\{(.*?)\\}";
	
	/**
	 * 获取属性，支持${...}内部引用
	 * @name getValue
	 * @description
	 * @param props
	 * @param key
	 * @param defaultValue
	 * @return
	 *
	 */
	public static String getValue(
			Properties props,
			String key,
			String defaultValue) {
		// Null props or key returns null even when a defaultValue is given.
		if(props == null) {
			return null;
		}
		if(key == null) {
			return null;
		}
		// defaultValue applies only when the key is absent, and it is expanded like a stored
		// value.
		String value = props.getProperty(key, defaultValue);
		if(value == null) {
			return null;
		}
		
		// For example b=${a}+bbb with a=aaa resolves to aaa+bbb.
		Pattern pattern = Pattern.compile(INNER_REF_PATTERN);
		Matcher matcher = pattern.matcher(value);
		while(matcher.find()) {
			String exp = matcher.group(1);
			// Nested references resolve through the two-argument overload, so defaultValue does
			// not apply to them; a reference to an undefined key is left as it is.
			String ref = getValue(props, exp);
			if(ref != null) {
				value = value.replace(matcher.group(), ref);
			}
		}
		return value;
	}
	
	/**
	 * 获取属性，支持${...}内部引用
	 * @name getValue
	 * @description
	 * @param props
	 * @param key
	 * @return
	 *
	 */
	public static String getValue(
			Properties props,
			String key) {
		if(props == null) {
			return null;
		}
		if(key == null) {
			return null;
		}
		String value = props.getProperty(key);
		if(value == null) {
			return null;
		}
		
		// Same expansion as the three-argument overload, with no default.
		Pattern pattern = Pattern.compile(INNER_REF_PATTERN);
		Matcher matcher = pattern.matcher(value);
		while(matcher.find()) {
			String exp = matcher.group(1);
			String ref = getValue(props, exp);
			if(ref != null) {
				value = value.replace(matcher.group(), ref);
			}
		}
		return value;
	}
	
	
	
	/**
	 * @name main
	 * @description
	 * @param args
	 *
	 */
	public static void main(String[] args) {
		Properties props = new Properties();
		props.put("a", "aaa");
		props.put("b", "${a}+bbb");
		System.out.println(getValue(props, "b"));
	}
	
}
