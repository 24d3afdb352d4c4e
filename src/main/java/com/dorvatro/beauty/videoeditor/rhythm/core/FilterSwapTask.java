/*
 * Replaces the renderer's display filter group on the GL thread; RhythmRenderer.setFilterChain
 * queues it and onDrawFrame runs it. The old group is destroyed before the new one is initialised
 * and sized to the current view. When asked, a second group over the same filters is built for
 * recording at a fixed 720x1280 output.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.opengl.GLES20;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleFilterGroup;

/**
 * 滤镜切换任务类
 * 在GL线程中切换滤镜链
 */
class FilterSwapTask implements Runnable {
    
    /**
     * 引用的RhythmRenderer实例
     */
    final RhythmRenderer renderer;
    
    /**
     * 要切换的滤镜组
     */
    final ParticleFilterGroup filter;
    
    /**
     * 是否需要重置录制滤镜
     */
    final boolean resetViewport;

    /**
     * 构造函数
     * @param renderer RhythmRenderer实例
     * @param filter 要切换的滤镜组
     * @param resetViewport 是否需要重置录制滤镜
     */
    FilterSwapTask(RhythmRenderer renderer, ParticleFilterGroup filter, boolean resetViewport) {
        this.renderer = renderer;
        this.filter = filter;
        this.resetViewport = resetViewport;
    }

    @Override
    public void run() {
        ParticleFilterGroup old = renderer.filter;
        renderer.filter = filter;
        if (old!= null) {
            old.destroy();
        }
        // A null group leaves renderer.filter null, so onDrawFrame draws nothing, and recordFilter
        // keeps its earlier value.
        if (renderer.filter != null) {
            renderer.filter.init();
            GLES20.glUseProgram(renderer.filter.getProgram());
            renderer.filter.onOutputSizeChanged(renderer.viewWidth, renderer.viewHeight);
            if (resetViewport) {
                // The recording group wraps the same filter list and is sized to the 720x1280 that
                // onDrawFrame passes to VideoRecorder.drawFrame.
                renderer.recordFilter = new ParticleFilterGroup(renderer.filter.getFilters());
                renderer.recordFilter.init();
                renderer.recordFilter.onOutputSizeChanged(720,1280);
            }
        }
    }
}
