/*
 * Runs while a grid item is dragged: near the bottom or top threshold it reposts dragRunnable
 * every 25 ms and nudges the scroll, otherwise it cancels the repeat, and each run reorders items
 * under the finger.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class AutoScrollRunnable implements Runnable {
    final DragGridView dragGridView;

    AutoScrollRunnable(DragGridView dragGridView2) {
        dragGridView = dragGridView2;
    }

    @Override
    public void run() {
        int scrollY;
        // Past the bottom threshold the item is placed 80 px above its current top, bringing later
        // rows into view (top 300 becomes offset 220); past the top threshold it goes 80 px lower
        // instead.
        if (dragGridView.moveY > dragGridView.bottomThreshold) {
            scrollY = -80;
            dragGridView.handler.postDelayed(dragGridView.dragRunnable, 25);
        } else if (dragGridView.moveY < dragGridView.topThreshold) {
            scrollY = 80;
            dragGridView.handler.postDelayed(dragGridView.dragRunnable, 25);
        } else {
            scrollY = 0;
            dragGridView.handler.removeCallbacks(dragGridView.dragRunnable);
        }
        dragGridView.reorderItems(dragGridView.moveX, dragGridView.moveY);
        // getChildAt takes an index among visible children, hence subtracting the first visible
        // position; a dragged item off screen gives null and no scroll.
        View moveItem = dragGridView.getChildAt(dragGridView.dragPosition - dragGridView.getFirstVisiblePosition());
        if (moveItem != null) {
            dragGridView.smoothScrollToPositionFromTop(dragGridView.dragPosition, moveItem.getTop() + scrollY);
        }
    }
}
