/*
 * Caches the child views of a reused row in a SparseArray stored as the row's tag, so findViewById
 * runs once per id per row.
 */
package com.xh.common.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view of a list row by id once and keeps it in the row's tag for the next binding.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static View getView(View convertView, int id) {
        // The row's tag must be unused or this same SparseArray, or the cast fails.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
