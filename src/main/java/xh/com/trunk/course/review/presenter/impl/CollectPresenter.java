/*
 * Presenter for the collect list of one course and question. It fetches or deletes collects
 * through CollectModel and then redraws by reading the local list back, not by using what the
 * callback delivers. Course and question ids are read from the view on each call. Stroke downloads
 * go through a static map keyed by collect id, so a repeat request for a download still in
 * progress returns the existing task instead of starting another. Progress shown at the start of a
 * fetch or delete is hidden when the model completes, and again after the local list is shown.
 */
package xh.com.trunk.course.review.presenter.impl;

import android.support.annotation.NonNull;

import com.xh.common.db.entity.Collect;
import com.xh.common.util.CommonDialogUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.lannenor.aarrepo.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import xh.com.trunk.course.review.ModelCallback;
import xh.com.trunk.course.review.model.ICollectModel;
import xh.com.trunk.course.review.model.impl.CollectModel;
import xh.com.trunk.course.review.presenter.ICollectPresenter;
import xh.com.trunk.course.review.ui.ICollectView;
import xh.com.trunk.course.review.ui.impl.CollectActivity;

public class CollectPresenter extends XhBasePresenter<ICollectView> implements ICollectPresenter {

    private ICollectModel collectModel;


    public CollectPresenter() {
        collectModel = new CollectModel();
    }

    @Override
    public void getCollectList() {
        mView.showProgress();
        // The fetched list is ignored; onNext calls showCollectList, which reloads from local
        // storage, so the view shows what the model has stored.
        collectModel.getCollectList(mView.getCourseId(), mView.getQuestionId(), new ModelCallback<List<Collect>>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast(
                            (CollectActivity) mView, title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull List<Collect> collectEntities) {
                showCollectList();
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }
        });
    }

    @Override
    public void deleteCollect(int studentId, String questionId) {
        mView.showProgress();
        // The model takes course, question and then student, an order that differs from this
        // method's own parameters.
        collectModel.deleteCollect(mView.getCourseId(), questionId, studentId, new ModelCallback<Collect>() {
            @Override
            public void onError(String title, int errorCode, String errorMsg) {
                if (mView != null) {
                    CommonDialogUtil.showDialogOrToast(
                            (CollectActivity) mView, title, errorCode, errorMsg);
                }
            }

            @Override
            public void onNext(@NonNull Collect collect) {
                showCollectList();
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }
        });
    }

    /**
     * Static, so every presenter instance shares it: it maps a collect id to the task value the
     * model returned, and an entry lasts from the start of a download until onCompleted removes
     * it.
     */
    private static final Map<Long, Integer> MAP = new HashMap<>();// 下载笔迹文件的等待队列。
    @Override
    public int downloadStroke(final Collect collect) {
        final long collectId = collect.getId();
        // Example: two calls for collect 7 before the first download completes; the first stores
        // its task under 7, and the second finds it and returns the same value without a new
        // download.
        Integer task = MAP.get(collectId);
        if(task == null) {
            task = collectModel.downloadStroke(collect, new ModelCallback<String>() {

                @Override
                public void onError(String title, int errorCode, String errorMsg) {
                    if (mView != null) {
                        // Download errors show only a toast, not a dialog, and do not touch the
                        // progress state.
                        mView.showToast(StringUtil.parseString(errorMsg));
                    }
                }

                @Override
                public void onNext(@NonNull String s) {
                    showCollectList();
                }

                @Override
                public void onCompleted() {
                    MAP.remove(collectId);
                }
            });
            // Stored under the id so that later calls for the same collect reuse this task.
            MAP.put(collectId, task);
        }
        return task;
    }

    private void showCollectList() {
        // Reads the local list on the io scheduler and delivers it on the main thread, where the
        // view is updated; mView is checked because the view may be gone by then.
        Single.fromCallable(new Callable<List<Collect>>() {
            @Override
            public List<Collect> call() throws Exception {
                return collectModel.getLocalCollectList(mView.getCourseId(), mView.getQuestionId());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<Collect>>() {
                    @Override
                    public void onSuccess(List<Collect> value) {
                        if(mView != null) {
                            mView.showCollectList(value);
                            hideProgress();
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed local read only clears progress; the list already on screen
                        // stays.
                        if(mView != null) {
                            hideProgress();
                        }
                    }
                });
    }

    private void hideProgress() {
        if (mView != null) {
            mView.hideProgress();
        }
    }
}
