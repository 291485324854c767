/*
 * Draws a pill-shaped track and a white knob whose position follows progress. toggleSwitch sets
 * opened at once and moves progress to 0 or 1, either directly or through a 200 ms ValueAnimator
 * whose updates redraw the view.
 */
package com.xh.common.widget.footerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap only reaches the click
 * listener; the owner sets the state with toggleSwitch, animated unless asked otherwise.
 */
public class SwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD864");
    private static final int COLOR_OFF = Color.parseColor("#E3E3E3");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    /** Knob position, 0 at the off end to 1 at the on end. */
    private float progress;
    private ValueAnimator animator;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOpened() {
        return opened;
    }

    public void toggleSwitch(boolean open) {
        toggleSwitch(open, true);
    }

    public void toggleSwitch(boolean open, boolean animate) {
        opened = open;
        // A running animation is cancelled so it cannot keep writing progress after the new target
        // is set.
        if (animator != null) {
            animator.cancel();
        }
        float target = open ? 1f : 0f;
        if (!animate) {
            progress = target;
            invalidate();
            return;
        }
        // Starting from the current progress lets a reversed toggle continue from where the knob
        // is, with no jump.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        // The track colour switches when the knob passes halfway, not at the moment opened
        // changes.
        paint.setColor(progress > 0.5f ? COLOR_ON : COLOR_OFF);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float margin = h * 0.08f;
        float knobRadius = radius - margin;
        // The knob centre runs from radius to w - radius: for a 100 x 50 view, radius is 25, the
        // knob radius is 25 - 4 = 21, and the centre x goes from 25 to 75.
        float cx = radius + (w - 2 * radius) * progress;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
