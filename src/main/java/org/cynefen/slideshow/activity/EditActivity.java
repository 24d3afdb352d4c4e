/*
 * Shows a GPU-drawn preview. onCreate readies the native GPU library, attaches one
 * TextureDrawFilter to the GPUVideoView, wires the buttons and seek bar to listener classes, and
 * asks UriBitmapLoader for two fixed media-store images. The filter, view, handler and timing
 * fields are shared with those listeners and with AnimationStepRunnable, which moves the filter's
 * offset one frame at a time through the handler.
 */
package org.cynefen.slideshow.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.cynefen.lib.filter.gpu.video.GPUVideoView;
import org.cynefen.slideshow.utils.UriBitmapLoader;
import org.bridazo.musicvideo.slideshowtemp.R;

import app.filter.effect.AnimationParams;
import app.filter.effect.TextureDrawFilter;

/**
 * Preview screen that draws loaded bitmaps through a TextureDrawFilter on a GPUVideoView.
 */
public class EditActivity extends Activity {
    AnimationParams animationParams = new AnimationParams();
    int animationMode = 1;
    boolean animating = false;
    Bitmap bitmap = null;
    int elapsedTime = 0;
    float durationMs = 1000.0f;
    /**
     * Computed once from the starting durationMs, so that 1.6 - decayFactor*t*t/2 reaches 0 at t =
     * durationMs: with 1000 it is 3.2e-6, and 0.5 * 3.2e-6 * 1000 * 1000 = 1.6. Changing
     * durationMs later leaves it unchanged.
     */
    float decayFactor = 3.2f / (this.durationMs * this.durationMs);
    TextureDrawFilter filter = null;
    /**
     * The no-argument Handler binds to the thread that constructs the activity, so posted
     * runnables run on the main thread.
     */
    Handler handler = new Handler();
    ImageView imageView = null;
    GPUVideoView gpuImageView = null;
    Object lock = new Object();
    Bitmap overlayBitmap = null;
    boolean paused = false;
    float progressValue = 0.0f;
    Bitmap thumbnail = null;

    private void loadPreviewImages() {
        Uri[] uris = new Uri[]{Uri.parse("content://media/external/images/media/516294"), Uri.parse("content://media/external/images/media/516261")};
        List<Uri> uriList = new ArrayList();
        for (Uri uri : uris) {
            uriList.add(uri);
        }
        // The loaded bitmaps come back through BitmapLoadCallback, which holds this activity.
        UriBitmapLoader.loadBitmaps(getApplicationContext(), uriList, 960, new BitmapLoadCallback(this));
    }

    /**
     * Calls alternate. While animating, a call only clears the flag and starts nothing; otherwise
     * it sets the flag and runs FilterRenderTask with the given mode on a new thread.
     */
    final void toggleAnimation(int mode) {
        if (this.animating) {
            this.animating = false;
            return;
        }
        this.animating = true;
        new Thread(new FilterRenderTask(this, mode)).start();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // The native GPU library is initialised before any GPUVideoView or filter is used.
        GPUImageNativeLibrary.initGpuNativeLibrary(this);
        this.gpuImageView = (GPUVideoView) findViewById(R.id.gpuImageView);
        this.filter = new TextureDrawFilter();
        this.gpuImageView.setFilter(this.filter);
        findViewById(R.id.vTopBack).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.ThemeBtn).setOnClickListener(new PlayClickListener(this));
        findViewById(R.id.EditBtn).setOnClickListener(new UiClickListener(this));
        ((SeekBar) findViewById(R.id.seekBar)).setOnSeekBarChangeListener(new SeekBarListener(this));
        this.imageView = (ImageView) findViewById(R.id.imgView);
        // INVISIBLE keeps the view's layout space but hides it.
        this.imageView.setVisibility(View.INVISIBLE);
        loadPreviewImages();
        findViewById(R.id.flower).setOnClickListener(new SelectOption0Click(this));
        findViewById(R.id.move_down).setOnClickListener(new SelectOption1Click(this));
        findViewById(R.id.move_up).setOnClickListener(new SelectOption2Click(this));
        findViewById(R.id.move_left_to_right).setOnClickListener(new SelectOption3Click(this));
    }

    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids a second recycle, and clearing the field keeps later code
        // from drawing a freed bitmap.
        if (this.bitmap != null) {
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
        }
    }

    // Advances the falling offset by one ~33 ms frame and reschedules itself until durationMs has passed.
    class AnimationStepRunnable implements Runnable {
        @Override
        public void run() {
            // elapsedTime is an activity field that is not reset here, so a fresh run needs it set
            // back to 0 first.
            if (elapsedTime < durationMs) {
                elapsedTime += 33;
                // The last step overshoots. From 990 it goes to 1023, giving 1.6 - 1.6 * 1.046529
                // ≈ -0.074, and the next run sets the offset to 0.
                filter.setOffset(1.6f - ((decayFactor * elapsedTime) * elapsedTime) * 0.5f);
                gpuImageView.requestRender();
                // Each step posts a new runnable. For 1000 ms that makes 31 timed steps and then
                // the final one.
                handler.postDelayed(new AnimationStepRunnable(), 33);
            } else {
                filter.setOffset(0.0f);
                gpuImageView.requestRender();
            }
        }
    }
}
