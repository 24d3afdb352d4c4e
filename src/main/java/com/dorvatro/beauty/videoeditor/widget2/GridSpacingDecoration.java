/*
 * Adds spacing around each item of a four-column sticker grid: every item gets half the spacing on
 * the left and right and the full spacing below, and only the first row also gets it above.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    final StickerGroupsCallback parent;
    final int spacing;

    GridSpacingDecoration(StickerGroupsCallback callback, int spacing) {
        this.parent = callback;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // When the view has no adapter position this is -1, and -1 / 4 is 0 in Java, so such a
        // view is treated as first-row.
        int position = parent.getChildAdapterPosition(view);
        // only the first row of the 4-column grid gets top spacing
        if (position / 4 == 0) {
            outRect.top = this.spacing;
        }
        outRect.bottom = this.spacing;
        outRect.right = this.spacing;
        outRect.left = this.spacing;
        // Halved sides plus the RecyclerView's half-spacing padding give a full gap between
        // columns and at both edges, e.g. 7 + 7 = 14 px for 14.
        outRect.left /= 2;
        outRect.right /= 2;
    }
}
