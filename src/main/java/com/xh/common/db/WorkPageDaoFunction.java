/*
 * Applies the shared BaseFunction operations to WorkPage records keyed by Long.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.WorkPage;

public class WorkPageDaoFunction extends BaseFunction<WorkPage, Long> {

    public WorkPageDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
