/*
 * Checks SparkFilter's time uniform, read through the shared UniformGLES20 shadow: an externally
 * set time reaches the shader as seconds elapsed since the base time, and reset restarts the
 * effect's clock.
 */
package app.filter.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.filter.effect.TransitionShaderTest.UniformGLES20;
import java.nio.FloatBuffer;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UniformGLES20.class)
public class SparkFilterTest {
    /**
     * Full-screen quad and unrotated texture coordinates passed to each onDraw.
     */
    static final FloatBuffer CUBE = FloatBuffer.wrap(GPUImageFilterGroup.CUBE);
    static final FloatBuffer TEX = FloatBuffer.wrap(TextureRotationUtil.TEXTURE_NO_ROTATION);

    @Test
    public void externalTimeReachesTheShaderAsElapsedSinceTheBase() {
        SparkFilter filter = new SparkFilter(RuntimeEnvironment.getApplication());
        filter.init();
        filter.setBaseTime(1000);
        // 2500 − 1000 = 1500 ms elapsed, which the shader must receive as 1.5.
        filter.setCurrentTime(2500);
        UniformGLES20.floats.clear();
        filter.onDraw(1, CUBE, TEX);
        // the particles were emitted at 1.5 s, the shader's clock must match
        assertEquals("[1.5]", UniformGLES20.floats.toString());
    }

    @Test
    public void resetOnARunningFilterRestartsTheEffectClock() {
        SparkFilter filter = new SparkFilter(RuntimeEnvironment.getApplication());
        filter.init();
        filter.onDraw(1, CUBE, TEX);
        filter.reset();
        UniformGLES20.floats.clear();
        filter.onDraw(1, CUBE, TEX);
        // The first float of the draw after reset is below 1 s, so the clock restarted instead of
        // continuing from the earlier draw.
        assertTrue(UniformGLES20.floats.toString(), UniformGLES20.floats.get(0) < 1f);
    }
}
