/*
 * Applies the shared BaseFunction operations to WorkZdState records, which are keyed by Long.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.response.WorkZdState;

public class WorkZdStateDaoFunction extends BaseFunction<WorkZdState, Long> {

    public WorkZdStateDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
