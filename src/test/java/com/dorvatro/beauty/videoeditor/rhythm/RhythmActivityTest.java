package com.dorvatro.beauty.videoeditor.rhythm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.cynefen.videoeditor.material.store.music.MusicStore;
import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.dorvatro.beauty.videoeditor.rhythm.crop.ImageCrop;
import com.videoeditor.slideshow.music.beat.star.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhythmVisualizerShadow.class)
public class RhythmActivityTest {
    String photo;
    String song;

    @Before
    public void setUp() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p.png");
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photo = f.getPath();
        song = new MusicStore(RuntimeEnvironment.getApplication()).getMusicPath(MusicRepository.createDefaultMusic());
        new File(song).getParentFile().mkdirs();
        new FileOutputStream(song).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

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
        assertEquals(225, o.outWidth);
        assertEquals(400, o.outHeight);
        assertNotNull(activity.player);
        assertEquals("MusicWave", activity.particle.getDrawer()[0]);
        assertEquals(song, activity.musicPath);
        assertTrue(activity.player.isPlaying());
    }
}
