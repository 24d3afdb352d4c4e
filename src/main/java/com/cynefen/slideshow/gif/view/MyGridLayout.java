/*
 * Measures every child to the same square cell, whose side comes from the available width, then
 * places the children row by row in the order they were added. addItem fixes each item's index at
 * add time, so clearItems followed by new adds restarts the indexes at 0. The spacing setters
 * request a new layout.
 */
package com.cynefen.slideshow.gif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its items out in rows of four square cells, with the given spacing between them, and
 * reports a tap on an item with the item's index.
 */
public class MyGridLayout extends ViewGroup {
    private static final int COLUMNS = 4;
    private int horizontalSpacing;
    private int verticalSpacing;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MyGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addItem(View view) {
        // The index is captured when the item is added and is never updated afterwards.
        final int position = getChildCount();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        addView(view);
    }

    public void clearItems() {
        removeAllViews();
    }

    private int cellSize(int width) {
        // For width 400, no padding and spacing 8, the cell is (400 − 24) / 4 = 94; integer
        // division drops any remainder, leaving a few pixels unused on the right.
        return (width - getPaddingLeft() - getPaddingRight() - horizontalSpacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Clamped so that a narrow width with wide spacing cannot give a negative size spec.
        int cell = Math.max(0, cellSize(width));
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rounds up, so 5 items give 2 rows; with a 94-pixel cell and spacing 8, the height is 188
        // + 8 = 196 plus padding.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int height = getPaddingTop() + getPaddingBottom() + rows * cell + Math.max(0, rows - 1) * verticalSpacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, cellSize(r - l));
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + horizontalSpacing);
            // Item 4 goes to column 0 of row 1: left equals the left padding and top is the top
            // padding + 94 + 8.
            int top = getPaddingTop() + (i / COLUMNS) * (cell + verticalSpacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
