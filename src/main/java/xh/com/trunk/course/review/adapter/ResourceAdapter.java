/*
 * Lists PPT resources with a name, a creation time and a check mark, and keeps a single selection
 * as the selected resource's id string. Tapping a row selects it, or clears the selection if it
 * was already selected. The tap then notifies the item click listener and rebinds every row, so
 * only the matching id shows the chosen icon. setCheckedIdStr lets a caller preset the selection,
 * which the next bind shows, and getCheckedIdStr reads it back.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.common.util.TimeUtil;

import java.util.Date;
import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.response.PptResourceOutputBean;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceContentHolder> {
    private OnItemClickListener mItemOnClickListener;

    /**
     * Id of the selected resource, compared with each bound item's id; a click on the selected row
     * sets it back to an empty string.
     */
    private String checkedIdStr = "";

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemOnClickListener = onItemClickListener;
    }

    private List<PptResourceOutputBean.ContentBean> pptContents;
    Context context;

    public ResourceAdapter(Context context, List<PptResourceOutputBean.ContentBean> mList) {
        this.pptContents = mList;
        this.context = context;
    }

    /**
     * The selection is kept across refreshes, so a previously selected id stays checked if it
     * appears in the new list.
     */
    public void refresh(List<PptResourceOutputBean.ContentBean> mList) {
        this.pptContents = mList;
        notifyDataSetChanged();
    }

    @Override
    public ResourceContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_resource_layout, parent, false);
        ResourceContentHolder holder = new ResourceContentHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions, so they move with the list rather than with the resource.
        return position;
    }

    @Override
    public void onBindViewHolder(ResourceContentHolder holder, int position) {
        if (null == pptContents || pptContents.size() == 0) {
            holder.checkIv.setVisibility(View.INVISIBLE);
            holder.resName.setText("");
            holder.createTime.setText("");
        } else {
            PptResourceOutputBean.ContentBean ContentBean = pptContents.get(position);

            // A null entry binds a blank row with the check icon hidden.
            if (null != ContentBean) {
                holder.checkIv.setVisibility(View.VISIBLE);
                holder.resName.setText(ContentBean.getName());
                // createTime goes straight into Date, so it is read as milliseconds since the
                // epoch.
                holder.createTime.setText(TimeUtil.getYear2MinuteFromDate(new Date(ContentBean.getCreateTime())));
                if(checkedIdStr.equals(ContentBean.getId())) {
                    holder.checkIv.setImageResource(R.mipmap.icon_choice);
                } else {
                    holder.checkIv.setImageResource(R.mipmap.icon_nochoice);
                }
            } else {
                holder.checkIv.setVisibility(View.INVISIBLE);
                holder.resName.setText("");
                holder.createTime.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        return pptContents == null ? 0 : pptContents.size();
    }

    public class ResourceContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView resName;
        TextView createTime;
        ImageView checkIv;

        LinearLayout itemLayout;

        public ResourceContentHolder(View itemView) {
            super(itemView);
            resName = (TextView) itemView.findViewById(R.id.resource_name_tv);
            createTime = (TextView) itemView.findViewById(R.id.create_time_tv);
            checkIv = (ImageView) itemView.findViewById(R.id.resource_check_iv);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.resource_item_layout);
            // Clicks are taken on the inner item layout rather than on the whole item view.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // -1 is RecyclerView.NO_POSITION, returned when the holder is not tied to a current
            // item; such taps are ignored.
            if (getAdapterPosition() != -1) {
                // Example: with "a" selected, tapping "a" clears the selection and tapping "b"
                // selects "b"; the inner empty check only re-assigns an equal value.
                if(checkedIdStr.equals(pptContents.get(getAdapterPosition()).getId())) {
                    if(TextUtils.isEmpty(checkedIdStr)) {
                        checkedIdStr = pptContents.get(getAdapterPosition()).getId();
                    } else {
                        checkedIdStr = "";
                    }
                } else {
                    checkedIdStr = pptContents.get(getAdapterPosition()).getId();
                }
                // The listener is called after checkedIdStr is updated, so getCheckedIdStr inside
                // it returns the new selection. It has no null check, so it must be set before the
                // first tap.
                mItemOnClickListener.onItemClick(view, getAdapterPosition());
                notifyDataSetChanged();
            }
        }
    }

    public String getCheckedIdStr() {
        return checkedIdStr;
    }

    /**
     * Does not notify; the new selection appears on the next bind.
     */
    public void setCheckedIdStr(String checkedIdStr) {this.checkedIdStr = checkedIdStr;}

    /**
     * 点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
