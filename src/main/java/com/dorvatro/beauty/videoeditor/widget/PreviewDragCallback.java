/*
 * ViewDragHelper callback that lets only the preview's dragView be dragged and keeps it
 * horizontally inside the preview, widened by dragOffset. On each move it stores the new left in
 * the layout constraints and reports the position as a fraction to the progress listener.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.support.constraint.ConstraintSet;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class PreviewDragCallback extends ViewDragHelper.Callback {
    final MagicPreviewView preview;

    PreviewDragCallback(MagicPreviewView preview){
        this.preview = preview;
    }

    public boolean tryCaptureView(View child, int pointerId) {
        return child == preview.dragView;
    }

    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (child == preview.dragView) {
            int range = preview.getWidth() - preview.dragView.getWidth() + preview.dragOffset;
            // Example: a preview 1000 wide, a dragView 100 wide and dragOffset 20 allow left from
            // 0 to 920; left 460 is then reported as 0.5.
            return Math.min(Math.max(left, 0), range);
        }
        return 0;
    }

    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        if (changedView == preview.dragView) {
            ConstraintSet constraintSet = new ConstraintSet();
            // ViewDragHelper only offsets the view, so the position is written into the
            // constraints with left as the margin; a later layout pass then keeps the view where
            // it was dragged.
            constraintSet.clone(preview);
            constraintSet.connect(changedView.getId(), 6, 0, 6, left);
            constraintSet.applyTo(preview);
            if (preview.progressListener != null) {
                float percent = (left * 1.0f) / ((preview.getWidth() - changedView.getWidth()) + preview.dragOffset);
                preview.progressListener.onPositionChanged(percent);
            }
        }
    }
}
