/*
 * Reads and writes per-student WorkBoard records through the BaseFunction helpers. A record is
 * identified by course id, question id and student id. getWorkBoard fetches that record or builds
 * an unsaved default, and addWorkBoard, single-student showOrHideUsername and the three-key delete
 * all start from it, so a write creates the record when none exists. getWorkBoardList returns
 * every student's record for a course question, ordered by ascending LastUpdateTime, and it backs
 * both the class-wide status change and the bulk delete.
 */
package com.xh.common.db;

import com.xh.common.db.entity.WorkBoard;
import com.xh.common.util.KtDateUtil;
import com.zalnerex.greendao.WorkBoardDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import xh.com.trunk.bean.Work;

public class WorkBoardDaoFunction extends BaseFunction<WorkBoard, Long> {

    public WorkBoardDaoFunction(AbstractDao abstractDao) {
        super(abstractDao);
    }

    public WorkBoard getWorkBoard(String courseId, String questionId, int stdId) {
        List<WorkBoard> list = queryBuilder().where(WorkBoardDao.Properties.CourseId.eq(courseId), WorkBoardDao.Properties.QuestionId.eq(questionId), WorkBoardDao.Properties.StudentId.eq(stdId)).list();
        WorkBoard workBoard;
        // If more than one row matches the three keys, only the first is used.
        if (!list.isEmpty()) {
            workBoard = list.get(0);
        } else {
            // The default record is only built here and is not written; callers save it through
            // insertOrUpdate.
            workBoard = new WorkBoard();
            workBoard.setCourseId(courseId);
            workBoard.setQuestionId(questionId);
            workBoard.setStudentId(stdId);
            workBoard.setIVer(1);
        }
        return workBoard;
    }

    public List<WorkBoard> getWorkBoardList(String courseId, String questionId) {
        return queryBuilder().where(WorkBoardDao.Properties.CourseId.eq(courseId), WorkBoardDao.Properties.QuestionId.eq(questionId))
                .orderAsc(WorkBoardDao.Properties.LastUpdateTime).list();
    }

    public void addWorkBoard(String courseId, Work work, String url) {

        WorkBoard workBoard = getWorkBoard(courseId, work.getQuestionId(), work.getStudentId());
        workBoard.setWorkType(work.getWorkType());
        workBoard.setPublishTime(KtDateUtil.currentTimeMillis());
        workBoard.setDetail(work.getDetail());
        workBoard.setUrl(url);
        workBoard.setStroke(work.getStroke());
        workBoard.setStrokePath(work.getStrokePath());
        workBoard.setStrokeUrl(work.getStrokeUrl());
        // iVer goes back to 1 on every add, even when an existing record is being overwritten.
        workBoard.setIVer(1);
        insertOrUpdate(workBoard);
    }

    public void showOrHideUsername(String courseId, String questionId, int stdId, int status) {
        // 全班批阅，所有状态都改变；单人批阅，只改变当前学生状态
        if (stdId == 0) {
            List<WorkBoard> list = getWorkBoardList(courseId, questionId);
            for (WorkBoard workBoard : list) {
                workBoard.setStatus(status);
            }

            // All changed records are saved in one call; when no record exists, the list is empty
            // and nothing is changed.
            insertOrUpdate(list);
        } else {
            WorkBoard workBoard = getWorkBoard(courseId, questionId, stdId);
            workBoard.setStatus(status);
            insertOrUpdate(workBoard);
        }
    }

    public void deleteWorkBoard(String courseId, String questionId) {
        delete(getWorkBoardList(courseId, questionId));
    }

    public void deleteWorkBoard(String courseId, String questionId, int studentId) {
        // When no record matches, the object handed to delete is a new WorkBoard that was never
        // saved.
        delete(getWorkBoard(courseId, questionId, studentId));
    }

}
