/*
 * Fallback page for a work the factory cannot map: it shows only a text line that names the
 * student and asks for the work to be resubmitted. Every stroke, pen, memory and upload hook is
 * empty, and getWorkBitmapList returns an empty list, so such a page never saves or uploads
 * anything.
 */
package xh.com.trunk.course.review.ui.impl.workview.single;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xh.common.widget.UnPagingViewPager;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.bean.Work;
import xh.com.trunk.course.review.CallBack;

/**
 * 无法解析的作业View
 *
 */
public class WorkViewDefault extends BaseWorkView {

    @Override
    public List<Bitmap> getWorkBitmapList() {
        return new ArrayList<>();
    }

    @Override
    public View instantiateItem(View container, LayoutInflater layoutInflater) {
        TextView textView = new TextView(context);
        // The container must be an UnPagingViewPager; the label is inserted at index 0.
        UnPagingViewPager viewPager = (UnPagingViewPager) container;
        viewPager.addView(textView, 0);
        textView.setText(String.format("%s的作业无法解析,可通知该同学重新提交作业", work.getStudentName()));
        return textView;
    }

    @Override
    public void restoreWork() {

    }

    @Override
    public void updateStroke() {

    }

    @Override
    public void setPenStyle() {

    }
    public WorkViewDefault(Work work, Context context) {
        super(work, context);
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public void uploadBitmap(final CallBack callBack) {

    }
}
