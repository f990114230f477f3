package org.weltevia.util.spring.dao;

import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

/**
 * DAO接口
 * @name DaoInterface
 * @file DaoInterface.java
 * @description 常用的基本CRUD操作
 *
 */
public interface DaoInterface {
	
	/**
	 * 保存对象
	 * @name save
	 * @description
	 * @param o
	 *
	 */
	void save(Object o); // C, U
	
	/**
	 * 删除对象
	 * @name delete
	 * @description
	 * @param o
	 *
	 */
	void delete(Object o); // D
	
	/**
	 * 根据主键查询（Query By Primarykey）
	 * @name queryById
	 * @description
	 * @param id
	 * @return
	 *
	 */
	Object queryById(Object id);
	
	/**
	 * 根据条件进行计数
	 * @name queryCount
	 * @description
	 * @param criteraMap
	 * @return
	 *
	 */
	Integer queryCount(Map<String, Object> criteraMap);
	
	/**
	 * 根据条件进行计数
	 * @name queryCount
	 * @description
	 * @param criterions
	 * @return
	 *
	 */
	Integer queryCount(Criterion[] criterions);
	
	/**
	 * 根据条件字符串<code>q<code>进行计数
	 * @name queryCount
	 * @description
	 * @param q
	 * @return
	 *
	 */
	Integer queryCount(String q);
	
	/**
	 * 根据条件进行计数
	 * @name queryCountL
	 * @description
	 * @param criteraMap
	 * @return
	 *
	 */
	Long queryCountL(Map<String, Object> criteraMap);
	
	/**
	 * 根据条件进行计数
	 * @name queryCountL
	 * @description
	 * @param criterions
	 * @return
	 *
	 */
	Long queryCountL(Criterion[] criterions);
	
	/**
	 * 根据条件进行分页查询
	 * @name query
	 * @description
	 * @param criteriaMap
	 * @param start
	 * @param limit
	 * @return
	 *
	 */
	List<?> query(Map<String, Object> criteriaMap, Integer start, Integer limit);
	
	/**
	 * 根据条件进行分页查询
	 * @name query
	 * @description
	 * @param criterions
	 * @param start
	 * @param limit
	 * @return
	 *
	 */
	List<?> query(Criterion[] criterions, Integer start, Integer limit);
	
	/**
	 * 根据条件进行分页查询
	 * @name query
	 * @description
	 * @param criterions
	 * @param start
	 * @param limit
	 * @param orderBy 排序字段
	 * @return
	 *
	 */
	List<?> query(Criterion[] criterions, Integer start, Integer limit, Order orderBy);
	
	/**
	 * 根据条件字符串<code>q</code>进行分页查询
	 * @name query
	 * @description
	 * @param q
	 * @param start
	 * @param limit
	 * @return
	 *
	 */
	List<?> query(String q, Integer start, Integer limit);
	
	/**
	 * 根据条件Map，查询唯一对象
	 * @name queryUnique
	 * @description
	 * @param criteriaMap
	 * @return
	 *
	 */
	Object queryUnique(Map<String, Object> criteriaMap);
	
	/**
	 * 根据条件数组，查询唯一对象
	 * @name queryUnique
	 * @description
	 * @param criterions
	 * @return
	 *
	 */
	Object queryUnique(Criterion[] criterions);
	
	/**
	 * 根据Key-Value的条件，查询唯一对象
	 * @name queryUnique
	 * @description
	 * @param key
	 * @param value
	 * @return
	 *
	 */
	Object queryUnique(String key, Object value);
	
	/**
	 * 更新实体对象的时间戳（缺省使用createdTime,updatedTime字段）
	 * @name updateTime
	 * @description
	 * @param o
	 *
	 */
	void updateTime(Object o);
	
	/**
	 * 更新实体对象的时间戳
	 * @name updateTime
	 * @description
	 * @param o
	 * @param createdTime
	 * @param updatedTime
	 *
	 */
	void updateTime(Object o, String createdTime, String updatedTime);
	
	/**
	 * 获取<code>SessionFactory</code>
	 * @name getSessionFactory
	 * @description
	 * @return
	 *
	 */
	SessionFactory getSessionFactory();
	
}
