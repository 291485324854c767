/*
 * Applies the generic BaseFunction operations to User records keyed by Long, and adds nothing of
 * its own.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.User;

/**
 * 用户对应数据库的function
 */
public class UserDaoFunction extends BaseFunction<User, Long> {

    public UserDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
