/*
 * A single-choice RecyclerView list of class groups showing each group's description. The
 * constructor flags the first item as selected and records the index of the last flagged item in
 * mSelectedPos. Binding styles a row as selected or unselected from that flag. A click first
 * notifies the registered listener with the position, then moves the flag from mSelectedPos to the
 * clicked row and redraws every row. The listener must be set before any click, since it is called
 * without a null check.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.ClassNameBean;

public class StClassAdapter extends RecyclerView.Adapter<StClassAdapter.StClasssViewHolder> {
    private Context mContext;
    private List<ClassNameBean> mData;
    /**
     * Stays -1 when no item is flagged; with non-empty data the constructor always sets it to at
     * least 0.
     */
    private int mSelectedPos = -1;
    private RecyclerView mRecyclerView;

    public StClassAdapter(Context context, RecyclerView recyclerView, List<ClassNameBean> data) {
        this.mContext = context;
        this.mData = data;
        this.mRecyclerView = recyclerView;
        // Only item 0 is forced on; items that were already flagged stay flagged, and the loop
        // keeps the last one, so flags on 0 and 2 give mSelectedPos 2.
        if (data != null && data.size() > 0) {
            data.get(0).setSelected(true);
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelected()) {
                mSelectedPos = i;
            }
        }
    }

    private OnStClassItemClickListener mOnStClassItemClickListener;

    public void setOnStClassItemClickListener(OnStClassItemClickListener onStClassItemClickListener) {
        mOnStClassItemClickListener = onStClassItemClickListener;
    }

    @Override
    public StClasssViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the RecyclerView's layout params
        // for the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_stclass, parent, false);
        return new StClasssViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StClasssViewHolder holder, final int position) {
        holder.tvClassName.setText(mData.get(position).getStuGroup().getGroupDesc());
        // Both branches set the background and the text color, because a recycled holder may still
        // show the other state.
        if (mData.get(position).isSelected()) {
            holder.tvClassName.setBackgroundResource(R.drawable.bg_stclass_item_pressed);
            holder.tvClassName.setTextColor(mContext.getResources().getColor(R.color.title_black));
        } else {
            holder.tvClassName.setBackgroundResource(R.drawable.bg_stclass_item);
            holder.tvClassName.setTextColor(mContext.getResources().getColor(R.color.black_dark));
        }
        holder.layoutBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called with the position captured at bind time, and before the selection flags
                // change.
                mOnStClassItemClickListener.onItemClick(position);
                // Clears the pressed state of the clicked position's background view when its
                // holder is on screen; findViewHolderForAdapterPosition returns null otherwise.
                StClasssViewHolder oldItem = (StClasssViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                if (oldItem != null) {
                    oldItem.layoutBg.setSelected(false);
                }
                // The old item is unflagged through mSelectedPos, which is a valid index whenever
                // the list was non-empty at construction.
                mData.get(mSelectedPos).setSelected(false);
                mSelectedPos = position;
                mData.get(mSelectedPos).setSelected(true);
                // Rebinds every row so that both the old and the new selection are restyled from
                // their flags.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the class-name text and the clickable background layout of one row.
     */
    public class StClasssViewHolder extends RecyclerView.ViewHolder {
        TextView tvClassName;
        LinearLayout layoutBg;

        public StClasssViewHolder(View itemView) {
            super(itemView);
            tvClassName = (TextView) itemView.findViewById(R.id.tv_class_name);
            layoutBg = (LinearLayout) itemView.findViewById(R.id.layout_bg);
        }
    }


    /**
     * 点击条目监听事件接口
     */
    public interface OnStClassItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
    }
}
