/*
 * Stores and looks up answer favourites (Collect rows) through the query builder and write methods
 * inherited from BaseFunction. Lookups filter by course, question and, where given, student id.
 * The three-argument getCollect returns the first stored match or builds a new unsaved Collect
 * carrying those ids. addCollect fills that object from a Work and persists it with
 * insertOrUpdate. The delete methods reuse the same lookups to decide what to remove.
 */
package com.xh.common.db;

import com.xh.common.db.entity.Collect;
import com.xh.common.util.KtDateUtil;
import com.zalnerex.greendao.CollectDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.Work;

/**
 * 收藏
 */

public class CollectFunction extends BaseFunction<Collect, Long> {

    public CollectFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

    /**
     * 获取答案收藏
     * @param courseId
     * @param questionId
     * @return
     */
    public List<Collect> getCollectList(String courseId, String questionId) {
        return queryBuilder().where(CollectDao.Properties.CourseId.eq(courseId),
                CollectDao.Properties.QuestionId.eq(questionId)).list();
    }

    /**
     * 获取答案收藏
     * @param courseId
     * @param questionId
     * @param studentId
     * @return
     */
    public Collect getCollect(String courseId, String questionId, int studentId) {
        Collect collect;
        List<Collect> collectList = queryBuilder().where(CollectDao.Properties.CourseId.eq(courseId),
                CollectDao.Properties.StudentId.eq(studentId), CollectDao.Properties.QuestionId.eq(questionId)).list();
        // When several rows match, only the first in query order is used. With no match, a fresh
        // Collect holding just the three ids is returned and is not yet written to the database.
        if (!collectList.isEmpty()) {
            collect = collectList.get(0);
        } else {
            collect = new Collect();
            collect.setCourseId(courseId);
            collect.setQuestionId(questionId);
            collect.setStudentId(studentId);
        }

        return collect;
    }

    /**
     * 获取个人的收藏
     * 题目形式，不分课堂
     * @param questionId
     * @param studentId
     * @return
     */
    public Collect getCollect(String questionId, int studentId) {
        Collect collect = null;
        List<Collect> collectList = queryBuilder().where(CollectDao.Properties.StudentId.eq(studentId),
                CollectDao.Properties.QuestionId.eq(questionId)).list();
        // Unlike the course-scoped overload, this searches across all courses and returns null
        // when the student has no favourite for the question.
        if (!collectList.isEmpty()) {
            collect = collectList.get(0);
        }
        return collect;
    }

    /**
     * 删除收藏
     * @param courseId
     * @param questionId
     * @param studentId
     * @return
     */
    public Collect deleteCollect(String courseId, String questionId, int studentId) {
        // The Collect passed to delete, and returned to the caller, is whatever the find-or-create
        // lookup produced: either the stored row or a newly built one.
        Collect collect = getCollect(courseId, questionId, studentId);
        delete(collect);
        return collect;
    }

    /**
     * 删除某个题目的收藏
     * @param courseId
     * @param questionId
     */
    public void deleteCollect(String courseId, String questionId) {
        List<Collect> collectList = getCollectList(courseId, questionId);
        // Skips the delete call when no favourites exist for this course and question.
        if (collectList.size() > 0) {
            delete(collectList);
        }
    }

    public void addCollect(String courseId, Work work) {
        // Fetching through getCollect first means a repeat call for the same course, question and
        // student refills that row rather than building a second object. The collect time is reset
        // to now on every call.
        Collect collect = getCollect(courseId, work.getQuestionId(), work.getStudentId());
        collect.setCollectTime(KtDateUtil.currentTimeMillis());
        collect.setWorkType(work.getWorkType());
        collect.setDetail(work.getDetail());
        collect.setUrl(work.getUrl());
        collect.setStroke(work.getStroke());
        collect.setStrokePath(work.getStrokePath());
        collect.setStrokeUrl(work.getStrokeUrl());
        insertOrUpdate(collect);
    }

}
