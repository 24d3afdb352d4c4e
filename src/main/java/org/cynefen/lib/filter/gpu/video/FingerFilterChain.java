/*
 * Renders a list of GPU filters one after another each frame, drawing every entry before the last
 * enabled filter into offscreen framebuffers and that last enabled filter straight to the screen.
 * Each pass reads the texture the previous pass wrote, starting from the input texture, and null
 * or disabled entries are skipped without breaking that chain. Framebuffers are either one per
 * filter or, when sharedFrameBuffers is set, two used in turn, tracked by pingPong and
 * bindOutputFramebuffer. BlendFilter, FilterGroup and FunctionFilter entries get extra render
 * calls around or in place of onDraw.
 */
package org.cynefen.lib.filter.gpu.video;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.List;

import app.filter.resource.BlendFilter;
import app.filter.particle.FilterGroup;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;

/**
 *
 * 主要功能
 * 自己处理fbo的事情
 * 处理null 的filter
 *
 */

public class FingerFilterChain extends GPUImageFilterGroup {

    /**
     * Optional hook run once per frame just before the on-screen pass, and only when a visible
     * filter exists.
     */
    OnDrawListener drawCallback = null;

    public FingerFilterChain(List<GPUImageFilter> nFingerFilters) {
        super(nFingerFilters);

    }

    @Override
    public void onOutputSizeChanged(int surfaceWidth, int surfaceHeight) {
        super.onOutputSizeChanged(surfaceWidth, surfaceHeight);
    }

