/*
 * Turns the first three children of the inflated layout into buttons for mirror modes 4, 5 and 6,
 * and marks the button of the current mode as selected. Click listeners are attached in
 * onFinishInflate, once the children from XML exist, and setBottomBarListener stores the callback
 * for the mode picked.
 */
package meltavik.best.libfacestickercamera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three mirror modes (4, 5, 6), one button each; the chosen one is shown selected.
 */
public class CameraMirrorBottomBar extends LinearLayout {

    public interface BottomBarListener {
        void onBottomBarItemClick(int mode);
    }

    BottomBarListener bottomBarListener;

    public CameraMirrorBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomBarListener(BottomBarListener listener) {
        this.bottomBarListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each guard skips a button that the layout lacks, so a bar with fewer than three children
        // still inflates.
        if (getChildCount() > 0) getChildAt(0).setOnClickListener(new BottomBarMode4Listener(this));
        if (getChildCount() > 1) getChildAt(1).setOnClickListener(new BottomBarMode5Listener(this));
        if (getChildCount() > 2) getChildAt(2).setOnClickListener(new BottomBarMode6Listener(this));
    }

    public void setCurBottomBarMode(int mode) {
        for (int i = 0; i < getChildCount() && i < 3; i++) {
            View child = getChildAt(i);
            // Child i stands for mode i + 4: mode 5 selects only child 1, and a mode outside 4..6
            // leaves all three unselected.
            child.setSelected(i + 4 == mode);
        }
    }
}
