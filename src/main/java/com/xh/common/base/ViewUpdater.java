/*
 * A single boolean query; the interface holds no state of its own.
 */
package com.xh.common.base;

/**
 * A screen that may go away while a download runs; results are delivered only while
 * canUpdateView returns true.
 */
public interface ViewUpdater {
    boolean canUpdateView();
}
