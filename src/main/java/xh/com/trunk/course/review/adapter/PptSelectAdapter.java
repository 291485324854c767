/*
 * Shows files by name with a single-choice check mark. A tap on a row reports that row's check
 * ImageView and adapter position to the listener. The adapter then records the position in
 * checkPosition and redraws every row, so only that row shows the checked image. checkPosition
 * starts at -1, so no row is checked before the first tap.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;

public class PptSelectAdapter extends RecyclerView.Adapter<PptSelectAdapter.StudentViewHolder> {

    private Context context;

    /**
     * The list given to the constructor replaces this initial empty list and is read directly for
     * names and count.
     */
    List<File> fileList = new ArrayList<>();

    public PptSelectAdapter(Context context,List<File> data){
        this.context = context;
        fileList = data;
    }

    public interface OnPptItemClickListener {
        void onItemClick(ImageView ivCheck, int position);
    }

    private OnPptItemClickListener onPptItemClickListener;

    public void setOnPptItemClickListener(OnPptItemClickListener onPptItemClickListener) {
        this.onPptItemClickListener = onPptItemClickListener;
    }

    /**
     * Position of the checked row; -1 matches no position.
     */
    int checkPosition = -1;

    @Override
    public PptSelectAdapter.StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ppt_select, parent,false);
        StudentViewHolder holder = new StudentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, final int position) {
        holder.pptContent.setText(fileList.get(position).getName());
        if(position == checkPosition){
            holder.ivCheck.setImageResource(R.mipmap.btn_select_checked);
        }else{
            holder.ivCheck.setImageResource(R.mipmap.btn_select_normal);
        }
    }


    @Override
    public int getItemCount() {
        return fileList.size();
    }

    class StudentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView pptContent;
        ImageView ivCheck;
        LinearLayout itemLayout;

        public StudentViewHolder(View itemView) {
            super(itemView);
            pptContent = (TextView) itemView.findViewById(R.id.ppt_content);
            ivCheck = (ImageView) itemView.findViewById(R.id.iv_check);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener runs before checkPosition changes, so during the callback the earlier
            // selection is still recorded. A listener must be set before any row is tapped.
            onPptItemClickListener.onItemClick(ivCheck,getPosition());
            checkPosition = getPosition();
            // A full redraw is needed so the previously checked row returns to the normal image.
            PptSelectAdapter.this.notifyDataSetChanged();
        }
    }
}
