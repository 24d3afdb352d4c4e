/*
 * Gives each RecyclerView item right and top spacing, plus left spacing for the first two adapter
 * positions.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class StickerPagerSpacingDecoration extends RecyclerView.ItemDecoration {
    final StickerPagerView pagerView;
    final int spacing;

    StickerPagerSpacingDecoration(StickerPagerView pagerView, int spacing) {
        this.pagerView = pagerView;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int position = recyclerView.getChildAdapterPosition(view);
        // The first two items also get spacing on the left
        if (position == 0 || position == 1) {
            rect.left = spacing;
        }
        // Set on every call, so right and top override the superclass offsets while bottom keeps
        // its value; spacing 8 at position 1 yields left 8, top 8 and right 8.
        rect.right = rect.top = spacing;
    }
}
