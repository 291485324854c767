/*
 * Shows a ranking of GradeAllListBean rows in the order given, where a row's place comes from its
 * position alone, not from its points. The first three rows show gold, silver and copper medal
 * images in place of a number, and later rows show their 1-based place. Row taps are passed, with
 * the tapped view and position, to the listener set through setOnItemClickListener.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.classroom.ui.impl.IntegralFragment;

public class IntegralRankAdapter extends RecyclerView.Adapter<IntegralRankAdapter.MainContentViewHolder> {
    private List<IntegralFragment.GradeAllListBean> rankList;
    /**
     * Zero-based index of third place; rows 0 and 1 are compared with literals.
     */
    public static final int POSITION_THIRD_PLACE = 2;
    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnItemClickListener mItemOnClickListener;
    Context context;
    public IntegralRankAdapter(Context con ,List<IntegralFragment.GradeAllListBean> rankList) {
        this.rankList = rankList;
        this.context=con;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemOnClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public MainContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_integral_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(final MainContentViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return rankList == null ? 0 : rankList.size();
    }

    class MainContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemPosition, itemName, itemClass, itemAllIntegral;
        ImageView itemImage;

        public MainContentViewHolder(View view) {
            super(view);
            itemPosition = (TextView)view.findViewById(R.id.item_position);
            itemName = (TextView)view.findViewById(R.id.item_name);
            itemClass = (TextView)view.findViewById(R.id.item_class);
            itemAllIntegral = (TextView)view.findViewById(R.id.item_all_integral);
            itemImage = (ImageView)view.findViewById(R.id.item_image);
            // The whole row view is the tap target, with this holder as its listener.
            view.setOnClickListener(this);
        }

        public void setData(int pos){
            if (pos == 0) {
                itemPosition.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                // setPadding takes pixels, so the gap differs by screen density.
                itemImage.setPadding(34, 0, 30, 0);
                itemImage.setImageResource(R.mipmap.j_gold_medal);
            } else if (pos == 1) {
                itemPosition.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                itemImage.setPadding(34, 0, 30, 0);
                itemImage.setImageResource(R.mipmap.y_silver_medal);
            } else if (pos == POSITION_THIRD_PLACE) {
                itemPosition.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                itemImage.setPadding(34, 0, 30, 0);
                itemImage.setImageResource(R.mipmap.t_copper_medal);
            } else {
                // Every branch sets both views' visibility, so a recycled holder never shows a
                // medal and a number together.
                itemImage.setVisibility(View.GONE);
                itemPosition.setVisibility(View.VISIBLE);
                // Place is pos + 1: the row at position 3 shows 4.
                itemPosition.setText((pos + 1) + "");
            }

            itemName.setText(rankList.get(pos).getStuName());
            itemClass.setText(rankList.get(pos).getStuGroup());
            // For 25 points the text reads 总积分：25分.
            itemAllIntegral.setText("总积分：" + rankList.get(pos).getIntegral()+"分");
        }

        @Override
        public void onClick(View view) {
            if (mItemOnClickListener != null) {
                // The position is read when the tap happens, not captured at bind time.
                mItemOnClickListener.onItemClick(view, getPosition());
            }
        }
    }
}
