/*
 * Applies the shared BaseFunction operations to UrlCache records, which are keyed by String.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.UrlCache;

public class UrlCacheFunction extends BaseFunction<UrlCache, String> {

    public UrlCacheFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
