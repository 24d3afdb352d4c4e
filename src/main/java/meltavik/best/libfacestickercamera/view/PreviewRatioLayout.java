/*
 * Sizes its height from its width, so the preview keeps a fixed height-to-width ratio whatever
 * height the parent offers.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the camera preview at a height/width ratio (4:3 by default), as wide as it may be.
 */
public class PreviewRatioLayout extends FrameLayout {
    private float ratio = 4f / 3f;

    public PreviewRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // A width of 1080 at the default 4/3 gives 1440; the parent's height limit is ignored.
        int height = (int) (width * ratio);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
