/*
 * Keeps an ordered, copy-on-write list of function filters and forwards time, output size,
 * rotation and flip changes to each one. renderFrame runs the enabled filters in list order and
 * records the texture produced by the last one. When no filter is enabled, the group draws the
 * source texture itself with its inherited passthrough program. Each loop iterates a snapshot of
 * the list, so filters can be added or removed while a pass is running without disturbing that
 * pass.
 */
package app.filter.particle;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.util.Rotation;
import org.cynefen.lib.filter.gpu.funcfilter.FunctionFilter;

public class FilterGroup extends GPUImageFilter {
    private CopyOnWriteArrayList<FunctionFilter> filters;
    /**
     * Holds the texture id from the latest renderFrame, and is -1 until one has run.
     */
    private int outputTexture;

    public FilterGroup() {
        this.filters = new CopyOnWriteArrayList();
        this.outputTexture =  -1;
    }

    public void setTime(int time) {
        Iterator iterator = this.filters.iterator();
        while(iterator.hasNext()) {
            ((FunctionFilter)iterator.next()).setTime(time);
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        Iterator iterator = this.filters.iterator();
        while(iterator.hasNext()) {
            ((FunctionFilter)iterator.next()).onOutputSizeChanged(width, height);
        }
    }

    public void renderFrame(int framebuffer, int srcTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Starts as the source texture, so getOutputTexture returns the input unchanged when no
        // filter is enabled.
        this.outputTexture = srcTexture;
        Iterator iterator = this.filters.iterator();
        boolean hasRender = false;
        while(iterator.hasNext()) {
            FunctionFilter filter = (FunctionFilter)iterator.next();
            if(filter.isEnabled()) {
                hasRender = true;
                // filters without their own framebuffer draw into the group's framebuffer
                if(!filter.hasOwnFramebuffer()) {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
                }
                // Each enabled filter is handed the same srcTexture, not the previous filter's
                // output; only the last enabled filter's output is kept.
                filter.onDraw(srcTexture, cubeBuffer, textureBuffer);
                this.outputTexture = filter.getOutputTexture();
            }
        }
        if(!hasRender) {
            // The fallback draw needs the group's own program, so it is initialized lazily, only
            // when it is first needed.
            if(!isInitialized) {
                init();
            }
            super.onDraw(srcTexture, cubeBuffer, textureBuffer);
        }
    }

    /**
     * Forwards to every filter whether enabled or not, unlike renderFrame, which skips disabled
     * ones.
     */
    public void renderAll(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, boolean flag) {
        Iterator iterator = this.filters.iterator();
        while(iterator.hasNext()) {
            ((FunctionFilter)iterator.next()).render(texture, cubeBuffer, textureBuffer, flag);
        }
    }

    @Override
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        Iterator iterator = this.filters.iterator();
        while(iterator.hasNext()) {
            FunctionFilter filter = (FunctionFilter)iterator.next();
            filter.setRotation(rotation, flipHorizontal, flipVertical);
        }
    }

    /**
     * Null is ignored; the same filter can be added twice and is then called twice per pass.
     */
    public void addFilter(FunctionFilter filter) {
        if(filter == null) {
            return;
        }
        this.filters.add(filter);
    }

    public void drawFrame(int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if(!isInitialized) {
            init();
        }
        // init can leave the group uninitialized, and in that case nothing is drawn.
        if(!isInitialized) {
            return;
        }
        super.onDraw(texture, cubeBuffer, textureBuffer);
    }

    @Override
    public void setFlip(boolean isFlip) {
        Iterator iterator = this.filters.iterator();
        while(iterator.hasNext()) {
            FunctionFilter filter = (FunctionFilter)iterator.next();
            filter.setFlip(isFlip);
        }
    }

    public int getOutputTexture() {
        return this.outputTexture;
    }

    public void removeLastFilter() {
        // Does nothing when the list is empty.
        if(this.filters.size() > 0) {
            this.filters.remove(this.filters.size() - 1);
        }
    }
}
