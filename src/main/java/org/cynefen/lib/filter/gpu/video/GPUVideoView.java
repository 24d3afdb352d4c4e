/*
 * GLSurfaceView that shows its image or video frames through a GPUVideoImage and forwards most
 * settings (scale type, rotation, flips, filter, image, cleaning flags) to it. It sizes itself to
 * a fixed width/height ratio when one is set, and frees bitmaps held by GPUFilter instances when
 * the recycling setters replace a filter. Touches are mapped to coordinates from -1 to 1 around
 * the view centre. When finger input is enabled they are passed to an OnFingerClickListener, with
 * moves throttled to one per 50 ms.
 */
package org.cynefen.lib.filter.gpu.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

import org.galmerix.lib.filter.gpu.core.GPUImage;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.util.Rotation;

public class GPUVideoView extends GLSurfaceView {



    /**
     * the ratio of width and height
     */
    private float ratio = 0.0f;
    /**
     * The filter last handed to gpuImage; its bitmaps are the ones freed when a recycling setter
     * replaces it.
     */
    private GPUImageFilter filter;
    public GPUVideoImage gpuImage;
    private OnFingerClickListener fingerListener;

    /**
     * When true, onTouchEvent consumes every event; setting a listener turns it on, and it can
     * also be toggled separately.
     */
    private boolean fingerEnabled = false;

    /**
     * Last point delivered to the listener, in the normalized coordinates built in onTouchEvent.
     */
    private float lastX, lastY;
    /**
     * Time of the last delivered move in milliseconds; a down event does not reset it.
     */
    private long lastTouchTime;

