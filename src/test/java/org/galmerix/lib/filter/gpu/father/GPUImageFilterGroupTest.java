package org.galmerix.lib.filter.gpu.father;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.galmerix.lib.filter.gpu.util.OpenGlUtils;
import org.galmerix.lib.filter.gpu.util.Rotation;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group's chain under the host's GL (which draws nothing): programs, framebuffers, inputs. */
@RunWith(RobolectricTestRunner.class)
public class GPUImageFilterGroupTest {

    /** Notes the input each draw gets. */
    static class Probe extends GPUFilter {
        final List<Object[]> draws = new ArrayList<Object[]>();
        boolean enabled = true;

        Probe() {
            super(null);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void onDraw(int textureId, FloatBuffer cube, FloatBuffer texture) {
            draws.add(new Object[]{textureId, texture, isFlip});
            super.onDraw(textureId, cube, texture);
        }
    }

    static final FloatBuffer CUBE = FloatBuffer.wrap(GPUImageFilterGroup.CUBE);
    static final FloatBuffer TEX = FloatBuffer.wrap(TextureRotationUtil.TEXTURE_NO_ROTATION);

    @Test
    public void eachStepFeedsTheNextThroughItsFramebuffer() {
        Probe a = new Probe(), b = new Probe(), off = new Probe(), d = new Probe();
        off.enabled = false;
        b.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        GPUImageFilterGroup group = new GPUImageFilterGroup(new ArrayList<GPUImageFilter>(Arrays.<GPUImageFilter>asList(a, b, off, d)));
        group.init();
        assertTrue(a.isInitialized() && b.isInitialized() && off.isInitialized() && d.isInitialized());
        assertEquals(4, new java.util.HashSet<Integer>(Arrays.asList(a.getProgram(), b.getProgram(), off.getProgram(), d.getProgram())).size());
        group.onOutputSizeChanged(64, 32);
        assertEquals(3, group.frameBuffers.length);
        assertEquals(64, d.outputWidth);
        assertEquals(32, d.outputHeight);

        group.onDraw(7, CUBE, TEX);
        assertEquals(7, a.draws.get(0)[0]);
        assertSame(TEX, a.draws.get(0)[1]);
        assertEquals(false, a.draws.get(0)[2]);
        assertEquals(group.frameBufferTextures[0], b.draws.get(0)[0]);
        assertSame(group.glTextureFlipBuffer, b.draws.get(0)[1]);
        assertEquals(true, b.draws.get(0)[2]);
        assertNotEquals(OpenGlUtils.NO_TEXTURE, b.extraTextureId);   // the second image was uploaded
        assertTrue(off.draws.isEmpty());
        assertEquals(group.frameBufferTextures[1], d.draws.get(0)[0]);

        // two shared framebuffers used in turn
        group.sharedFrameBuffers = true;
        group.onOutputSizeChanged(64, 32);
        assertEquals(2, group.frameBuffers.length);
        off.enabled = true;
        group.onDraw(7, CUBE, TEX);
        assertEquals(group.frameBufferTextures[0], b.draws.get(1)[0]);
        assertEquals(group.frameBufferTextures[1], off.draws.get(0)[0]);
        assertEquals(group.frameBufferTextures[0], d.draws.get(1)[0]);

        // a step added later is set up before the next draw
        Probe e = new Probe();
        group.sharedFrameBuffers = false;
        group.addFilter(e);
        assertFalse(e.isInitialized());
        group.onDraw(7, CUBE, TEX);
        assertTrue(e.isInitialized());
        assertEquals(4, group.frameBuffers.length);
        assertEquals(group.frameBufferTextures[3], e.draws.get(0)[0]);

        group.setManageFilters(true);
        group.destroy();
        assertFalse(a.isInitialized() || e.isInitialized());
    }

    @Test
    public void rotationTablesAndTheSecondInputsCoordinates() {
        assertArrayEquals(TextureRotationUtil.TEXTURE_ROTATED_180,
                TextureRotationUtil.getRotation(Rotation.NORMAL, true, true), 0f);
        assertArrayEquals(TextureRotationUtil.TEXTURE_NO_ROTATION,
                TextureRotationUtil.getRotation(Rotation.ROTATION_180, true, true), 0f);
        assertArrayEquals(new float[]{0, 1, 0, 0, 1, 1, 1, 0},
                TextureRotationUtil.getRotation(Rotation.ROTATION_90, true, false), 0f);
        GPUFilter filter = new GPUFilter(null);
        filter.setRotation(Rotation.ROTATION_270, false, true);
        float[] coords = new float[8];
        filter.texture2CoordinatesBuffer.get(coords);
        assertArrayEquals(TextureRotationUtil.getRotation(Rotation.ROTATION_270, false, true), coords, 0f);
    }
}
