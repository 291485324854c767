/*
 * Declares a callback that hands one value of type T back.
 */
package com.xh.common.db;

public interface ActivityDao<T> {

    void activityBack(T t);
}
