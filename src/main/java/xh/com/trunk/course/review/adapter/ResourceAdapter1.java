/*
 * Shows PPT resources in a RecyclerView with single selection, one row per resource with a name, a
 * creation time and a check box. setData and refresh copy the given entries into the adapter's own
 * list. A row click updates mSelectedPos and checkedIdStr. It then refreshes the affected rows
 * through payload notifications that only re-check the box. Finally it reports the click to the
 * listener from setOnItemClickListener, which must be set before any row is clicked.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.response.PptResourceOutputBean;

/*
 * ResourceAdapter1 (PPT资源列表展示适配器)
 */
public class ResourceAdapter1 extends RecyclerView.Adapter<ResourceAdapter1.ResourceContentHolder> {

    /**
     * Owned list. setData copies the entries into it, so later changes to the caller's list show
     * only after the next setData or refresh.
     */
    private List<PptResourceOutputBean.ContentBean> pptContents;
    Context context;
    private String checkedIdStr = "";//选中PPT的id
    private OnItemClickListener mItemOnClickListener;
    /**
     * -1 means no row is selected. setData and refresh leave this value as it is.
     */
    private int mSelectedPos = -1;//定义选中项

    public ResourceAdapter1(Context context) {
        this.context = context;
        pptContents = new ArrayList<>();
    }

    /**
     * 触发单击事件的方法*
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 设置接口OnItemClickListener的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemOnClickListener = onItemClickListener;
    }

    /**
     * Replaces the contents without notifying the view, and a null list makes addAll throw. Use
     * refresh when the rows are already on screen.
     */
    public void setData(List<PptResourceOutputBean.ContentBean> pptContents) {
        this.pptContents.clear();
        this.pptContents.addAll(pptContents);

    }

    public void refresh(List<PptResourceOutputBean.ContentBean> pptContents) {
        setData(pptContents);
        notifyDataSetChanged();
    }


    @Override
    public ResourceContentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_resource_layout,
                viewGroup, false);
        //创建出那些控件对象并保存到ViewHolder中
        ResourceContentHolder holder = new ResourceContentHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResourceContentHolder holder, int position) {

    }


    /*
     * payloads 为空时完整绑定数据；不为空时只刷新选中状态
     */
    @Override
    public void onBindViewHolder(final ResourceContentHolder holder, final int position, List<Object> payloads) {

        if (payloads.isEmpty()) {
            final PptResourceOutputBean.ContentBean content = pptContents.get(position);
            if (content != null) {
                holder.checkIv.setVisibility(View.VISIBLE);
                // The box follows mSelectedPos, not checkedIdStr.
                holder.checkIv.setChecked(mSelectedPos == position);
                holder.resName.setText(content.getName());
                long createTime = content.getCreateTime();
                Date createDate = new Date(createTime);
                String timeShow = TimeUtil.getYear2MinuteFromDate(createDate);
                holder.createTime.setText(timeShow);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击新的一项则选中；再次点击同一项则切换选中的id
                        if (mSelectedPos != holder.getAdapterPosition()) {
                            // The previously selected row is notified too, so its check box clears.
                            if (mSelectedPos != -1)
                                notifyItemChanged(mSelectedPos, 0);
                            // The selected row is taken from the holder's current adapter
                            // position, not the position captured at bind time, which may have
                            // shifted.
                            mSelectedPos = holder.getAdapterPosition();
                            checkedIdStr = content.getId();
                        } else {
                            // Tapping the selected row again keeps mSelectedPos, so its box stays
                            // checked, but toggles checkedIdStr between this row's id and empty.
                            // With row 5 selected, a second tap gives "" and a third tap restores
                            // row 5's id.
                            if (TextUtils.isEmpty(checkedIdStr)) {
                                checkedIdStr = content.getId();
                            } else {
                                checkedIdStr = "";
                            }
                        }
                        // 刷新选中项的勾选状态
                        if (mSelectedPos != -1)
                            notifyItemChanged(mSelectedPos, 0);
                        // Every click ends here, after the rows are refreshed. The listener must
                        // already be set.
                        mItemOnClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                });
            } else {
                holder.checkIv.setVisibility(View.INVISIBLE);
                holder.resName.setText("");
                holder.createTime.setText("");
            }
        } else {
            // Payload path, reached through notifyItemChanged(pos, 0). Only the check box is
            // updated, and the click listener from the last full bind stays in place.
            holder.checkIv.setChecked(mSelectedPos == position);
        }
    }


    @Override
    public int getItemCount() {
        return pptContents == null ? 0 : pptContents.size();
    }

    class ResourceContentHolder extends RecyclerView.ViewHolder {
        TextView resName;
        TextView createTime;
        CheckBox checkIv;
        LinearLayout itemLayout;

        ResourceContentHolder(final View itemView) {
            super(itemView);
            resName = (TextView) itemView.findViewById(R.id.resource_name_tv);
            createTime = (TextView) itemView.findViewById(R.id.create_time_tv);
            checkIv = (CheckBox) itemView.findViewById(R.id.resource_check_cb);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.resource_item_layout);
        }

    }

    public String getCheckedIdStr() {
        return checkedIdStr;
    }

    public void setCheckedIdStr(String checkedIdStr) {
        this.checkedIdStr = checkedIdStr;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }
}
