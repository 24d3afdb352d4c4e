package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that can hold work back until its pending layout has been handled.
 */
public class PandRecyclerView extends RecyclerView {
    private int layoutRetries = 0;

    public PandRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PandRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PandRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    }

    /**
     * 没有经过布局处理则需要上面处理后再run
     *
     * @param runnable
     */
    public void runWhenIdle(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            // While isComputingLayout() is true the task is retried every 100 ms; after more than 15 retries it
            // runs anyway. The retry counter is reset whenever a task runs.
            if (isComputingLayout()) {
                if (layoutRetries > 15) {
                    layoutRetries = 0;
                    runnable.run();
                    return;
                }
                postDelayed(new RetryRunnable(this, runnable), 100);
                layoutRetries++;
            } else {
                layoutRetries = 0;
                runnable.run();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
