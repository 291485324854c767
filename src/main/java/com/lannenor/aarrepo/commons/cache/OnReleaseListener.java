/*
 * Callback run when a cache is released.
 */
package com.lannenor.aarrepo.commons.cache;

public interface OnReleaseListener {
    /**
     * 缓存释放回调
     */
    void onRelease();
}
