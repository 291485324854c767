/*
 * Applies the inherited BaseFunction operations to UserNickName entities with Long keys, using the
 * UserNickNameDao from DbUtil.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.UserNickName;

public class NickNameDaoFunction extends BaseFunction<UserNickName, Long> {
    public NickNameDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
