/*
 * Pairs a LIKE search value with a Hibernate MatchMode, used as a value in criteria query maps.
 */
package org.weltevia.util.spring.dao.orm;

import org.hibernate.criterion.MatchMode;

/**
 * Hibernate利用Criteria进行查询时，by LIKE时使用
 *
 */
public class LikeMatcher {
	
	private String value;
	private MatchMode mode;
	
	public LikeMatcher(String value, MatchMode mode) {
		this.value = value;
		this.mode = mode;
	}
	
	public String getValue() {
		return value;
	}
	
	public MatchMode getMode() {
		return mode;
	}
	
}
