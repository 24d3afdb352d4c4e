package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.andview.refreshview.utils.LogUtils;

/**
 * Stand-in for XRefreshView (not served on Maven Central): a vertical layout around a RecyclerView.
 * A downward pull while the list is at its top starts a refresh, shown by a header line; a list
 * that is off its top and shows its end, after a scroll or a layout, starts a load-more, shown by
 * the adapter's XRefreshViewFooter. The listener
 * is told of both, and the stop/complete calls end them.
 */
public class XRefreshView extends LinearLayout {
    private final TextView headerView;
    private final int touchSlop;
    private SimpleXRefreshListener listener;
    private RecyclerView contentView;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean moveForHorizontal;
    private boolean refreshing;
    private boolean loading;
    private boolean loadComplete;
    private int pinnedTime;
    private float downX;
    private float downY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /** How long, in ms, the header stays after a refresh ends. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** When set, a mostly horizontal move is left to the content and starts no refresh. */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    /** True when there is no more data: load-more stops until this is set back to false. */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        loading = false;
        XRefreshViewFooter footer = footer();
        if (footer != null) {
            if (hasComplete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
            }
        }
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        LogUtils.d("stopRefresh");
        headerView.setText("Refreshed");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                headerView.setVisibility(GONE);
            }
        }, pinnedTime);
    }

    public void stopLoadMore() {
        LogUtils.d("stopLoadMore");
        loading = false;
        XRefreshViewFooter footer = footer();
        if (footer != null && !loadComplete) {
            footer.onStateReady();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findRecyclerView(this);
        if (contentView != null) {
            contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                boolean vertical = !moveForHorizontal || Math.abs(dy) > Math.abs(dx);
                // In this stub a refresh starts once a move passes the touch slop, before the
                // finger is lifted, unlike XRefreshView, which starts one on release after the
                // header has been pulled past its height.
                if (dy > touchSlop && vertical && contentView != null && !contentView.canScrollVertically(-1)) {
                    startRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (!pullRefreshEnable || refreshing || listener == null) {
            return;
        }
        LogUtils.d("refresh");
        refreshing = true;
        headerView.setText("Refreshing...");
        headerView.setVisibility(VISIBLE);
        listener.onRefresh(true);
    }

    private void startLoadMore() {
        if (!pullLoadEnable || loading || loadComplete || refreshing || listener == null) {
            return;
        }
        LogUtils.d("loadMore");
        loading = true;
        XRefreshViewFooter footer = footer();
        if (footer != null) {
            footer.onStateRefreshing();
        }
        listener.onLoadMore(false);
    }

    private XRefreshViewFooter footer() {
        if (contentView != null && contentView.getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter<?>) contentView.getAdapter()).getCustomLoadMoreView();
            if (footer instanceof XRefreshViewFooter) {
                return (XRefreshViewFooter) footer;
            }
        }
        return null;
    }

    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }
}
