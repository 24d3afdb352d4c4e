/*
 * A tip overlay that inflates its own layout into itself and removes itself from its parent when
 * tapped anywhere on it. Every constructor funnels into setup, which attaches a
 * MagicTipOneClickListener; that listener reads the listener field, set through setListener, to
 * report the dismissal.
 */
package com.dorvatro.beauty.videoeditor.widget.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.videoeditor.slideshow.music.beat.star.R;

public class MagicTipOne extends FrameLayout {

    public MagicTipOne(final Context context) {
        super(context);
        setup(context);
    }

    public MagicTipOne(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public MagicTipOne(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_tips_magic_one, this, true);
        setOnClickListener(new MagicTipOneClickListener(this));
    }

    public interface MagicTipOneListener {
        void onClosed();
    }

    /**
     * Optional; when null the tip closes without telling anyone.
     */
    MagicTipOneListener listener;

    public void setListener(MagicTipOneListener listener) {
        this.listener = listener;
    }

}
