/*
 * A RecyclerView adapter for the thumbnail grid of works, with one cell per BaseWorkView. The
 * constructor passes the activity view, fragment and presenter to every work view, and each cell's
 * image drawing is then delegated to that work view's bindViewHolder. onBindViewHolder always sets
 * the student name and records the holder under its position. While the fragment reports the grid
 * as settling, it shows only a placeholder, and updateVisibleView binds images for the recorded
 * holders later. The adapter's own fragment and activityView fields are set only by their setters,
 * so both setters must run before the first bind.
 */
package xh.com.trunk.course.review.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xh.com.trunk.R;
import xh.com.trunk.course.review.presenter.impl.QuestionSubjectiveWorkListFragmentPresenter;
import xh.com.trunk.course.review.ui.ICourseReviewView;
import xh.com.trunk.course.review.ui.IQuestionSubjectiveWorkListFragment;
import xh.com.trunk.course.review.ui.impl.workview.list.BaseWorkView;

/**
 * 缩略图显示的adapter
 *
 */

public class ShowCourseWorkThumbnailAdapter extends RecyclerView.Adapter<ShowCourseWorkThumbnailAdapter.ViewHolder> {
    private static final String TAG = "Adapter";

    /**
     * Replaced by the caller's list in the constructor; it is held by reference, not copied.
     */
    List<BaseWorkView> workViewList = new ArrayList<>();
    /**
     * Maps each position to the holder it was bound to since the last updateVisibleView; a rebind
     * of the same position overwrites the entry.
     */
    Map<Integer, ViewHolder> visibleItemBook = new HashMap<>();
    Context context;

    ICourseReviewView activityView;
    IQuestionSubjectiveWorkListFragment fragment;
    QuestionSubjectiveWorkListFragmentPresenter presenter;

    public void setFragment(IQuestionSubjectiveWorkListFragment fragment) {
        this.fragment = fragment;
    }

    public void setPresenter(QuestionSubjectiveWorkListFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The fragment and presenter arguments go only to the work views; this adapter's own fields
     * stay unset until the setters are called.
     */
    public ShowCourseWorkThumbnailAdapter(Context context, List<BaseWorkView> workViewList,
                                          ICourseReviewView courseReviewView, IQuestionSubjectiveWorkListFragment questionSubjectiveWorkListFragment, QuestionSubjectiveWorkListFragmentPresenter presenter) {
        this.workViewList = workViewList;
        this.context = context;
        for (BaseWorkView workView : workViewList) {
            workView.setActivityView(courseReviewView);
            workView.setFragment(questionSubjectiveWorkListFragment);
            workView.setPresenter(presenter);
        }
    }
    public void setActivityView(ICourseReviewView activityView) {
        this.activityView = activityView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The parent's context is cast to Activity, so the RecyclerView must live in an Activity
        // context; inflating with a null root drops layout params from the item's root.
        View root = ((Activity) parent.getContext()).getLayoutInflater().inflate(R.layout.list_item_course_work_thumbnail, null);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageView image = holder.getContentImage();

        BaseWorkView workView = workViewList.get(position);
        holder.studentNameView.setText(workView.getWork().getStudentName());

        // Recorded before the image decision so that updateVisibleView can later bind this holder
        // if it is still visible.
        visibleItemBook.put(position, holder);
        // Marks the holder as showing this work, so a late thumbnail for an earlier bind is
        // dropped, also while only the placeholder is shown.
        holder.getStrokeImage().setTag(R.id.work_image, workView);

        // While the grid is settling only a placeholder is shown; images are bound later via updateVisibleView
        if (fragment.getScrollStateGrid() == RecyclerView.SCROLL_STATE_SETTLING) {
            // The stroke bitmap is cleared so that a recycled holder does not keep showing the
            // previous work's marks over the placeholder.
            image.setImageDrawable(activityView.getContext().getResources().getDrawable(R.mipmap.bg_image_small));
            holder.getStrokeImage().setImageBitmap(null);
        } else {
            onBindViewHolderImage(holder, position);
        }
    }

    /**
     * Looks up the work at the position and lets it fill the holder's content and stroke images
     * itself.
     */
    void onBindViewHolderImage(ViewHolder holder, int position) {
        BaseWorkView workView = workViewList.get(position);
        workView.bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return workViewList.size();
    }


    /**
     * The range is half-open: for example, 3 and 7 bind positions 3, 4, 5 and 6 if they are
     * recorded. The whole map is then cleared, including entries outside the range, so those
     * holders only get images if they are bound again.
     */
    public void updateVisibleView(int visibleViewStart, int visibleViewStop) {
        for (int i = visibleViewStart; i < visibleViewStop; i++) {
            ViewHolder viewHolder = visibleItemBook.get(i);
            if (viewHolder != null) {
                onBindViewHolderImage(viewHolder, i);
            }
        }
        visibleItemBook.clear();
    }

    /**
     * Caches the name text, the content image (work_image) and the stroke image (correct_image)
     * looked up once per inflated cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView studentNameView;
        ImageView contentImage;
        ImageView strokeImage;

        public ViewHolder(View itemView) {
            super(itemView);

            studentNameView = (TextView)itemView.findViewById(R.id.tv_studentName);
            contentImage = (ImageView) itemView.findViewById(R.id.work_image);
            strokeImage = (ImageView) itemView.findViewById(R.id.correct_image);
        }

        public TextView getStudentNameView() {
            return studentNameView;
        }

        public ImageView getStrokeImage() {
            return strokeImage;
        }

        public ImageView getContentImage() {
            return contentImage;
        }
    }
}
