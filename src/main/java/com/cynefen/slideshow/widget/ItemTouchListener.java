/*
 * Turns single taps on a RecyclerView into onItemClick calls. Both touch hooks feed every event to
 * one GestureDetector and remember the list. When the detector sees a tap, TapListener finds the
 * child under the touch point and reports its holder and adapter position.
 */
package com.cynefen.slideshow.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a list item to the callback, with the item's holder and adapter position; the
 * touch itself is left to the list.
 */
public class ItemTouchListener implements RecyclerView.OnItemTouchListener {
    private final GestureDetector gestureDetector;
    private final ItemActionCallback callback;
    private RecyclerView recyclerView;

    public ItemTouchListener(Context context, ItemActionCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new TapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The list is kept here because the gesture callback receives only the event. Returning
        // false means the list still gets the gesture, so scrolling keeps working.
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    private class TapListener extends NoOpGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A tap on empty space between or after the cells reports nothing.
            if (child == null) return false;
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            // getAdapterPosition can be -1 while the list is changing its layout, so the callback
            // must accept a position that matches no item.
            callback.onItemClick(holder, holder.getAdapterPosition());
            return true;
        }
    }
}
