/*
 * Applies the inherited BaseFunction operations to ClassRoom entities with String keys; DbUtil
 * backs it with the ClassRoomDao.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.ClassRoom;

public class ClassRoomDaoFunction extends BaseFunction<ClassRoom, String> {

    public ClassRoomDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
