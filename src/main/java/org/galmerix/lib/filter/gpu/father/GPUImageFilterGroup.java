/*
 * Chains child filters through offscreen textures. onOutputSizeChanged gives the size to every
 * child and builds framebuffers: one per filter but the last, or two in shared mode, each backed
 * by a width-by-height RGBA texture. onDraw returns without drawing until these exist. Each drawn
 * child takes the previous pass's texture as input. The first drawn child uses the caller's
 * buffers, and later children use the group's own quad with vertically flipped coordinates. The
 * filters list is the lock held while adding, iterating and resizing.
 */
package org.galmerix.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.filter.gpu.util.Rotation;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;

/**
 * Draws its filters one after another: each enabled filter but the last visible one renders into
 * a framebuffer whose texture feeds the next, and the last visible one renders to the bound target.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    /**
     * Full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    protected List<GPUImageFilter> filters;
    protected int[] frameBuffers;
    protected int[] frameBufferTextures;
    protected final FloatBuffer glCubeBuffer;
    /**
     * Handed to every child through setGlobalBuffers. The flip buffer, NORMAL turned vertically,
     * is used for every pass after the first.
     */
    protected final FloatBuffer glTextureBuffer;
    protected final FloatBuffer glTextureFlipBuffer;
    /**
     * Transparent black, cleared into each intermediate framebuffer before its pass.
     */
    protected float[] clearColor = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /** Logs a note on each pass. */
    protected boolean debug;
    /** Two framebuffers used in turn instead of one per filter. */
    protected boolean sharedFrameBuffers;
    /** In shared mode, which of the two framebuffers is written next. */
    protected boolean pingPong;
    private boolean blendEnabled;
    private boolean manageFilters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        // A null list becomes an empty one. A list that is given is used as is and also serves as
        // the lock, so outside changes through getFilters should synchronize on it.
        this.filters = filters == null ? new ArrayList<GPUImageFilter>() : filters;
        glCubeBuffer = toBuffer(CUBE);
        glTextureBuffer = toBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);
        glTextureFlipBuffer = toBuffer(TextureRotationUtil.getRotation(Rotation.NORMAL, false, true));
    }

    private static FloatBuffer toBuffer(float[] values) {
        // Four bytes per float, in native order for GL. The rewind leaves the buffer ready to
        // read.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * A filter added after the group was set up is set up itself, and the framebuffers are made
     * again for the longer chain, before the next draw.
     */
    public void addFilter(final GPUImageFilter filter) {
        // A null filter is dropped here, but a list passed to the constructor may still hold
        // nulls; every loop skips them.
        if (filter == null) {
            return;
        }
        synchronized (filters) {
            filters.add(filter);
        }
        // Before init, onInit will set the filter up. After init, the work is queued for the GL
        // thread and uses the last stored size, which is 0x0 if no size has been given yet.
        if (isInitialized()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    if (!filter.isInitialized()) {
                        filter.init();
                    }
                    onOutputSizeChanged(outputWidth, outputHeight);
                }
            });
        }
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    /** Draws the filters over what is already in the target, mixed by their alpha. */
    public void setBlendEnabled(boolean blendEnabled) {
        this.blendEnabled = blendEnabled;
    }

    /** When true, destroying the group destroys its filters too. */
    public void setManageFilters(boolean manageFilters) {
        this.manageFilters = manageFilters;
    }

    @Override
    public void onInit() {
        // super.onInit builds the group's own program. Children that are already initialized are
        // skipped, so a filter shared with another chain is not compiled twice.
        super.onInit();
        synchronized (filters) {
            for (GPUImageFilter filter : filters) {
                if (filter != null && !filter.isInitialized()) {
                    filter.init();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Framebuffers are always freed, and children only when the group manages them. The
        // group's own program was deleted by destroy() before this runs.
        destroyFramebuffers();
        if (manageFilters) {
            destroyFilters();
        }
        super.onDestroy();
    }

    public void destroyFilters() {
        synchronized (filters) {
            for (GPUImageFilter filter : filters) {
                if (filter != null) {
                    filter.destroy();
                }
            }
        }
    }

    private void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            // Fields are set to null after deletion, so a second call does nothing.
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        if (frameBuffers != null) {
            // The old set is freed before the new one is made, so repeated resizing does not leak
            // GL objects.
            destroyFramebuffers();
        }
        int size;
        synchronized (filters) {
            for (GPUImageFilter filter : filters) {
                if (filter != null) {
                    filter.onOutputSizeChanged(width, height);
                }
            }
            // Unshared, the last pass draws to the bound target, so 3 filters need 2 framebuffers,
            // and 0 or 1 filters need none. That gives an empty but non-null array, and onDraw
            // still proceeds. Shared mode always makes 2.
            size = sharedFrameBuffers ? 2 : Math.max(filters.size() - 1, 0);
        }
        frameBuffers = new int[size];
        frameBufferTextures = new int[size];
        for (int i = 0; i < size; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Null data only allocates storage. Linear filtering without mipmaps and edge clamping
            // keep the texture complete for sampling.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // The default framebuffer is left bound after setup so the caller's target is not
            // redirected.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * The index of the last filter that is drawn, or -1 when none is enabled.
     */
    protected int getLastVisibleIndex() {
        // Walks back from the end: with [A, B, C] and C disabled this returns 1, so B draws to the
        // target.
        for (int i = filters.size() - 1; i >= 0; i--) {
            GPUImageFilter filter = filters.get(i);
            if (filter != null && filter.isEnabled()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer,
                       final FloatBuffer textureBuffer) {
        // Tasks queued by addFilter run here, before the checks, so framebuffers rebuilt by them
        // are ready for this same draw.
        runPendingOnDrawTasks();
        if (!isInitialized() || frameBuffers == null || frameBufferTextures == null) {
            return;
        }
        if (blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Standard alpha blending, used only for the final pass.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        synchronized (filters) {
            int last = getLastVisibleIndex();
            int previousTexture = textureId;
            boolean drawn = false;
            // Reset on every draw so the first intermediate pass in shared mode always writes
            // framebuffer 0.
            pingPong = true;
            for (int i = 0; i <= last; i++) {
                GPUImageFilter filter = filters.get(i);
                if (filter == null || !filter.isEnabled()) {
                    continue;
                }
                boolean isLast = i == last;
                if (!isLast) {
                    // Unshared, the filter's own index is used, so a skipped disabled filter
                    // leaves its framebuffer idle. Shared mode alternates 0, 1, 0, so a pass never
                    // reads the texture it writes.
                    int index = sharedFrameBuffers ? (pingPong ? 0 : 1) : i;
                    // The draw is abandoned, with no final pass, when there are fewer framebuffers
                    // than this index needs.
                    if (index >= frameBuffers.length) {
                        return;
                    }
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[index]);
                    GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                }
                if (blendEnabled) {
                    // Intermediate passes replace their cleared framebuffer outright, and only the
                    // final pass blends onto the target.
                    if (isLast) {
                        GLES20.glEnable(GLES20.GL_BLEND);
                    } else {
                        GLES20.glDisable(GLES20.GL_BLEND);
                    }
                }
                filter.setGlobalBuffers(glCubeBuffer, glTextureBuffer, glTextureFlipBuffer);
                // False for the first drawn child, which reads the caller's texture, and true for
                // each later child, which reads a framebuffer texture.
                filter.setFlip(drawn);
                if (!drawn) {
                    // Only the first pass uses the caller's buffers, so the caller's rotation and
                    // crop are applied once.
                    filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                } else {
                    filter.onDraw(previousTexture, glCubeBuffer, glTextureFlipBuffer);
                }
                drawn = true;
                if (!isLast) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    if (sharedFrameBuffers) {
                        // The texture just written feeds the next pass, and the other framebuffer
                        // becomes the next target.
                        previousTexture = frameBufferTextures[pingPong ? 0 : 1];
                        pingPong = !pingPong;
                    } else {
                        previousTexture = frameBufferTextures[i];
                    }
                }
            }
        }
        if (blendEnabled) {
            // Blending is switched off again so drawing after the group is unaffected.
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
