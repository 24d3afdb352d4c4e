/*
 * Image view that catches any Throwable thrown while the base class draws and hands it to
 * handleDrawError, so the error does not leave onDraw. It also keeps a name and a location string
 * that callers set.
 */
package org.cynefen.slideshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MyImageView extends AppCompatImageView {
    private String location;
    private String name;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void handleDrawError() {
        getContext();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    protected void onDraw(Canvas canvas) {
        // The catch covers errors as well as exceptions, so every failure inside the base draw
        // ends here.
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {
            handleDrawError();
        }
    }
}