    public GPUVideoView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        initGpuImage();
    }

    public GPUVideoView(Context context) {
        super(context);
        initGpuImage();
    }

    /**
     * Both constructors call this, so gpuImage is non-null unless reassigned through the public
     * field; the preview starts as CENTER_INSIDE.
     */
    private void initGpuImage() {
        gpuImage = new GPUVideoImage(getContext());
        gpuImage.setGLSurfaceView(this, false);
        gpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
    }


    /**
     * Recycles bitmaps of the current filter, or of each direct member when it is a
     * GPUImageFilterGroup; nested groups are not descended.
     */
    private void removeFilterChain() {

        if (filter instanceof GPUImageFilterGroup) { ///群滤镜
            GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) filter;
            List<GPUImageFilter> filters = gpuImageFilterGroup.getFilters();
            for (GPUImageFilter filter : filters) {
                recycleFilterBitmap(filter);
            }
        }else {
            recycleFilterBitmap(filter);
        }
    }

    /**
     * set the scale type of preview images
     *
     * @param scaleType 显示的图片的模式
     *                  CENTER_CROP 会裁剪显示图像
     *                  CENTER_INSIDE 会把图像完整显示，
     */
    public void setScaleType(GPUImage.ScaleType scaleType) {
        if (gpuImage != null) {
            gpuImage.setScaleType(scaleType);
        }
    }
    public void setScaleTypeWithoutDeleteImage(GPUImage.ScaleType scaleType) {
        if (gpuImage != null) {
            gpuImage.setScaleTypeWithoutDeleteImage(scaleType);
        }
    }

    public void setScaleTypeWithoutRender(GPUImage.ScaleType scaleType) {
        if (gpuImage != null) {
            gpuImage.setScaleTypeWithoutRender(scaleType);
        }
    }

    public void setOutputSize(int videoWidth, int videoHeight){
        if (gpuImage != null) {
           gpuImage.setOutputSize(videoWidth,videoHeight);
        }
    }

    public void destroyImage(){
        if (gpuImage != null) {
            gpuImage.destroyImage();
        }
    }



    public void setRotate(Rotation rotation) {
        gpuImage.setRotation(rotation);
    }

    @Override
    public void setBackgroundColor(int color){
        gpuImage.setBackgroundColor(color);
    }

    /**
     * set the preview image dimension ratio
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        gpuImage.refreshImage();
    }

    /**
     * 回收因滤镜切换产生的新的bitmap
     */
    public void recycleFilterBitmap(GPUImageFilter imageFilter) {

        // Only `GPUFilter` filters carry a bitmap to free; already recycled ones are skipped so recycle()
        // is not called twice.
        if (imageFilter instanceof GPUFilter) { //过滤器中有重新创建的资源
            GPUFilter backGroudAnimationFilter = (GPUFilter) imageFilter;
            Bitmap bitmap = backGroudAnimationFilter.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }


    /**
     * The previous filter's bitmaps are recycled before the swap, so they must not be reused
     * afterwards; setFilterNotRecycle keeps them.
     */
    public void setFilter(GPUImageFilter filter) {
        if (this.filter != null) {
            removeFilterChain();
        }
        this.filter = filter;
        gpuImage.setFilter(filter);
        requestRender();
    }

    public void setFilterNotRecycle(GPUImageFilter filter) {
        this.filter = filter;
        gpuImage.setFilter(filter);
        requestRender();
    }


    /**
     * Neither recycles the old filter's bitmaps nor asks for a redraw.
     */
    public void setFilterNotRecycleNotRender(GPUImageFilter filter) {
        this.filter = filter;
        gpuImage.setFilterWithoutRender(filter);
    }

    /**
     * Recycles like setFilter but leaves the redraw to the caller.
     */
    public void setFilterWithOutRender(GPUImageFilter filter) {
        if (this.filter != null) {
            removeFilterChain();
        }
        this.filter = filter;
        gpuImage.setFilterWithoutRender(filter);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }


    public void setImage(Bitmap bitmap) {
        if (gpuImage != null) {
            gpuImage.setImage(bitmap);
        }
    }

    public void setImageWithOutRender(Bitmap bitmap) {
        if (gpuImage != null) {
            gpuImage.setImageWithoutRender(bitmap);
        }
    }

    public boolean getFlipHorizontally() {
        return gpuImage.isFlipHorizontally();
    }

    public SurfaceTexture getSurfaceTexture() {
        if (gpuImage != null){
            return gpuImage.getSurfaceTexture();
        }
        return null;
    }

    public boolean getFlipVertically() {
       return gpuImage.isFlipVertically();
    }

    public void setFlipHorizontally(boolean flipHorizontally) {
        gpuImage.setFlipHorizontally(flipHorizontally);
    }

    public void setFlipVertically(boolean flipVertically) {
        gpuImage.setFlipVertically(flipVertically);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the largest box of the given ratio inside the measured size. For example, 1080x1920
        // with ratio 2.0 gives 1080x540, and with ratio 0.5 gives 960x1920; both sides are then
        // forced with EXACTLY.
        if (ratio != 0.0f) {
            int initialWidth = MeasureSpec.getSize(widthMeasureSpec);
            int initialHeight = MeasureSpec.getSize(heightMeasureSpec);

            // set the dimension of surface
            if (initialWidth / ratio < initialHeight) {
                initialHeight = Math.round(initialWidth / ratio);
            } else {
                initialWidth = Math.round(initialHeight * ratio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(initialWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(initialHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setUpSurfaceTexture(VideoSurfaceRenderer.SurfaceTextureListener listener){
        if (gpuImage != null){
            gpuImage.setUpSurfaceTexture(listener);
        }
    }


    public interface OnFingerClickListener {
        public void onFingerDown(float x, float y);

        public void onFingerUp();

        public void onFingerMove(float x, float y, float lastMoveX, float lastMoveY);
    }

    /**
     * A non-null listener switches finger input on and null switches it off; setFingerEnabled can
     * override this afterwards.
     */
    public void setOnFingerClickListener(OnFingerClickListener listener) {
        fingerListener = listener;
        fingerEnabled = listener != null;
    }

    public void setFingerEnabled(boolean fingerEnabled) {
        this.fingerEnabled = fingerEnabled;
    }

    /**
     * Coordinates become -1..1 with 0 at the centre and y pointing up. For example, a touch at
     * (750, 200) in a 1000x800 view gives (0.5, 0.5).
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        float h = getHeight() / 2.0f;
        float w = getWidth() / 2.0f;
        x = (x - w) / w; //中心为0
        y = (h - y) / h; //中心为0

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (fingerEnabled && fingerListener != null) {
                    fingerListener.onFingerDown(x, y);
                    lastX = x;
                    lastY = y;

                }
                break;
            case MotionEvent.ACTION_MOVE:
                long current = System.currentTimeMillis();
                // Moves outside -1..1 (y = 1, the top edge, is excluded) or within 50 ms of the
                // last delivered move are dropped, and lastX/lastY then keep the last delivered
                // point.
                if (fingerEnabled && fingerListener != null && x >= -1 && y >= -1 && x <= 1 && y < 1
                        && current - lastTouchTime > 50) {
                    fingerListener.onFingerMove(x, y, lastX, lastY);
                    lastX = x;
                    lastY = y;
                    lastTouchTime = current;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (fingerEnabled && fingerListener != null) {
                    fingerListener.onFingerUp();
                }
                break;
        }

        // Consuming every event while finger input is on keeps the MOVE and UP events of the
        // gesture coming to this view.
        if (fingerEnabled) {
            return true;
        }

        return super.onTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setAutoCleanBeforeDraw(boolean clean) {
        if (gpuImage != null) {
            gpuImage.setAutoCleanBeforeDraw(clean);
        }
    }


    public void setCleanBeforeDraw(boolean clean) {
        if (gpuImage != null) {
            gpuImage.setCleanBeforeDraw(clean);
        }
    }


    public void setImageCleanBeforeDraw(boolean clean) {
        if (gpuImage != null) {
            gpuImage.setImageCleanBeforeDraw(clean);
        }
    }
    public void refreshImage() {
        if (gpuImage != null) {
            gpuImage.refreshImage();
        }

    }

    public Bitmap getImage() {
        return gpuImage.getImage();
    }

    public void setRenderEnabled(boolean enabled) {
        gpuImage.setRenderEnabled(enabled);
    }

    /** While paused, frames are drawn on request only; otherwise continuously. */
    public void setRenderPaused(boolean paused) {
        setRenderMode(paused ? RENDERMODE_WHEN_DIRTY : RENDERMODE_CONTINUOUSLY);
    }

    /**
     * Same as setRenderPaused(false); stopRendering matches setRenderPaused(true).
     */
    public void play() {
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public void stopRendering() {
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Releases gpuImage's resources; the view keeps the reference.
     */
    public void onRelease(){
        if (gpuImage != null) {
            gpuImage.release();
        }
    }

}
