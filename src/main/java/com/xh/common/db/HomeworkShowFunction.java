/*
 * Applies the inherited BaseFunction operations to HomeworkShow entities with Long keys, using the
 * HomeworkShowDao from DbUtil.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.HomeworkShow;

public class HomeworkShowFunction extends BaseFunction<HomeworkShow, Long> {

    public HomeworkShowFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
