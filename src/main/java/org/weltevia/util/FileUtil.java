/*
 * Creates a directory at the given path unless a directory already exists there, with or without
 * its missing parents.
 */
package org.weltevia.util;

import java.io.File;

public class FileUtil {
	
	public static void createDirectory(String path) {
		createDirectory(path, true);
	}
	
	public static void createDirectory(String path, boolean parent) {
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			return;
		}
		if (parent) {
			file.mkdirs();// 创建多级目录
		} else {
			file.mkdir();// 创建单级目录
		}
	}
	
}
