package org.galmerix.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Keeps the height it first got, e.g. when the soft keyboard squeezes the window. */
public class BMConstRelativeLayout extends RelativeLayout {
    int layoutHeight = 0;

    public BMConstRelativeLayout(Context context) {
        super(context);
    }

    public BMConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (layoutHeight == 0) {
            layoutHeight = h;
        } else if (h != layoutHeight) {
            post(new LayoutParamsRunnable(this, w));
        }
    }
}
