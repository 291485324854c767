/*
 * Applies the inherited BaseFunction operations to StuGroup entities with Long keys, using
 * DbUtil's StuGroupDao.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.StuGroup;

public class StuGroupDaoFunction extends BaseFunction<StuGroup, Long> {

    public StuGroupDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
