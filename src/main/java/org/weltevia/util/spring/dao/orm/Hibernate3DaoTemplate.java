/*
 * Serves as a base DAO over Hibernate 3, where each subclass names its entity class through
 * getPrototypeClass. Every query builds a Criteria for that class inside a HibernateTemplate
 * callback. setSessionFactory creates the template and must be called before any other method,
 * since every operation goes through hibernateTemplate. Conditions come in three forms: a
 * property-to-value map that buildCritera turns into restrictions, a Criterion array added
 * unchanged, or a string that queryCriterions turns into criterions. Count methods project a count
 * of "id", and save picks between save and saveOrUpdate from the type and value of the entity's
 * id.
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
 * 常用的基本CRUD模板<code>Hibernate3DaoTemplate</code>
 * @name Hibernate3DaoTemplate
 * @file Hibernate3DaoTemplate.java
 * @description
 *
 */
public abstract class Hibernate3DaoTemplate implements DaoInterface {
	
	/**日志记录器*/
	protected Logger logger = Logger.getLogger(this.getClass());
	
	/**Hibernate模板*/
	protected HibernateTemplate hibernateTemplate;
	
	/**
	 * 获取被管理模型对象的构造类型
	 * @name getPrototypeClass
	 * @description
	 * @return
	 *
	 */
	public abstract Class<?> getPrototypeClass();
	
	/**
	 * 根据查询字符串解释为查询条件<code>Criterion[]</code>
	 * @name queryCriterions
	 * @description
	 * @param q
	 * @return
	 *
	 */
	protected Criterion[] queryCriterions(String q) {
		// By default a string yields no conditions, so string-based counts and queries cover all
		// rows unless a subclass overrides this.
		return new Criterion[0];
	}
	
	/**
	 * save uses this value for entities whose String id is blank; a subclass may override it to
	 * change how ids are made.
	 */
	protected String uniqueId() {
		return IDUtil.generate();
	}
	
