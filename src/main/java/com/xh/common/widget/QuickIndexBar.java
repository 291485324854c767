/*
 * Draws the letters A to Z in equal cells down the view's height and turns a touch into the letter
 * under it. cellHeight is set from the height in onSizeChanged and is used by both drawing and
 * touch. touchIndex holds the current letter, so a drag reports only when it moves into a new
 * cell, and it is cleared on release so that the next touch reports even the same letter again.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A to Z down the side of a list; touching or dragging over a letter reports it once per change.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint;
    private float cellHeight;
    private int touchIndex = -1;
    private OnLetterChangedListener onLetterChangedListener;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        // 14 sp converted to pixels with the font scale density.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellHeight = h * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect bounds = new Rect();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.getTextBounds(LETTERS[i], 0, 1, bounds);
            float x = (getWidth() - bounds.width()) / 2f;
            // Each letter is centred in its cell: across by its bounds width, and down by placing
            // the baseline half the text height below the middle of the cell.
            float y = cellHeight * i + (cellHeight + bounds.height()) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // E.g. a height of 520 gives 20 px cells, so y 45 is index 2, which is C; a y past
                // the bottom gives an index beyond Z and is ignored.
                int index = (int) (event.getY() / cellHeight);
                if (index >= 0 && index < LETTERS.length && index != touchIndex) {
                    touchIndex = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.letterChanged(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                break;
            default:
                break;
        }
        // Always returns true so that the bar keeps receiving MOVE and UP events after DOWN.
        return true;
    }

    public interface OnLetterChangedListener {
        void letterChanged(String word);
    }
}
