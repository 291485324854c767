package com.lannenor.aarrepo.commons.cache;

/**
 * level must be one of the DataLevel.DataAnno values.
 */
public interface CacheFace {
    /**
     * 获取缓存
     * @param key 索引
     * @return 存储的数据
     */
    byte[] getCache(String key);

    /**
     * 存储缓存
     * @param key      索引
     * @param bytes    存储数据
     * @param taskTime 失效时间
     * @param level    缓存级别
     */
    String setCache(String key, byte[] bytes, long taskTime, @DataLevel.DataAnno int level);

    /**
     * 删除单个数据
     * @param key 索引
     */
    void deleteCache(String key);

    /**
     * 清除缓存
     */
    void clearMemoryCache();
}
