/*
 * Moves one InputRes inside SlideResourceManager.resList from fromIndex to toIndex, then reports
 * completion. Each move removes the item and reinserts it, with the removal index chosen so that
 * the moved item ends at toIndex. The TaskCallback's onDone is called on every return path,
 * including a null list and out-of-range indices.
 */
package com.cynefen.videoeditor.control;

import com.cynefen.videoeditor.resouce.InputRes;

class MoveResourceRunnable implements Runnable {
    final int fromIndex;
    final SlideResourceManager.TaskCallback listener;
    final SlideResourceManager resourceManager;
    final int toIndex;

    MoveResourceRunnable(SlideResourceManager resourceManager, SlideResourceManager.TaskCallback listener, int fromIndex, int toIndex) {
        this.resourceManager = resourceManager;
        this.listener = listener;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void run() {
        if (this.resourceManager.resList == null) {
            SlideResourceManager.TaskCallback taskCallback = this.listener;
            if (taskCallback != null) {
                taskCallback.onDone();
            }
            return;
        }
        int listSize = this.resourceManager.resList.size();
        // If either index falls outside 0..size-1, the list is left untouched but completion is
        // still signalled.
        if (this.fromIndex < 0 || this.fromIndex >= listSize || this.toIndex < 0 || this.toIndex >= listSize) {
            SlideResourceManager.TaskCallback taskCallback = this.listener;
            if (taskCallback != null) {
                taskCallback.onDone();
            }
            return;
        }
        InputRes tmp = null;
        // Adjacent forward move. For [A,B,C,D] with from 1 and to 2, C is removed and reinserted
        // at 1, giving [A,C,B,D], so B ends at index 2.
        if (this.toIndex - this.fromIndex == 1) {
            if (this.toIndex < this.resourceManager.resList.size() && this.fromIndex >= 0) {
                tmp = this.resourceManager.resList.remove(this.toIndex);
                this.resourceManager.resList.add(this.fromIndex, tmp);
            }
        } else if (this.fromIndex - this.toIndex == 1) {
            if (this.fromIndex < this.resourceManager.resList.size() && this.toIndex >= 0) {
                tmp = this.resourceManager.resList.remove(this.fromIndex);
                this.resourceManager.resList.add(this.toIndex, tmp);
            }
        } else if (this.fromIndex > this.toIndex) {
            if (this.fromIndex >= 0 && this.fromIndex < this.resourceManager.resList.size()) {
                tmp = this.resourceManager.resList.remove(this.fromIndex);
            }
            if (tmp != null) {
                // After the removal the list is one item shorter, so a toIndex beyond it appends
                // and a negative toIndex inserts at the front.
                if (this.toIndex < 0 || this.toIndex >= this.resourceManager.resList.size()) {
                    if (this.toIndex >= 0) {
                        this.resourceManager.resList.add(tmp);
                    } else {
                        this.resourceManager.resList.add(0, tmp);
                    }
                } else {
                    this.resourceManager.resList.add(this.toIndex, tmp);
                }
            }
        } else {
            if (this.fromIndex >= 0 && this.fromIndex < this.resourceManager.resList.size()) {
                tmp = this.resourceManager.resList.remove(this.fromIndex);
            }
            if (tmp != null) {
                if (this.toIndex < 0 || this.toIndex >= this.resourceManager.resList.size()) {
                    if (this.toIndex >= 0) {
                        this.resourceManager.resList.add(tmp);
                    } else {
                        this.resourceManager.resList.add(0, tmp);
                    }
                } else {
                    this.resourceManager.resList.add(this.toIndex, tmp);
                }
            }
        }
        // Completion is reported after the list has changed, so a callback sees the new order.
        SlideResourceManager.TaskCallback taskCallback = this.listener;
        if (taskCallback != null) {
            taskCallback.onDone();
        }
    }
}
