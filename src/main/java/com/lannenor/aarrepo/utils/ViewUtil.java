/*
 * Finds a view by id under a given parent and returns null when no view there has that id.
 */
package com.lannenor.aarrepo.utils;

import android.view.View;

/**
 * View lookups.
 */
public class ViewUtil {

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
