/*
 * Highlights the graph tool button for the current DrawType in a menu view. All seven tool
 * containers are first reset to graph_normal, and then at most one is set to graph_pressed.
 * Calling it again after the type changes therefore leaves no stale highlight.
 */
package com.xh.common.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.pelnotor.xh_handwriting.DrawType;

import xh.com.trunk.R;

public class GraphPackageUtil {
    /**
     * 初始化按钮状态
     *
     * @param context
     * @param nowDrawType
     */
    public static void initGraphState(View menu, Context context, DrawType nowDrawType) {
        // The menu must contain all seven ids; findViewById returns null for a missing one, and
        // the call on that null throws.
        menu.findViewById(R.id.graph_num_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
        menu.findViewById(R.id.graph_num_intervel_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
        menu.findViewById(R.id.graph_coordinate_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
        menu.findViewById(R.id.graph_rect_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
        menu.findViewById(R.id.graph_triangle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
        menu.findViewById(R.id.graph_circle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
        menu.findViewById(R.id.graph_trape_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_normal));
        // A null type leaves all seven containers in the normal colour, so no tool appears
        // selected.
        if (nowDrawType == null) return;
        // Mapping as coded: ARROW lights graph_num_linear, NUMBER_AXIS lights
        // graph_num_intervel_linear, OVAL lights graph_circle_linear and TRAPEZIUM lights
        // graph_trape_linear. A DrawType with no case here leaves every container normal.
        switch (nowDrawType) {
            case ARROW:
                menu.findViewById(R.id.graph_num_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
                break;
            case NUMBER_AXIS:
                menu.findViewById(R.id.graph_num_intervel_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
                break;
            case COORDINATE:
                menu.findViewById(R.id.graph_coordinate_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
                break;
            case RECTANGLE:
                menu.findViewById(R.id.graph_rect_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
                break;
            case TRIANGLE:
                menu.findViewById(R.id.graph_triangle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
                break;
            case OVAL:
                menu.findViewById(R.id.graph_circle_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
                break;
            case TRAPEZIUM:
                menu.findViewById(R.id.graph_trape_linear).setBackgroundColor(ContextCompat.getColor(context, R.color.graph_pressed));
                break;
        }
    }
}
