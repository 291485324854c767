/*
 * Shows the targets chosen for an edit as rows of EditClassRoomStuBean, each labelled with a name
 * found in the local database by nameId. A STUDENT_CHOOSE row takes a student name from StuList. A
 * STUDENT_UNCHOOSE row, or a row of any other type, takes a group description from StuGroup; these
 * differ only in background. Tapping a row's delete area passes its position to the listener set
 * through setOnObjectItemClickListener, and refresh swaps in a new list and rebinds every row.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.db.ActivityDao;
import com.xh.common.db.DbUtil;
import com.zalnerex.greendao.StuGroupDao;
import com.zalnerex.greendao.StuListDao;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuGroup;
import xh.com.trunk.bean.StuList;
import xh.com.trunk.bean.request.EditClassRoomStuBean;

public class ObjectAdapter extends RecyclerView.Adapter<ObjectAdapter.ObjectHolder> {
    private Context context;
    private List<EditClassRoomStuBean> ts;
    /**
     * Type codes compared with getType(). A type matching neither is still looked up as a group,
     * with the back_object background.
     */
    public static final int STUDENT_CHOOSE = 0x02;

    public static final int STUDENT_UNCHOOSE = 0x04;
    private OnObjectItemClickListener mOnObjectItemClickListener;

    public void setOnObjectItemClickListener(OnObjectItemClickListener onObjectItemClickListener) {
        mOnObjectItemClickListener = onObjectItemClickListener;
    }

    public ObjectAdapter(Context context, List<EditClassRoomStuBean> ts) {
        this.context = context;
        this.ts = ts;

    }

    /**
     * The new list is held by reference.
     */
    public void refresh(List<EditClassRoomStuBean> ts) {
        this.ts = ts;
        notifyDataSetChanged();
    }

    @Override
    public ObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout attributes on the root of item_object are not applied
        // to the row.
        final View v = LayoutInflater.from(context).inflate(R.layout.item_object, null);
        return new ObjectHolder(v);
    }

    @Override
    public void onBindViewHolder(final ObjectHolder holder, final int position) {
        final EditClassRoomStuBean editClassRoomStuBean = ts.get(position);
        String s = null;
        // Reset before the lookups because they may return early. Without it, a recycled holder
        // would keep an earlier item's name and delete action.
        holder.name.setText(null);
        holder.mRelativeDel.setOnClickListener(null);
        if (editClassRoomStuBean.getType() == STUDENT_CHOOSE) {
            // Here nameId is matched against StuList Id; the group branches below match the same
            // nameId against StuGroup GroupId.
            StuList unique = DbUtil.getStuListService().queryBuilder().where(StuListDao.Properties.Id.eq(editClassRoomStuBean.getNameId())).unique();
            if (unique == null) {
                // When the lookup finds nothing, binding stops early, so the row is left with no
                // text and no delete listener.
                return;
            }
            s = unique.getSUserName();
            holder.name.setBackgroundResource(R.drawable.back_object);
        } else if (editClassRoomStuBean.getType() == STUDENT_UNCHOOSE) {
            StuGroup unique = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(editClassRoomStuBean.getNameId())).unique();
            if (unique == null) {
                return;
            }
            s = unique.getGroupDesc();
            holder.name.setBackgroundResource(R.drawable.back_object_change);
        } else {
            StuGroup unique = DbUtil.getStuGroupService().queryBuilder().where(StuGroupDao.Properties.GroupId.eq(editClassRoomStuBean.getNameId())).unique();
            if (unique == null) {
                return;
            }
            s = unique.getGroupDesc();
            holder.name.setBackgroundResource(R.drawable.back_object);
        }
        holder.name.setText(s);
        holder.mRelativeDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnObjectItemClickListener != null) {
                    // Passes the position captured at this bind; the listener decides what to
                    // remove.
                    mOnObjectItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ts.size();
    }

    public class ObjectHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView delete;
        private ActivityDao<String> dao;
        private long time;
        private final RelativeLayout mRelativeDel;
        private ImageView ivDelete;

        public ObjectHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.object_name);
            mRelativeDel = (RelativeLayout) itemView.findViewById(R.id.relative_del);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

    }

    /**
     * Receives the adapter position of the row whose delete area was tapped.
     */
    public interface OnObjectItemClickListener {
        void onItemClick(int pos);
    }
}
