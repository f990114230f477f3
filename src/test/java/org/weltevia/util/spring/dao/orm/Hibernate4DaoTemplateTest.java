/*
 * Runs the shared DAO cases against Hibernate4DaoTemplate and checks that the getter returns the
 * exact factory given in setUp.
 */
package org.weltevia.util.spring.dao.orm;

import static org.junit.Assert.assertSame;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.weltevia.util.spring.dao.DaoInterface;

public class Hibernate4DaoTemplateTest extends DaoTemplateCases {
	
	@Override
	protected DaoInterface dao(final Class<?> prototype, SessionFactory sessionFactory) {
		// prototype is captured by the anonymous subclass, so the parameter is final.
		Hibernate4DaoTemplate dao = new Hibernate4DaoTemplate() {
			@Override
			public Class<?> getPrototypeClass() {
				return prototype;
			}
		};
		dao.setSessionFactory(sessionFactory);
		return dao;
	}
	
	@Test
	public void getSessionFactoryReturnsTheOneGiven() {
		assertSame(sessionFactory, persons.getSessionFactory());
	}
	
}
