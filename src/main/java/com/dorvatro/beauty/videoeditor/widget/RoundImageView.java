/*
 * ImageView that draws its images with rounded corners of cornerRadius. Bitmaps are wrapped in a
 * RoundedBitmapDrawable directly. Other drawables and resources are first drawn into an ARGB_8888
 * bitmap of their intrinsic size, or the view's size when they have none, and then wrapped. The
 * wrapped drawable re-enters setImageDrawable, which hands it to the superclass.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dorvatro.beauty.videoeditor.R;

public class RoundImageView extends AppCompatImageView {
    /**
     * Corner radius in pixels, read from the first attribute of the RoundImageView styleable; it
     * is 0 when absent or when no attributes are given.
     */
    float cornerRadius;

    public RoundImageView(Context context) {
        this(context, (AttributeSet)null);
    }

    public RoundImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.RoundImageView);
        this.cornerRadius = typedArray.getDimension(0, 0.0F);
        // Returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Wraps even when cornerRadius is 0, and the RoundedBitmapDrawable then takes the
        // superclass path below.
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), bitmap);
        roundDrawable.setCornerRadius(this.cornerRadius);
        this.setImageDrawable(roundDrawable);
    }

    public void setImageDrawable(Drawable drawable) {
        // Only non-null, non-rounded drawables with a positive radius are rasterized; anything
        // else goes straight to the superclass, which also ends the recursion started below.
        if(drawable != null && !(drawable instanceof RoundedBitmapDrawable) && this.cornerRadius > 0) {
            int width;
            if (drawable.getIntrinsicWidth() > 0) {
                width = drawable.getIntrinsicWidth();
            } else {
                width = this.getWidth();
            }
            int height;
            if (drawable.getIntrinsicHeight() > 0) {
                height = drawable.getIntrinsicHeight();
            } else {
                height = this.getHeight();
            }
            // If neither the drawable nor the view has a positive size yet, as for a ColorDrawable
            // set before layout, nothing is set and the current image stays.
            if (height > 0 && width > 0) {
                drawable.setBounds(0, 0, width, height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.draw(canvas);
                RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), bitmap);
                roundDrawable.setCornerRadius(this.cornerRadius);
                this.setImageDrawable(roundDrawable);
            }
        } else {
            super.setImageDrawable(drawable);
        }
    }

    public void setImageResource(int resId) {
        // A drawable without intrinsic size gives -1 here, so it is handed to setImageDrawable,
        // which falls back to the view size.
        Drawable drawable = this.getContext().getResources().getDrawable(resId);
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            this.setImageDrawable(drawable);
            return;
        }
        // With a positive intrinsic size the resource is rasterized here even when cornerRadius is
        // 0.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), bitmap);
        roundDrawable.setCornerRadius(this.cornerRadius);
        this.setImageDrawable(roundDrawable);
    }
}
