/*
 * Lays out a grid of classroom cards behind a band of group filter buttons and an add tile.
 * Positions below the group count bind filter buttons, and the position equal to the group count
 * binds the add tile. Every later position binds a card from dataList, shifted by the group count.
 * dataList carries a placeholder ClassRoom at index 0, inserted by the constructor and re-added by
 * refresh, so the add tile and the cards share one index space. Cards pull member names from the
 * local greenDAO tables, format their creation time and open the course review screen on tap;
 * filter taps report the group id to FilterClickListener.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DateTime;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.StuListDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.course.review.ui.impl.CourseReviewActivity;
import xh.com.trunk.other.ui.impl.EditClassRoomActivity;

/**
 * 课堂管理
 */
public class RecycleViewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "Adapter";
    /**
     * Intent extra key under which a tapped card's course id is passed to CourseReviewActivity.
     */
    public static final String KEY_COURSE_ID = "classid";// 课程Id
    public static final String KEY_COURSE_NUM = "classnum";// 课程序号
    public static final int DATA_SPAN_SIZE = 5;
    public static final int FILTER_SPAN_SIZE = 4;
    private Context mContext;
    private List<ClassRoom> dataList = new ArrayList<>();
    private List<StuGroup> stuGroupList = new ArrayList<>();
    public static final int ITEM_TYPE_ADD = -1;
    public static final int ITEM_TYPE_FILTER = 2;
    /**
     * Request code used when the course review screen is started for a result.
     */
    public static final int START_ACTI = 1;
    /**
     * Upload flag value shown as a conversion failure; a flag of 1 is shown as uploading.
     */
    public static final int PPT_CONVERT_FLAG_FAIL = 3;
    /**
     * Placeholder that occupies dataList index 0, so the add tile's position maps onto the data
     * list.
     */
    private ClassRoom mClassRoom = new ClassRoom();
    private FilterClickListener filterClickListener;

    /**
     * Divides the available width in ViewHolderAdd; this adapter only ever uses the filter span
     * size.
     */
    int spanSize = FILTER_SPAN_SIZE;//用于控制一行列数

    /**
     * Adds the placeholder into the caller's list itself, so the caller's list grows by one.
     */
    public RecycleViewAdapter(Context mContext, List<ClassRoom> dataList, List<StuGroup> stuGroupList) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.stuGroupList = stuGroupList;
        dataList.add(0, mClassRoom);
    }

    public List<StuGroup> getStuGroupList() {
        return stuGroupList;
    }

    public List<ClassRoom> getDataList() {
        return dataList;
    }

    /**
     * The placeholder is added only when contains() does not find it, so a list passed back from
     * getDataList is not given a second one.
     */
    public void refresh(List<ClassRoom> dataList) {
        this.dataList = dataList;
        if (!this.dataList.contains(mClassRoom)) {
            this.dataList.add(0, mClassRoom);
        }
        this.notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder tempHolder;
        // ITEM_TYPE_ADD is -1, filters are 2 and data cards use the default type from super, so
        // the three layouts keep separate view types.
        if (viewType == ITEM_TYPE_ADD) {
            View viewAdd = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_recycle_view, parent, false);
            tempHolder = new ViewHolderAdd(viewAdd);
        } else if (viewType == ITEM_TYPE_FILTER) {
            View viewFilter = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_head_item, parent, false);
            tempHolder = new FilterViewHolder(viewFilter);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_view, parent, false);
            tempHolder = new ViewHolderAdapter(view);
        }
        return tempHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == ITEM_TYPE_ADD) {
            ViewHolderAdd holder1 = (ViewHolderAdd) holder;
            holder1.mRelativeLayout.setOnClickListener(new BaseNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    add();
                }
            });
        } else if (getItemViewType(position) == ITEM_TYPE_FILTER) {


            FilterViewHolder holder1 = (FilterViewHolder) holder;

            // Filter rows index stuGroupList directly, because they occupy positions 0 to size
            // minus one.
            holder1.filterItemCondition.setText(stuGroupList.get(position).getGroupDesc());
            // A group with an empty description gets no visible button.
            holder1.filterItemCondition.setVisibility(TextUtils.isEmpty(stuGroupList.get(position).getGroupDesc()) ? View.GONE : View.VISIBLE);
            // Admin groups get the chosen background and other groups the plain one.
            if (stuGroupList.get(position).getAdmin()) {
                holder1.filterItemCondition.setBackgroundResource(R.drawable.filter_condition_choose);
            } else {
                holder1.filterItemCondition.setBackgroundResource(R.drawable.filter_condition_bg);
            }
            holder1.filterItemCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClickListener.myFilterClickListener(stuGroupList.get(position).getGroupId());
                }
            });

        } else {
            ViewHolderAdapter viewHolder = (ViewHolderAdapter) holder;
            // Example: with 3 groups, position 4 maps to dataList index 1, the first real
            // classroom after the placeholder.
            final int myPosition = position - stuGroupList.size();
            //描述
            final String classDesc = dataList.get(myPosition).getClassDesc();
            // 班级人数
            viewHolder.classnumTv.setText(dataList.get(myPosition).getStdTotalNum() + "人");
            //班级名称
            viewHolder.classroomTv.setText("" + splitClassName(classDesc));

            // 班级成员
            String groupIdList = dataList.get(myPosition).getGroupIdList();
            String stdIdList = dataList.get(myPosition).getStdIdList();
            List<Integer> groupIdLists = CommonUtil.string2ListInt(groupIdList);
            List<Integer> stdIdLists = CommonUtil.string2ListInt(stdIdList);
            StringBuilder sb = new StringBuilder();
            // sb is a fresh builder on each bind, so names from a recycled card never carry over.
            String classMemberNameConnect = getClassMemberNameConnect(groupIdLists, stdIdLists, sb);
            viewHolder.classnameTv.setText(classMemberNameConnect);
            //锁设置
            viewHolder.classnumIv.setImageBitmap(null);
            viewHolder.classnumIv.setImageResource(R.mipmap.ic_object_private);
            if (dataList.get(myPosition).getSignStatus() == 1) {
                viewHolder.itemPublic.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemPublic.setVisibility(View.GONE);
            }
            //ppt上传
            if (!TextUtils.isEmpty(dataList.get(myPosition).getPptUrl())) {
                viewHolder.imagePPT.setVisibility(View.VISIBLE);
                viewHolder.imagePPT.setImageResource(R.mipmap.ic_classroom_ppt_orange);
                viewHolder.uploadingPptTv.setVisibility(View.GONE);
            } else {
                viewHolder.imagePPT.setVisibility(View.GONE);
                if (dataList.get(myPosition).getUploadedPptFlag() == 1) {
                    //正在上传
                    viewHolder.uploadingPptTv.setText(mContext.getString(R.string.ppt_uploading));
                    viewHolder.uploadingPptTv.setVisibility(View.VISIBLE);
                } else if (dataList.get(myPosition).getUploadedPptFlag() == PPT_CONVERT_FLAG_FAIL) {
                    //转换失败
                    viewHolder.uploadingPptTv.setText(mContext.getString(R.string.ppt_upload_fail));
                    viewHolder.uploadingPptTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.uploadingPptTv.setVisibility(View.GONE);
                }
            }
            //是否复制
            if (dataList.get(myPosition).getCopyFlag()) {
                viewHolder.mIvCopy.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mIvCopy.setVisibility(View.INVISIBLE);
            }
            //日期
            String string = dateToYearMonthDay(dataList.get(myPosition).getCreateTime() * 1000L);

            viewHolder.foundTimeTv.setText(string);
            // The listener captures myPosition at bind time; refresh calls notifyDataSetChanged,
            // which rebinds the rows so the captured indices follow the new list.
            viewHolder.itemView.setOnClickListener(new BaseNoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String classId = dataList.get(myPosition).getCourseId();
                    //跳转
                    Intent intent = new Intent(mContext, CourseReviewActivity.class);
                    intent.putExtra(KEY_COURSE_ID, classId);
                    XHActivityUtil.startActivityForResult(mContext, null, intent, START_ACTI);
                }
            });
            viewHolder.inschoolModeIcon.setVisibility(dataList.get(myPosition).isMicroCourse() ? View.VISIBLE : View.GONE);

        }
    }

    @NonNull
    public static String dateToYearMonthDay(long lcc_time) {
        String string;
        Date bDate = new Date(lcc_time);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
        string = sd.format(bDate);
        String[] date1 = string.split("-");
        string = date1[0] + "年" + date1[1] + "月" + date1[2] + "日" + " " + DateTime.getDay(string);
        return string;
    }

    private void add() {
        XHActivityUtil.startActivity(mContext, EditClassRoomActivity.class);
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 3 groups and a dataList of the placeholder plus 2 classrooms, the count is
        // 6. Positions 0 to 2 are filters, 3 is the add tile, and 4 and 5 are cards.
        return (position == stuGroupList.size()) ? ITEM_TYPE_ADD : (position < stuGroupList.size() ? ITEM_TYPE_FILTER : super.getItemViewType(position));

    }

    @Override
    public int getItemCount() {
        // The placeholder in dataList is counted here, and it is the slot the add tile fills.
        return stuGroupList.size() + dataList.size();
    }

    class ViewHolderAdd extends RecyclerView.ViewHolder {
        RelativeLayout mRelativeLayout;

        public ViewHolderAdd(View itemView) {
            super(itemView);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.layout_add);
            DisplayMetrics dm = itemView.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams params = mRelativeLayout.getLayoutParams();
            // Tile width is the screen width minus CommonUtil.dpToPx(mContext, 60f), divided by
            // spanSize; if that leaves 900 px, each tile is 225 px wide.
            int width = (int) (dm.widthPixels - CommonUtil.dpToPx(mContext, 60f));
            params.width = width / spanSize;
            mRelativeLayout.setLayoutParams(params);
        }
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        Button filterItemCondition;

        public FilterViewHolder(View itemView) {
            super(itemView);
            filterItemCondition = (Button) itemView.findViewById(R.id.filter_item_condition);
        }
    }

    class ViewHolderAdapter extends RecyclerView.ViewHolder {

        TextView classroomTv;
        TextView foundTimeTv;
        ImageView classnumIv;
        TextView classnameTv;
        TextView classnumTv;
        LinearLayout mItemBgLayout;
        private final ImageView mIvCopy;
        ImageView imagePPT;
        TextView uploadingPptTv;
        FrameLayout itemFrame;
        ImageView itemPublic;
        ImageView inschoolModeIcon;

        public ViewHolderAdapter(View itemView) {
            super(itemView);
            classroomTv = (TextView) itemView.findViewById(R.id.classroom_tv);
            foundTimeTv = (TextView) itemView.findViewById(R.id.found_time_tv);
            classnumIv = (ImageView) itemView.findViewById(R.id.classnum_iv);
            classnameTv = (TextView) itemView.findViewById(R.id.classname_tv);
            classnumTv = (TextView) itemView.findViewById(R.id.classnum_tv);
            mItemBgLayout = (LinearLayout) itemView.findViewById(R.id.layout_bg_item);
            mIvCopy = (ImageView) itemView.findViewById(R.id.iv_copy);
            imagePPT = (ImageView) itemView.findViewById(R.id.ppt_image);
            uploadingPptTv = (TextView) itemView.findViewById(R.id.uploading_ppt_tv);
            itemFrame = (FrameLayout) itemView.findViewById(R.id.fl_classList_item);
            itemPublic = (ImageView) itemView.findViewById(R.id.iv_classList_public);
            inschoolModeIcon = (ImageView) itemView.findViewById(R.id.inschool_mode_icon);
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself on the first layout pass, so it runs once per holder.
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    // Reassigning the same params makes the view request one more layout.
                    itemView.setLayoutParams(layoutParams);
                }
            });

        }
    }

    /**
     * Returns an empty string for a null or empty description. A description over 13 characters
     * keeps its first 13 and gains "...", so a 20-character name shows as 16 characters, while one
     * of exactly 13 is left whole.
     */
    private String splitClassName(String classDesc) {
        String name;
        if (TextUtils.isEmpty(classDesc)) {
            name = "";
        } else {
            int length = classDesc.length();
            if (length > LENGTH_THIRTEEN) {
                name = classDesc.substring(0, LENGTH_THIRTEEN) + "...";
            } else {
                name = classDesc;
            }
        }
        return name;
    }

    public static final int LENGTH_THIRTEEN = 13;

    /**
     * Queries the groups whose GroupId is in groupIdLists and the students whose Id is in
     * stdIdLists. It appends each group description and then each student user name, each followed
     * by a space, in the order the queries return them. A null or empty id list skips its query,
     * and when both are empty the result is an empty string.
     */
    private String getClassMemberNameConnect(List<Integer> groupIdLists, List<Integer> stdIdLists, StringBuilder sb) {
        List<StuGroup> stuGroups = null;
        if (groupIdLists != null && groupIdLists.size() > 0) {
            stuGroups = DbUtil.getStuGroupService().queryBuilder().
                    where(StuGroupDao.Properties.GroupId.in(groupIdLists)).list();
            if (stuGroups != null) {
                for (int i = 0; i < stuGroups.size(); i++) {
                    sb.append(stuGroups.get(i).getGroupDesc()).append(" ");
                }
            }
        }
        List<StuList> stuLists = null;
        if (stdIdLists != null && stdIdLists.size() > 0) {
            stuLists = DbUtil.getStuListService().queryBuilder().
                    where(StuListDao.Properties.Id.in(stdIdLists)).list();
            if (stuLists != null) {
                for (int i = 0; i < stuLists.size(); i++) {
                    sb.append(stuLists.get(i).getSUserName()).append(" ");
                }
            }
        }
        return sb.toString();
    }

    // 写一个接口,及声明一个函数
    public interface FilterClickListener {
        /**
         * 点击事件
         */
        void myFilterClickListener(int numListId);
    }

    /**
     * The click handler built in onBindViewHolder calls this listener without a null check, so it
     * must be set before any filter button is tapped.
     */
    public void setFilterClickListener(FilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }
}
