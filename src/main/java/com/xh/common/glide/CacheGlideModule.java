/*
 * Glide module that replaces the default disk cache with an LRU cache in a fixed directory under
 * the app's base file path. applyOptions installs the nested factory, and Glide later calls its
 * build method to open the cache. The static getters expose the same directory and size so that
 * GlideUtil can open that same cache for lookups.
 */
package com.xh.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;
import com.xh.common.db.FileUtil;

import java.io.File;

public class CacheGlideModule implements GlideModule {

    /**
     * Computed once when the class loads, so later changes to the base file path do not move the
     * cache.
     */
    private static String glideCachePath = FileUtil.getBaseFilePath() + "/cache/glidecache";

    /**
     * 最大硬盘缓存
     */
    private static int DISK_CACHE_SIZE = (250 * 1024 * 1024);

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskLruCacheFactory());
    }

    /**
     * 自定义 缓存路径
     */
    private static class DiskLruCacheFactory implements DiskCache.Factory {

        @Override
        public DiskCache build() {
            File diskCacheFile = new File(glideCachePath);
            if (!diskCacheFile.exists()) {
                // The directory must exist before the cache is opened, so it is recreated here if
                // it was deleted.
                diskCacheFile.mkdirs();
            }
            // The size cap is 250 * 1024 * 1024 = 262,144,000 bytes, which fits in an int.
            return DiskLruCacheWrapper.get(diskCacheFile, DISK_CACHE_SIZE);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

    public static String getGlideCachePath() {
        return glideCachePath;
    }

    public static int getDiskCacheSize() {
        return DISK_CACHE_SIZE;
    }
}
