/*
 * Shared JUnit cases run against each DAO template, with a subclass supplying dao() to bind a
 * template to an entity class and session factory. setUp creates a freshly named H2 database for
 * every test, so rows never leak between cases. The cases cover saving with blank, generated, long
 * and short ids, map and criterion queries, paging, counts and created/updated timestamps.
 */
package org.weltevia.util.spring.dao.orm;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.annotations.Proxy;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.Before;
import org.junit.Test;
import org.weltevia.util.example.Example;
import org.weltevia.util.example.Example.Person;
import org.weltevia.util.spring.dao.DaoInterface;

/**
 * The same cases for each DAO template; a subclass gives the template's subclasses.
 */
public abstract class DaoTemplateCases {
	
	/**
	 * Generated Integer id: a null id means insert, a set id means update.
	 */
	@Entity
	@Proxy(lazy = false)
	public static class Item {
		private Integer id;
		private String name;
		
		@Id @GeneratedValue
		public Integer getId() { return id; }
		public void setId(Integer id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}
	
	/**
	 * Id set by hand; 5000000000 is beyond int range, so the second save must still find and
	 * update that row.
	 */
	@Entity
	@Proxy(lazy = false)
	public static class Big {
		private Long id;
		private String name;
		
		@Id
		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}
	
	/**
	 * Short id, to check that another numeric id type saves.
	 */
	@Entity
	@Proxy(lazy = false)
	public static class Small {
		private Short id;
		
		@Id
		public Short getId() { return id; }
		public void setId(Short id) { this.id = id; }
	}
	
	/**
	 * Static because JUnit makes a new instance per test; the count gives names dao1, dao2 and so
	 * on, each a separate database.
	 */
	private static int databases = 0;
	
	protected SessionFactory sessionFactory;
	protected DaoInterface persons;
	protected DaoInterface items;
	
	/**
	 * Hook for each subclass to build its template bound to the given entity class and factory.
	 */
	protected abstract DaoInterface dao(Class<?> prototype, SessionFactory sessionFactory);
	
	@Before
	public void setUp() {
		// One factory is shared by every DAO, including those a test creates later.
		sessionFactory = Example.sessionFactory("dao" + (++databases), Person.class, Item.class, Big.class, Small.class);
		persons = dao(Person.class, sessionFactory);
		items = dao(Item.class, sessionFactory);
	}
	
	private Person person(String id, String name) {
		Person p = new Person(id, name);
		persons.save(p);
		return p;
	}
	
	@Test
	public void crud() {
		// Ids "" and " " both become generated datemarks, so the two rows do not clash.
		Person dana = person("", "Dana");
		person(" ", "Bert");
		assertEquals("Dana", ((Person) persons.queryById(dana.getId())).getName());
		// queryCount returns Integer while queryCountL returns Long.
		assertEquals(Integer.valueOf(2), persons.queryCount(""));
		assertEquals(2, persons.query("", 0, 10).size());
		Map<String, Object> like = new HashMap<String, Object>();
		like.put("name", new LikeMatcher("an", MatchMode.ANYWHERE));
		assertEquals(Long.valueOf(1), persons.queryCountL(like));
		persons.delete(dana);
		assertNull(persons.queryById(dana.getId()));
		// After the delete only Bert remains, so queryUnique with no criteria returns him.
		assertEquals("Bert", ((Person) persons.queryUnique(new Criterion[0])).getName());
	}
	
	@Test
	public void saveInsertsBlankStringIdsAndUpdatesSetOnes() {
		Person blank = person(" ", "Dana");
		assertTrue(blank.getId().matches("\\d{17}"));
		person("p1", "Bert");
		// A second save with an existing id updates that row, so the count stays at 2.
		person("p1", "Bertha");
		assertEquals("Bertha", ((Person) persons.queryById("p1")).getName());
		assertEquals(Integer.valueOf(2), persons.queryCount(new HashMap<String, Object>()));
		
		Item item = new Item();
		items.save(item);
		assertNotNull(item.getId());
		item.setName("renamed");
		// The first save assigned an id, so this one updates and the count stays at 1.
		items.save(item);
		assertEquals(Integer.valueOf(1), items.queryCount(new Criterion[0]));
		assertEquals("renamed", ((Item) items.queryById(item.getId())).getName());
	}
	
	@Test
	public void saveUpdatesLongIdsBeyondIntAndStoresOtherIdTypes() {
		DaoInterface bigs = dao(Big.class, sessionFactory);
		Big big = new Big();
		big.setId(5000000000L);
		bigs.save(big);
		big.setName("renamed");
		bigs.save(big);
		assertEquals("renamed", ((Big) bigs.queryById(5000000000L)).getName());
		
		DaoInterface smalls = dao(Small.class, sessionFactory);
		Small small = new Small();
		small.setId((short) 7);
		smalls.save(small);
		assertEquals(Integer.valueOf(1), smalls.queryCount(new Criterion[0]));
	}
	
	@Test
	public void criteriaMapValues() {
		person("a", "Dana");
		person("b", "Jan");
		person("c", null);
		Map<String, Object> map = new HashMap<String, Object>();
		// A null map value matches rows where the property is null, here person c.
		map.put("name", null);
		assertEquals("c", ((Person) persons.queryUnique(map)).getId());
		// END matches names ending in "an", which takes Jan and not Dana.
		map.put("name", new LikeMatcher("an", MatchMode.END));
		assertEquals("b", ((Person) persons.queryUnique(map)).getId());
		map.put("name", "Dana");
		assertEquals(1, persons.query(map, 0, 10).size());
		map.clear();
		// Here the key is an SQL fragment with {alias}, and the SQLRestriction value supplies the
		// bound parameter and its type.
		map.put("{alias}.name = ?", new SQLRestriction("Jan", Hibernate.STRING));
		assertEquals(Integer.valueOf(1), persons.queryCount(map));
		assertEquals("a", ((Person) persons.queryUnique("name", "Dana")).getId());
	}
	
	@Test
	public void queryPagesAfterOrdering() {
		person("a", "Carl");
		person("b", "Anna");
		person("c", "Bert");
		person("d", "Dora");
		// Offset 1 and size 2 apply after sorting: Anna, Bert, Carl, Dora gives Bert and Carl.
		List<?> page = persons.query(new Criterion[0], 1, 2, Order.asc("name"));
		assertEquals("Bert", ((Person) page.get(0)).getName());
		assertEquals("Carl", ((Person) page.get(1)).getName());
		// A null size returns every match.
		assertEquals(4, persons.query(new Criterion[] {Restrictions.isNotNull("name")}, 0, null).size());
		assertEquals(Long.valueOf(4), persons.queryCountL(new Criterion[0]));
	}
	
	@Test
	public void updateTimeSetsCreatedOnceAndUpdatedAlways() {
		Person p = new Person("a", "Dana");
		Date created = new Date(0);
		p.setCreatedTime(created);
		// An existing createdTime is kept as the same object and only updatedTime is set.
		persons.updateTime(p);
		assertSame(created, p.getCreatedTime());
		assertNotNull(p.getUpdatedTime());
		
		Person fresh = new Person("b", "Bert");
		// For a fresh object with a blank and a null argument, both times come out equal.
		persons.updateTime(fresh, " ", null);
		assertEquals(fresh.getCreatedTime(), fresh.getUpdatedTime());
		assertNotNull(fresh.getCreatedTime());
	}
	
}
