/*
 * Runs the shared DAO cases against Hibernate3DaoTemplate, building an anonymous subclass per
 * entity class, and adds a case for queryById with empty ids.
 */
package org.weltevia.util.spring.dao.orm;

import static org.junit.Assert.assertNull;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.weltevia.util.example.Example.PersonDao;
import org.weltevia.util.spring.dao.DaoInterface;

public class Hibernate3DaoTemplateTest extends DaoTemplateCases {
	
	@Override
	protected DaoInterface dao(final Class<?> prototype, SessionFactory sessionFactory) {
		// prototype is captured by the anonymous subclass, so the parameter is final.
		Hibernate3DaoTemplate dao = new Hibernate3DaoTemplate() {
			@Override
			public Class<?> getPrototypeClass() {
				return prototype;
			}
		};
		dao.setSessionFactory(sessionFactory);
		return dao;
	}
	
	@Test
	public void queryByIdReturnsNullForNoIdWithoutQuerying() {
		// No session factory: any query would fail.
		PersonDao dao = new PersonDao();
		// null, "" and 0 each give null, so none of them reaches the session.
		assertNull(dao.queryById(null));
		assertNull(dao.queryById(""));
		assertNull(dao.queryById(0));
	}
	
}
