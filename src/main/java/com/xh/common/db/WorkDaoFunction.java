/*
 * Applies the shared BaseFunction operations to Work records keyed by Long.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.Work;

public class WorkDaoFunction extends BaseFunction<Work, Long> {

    public WorkDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
