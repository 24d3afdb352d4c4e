package org.cynefen.lib.filter.gpu.video;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;
import java.util.List;

import app.filter.resource.BlendFilter;
import app.filter.particle.FilterGroup;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.j;
import org.galmerix.lib.filter.gpu.father.r;

/**
 *
 * 主要功能
 * 自己处理fbo的事情
 * 处理null 的filter
 *
 */

public class FingerFilterChain extends j {

    OnDrawListener drawCallback = null;

    public FingerFilterChain(List<GPUImageFilter> nFingerFilters) {
        super(nFingerFilters);

    }

    @Override
    public void a(int surfaceWidth, int surfaceHeight) {
        super.a(surfaceWidth, surfaceHeight);
    }

    /**
     * Draws each filter except the last into FBOs, chaining textures, then draws the filter index
     * p() returns straight to the screen.
     */
    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        m();
        if (!g() || v == null
                || w == null) {
            return;
        }
        if (u == null) {
            return;
        }
        // E picks which ping-pong FBO is used; setting it true first makes bindOutputFramebuffer
        // start with v[0].
        E = true;
        synchronized (u) {
            if (u == null) {
                return;
            }
            List<GPUImageFilter> filters = u;
            if (filters.size() == 0) {
                return;
            }
            int curentDrawSize = p();

            if (C){
                Log.i("Test","GPUImageView高或宽大于图片时加暗角等会对背景产生影响，估计由于先使用cubeBuffer, textureBuffer造成的");
            }
            int previousTexture = textureId;
            // Records whether any earlier pass ran, so the final pass knows whether to use the
            // original cube/texture buffers or the flipped y/A buffers.
            boolean realDraw = false; //第一个滤镜绘制后为true
            for (int j = 0; j < filters.size() - 1; j++) {
                GPUImageFilter filter = filters.get(j);
                // The filter p() picked as the on-screen target is skipped here and drawn after
                // the loop.
                boolean currentlyNeedsDraw = (j != curentDrawSize);
                if (currentlyNeedsDraw && filter != null && filter.h()) {

                    int curFboId = 0;
                    if (!D) {
                        // With one FBO per filter, a filter index past the FBO array aborts the
                        // whole frame.
                        if (j >= v.length) {
                            return;
                        }
                        curFboId = v[j];
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, v[j]);
                    } else {
                        curFboId = bindOutputFramebuffer(curFboId);
                    }
                    filter.a(s, r, q);
                    GLES20.glClearColor(t[0], t[1], t[2], t[3]);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    if (j == 0) {
                        filter.b(false);
                        if (filter instanceof r) {
                            ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(curFboId, previousTexture, cubeBuffer, textureBuffer);
                        } else {
                            filter.a(previousTexture, cubeBuffer, textureBuffer);
                        }
                        realDraw = true;
                    } else {
                        filter.b(true);
                        if (filter instanceof r) {
                            ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(curFboId, previousTexture, y, A);
                        } else if (filter instanceof FilterGroup) {
                            ((FilterGroup) filter).renderAll(textureId, cubeBuffer, textureBuffer, true);
                            ((FilterGroup) filter).renderFrame(curFboId, previousTexture, y, A);

                            int mediaId = ((FilterGroup) filter).getOutputTexture();
                            // The group's output texture differs from its input, so it is copied
                            // into the current FBO.
                            if (mediaId != previousTexture) {
                                //输出的texture不是输入时，再画到当前的FBO
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, curFboId);
                                ((FilterGroup) filter).drawFrame(mediaId, y, A);
                            }

                        } else {
                            filter.a(previousTexture, y, A);
                        }
                    }
                    if (filter instanceof r) {
                        ((r) filter).a(-1, cubeBuffer, textureBuffer, false);
                    }
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    // Per-filter FBOs chain through w[j]; the shared mode alternates between w[0]
                    // and w[1] and flips E to match.
                    if (!D) {
                        previousTexture = w[j];
                    } else if (v.length > 0) {
                        if (!E && v.length > 1) {
                            previousTexture = w[1];
                            E = true;
                        } else {
                            previousTexture = w[0];
                            E = false;
                        }
                    }
                }
            }

            // The final pass renders to framebuffer 0, the screen; p() returns -1 when no filter
            // is enabled, and then nothing is drawn.
            if (curentDrawSize >= 0 && curentDrawSize < filters.size()) {
                if (drawCallback != null) drawCallback.onBeforeDraw();
                GPUImageFilter filter = filters.get(curentDrawSize);
                if (filter != null) { //不是一个null 的filter
                    filter.a(s, r, q);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    if (t != null && t.length >= 4) {
                        GLES20.glClearColor(t[0], t[1], t[2], t[3]);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    } else {
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                    }
                    if (!realDraw) {

                        filter.b(false);
                        if (filter instanceof r) {
                            ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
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
                            filter.a(previousTexture, cubeBuffer, textureBuffer);
                        }
                    } else {
                        filter.b(true);
                        if (filter instanceof r) {
                            ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof BlendFilter) {
                            ((BlendFilter) filter).renderFrame(0, previousTexture, y, A);
                        } else if (filter instanceof FilterGroup) {
                            ((FilterGroup) filter).renderAll(textureId, cubeBuffer, textureBuffer, true);
                            ((FilterGroup) filter).renderFrame(0, previousTexture, y, A);

                            int mediaId = ((FilterGroup) filter).getOutputTexture();
                            if (mediaId != previousTexture) {
                                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                                ((FilterGroup) filter).drawFrame(mediaId, y, A);
                            }
                        } else {
                            filter.a(previousTexture, y, A);
                        }
                    }
                    if (filter instanceof r) {
                        ((r) filter).a(-1, cubeBuffer, textureBuffer, false);
                    }
                }
            }
        }
    }


    /**
     * Returns the index of the last non-null filter whose h() is true, or -1 when there is none.
     */
    @Override
    protected int p() { //las surface ;便于渲染到 surface上

        if (u != null) {
            for (int i = u.size() - 1; i >= 0; i--) {
                GPUImageFilter nextFilter = u.get(i);
                if (nextFilter != null && nextFilter.h()) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Binds v[1] when E is false and there are two or more FBOs, otherwise v[0]; with no FBOs it
     * binds nothing and returns the input id.
     */
    private int bindOutputFramebuffer(int fbFrameBufferId) {
        if (v.length > 0) {

            if (!E && v.length > 1) {
                fbFrameBufferId = v[1];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, v[1]);
            } else {
                fbFrameBufferId = v[0];
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, v[0]);

            }
        }
        return fbFrameBufferId;
    }


    public interface OnDrawListener {
        void onBeforeDraw();
    }
}
