/*
 * Callback for a click on an adapter item with its bound data.
 */
package com.lannenor.aarrepo.commons.base.adapter;

import android.view.View;

public interface OnItemClickListener<V> {
    /**
     * Receives the clicked item view, its data object and its position.
     */
    void onItemClick(View itemView, V data, int position);
}
