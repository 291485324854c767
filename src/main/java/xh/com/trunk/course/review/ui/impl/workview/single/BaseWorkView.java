/*
 * Base for one review page per submitted work, shown inside a non-paging view pager. getWorkView
 * picks the subclass from the work's answer version, the first page's media and data types and the
 * work type, and falls back to WorkViewDefault. Lazy set-up needs two calls, in either order.
 * onPageSelected records the position and onInstantiateItem keeps soft references to the page view
 * and inflater, and each then calls tryInitHandWriting, which subclasses override. setPenStyle
 * copies the presenter's pen settings onto a handwriting view, and upload snapshots a view, crops
 * it to its first child and reports the uploaded file to a CallBack.
 */
package xh.com.trunk.course.review.ui.impl.workview.single;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.common.http.RequestUrls;
import com.xh.common.util.FileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.Work;
import xh.com.trunk.bean.WorkPage;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.FileFromWhereCallback;
import xh.com.trunk.course.review.presenter.impl.WorkObjectiveReviewPresenter;

public abstract class BaseWorkView {

    private static final String TAG = "BaseWorkView";
    /**
     * Preference key read by the handwriting page to decide whether to show the pen cursor; the
     * user id is appended once, when the class is initialised.
     */
    public static final String PEN_SHOW="penShow"+RequestUrls.getUserId();

    /**
     * Needed for resources and cast to Activity when snapshotting; the one-argument constructor
     * leaves it null.
     */
    protected transient Context context;

    /**
     * Soft references let the page view and inflater be reclaimed, so get() may return null, and
     * tryInitHandWriting checks the view before use.
     */
    protected SoftReference<LayoutInflater> layoutInflater;

    protected SoftReference<View> tmpView;

    /**
     * A value of -1 means no page has been selected since the last reset, which keeps lazy set-up
     * from running.
     */
    protected int position = -1;

    public void onPageSelected(int position) {
        this.position = position;
        tryInitHandWriting();
    }

    public void onInstantiateItem(View view, LayoutInflater inflater) {
        tmpView = new SoftReference<View>(view);
        layoutInflater = new SoftReference<LayoutInflater>(inflater);
        tryInitHandWriting();
    }

    /**
     * Puts lazy set-up back into its waiting state so it runs once per selection; both references
     * are dereferenced directly, so onInstantiateItem must have run first.
     */
    public void resetLazyFlag() {
        position = -1;
        tmpView.clear();
        layoutInflater.clear();
    }

    protected Work work;

    public abstract List<Bitmap> getWorkBitmapList();

    public void tryInitHandWriting() {
    }

    public BaseWorkView(Work work) {
        this.work = work;
    }

    public BaseWorkView(Work work, Context context) {
        this.work = work;
        this.context = context;
    }

    /**
     * Must be set before setPenStyle, which reads input, colour, line, draw type and eraser state
     * from it.
     */
    WorkObjectiveReviewPresenter presenter;

    public WorkObjectiveReviewPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(WorkObjectiveReviewPresenter presenter) {
        this.presenter = presenter;
    }

     /**
        * 获取当前试题
     */
    public Work getWork() {
        return work;
    }

    /**
     * 设置当前试题
     *
     */
    public void setWork(Work work1) {
        this.work = work1;
    }

    public abstract View instantiateItem(View container, LayoutInflater inflater);
    public abstract void restoreWork();
    public abstract void updateStroke();
    public abstract void setPenStyle();
    public abstract void clearMemory();
    /**
     * 打开笔迹的放大、缩小、移动、转屏、工具面板等
     */
    public void gotoZoom() {
    }

    private transient boolean dirty;

    /**
     * 笔迹是否有改变
     */
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * 根据习题类型构造习题View
     */
    public static BaseWorkView getWorkView(Work work, Context context) {
        // Only the first page decides the type. For example, answer version 1 with a first page of
        // media type 2 and data type 2 and a work type of 5 matches neither work-type branch and
        // gets WorkViewDefault; version 0 needs exactly one page.
        List<WorkPage> pageList = work.getPageList();
        if (work.getAnswerVersion() == 0) {
            if (pageList != null && pageList.size() == 1) {
                WorkPage page = pageList.get(0);
                if (page.getMediaType() == 1 &&
                        page.getDataType() == 2) {
                    return new WorkViewImage(work, context);
                }
            }
        } else if (work.getAnswerVersion() == 1 && pageList != null && pageList.size() > 0) {
            WorkPage page = pageList.get(0);
            if (page.getMediaType() == 2 && page.getDataType() == 2) {
                if (work.getWorkType() == 1) {
                    WorkViewScrawlStroke workViewScrawlStroke = new WorkViewScrawlStroke(work, context);
                    return workViewScrawlStroke;
                } else if (work.getWorkType() == 0) {
                    WorkViewHandStroke workViewStroke = new WorkViewHandStroke(work, context);
                    return workViewStroke;
                }
            } else if (page.getMediaType() == 3 && page.getDataType() == 2) {
                WorkViewText workViewText = new WorkViewText(work, context);
                return workViewText;
            }
        }

        return new WorkViewDefault(work, context);
    }

