/*
 * Links DragGridView's drag events to ImageListView. A move is checked against the operator's
 * resource count, queued on the operator with a DataChangeListener that refreshes the grid when
 * the task is done, and reported to the listener. Ending a drag refreshes the adapter at once.
 */
package com.cynefen.videoeditor.edit.view;

import org.cynefen.slideshow.edit.view.DragGridView;

class DragListener implements DragGridView.DragGridListener {
    final ImageListView listView;

    @Override
    public void onTouchDown() {
        if(listView.listener != null)
            listView.listener.onTouchDown();
    }

    @Override
    public void onItemMoved(int oldPos, int newPos) {
        if(listView.inputOperator == null)
            return;
        int size = listView.inputOperator.getResCount();
        // Positions at or past the count are ignored; for example, with 3 resources a move from 1
        // to 3 is dropped.
        if(newPos >= size || oldPos >= size)
            return;
        listView.inputOperator.postAfterLoad(oldPos, newPos, new DataChangeListener(this));
        if(listView.listener != null)
            listView.listener.onItemMoved();
    }

    @Override
    public void onDragEnd() {
        if(listView.adapter != null)
            listView.adapter.notifyDataSetChanged();
    }

    DragListener(ImageListView listView) {
        this.listView = listView;
    }
}
