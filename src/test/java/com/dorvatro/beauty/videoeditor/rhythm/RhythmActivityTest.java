/*
 * Runs RhythmActivity under Robolectric, with RhythmVisualizerShadow standing in for the audio
 * visualizer. setUp writes a 400x400 PNG into DCIM and an empty file at the default song's path,
 * and registers a 28 s duration for that file with ShadowMediaPlayer. open() starts the editor on
 * the photo, confirms the crop overlay, and advances the main looper while laying the window out
 * at 720x1280. The tests then read activity fields, and by reflection the renderer's private
 * particle effects, to check framing, beat-driven particle speed, component swaps, the style
 * setting, trimming, and saving.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.imageloader.ImageTaskRegistry;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.dorvatro.beauty.videoeditor.rhythm.core.ParticleRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.core.RhythmRenderer;
import com.dorvatro.beauty.videoeditor.rhythm.crop.ImageCrop;
import com.dorvatro.beauty.videoeditor.rhythm.view.RhythmFilterView;
import com.dorvatro.beauty.videoeditor.rhythm.view.RhythmMusicAdjustBar;
import com.dorvatro.beauty.videoeditor.rhythm.view.RhythmMusicBar;
import com.videoeditor.slideshow.music.beat.star.R;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.cynefen.slideshow.activity.ShareActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhythmVisualizerShadow.class)
public class RhythmActivityTest {
    /**
     * Both paths are set afresh by setUp before each test.
     */
    String photo;
    String song;

    @Before
    public void setUp() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p.png");
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        // PNG is lossless, so the quality argument of 100 does not change the output.
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photo = f.getPath();
        song = new MusicStore(RuntimeEnvironment.getApplication()).getMusicPath(MusicRepository.createDefaultMusic());
        new File(song).getParentFile().mkdirs();
        // An empty file is enough for the path to exist; the MediaInfo gives it a 28000 ms
        // duration and no preparation delay, so the player can prepare it.
        new FileOutputStream(song).close();
        ImageTaskRegistry.getInstance().getRequests().clear();   // no download left running by another test
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(28000, 0));
    }

    /**
     * Advances the main looper in 50 ms steps, measuring and laying out the decor view at exactly
     * 720x1280 after each step, so views have real sizes as time passes. A value that is not a
     * multiple of 50 rounds up; for example, 120 ms runs three steps, or 150 ms.
     */
    static void idle(RhythmActivity activity, long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
        }
    }

    /** Opens the editor on the photo with the Beat group's first particle, and frames the photo. */
    RhythmActivity open() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RhythmActivity.class)
                .putExtra("rhythm_user", photo).putExtra("s_1", 1).putExtra("s_2", 0);
        RhythmActivity activity = Robolectric.buildActivity(RhythmActivity.class, start).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.rhythm_root);
        // The crop overlay is the last child of the root, and clicking its first child confirms
        // the frame.
        ImageCrop crop = (ImageCrop) root.getChildAt(root.getChildCount() - 1);
        crop.getChildAt(0).performClick();
        idle(activity, 1000);
        return activity;
    }

    @Test
    public void thePhotoIsFramedAndTheParticleStartsOnTheMusic() throws Exception {
        RhythmActivity activity = open();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(activity.customPath, o);
        // The 400-pixel-tall photo is framed at 9:16, so its width becomes 400 * 9 / 16 = 225.
        assertEquals(225, o.outWidth);
        assertEquals(400, o.outHeight);
        assertNotNull(activity.player);
        assertEquals("MusicWave", activity.particle.getDrawer()[0]);
        assertEquals(song, activity.musicPath);
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void theMusicsLevelDrivesTheParticleSpeed() throws Exception {
        RhythmActivity activity = open();
        final byte[] fft = new byte[1024];
        fft[4] = 60;
        fft[5] = 80;   // |60+80i| / 128 = 0.78: a beat
        // last is the shadow of the most recently created visualizer; the source supplies the FFT
        // bytes and triggerDataCapture delivers them to the activity.
        RhythmVisualizerShadow.last.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] out) {
                // The copy fills the whole output buffer, which here is no longer than the
                // 1024-byte array.
                System.arraycopy(fft, 0, out, 0, out.length);
                return 0;
            }
        });
        RhythmVisualizerShadow.last.triggerDataCapture();
        // A beat gives speed 8, while quiet input gives speed 1.
        assertEquals(8f, particleSpeed(activity), 0f);
        fft[4] = 3;
        fft[5] = 4;    // 5 / 128: quiet
        RhythmVisualizerShadow.last.triggerDataCapture();
        assertEquals(1f, particleSpeed(activity), 0f);
    }

    @Test
    public void aComponentReplacesTheParticlesOfTheRunningEffect() throws Exception {
        RhythmActivity activity = open();
        RecyclerView components = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.rhythm_components)).getChildAt(0);
        components.findViewHolderForAdapterPosition(0).itemView.performClick();   // "Snow": p2
        idle(activity, 100);
        // The class is compared by name, so the snow effect class does not need to be imported.
        assertEquals("com.dorvatro.beauty.videoeditor.rhythm.effect2.snow.SnowEffect", particleFilter(activity).getClass().getName());
    }

    /**
     * Reads the private particleEffects list from activity.player, declared on ParticleRenderer,
     * and returns its first entry, the filter of the running effect.
     */
    static Object particleFilter(RhythmActivity activity) throws Exception {
        Field effects = ParticleRenderer.class.getDeclaredField("particleEffects");
        effects.setAccessible(true);
        return ((List<?>) effects.get(activity.player)).get(0);
    }

    /** The speed the renderer gave the particle filter of the running effect. */
    static float particleSpeed(RhythmActivity activity) throws Exception {
        Object filter = particleFilter(activity);
        // getDeclaredField finds only fields declared on the filter's own class, not on its
        // superclasses.
        Field speed = filter.getClass().getDeclaredField("speedScale");
        speed.setAccessible(true);
        return speed.getFloat(filter);
    }

    @Test
    public void theStyleBarSetsTheRenderersBlendMode() {
        RhythmActivity activity = open();
        activity.findViewById(R.id.rhythm_style).performClick();
        ViewGroup bars = (ViewGroup) activity.findViewById(R.id.sub_tool);
        assertTrue(bars.getChildAt(0) instanceof RhythmFilterView);
        bars.findViewById(R.id.rf_gray_j).performClick();
        RhythmRenderer renderer = activity.surfaceView.getRhythmRender();
        // Drawing one frame with no GL context passes the chosen style on, after which the player
        // reports position 3.
        renderer.onDrawFrame(null);
        assertEquals(3, activity.player.getPosition());
    }

    @Test
    public void theMusicBarTrimsTheSongAndThePlayerStartsThere() {
        RhythmActivity activity = open();
        activity.findViewById(R.id.rhythm_music).performClick();
        ViewGroup bars = (ViewGroup) activity.findViewById(R.id.sub_tool);
        assertTrue(bars.getChildAt(0) instanceof RhythmMusicBar);
        RecyclerView songs = (RecyclerView) bars.findViewById(R.id.music_container_view);
        idle(activity, 100);
        View rhythm = null;
        for (int i = 0; rhythm == null; i++) {   // the default song's row (the list's singletons may hold more)
            View row = songs.findViewHolderForAdapterPosition(i).itemView;
            if ("Rhythm".equals(((TextView) row.findViewById(R.id.music_txt)).getText().toString())) {
                rhythm = row.findViewById(R.id.music_img);
            }
        }
        rhythm.performClick();     // the default song: chosen
        idle(activity, 100);
        rhythm.performClick();     // chosen again: its trim bar
        idle(activity, 100);
        assertTrue(bars.getChildAt(0) instanceof RhythmMusicAdjustBar);
        bars.getChildAt(0).findViewById(R.id.op_bar_confirm).performClick();
        idle(activity, 100);
        // Confirming the trim bar removes it, which leaves the tool area empty.
        assertEquals(0, bars.getChildCount());
        assertEquals(0, activity.startTime);
        assertEquals(25000, activity.endTime);   // 28 s song: the longest video, 25 s
        // Asking for 4000 to 40000 ms caps the end at start + 25000, so end = 4000 + 25000 =
        // 29000.
        activity.onRangeSelected(4000, 40000);
        assertEquals(29000, activity.endTime);
        idle(activity, 100);
        // The beat count is expected to reach at least the new start of 4000.
        assertTrue(activity.player.getBeatCount() >= 4000);
        activity.findViewById(R.id.rhythm_music).performClick();
        // The event carries a window of 3000 to 28000 ms, exactly 25 s, so it is applied
        // unchanged.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dorvatro.beauty.videoeditor.music.MusicEvent(3000, 28000, 0.5f, org.robolectric.util.ReflectionHelpers.getField(activity, "music"))); // the window picked in the music screen
        assertEquals(3000, activity.startTime);
        assertEquals(28000, activity.endTime);
    }

    @Test
    public void saveRecordsAndOpensTheSharePage() throws Exception {
        RhythmActivity activity = open();
        // Limiting the song to 2 s keeps the recording short.
        activity.onRangeSelected(0, 2000);   // a 2 s song
        activity.findViewById(R.id.rhythm_save).performClick();
        assertNotNull(((ImageView) activity.findViewById(R.id.save_loading_gif)).getDrawable());   // the saving overlay
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        // The song here is an empty file, which no decoder reads: the audio encoder reports the end
        // by itself, which stops the recording and finishes the file.
        Intent share = null;
        // Polls up to 50 times, sleeping 100 ms of real time for the background encoder and idling
        // the looper for 100 ms, so about 5 s at most.
        for (int i = 0; i < 50 && share == null; i++) {
            Thread.sleep(100);
            idle(activity, 100);
            share = shadowOf(activity).getNextStartedActivity();
        }
        String[] files = dir.list();
        // The save must produce exactly one .mp4 file in the app-named folder, and the share
        // intent must carry its path with the rhythm flag set.
        assertEquals(1, files.length);
        assertTrue(files[0].endsWith(".mp4"));
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("rhythm", false));
        assertEquals(new File(dir, files[0]).getPath(), share.getStringExtra("uri"));
        assertTrue(new File(share.getStringExtra("uri")).exists());
        // Once saving ends, the progress view has been removed from the layout.
        assertNull(activity.findViewById(R.id.save_progress));
    }
}