	/**
	 * 保存对象
	 * @name save
	 * @description
	 * @param obj
	 *
	 */
	public void save(Object obj) {
		// idType stays null when getId cannot be looked up, and the check after the try block then
		// falls back to saveOrUpdate.
		String idType = null;
		Method getId = null;
		try {
			getId = obj.getClass().getMethod("getId");
			// getGenericReturnType().toString() gives "class java.lang.String" for a String id and
			// "int" or "long" for primitive ids, which is the form the comparisons below expect.
			idType = getId.getGenericReturnType().toString();
			if("class java.lang.String".equals(idType)) {
				String id = BeanUtils.getSimpleProperty(obj, "id");
				// 判断主键是否为空，若为空，则自动生成
				if(StringUtil.isBlank(id)) {
					// With a blank id, a new id is generated and set through BeanUtils, and the
					// object is inserted with save; a non-blank id goes to saveOrUpdate.
					id = uniqueId();
					BeanUtils.setProperty(obj, "id", id);
					hibernateTemplate.save(obj);
				} else {
					hibernateTemplate.saveOrUpdate(obj);
				}
			} else if("int,long".contains(idType) || "class java.lang.Integer".equals(idType) || "class java.lang.Long".equals(idType)) {
				Long id = 0L;
				try {
					// A null id makes parseLong throw NumberFormatException, so id keeps its value
					// of 0, and the object is treated as new and inserted with save.
					id = Long.parseLong(BeanUtils.getSimpleProperty(obj, "id"));
				} catch(NumberFormatException ex) {
					logger.debug("save()-> Null id.");
				}
				if(id == 0) {
					hibernateTemplate.save(obj);
				} else {
					hibernateTemplate.saveOrUpdate(obj);
				}
			} else {
				// Any other id type, such as Short or an embedded key, is left to saveOrUpdate.
				hibernateTemplate.saveOrUpdate(obj);
			}
		} catch (SecurityException e) {
			// Reflection failures are printed and not rethrown. If one happens before idType is
			// set, the fallback below still saves the object.
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// This branch is reached when getId is missing, e.g. for an entity with no id getter, and
		// saveOrUpdate then decides itself.
		if(idType == null) {
			hibernateTemplate.saveOrUpdate(obj);
		}
		
	}
	
	/**
	 * 更新实体对象的时间戳（缺省使用createdTime,updatedTime字段）
	 * @name updateTime
	 * @description
	 * @param obj
	 *
	 */
	public void updateTime(Object obj, String createdTimeStr, String updatedTimeStr) {
		// A blank property name falls back to the default "createdTime", and likewise
		// "updatedTime" below.
		if(StringUtil.isBlank(createdTimeStr)) {
			createdTimeStr = "createdTime";
		}
		if(StringUtil.isBlank(updatedTimeStr)) {
			updatedTimeStr = "updatedTime";
		}
		// One Date serves both fields, so a newly created object gets equal created and updated
		// times.
		Date now = new Date();
		try {
			// 判断createTime，创建时间是否为空，若为空，则自动生成
			Object createdTime = BeanUtils.getProperty(obj, createdTimeStr);
			// Only an empty creation time is filled, so an existing creation time is kept on later
			// updates.
			if(createdTime == null) {
				BeanUtils.setProperty(obj, createdTimeStr, now);
			}
		} catch (IllegalAccessException | InvocationTargetException
				| NoSuchMethodException e) {
			// 没有创建时间字段，忽略创建时间
		}
		
		try {
			// The updated time is overwritten on every call; failures are ignored, as for the
			// created time.
			BeanUtils.setProperty(obj, updatedTimeStr, now);
		} catch (IllegalAccessException | InvocationTargetException e) {
			// 没有修改时间字段，忽略修改时间
		}
	}
	
	/**
	 * 更新实体对象的时间戳（缺省使用createdTime,updatedTime字段）
	 * @name updateTime
	 * @description
	 * @param obj
	 *
	 */
	public void updateTime(Object obj) {
		// Null names make the three-argument overload use the default property names.
		this.updateTime(obj, null, null);
	}
	
	/**
	 * 根据主键查询（Query By Primarykey）
	 * @name queryById
	 * @description
	 * @param id
	 * @return
	 *
	 */
	public Object queryById(final Object id) {
		// Null, "" and Integer 0 count as no id and return null without a query. A Long 0L is not
		// equal to Integer 0, so it is still queried.
		if(id == null || "".equals(id) || Integer.valueOf(0).equals(id)) {
			return null;
		}
		return hibernateTemplate.execute(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(getPrototypeClass());
				criteria.add(Restrictions.eq("id", id));
				// uniqueResult returns null when no row matches and throws
				// NonUniqueResultException when more than one row matches.
				return criteria.uniqueResult();
			}
		});
	}
	
	/**
	 * 根据条件字符串<code>q<code>进行计数
	 * @name queryCount
	 * @description
	 * @param q
	 * @return
	 *
	 */
	public Integer queryCount(String q) {
		// A blank string counts every row of the entity.
		if(StringUtil.isBlank(q)) {
			return this.queryCount(new Criterion[0]);
		}
		return this.queryCount(this.queryCriterions(q));
	}
	
	/**
	 * 根据条件进行计数
	 * @name queryCount
	 * @description
	 * @param criteraMap
	 * @return
	 *
	 */
	public Integer queryCount(Map<String, Object> criteraMap) {
		// intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE wraps around.
		return this.queryCountL(criteraMap).intValue();
	}
	public Long queryCountL(final Map<String, Object> criteraMap) {
		@SuppressWarnings("unchecked")
		Object result = hibernateTemplate.execute(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(getPrototypeClass());
				// buildCritera iterates over the map, so criteraMap must not be null here.
				buildCritera(criteria, criteraMap);
				// Counting "id" counts only rows whose id is not null.
				criteria.setProjection(Projections.count("id"));
				return criteria.uniqueResult();
			}
		});
		// The projection may yield a Long or an Integer; gives 0 when there is no result.
		return result == null ? 0 : ((Number)result).longValue();
	}
	
	/**
	 * 根据条件进行计数
	 * @name queryCount
	 * @description
	 * @param criterions
	 * @return
	 *
	 */
	public Integer queryCount(Criterion[] criterions) {
		return this.queryCountL(criterions).intValue();
	}
	
	/**
	 * 根据条件进行计数
	 * @name queryCountL
	 * @description
	 * @param criterions
	 * @return
	 *
	 */
	public Long queryCountL(final Criterion[] criterions) {
		@SuppressWarnings("unchecked")
		Object result = hibernateTemplate.execute(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(getPrototypeClass());
				// A null array adds no conditions and counts all rows.
				if(criterions != null) {
					for(Criterion cr : criterions) {
						criteria.add(cr);
					}
				}
				criteria.setProjection(Projections.count("id"));
				return criteria.uniqueResult();
			}
		});
		// The Long cast is tried first; an Integer result raises ClassCastException and is unboxed
		// in the catch block.
		try {
			return result == null ? 0 : (Long)result;
		} catch (ClassCastException e) {
			// 计数结果可能为Integer类型
			return result == null ? 0L : (long)(Integer)result;
		}
	}
	
	/**
	 * 根据条件字符串<code>q</code>查询
	 * @name query
	 * @description
	 * @param q
	 * @param start
	 * @param limit
	 * @return
	 *
	 */
	@SuppressWarnings("unchecked")
	public List<?> query(String q, Integer start, Integer limit) {
		if(StringUtil.isBlank(q)) {
			return this.query(new Criterion[0], start, limit);
		}
		// Criterions come from queryCriterions, which returns none unless a subclass overrides it.
		return this.query(this.queryCriterions(q), start, limit);
	}
	
	/**
	 * 根据条件查询
	 * @name query
	 * @description
	 * @param criteriaMap
	 * @param start
	 * @param limit
	 * @return
	 *
	 */
	@SuppressWarnings("unchecked")
	public List<?> query(final Map<String, Object> criteriaMap, final Integer start, final Integer limit) {
		List<?> list = hibernateTemplate.executeFind(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(getPrototypeClass());
				if(criteriaMap != null) {
					buildCritera(criteria, criteriaMap);
				}
				// A start or limit that is null or not positive leaves that bound unset, e.g.
				// start 20 with limit 10 returns rows 21 to 30, while start 0 with limit 0 returns
				// all rows.
				if(start != null && start > 0) {
					criteria.setFirstResult(start);
				}
				if(limit != null && limit > 0) {
					criteria.setMaxResults(limit);
				}
				return criteria.list();
			}
		});
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public List<?> query(Criterion[] criterions, Integer start, Integer limit) {
		// No ordering is applied.
		return this.query(criterions, start, limit, null);
	}
	
	/**
	 * 根据条件查询
	 * @name query
	 * @description
	 * @param criterions 条件数组
	 * @param start      起始记录位置
	 * @param limit      单页记录数
	 * @param orderBy    排序字段
	 * @return
	 *
	 */
	@SuppressWarnings("unchecked")
	public List<?> query(final Criterion[] criterions
			, final Integer start
			, final Integer limit
			, final Order orderBy) {
		List<?> list = hibernateTemplate.executeFind(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(getPrototypeClass());
				// A null or empty array means no conditions.
				if(criterions != null && criterions.length > 0) {
					for(Criterion cr : criterions) {
						criteria.add(cr);
					}
				}
				if(start != null && start > 0) {
					criteria.setFirstResult(start);
				}
				if(limit != null && limit > 0) {
					criteria.setMaxResults(limit);
				}
				
				// 排序
				if(orderBy != null) {
					criteria.addOrder(orderBy);
				}
				
				return criteria.list();
			}
		});
		return list;
	}
	
	/**
	 * 根据条件Map，查询唯一对象
	 * @name queryUnique
	 * @description
	 * @param criteriaMap
	 * @return
	 *
	 */
	public Object queryUnique(final Map<String, Object> criteriaMap) {
		return hibernateTemplate.execute(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(getPrototypeClass());
				// Unlike query(Map, ...), there is no null check here, so criteriaMap must not be
				// null.
				buildCritera(criteria, criteriaMap);
				return criteria.uniqueResult();
			}
		});
	}
	
	/**
	 * 根据条件数组，查询唯一对象
	 * @name queryUnique
	 * @description
	 * @param criterions
	 * @return
	 *
	 */
	public Object queryUnique(final Criterion[] criterions) {
		return hibernateTemplate.execute(new HibernateCallback<Object>() {
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(getPrototypeClass());
				if(criterions != null) {
					for(Criterion cr : criterions) {
						criteria.add(cr);
					}
				}
				return criteria.uniqueResult();
			}
		});
	}
	
	/**
	 * 根据Key-Value的条件，查询唯一对象
	 * @name queryUnique
	 * @description
	 * @param key
	 * @param value
	 * @return
	 *
	 */
	public Object queryUnique(String key, Object value) {
		Map<String, Object> criteriaMap = new HashMap<String, Object>();
		// A null value becomes an isNull restriction in buildCritera, e.g. ("parent", null)
		// matches rows whose parent is null.
		criteriaMap.put(key, value);
		return this.queryUnique(criteriaMap);
	}
	
	/**
	 * 根据属性Map，生成查询条件
	 * @name buildCritera
	 * @description
	 * @param criteria
	 * @param criteriaMap
	 *
	 */
	@SuppressWarnings("unchecked")
	private void buildCritera(Criteria criteria, Map<String, Object> criteriaMap) {
		// Each entry adds one restriction, and Criteria joins them with AND. A null value gives
		// isNull, a LikeMatcher gives like with its match mode, a SQLRestriction gives a raw SQL
		// condition, and any other value gives eq.
		for(String key : criteriaMap.keySet()) {
			Object value = criteriaMap.get(key);
			if(value == null) {
				criteria.add(Restrictions.isNull(key));
			} else if(value instanceof LikeMatcher) {
				LikeMatcher likeMatcher = (LikeMatcher)value;
				criteria.add(Restrictions.like(key, likeMatcher.getValue(), likeMatcher.getMode()));
			} else if(value instanceof SQLRestriction) {
				SQLRestriction sqlRt = (SQLRestriction)value;
				// In this case the map key is the SQL fragment itself, and the SQLRestriction
				// supplies the values and types to bind to its parameters.
				criteria.add(Restrictions.sqlRestriction(key, sqlRt.getValues(), sqlRt.getTypes()));
			} else {
				criteria.add(Restrictions.eq(key, value));
			}
		}
	}
	
	/**
	 * 删除对象
	 * @name delete
	 * @description
	 * @param o
	 *
	 */
	public void delete(Object o) {
		hibernateTemplate.delete(o);
	}
	
	/**
	 * 获取<code>SessionFactory</code>
	 * @name getSessionFactory
	 * @description
	 * @return
	 *
	 */
	public SessionFactory getSessionFactory() {
		// A NullPointerException is thrown here if setSessionFactory has not been called yet.
		return this.hibernateTemplate.getSessionFactory();
	}
	
	/**
	 * 设置<code>SessionFactory</code>
	 * @name setSessionFactory
	 * @description
	 * @param sessionFactory
	 *
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		// Each call replaces the template, so later operations use the new session factory.
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}
	
}
