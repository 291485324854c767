/*
 * Shows a list of name strings, and every row carries the same selected icon next to its name. The
 * list passed in is kept as given rather than copied, and the click listener on each name does
 * nothing.
 */
package xh.com.trunk.course.review.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHLog;

import java.util.List;

import xh.com.trunk.R;

/**
 * 分班时弹框适配器
 */

public class GgroupDialogAdapter extends RecyclerView.Adapter<GgroupDialogAdapter.ViewHolderAdapter> {
    private final Context context;
    private final List<String> list;

    public GgroupDialogAdapter(Context context, List<String> userNames) {
        this.context = context;
        list = userNames;
    }

    @Override
    public ViewHolderAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated into the parent without attaching, so the item layout's own layout params
        // apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_recycle_view, parent, false);
        XHLog.d("onCreateViewHolder","onCreateViewHolder");
        return new ViewHolderAdapter(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderAdapter holder, final int position) {
        XHLog.d("onCreateViewHolder","onBindViewHolder");
        // Every row gets the same selected image, whatever its position.
        holder.ivChoose.setImageResource(R.mipmap.btn_junior_selected);
        holder.tvName.setText(list.get(position));
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list passed to the constructor.
        return list.size();
    }

    class ViewHolderAdapter extends RecyclerView.ViewHolder {
        ImageView ivChoose;
        TextView tvName;

        public ViewHolderAdapter(View itemView) {
            super(itemView);
            ivChoose = (ImageView) itemView.findViewById(R.id.iv_choose);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
