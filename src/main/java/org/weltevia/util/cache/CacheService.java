/*
 * Contract for a cache that holds objects under string keys, with lookup, storing and removal.
 */
package org.weltevia.util.cache;

public interface CacheService {
	
	public Object get(String key);
	
	public void cache(String key, Object o);
	
	public void remove(String key);
	
}
