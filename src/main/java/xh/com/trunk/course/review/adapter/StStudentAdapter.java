/*
 * A swipe-menu RecyclerView adapter that lists students with their grade, school and name.
 * SwipeMenuAdapter splits view creation in two: onCreateContentView inflates the row layout, and
 * onCompatCreateViewHolder builds the holder from the view it is given. refresh replaces the rows
 * in place and redraws them. A tap on a row's layout reports its position to the listener set
 * through setOnStClassItemClickListener, which must be set before any tap.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.StudentBean;

public class StStudentAdapter extends SwipeMenuAdapter<StStudentAdapter.StudentViewHolder> {
    private Context mContext;
    /**
     * Holds the caller's list; refresh clears and refills this same object, so the caller sees the
     * new contents too.
     */
    private List<StudentBean> mStudentInfoList;
    private SwipeMenuRecyclerView mRecyclerView;


    public StStudentAdapter(Context context, List<StudentBean> data, SwipeMenuRecyclerView recyclerView) {
        this.mContext = context;
        this.mStudentInfoList = data;
        this.mRecyclerView = recyclerView;
    }

    /**
     * 重置学生列表
     *
     * @param list
     */
    public void refresh(List<StudentBean> list) {
        // A null list is ignored and keeps the current rows, while an empty list removes them all.
        if (list != null) {
            mStudentInfoList.clear();
            mStudentInfoList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ststudent, parent, false);
    }

    @Override
    public StudentViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new StudentViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, final int position) {
        // The listener captures the position from this bind and is called without a null check.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnStStudentItemClickListener.onItemClick(position);
            }
        });
        // All three texts come from the student's StuList, so getStuList() must be non-null for
        // every entry.
        StuList stuList = mStudentInfoList.get(position).getStuList();
        holder.className.setText(stuList.getSGrade());
        holder.classInfo.setText(stuList.getSSchoolName());
        holder.stuName.setText(stuList.getSUserName());
        // The check mark is hidden on every bind, so no row ever shows it.
        holder.ivCheck.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        return mStudentInfoList.size();
    }


    /**
     * Caches the row's text views, check image, delete button and the clickable layout.
     */
    public class StudentViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        TextView stuName;
        TextView classInfo;
        ImageView ivCheck;
        TextView className;
        TextView deleteButton;

        public StudentViewHolder(View itemView) {
            super(itemView);
            stuName = (TextView) itemView.findViewById(R.id.stu_name);
            classInfo = (TextView) itemView.findViewById(R.id.class_info);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            className = (TextView) itemView.findViewById(R.id.class_name);
            deleteButton = (TextView) itemView.findViewById(R.id.item_my_delete);
            layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }


    /**
     * 点击条目监听事件接口
     */
    public interface OnStStudentItemClickListener {
        void onItemClick(int position);
    }

    private OnStStudentItemClickListener mOnStStudentItemClickListener;

    /**
     * Despite its name, this registers the student click listener used by onBindViewHolder.
     */
    public void setOnStClassItemClickListener(OnStStudentItemClickListener onStStudentItemClickListener) {
        mOnStStudentItemClickListener = onStStudentItemClickListener;
    }
}
