/*
 * Gives each cell of a GridLayoutManager grid spacing on its left and top, and gives the cell that
 * ends a row spacing on its right as well; none of its sets offsets the bottom.
 */
package com.dorvatro.beauty.videoeditor.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private boolean includeEdge = false;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException.
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int cellCount = manager.getSpanCount();
        // Returning here keeps the modulo below from dividing by zero.
        if(cellCount <= 0)
            return;
        // the last cell of each row also gets spacing on its right side
        if ((position + 1) % cellCount != 0) {
            outRect.set(spacing, spacing, 0, 0);
        } else {
            outRect.set(spacing, spacing, spacing, 0);
        }
    }
}
