/*
 * Item decoration that adds the same spacing on all four sides of every item. Adjacent items
 * therefore end up twice the spacing apart.
 */
package com.cynefen.slideshow.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * item之间的间距
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: a spacing of 8 leaves 16 pixels between neighbouring items and 8 at the list
        // edges.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
