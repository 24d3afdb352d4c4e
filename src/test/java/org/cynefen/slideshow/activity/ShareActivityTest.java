package org.cynefen.slideshow.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.videoeditor.slideshow.music.beat.star.R;

import org.cynefen.slideshow.save.ConvertService;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.galmerix.lib.appinfo.SharePackages;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File video(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "saves");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[64]); }
        return file;
    }

    private static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private ShareActivity openAfterEdit(File output) {
        VideoConvertParam param = new VideoConvertParam();
        param.procMode = 4;
        param.outputWidth = 1080;
        param.outputHeight = 1920;
        param.outputFileName = output.getPath();
        Intent intent = new Intent(app, ShareActivity.class).putExtra("param", param).putExtra("isSaved", false).putExtra("from", "slideshow");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        idle(150);
        return share;
    }

    private static int progress(ShareActivity share) throws Exception {
        java.lang.reflect.Field field = share.saveProgressBar.getClass().getDeclaredField("progress");
        field.setAccessible(true);
        return field.getInt(share.saveProgressBar);
    }

    private void broadcast(int state, int step) {
        app.sendBroadcast(new Intent(ConvertService.broadcastAction).putExtra("state", state).putExtra("step", step));
        idle(10);
    }

    @Test
    public void startsTheExportAndShowsItsProgressThenTheSavedVideo() throws Exception {
        File out = new File(Environment.getExternalStorageDirectory(), "saves/saved.mp4");
        ShareActivity share = openAfterEdit(out);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ConvertService.class.getName(), service.getComponent().getClassName());
        VideoConvertParam sent = service.getParcelableExtra("param");
        assertEquals(720, sent.outputWidth);
        assertEquals(1280, sent.outputHeight);
        broadcast(ConvertService.state, 40);
        assertEquals(40, progress(share));
        broadcast(ConvertService.state, 150);
        assertEquals(99, progress(share));
        video("saved.mp4");
        broadcast(ConvertService.stateSuccess, 0);
        assertFalse(share.isSaving);
        assertEquals(View.VISIBLE, share.findViewById(R.id.saved_root).getVisibility());
        assertNull(share.convertReceiver);
    }

    @Test
    public void failedExportDeletesTheOutputAndReturns304() throws Exception {
        File out = video("broken.mp4");
        ShareActivity share = openAfterEdit(out);
        broadcast(ConvertService.stateFailed, 0);
        assertFalse(out.exists());
        assertTrue(share.isFinishing());
        assertEquals(304, shadowOf(share).getResultCode());
    }

    @Test
    public void playAndEachShareTargetSendItsIntent() throws Exception {
        Robolectric.setupContentProvider(com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.VideoStore.class, "media");
        for (String pkg : new String[]{SharePackages.whatsappPackage, SharePackages.facebookPackage, SharePackages.instagramPackage}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        File file = video("ready.mp4");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("uri", file.getPath())).setup().get();
        idle(100);
        share.findViewById(R.id.share_gif).performClick();
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, play.getAction());
        Intent view = play.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.videoeditor.slideshow.music.beat.star.lib.fileProvider", view.getData().getAuthority());
        int[] buttons = {R.id.share_whatsapp, R.id.share_facebook, R.id.share_instagram};
        String[] targets = {SharePackages.whatsappPackage, SharePackages.facebookPackage, SharePackages.instagramPackage};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            idle(100);
            Intent send = shadowOf(share).getNextStartedActivity();
            assertNotNull(targets[i], send);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(targets[i], send.getPackage());
            assertEquals("video/mp4", send.getType());
            assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        }
        share.findViewById(R.id.share_more).performClick();
        idle(100);
        Intent more = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, more.getAction()); // no package: the system offers every target
        assertNull(more.getPackage());
        assertEquals("video/mp4", more.getType());
    }

    @Test
    public void homeAndBackAskFirstAndFinishWith305And304() throws Exception {
        File file = video("kept.mp4");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("uri", file.getPath())).setup().get();
        Thread.sleep(1050); // the home button drops clicks within a second of the last (wall clock)
        share.findViewById(R.id.ly_video_share_top_home).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_no).performClick();
        assertFalse(share.isFinishing());
        Thread.sleep(1050);
        share.findViewById(R.id.ly_video_share_top_home).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_yes).performClick();
        assertTrue(share.isFinishing());
        assertEquals(305, shadowOf(share).getResultCode());

        share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("uri", file.getPath())).setup().get();
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_yes).performClick();
        assertTrue(share.isFinishing());
        assertEquals(304, shadowOf(share).getResultCode());
        assertTrue(file.exists());
    }
}
