/*
 * Holds the bind values and Hibernate types for an SQL restriction, either as one pair or as
 * parallel arrays. Hibernate4DaoTemplate.buildCritera recognises it as a map value, uses the map
 * key as the SQL text and passes getValues and getTypes.
 */
package org.weltevia.util.spring.dao.orm;

import org.hibernate.type.AbstractType;

/**
 * Hibernate利用Criteria进行查询时，by SQL时使用
 *
 */
public class SQLRestriction {
	
	private Object[] values;
	private AbstractType[] types;
	private boolean isMultiple;
	
	/**
	 * Leaves both arrays null; the setters must fill them before use.
	 */
	public SQLRestriction() {
	}

	public SQLRestriction(Object value, AbstractType type) {
		this.values = new Object[]{value};
		this.types = new AbstractType[]{type};
		this.isMultiple = false;
	}
	
	public SQLRestriction(Object[] values, AbstractType[] types) {
		this.types = types;
		this.values = values;
		this.isMultiple = true;
	}

	public Object getValue(){
		return this.values[0];
	}
	
	public AbstractType getType(){
		return this.types[0];
	}
	
	public Object[] getValues() {
		return values;
	}

	public void setValues(Object[] values) {
		this.values = values;
	}

	public AbstractType[] getTypes() {
		return types;
	}

	public void setTypes(AbstractType[] types) {
		this.types = types;
	}

	public boolean isMultiple() {
		return isMultiple;
	}

	public void setMultiple(boolean isMultiple) {
		this.isMultiple = isMultiple;
	}
	
}
