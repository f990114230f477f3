/*
 * Gives subclasses a reusable Hibernate data-access base. A subclass names its entity class and
 * may turn a query string into criteria. Every query method builds a Criteria on that class inside
 * a HibernateTemplate callback. Restrictions come from one of three places: a query string passed
 * through queryCriterions, a property map translated by buildCritera, or a Criterion array added
 * directly. setSessionFactory creates the template and must run before any other method. save
 * chooses between save and saveOrUpdate from the entity's id type and value.
 */
package org.weltevia.util.spring.dao.orm;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.weltevia.util.IDUtil;
import org.weltevia.util.StringUtil;
import org.weltevia.util.spring.dao.DaoInterface;

/**
 * 利用Hibernate4统一操作 .<br>
 * 需要到<code>applictionContext.xml</code>里设置<br>
 * sessionFactory<br>
 * HibernateTemplate自动管理sessionFactory.<br>
 * 
 * 注意：集合类型的查询<br>
 * 数组或者List类型查询<br>
 * 必须要先拼装好字符串，同时附加上括号()<br>
 * 如：<br>
 * group.id in (1,4,8)<br>
 * group_user.id in (select id from xxx where yyy=zzz)<br>
 * 
 * @see #queryCriterions
 */
abstract public class Hibernate4DaoTemplate implements DaoInterface {

	/**
	 * Named after the runtime subclass, because getClass() is evaluated on each instance.
	 */
	protected Logger logger = Logger.getLogger(this.getClass());
	/**
	 * Null until setSessionFactory runs; every data method goes through it.
	 */
	protected HibernateTemplate hibernateTemplate;

	/**
	 * 获取原型类型,以供<code>Criteria</code>查询使用。
	 * 
	 * @return
	 */
	abstract public Class<?> getPrototypeClass();

	/**
	 * 获取查询条件,必需由子类复写后重新加入查询条件，包括关连条件，可查询关连实体的id.<br>
	 * 
	 * 注意：集合类型的查询<br>
	 * 数组或者List类型查询<br>
	 * 必须要先拼装好字符串，同时附加上括号()<br>
	 * 如：<br>
	 * group.id in (1,4,8)
	 * group_user.id in 
	 * (select id from xxx where yyy=zzz)
	 * 
	 * 
	 * @return
	 */
	protected Criterion[] queryCriterions(String q) {
		// Without an override, a non-blank query string adds no restriction, so query(q, ...) and
		// queryCount(q) cover all rows of the prototype class.
		return new Criterion[] {};
	}

	protected String uniqueId() {
		// Supplies the value that save writes into a blank String id; a subclass can override it
		// to change how ids are made.
		return IDUtil.generate();
	}

