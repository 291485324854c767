/*
 * Lets builders accept any item type by asking for a path string for each item.
 */
package com.xh.image.code.callback;

/**
 * Turns an item into the image path the builders keep.
 */
public interface IMGStringAble<T> {
    String toString(T t);
}
