package com.dorvatro.beauty.videoeditor.rhythm.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.rhythm.core.BitmapLoader;

import org.cynefen.slideshow.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the chosen photo with a 9:16 frame, the shape of the rhythm video; the frame is dragged
 * over the photo, and OK saves the framed part and reports its path.
 */
public class ImageCrop extends FrameLayout implements View.OnClickListener {
    /** Width over height of the crop frame, the 720x1280 video. */
    public static final float RATIO = 9f / 16f;

    public interface CropCallback {
        void onCropFinished(String imagePath);
    }

    private Bitmap bitmap;
    private String sourcePath;
    private CropCallback callback;
    /** Frame in bitmap pixels. */
    RectF crop;
    private float scale;
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();

    public ImageCrop(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        TextView ok = new TextView(context);
        ok.setText(android.R.string.ok);
        ok.setTextColor(Color.WHITE);
        ok.setPadding(48, 32, 48, 32);
        ok.setOnClickListener(this);
        addView(ok, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * The largest frame of the given ratio that fits a width x height image, centred.
     */
    public static RectF cropRect(int width, int height, float ratio) {
        float w = width;
        float h = width / ratio;
        if (h > height) {
            h = height;
            w = height * ratio;
        }
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    /**
     * Covers the container and shows the photo at path, decoded at most 1080x1920.
     */
    public void show(ViewGroup container, String path, CropCallback callback) {
        this.sourcePath = path;
        this.callback = callback;
        BitmapFactory.Options options = ImageUtils.readFileOptions(path);
        options.inSampleSize = BitmapLoader.calculateInSampleSize(options, 1080, 1920);
        bitmap = ImageUtils.decodeFile(getContext(), path, Math.max(1, options.inSampleSize));
        if (bitmap == null) {
            // Nothing to frame: the photo goes on as it is.
            callback.onCropFinished(path);
            return;
        }
        crop = cropRect(bitmap.getWidth(), bitmap.getHeight(), RATIO);
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2f;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, null);
        RectF frame = new RectF(offsetX + crop.left * scale, offsetY + crop.top * scale,
                offsetX + crop.right * scale, offsetY + crop.bottom * scale);
        canvas.drawRect(image.left, image.top, image.right, frame.top, dimPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || scale <= 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveFrame((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * Moves the frame by dx, dy bitmap pixels, kept inside the photo.
     */
    void moveFrame(float dx, float dy) {
        dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
        dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
        crop.offset(dx, dy);
    }

    @Override
    public void onClick(View v) {
        String path = sourcePath;
        try {
            Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
                    Math.min(Math.round(crop.width()), bitmap.getWidth() - Math.round(crop.left)),
                    Math.min(Math.round(crop.height()), bitmap.getHeight() - Math.round(crop.top)));
            File file = new File(getContext().getCacheDir(), "rhythm_crop_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            path = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        bitmap.recycle();
        bitmap = null;
        callback.onCropFinished(path);
    }
}
