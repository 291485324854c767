/*
 * Overlay that draws a pen marker at a touch point supplied from outside through setTouchEvent,
 * which stores the action and coordinates and then redraws. onDraw shows the marker only while the
 * last action was down or move. The marker is a bitmap taken from a styled attribute, from the
 * default pen mipmap, or from setDrawBitmap; without a bitmap it is a small red dot.
 */
package com.xh.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import xh.com.trunk.R;

/**
 * 自定义实现画笔
 */
public class DrawView extends View {
    private float currentX = 0;
    private float currentY = 0;
    Paint paint = new Paint();
    private int movementState = MotionEvent.ACTION_UP;
    private Drawable myDrawable = null;
    private Bitmap drawBitmap = null;

    public DrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // When attrs are present the default pen image is not loaded, so drawBitmap stays null
            // unless the attribute at index 0 supplies a drawable.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.myDrawview);
            //获取自定义属性
            myDrawable = typedArray.getDrawable(0);
            typedArray.recycle();
        } else {
            drawBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.mypen);
        }
        initView();
    }

    public DrawView(Context context) {
        this(context, null);
    }

    private void initView() {
        paint.setColor(0xffff0000);
        if (myDrawable != null) {
            //获得位图实例
            BitmapDrawable bitmapDrawable = (BitmapDrawable) myDrawable;
            drawBitmap = bitmapDrawable.getBitmap();
        }
    }

    //设置绘制的图
    public void setDrawBitmap(Bitmap drawBitmap) {
        this.drawBitmap = drawBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movementState == MotionEvent.ACTION_DOWN || movementState == MotionEvent.ACTION_MOVE) {
            if (drawBitmap == null) {
                canvas.drawCircle(currentX, currentY, 10, paint);
            } else {
                if (currentX >= 0 && currentY >= 0) {
                    // Subtracting the height puts the bitmap's bottom-left corner on the touch
                    // point.
                    canvas.drawBitmap(drawBitmap, currentX, currentY - drawBitmap.getHeight(), paint);
                }
            }
        }
    }

    public void setTouchEvent(MotionEvent event) {
        // Events are ignored while no bitmap is set.
        if (drawBitmap != null) {
            movementState = event.getAction();
            currentX = event.getX();
            currentY = event.getY();
            invalidate();
        }
    }
}
