/*
 * Wraps each BaseWorkView in an AdapterObjWork whose needSet starts as true. getListFromWorks
 * keeps the input order and turns an empty list into an empty list.
 */
package xh.com.trunk.course.review.ui.impl;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.course.review.ui.impl.workview.single.BaseWorkView;

class AdapterObjWork {
    private final static String TAG = "AdapterObj";
    BaseWorkView workView;
    boolean needSet = true;

    AdapterObjWork(BaseWorkView workView) {
        this.workView = workView;
    }

    static List<AdapterObjWork> getListFromWorks(List<BaseWorkView> workViews) {
        List<AdapterObjWork> res = new ArrayList<>();
        for (BaseWorkView workView : workViews) {
            res.add(new AdapterObjWork(workView));
        }
        return res;
    }
}
