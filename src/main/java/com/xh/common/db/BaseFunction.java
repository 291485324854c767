/*
 * Thin generic wrapper that passes each call unchanged to one greenDAO AbstractDao; it adds no
 * caching, checks or state of its own.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The table operations every *Function offers, handed to the table's greenDAO DAO. Lists are
 * written in one transaction each.
 */
public class BaseFunction<T, K> {

    private final AbstractDao<T, K> dao;

    /**
     * The DAO's entity and key types must match T and K; the raw parameter is stored without any
     * check.
     */
    @SuppressWarnings("unchecked")
    public BaseFunction(AbstractDao abstractDao) {
        this.dao = abstractDao;
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    /**
     * The row with this key, or null.
     */
    public T query(K key) {
        return dao.load(key);
    }

    public List<T> queryAll() {
        return dao.loadAll();
    }

    public void insert(T entity) {
        // insert fails on a key that already exists; insertOrUpdate replaces that row instead.
        dao.insert(entity);
    }

    public void insert(List<T> list) {
        dao.insertInTx(list);
    }

    /**
     * Inserts the entity, or replaces the row that has its key.
     */
    public void insertOrUpdate(T entity) {
        dao.insertOrReplace(entity);
    }

    public void insertOrUpdate(List<T> list) {
        dao.insertOrReplaceInTx(list);
    }

    public void update(T entity) {
        // update and delete find the row by the entity's key, so the entity must carry one.
        dao.update(entity);
    }

    public void update(List<T> list) {
        dao.updateInTx(list);
    }

    /**
     * Reloads the entity's fields from its row.
     */
    public void refresh(T entity) {
        dao.refresh(entity);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void delete(List<T> list) {
        dao.deleteInTx(list);
    }

    public void deleteByKey(K key) {
        dao.deleteByKey(key);
    }

    public void deleteAll() {
        // Removes every row of the table, not only the rows that have been loaded.
        dao.deleteAll();
    }
}
