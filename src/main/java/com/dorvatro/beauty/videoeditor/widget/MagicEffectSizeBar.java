package com.dorvatro.beauty.videoeditor.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Vertical slider over the preview that sets the size of the magic effect; it grows open on
 * show() and shrinks closed on hide().
 */
public class MagicEffectSizeBar extends FrameLayout implements SimpleVerticalSeekBar.OnProgressChangeListener {

    private final SimpleVerticalSeekBar seekBar;
    private EffectSizeBarListener listener;
    private int fullHeight;

    public MagicEffectSizeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SimpleVerticalSeekBar(context);
        seekBar.setMax(100);
        seekBar.setListener(this);
        addView(seekBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEffectSizeBarListener(EffectSizeBarListener listener) {
        this.listener = listener;
    }

    public void setSeekbarScalar(float scalar) {
        // scalar is a fraction of max 100, so 0.5 sets progress 50. The cast truncates, so 0.999
        // gives 99.
        seekBar.setProgress((int) (scalar * seekBar.getMax()));
    }

    @Override
    public void onProgressChanged(int progress, int max) {
        if (listener != null) {
            // Float division turns progress back into a fraction: 50 of 100 gives 0.5.
            listener.onSizeChanged(progress * 1.0f / max);
        }
    }

    public void show() {
        // The full height is worked out only on the first show: the fixed layout height if there
        // is one, else 150 dp (450 px at density 3). Later shows reuse it.
        if (fullHeight <= 0) {
            fullHeight = getLayoutParams().height > 0 ? getLayoutParams().height
                    : (int) (150 * getResources().getDisplayMetrics().density);
        }
        setVisibility(VISIBLE);
        // Every show grows from 0, even when the bar is already visible.
        ValueAnimator animator = ValueAnimator.ofInt(0, fullHeight);
        animator.addUpdateListener(new MagicEffectSizeUpdater(this));
        animator.setDuration(200);
        animator.start();
    }

    public void hide() {
        // Shrinking starts from the current height, so a hide during the show animation carries on
        // from where the bar is.
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), 0);
        animator.addUpdateListener(new MagicEffectHeightUpdater(this));
        animator.addListener(new MagicEffectHideListener(this));
        animator.setDuration(200);
        animator.start();
    }

    public interface EffectSizeBarListener {
        void onSizeChanged(float scale);
    }
}
