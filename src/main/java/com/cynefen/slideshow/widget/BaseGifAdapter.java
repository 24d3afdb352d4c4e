package com.cynefen.slideshow.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * List adapter of the GIF grids: keeps the items and tells the list of each change. The footer
 * holder comes from createHolderForView.
 */
public abstract class BaseGifAdapter<T, VH extends BaseGifViewHolder> extends BaseRecyclerAdapter<VH> {
    private final List<T> items = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract VH createHolderForView(View view);

    @Override
    public VH getViewHolder(View view) {
        // Item holders and the footer holder both come from createHolderForView.
        return createHolderForView(view);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * Null for a position outside the items, such as the footer's.
     */
    public T getItem(int position) {
        if (position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    /**
     * position must lie between 0 and the item count; List.add throws IndexOutOfBoundsException
     * otherwise.
     */
    public void insert(T item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * May be called off the main thread (a network answer): the items are then cleared on the main
     * thread, together with telling the list, and the caller waits for it, so a layout never sees
     * a count the list was not told of.
     */
    public void clear() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            items.clear();
            notifyDataSetChanged();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs clear again, now on the main thread, where it takes the first branch.
                clear();
                done.countDown();
            }
        });
        try {
            // Waits 5 s at most, so after a timeout or an interrupt the clear may still be pending
            // when this returns. An interrupt is restored on the thread.
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
