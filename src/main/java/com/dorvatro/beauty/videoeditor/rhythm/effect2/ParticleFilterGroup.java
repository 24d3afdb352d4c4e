/*
 * Renders a filter list in sequence, feeding each visible filter's output texture to the next and
 * drawing the last visible filter to the output. Intermediate passes go either into one
 * framebuffer per index or, with sharedFrameBuffers, alternately into the first two shared
 * framebuffers, tracked by pingPong. Particle filters receive the caller's surface size and
 * recording flag before they draw. prepareCallback runs once, just before the final pass.
 */
package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import android.opengl.GLES20;
import android.util.Log;

import app.filter.resource.BlendFilter;

import java.nio.FloatBuffer;
import java.util.List;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;

/**
 * Filter chain in which every filter but the last renders into its own framebuffer and the last
 * renders to the currently bound target, passing the surface size and the recording flag to particle filters.
 */
public class ParticleFilterGroup extends GPUImageFilterGroup {
    public interface PrepareCallback {
        void onPrepare();
    }

    public ParticleFilterGroup(List<GPUImageFilter> list) {
        super(list);
    }
    private int currentInputTexture;

    /**
     * Package-private hook, run only when a visible filter exists, immediately before the final
     * pass.
     */
    PrepareCallback prepareCallback = null;

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The plain entry point passes -1 for the surface size and is not recording.
        renderParticles(textureId, cubeBuffer, textureBuffer, -1, -1, false);
    }

    public void renderParticles(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, float surfaceWidth, float surfaceHeight, boolean recording) {
        // Pending tasks run before the readiness check, so queued work executes even when this
        // frame draws nothing.
        runPendingOnDrawTasks();

        if (!isInitialized() || frameBuffers == null || frameBufferTextures == null || filters == null) {
                return;
        }

        currentInputTexture = textureId;
        pingPong = true;
        // The null check repeats under the list's lock before any filter is read.
        synchronized (filters) {
            if (filters == null) {
                return;
            }
            if (filters.size() < 1) {
                return;
            }
            // Example: filters [A, B, C] with C disabled give 1, so A renders offscreen, the loop
            // skips B, and B draws to the output after the loop.
            int lastNotNullIndex = getLastVisibleIndex();
            if (debug) {
                Log.i("Test", "GPUImageView高或宽大于图片时加暗角等会对背景产生影响，估计由于先使用cubeBuffer, textureBuffer造成的");
            }
            int passedIndex = 0;
            // The loop stops before the last index; when that filter is visible it is
            // lastNotNullIndex and is drawn after the loop.
            for (int i = 0; i < filters.size() - 1; i++) {
                GPUImageFilter filter = filters.get(i);

                // Surface size and recording flag are set even on filters that are skipped, so they are current
                // when a filter becomes visible.
                if (filter instanceof AbstractParticleFilter) {
                    ((AbstractParticleFilter) filter).setSurfaceSize(surfaceWidth, surfaceHeight);
                    ((AbstractParticleFilter) filter).setRecording(recording);
                }
                // The last visible filter is left for the final pass even when it sits inside the
                // loop's range.
                if (i == lastNotNullIndex) {
                    continue;
                }
                if (filter == null || !filter.isEnabled()) {
                    continue;
                }
                // With per-filter framebuffers, an index past the array ends the frame without the
                // final pass.
                if (!sharedFrameBuffers && i >= frameBuffers.length) {
                    // 帧缓冲数量不足时直接返回
                    return;
                }

                // The id of the framebuffer this pass renders into, or 0 if the shared array is
                // empty; only a BlendFilter receives it.
                int previousBuffer = sharedFrameBuffers ? (frameBuffers.length > 0 ? (!pingPong ? (frameBuffers.length > 1 ? frameBuffers[1] : frameBuffers[0]) : frameBuffers[0]) : 0) : frameBuffers[i];
                // 当前过滤器
                if (!sharedFrameBuffers) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                } else {
                    // Shared mode: pingPong true selects frameBuffers[0], and false selects
                    // frameBuffers[1] when it exists.
                    if (frameBuffers.length > 0)
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, !pingPong && frameBuffers.length > 1 ? frameBuffers[1] : frameBuffers[0]);
                }
                filter.setGlobalBuffers(glCubeBuffer, glTextureBuffer, glTextureFlipBuffer);  // 设定全局顶点buffer
                GLES20.glClearColor(clearColor[0], clearColor[1],
                        clearColor[2], clearColor[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Only the first pass that draws reads the caller's buffers without flip; later
                // passes read a framebuffer texture through the group's cube buffer and flipped
                // texture buffer.
                if (passedIndex == 0) {  // 第一个滤镜用
                    filter.setFlip(false);
                    // FunctionFilter.render is called with true before the draw and with -1 and
                    // false after it.
                    if (filter instanceof FunctionFilter) {
                        ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                    }
                    if (filter instanceof BlendFilter) {
                        ((BlendFilter) filter).renderFrame(previousBuffer, currentInputTexture, cubeBuffer, textureBuffer);
                    } else {
                        filter.onDraw(currentInputTexture, cubeBuffer, textureBuffer);
                    }
                    passedIndex = 1;
                } else {
                    filter.setFlip(true);
                    if (filter instanceof FunctionFilter) {
                        ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                    }

                    if (filter instanceof BlendFilter) {
                        ((BlendFilter) filter).renderFrame(previousBuffer, currentInputTexture, glCubeBuffer, glTextureFlipBuffer);
                    } else {
                        filter.onDraw(currentInputTexture, glCubeBuffer, glTextureFlipBuffer);
                    }
                }

                if (filter instanceof FunctionFilter) {
                    ((FunctionFilter) filter).render(-1, cubeBuffer, textureBuffer, false);
                }
                // Unbinding after each pass means the final pass draws to the default framebuffer,
                // unless no pass ran, in which case the caller's binding is kept.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                if (!sharedFrameBuffers) {
                    currentInputTexture = frameBufferTextures[i];
                } else {
                    if (frameBuffers.length <= 0) {
                        continue;
                    }
                    // Shared mode alternates: after writing frameBuffers[0] the next input is
                    // frameBufferTextures[0] and pingPong turns false, so the next pass writes
                    // frameBuffers[1], and so on.
                    if (!pingPong && frameBuffers.length > 1) {
                        currentInputTexture = frameBufferTextures[1];
                        pingPong = true;
                    } else {
                        currentInputTexture = frameBufferTextures[0];
                        pingPong = false;
                    }
                }
            }
            // A value of -1 from getLastVisibleIndex() means no filter is visible and nothing is drawn to the
            // output.
            if (lastNotNullIndex >= 0
                    && lastNotNullIndex < filters.size()) {
                if (prepareCallback != null) {
                    prepareCallback.onPrepare();
                }
                GPUImageFilter filter = filters.get(lastNotNullIndex);

                // Set again here for a last filter the loop does not reach, since the loop covers
                // only indices below size - 1.
                if (filter instanceof AbstractParticleFilter) {
                    ((AbstractParticleFilter) filter).setSurfaceSize(surfaceWidth, surfaceHeight);
                    ((AbstractParticleFilter) filter).setRecording(recording);
                }
                if (filter != null) {
                    filter.setGlobalBuffers(glCubeBuffer, glTextureBuffer, glTextureFlipBuffer);  // 设定全局顶点buffer
                    // Colour and depth are cleared first. The colour is then cleared again with
                    // clearColor when it has four entries; otherwise only the clear colour is set
                    // to opaque black.
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    if (clearColor != null && clearColor.length >= 4) {
                        GLES20.glClearColor(clearColor[0], clearColor[1],
                                clearColor[2], clearColor[3]);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    } else {
                        GLES20.glClearColor(0, 0,
                                0, 1);
                    }

                    // passedIndex is still 0 only when no earlier pass drew, so the output is
                    // drawn straight from the caller's texture and buffers.
                    if (passedIndex == 0) {  // 用初始值
                        filter.setFlip(false);
                        if (filter instanceof FunctionFilter) {
                            ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                        }
                        // A BlendFilter gets 0 here, the default framebuffer id.
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(0, currentInputTexture, cubeBuffer, textureBuffer);
                        } else {
                            filter.onDraw(currentInputTexture, cubeBuffer, textureBuffer);
                        }

                    } else {
                        filter.setFlip(true);
                        if (filter instanceof FunctionFilter) {
                            ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(0, currentInputTexture, glCubeBuffer, glTextureFlipBuffer);
                        } else {
                            filter.onDraw(currentInputTexture, glCubeBuffer, glTextureFlipBuffer);
                        }
                    }
                    if (filter instanceof FunctionFilter) {
                        ((FunctionFilter) filter).render(-1, cubeBuffer, textureBuffer, false);
                    }
                }
            }
        }
    }

    @Override
    protected int getLastVisibleIndex() {
        if (filters != null) {
            for (int i = filters.size() - 1; i >= 0; i--) {
                GPUImageFilter filter = filters.get(i);
                if (filter != null && filter.isEnabled()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
