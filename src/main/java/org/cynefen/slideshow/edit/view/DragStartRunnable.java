/*
 * Starts a drag after a long press: marks the grid as dragging, vibrates for 50 ms, hides the
 * pressed item and shows a floating copy of its bitmap at the touch-down point.
 */
package org.cynefen.slideshow.edit.view;

import android.view.View;

class DragStartRunnable implements Runnable {
    final DragGridView dragGridView;

    DragStartRunnable(DragGridView dragGridView2) {
        dragGridView = dragGridView2;
    }

    @Override
    public void run() {
        dragGridView.isDragging = true;
        dragGridView.vibrator.vibrate(50);
        dragGridView.downView.setVisibility(View.INVISIBLE);
        dragGridView.createDragView(dragGridView.dragBitmap, dragGridView.downX, dragGridView.downY);
    }
}
