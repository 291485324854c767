/*
 * Lists classrooms in a RecyclerView and opens a course review screen when a row is tapped.
 * onFresh replaces the rows and redraws them. Each bind hands the row's ClassRoom to
 * SearchHolder.setT. setT fills the description, the student count and a space-joined list of
 * group and student names. It also sets the status icons and a formatted creation date. The names
 * are looked up in the local database with one query per group id and one per student id on every
 * bind.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.db.DbUtil;
import com.xh.common.db.ViewHolderDao;
import com.xh.common.util.CommonUtil;
import com.xh.common.util.DateTime;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.StuListDao;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassRoom;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.course.review.ui.impl.CourseReviewActivity;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {

    private Context context;

    /**
     * Measured in bytes, not characters: setT compares the UTF-8 byte length of the description
     * against it.
     */
    public static final int LENGTH_24 = 24;//课堂内容的长度

    private List<ClassRoom> data = new ArrayList<>();
    /**
     * Request code used when a row opens CourseReviewActivity.
     */
    final static int START_ACTI = 1;//activity转跳的常量

    public SearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public SearchAdapter.SearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are not applied at inflation.
        final View v = LayoutInflater.from(context).inflate(R.layout.item_recycle_view_two, null);
        SearchHolder holder = new SearchHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(SearchHolder holder, int position) {
        holder.setT(context, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the rows are replaced and the
     * whole list redrawn.
     */
    public void onFresh(List<ClassRoom> classRooms) {
        if (classRooms != null) {
            data.clear();
            data.addAll(classRooms);
            notifyDataSetChanged();
        }
    }


    class SearchHolder extends RecyclerView.ViewHolder implements ViewHolderDao<ClassRoom> {
        TextView classroomTv;
        TextView classnameTv;
        TextView foundTimeTv;//创建时间
        ImageView classnumIv;//老师的班级
        TextView classnumTv;//班级人数
        LinearLayout mItemBgLayout;
        ImageView mIvCopy; // 复制课堂
        ImageView imagePPT;
        TextView uploadingPptTv;
        ImageView imagePublic;
        ImageView inschool;

        public SearchHolder(View itemView) {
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
            imagePublic = (ImageView) itemView.findViewById(R.id.iv_classList_public);
            inschool = (ImageView) itemView.findViewById(R.id.inschool_mode_icon);
            // Runs once: on the first layout pass the listener removes itself and sets the item's
            // own layout params back on it, which requests another layout.
            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    itemView.setLayoutParams(layoutParams);
                }
            });
        }


        /**
         * 设置图片或文字
         *
         * @param context    上下文环境
         * @param classRoom  classRoom类
         * @param position   列表位置
         */
        @Override
        public void setT(final Context context, final ClassRoom classRoom, int position) {
            try {
                String classDesc = classRoom.getClassDesc();

                // Nine Chinese characters take 3 bytes each, 27 > 24, so the text gets two lines.
                // Twenty-four ASCII letters are 24 bytes and get one line. A null description
                // throws NullPointerException, which the catch below does not cover.
                int length = classDesc.getBytes("utf-8").length;
                if (length > LENGTH_24) {
                    classroomTv.setLines(2);
                } else {
                    classroomTv.setLines(1);
                }
                classroomTv.setText(classDesc);

            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                e.printStackTrace();
            }
            classnumTv.setText(classRoom.getStdTotalNum() + "人");
            String groupIdList = classRoom.getGroupIdList();
            String stdIdList = classRoom.getStdIdList();
            List<String> groupIdLists = CommonUtil.string2List(groupIdList);
            List<String> stdIdLists = CommonUtil.string2List(stdIdList);

            StringBuilder sb = new StringBuilder();

            // Each group id is parsed with Integer.valueOf, so a non-numeric id throws
            // NumberFormatException. Groups missing from the local table are skipped. Names are
            // joined by single spaces: groups A and B plus student Li give "A B Li".
            for (int i = 0; i < groupIdLists.size(); i++) {
                if (groupIdLists.size() > 0 && !"".equals(groupIdLists.get(0))) {
                    StuGroup stuGroup = DbUtil.getStuGroupService().queryBuilder()
                            .where(StuGroupDao.Properties.GroupId.eq(Integer.valueOf(groupIdLists.get(i)))).unique();
                    if (stuGroup != null) {
                        String groupDesc = stuGroup.getGroupDesc();
                        if (i != 0) {
                            sb.append(" ");
                        }
                        if (i != groupIdLists.size()) {
                            sb.append(groupDesc);
                        } else {
                            sb.append(groupDesc + " ");
                        }
                    }
                }
            }
            // Student names are appended after the group names, with a space only when the builder
            // already holds text.
            for (int i = 0; i < stdIdLists.size(); i++) {
                if (stdIdLists.size() > 0 && stdIdLists.get(0) != "") {
                    StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stdIdLists.get(i)))
                            .unique();
                    if (unique != null) {
                        String sUserName = unique.getSUserName();
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(" ");
                        }
                        sb.append(sUserName);
                    }
                }
            }
            classnameTv.setText(sb.toString());

            // Only imagePublic depends on signStatus. Both branches treat the PPT icon alike: it
            // is shown when a PPT url exists, otherwise hidden, and the uploading label appears
            // only when getUploadedPptFlag is 1.
            if (classRoom.getSignStatus() == 1) {
                imagePublic.setVisibility(View.VISIBLE);
                classnumIv.setImageResource(R.mipmap.ic_object_private);
                if (!TextUtils.isEmpty(classRoom.getPptUrl())) {
                    imagePPT.setVisibility(View.VISIBLE);
                    imagePPT.setImageResource(R.mipmap.ic_classroom_ppt_orange);
                    uploadingPptTv.setVisibility(View.GONE);
                } else {
                    imagePPT.setVisibility(View.GONE);
                    if (classRoom.getUploadedPptFlag() == 1) {
                        uploadingPptTv.setVisibility(View.VISIBLE);
                    } else {
                        uploadingPptTv.setVisibility(View.GONE);
                    }
                }

            } else {
                imagePublic.setVisibility(View.GONE);
                classnumIv.setImageResource(R.mipmap.ic_object_private);
                if (!TextUtils.isEmpty(classRoom.getPptUrl())) {
                    imagePPT.setVisibility(View.VISIBLE);
                    imagePPT.setImageResource(R.mipmap.ic_classroom_ppt_orange);
                    uploadingPptTv.setVisibility(View.GONE);
                } else {
                    imagePPT.setVisibility(View.GONE);
                    if (classRoom.getUploadedPptFlag() == 1) {
                        uploadingPptTv.setVisibility(View.VISIBLE);
                    } else {
                        uploadingPptTv.setVisibility(View.GONE);
                    }
                }
            }

            // The copy icon uses INVISIBLE and keeps its space, while the micro-course icon below
            // uses GONE and collapses.
            if (classRoom.getCopyFlag()) {
                mIvCopy.setVisibility(View.VISIBLE);
            } else {
                mIvCopy.setVisibility(View.INVISIBLE);
            }
            if (classRoom.isMicroCourse()) {
                inschool.setVisibility(View.VISIBLE);
            } else {
                inschool.setVisibility(View.GONE);
            }
            // createTime is in seconds and a long, so the product in milliseconds does not
            // overflow, e.g. 1500000000 * 1000 needs 64 bits.
            long i = classRoom.getCreateTime() * 1000;
            Date date = new Date(i);
            // SimpleDateFormat uses the device's default time zone. The yyyy-MM-dd text splits
            // into year, month and day. These are rejoined with 年, 月 and 日, then a space and
            // whatever DateTime.getDay returns for the same text.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            String format = sd.format(date);
            String[] dates = format.split("-");
            String text = dates[0] + "年"
                    + dates[1]
                    + "月"
                    + dates[2]
                    + "日"
                    + " "
                    + DateTime.getDay(format);
            foundTimeTv.setText(text);

            // The listener captures this row's ClassRoom, so it is replaced on every bind. The
            // review screen receives the course id as classid and jumpsign as 1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String classId = classRoom.getCourseId();
                    final Intent intent = new Intent(context, CourseReviewActivity.class);
                    intent.putExtra("classid", classId);
                    intent.putExtra("jumpsign", 1);
                    XHLog.d("onClick", "onClick: +" + classId);
                    XHActivityUtil.startActivityForResult(context, null, intent, START_ACTI);
                }
            });
        }
    }
}
