/*
 * Applies the inherited BaseFunction operations to Question entities with Long keys; DbUtil backs
 * it with the QuestionDao.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.Question;

public class ClassReviewDaoFunction extends BaseFunction<Question, Long> {

    public ClassReviewDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
