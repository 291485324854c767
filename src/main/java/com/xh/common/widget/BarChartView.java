/*
 * Draws a bar chart of percentages over a grid of square cells, with percentage labels on the left
 * and two axis lines. setNumberList replaces the values and requests a redraw. onSizeChanged
 * derives the cell size and the grid line endpoints from the view width, and onDraw relies on
 * both.
 */
package com.xh.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lannenor.aarrepo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import xh.com.trunk.R;

public class BarChartView extends View {

    /**
     * Percentages, one bar per entry in list order; drawScore caps bar height at 100.
     */
    List<Float> numberList = new ArrayList<>();
    float       boardWidth;
    int   width;
    int   height;
    float points[];

    private static final String TAG = "BarChart";

    Paint paintLine;
    Paint paintPrimary;
    Paint paintPrimaryFill;
    Paint paintText;
    private Context mContext;

    // 6 条线/水平 y轴
    public static final int ROW_LINES = 6;
    //  17 条线/垂直 x轴
    public static final int COLUMN_LINES = 17;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        paintLine = new Paint();
        paintLine.setColor(getResources().getColor(R.color.stastics_grid_line));

        paintPrimary = new Paint();
        paintPrimary.setColor(getResources().getColor(com.xh.image.R.color.colorPrimary));      // TODO: color by style?
        paintPrimary.setAntiAlias(true);

        paintPrimaryFill = new Paint();
        paintPrimaryFill.setColor(getResources().getColor(com.xh.image.R.color.colorPrimary));      // TODO: color by style?
        paintPrimaryFill.setStyle(Paint.Style.FILL);

        paintText = new Paint();
        paintText.setColor(getResources().getColor(android.R.color.white));
        paintText.setAntiAlias(true);
    }

    /**
     * Copies the values into the list, replacing the old ones; an empty array leaves only the grid
     * and axes.
     */
    public void setNumberList(float numberArray[]) {
        numberList.clear();
        for (int i = 0; i < numberArray.length; i++) {
            numberList.add(numberArray[i]);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        // The width splits into 17.5 cells: one cell of left margin for labels, 16 grid cells and
        // half a cell on the right. A 700 px view gives boardWidth 40.
        boardWidth = width / (COLUMN_LINES + 0.5f);
        // Four floats per line, as Canvas.drawLines expects: 6 rows plus 17 columns give 23 lines
        // and 92 floats.
        points = new float[(COLUMN_LINES + ROW_LINES) * 2 * 2];
        // 绘制 6行(y)
        for (int i = 0; i < ROW_LINES; i++) {
            points[i * 4 + 0] = 0;
            points[i * 4 + 1] = i * boardWidth;
            points[i * 4 + 2] = boardWidth * (COLUMN_LINES - 1);
            points[i * 4 + 3] = i * boardWidth;
        }
        // 绘制 16列(x)
        for (int i = 0; i < COLUMN_LINES; i++) {
            points[(i + ROW_LINES) * 4 + 0] = i * boardWidth;
            points[(i + ROW_LINES) * 4 + 1] = 0;
            points[(i + ROW_LINES) * 4 + 2] = i * boardWidth;
            points[(i + ROW_LINES) * 4 + 3] = boardWidth * (ROW_LINES - 1);
        }
    }

    void drawGrid(Canvas canvas) {
        canvas.drawLines(points, paintLine);
    }

    void drawScore(Canvas canvas) {
        final int size = numberList.size();
        float left;
        float top;
        float right;
        float bottom;
        float number;
        for (int i = 0; i < size; i++) {
            number = numberList.get(i);
            // Bars sit in odd columns, one cell wide with a one-cell gap, so bar i starts at cell
            // 2i+1 and eight bars fit in 16 cells.
            left = (i * 2 + 1) * boardWidth;
            // Scales the capped value onto five cells measured up from the bottom. With boardWidth
            // 40 and value 60, top is 40/100 of 200, which is 80, so the bar is 120 px, three
            // cells, tall.
            top = (100 - Math.min(numberList.get(i), 100)) / 100f * (ROW_LINES - 1) * boardWidth;
            right = left + boardWidth;
            bottom = boardWidth * 5;

            canvas.drawRect(left, top, right, bottom, paintPrimaryFill);

            // The label rounds to whole percent, so 62.4 gives "62%". The value is not capped
            // here, so 130 prints as "130%".
            String text = StringUtil.format("%1.0f", number) + "%";
            Rect rect = new Rect ();
            paintText.getTextBounds(text, 0, text.length(), rect);
            paintText.setTextSize(mContext.getResources().getDimension(com.xh.view.R.dimen.sp_16));
            // label only bars tall enough to hold the text, centred in the bar
            if (number >= 5) {
                // Centres the measured text in the bar; ty adds half the height because drawText
                // places text by its baseline.
                float tx = (right - left) / 2 + left - (rect.width() / 2);
                float ty = (bottom - top) / 2 + top + (rect.height() / 2);
                canvas.drawText(text, tx, ty, paintText);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // 绘制表格
        canvas.save();
        // x,y轴坐标初始位置
        canvas.translate(boardWidth, boardWidth * 1.5f);
        // The grid and bars are drawn shifted one cell right and 1.5 cells down; save and restore
        // keep that shift away from the labels.
        drawGrid(canvas);
        if (numberList.size() > 0) {
            drawScore(canvas);
        }
        canvas.restore();

        // 绘制y轴
        canvas.save();
        String temp = "100%";
        Rect rect = new Rect();
        paintPrimary.getTextBounds(temp,0,temp.length(),rect);
        paintPrimary.setTextSize(mContext.getResources().getDimension(com.xh.view.R.dimen.sp_16));
        int codeHeight = rect.height();

        // Half the text height moves each label down so its middle sits on a grid row: 100% on row
        // 0 through 20% on row 4.
        float startTranslate = codeHeight / 2;
        canvas.translate(0f, boardWidth * 1.5f);
        float tx = boardWidth * 0.2f;
        canvas.drawText("100%", tx, boardWidth * 0.0f + startTranslate, paintPrimary);
        canvas.drawText("80%", tx, boardWidth * 1 + startTranslate, paintPrimary);
        canvas.drawText("60%", tx, boardWidth * 2 + startTranslate, paintPrimary);
        canvas.drawText("40%", tx, boardWidth * 3 + startTranslate, paintPrimary);
        canvas.drawText("20%", tx, boardWidth * 4 + startTranslate, paintPrimary);
        // The axes are drawn unshifted. The y axis runs one cell from the left, from 0.5 to 6.5
        // cells down, and the x axis runs along the grid bottom at 6.5 cells out to the full
        // width.
        canvas.restore();

        // y轴
        canvas.drawLine(boardWidth, boardWidth * 0.5f, boardWidth, boardWidth * (ROW_LINES + 0.5f), paintPrimary);
        // x轴
        canvas.drawLine(boardWidth, boardWidth * (ROW_LINES + 0.5f), boardWidth * (COLUMN_LINES + 0.5f), boardWidth * (ROW_LINES + 0.5f), paintPrimary);
    }

}
