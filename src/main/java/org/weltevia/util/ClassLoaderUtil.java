/*
 * Gives the class loader that loaded this utility class and reads classpath resources through it.
 */
package org.weltevia.util;

import java.io.InputStream;

public class ClassLoaderUtil {
	
	public static ClassLoader getClassLoader() {
		return ClassLoaderUtil.class.getClassLoader();
	}
	
	public static InputStream getResourceAsStream(String name) {
		return getClassLoader().getResourceAsStream(name);
	}
	
}
