/*
 * Loads objective-question statistics for the question shown in the attached view, and works out
 * which students of a class have not submitted. The model's output is wrapped in a Single so that
 * answers can be grouped by topic id on an IO thread. Each statistics entry receives its group of
 * answers, and the list goes to the view on the main thread along with the output's student count.
 * getUnCommitStudent works synchronously on the caller's thread. It compares the class roster
 * stored in the local database against a caller-supplied set of submitter ids. Both methods read
 * from mView without checking it first, so a view must be attached when they are called.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.xh.common.db.DbUtil;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.StuListDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionAnswer;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatistics;
import xh.com.trunk.bean.response.objectivequestion.ObjectiveQuestionStatisticsOutput;
import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.impl.ObjectiveQuestionStatisticsModel;
import xh.com.trunk.course.review.presenter.IObjectiveQuestionStatisticsPresent;
import xh.com.trunk.course.review.ui.IObjectiveQuestionStatisticsView;
import xh.com.trunk.course.review.ui.impl.ObjectiveQuestionStatisticsMainFragment;

public class ObjectiveQuestionStatisticsPresent extends XhBasePresenter<IObjectiveQuestionStatisticsView> implements IObjectiveQuestionStatisticsPresent {

    /**
     * Created once in the constructor and reused for every statistics request.
     */
    private ObjectiveQuestionStatisticsModel statisticsModel;

    public ObjectiveQuestionStatisticsPresent() {
        this.statisticsModel = new ObjectiveQuestionStatisticsModel();
    }

    @Override
    public void getObjectiveQuestionStatisticsList() {
        // The course and question ids are read from mView at call time. The callbacks check mView
        // again because the view can be detached before the response arrives.
        statisticsModel.getObjectiveQuestionStatisticsList(mView.getCourseId(), mView.getQuestionId(), 0, new ModelCallback<ObjectiveQuestionStatisticsOutput>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    // Casts the view to ObjectiveQuestionStatisticsMainFragment to get its
                    // Activity, so this presenter only works with that fragment as its view.
                    CommonDialogUtil.showDialogOrToast(((ObjectiveQuestionStatisticsMainFragment) mView).getActivity(), title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull final ObjectiveQuestionStatisticsOutput output) {
                // Wraps the already-delivered output so the grouping below can run on
                // Schedulers.io() and not on the thread that calls back.
                Single<ObjectiveQuestionStatisticsOutput> single = Single.just(output);
                single.map(new Func1<ObjectiveQuestionStatisticsOutput, List<ObjectiveQuestionStatistics>>() {
                    @Override
                    public List<ObjectiveQuestionStatistics> call(ObjectiveQuestionStatisticsOutput output) {
                        List<ObjectiveQuestionStatistics> statistList = output.getStatistList();
                        List<ObjectiveQuestionAnswer> answerList = output.getAnswerList();
                        // If the statistics list is null or empty, no grouping is done and the
                        // list is returned exactly as received.
                        if (statistList != null && !statistList.isEmpty()) {
                            // Groups answers by topic id so that each statistics entry can pick up
                            // its answers with one lookup.
                            HashMap<Integer, List<ObjectiveQuestionAnswer>> map = new HashMap<>();
                            if (answerList != null && !answerList.isEmpty()) {
                                for (ObjectiveQuestionAnswer questionAnswer : answerList) {
                                    int topicId = questionAnswer.getTopicId();
                                    // Example: answers with topic ids 3, 5, 3 give the map {3:
                                    // [first, third], 5: [second]}. The put is needed so that a
                                    // newly created list is stored.
                                    List<ObjectiveQuestionAnswer> tempList = map.get(topicId);
                                    if (tempList == null) {
                                        tempList = new ArrayList<>();
                                    }
                                    tempList.add(questionAnswer);
                                    map.put(topicId, tempList);
                                }
                            }
                            for (ObjectiveQuestionStatistics questionStatistics : statistList) {
                                int topicId = questionStatistics.getTopicId();
                                List<ObjectiveQuestionAnswer> tempList = map.get(topicId);
                                // A topic with no answers gets an empty list, never null, so
                                // consumers can iterate setAnswerList's value directly.
                                if (tempList == null) {
                                    tempList = new ArrayList<>();
                                }
                                questionStatistics.setAnswerList(tempList);
                            }
                        }
                        // The same list instance is returned, with its entries changed in place.
                        return statistList;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleSubscriber<List<ObjectiveQuestionStatistics>>() {
                    @Override
                    public void onSuccess(List<ObjectiveQuestionStatistics> value) {
                        // As on the error path, a view replaced before delivery gets nothing
                        // (a reorder replaces the shown question's fragments twice at once).
                        if (mView != null)
                            mView.showObjectiveQuestionStatisticsList(output.getStdNum(), value);
                    }

                    // Failures in the grouping step end here, and the view gets no update for
                    // them.
                    @Override
                    public void onError(Throwable error) {

                    }
                });
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Example: a roster of ids 1, 2, 3 with commitStudentSet {2} leaves {1, 3}. Each of those ids
     * is then looked up in the local StuList table. The class must be present in the local
     * database, because its roster string is read without a null check.
     */
    public void getUnCommitStudent(Question question, Set<Integer> commitStudentSet) {
        ClassRoom classRoom = DbUtil.getClassRoomService().query(question.getClassId());
        String allStudentIdStr = classRoom.getAllStudentId();
        // Using a set removes duplicate ids from the roster string. Integer.parseInt throws if an
        // entry is not numeric.
        Set<Integer> stdIdAllSet = new HashSet<>();
        // An empty roster leaves the set empty, so the view is shown an empty list.
        if (!TextUtils.isEmpty(allStudentIdStr)) {
            List<String> stdIdAllList = CommonUtil.string2List(allStudentIdStr);
            for (String idStr : stdIdAllList) {
                stdIdAllSet.add(Integer.parseInt(idStr));
            }
        }

        Set<Integer> unCommitIdSet = new HashSet<>();
        for (Integer id : stdIdAllSet) {
            if (!commitStudentSet.contains(id)) {
                unCommitIdSet.add(id);
            }
        }

        List<StuList> unCommitStulist = new ArrayList<>();
        for (Integer id : unCommitIdSet) {
            // One database query per missing id, matched on the StuList Id column. unique()
            // expects at most one row.
            StuList stuList = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(id)).unique();
            if (stuList != null) {
                unCommitStulist.add(stuList);
            } else {
                // An id with no local student row is logged and left out of the dialog list.
                XHLog.v("NULL_STU:", id + "");
            }
        }

        // The list follows HashSet iteration order, not roster order. mView is used without a null
        // check.
        mView.showNoCommitStudentDialog(unCommitStulist);
    }
}