	/**
	 * 尝试保存实例：String类型的id为空时自动生成后save()；int/long类型的id为0时save()，否则使用saveOrUpdate()
	 * 
	 * @param object
	 */
	public void save(Object object) {
		// Stays null only when getId cannot be found or reached; that case falls through to the
		// saveOrUpdate at the end.
		String idType = null;
		try {
			// 获得Id
			Method idGetter = object.getClass().getMethod("getId");
			// 获得id类型
			idType = idGetter.getGenericReturnType().toString();
			// The type is compared as Type.toString() output, so a String id reads "class
			// java.lang.String" and a primitive reads just "int" or "long".
			if ("class java.lang.String".equals(idType)) {
				String id = BeanUtils.getSimpleProperty(object, "id");
				// A blank id marks a new row: an id is generated and set before save, so the
				// insert carries it.
				if (StringUtil.isBlank(id)) {
					// 设置id, 尝试保存
					id = uniqueId();
					BeanUtils.setProperty(object, "id", id);
					this.hibernateTemplate.save(object);
				} else {
					// 可能已经存在id，使用saveOrUpdate
					this.hibernateTemplate.saveOrUpdate(object);
				}
			} else if ("int,long".contains(idType)
					|| "class java.lang.Integer".equals(idType)
					|| "class java.lang.Long".equals(idType)) {
				// long或int类型
				Long id = 0L;
				try {
					// A null or non-numeric id makes parseLong throw, so id stays 0 and the object
					// is treated as new. For example, "0" leads to save() and "15" leads to
					// saveOrUpdate().
					id = Long.parseLong(BeanUtils.getSimpleProperty(object, "id"));
				} catch (NumberFormatException e) {
					logger.debug("save()-> Null id.");
				}
				if (id == 0) {
					this.hibernateTemplate.save(object);
				} else {
					this.hibernateTemplate.saveOrUpdate(object);
				}
			} else {
				// Any other id type, such as Short or an embedded key, is left to saveOrUpdate.
				this.hibernateTemplate.saveOrUpdate(object);
			}
		} catch (SecurityException e1) {
			// Reflection failures are only printed. If one happens after idType is set, the null
			// check below does not fire and the object is not persisted.
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Reached after normal completion as well as after a caught exception.
		if(idType == null){
			// 未能获取id类型时直接saveOrUpdate
			this.hibernateTemplate.saveOrUpdate(object);
		}
		
	}

	/**
	 * 更新创建和修改时间，创建时间默认为“createdTime",updatedTime默认为“updatedTime”<br>
	 * 
	 * 创建时间只赋值一次，更新修改时间每次更新都会改变。
	 * 
	 * @param entity
	 * @param createdTimeStr
	 * @param updatedTimeStr
	 */
	public void updateTime(Object entity, String createdTimeStr,
			String updatedTimeStr) {
		// Blank names fall back to the default property names, so updateTime(entity) and
		// updateTime(entity, "", null) behave alike.
		if (StringUtil.isBlank(createdTimeStr)) {
			createdTimeStr = "createdTime";
		}
		if (StringUtil.isBlank(updatedTimeStr)) {
			updatedTimeStr = "updatedTime";
		}
		// 创建时间
		Date now = new Date();
		// 创建时间只赋值一次
		try {
			// BeanUtils.getProperty yields null when the property is null, and only then is the
			// creation time set, so an existing value is kept. A missing property is silently
			// ignored.
			Object createdTime = BeanUtils.getProperty(entity, createdTimeStr);
			if (createdTime == null) {
				BeanUtils.setProperty(entity, createdTimeStr, now);
			}
		} catch (IllegalAccessException e1) {
		} catch (InvocationTargetException e1) {
		} catch (NoSuchMethodException e) {
		}
		// 更新时间
		try {
			// Always overwritten, and with the same instant as a freshly set createdTime, so a new
			// entity gets equal times.
			BeanUtils.setProperty(entity, updatedTimeStr, now);
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
	}

	/**
	 * 创建时间默认为“createdTime",updatedTime默认为“updatedTime”<br>
	 * 
	 * @param entity
	 */
	public void updateTime(Object entity) {
		updateTime(entity, null, null);
	}

	/**
	 * Matches the property named id on the prototype class. uniqueResult returns null when no row
	 * matches, and Hibernate throws when more than one does.
	 */
	public Object queryById(final Object id) {

		return this.hibernateTemplate.execute(new HibernateCallback<Object>() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Criteria criteria = session
						.createCriteria(Hibernate4DaoTemplate.this
								.getPrototypeClass());
				criteria.add(Restrictions.eq("id", id));
				return criteria.uniqueResult();
			}
		});
	}

	@Override
	public Integer queryCount(String q) {
		// A blank string counts every row and skips queryCriterions.
		if (StringUtil.isBlank(q))
			return queryCount(new Criterion[] {});
		return queryCount(queryCriterions(q));
	}

	@Override
	public Integer queryCount(final Map<String, Object> criteraMap) {
		// intValue() keeps only the low 32 bits, so a count above Integer.MAX_VALUE comes back
		// truncated.
		return this.queryCountL(criteraMap).intValue();
	}

