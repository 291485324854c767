/*
 * Binds a list of values to UltimateRecyclerView rows and leaves the layout, holder creation and
 * per-item binding to subclasses. onCreateViewHolder inflates item rows from getViewLayoutId.
 * Header and footer holders come from the same getViewHolder with isItem false, so one factory
 * serves all three kinds of row. The framework's onBindViewHolder skips rows that are not normal,
 * shifts the adapter position past a header to get the data index, and passes the value and index
 * to the subclass overload before wiring the tap to onItemClick. setDataList swaps the list and
 * refreshes the view.
 */
package com.lannenor.aarrepo.commons.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An UltimateViewAdapter over a data list. Item rows are inflated from getViewLayoutId and get
 * their holder from getViewHolder(view, true); header and footer rows get theirs with false. A
 * tap on an item row goes to onItemClick and the OnItemClickListener.
 */
public abstract class BaseUltimateAdapter<V, H extends UltimateRecyclerviewViewHolder> extends UltimateViewAdapter<H> {
    protected final Context context;
    private List<V> dataList;
    private OnItemClickListener<V> onItemClickListener;

    public BaseUltimateAdapter(Context context, List<V> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getAdapterItemCount and the index check in
        // onBindViewHolder never meet null.
        this.dataList = dataList == null ? new ArrayList<V>() : dataList;
    }

    public abstract H getViewHolder(View view, boolean isItem);

    public abstract int getViewLayoutId();

    public abstract void onBindViewHolder(H holder, V value, int position);

    /**
     * Every item tap passes through here from the bind below, so a subclass can override this to
     * act before or after the listener.
     */
    protected void onItemClick(View view, V value, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, value, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<V> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public List<V> getDataList() {
        return dataList;
    }

    public void setDataList(List<V> dataList) {
        this.dataList = dataList == null ? new ArrayList<V>() : dataList;
        // The list is kept by reference, and every row is rebound after the swap.
        notifyDataSetChanged();
    }

    @Override
    public H newFooterHolder(View view) {
        return getViewHolder(view, false);
    }

    @Override
    public H newHeaderHolder(View view) {
        return getViewHolder(view, false);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getViewLayoutId(), parent, false);
        return getViewHolder(view, true);
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(final H holder, int position) {
        // Headers, footers and other non-normal rows carry no data item, so they are left as
        // built.
        if (getItemViewType(position) != VIEW_TYPES.NORMAL) {
            return;
        }
        // With a header, adapter position 0 is the header, so item i sits at position i + 1. For
        // example, position 3 maps to index 2.
        final int index = hasHeaderView() ? position - 1 : position;
        // Positions outside the list, such as the slot after the last item, leave the row unbound
        // instead of throwing.
        if (index < 0 || index >= dataList.size()) {
            return;
        }
        final V value = dataList.get(index);
        onBindViewHolder(holder, value, index);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, value, index);
            }
        });
    }
}
