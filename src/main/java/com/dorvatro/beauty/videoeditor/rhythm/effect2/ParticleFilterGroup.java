package com.dorvatro.beauty.videoeditor.rhythm.effect2;

import android.opengl.GLES20;
import android.util.Log;

import app.filter.resource.d;

import java.nio.FloatBuffer;
import java.util.List;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.j;
import org.galmerix.lib.filter.gpu.father.r;

/**
 * Filter chain in which every filter but the last renders into its own framebuffer and the last
 * renders to the currently bound target, passing center and repeat to particle filters.
 */
public class ParticleFilterGroup extends j {
    public interface PrepareCallback {
        void onPrepare();
    }

    public ParticleFilterGroup(List<GPUImageFilter> list) {
        super(list);
    }
    private int currentInputTexture;

    PrepareCallback prepareCallback = null;

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The plain entry point passes -1 for the center and disables repeat.
        renderParticles(textureId, cubeBuffer, textureBuffer, -1, -1, false);
    }

    public void renderParticles(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, float centerX, float centerY, boolean repeat) {
        m();

        // Nothing is drawn until the group is ready and its framebuffers, textures and filter list
        // exist.
        if (!g() || v == null || w == null || u == null) {
                return;
        }

        currentInputTexture = textureId;
        E = true;
        // Holds the filter list lock for the whole pass so the list cannot change mid-frame.
        synchronized (u) {
            if (u == null) {
                return;
            }
            if (u.size() < 1) {
                return;
            }
            int lastNotNullIndex = p();
            if (C) {
                Log.i("Test", "GPUImageView高或宽大于图片时加暗角等会对背景产生影响，估计由于先使用cubeBuffer, textureBuffer造成的");
            }
            int passedIndex = 0;
            // Stops before the last index; the last visible filter is drawn after the loop,
            // straight to the output.
            for (int i = 0; i < u.size() - 1; i++) {
                GPUImageFilter filter = u.get(i);

                // Center and repeat are set even on filters that are skipped, so they are current
                // when a filter becomes visible.
                if (filter instanceof AbstractParticleFilter) {
                    ((AbstractParticleFilter) filter).setCenter(centerX, centerY);
                    ((AbstractParticleFilter) filter).setRepeat(repeat);
                }
                if (i == lastNotNullIndex) {
                    continue;
                }
                if (filter == null || !filter.h()) {
                    continue;
                }
                // In per-filter buffer mode each index needs its own framebuffer; with too few the
                // frame is dropped.
                if (!D && i >= v.length) {
                    // 帧缓冲数量不足时直接返回
                    return;
                }

                // In shared mode the two buffers alternate in ping-pong fashion; previousBuffer
                // names the one not being written, or 0 when there are none.
                int previousBuffer = D ? (v.length > 0 ? (!E ? (v.length > 1 ? v[1] : v[0]) : v[0]) : 0) : v[i];
                // 当前过滤器
                if (!D) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, v[i]);
                } else {
                    if (v.length > 0)
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, !E && v.length > 1 ? v[1] : v[0]);
                }
                filter.a(s, r, q);  // 设定全局顶点buffer
                GLES20.glClearColor(t[0], t[1],
                        t[2], t[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Only the first drawn filter uses the caller's vertex and texture buffers; later
                // ones use the group's own buffers, which suit framebuffer output.
                if (i == 0) {  // 第一个滤镜用
                    filter.b(false);
                    if (filter instanceof r) {
                        ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
                    }
                    if (filter instanceof d) {
                        ((d) filter).a(previousBuffer, currentInputTexture, cubeBuffer, textureBuffer);
                    } else {
                        filter.a(currentInputTexture, cubeBuffer, textureBuffer);
                    }
                    passedIndex = 1;
                } else {
                    filter.b(true);
                    if (filter instanceof r) {
                        ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
                    }

                    if (filter instanceof d) {
                        ((d) filter).a(previousBuffer, currentInputTexture, y, A);
                    } else {
                        filter.a(currentInputTexture, y, A);
                    }
                }

                if (filter instanceof r) {
                    ((r) filter).a(-1, cubeBuffer, textureBuffer, false);
                }
                // Unbinds so the next filter, or the final draw, does not write into this buffer.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                if (!D) {
                    // The output texture of this pass becomes the input of the next.
                    currentInputTexture = w[i];
                } else {
                    if (v.length <= 0) {
                        continue;
                    }
                    if (!E && v.length > 1) {
                        currentInputTexture = w[1];
                        E = true;
                    } else {
                        currentInputTexture = w[0];
                        E = false;
                    }
                }
            }
            // A value of -1 from p() means no filter is visible and nothing is drawn to the
            // output.
            if (lastNotNullIndex >= 0
                    && lastNotNullIndex < u.size()) {
                // Runs just before the final draw so the caller can prepare the output target.
                if (prepareCallback != null) {
                    prepareCallback.onPrepare();
                }
                GPUImageFilter filter = u.get(lastNotNullIndex);

                if (filter instanceof AbstractParticleFilter) {
                    ((AbstractParticleFilter) filter).setCenter(centerX, centerY);
                    ((AbstractParticleFilter) filter).setRepeat(repeat);
                }
                if (filter != null) {
                    filter.a(s, r, q);  // 设定全局顶点buffer
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    // Falls back to opaque black when no valid four-part clear color is set; that
                    // color only applies to later clears.
                    if (t != null && t.length >= 4) {
                        GLES20.glClearColor(t[0], t[1],
                                t[2], t[3]);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    } else {
                        GLES20.glClearColor(0, 0,
                                0, 1);
                    }

                    // When no earlier filter ran, the last filter reads the original input with
                    // the caller's buffers.
                    if (passedIndex == 0) {  // 用初始值
                        filter.b(false);
                        if (filter instanceof r) {
                            ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof d) {
                            ((d) filter).a(0, currentInputTexture, cubeBuffer, textureBuffer);
                        } else {
                            filter.a(currentInputTexture, cubeBuffer, textureBuffer);
                        }

                    } else {
                        filter.b(true);
                        if (filter instanceof r) {
                            ((r) filter).a(textureId, cubeBuffer, textureBuffer, true);
                        }
                        if (filter instanceof d) {
                            ((d) filter).a(0, currentInputTexture, y, A);
                        } else {
                            filter.a(currentInputTexture, y, A);
                        }
                    }
                    if (filter instanceof r) {
                        ((r) filter).a(-1, cubeBuffer, textureBuffer, false);
                    }
                }
            }
        }
    }

    @Override
    protected int p() {
        if (u != null) {
            for (int i = u.size() - 1; i >= 0; i--) {
                GPUImageFilter filter = u.get(i);
                if (filter != null && filter.h()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
