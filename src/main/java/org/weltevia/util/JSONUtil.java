package org.weltevia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的JSON数据实体解析工具，支持JSONObject与JSONArray的解析
 * @name JSONUtil
 * @package org.weltevia.util
 * @file JSONUtil.java
 * @description
 *
 */
public abstract class JSONUtil {
	
	/**
	 * 简单解析JSON对象
	 * @name parseObject
	 * @description
	 * @param jsonObj
	 * @return
	 *
	 */
	public static Map<String, Object> parseObject(String jsonObj) {
		// 剔除首尾
		if(StringUtil.isBlank(jsonObj) || !jsonObj.startsWith("{") ||
				!jsonObj.endsWith("}") || "{}".equals(jsonObj)) {
			// Null for blank input, missing outer braces, or the empty object {}.
			return null;
		}
		// 转化
		Map<String, Object> map = new HashMap<String, Object>();
		// Keys and values stay raw substrings, quotes included, e.g. {"a":1} maps "a" with its
		// quotes to the string 1.
		String data = jsonObj.substring(1, jsonObj.length() - 1);
		// Splits only at commas outside double quotes, so a quoted value may hold a comma.
		String[] properties = data.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
		for(String property : properties) {
			// Each comma-separated property needs a colon, or pair[1] does not exist; the value
			// keeps any further colons.
			String [] pair = property.split(":", 2);
			map.put(pair[0], pair[1]);
		}
		return map;
	}
	
	/**
	 * 简单解析JSON数组
	 * @name parseArray
	 * @description
	 * @param jsonArray
	 * @return
	 *
	 */
	public static List<Map<String, Object>> parseArray(String jsonArray) {
		// 剔除首尾
		if(StringUtil.isBlank(jsonArray) || !jsonArray.startsWith("[") ||
				!jsonArray.endsWith("]") || "[]".equals(jsonArray)) {
			// Null for blank input, missing brackets, or the empty array [].
			return null;
		}
		String data = jsonArray.substring(1, jsonArray.length() - 1);
		// 按对象之间的"},{"拆分
		String[] objs = data.split("\\},\\{");
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String jsonObj = null;
		for(String obj: objs) {
			jsonObj = obj;
			// The split removes the braces at each boundary, e.g. {a:1},{b:2} gives {a:1 and b:2},
			// so each piece is re-wrapped.
			if(!obj.startsWith("{")) {
				jsonObj = "{" + jsonObj;
			}
			if(!obj.endsWith("}")) {
				jsonObj += "}";
			}
			list.add(parseObject(jsonObj));
		}
		return list;
	}
	
}
