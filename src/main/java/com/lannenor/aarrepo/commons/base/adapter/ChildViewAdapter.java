package com.lannenor.aarrepo.commons.base.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter creates each holder once per view and then reuses it when setting data.
 */
public interface ChildViewAdapter<V, H>{

    /**
     * 获取布局的 layout id
     *
     * @return layout id
     */
    int getViewLayoutId();

    /**
     * 创建 ViewHolder
     *
     * @param view view
     * @return ViewHolder
     */
    H createViewHolder(View view);

    /**
     * 设置数据给 {@link View}
     *
     * @param data         数据对象
     * @param viewHolder   复用的 ViewHolder (By {@link #createViewHolder(View)} created)
     * @param position     positon
     * @param itemView     当前的itemView
     * @param parent       父 view
     */
    void setViewData(V data, H viewHolder, int position, View itemView, ViewGroup parent);

}
