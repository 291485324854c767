/*
 * Progress pie that greys out the part of its area not yet downloaded. setDownloadPencent stores a
 * fraction and redraws. onDraw sweeps clockwise from the top and leaves the finished slice
 * transparent.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DownloadPieView extends View {
    /**
     * Fraction of the circle that is done; a value of 1 gives a full 360-degree sweep.
     */
    float percent = 0f;
    int width, height;
    Paint background, finish;

    public DownloadPieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        background = new Paint();
        background.setColor(0x77777777);
        background.setAntiAlias(true);

        finish = new Paint();
        finish.setColor(0x00000000);
        finish.setAntiAlias(true);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;
    }

    public void setDownloadPencent(float percent) {

        //这里优化一下，如果百分比没变，就什么都不用干了
        int percentInt0 = (int) (this.percent * 100f);
        int percentInt1 = (int) (percent * 100f);

        // The values are compared as truncated whole percents: going from 0.121 to 0.128 gives 12
        // both times and does nothing, while 0.13 gives 13 and redraws.
        if (percentInt0 != percentInt1) {
            this.percent = percent;

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float left = 0f;
        final float top = 0f;
        final float right = width;
        final float bottom = height;

        RectF rectfBackground = new RectF(left + 2f, top + 2f, right - 2f, bottom - 2f);  // 用于定义的圆弧的形状和大小的界限
        RectF rectfFinish = new RectF(left, top, right, bottom);
        float useAngle = 360f * this.percent;

        canvas.drawArc(rectfFinish, -90, useAngle, true, finish);
        // With percent 0.25, the transparent slice covers -90 to 0 degrees, and the grey one,
        // inset by 2 pixels, covers the remaining 270 degrees starting at 0.
        canvas.drawArc(rectfBackground, useAngle - 90, 360f - useAngle, true, background);
    }
}
