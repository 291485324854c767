/*
 * Fallback list item that only shows a message, built from the student's name, saying the work
 * could not be parsed and the student can be asked to resubmit. getView supplies a FrameLayout
 * holding one TextView, and getViewInit writes the message into it; every other callback is empty.
 */
package xh.com.trunk.course.review.ui.impl.workview.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import xh.com.trunk.bean.Work;
import xh.com.trunk.course.review.CallBack;
import xh.com.trunk.course.review.adapter.ShowCourseWorkThumbnailAdapter;

public class WorkViewDefault extends BaseWorkView {
    public WorkViewDefault(Work work, Context context) {

        super(work, context);
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater) {
        // A recycled view is reused only when its first child is already a TextView; anything else
        // gets a fresh frame, so the cast of child 0 in getViewInit holds.
        if (convertView == null || !(((ViewGroup) convertView).getChildAt(0) instanceof TextView)) {
            FrameLayout parent = new FrameLayout(context);
            TextView textView = new TextView(context);
            parent.addView(textView);
            convertView = parent;

        }
        return convertView;
    }
    @Override
    public void updateFling() {

    }

    @Override
    public void uploadWorkImage(View view, CallBack callBack) {

    }

    @Override
    public void getViewInit(BaseWorkView workView, View view, ViewGroup parent, int position) {
        TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
        textView.setText(String.format("%s的作业无法解析,可通知该同学重新提交作业", work.getStudentName()));
    }

    @Override
    public void bindViewHolder(ShowCourseWorkThumbnailAdapter.ViewHolder viewHolder, int position) {

    }

    @Override
    public void cleanMemory() {

    }
}
