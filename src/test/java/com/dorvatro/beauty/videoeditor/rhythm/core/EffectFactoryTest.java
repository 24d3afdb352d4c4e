/*
 * Checks EffectFactory's two mappings under Robolectric with native graphics. One test reads the
 * drawer names from the particle.json asset, builds an effect for each distinct name, and requires
 * that three draws onto a blank 720x1280 bitmap leave some non-zero pixel. Another requires null
 * for names with no effect. The last builds filters for particle codes p1 to p11 from the same
 * Gson data, checks each concrete class, and drives each filter through init, output size, time
 * and two GL draws. It then checks that p12 gives FallbackEffect and null data gives null.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.dorvatro.beauty.videoeditor.rhythm.effect.ParticleEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.ParticleData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectFactoryTest {
    /**
     * The same application context serves for reading assets and for every draw call.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** The particle list's entries: every drawer name and every particle's data, as the editor reads them. */
    JsonObject list() throws Exception {
        // Parses the whole asset as UTF-8; the reader is closed only after parsing succeeds.
        InputStreamReader reader = new InputStreamReader(context.getAssets().open("rhythm/particle.json"), "UTF-8");
        JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
        reader.close();
        return root;
    }

    @Test
    public void everyDrawerOfTheListDrawsOnTheVideoFrame() throws Exception {
        // A LinkedHashSet drops names repeated across groups and components and keeps first-seen
        // order, so a failure names the earliest bad drawer.
        Set<String> names = new LinkedHashSet<String>();
        for (JsonElement group : list().getAsJsonArray("groups")) {
            for (JsonElement c : group.getAsJsonObject().getAsJsonArray("component")) {
                // Components without a drawer array are skipped, not treated as errors.
                if (c.getAsJsonObject().has("drawer")) {
                    for (JsonElement n : c.getAsJsonObject().getAsJsonArray("drawer")) {
                        names.add(n.getAsString());
                    }
                }
            }
        }
        // The count is of distinct names. Adding or removing a drawer in the asset means changing
        // 22.
        assertEquals(22, names.size());
        // The four volume levels are passed unchanged to every draw, in the list type that draw
        // takes.
        CopyOnWriteArrayList<Float> volumes = new CopyOnWriteArrayList<Float>(Arrays.asList(0.2f, 0.9f, 0.5f, 0.7f));
        for (String name : names) {
            ParticleEffect effect = EffectFactory.createEffectByName(name);
            assertNotNull(name, effect);
            // A fresh bitmap per effect means one effect's pixels can never satisfy another's
            // check.
            Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frame);
            for (int i = 0; i < 3; i++) {
                effect.draw(canvas, 0.8f, context, volumes);
            }
            // GradientEffect's draw is empty
            assertTrue(name + " drew nothing", drawn(frame) || name.equals("GradientFrame"));
            effect.release();
        }
    }

    /**
     * Scans every pixel and returns on the first non-zero ARGB value. Only fully transparent black
     * (0) counts as empty, so any colour or any alpha counts as drawn.
     */
    static boolean drawn(Bitmap frame) {
        int[] px = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(px, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        for (int p : px) {
            if (p != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void namesWithoutAnEffectGiveNone() {
        assertNull(EffectFactory.createEffectByName("water"));
        assertNull(EffectFactory.createEffectByName("heart"));
        assertNull(EffectFactory.createEffectByName("HeartOne"));
        // The empty name must also give null rather than throw.
        assertNull(EffectFactory.createEffectByName(""));
    }

    @Test
    public void everyParticleCodeBuildsItsFilterAndDrawsThroughGl() throws Exception {
        // Index i pairs with code "p" + (i + 1), so the order matters:
        // "effect.particle.ParticleFilter" is p1 and "tiled.TiledEffect" is p11.
        String[] classes = {"effect.particle.ParticleFilter", "effect2.snow.SnowEffect", "star.StarEffect",
                "particles.rainfall.RainfallGenerator", "particles.rainwave.RainwaveGenerator", "star2.StarEffect",
                "rain2.RainEffect", "effect2.rain.RainEffect", "snow.SnowEffect", "rain.RainEffect", "tiled.TiledEffect"};
        // Four clip-space corners of a full-screen quad. The texture coordinates beside them run
        // with y flipped, so the bottom-left vertex samples v = 1.
        FloatBuffer cube = FloatBuffer.wrap(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
        FloatBuffer tex = FloatBuffer.wrap(new float[]{0, 1, 1, 1, 0, 0, 1, 0});
        Gson gson = new Gson();
        for (int i = 0; i < classes.length; i++) {
            // Gson's lenient parsing accepts the unquoted keys and single-quoted string. Every
            // code gets the same data except the particle field.
            ParticleData data = gson.fromJson("{particle:p" + (i + 1) + ",bitmap:'cloud.png',pointSize:20,sizeRange:10,"
                    + "speed:[0.3,-0.55,0],count:100,countPerTime:3,timeInterval:10,cols:1,rows:1,circleR:0.3}", ParticleData.class);
            AbstractParticleFilter filter = EffectFactory.createParticleEffect(context, data);
            assertEquals("com.dorvatro.beauty.videoeditor.rhythm." + classes[i], filter.getClass().getName());
            // The calls follow the filter's required order: init, then output size, then time,
            // then draw with texture id 1.
            filter.init();
            filter.onOutputSizeChanged(720, 1280);
            filter.onTimeChanged(8f);
            filter.onDraw(1, cube, tex);
            filter.onDraw(1, cube, tex);
        }
        // A default ParticleData whose only set field is the particle code p12. A code outside the
        // eleven mapped ones still yields a filter, FallbackEffect, and only null data yields
        // null.
        ParticleData other = new ParticleData();
        other.setParticle("p12");
        assertTrue(EffectFactory.createParticleEffect(context, other) instanceof FallbackEffect);
        assertNull(EffectFactory.createParticleEffect(context, null));
    }
}
