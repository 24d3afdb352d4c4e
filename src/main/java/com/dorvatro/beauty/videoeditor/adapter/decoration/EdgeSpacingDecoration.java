/*
 * Insets the items of a horizontal RecyclerView row: the first item gets firstSpacing on its left,
 * each later item gets middleSpacing on its left, and the last item also gets lastSpacing on its
 * right. None of the branches adds a vertical offset.
 */
package com.dorvatro.beauty.videoeditor.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int firstSpacing;
    private int lastSpacing;
    private int middleSpacing;

    public EdgeSpacingDecoration(int firstSpacing, int lastSpacing, int middleSpacing) {
        this.firstSpacing = firstSpacing;
        this.lastSpacing = lastSpacing;
        this.middleSpacing = middleSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position (-1) keep the offsets already in outRect.
        if (position == -1) {
            return;
        }
        // With a single item, position 0 is also the last one and this branch wins, so no right
        // spacing is added.
        if (position == 0) {
            outRect.set(firstSpacing, 0, 0, 0);
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.set(middleSpacing, 0, lastSpacing, 0);
        } else {
            outRect.set(middleSpacing, 0, 0, 0);
        }
    }
}