    /**
     * 设置pen笔迹
     */
    protected void setPenStyle(HandWritingView view) {
        if (view != null) {
            Resources resources = context.getResources();

            // Input values 1 to 3 switch to writing with size thresholds 1.5, 1.0 and 4.0; any
            // other value keeps the view's current mode.
            switch (presenter.getInput()) {
                case 1:
                    view.setToWriting();
                    view.setPaintSizeThreshold(1.5f);
                    break;
                case 2:
                    view.setToWriting();
                    view.setPaintSizeThreshold(1.0f);
                    break;
                case 3:
                    view.setToWriting();
                    view.setPaintSizeThreshold(4.0f);
                    break;
                default:
                    break;
            }

            // 2>设置颜色

            view.setPenColor(resources.getColor(presenter.getColor()));

            // Line values 1 to 4 pick the draw type; other values leave it unchanged.
            switch (presenter.getLine()) {
                case 1:
                    view.setDrawType(DrawType.CURVE);
                    break;
                case 2:
                    view.setDrawType(DrawType.LINE);
                    break;
                case 3:
                    view.setDrawType(DrawType.DASHLINE);
                    break;
                case 4:
                    view.setDrawType(DrawType.ARROW);
                    break;
                default:
                    break;
            }
            // A draw type from the presenter overrides the line choice above and also sets the
            // geometry colour, so this must come after the line switch.
            if (presenter.getDrawType() != null) {
                view.setDrawType(presenter.getDrawType());
                view.setGeometryPaintColor(resources.getColor(presenter.getColor()));
            }
            // Eraser mode is applied last so it takes over from the writing mode set earlier.
            if (presenter.isRubber()) {
                view.setToRubber();
            }
        }
    }

    /**
        * 上传当前试题和笔迹的Bitmap
     */
    public abstract void uploadBitmap(final CallBack callBack);


    /**
        * 截取当前view的bitmap并上传
     */
    public void upload(View view, final CallBack callBack) {
        // 1 获取bitmap
        Bitmap bitmap = createBitmapFromView(view);
        //找到anchor
        ViewGroup viewGroup = (ViewGroup) view;
        // The snapshot covers the whole view, so it is cut down to the bounds of its first child;
        // the view must be a ViewGroup with at least one child.
        View view1 = viewGroup.getChildAt(0);

        try {
            bitmap = Bitmap.createBitmap(
                    bitmap,
                    view1.getLeft(),  //截掉多余的部分
                    view1.getTop(),
                    view1.getWidth(),
                    view1.getHeight());
        } catch (IllegalArgumentException e) {
            // Bitmap.createBitmap throws when the child's rectangle falls outside the snapshot or
            // has zero size, and this is reported as code 1 without uploading.
            callBack.fail("", 1, context.getResources().getString(R.string.MSG_IMAGE_LOADING_CLICK));
            return;
        }
        // The upload is forced, and the single returned value is wrapped in a one-element list for
        // the caller.
        new FileUtil.Uploader().withForceUpload(true).withCallback(new FileFromWhereCallback() {
            @Override
            public void success(Object object, String from) {
                List<String> pages = new ArrayList<>();
                pages.add((String) object);
                callBack.success(pages);
            }

            @Override
            public void fail(String title, int code, String msg) {
                callBack.fail(title, code, msg);
            }
        }).upload(bitmap);

    }

    /**
     * Draws the view at its measured size into an RGB_565 bitmap, so transparency is lost; the
     * context must be an Activity, and a zero measured size makes Bitmap.createBitmap throw.
     */
    Bitmap createBitmapFromView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        Activity curActivity = (Activity) context;
        curActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        XHLog.d(TAG, "view.getMeasuredWidth() " + view.getMeasuredWidth() +
                "    view.getMeasuredHeight() " + view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
