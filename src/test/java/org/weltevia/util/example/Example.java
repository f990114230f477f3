/*
 * Runnable example that saves two Person entities through a Hibernate3DaoTemplate subclass into an
 * in-memory H2 database, then queries them with a LIKE match and a count. The sessionFactory
 * helper is also used by the DAO tests to build a fresh schema for each case.
 */
package org.weltevia.util.example;

import java.util.Collections;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.hibernate.SessionFactory;
import org.hibernate.annotations.Proxy;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.criterion.MatchMode;
import org.weltevia.util.spring.dao.orm.Hibernate3DaoTemplate;
import org.weltevia.util.spring.dao.orm.LikeMatcher;

/**
 * 示例：一个带String主键的实体，经<code>Hibernate3DaoTemplate</code>子类存入内存H2数据库后查询
 *
 */
public class Example {
	
	/**
	 * lazy=false stops Hibernate from returning proxy subclasses, so loaded results are Person
	 * instances themselves.
	 */
	@Entity
	@Proxy(lazy = false)
	public static class Person {
		/**
		 * String id with no generator; the tests show a blank id is replaced by a datemark on
		 * save.
		 */
		private String id;
		private String name;
		private Date createdTime;
		private Date updatedTime;
		
		public Person() {
		}
		
		public Person(String id, String name) {
			this.id = id;
			this.name = name;
		}
		
		@Id
		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Date getCreatedTime() { return createdTime; }
		public void setCreatedTime(Date createdTime) { this.createdTime = createdTime; }
		public Date getUpdatedTime() { return updatedTime; }
		public void setUpdatedTime(Date updatedTime) { this.updatedTime = updatedTime; }
	}
	
	/**
	 * Only names the entity class; every query and save comes from the template.
	 */
	public static class PersonDao extends Hibernate3DaoTemplate {
		@Override
		public Class<?> getPrototypeClass() {
			return Person.class;
		}
	}
	
	/**
	 * 为给定的实体类建立一个新的内存H2数据库
	 */
	public static SessionFactory sessionFactory(String database, Class<?>... entities) {
		AnnotationConfiguration cfg = new AnnotationConfiguration();
		cfg.setProperty("hibernate.connection.driver_class", "org.h2.Driver");
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while connections come and
		// go, so data survives between sessions.
		cfg.setProperty("hibernate.connection.url", "jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
		cfg.setProperty("hibernate.connection.autocommit", "true");
		cfg.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// create builds the tables when the factory is built, so each new database name starts
		// with an empty schema.
		cfg.setProperty("hibernate.hbm2ddl.auto", "create");
		for(Class<?> entity : entities) {
			cfg.addAnnotatedClass(entity);
		}
		return cfg.buildSessionFactory();
	}
	
	public static void main(String[] args) {
		PersonDao dao = new PersonDao();
		dao.setSessionFactory(sessionFactory("example", Person.class));
		// Both ids are blank, so save assigns generated ids instead of keeping "" and " ".
		dao.save(new Person("", "Dana"));
		dao.save(new Person(" ", "Bert"));
		
		Object like = new LikeMatcher("an", MatchMode.ANYWHERE);
		// The map key is the property name and the LikeMatcher value becomes LIKE %an%; 0 and 10
		// are the first result and the page size.
		for(Object o : dao.query(Collections.singletonMap("name", like), 0, 10)) {
			Person p = (Person) o;
			System.out.println("LIKE %an%: " + p.getId() + " " + p.getName());
		}
		// An empty condition counts every row.
		System.out.println("count: " + dao.queryCount(""));
	}
	
}