    /**
     * Draws each filter except the last into FBOs, chaining textures, then draws the filter index
     * getLastVisibleIndex() returns straight to the screen.
     */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Queued tasks run before the early returns, so an uninitialized or empty group does not
        // hold them back.
        runPendingOnDrawTasks();
        if (!isInitialized() || frameBuffers == null
                || frameBufferTextures == null) {
            return;
        }
        if (filters == null) {
            return;
        }
        // pingPong picks which ping-pong FBO is used; setting it true first makes bindOutputFramebuffer
        // start with frameBuffers[0].
        pingPong = true;
        // The frame holds the list's monitor, so code that also synchronizes on this list cannot
        // change it mid-frame.
        synchronized (filters) {
            if (filters == null) {
                return;
            }
            List<GPUImageFilter> filters = this.filters;
            if (filters.size() == 0) {
                return;
            }
            // Despite its name this is an index. For [A, B, C] with C disabled it is 1, so the
            // loop renders A offscreen and B goes to the screen; C is never drawn.
            int curentDrawSize = getLastVisibleIndex();

            if (debug){
                Log.i("Test","GPUImageView高或宽大于图片时加暗角等会对背景产生影响，估计由于先使用cubeBuffer, textureBuffer造成的");
            }
            // Input for the next pass. It only advances when a pass actually draws, so a skipped
            // filter leaves the next one reading the same texture.
            int previousTexture = textureId;
            // Records whether any earlier pass ran, so the final pass knows whether to use the
            // original cube/texture buffers or the group's glCubeBuffer/glTextureFlipBuffer.
            boolean realDraw = false; //第一个滤镜绘制后为true
            // The loop stops one short of the end because the last element is either the on-screen
            // filter or lies after it, so it never needs an offscreen pass.
            for (int j = 0; j < filters.size() - 1; j++) {
                GPUImageFilter filter = filters.get(j);
                // The filter getLastVisibleIndex() picked as the on-screen target is skipped here and drawn after
                // the loop.
                boolean currentlyNeedsDraw = (j != curentDrawSize);
                if (currentlyNeedsDraw && filter != null && filter.isEnabled()) {

                    int curFboId = 0;
                    // With one FBO per filter, a list longer than frameBuffers aborts the frame
                    // before anything reaches the screen.
                    if (!sharedFrameBuffers) {
                        if (j >= frameBuffers.length) {
                            return;
                        }
                        curFboId = frameBuffers[j];
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[j]);
                    } else {
                        curFboId = bindOutputFramebuffer(curFboId);
                    }
                    filter.setGlobalBuffers(glCubeBuffer, glTextureBuffer, glTextureFlipBuffer);
                    GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    // The first drawn pass samples the caller's input with the caller's buffers
                    // and flip off. Every later pass samples an offscreen texture using the
                    // group's buffers, glTextureFlipBuffer and flip on.
                    if (!realDraw) {
                        filter.setFlip(false);
                        // FunctionFilter gets render with the original input texture and true
                        // before its pass, matched by render(-1, ..., false) after it; keep the
                        // two calls together.
                        if (filter instanceof FunctionFilter) {
                            ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                        }
                        // BlendFilter receives the bound FBO id as its target. In this first-pass
                        // branch a FilterGroup has no special case and goes through onDraw.
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(curFboId, previousTexture, cubeBuffer, textureBuffer);
                        } else {
                            filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                        }
                        realDraw = true;
                    } else {
                        filter.setFlip(true);
                        if (filter instanceof FunctionFilter) {
                            ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(curFboId, previousTexture, glCubeBuffer, glTextureFlipBuffer);
                        } else if (filter instanceof FilterGroup) {
                            ((FilterGroup) filter).renderAll(textureId, cubeBuffer, textureBuffer, true);
                            ((FilterGroup) filter).renderFrame(curFboId, previousTexture, glCubeBuffer, glTextureFlipBuffer);

                            // renderAll sees the original input and renderFrame the chained
                            // texture. When the group's output differs from its input, the FBO is
                            // rebound before drawFrame so the result lands in this pass's target
                            // whatever renderFrame left bound.
                            int mediaId = ((FilterGroup) filter).getOutputTexture();
                            if (mediaId != previousTexture) {
                                //输出的texture不是输入时，再画到当前的FBO
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, curFboId);
                                ((FilterGroup) filter).drawFrame(mediaId, glCubeBuffer, glTextureFlipBuffer);
                            }

                        } else {
                            filter.onDraw(previousTexture, glCubeBuffer, glTextureFlipBuffer);
                        }
                    }
                    if (filter instanceof FunctionFilter) {
                        ((FunctionFilter) filter).render(-1, cubeBuffer, textureBuffer, false);
                    }
                    // Restores framebuffer 0 after each pass; the next pass binds its own target
                    // again.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // Per-filter FBOs chain through frameBufferTextures[j]; the shared mode alternates between frameBufferTextures[0]
                    // and frameBufferTextures[1] and flips pingPong to match.
                    if (!sharedFrameBuffers) {
                        previousTexture = frameBufferTextures[j];
                    } else if (frameBuffers.length > 0) {
                        // Trace with two shared FBOs: pingPong starts true, so pass one writes FBO
                        // 0 and sets pingPong false, pass two writes FBO 1 and sets it true, and
                        // pass three writes FBO 0 again. With a single FBO every pass uses index
                        // 0.
                        if (!pingPong && frameBuffers.length > 1) {
                            previousTexture = frameBufferTextures[1];
                            pingPong = true;
                        } else {
                            previousTexture = frameBufferTextures[0];
                            pingPong = false;
                        }
                    }
                }
            }

            // The final pass renders to framebuffer 0, the screen; getLastVisibleIndex() returns -1 when no filter
            // is enabled, and then nothing is drawn.
            if (curentDrawSize >= 0 && curentDrawSize < filters.size()) {
                // Fires right before the screen pass.
                if (drawCallback != null) drawCallback.onBeforeDraw();
                GPUImageFilter filter = filters.get(curentDrawSize);
                if (filter != null) { //不是一个null 的filter
                    filter.setGlobalBuffers(glCubeBuffer, glTextureBuffer, glTextureFlipBuffer);
                    // Clears the screen first. When clearColor has four entries it is applied and
                    // the color buffer is cleared again; otherwise black is only set as the clear
                    // color for later clears.
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    if (clearColor != null && clearColor.length >= 4) {
                        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    } else {
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    }
                    // No offscreen pass ran, so the screen pass reads the caller's texture with
                    // the caller's buffers. BlendFilter and FilterGroup receive framebuffer 0, the
                    // screen, as their target, and this FilterGroup branch skips renderAll.
                    if (!realDraw) {

                        filter.setFlip(false);
                        if (filter instanceof FunctionFilter) {
                            ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(0, previousTexture, cubeBuffer, textureBuffer);
                        } else if (filter instanceof FilterGroup) {
                            ((FilterGroup) filter).renderFrame(0, previousTexture, cubeBuffer, textureBuffer);
                            int mediaId = ((FilterGroup) filter).getOutputTexture();
                            if (mediaId != previousTexture) {
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                ((FilterGroup) filter).drawFrame(mediaId, cubeBuffer, textureBuffer);
                            }
                        } else {
                            filter.onDraw(previousTexture, cubeBuffer, textureBuffer);
                        }
                    } else {
                        // After offscreen passes, the screen pass mirrors the loop's later-pass
                        // handling, with framebuffer 0 in place of the pass FBO.
                        filter.setFlip(true);
                        if (filter instanceof FunctionFilter) {
                            ((FunctionFilter) filter).render(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(0, previousTexture, glCubeBuffer, glTextureFlipBuffer);
                        } else if (filter instanceof FilterGroup) {
                            ((FilterGroup) filter).renderAll(textureId, cubeBuffer, textureBuffer, true);
                            ((FilterGroup) filter).renderFrame(0, previousTexture, glCubeBuffer, glTextureFlipBuffer);

                            int mediaId = ((FilterGroup) filter).getOutputTexture();
                            if (mediaId != previousTexture) {
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                ((FilterGroup) filter).drawFrame(mediaId, glCubeBuffer, glTextureFlipBuffer);
                            }
                        } else {
                            filter.onDraw(previousTexture, glCubeBuffer, glTextureFlipBuffer);
                        }
                    }
                    if (filter instanceof FunctionFilter) {
                        ((FunctionFilter) filter).render(-1, cubeBuffer, textureBuffer, false);
                    }
                }
            }
        }
    }


    /**
     * Scans from the end for the last non-null, enabled filter. For example, [A, B, C, D] with C
     * and D disabled gives 1, and an all-disabled list gives -1.
     */
    @Override
    protected int getLastVisibleIndex() { //las surface ;便于渲染到 surface上

        if (filters != null) {
            for (int i = filters.size() - 1; i >= 0; i--) {
                GPUImageFilter nextFilter = filters.get(i);
                if (nextFilter != null && nextFilter.isEnabled()) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Binds frameBuffers[1] when pingPong is false and there are two or more FBOs, otherwise frameBuffers[0]; with no FBOs it
     * binds nothing and returns the input id.
     */
    private int bindOutputFramebuffer(int fbFrameBufferId) {
        if (frameBuffers.length > 0) {

            if (!pingPong && frameBuffers.length > 1) {
                fbFrameBufferId = frameBuffers[1];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[1]);
            } else {
                fbFrameBufferId = frameBuffers[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);

            }
        }
        return fbFrameBufferId;
    }


    /**
     * Callback fired from onDraw just before the final on-screen pass.
     */
    public interface OnDrawListener {
        void onBeforeDraw();
    }
}
