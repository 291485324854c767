/*
 * One instance is made when the class loads and is shared by the whole process. LruCache evicts
 * the least recently used bitmaps once the total size passes the bound.
 */
package com.xh.common.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The process's cache of composed bitmaps, keyed by id and bounded to an eighth of the heap
 * (counted in KB).
 */
public class MemoryCache {
    private static final MemoryCache INSTANCE = new MemoryCache();
    private final LruCache<String, Bitmap> cache;

    private MemoryCache() {
        // A 256 MB heap limit gives 262144 KB, and an eighth of that is 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizes are counted in whole KB, rounded down: a 1000x1000 ARGB_8888 bitmap of
                // 4,000,000 bytes counts as 3906, and one under 1024 bytes counts as 0.
                return value.getByteCount() / 1024;
            }
        };
    }

    public static MemoryCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String id) {
        // A null id gives null here instead of reaching LruCache, which rejects null keys.
        return id == null ? null : cache.get(id);
    }

    public void put(String id, Bitmap bitmap) {
        if (id != null && bitmap != null) {
            cache.put(id, bitmap);
        }
    }

    public void remove(String id) {
        cache.remove(id);
    }

    public void clear() {
        cache.evictAll();
    }

    /**
     * The cached size in KB.
     */
    public int getSize() {
        return cache.size();
    }
}
