/*
 * Glide URL whose cache key is the URL passed through CacheUtil's transform, so GlideUtil can
 * rebuild the same key.
 */
package com.xh.common.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.xh.common.util.CacheUtil;

public class MyGlideUrl extends GlideUrl {

    private String mUrl;

    private MyGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    public static MyGlideUrl getInstance(String url) {
        // A null URL yields null instead of an instance.
        return url == null ? null : new MyGlideUrl(url);
    }

    @Override
    public String getCacheKey() {
        return CacheUtil.transformCacheKey(mUrl);
    }
}
