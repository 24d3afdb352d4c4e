package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for XRefreshView's footer (XRefreshView is not served on Maven Central): a progress
 * spinner and a hint that follow the load-more state of the XRefreshView around the list.
 */
public class XRefreshViewFooter extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView hintView;

    public XRefreshViewFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        hintView = new TextView(context);
        hintView.setPadding(padding, 0, 0, 0);
        addView(hintView);
        onStateReady();
    }

    void onStateReady() {
        progressBar.setVisibility(View.GONE);
        hintView.setText("Pull up to load more");
    }

    void onStateRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        hintView.setText("Loading...");
    }

    void onStateComplete() {
        progressBar.setVisibility(View.GONE);
        hintView.setText("No more data");
    }
}
