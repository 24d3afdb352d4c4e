/*
 * Shows a full-size loading view over a given container, with an animated GIF and a progress
 * label, and removes it again. show inflates the layout only when no view is held, attaches a
 * click listener so touches stop at the overlay, and loads the GIF. setProgress posts a
 * ProgressUpdater to the label's thread, and dismiss detaches the view and releases the GIF.
 * Calling show again after dismiss builds a fresh view.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.videoeditor.slideshow.music.beat.star.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingOverlay {
    private View rootView;
    TextView progressText;
    private GifDrawable gifDrawable;

    /**
     * Dismiss.
     */
    public void dismiss() {
        // Dismissing when nothing is shown does nothing.
        if (rootView == null) {
            return;
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Clearing the reference lets the next show inflate a new view, and isShowing turns false
        // at once.
        rootView = null;
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable.setCallback(null);
            gifDrawable = null;
        }
    }

    /**
     * Sets the progress.
     *
     * @param progress the new progress
     */
    public void setProgress(float progress) {
        // Before the first show the label is null; the resulting exception is caught and printed,
        // so the update is dropped.
        try {
            progressText.post(new ProgressUpdater(this, progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the Overlay.
     *
     * @param context   the context
     * @param container the target container
     */
    public void show(Context context, ViewGroup container) {
        if (rootView != null) {
            return;
        }
        // A null context or container leaves the overlay unshown and rootView null.
        if (context != null && container != null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.ly_rhythm_save_loading, container, false);
            rootView.setOnClickListener(new LoadingClickListener(this));
            // The overlay covers the whole container.
            container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            GifImageView gifView = (GifImageView) rootView.findViewById(R.id.save_loading_gif);
            progressText = (TextView) rootView.findViewById(R.id.save_progress);
            // If the GIF cannot be read, the overlay still appears without animation, and
            // gifDrawable stays null so dismiss skips releasing it.
            try {
                gifDrawable = new GifDrawable(context.getResources(), R.drawable.rhthm_gif_save_loading);
                gifView.setImageDrawable(gifDrawable);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Checks if is showing.
     *
     * @return the boolean
     */
    public boolean isShowing() {
        // True only while a view is held and still attached to a parent.
        return rootView != null && rootView.getParent() != null;
    }
}
