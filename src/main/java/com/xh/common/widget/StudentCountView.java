/*
 * Draws a round progress counter. A pie starts at the top and runs clockwise, in the finished
 * colour for use out of total and light grey for the rest. A white circle inset by ringThick
 * covers it so only a ring shows. The use count is drawn above the centre and "use/total" below
 * it. setCount stores the numbers and requests a redraw; onSizeChanged records the size that
 * onDraw works from.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xh.view.R;

public class StudentCountView extends View {
    private static final String TAG = "Mv";

    /**
     * Starts at 1, so a view drawn before setCount shows an all-grey ring.
     */
    int total = 1;
    int use = 0;
    int width;
    int height;
    int padding = 0;
    int ringThick = 6;
    Paint paintTextUse = new Paint();
    Paint paintTextTotal;
    Paint paintFinish;
    Paint paintWorking;
    Paint paintPie;
    public StudentCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintTextUse.setColor(0xFFF6C500);
        paintTextUse.setTextSize(context.getResources().getDimension(R.dimen.sp_24));
        paintTextUse.setAntiAlias(true);
        
        paintTextTotal = new Paint();
        paintTextTotal.setColor(0xFF59D1AB);
        paintTextTotal.setTextSize(context.getResources().getDimension(R.dimen.sp_19));
        paintTextTotal.setAntiAlias(true);
        
        paintFinish = new Paint();
        paintFinish.setColor(0xFFF6C500);
        paintFinish.setAntiAlias(true);
        
        paintWorking = new Paint();
        paintWorking.setARGB(0xFF, 0xF0, 0xF0, 0xF0);
        paintWorking.setAntiAlias(true);
        
        paintPie = new Paint();
        paintPie.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        paintPie.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * 设置数量
     * @param use 用了多少个（已完成）
     * @param total 总共有多少个
     */
    public void setCount(int use, int total) {
        this.use = use;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius comes from the width alone, with integer halving, so the circle fits
        // vertically only when the view is at least as tall as it is wide.
        float radius = width / 2 - padding;
        float left = width / 2 - radius;
        float top = height / 2 - radius;
        float right = width / 2 + radius;
        float bottom = height / 2 + radius;
        RectF rectf = new RectF(left, top, right, bottom);
        
        // use is capped at total, and the divisor is at least 1, so no division by zero occurs.
        // Use 3 of 4 gives 270 degrees; use 5 of 4 gives 360.
        float useAngle = 360.0f * ((float) Math.min(use, total) / Math.max(total, 1));
        canvas.drawArc(rectf, -90, useAngle, true, paintFinish);
        // The grey sweep starts where the finished sweep ends and covers the remainder of the
        // circle.
        canvas.drawArc(rectf, useAngle - 90, 360.0f - useAngle, true, paintWorking);
        
        canvas.drawCircle(width / 2, height / 2, radius - ringThick, paintPie);
        
        // 绘制
        String useStr = String.valueOf(use);
        Rect rect = new Rect();
        Paint.FontMetrics fontMetrics;
        fontMetrics = paintTextUse.getFontMetrics();
        paintTextUse.getTextBounds(useStr, 0, useStr.length(), rect);
        // Centred horizontally on its measured bounds; a baseline at the centre minus the descent
        // keeps the number above the middle line.
        canvas.drawText(useStr, width / 2 - rect.centerX(), height / 2 - fontMetrics.bottom, paintTextUse);
        
        String totalStr = String.valueOf(total);
        String text = useStr + "/" + totalStr;
        fontMetrics = paintTextTotal.getFontMetrics();
        paintTextTotal.getTextBounds(useStr, 0, useStr.length(), rect);
        paintTextTotal.getTextBounds(text, 0, text.length(), rect);
        // fontMetrics.top is negative, so this baseline puts the top of the text at the centre,
        // stacking "use/total" under the number.
        canvas.drawText(text, width / 2 - rect.centerX(), height / 2 - fontMetrics.top, paintTextTotal);
    }
}
