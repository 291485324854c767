/*
 * Declares a single callback, serch, that takes one string argument.
 */
package com.xh.common.db;

public interface SerchDao {
    void serch(String str);
}
