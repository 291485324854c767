/*
 * RecyclerView adapter that shows student rows with a checkbox icon and tracks which students are
 * selected. The selection is held in two lists that bind and click keep in step: positions in
 * listCb decide which icon is drawn, and student ids in mStdIdList decide which rows start out
 * checked. Because mStdIdList is the caller's own list object, adding or removing ids on click
 * changes the caller's selection directly. refresh and notifyData clear the position list and
 * rebind, and binding rebuilds it from the ids.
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

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.StudentBean;

public class AddStudentAdapter extends RecyclerView.Adapter<AddStudentAdapter.StudentViewHolder> {

    /**
     * Selected student ids as strings. This is the list passed to the constructor, so changes made
     * here are seen by the caller.
     */
    private List<String> mStdIdList = new ArrayList<>();
    private Context mContext;
    private List<StudentBean> mStudentInfoList = new ArrayList<>();
    /**
     * Adapter positions currently drawn as checked. It is cleared by notifyData and refresh, then
     * refilled during binding.
     */
    private List<Integer> listCb = new ArrayList<>();
    private OnAddStudentItemClickListener mOnAddStudentItemClickListener;

    public AddStudentAdapter(Context context, List<StudentBean> studentData, List<String> stdList) {
        this.mContext = context;
        this.mStudentInfoList = studentData;
        this.mStdIdList = stdList;
    }

    /**
     * Clears checked positions and resets every item's type to 0, then rebinds. mStdIdList is not
     * cleared, so a row whose id is still in it becomes checked again on rebind.
     */
    public void notifyData() {
        listCb.clear();
        for (StudentBean stuData : mStudentInfoList) {
            stuData.setType(0);
        }
        notifyDataSetChanged();
    }

    public void setOnStClassItemClickListener(OnAddStudentItemClickListener onAddStudentItemClickListener) {
        this.mOnAddStudentItemClickListener = onAddStudentItemClickListener;
    }

    /**
     * Replaces the data list and forgets the checked positions. Binding restores them from
     * mStdIdList by id, not by position.
     */
    public void refresh(List<StudentBean> datas) {
        this.mStudentInfoList = datas;
        listCb.clear();
        notifyDataSetChanged();
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_add_ststudent, parent, false);
        return new StudentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StudentViewHolder holder, final int position) {
        // Toggle flag captured by this binding's click listener. It starts at 0 for each bind, so
        // the branch taken on click depends mainly on listCb.
        final int[] selectedFlag = new int[1];
        final StudentBean studentBean = mStudentInfoList.get(position);
        // The id is turned into a String so it can be matched against the string entries of
        // mStdIdList.
        final String mStuId = String.valueOf(mStudentInfoList.get(position).getStuList().getStdId());

        StuList stuList = studentBean.getStuList();
        /* 班级*/
        holder.className.setText(stuList.getSGrade());
        /* 所在学校*/
        holder.classInfo.setText(stuList.getSSchoolName());
        /* 学生姓名*/
        holder.stuName.setText(stuList.getSUserName());

        holder.ivCheck.setVisibility(View.VISIBLE);

        /* 初始化选中状态*/
        if (mStdIdList.contains(mStuId)) {
            if (!listCb.contains(position)) {
                listCb.add(position);
            }
            mStudentInfoList.get(position).setType(1);
        }

        if (listCb != null && listCb.contains(position)) {
            holder.ivCheck.setImageResource(R.mipmap.btn_select_checked);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.btn_select_normal);
        }

        /* recyclerView添加点击事件*/
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: row 3 is already checked. The flag is 0 but listCb contains 3, so the
                // else branch runs and removes both 3 and "42". The first click on an unchecked
                // row selects it.
                if (selectedFlag[0] == 0 && !listCb.contains(position)) {
                    selectedFlag[0] = 1;
                    listCb.add(position);
                    mStdIdList.add(mStuId);
                } else {
                    selectedFlag[0] = 0;
                    // Boxing the position makes this remove the value from the list rather than
                    // the element at that index.
                    listCb.remove(new Integer(position));
                    mStdIdList.remove(mStuId);
                }
                // The adapter does not redraw the icon here. It passes ivCheck and the position to
                // the listener, if one is set.
                if (mOnAddStudentItemClickListener != null) {
                    mOnAddStudentItemClickListener.onItemClick(holder.ivCheck, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mStudentInfoList.size();
    }

    public interface OnAddStudentItemClickListener {
        void onItemClick(ImageView aimv, int position);
    }

    class StudentViewHolder extends RecyclerView.ViewHolder {

        TextView stuName;
        TextView classInfo;
        TextView className;
        ImageView ivCheck;
        LinearLayout linearLayout;

        public StudentViewHolder(View itemView) {
            super(itemView);
            this.stuName = (TextView) itemView.findViewById(R.id.stu_name);
            this.classInfo = (TextView) itemView.findViewById(R.id.class_info);
            this.ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            this.className = (TextView) itemView.findViewById(R.id.class_name);
            this.linearLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

}
