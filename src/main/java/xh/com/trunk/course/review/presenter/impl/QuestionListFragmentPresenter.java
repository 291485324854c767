/*
 * Tracks which question is selected in the question list fragment and forwards selection and list
 * changes to it. It remembers the selection across switches between default and PPT mode. The
 * fragment is set through setFragment and used instead of mView, so setFragment must be called
 * before any forwarding method. Question ordering is fetched from the PPT fragment model, and its
 * result or failure is relayed unchanged to the caller's callback.
 */
package xh.com.trunk.course.review.presenter.impl;

import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.List;

import xh.com.trunk.bean.Question;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.IQuestionPptFragmentModel;
import xh.com.trunk.course.review.model.impl.QuestionPptFragmentModel;
import xh.com.trunk.course.review.presenter.IQuestionListFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionListFragment;

/**
 * Description: presenter 实现
 */

public class QuestionListFragmentPresenter extends XhBasePresenter<IQuestionListFragment> implements IQuestionListFragmentPresenter {

    public static final String TAG = "QuestionListFragment";
    /**
     * Every forwarding method uses this field and never checks it for null.
     */
    IQuestionListFragment fragment;
    int position = 0;// 当前选中 问题位置;
    int positionOrigin = 0;// 换模式 记住当前位置  在换回来定位
    /**
     * Only stored and read back. setMode does not change it.
     */
    boolean isPPTState = false;// 当前是 PPT模式 还是答题模式
    IQuestionPptFragmentModel questionPPTFragmentModel;

    public QuestionListFragmentPresenter() {
        questionPPTFragmentModel = new QuestionPptFragmentModel();
    }

    public void setFragment(IQuestionListFragment fragment) {
        this.fragment = fragment;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Stores the index before notifying the fragment, so getPosition matches what is shown as
     * checked.
     */
    public void setQuestionCurrent(int position) {
        this.position = position;
        fragment.updateQuestionChecked(position);
    }

    public void updateQuestionList(List<Question> questionList, int position) {
        fragment.updateQuestionList(questionList, position);
    }

    @Override
    public void updateQuestionContent(Question question) {
    }

    /**
     * Example: with position 4, switching to PPT saves 4 in positionOrigin and sets position to
     * -1, so no list item is checked. Switching back to default restores 4. Any other mode value
     * keeps position unchanged but still notifies the fragment.
     */
    public void setMode(int mode) {
        if (mode == ICourseReviewView.MODE_DEFAULT) {
            position = positionOrigin;
        } else if (mode == ICourseReviewView.MODE_PPT) {
            positionOrigin = position;
            position = -1;
        }
        setQuestionCurrent(position);
    }

    public void notifyChanged() {
        fragment.notifyChanged();
    }

    public boolean getPPTState() {
        return isPPTState;
    }

    public void setPPTState(boolean pptstate) {
        isPPTState = pptstate;
    }

    @Override
    public void setQuestionOrde(String classId, List<Question> questionList, final CallBack callBack){
        // Wraps the caller's callback so that success data and failure details pass through
        // unmodified.
        questionPPTFragmentModel.getQuestionOrdeList(classId, questionList, new CallBack() {
            @Override
            public void success(Object data) {
                callBack.success(data);
            }
            @Override
            public void fail(String title, int code, String msg) {
                callBack.fail(title,code,msg);
            }
        });
    }
}
