/*
 * Shows a grid that never scrolls or takes touches and draws divider lines between its cells.
 * onMeasure asks for an unbounded height so every row is laid out, which suits placing it inside
 * another scrolling container. onDraw works out the row count and draws lines at multiples of the
 * first cell's right and bottom edges, so it relies on cells of equal size that start at the
 * grid's origin.
 */
package com.android.fyweather.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.android.mapweather.R;

public class GridForLifeProposal extends GridView {
    public Paint gridPaint;
    public int columnRows = 3;

    public GridForLifeProposal(Context context) {
        super(context);
        gridPaint = new Paint();
    }

    public GridForLifeProposal(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint = new Paint();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry; AT_MOST with it lets
        // GridView measure all rows, so the view takes its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so children receive their touch events.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so touches are not consumed here and go on to the parent.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            int col_num = getNumColumns();
            int count = getChildCount();
            // Rounds the row count up: 7 children in 3 columns give 7 / 3 = 2 with a remainder, so
            // 3 rows.
            if (count % col_num == 0) {
                columnRows = count / col_num;
            } else {
                columnRows = count / col_num + 1;
            }
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(getContext().getResources().getColor(R.color.main_hh_black));
            View actualView1 = getChildAt(0);
            if (count >= col_num) {
                View lastCol = getChildAt(col_num - 1);
                // First child of the last row, used as the bottom edge of the vertical lines.
                View lastRow = getChildAt(col_num * (columnRows - 1));
                for (int i = 1, j = 1; i < columnRows || j < col_num; i++, j++) {
                    canvas.drawLine(actualView1.getLeft(), actualView1.getBottom() * i, lastCol.getRight(), lastCol.getBottom() * i, gridPaint);
                    canvas.drawLine(actualView1.getRight() * j, actualView1.getTop(), lastRow.getRight() * j, lastRow.getBottom(), gridPaint);
                }
            } else {
                // With fewer children than columns there is one row: a top line and a vertical
                // line at each column start, beginning at x = 0.
                canvas.drawLine(actualView1.getLeft(), 0, actualView1.getRight() * col_num, 0, gridPaint);
                for (int j = 0; j < col_num; j++) {
                    canvas.drawLine(actualView1.getRight() * j, actualView1.getTop(), actualView1.getRight() * j, actualView1.getBottom(), gridPaint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
