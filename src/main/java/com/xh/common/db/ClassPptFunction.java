/*
 * Applies the inherited BaseFunction operations to ClassPpt entities, which use String keys.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.ClassPpt;

public class ClassPptFunction extends BaseFunction<ClassPpt, String> {
    public ClassPptFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
