/*
 * Applies the inherited BaseFunction operations to FailedCorrect entities with Long keys, using
 * the FailedCorrectDao from DbUtil.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.FailedCorrect;

public class FailedCorrectDaoFunction extends BaseFunction<FailedCorrect, Long> {

    public FailedCorrectDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
