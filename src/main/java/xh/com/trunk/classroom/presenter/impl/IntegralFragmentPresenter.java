/*
 * Requests a points ranking from the rank model and passes the result to the attached view. On
 * success the list is shown, then serialized with Gson and stored under a key built from the
 * request arguments. On failure a dialog or toast is shown, and the last list stored under the
 * same key is parsed back and shown if it is non-empty. Both callback branches skip all work when
 * mView is null.
 */
package xh.com.trunk.classroom.presenter.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xh.common.base.XhApplication;
import com.xh.common.util.CommonDialogUtil;
import com.xh.common.util.CommonUtil;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHLog;

import java.util.Arrays;
import java.util.List;

import xh.com.trunk.bean.request.GetInteGralgRankBean;
import xh.com.trunk.classroom.presenter.IIntegralFragmentPresenter;
import xh.com.trunk.classroom.ui.IIntegralFragmentView;
import xh.com.trunk.classroom.ui.impl.IntegralFragment;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.model.IIntegralRankModel;
import xh.com.trunk.course.review.model.impl.IntegralRankModel;

public class IntegralFragmentPresenter  extends XhBasePresenter<IIntegralFragmentView>implements IIntegralFragmentPresenter{

    /**
     * Each presenter builds its own model, and the model reports back only through the CallBack
     * given to it.
     */
    IIntegralRankModel model=new IntegralRankModel();


    @Override
    public void getIntegralRankList(String type, boolean isAllTime, int clazzId) {
        // For example, type "CLAZZ", isAllTime true and clazzId 12 give "RankList_CLAZZ_true_12".
        // The key is final so the anonymous callback can read it.
        final String cacheKey = "RankList_" + type + "_" + isAllTime + "_" + clazzId;
        model.getInteGralRank(type, isAllTime, clazzId, new CallBack() {
            @Override
            public void success(Object o) {
                XHLog.d("IntegralRankPresenter", "success: " + o);
                if (mView != null) {
                    // The cast assumes the model delivers a List of GetInteGralgRankBean; only the
                    // List part is checked at runtime because of erasure.
                    List<GetInteGralgRankBean> getInteGralgRankBeanList= (List<GetInteGralgRankBean>) o;
                    // The view is updated before the cache write, and the write replaces any
                    // earlier list stored under the same key.
                    mView.getInteGralRankList(getInteGralgRankBeanList);

                    //缓存积分列表
                    Gson gson = new Gson();
                    // The cache key combines type, time range and class id, so each kind of
                    // request keeps its own cached list.
                    String RankList = gson.toJson(getInteGralgRankBeanList);
                    // Stored as a JSON array string, which fail() reads back under the same key.
                    CommonUtil.put(XhApplication.getXHApplication(), cacheKey, RankList);
                    XHLog.d("getIntegralRankList","缓存积分成功："+RankList);

                }
            }

            @Override
            public void fail(String title, int code, String msg) {
                if (mView != null) {
                    // The cast assumes the attached view is an IntegralFragment, whose activity
                    // hosts the message. The error shows even when a cached list follows.
                    CommonDialogUtil.showDialogOrToast(((IntegralFragment) mView).getActivity(), title, code, msg);
                    //使用缓存的积分列表
                    Gson gson = new Gson();
                    String localRankList = CommonUtil.getString(XhApplication.getXHApplication(), cacheKey);
                    XHLog.e("getIntegralRankList","使用积分缓存："+localRankList);
                    if (!TextUtils.isEmpty(localRankList)) {
                        // Parsed as an array because a generic List type cannot be given as a
                        // class literal.
                        GetInteGralgRankBean[] arrayRankList = gson.fromJson(localRankList, GetInteGralgRankBean[].class);
                        List<GetInteGralgRankBean> getInteGralgRankBeanList = Arrays.asList(arrayRankList);
                        // Only a non-empty cached list reaches the view, so a cached "[]" leaves
                        // the screen unchanged.
                        if (getInteGralgRankBeanList!=null && getInteGralgRankBeanList.size() > 0) {
                            mView.getInteGralRankList(getInteGralgRankBeanList);
                        }
                    }
                }
            }
        });
    }


}
