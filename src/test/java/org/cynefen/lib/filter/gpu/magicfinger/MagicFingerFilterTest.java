/*
 * Tests the finger-magic path. Strokes built from MagicBean settings go to the TrackFilterManager
 * singleton, which either returns a new MagicFingerFilter layer or merges the stroke into an
 * existing one and returns null. Each filter's private ParticleEffect renderer then reports how
 * many particles it emitted up to a play position. setUp clears the singleton's tracks, so counts
 * from one test do not leak into the next. The helpers build beans and strokes, read the renderer
 * by reflection, and draw one frame at a chosen play time. The last test loads the bundled spark
 * magic through MagicManager2 instead of a hand-built bean.
 */
package org.cynefen.lib.filter.gpu.magicfinger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;
import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager2;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.lib.filter.gpu.magicfinger.particle.ParticleEffect;
import org.cynefen.lib.filter.gpu.magicfinger.particle.ParticleRenderer;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.filter.gpu.util.TextureRotationUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finger strokes become particle tracks, filters and emitted particles, as the magic bars record them. */
@RunWith(RobolectricTestRunner.class)
public class MagicFingerFilterTest {
    /**
     * Fifteen types. The first test expects each one to yield a filter and a new layer.
     */
    static final String[] TYPES = {"fire", "heart", "lips", "love", "butterfly", "star", "stardust", "snow",
            "rose", "bubble", "note", "jellyfish", "balloon", "flyheart", "newyear"};
    /**
     * Full-quad vertex and texture coordinates, with no rotation, for the onDraw calls.
     */
    static final FloatBuffer CUBE = FloatBuffer.wrap(GPUImageFilterGroup.CUBE);
    static final FloatBuffer TEX = FloatBuffer.wrap(TextureRotationUtil.TEXTURE_NO_ROTATION);
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TrackFilterManager.getInstance().clearTracks();
    }

    static MagicBean bean(String type) {
        MagicBean bean = new MagicBean();
        bean.setType(type);
        // The nanoTime suffix gives each bean a different name on every call, for example "fire"
        // followed by a long number.
        bean.setMagicName(type + System.nanoTime());
        bean.setImageName("magic/spark/f0.png");
        bean.setParticleCount(2);
        bean.setDuration(800);
        bean.setRow(1);
        bean.setColumn(1);
        return bean;
    }

    /** A stroke as the finger bar records it: down, then one sample per move at the play time. */
    static ParticleTrack stroke(MagicBean bean, int points, int stepMs) {
        ParticleTrack track = new ParticleTrack(bean);
        for (int i = 0; i < points; i++) {
            // Sample i sits at (100+i, 80), with its previous point one pixel to the left, at time
            // i*stepMs. Three points at 100 ms give samples at 0, 100 and 200.
            track.addTrack(new ParticleTrack.Track(new PointF(100 + i, 80), new PointF(99 + i, 80), i * stepMs));
        }
        return track;
    }

    static ParticleEffect renderer(MagicFingerFilter filter) throws Exception {
        // This looks the field up by its name, so renaming it in MagicFingerFilter makes this
        // throw NoSuchFieldException.
        Field f = MagicFingerFilter.class.getDeclaredField("renderer");
        f.setAccessible(true);
        return (ParticleEffect) f.get(filter);
    }

    static int emittedAt(MagicFingerFilter filter, int position) throws Exception {
        filter.setPlayPosition(position);
        // Texture id 1 is just a number for the draw; the count comes from the renderer after this
        // single frame.
        filter.onDraw(1, CUBE, TEX);
        return renderer(filter).getEmittedCount();
    }

    @Test
    public void everyFingerMagicEmitsAlongTheStrokeByPlayTime() throws Exception {
        for (String type : TYPES) {
            // Each type gets its own bean, so each stroke returns a filter here.
            MagicFingerFilter filter = TrackFilterManager.getInstance().addTrack(context, stroke(bean(type), 3, 100));
            assertNotNull(type, filter);
            filter.init();
            filter.onOutputSizeChanged(320, 240);
            assertEquals(type, 0, emittedAt(filter, -1));          // before the stroke began
            // With samples at 0, 100 and 200, position 50 covers one sample, 150 covers two, and
            // 1000 covers all three, so the counts must rise strictly.
            int first = emittedAt(filter, 50);
            int two = emittedAt(filter, 150);
            int all = emittedAt(filter, 1000);
            assertTrue(type, first > 0 && two > first && all > two);
            assertEquals(type, all, emittedAt(filter, 1000));       // each frame is rebuilt, not added up
        }
        // One track per type, fifteen in total, are left in the manager.
        assertEquals(TYPES.length, TrackFilterManager.getInstance().getTrackCount());
        // The factory returns null for a type it does not know, and the filter built next has no
        // renderer.
        assertNull(ParticleSystemFactory.createParticleSystem(context, bean("unknown")));
        MagicFingerFilter unknown = new MagicFingerFilter(context, bean("unknown"));
        unknown.init();
        unknown.onOutputSizeChanged(320, 240);
        unknown.addTrack(stroke(bean("unknown"), 2, 10));
        unknown.onDraw(1, CUBE, TEX);   // no renderer: nothing drawn, no error
    }

    @Test
    public void capacityDecidesWhetherAStrokeJoinsTheLayer() throws Exception {
        MagicBean fire = bean("fire");   // 60 particles
        TrackFilterManager manager = TrackFilterManager.getInstance();
        // The first stroke, 35 samples, opens the layer.
        MagicFingerFilter layer = manager.addTrack(context, stroke(fire, 35, 10));
        layer.init();
        assertEquals(60, renderer(layer).getParticleCount());
        assertNull(manager.addTrack(context, stroke(fire, 5, 10)));          // joins: 25 left, more than a third
        // 60 minus 35 left 25, and the 5-sample stroke that joined leaves 20. That is no more than
        // a third of 60, so this stroke starts a layer of its own.
        MagicFingerFilter second = manager.addTrack(context, stroke(fire, 5, 10));   // 20 left: a new layer
        assertNotNull(second);
        assertTrue(second != layer);
        // Removing the newest stroke empties the second layer, and that layer is returned.
        assertSame(second, manager.removeLastTrack());
        assertNull(manager.removeLastTrack());                               // the layer keeps its other stroke
        assertEquals(1, manager.getTrackCount());

        ParticleTrack same = stroke(fire, 1, 10);
        // Time 0 equals the time of the stroke's only sample, 0*10, so the new point replaces that
        // sample.
        same.addTrack(new ParticleTrack.Track(new PointF(5, 5), new PointF(4, 4), 0));   // same play time: replaces
        assertEquals(1, same.getSize());
        assertEquals(5, same.getTracks().get(0).mPoint.x, 0);
        // A track with no samples fails check, and addTrack refuses it.
        assertFalse(ParticleTrack.check(new ParticleTrack(fire)));
        assertNull(manager.addTrack(context, new ParticleTrack(fire)));
    }

    @Test
    public void emittersFillARingAndRetireTheOldest() {
        MagicBean bean = bean("fire");
        // A renderer with room for 5 particles, with the bean asking for 2 per point.
        ParticleEffect effect = new ParticleEffect(context, 5, bean);
        // Each addPoint emits the bean's 2 particles, so three points make 2, then 4, then 6.
        effect.addPoint(10, 10, 9, 9, 100);
        assertEquals(2, effect.getEmittedCount());
        effect.addPoint(11, 10, 10, 9, 200);
        effect.addPoint(12, 10, 11, 9, 300);
        assertEquals(6, effect.getEmittedCount());   // more than the ring holds: the oldest is overwritten
        effect.reset();
        assertEquals(0, effect.getEmittedCount());
        // The stardust system has 300 particles, even though the bean asks for 2.
        ParticleRenderer renderer = ParticleSystemFactory.createParticleSystem(context, bean("stardust"));
        assertEquals(300, ((ParticleEffect) renderer).getParticleCount());
    }

    @Test
    public void bundledMagicsLoadAndPlayOneStroke() throws Exception {
        // the scan of assets/magic that the singleton runs when it is made
        MagicRes spark = null;
        // When several magics are named spark, the last one wins.
        for (MagicRes magic : MagicManager2.getInstance(context).getMagics()) {
            if ("spark".equals(magic.getMagicName())) {
                spark = magic;
            }
        }
        assertNotNull(spark);
        MagicFingerFilter filter = new MagicFingerFilter(context, spark);
        // The first stroke is accepted.
        assertTrue(filter.addTrack(stroke(spark, 3, 100)));
        assertFalse(filter.addTrack(stroke(spark, 3, 100)));   // an effect plays one stroke
        filter.init();
        filter.onOutputSizeChanged(320, 240);
        // 150 ms lies between the second and third samples of the stroke.
        filter.setPlayPosition(150);
        filter.onDraw(1, CUBE, TEX);
        assertEquals("spark", spark.getMagicName());
        assertEquals("magic/spark/icon.png", spark.getIconPath());
        // fps is read straight from the field, and the bundled spark magic sets it to 15.
        assertEquals(15, spark.fps);
    }
}
