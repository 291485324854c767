/*
 * Text view whose text size follows pinch gestures and which detects taps itself. Every touch goes
 * to TextView first, then to a ScaleGestureDetector whose listener keeps a running scale factor
 * clamped between 1 and zoomLimit and sets the pixel text size from the size captured at
 * construction. A press released within TAP_MAX_MILLIS and TAP_SLOP_PX of where it started calls
 * the listener stored by setOnClickListener.
 */
package com.xh.common.widget.imagedialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.xh.xhcore.common.util.XHLog;

/**
 * 文字放大缩小的TextView
 */
@SuppressLint("AppCompatCustomView")
public class ZoomTextView extends TextView {

    public static final int TAP_MAX_MILLIS = 500;
    private static final String TAG = "ZoomTextView";
    public static final int TAP_SLOP_PX = 10;
    private ScaleGestureDetector mScaleDetector;
    private float mScaleFactor = 1.f;
    private float zoomLimit=3.f;
    private View.OnClickListener click;
    // touch event fields
    private float x,y;
    private long time;
    private float defaultSize;

    public ZoomTextView(Context context) {
        super(context);
        initialize();
    }

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // Each scale step computes the size from this base value, so a text size set later from
        // outside is replaced on the next pinch.
        defaultSize = getTextSize();
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    /**
     * 设置放大上限值
     * @param zoomLimit
     */
    public void setZoomLimit(float zoomLimit){
        this.zoomLimit=zoomLimit;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Always returns true so the view keeps receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        super.onTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                time= System.currentTimeMillis();
                x=ev.getX();
                y=ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a press held under 500 ms that moves less than 10 px on each axis; a
                // press lasting 600 ms, or one sliding 12 px sideways, triggers nothing.
                if(System.currentTimeMillis()-time<TAP_MAX_MILLIS&&
                        Math.abs(ev.getX()-x)<TAP_SLOP_PX&&
                        Math.abs(ev.getY()-y)<TAP_SLOP_PX) {
                    if (click!=null){
                        click.onClick(this);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stores the listener instead of passing it to TextView, so clicks fire only through the tap
     * check in onTouchEvent.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        click =l;
    }

    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Factors accumulate across events and are then clamped: at 2.8, a step of 1.2 gives
            // 3.36, which is held at the default limit of 3, so the text becomes three times its
            // base size.
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, zoomLimit));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize * mScaleFactor);
            XHLog.e(TAG, String.valueOf(mScaleFactor));
            return true;
        }
    }
}
