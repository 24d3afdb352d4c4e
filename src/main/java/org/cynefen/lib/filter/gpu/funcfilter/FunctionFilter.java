package org.cynefen.lib.filter.gpu.funcfilter;

import android.content.Context;

import java.nio.FloatBuffer;

import app.filter.FilterFactory;
import org.galmerix.lib.filter.gpu.GPUFilterType;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;

/**
 * A filter that applies only inside a time window of the video: from the start time to the end
 * time in ms, or to the end of the video while the end time is -1.
 */
public class FunctionFilter extends GPUImageFilter {
    private final GPUImageFilter filter;
    private int startTime;
    /**
     * -1 means open-ended, up to the end of the video.
     */
    private int endTime = -1;
    private int time;
    /**
     * -1 until a pass or a draw records a texture.
     */
    private int outputTexture = -1;

    public FunctionFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Wraps a filter built by FilterFactory for the given type.
     */
    public FunctionFilter(Context context, GPUFilterType type) {
        this(FilterFactory.createFilter(context, type));
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /** The current play time in ms. */
    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public boolean isEnabled() {
        // The window includes both ends: with start 1000 and end 3000 the filter applies at 1000
        // and at 3000, but not at 3001.
        return time >= startTime && (endTime == -1 || time <= endTime);
    }

    /** The filter draws into the framebuffer bound by its caller. */
    public boolean hasOwnFramebuffer() {
        return false;
    }

    /**
     * The texture holding this filter's result: drawn into the caller's framebuffer, it is the
     * texture the caller drew from.
     */
    public int getOutputTexture() {
        return outputTexture;
    }

    /**
     * Called around a chain's pass: before it (pre true) the filter is made ready for the source
     * texture, after it (pre false, texture -1) the pass's output is forgotten.
     */
    public void render(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, boolean pre) {
        if (pre) {
            if (!isInitialized()) {
                // Initialized on the first pass that needs it, not at construction.
                init();
            }
        } else {
            // Records the texture given after the pass, which is -1 when the pass output is
            // dropped.
            outputTexture = texture;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // The wrapped filter may already be initialized elsewhere; it is initialized only once.
        if (!filter.isInitialized()) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        // The wrapped filter is destroyed with this one, before the base teardown.
        filter.destroy();
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Size, rotation and flip are forwarded, so the wrapped filter stays in step with this
        // one.
        filter.onOutputSizeChanged(width, height);
    }

    @Override
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        super.setRotation(rotation, flipHorizontal, flipVertical);
        filter.setRotation(rotation, flipHorizontal, flipVertical);
    }

    @Override
    public void setFlip(boolean isFlip) {
        super.setFlip(isFlip);
        filter.setFlip(isFlip);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
        // The wrapped filter draws into the caller's framebuffer, so the source texture is
        // recorded as the output.
        outputTexture = textureId;
    }
}
