/*
 * Lists AreaGroupBean rows for a dialog. Each row shows the name of the student found by stdId in
 * the local StuList table, and an icon for the row's group type. mCode picks which type, 0, 1 or
 * 2, is drawn with its selected image, while the others use their plain images. Row taps go to the
 * listener set through setOnItemOnClickListenter, with the icon view, the row's type and its
 * position. refresh swaps in a whole new list and rebinds.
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

import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.StuListDao;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.AreaGroupBean;
import xh.com.trunk.bean.StuList;

public class GroupDialogAdapter extends RecyclerView.Adapter<GroupDialogAdapter.ViewHolderAdapter> {
    /**
     * Compared with AreaGroupBean.getType(); any other value, TYPE_RESIDUE included, gets the
     * no-group icon.
     */
    private final int TYPE_PRIMARY = 0;
    private final int TYPE_MIDDLE = 1;
    private final int TYPE_ADVANCED = 2;
    private final int TYPE_RESIDUE = 3;
    private List<AreaGroupBean> list;
    /**
     * Selected type: 0 primary, 1 middle, 2 advanced. With any other value onBindViewHolder sets
     * no icon, so a recycled row keeps its previous image.
     */
    private int mCode;
    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnItemOnClickListenter mOnItemOnClickListenter;
    private Context context;

    public GroupDialogAdapter(Context context, int code, List<AreaGroupBean> stdIdList) {
        this.context = context;
        list = stdIdList;
        mCode = code;
    }

    public void setOnItemOnClickListenter(OnItemOnClickListenter onItemOnClickListenter) {
        mOnItemOnClickListenter = onItemOnClickListenter;
    }

    public interface OnItemOnClickListenter {
        void onItemClick(ImageView view, int type, int pos);
    }

    public void refresh(List<AreaGroupBean> data) {
        // The new list is held by reference, and every row is rebound.
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_recycle_view, parent, false);
        return new ViewHolderAdapter(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderAdapter holder, final int position) {
        int stdId = list.get(position).getStdId();
        final int type = list.get(position).getType();
        // A stdId of 0 skips the lookup and clears tvName, so a recycled row shows no earlier
        // student's name.
        if (stdId != 0) {
            // One database query per bind, matching the student's Id. unique() gives null when
            // nothing matches, which the else branch below handles.
            StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(stdId)).unique();
            if (unique != null) {
                String sUserName = unique.getSUserName();
                holder.tvName.setText(sUserName);
            } else {
                holder.tvName.setText("");

            }
        } else {
            holder.tvName.setText("");
        }

        // Example: with mCode 1, type 1 gets btn_intermediategroup_selected, type 0 gets
        // btn_junior_nornal and type 2 gets btn_seniorgroup.
        if (mCode == 0) {
            if (type == TYPE_PRIMARY) {
                holder.ivChoose.setImageResource(R.mipmap.btn_junior_selected);
            } else if (type == TYPE_MIDDLE) {
                holder.ivChoose.setImageResource(R.mipmap.btn_intermediategroup);
            } else if (type == TYPE_ADVANCED) {
                holder.ivChoose.setImageResource(R.mipmap.btn_seniorgroup);
            } else {
                holder.ivChoose.setImageResource(R.mipmap.btn_nogroup);
            }
        } else if (mCode == 1) {
            if (type == TYPE_PRIMARY) {
                holder.ivChoose.setImageResource(R.mipmap.btn_junior_nornal);
            } else if (type == TYPE_MIDDLE) {
                holder.ivChoose.setImageResource(R.mipmap.btn_intermediategroup_selected);
            } else if (type == TYPE_ADVANCED) {
                holder.ivChoose.setImageResource(R.mipmap.btn_seniorgroup);
            } else {
                holder.ivChoose.setImageResource(R.mipmap.btn_nogroup);
            }
        } else if (mCode == 2) {
            if (type == TYPE_PRIMARY) {
                holder.ivChoose.setImageResource(R.mipmap.btn_junior_nornal);
            } else if (type == TYPE_MIDDLE) {
                holder.ivChoose.setImageResource(R.mipmap.btn_intermediategroup);
            } else if (type == TYPE_ADVANCED) {
                holder.ivChoose.setImageResource(R.mipmap.btn_seniorgroup_selected);
            } else {
                holder.ivChoose.setImageResource(R.mipmap.btn_nogroup);
            }
        }

        // A new listener replaces the old one on each bind. type and position are the values
        // captured at this bind, not read again at tap time.
        holder.mLayoutStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOnClickListenter != null) {
                    mOnItemOnClickListenter.onItemClick(holder.ivChoose, type, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the icon, the name text and the tappable row layout, looked up once per inflated view.
     */
    class ViewHolderAdapter extends RecyclerView.ViewHolder {
        ImageView ivChoose;
        TextView tvName;
        private final LinearLayout mLayoutStudent;

        public ViewHolderAdapter(View itemView) {
            super(itemView);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            mLayoutStudent = (LinearLayout) itemView.findViewById(R.id.student);
        }
    }

}
