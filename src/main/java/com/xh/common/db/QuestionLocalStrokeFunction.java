/*
 * Applies the inherited BaseFunction operations to QuestionLocalStroke entities with Long keys,
 * using the QuestionLocalStrokeDao that DbUtil supplies.
 */
package com.xh.common.db;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.QuestionLocalStroke;

public class QuestionLocalStrokeFunction extends BaseFunction<QuestionLocalStroke, Long> {
    public QuestionLocalStrokeFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
