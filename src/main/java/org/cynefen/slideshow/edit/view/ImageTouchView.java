/*
 * Adds one listener to the library's touch image view. It fires after each finger lift and after
 * each zoom animation ends, so a caller can store the new transform. The view also reads the x and
 * y translation out of the current image view matrix.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * The edit view's zoomable image: tells its listener when a gesture or a zoom animation has
 * changed the transform, and exposes the translation of the image matrix.
 */
public class ImageTouchView extends ImageViewTouch {

    public interface OnChangedListener {
        void onChanged();
    }

    private OnChangedListener changedListener;

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.changedListener = listener;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        // super runs first so the listener sees the matrix after the library has handled the lift.
        // The library's return value is passed through unchanged.
        boolean handled = super.onUp(e);
        if (changedListener != null) {
            changedListener.onChanged();
        }
        return handled;
    }

    @Override
    protected void onZoomAnimationCompleted(float scale) {
        super.onZoomAnimationCompleted(scale);
        if (changedListener != null) {
            changedListener.onChanged();
        }
    }

    public float getTransX() {
        return matrixValue(Matrix.MTRANS_X);
    }

    public float getTransY() {
        return matrixValue(Matrix.MTRANS_Y);
    }

    private float matrixValue(int index) {
        // Matrix.getValues copies the nine values, in row-major order, into this new array, so
        // reading a value leaves the view's matrix as it is.
        float[] values = new float[9];
        getImageViewMatrix().getValues(values);
        return values[index];
    }
}
