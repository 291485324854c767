/*
 * Shows students from a StuList list as checkboxes, each labelled with the student's name. Which
 * rows are checked is kept in a SparseBooleanArray held by the adapter and keyed by position.
 * onBindViewHolder hands the student and its position to Holder.setT, which restores the stored
 * state and its background. It then installs a click listener that writes the new state back into
 * the same array.
 */
package xh.com.trunk.course.review.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.xh.common.db.ViewHolderDao;

import java.util.List;

import xh.com.trunk.R;
import xh.com.trunk.bean.StuList;

public class GridClassAdapter extends RecyclerView.Adapter<GridClassAdapter.Holder> {
    private Activity activity;
    private List<StuList> data;
    private String className;
    /**
     * Keyed by adapter position, not by student, so states stay on their positions if data is
     * reordered. A position never stored reads as false, so every row starts unchecked.
     */
    private final SparseBooleanArray checked = new SparseBooleanArray();

    public GridClassAdapter(Activity activity, List data,String className) {
        this.activity = activity;
        // The list is held as passed in, without a copy.
        this.data = data;
        this.className=className;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout attributes on the root of class_cb are not applied to
        // the row.
        final View v = LayoutInflater.from(activity).inflate(R.layout.class_cb, null);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setT(activity, data.get(position),position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Holder extends RecyclerView.ViewHolder implements ViewHolderDao<StuList> {
        private CheckBox cb;

        public Holder(View itemView) {
            super(itemView);
            cb = (CheckBox) itemView.findViewById(R.id.class_cb);
        }

        @Override
        public void setT(Context context, final StuList t,final int position) {
            cb.setText(t.getSUserName());
            boolean sel = checked.get(position);
            cb.setChecked(sel);
            cb.setBackgroundResource(sel ? R.drawable.class_s : R.drawable.class_n);
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 // Unchecked gets class_n and checked gets class_s. The check state is kept per
                 // position in the adapter, so a recycled row shows its own state.
                 checked.put(position, cb.isChecked());
                 if (!cb.isChecked()){
                    cb.setBackgroundResource(R.drawable.class_n);
                 }else{
                     cb.setBackgroundResource(R.drawable.class_s);
                 }
                    cb.setChecked(cb.isChecked());
                }
            });
        }
    }

}
