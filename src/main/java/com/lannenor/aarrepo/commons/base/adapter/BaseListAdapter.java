/*
 * Adapts a list of values to rows for Android's BaseAdapter. getView inflates a row only when the
 * framework offers no recycled view, builds its holder once and keeps it in the view's tag, so
 * reusing that view later just reads the tag back. Every call then binds the value at the position
 * through setViewData and sets a new click listener on the row, which forwards to whatever
 * OnItemClickListener is set when the tap happens. This class calls getViewLayoutId,
 * createViewHolder and setViewData but leaves their bodies to subclasses.
 */
package com.lannenor.aarrepo.commons.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a data list: each row is inflated from getViewLayoutId once, keeps the
 * holder made by createViewHolder in its tag, and gets its data through setViewData. A tap on a
 * row goes to the OnItemClickListener.
 */
public abstract class BaseListAdapter<V, H> extends BaseAdapter implements ChildViewAdapter<V, H> {
    protected final Context context;
    protected List<V> dataList;
    private OnItemClickListener<V> onItemClickListener;

    public BaseListAdapter(Context context, List<V> dataList) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never meet null. A given list
        // is kept by reference.
        this.dataList = dataList == null ? new ArrayList<V>() : dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<V> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public V getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(final int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getViewLayoutId(), parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The inflate branch above set this tag, so the cast holds as long as every recycled
            // view came from this adapter.
            holder = (H) convertView.getTag();
        }
        final V data = getItem(position);
        setViewData(data, holder, position, convertView, parent);
        // A recycled row would otherwise report the value and position it was first bound to, so
        // each bind sets a new listener. The field is read at click time, so a listener set later
        // still applies.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, data, position);
                }
            }
        });
        return convertView;
    }
}
