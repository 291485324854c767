/*
 * Reports whether an image URL already has an entry in the Glide disk cache. It opens the cache
 * with the directory and size from CacheGlideModule and looks up the key for that URL.
 */
package com.xh.common.glide;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.EmptySignature;
import com.xh.common.util.CacheUtil;

import java.io.File;

public class GlideUtil {

    /**
     * 检测是否已经存在glide缓存
     */
    public static boolean checkHaveDownload(String url) {
        File diskCacheFile = new File(CacheGlideModule.getGlideCachePath());
        if (!diskCacheFile.exists()) {// 防止缓存目录被删除
            diskCacheFile.mkdirs();
        }
        DiskCache diskLruCacheWrapper = DiskLruCacheWrapper.get(diskCacheFile, CacheGlideModule
                .getDiskCacheSize());
        // The key uses the same URL transform as MyGlideUrl.getCacheKey, plus the empty signature;
        // a null file means there is no entry.
        File cacheFile = diskLruCacheWrapper.get(new OriginalKey(CacheUtil.transformCacheKey(url), EmptySignature.obtain()));
        return cacheFile != null;
    }

}
