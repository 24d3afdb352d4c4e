/*
 * GLSurfaceView that creates its RhythmRenderer in both constructors and forwards the effect chain
 * and base bitmap to it. The stopped flag is only ever set to true by stop(), and nothing here
 * clears it. RenderStarter requires isStopped() to be true before it starts the render timer.
 * stop() changes only this flag; it does not pause the GL thread.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleFilterGroup;

public class RhythmSurfaceView extends GLSurfaceView implements Controller{

    private boolean stopped = false;

    private RhythmRenderer renderer;

    public RhythmSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    public RhythmSurfaceView(Context context) {
        super(context);
        initRenderer();
    }

    private void initRenderer () {
        renderer = new RhythmRenderer(this);
    }

    public void setEffect(ParticleFilterGroup effect,boolean isCrop){
        if(renderer != null){
            renderer.setFilterChain(effect, isCrop);
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stop () {
        stopped = true;
    }

    public RhythmRenderer getRhythmRender() {
        return this.renderer;
    }

    public void setBaseBitmap(Bitmap bitmap){
        if(renderer != null){
            renderer.setOverlayBitmap(bitmap,true);
        }
    }

}
