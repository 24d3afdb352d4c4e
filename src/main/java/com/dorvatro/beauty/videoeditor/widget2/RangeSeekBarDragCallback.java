/*
 * Drives a three-handle range selector with ViewDragHelper. The left and right handles mark the
 * range ends, and the center handle moves both of them together. Each drag is first clamped
 * horizontally, then turned into ConstraintSet margins on contentView: START for the left handle
 * and END for the right. Start and end fractions of the track, meaning the view width minus both
 * handle widths, go to rangeListener while moving and on release.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.support.constraint.ConstraintSet;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class RangeSeekBarDragCallback extends ViewDragHelper.Callback {

    final RangeSeekBar rangeSeekBar;

    RangeSeekBarDragCallback(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        if (child == rangeSeekBar.rightDrag) {
            // The right handle cannot pass left of the left handle's right edge or right of the
            // view's edge.
            int l = rangeSeekBar.leftDrag.getRight();
            int r = rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getWidth();
            return Math.min(Math.max(l, left), r);
        } else if(child == rangeSeekBar.leftDrag){
            int l = 0;
            // The left handle stops one handle width short of the right handle's left edge.
            int r = rangeSeekBar.rightDrag.getLeft() - rangeSeekBar.leftDrag.getWidth();
            return Math.min(Math.max(left, l), r);
        }else{
            // The center handle stays at least a left-handle width from the start and ends before
            // the right handle's width.
            int l = rangeSeekBar.leftDrag.getWidth();
            int r = rangeSeekBar.getWidth() - rangeSeekBar.centerDrag.getWidth() - rangeSeekBar.rightDrag.getWidth();
            return Math.min(Math.max(l, left), r);

        }
    }

    @Override
    public void onViewReleased(View child, float xvel, float yvel) {
        if(rangeSeekBar.rangeListener != null) {
            int totalLen = rangeSeekBar.getWidth() - rangeSeekBar.leftDrag.getWidth() - rangeSeekBar.rightDrag.getWidth();
            // For example, with width 300 and 20 px handles the track is 260. Left at 26 gives
            // start 0.1, and a right edge at 274 leaves a gap of 26, so end is 1 - 0.1 = 0.9.
            float start = (float) rangeSeekBar.leftDrag.getLeft() / (float) totalLen;
            float end = (float) (rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getRight()) / (float) totalLen;
            end = 1 - end;
            rangeSeekBar.rangeListener.onRangeEnd(start, end);
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

        // Margins are edited on a copy of the current constraints and applied once at the end of
        // this method.
        ConstraintSet con = new ConstraintSet();
        con.clone(rangeSeekBar.contentView);
        if(changedView == rangeSeekBar.rightDrag){
            int rightEnd = 0;
            // This END margin puts the right handle's left edge at the dragged left position.
            rightEnd = rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getWidth() - left;
            float gapW = (left - rangeSeekBar.leftDrag.getRight());
            // When the gap exceeds maxGap, the excess pushes the other handle along so the
            // selection width never grows beyond maxGap.
            int addW = (int) (gapW - rangeSeekBar.maxGap);
            if(addW > 0){
                con.setMargin(rangeSeekBar.leftDrag.getId(), ConstraintSet.START, rangeSeekBar.leftDrag.getLeft() + addW);
                con.setMargin(rangeSeekBar.rightDrag.getId(), ConstraintSet.END, rightEnd);
            }else{
                // The handle only moves if the gap stays at least minGap, which keeps a minimum
                // selection width.
                if(gapW >= rangeSeekBar.minGap){
                    con.setMargin(rangeSeekBar.rightDrag.getId(), ConstraintSet.END, rightEnd);
                }
            }
        }else if(changedView == rangeSeekBar.leftDrag){
            float gapW = (rangeSeekBar.rightDrag.getLeft() - left - rangeSeekBar.leftDrag.getWidth());
            int addW = (int) (gapW - rangeSeekBar.maxGap);
            if(addW > 0){
                con.setMargin(rangeSeekBar.rightDrag.getId(), ConstraintSet.END, rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getRight() + addW);
                con.setMargin(rangeSeekBar.leftDrag.getId(), ConstraintSet.START, left);
            }else{
                if(gapW >= rangeSeekBar.minGap){
                    con.setMargin(rangeSeekBar.leftDrag.getId(), ConstraintSet.START, left);
                }
            }
        }else if(changedView == rangeSeekBar.centerDrag){
            // Subtracting one handle width turns the center handle's left into the left handle's
            // new START. gap is how far that moves, and shrinking the right END margin by the same
            // gap shifts both ends together.
            left = left - rangeSeekBar.leftDrag.getWidth();
            int gap = left - rangeSeekBar.leftDrag.getLeft();
            int right = rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getRight() - gap;
            con.setMargin(rangeSeekBar.rightDrag.getId(), ConstraintSet.END, right);
            con.setMargin(rangeSeekBar.leftDrag.getId(), ConstraintSet.START, left);
        }

        con.applyTo(rangeSeekBar.contentView);

        if(rangeSeekBar.rangeListener != null) {
            // Same computation as onViewReleased, reported through onRangeChanged on every
            // position change.
            int totalLen = rangeSeekBar.getWidth() - rangeSeekBar.leftDrag.getWidth() - rangeSeekBar.rightDrag.getWidth();
            float start = (float) rangeSeekBar.leftDrag.getLeft() / (float) totalLen;
            float end = (float) (rangeSeekBar.getWidth() - rangeSeekBar.rightDrag.getRight()) / (float) totalLen;
            end = 1 - end;
            rangeSeekBar.rangeListener.onRangeChanged(start, end);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Only the three handles can be captured, so any other child is never dragged.
        return child == rangeSeekBar.rightDrag || child == rangeSeekBar.leftDrag || child == rangeSeekBar.centerDrag;
    }
}
