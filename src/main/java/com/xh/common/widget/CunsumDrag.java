/*
 * RecyclerView whose touch handling can be switched off. With consumeDrag true it behaves
 * normally. With false it intercepts every event and reports it handled without scrolling, so
 * neither it nor its children react.
 */
package com.xh.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CunsumDrag extends RecyclerView {


    /**
     * Defaults to true, which gives normal behaviour.
     */
    boolean consumeDrag = true;

    public CunsumDrag(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return consumeDrag ? super.onInterceptTouchEvent(e) : true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return consumeDrag ? super.onTouchEvent(e) : true;
    }

    public boolean isConsumeDrag() {
        return consumeDrag;
    }

    public void setConsumeDrag(boolean consumeDrag) {

        this.consumeDrag = consumeDrag;
    }
}