	@Override
	public Long queryCountL(final Map<String, Object> criteraMap) {
		Object result = this.hibernateTemplate
				.execute(new HibernateCallback<Object>() {

					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						Criteria criteria = session
								.createCriteria(Hibernate4DaoTemplate.this
										.getPrototypeClass());
						// There is no null check here, unlike query(Map, ...), so criteraMap must
						// be non-null; an empty map counts all rows.
						buildCritera(criteria, criteraMap);
						// 得到数据总数
						criteria.setProjection(Projections.count("id"));
						return criteria.uniqueResult();
					}
				});
		// A null result from the count projection is reported as 0; an Integer count is widened.
		return result == null ? 0l : ((Number) result).longValue();

	}

	@Override
	public Integer queryCount(final Criterion[] criterions) {
		return this.queryCountL(criterions).intValue();
	}

	@Override
	public Long queryCountL(final Criterion[] criterions) {
		Object result = this.hibernateTemplate
				.execute(new HibernateCallback<Object>() {

					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						Criteria criteria = session.createCriteria(Hibernate4DaoTemplate.this.getPrototypeClass());
						// A null array is treated as no restriction.
						if (criterions != null)
							for (Criterion cr : criterions) {
								criteria.add(cr);
							}
						// 得到数据总数
						criteria.setProjection(Projections.count("id"));
						return criteria.uniqueResult();
					}
				});
		try{
			// The count may arrive as Long or Integer: the Long cast is tried first, and the
			// ClassCastException path widens an Integer.
			return result == null ? 0l : (Long) result;
		}catch (ClassCastException e){
			return result == null ? 0l : ((Integer) result).longValue();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<?> query(String q, Integer start, Integer limit) {
		// Same blank-string rule as queryCount(String): there is no restriction, but start and
		// limit still apply.
		if (StringUtil.isBlank(q))
			return query(new Criterion[] {}, start, limit);
		return this.query(queryCriterions(q), start, limit);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<?> query(final Map<String, Object> criteriaMap,
			final Integer start, final Integer limit) {
		return this.hibernateTemplate
				.executeFind(new HibernateCallback<Object>() {

					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						Criteria criteria = session.createCriteria(Hibernate4DaoTemplate.this.getPrototypeClass());
						if (criteriaMap != null) {
							Hibernate4DaoTemplate.this.buildCritera(criteria, criteriaMap);
						}
						// Only a positive start skips rows and only a positive limit caps them;
						// null, 0 or a negative value means from the first row or no cap. For
						// example, start 20 and limit 10 return rows 21 to 30.
						if (start != null && start > 0)
							criteria.setFirstResult(start);
						if (limit != null && limit > 0)
							criteria.setMaxResults(limit);
						// 得到数据集
						return criteria.list();
					}
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<?> query(final Criterion[] criterions, final Integer start,
			final Integer limit) {
		// Passes a null order, so rows come back in whatever order the database returns them.
		return this.query(criterions, start, limit, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<?> query(final Criterion[] criterions, final Integer start,
			final Integer limit, final Order order) {
		return this.hibernateTemplate
				.executeFind(new HibernateCallback<Object>() {

					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						Criteria criteria = session.createCriteria(Hibernate4DaoTemplate.this.getPrototypeClass());
						if (criterions != null && criterions.length > 0) {
							for (Criterion cr : criterions) {
								criteria.add(cr);
							}
						}
						if (start != null && start > 0)
							criteria.setFirstResult(start);
						if (limit != null && limit > 0)
							criteria.setMaxResults(limit);
						// Only one sort order can be added this way.
						if (order != null) {
							criteria.addOrder(order);
						}
						// 得到数据集
						return criteria.list();
					}
				});
	}

	@Override
	public Object queryUnique(final Map<String, Object> criteriaMap) {
		return this.hibernateTemplate.execute(new HibernateCallback<Object>() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(Hibernate4DaoTemplate.this.getPrototypeClass());
				// As in queryCountL(Map), the map must be non-null; Hibernate throws when more
				// than one row matches.
				buildCritera(criteria, criteriaMap);
				// 得到数据集
				return criteria.uniqueResult();
			}
		});
	}

	@Override
	public Object queryUnique(final Criterion[] criterions) {
		return this.hibernateTemplate.execute(new HibernateCallback<Object>() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(Hibernate4DaoTemplate.this.getPrototypeClass());
				if (criterions != null)
					for (Criterion cr : criterions) {
						criteria.add(cr);
					}
				// 得到数据集
				return criteria.uniqueResult();
			}
		});
	}

	@Override
	public Object queryUnique(String key, Object value) {
		// The pair is wrapped in a one-entry map so that buildCritera's rules apply; for example,
		// a null value becomes an is-null test rather than an equality.
		Map<String, Object> criteriaMap = new HashMap<String, Object>();
		criteriaMap.put(key, value);
		return this.queryUnique(criteriaMap);
	}

	/**
	 * Map构造Criteria
	 * 
	 * @param criteria
	 * @param criteriaMap
	 */
	private void buildCritera(Criteria criteria, Map<String, Object> criteriaMap) {
		// Every entry is ANDed onto the criteria. For example, {name: null, age: 3} yields "name
		// is null and age = 3". A LikeMatcher value yields a like test with its match mode. An
		// SQLRestriction uses the key as SQL text and binds its values with their types.
		for (String key : criteriaMap.keySet()) {
			Object value = criteriaMap.get(key);
			if (value == null) {
				criteria.add(Restrictions.isNull(key));
			} else {
				if (value instanceof LikeMatcher) {
					LikeMatcher likeMatcher = (LikeMatcher) value;
					criteria.add(Restrictions.like(key, likeMatcher.getValue(),
							likeMatcher.getMode()));
				} else if (value instanceof SQLRestriction) {
					SQLRestriction sqlRt = (SQLRestriction) value;
					criteria.add(Restrictions.sqlRestriction(key, sqlRt.getValues(),
							sqlRt.getTypes()));
				} else
					criteria.add(Restrictions.eq(key, value));
			}
		}
	}

	@Override
	public void delete(Object o) {
		this.hibernateTemplate.delete(o);
	}

	/* **************** Getter && Setter ***************** */

	@Override
	public SessionFactory getSessionFactory() {
		// Requires setSessionFactory to have run, since hibernateTemplate is null before that.
		return hibernateTemplate.getSessionFactory();
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		// Each call replaces the template with a new one bound to the given factory.
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

}
