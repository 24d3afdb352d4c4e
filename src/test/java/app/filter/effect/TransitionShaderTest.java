/*
 * Robolectric tests for the transition shaders. Each of the 62 TransitionShader indices and the 35
 * TransitionFilter2 styles must give a distinct shader for which init yields a program, and
 * indices out of range must fall back to the first transition. A GLES20 shadow records every
 * glUniform1f value in a static list, which the progress test uses to check that transPercent is
 * uploaded on the first draw and again only after it changes.
 */
package app.filter.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransitionShaderTest.UniformGLES20.class)
public class TransitionShaderTest {

    /** The host's GL, noting each float uniform set. */
    @Implements(GLES20.class)
    public static class UniformGLES20 extends ShadowGLES20 {
        /**
         * Static, so it is shared by every test and by SparkFilterTest; each test clears it before
         * the draws it checks.
         */
        public static final List<Float> floats = new ArrayList<Float>();

        @Implementation
        protected static void glUniform1f(int location, float x) {
            floats.add(x);
        }
    }

    /**
     * Reads GPUImageFilter's private fragmentShader field by reflection, because the tests compare
     * shader text.
     */
    static String fragmentShader(GPUImageFilter filter) throws Exception {
        Field f = GPUImageFilter.class.getDeclaredField("fragmentShader");
        f.setAccessible(true);
        return (String) f.get(filter);
    }

    @Test
    public void everyIndexBuildsItsOwnTransitionProgram() throws Exception {
        Set<String> bodies = new HashSet<String>();
        // bodies collects each index's raw shader; 62 distinct entries at the end show that no two
        // indices share one.
        for (int i = 1; i <= 62; i++) {
            String shader = TransitionShader.buildTransitionShader(i, false);
            bodies.add(shader);
            TransitionShader filter = TransitionShader.createTransition(i);
            String fs = fragmentShader(filter);
            // the filter's shader is this index's body after the clipping header
            assertTrue(i + "", fs.endsWith(shader.substring(shader.indexOf("pt2);\n") + 6) + "}"));
            assertTrue(fs.contains("uniform lowp float transPercent"));
            filter.init();
            // A program id above 0 shows that init produced a program for this index.
            assertTrue(filter.getProgram() > 0);
        }
        assertEquals(62, bodies.size());
        // any index outside 1..62 takes the first transition
        assertEquals(TransitionShader.buildTransitionShader(1, true), TransitionShader.buildTransitionShader(0, true));
        assertEquals(TransitionShader.buildTransitionShader(1, false), TransitionShader.buildTransitionShader(63, false));
        assertEquals(fragmentShader(TransitionShader.createTransition(1)), fragmentShader(TransitionShader.createTransition(-1)));
    }

    @Test
    public void everySlideshowStyleBuildsAProgram() throws Exception {
        // the slideshow player's transitions (PlayFlow takes them from TransitionFilter2.create)
        Set<String> shaders = new HashSet<String>();
        for (int style = 1; style <= 35; style++) {
            TransitionFilter2 filter = TransitionFilter2.create(style);
            shaders.add(fragmentShader(filter));
            filter.init();
            assertTrue(filter.getProgram() > 0);
        }
        assertEquals(35, shaders.size());
        // 0 and 99 both lie outside 1..35 and must map to the same shader.
        assertEquals(fragmentShader(TransitionFilter2.create(0)), fragmentShader(TransitionFilter2.create(99)));
    }

    @Test
    public void progressSetBeforeInitIsReplayedAndThenFollowsEachDraw() {
        TransitionShader filter = TransitionShader.createTransition(5);
        filter.setBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Set before init, while no program exists yet; the first draw must still upload it.
        filter.setTransPercent(0.25f);
        GPUImageFilterGroup group = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>());
        group.addFilter(filter);
        group.init();
        group.onOutputSizeChanged(8, 8);
        // Drops the values recorded during init and setup, so only draw-time uniforms count.
        UniformGLES20.floats.clear();
        FloatBuffer cube = FloatBuffer.wrap(GPUImageFilterGroup.CUBE);
        FloatBuffer tex = FloatBuffer.wrap(TextureRotationUtil.TEXTURE_NO_ROTATION);
        group.onDraw(3, cube, tex);
        // contains rather than equals, as the first draw may upload other float uniforms as well.
        assertTrue(UniformGLES20.floats.toString(), UniformGLES20.floats.contains(0.25f));
        UniformGLES20.floats.clear();
        filter.setTransPercent(0.75f);
        group.onDraw(3, cube, tex);
        // After a change exactly one float, the new progress, is uploaded.
        assertEquals("[0.75]", UniformGLES20.floats.toString());
        UniformGLES20.floats.clear();
        group.onDraw(3, cube, tex);
        // An unchanged progress is not uploaded again, and no other float uniform is set either.
        assertTrue(UniformGLES20.floats.isEmpty());
    }
}
