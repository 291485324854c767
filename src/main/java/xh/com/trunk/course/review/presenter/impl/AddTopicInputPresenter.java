/*
 * Presenter for the screen that adds text into a question. It reads a Question from the launching
 * Intent, writes the entered data and its source into the question's detail as JSON, and sends the
 * update through the course review model. On success it posts a QuestionUpdateEvent on EventBus
 * and closes the view; on failure it shows a dialog or toast. getIntent has to run before
 * updateTextQuestion, or the update does nothing.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import xh.com.trunk.bean.Question;
import xh.com.trunk.bean.eventbus.QuestionUpdateEvent;
import xh.com.trunk.course.review.model.ICourseReviewModel;
import xh.com.trunk.course.review.model.impl.CourseReviewModel;
import xh.com.trunk.course.review.presenter.IAddTopicInputPresenter;
import xh.com.trunk.course.review.ui.IAddTopicInputView;

/**
 * 选中添加到文本题库或备选答案的Activity的Presenter
 */

public class AddTopicInputPresenter extends XhBasePresenter<IAddTopicInputView>
        implements IAddTopicInputPresenter {

    /**
     * Set only by getIntent; while it is null, updateTextQuestion returns without showing progress
     * or calling the model.
     */
    private Question question;
    private ICourseReviewModel courseReviewModel;
    private Gson gson;
    /**
     * Reused across calls; each update overwrites both keys, so the JSON holds the latest textUrl
     * and fromWhere.
     */
    private Map<String, Object> obj;

    private ICourseReviewModel.CallBack callBack = new ICourseReviewModel.CallBack() {
        @Override
        public void success(Object object) {
            // The event carries the same Question instance whose detail was just rewritten, so
            // listeners receive the new JSON.
            QuestionUpdateEvent event = new QuestionUpdateEvent();
            event.setQuestion(question);
            event.setUpdateTypeFlag(1);
            EventBus.getDefault().post(event);
            if (mView != null) {
                mView.finish();
                mView.hideProgress();
            }
        }

        @Override
        public void failed(String title, int errorCode, String errorStr) {
            if (mView != null) {
                mView.hideProgress();
                CommonDialogUtil.showDialogOrToast(
                        (Activity) mView, title, errorCode, errorStr);
            }
        }

    };

    public AddTopicInputPresenter() {
        courseReviewModel = new CourseReviewModel();
        gson = new Gson();
        obj = new HashMap<>();
    }

    /**
     * 添加文本题或者是选择题
     */
    @Override
    public void updateTextQuestion(String data, String fromWhere) {
        if (question != null) {
            mView.showProgress();
            obj.put("textUrl", data);
            obj.put("fromWhere", fromWhere);
            // Gson turns the map into an object such as {"textUrl":"abc","fromWhere":"x"}; key
            // order follows HashMap iteration, not the order of the put calls.
            question.setQuestDetail(gson.toJson(obj));
            // The result arrives in callBack, which posts the event and closes the view on success
            // or hides progress and reports the error on failure.
            courseReviewModel.updateQuestion(question, 0, callBack);
        }
    }

    /**
     * 获取bundle中的question
     */
    @Override
    public void getIntent(Intent intent) {
        question = (Question) intent.getSerializableExtra("question");
    }
}
