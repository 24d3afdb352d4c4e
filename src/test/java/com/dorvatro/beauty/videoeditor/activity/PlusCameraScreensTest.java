/*
 * Drives the camera preview and share activities under Robolectric, each built from an intent that
 * carries either a photo path under "bitmapio" or a video path under "videopath". Helpers write a
 * small clip file or a 40x30 PNG, reset FileProvider's root cache, run the main looper and confirm
 * the newest alert dialog. Photo saves finish on another thread, so those tests poll with short
 * real sleeps; the video paths are checked straight after each click. Share tests register fake
 * installed packages and a media content provider, and expect one content URI per share whose ids
 * follow click order.
 */
package com.dorvatro.beauty.videoeditor.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.VideoView;
import com.videoeditor.slideshow.music.beat.star.R;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import meltavik.best.libfacestickercamera.activity.CameraPhotoSelectorTest.MediaTables;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The camera's preview and share screens, started with the extras the record screen gives them. */
@RunWith(RobolectricTestRunner.class)
public class PlusCameraScreensTest {
    /**
     * The Robolectric application, used for files, intents, strings and the package manager
     * throughout.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes an eight-byte file named record_1.mp4 under camera_record; only the path and the
     * file's existence matter, while playback and metadata come from shadow registrations in each
     * test.
     */
    private File clip() throws Exception {
        File dir = new File(app.getCacheDir(), "camera_record");
        dir.mkdirs();
        File file = new File(dir, "record_1.mp4");
        Files.write(file.toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        return file;
    }

    /**
     * The extras describe a clip with ratio 1, no audio and an audio range of 0 to -1, and give
     * the share screen's class name as a string for the preview to start.
     */
    private Intent videoPreview(File clip) {
        // FileProvider keeps the roots it met first for the process; each test has its own data folder
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        return new Intent(app, PlusCameraPreviewActivity.class)
                .putExtra("videopath", clip.getPath())
                .putExtra("video_ratio", 1f)
                .putExtra("audio_path", (String) null)
                .putExtra("audio_start_ms", 0)
                .putExtra("audio_end_ms", -1)
                .putExtra("ShareVideoActivity", PlusCameraShareActivity.class.getName());
    }

    /**
     * Runs the tasks that are due on the main looper now, without moving the fake clock forward.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Casts the newest dialog to the support AlertDialog and clicks its positive button; with no
     * dialog or a different dialog type this throws. The idle afterwards lets work posted by the
     * click run.
     */
    private static void okOnLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The preview of a captured photo, as the record screen opens it. */
    private PlusCameraPreviewActivity photoPreview() throws Exception {
        Robolectric.setupContentProvider(MediaTables.class, "media");   // takes the saved photo's "_data" row
        // The name is the one the preview reads under the "bitmapio" extra; the PNG is written and
        // closed before the activity is built.
        File photo = new File(app.getCacheDir(), "bitmapio_original.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PlusCameraPreviewActivity screen = Robolectric.buildActivity(PlusCameraPreviewActivity.class,
                new Intent(app, PlusCameraPreviewActivity.class).putExtra("bitmapio", photo.getPath())
                        .putExtra("time_state", "close").putExtra("time_format", "0")
                        .putExtra("ShareActivity", PlusCameraShareActivity.class.getName())).setup().get();
        // Moves the fake clock on half a second, so work the screen posts with delays up to that
        // has run before the assertions.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        return screen;
    }

    @Test
    public void backOnAFreshPhotoAsksAndKeepsTheScreen() throws Exception {
        PlusCameraPreviewActivity screen = photoPreview();
        // Both halves of the key press are sent; the test expects a confirmation dialog that is
        // showing while the screen keeps running.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void photoShowsAndIsSavedToThePictures() throws Exception {
        PlusCameraPreviewActivity screen = photoPreview();
        assertNotNull(((ImageView) screen.findViewById(R.id.img_preview)).getDrawable());

        // The save target is the public Pictures directory plus a folder named after the app's
        // label.
        File pictures = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), app.getApplicationInfo().loadLabel(app.getPackageManager()).toString());
        screen.findViewById(R.id.img_save).performClick();
        idle();
        // Polls up to 200 times 10 ms, about two seconds, because the save writes on another
        // thread; list() stays null until the folder exists.
        for (int i = 0; i < 200 && (pictures.list() == null || pictures.list().length == 0); i++) {
            Thread.sleep(10);
        }
        // Exactly one entry, so one click saves one file.
        assertEquals(1, pictures.list().length);
    }

    /** The screen the preview opens after a tap on the button, once the photo is saved (on a worker thread). */
    private static ShadowActivity.IntentForResult startedOnceSaved(PlusCameraPreviewActivity screen, int button) throws Exception {
        // Each round sleeps, idles the main looper so the follow-up posted after saving can start
        // the activity, and then reads the next started-for-result intent; after about two seconds
        // with nothing started it returns null, and the caller's next dereference fails.
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(10);
            idle();
            next = shadowOf(screen).getNextStartedActivityForResult();
        }
        return next;
    }

    @Test
    public void editingAPhotoSavesItAndOpensThePhotoPicker() throws Exception {
        PlusCameraPreviewActivity screen = photoPreview();
        ShadowActivity.IntentForResult next = startedOnceSaved(screen, R.id.ly_editor);
        // The photo editor launch is expected to use request code 272.
        assertEquals(272, next.requestCode);
        assertEquals(SinglePhotoActivity.class.getName(), next.intent.getComponent().getClassName());
        // The picker receives a Uri extra whose path must already be a file, so the photo was
        // written before the launch.
        assertTrue(new File(((android.net.Uri) next.intent.getParcelableExtra("SelectPicturePath")).getPath()).isFile());
    }

    @Test
    public void aSharedPhotoGoesSavedToTheShareScreenThenSaveOpensThePhotoPicker() throws Exception {
        PlusCameraPreviewActivity screen = photoPreview();
        ShadowActivity.IntentForResult share = startedOnceSaved(screen, R.id.img_share);
        assertEquals(PlusCameraShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // The default is true, so this passes only if the extra is present and set to false.
        assertFalse(share.intent.getBooleanExtra("isVideo", true));
        assertTrue(new File(share.intent.getStringExtra("uri")).isFile());

        // After sharing, a save click on the preview asks for confirmation; confirming starts the
        // photo picker with a plain start and finishes the preview.
        screen.findViewById(R.id.img_save).performClick();
        idle();
        okOnLatestDialog();
        assertEquals(SinglePhotoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoLoopsAndIsSharedThenTheShareScreensResultsComeBack() throws Exception {
        File clip = clip();
        PlusCameraPreviewActivity screen = Robolectric.buildActivity(PlusCameraPreviewActivity.class, videoPreview(clip)).setup().get();
        VideoView video = (VideoView) screen.findViewById(R.id.vv_main_vedio);
        // The view is given a content URI under the app's FileProvider authority rather than the
        // raw file path.
        assertTrue(shadowOf(video).getVideoURIString().startsWith("content://com.videoeditor.slideshow.music.beat.star.fileProvider/"));
        // VideoView does not prepare a player under Robolectric, so media of 4000 ms with no
        // preparation delay is registered for the source "clip", a player is prepared by hand and
        // passed to the view's prepared listener as if it were the view's own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("clip"), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MediaPlayer player = new MediaPlayer();   // the player the view prepared
        player.setDataSource("clip");
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        // Once the prepared callback has started playback, the mask view is hidden.
        assertEquals(android.view.View.INVISIBLE, screen.findViewById(R.id.maskView).getVisibility());

        screen.findViewById(R.id.img_share).performClick();
        ShadowActivity.IntentForResult share = shadowOf(screen).getNextStartedActivityForResult();
        // 0x110 is 272, the same request code the photo editor launch uses above.
        assertEquals(0x110, share.requestCode);
        assertEquals(PlusCameraShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(clip.getPath(), share.intent.getStringExtra("uri"));

        // The share screen's result 2007 leaves the preview open and keeps the same video path on
        // the view; 2008 finishes it with result code 273.
        shadowOf(screen).receiveResult(share.intent, 2007, new Intent());
        assertFalse(screen.isFinishing());
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        shadowOf(screen).receiveResult(share.intent, 2008, new Intent());
        assertTrue(screen.isFinishing());
        assertEquals(273, shadowOf(screen).getResultCode());
    }

    @Test
    public void savingAVideoOpensTheEditorWithTheClip() throws Exception {
        File clip = clip();
        String path = clip.getPath();
        // The editor's item is built from retriever metadata, so duration, size and rotation are
        // registered for the clip's exact path; the 4000 registered here is the duration the item
        // must report.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        PlusCameraPreviewActivity screen = Robolectric.buildActivity(PlusCameraPreviewActivity.class, videoPreview(clip)).setup().get();
        screen.findViewById(R.id.img_save).performClick();
        idle();
        // Saving a video asks for confirmation before the editor is started.
        okOnLatestDialog();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), editor.getComponent().getClassName());
        // The clip travels as a parcelable list under "video_and_image", and its first item
        // carries the path and duration.
        java.util.ArrayList<BMVideoMediaItem> items = editor.getParcelableArrayListExtra("video_and_image");
        assertEquals(path, items.get(0).getData());
        assertEquals(4000, items.get(0).getVideoDuration());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteRemovesTheClipAndCloses() throws Exception {
        File clip = clip();
        PlusCameraPreviewActivity screen = Robolectric.buildActivity(PlusCameraPreviewActivity.class, videoPreview(clip)).setup().get();
        // Delete shows its confirmation dialog right away, so the dialog is confirmed without
        // idling first; confirming removes the file and finishes the screen.
        screen.findViewById(R.id.ly_delete).performClick();
        okOnLatestDialog();
        assertFalse(clip.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareScreenButtonsBackAndHome() throws Exception {
        File clip = clip();
        Intent start = new Intent(app, PlusCameraShareActivity.class).putExtra("uri", clip.getPath());
        PlusCameraShareActivity screen = Robolectric.buildActivity(PlusCameraShareActivity.class, start).setup().get();
        VideoView player = screen.findViewById(R.id.ve_main_vedio);
        player.performClick();
        assertTrue(player.isPlaying());   // a tap plays the clip, the next one pauses it
        player.performClick();
        assertFalse(player.isPlaying());

        // No target app is installed yet, so the button only shows the not-installed toast.
        screen.findViewById(R.id.share_whatsapp).performClick();
        assertEquals(app.getString(R.string.warning_no_installed), ShadowToast.getTextOfLatestToast());
        Robolectric.setupContentProvider(MediaTables.class, "media");   // takes the code's "_data" rows
        int[] buttons = {R.id.share_whatsapp, R.id.share_instagram, R.id.share_facebook, R.id.share_email};
        String[] packages = {"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.google.android.youtube"};
        // Each round installs the target package and clicks its button, then expects an
        // ACTION_SEND for result aimed at that package, typed video/mp4, whose stream is a video
        // media URI with id i + 1.
        for (int i = 0; i < buttons.length; i++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = packages[i];
            installed.applicationInfo = new android.content.pm.ApplicationInfo();
            installed.applicationInfo.packageName = packages[i];
            shadowOf(app.getPackageManager()).installPackage(installed);
            screen.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals("video/mp4", sent.getType());
            assertEquals("content://media/external/video/media/" + (i + 1), sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        }
        // The "more" button starts a plain activity with no package set, carrying the same type
        // and the next media id, 5.
        screen.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNull(chooser.getPackage());
        assertEquals("video/mp4", chooser.getType());
        assertEquals("content://media/external/video/media/5", chooser.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Back returns result 2007 and finishes; these are the codes the preview handles above.
        screen.findViewById(R.id.share_back).performClick();
        assertEquals(2007, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());

        // A second screen is built from the same intent because the first is finishing; home asks
        // for confirmation, then returns 2008 with "share_home" set to true.
        PlusCameraShareActivity again = Robolectric.buildActivity(PlusCameraShareActivity.class, start).setup().get();
        again.findViewById(R.id.ly_video_share_top_home).performClick();
        okOnLatestDialog();
        assertEquals(2008, shadowOf(again).getResultCode());
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("share_home", false));
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareScreenSendsASavedPhotoToAnAppAsAnImage() throws Exception {
        File photo = new File(app.getCacheDir(), "shared.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // isVideo false makes the share screen treat the file as a picture.
        Intent start = new Intent(app, PlusCameraShareActivity.class).putExtra("uri", photo.getPath()).putExtra("isVideo", false);
        PlusCameraShareActivity screen = Robolectric.buildActivity(PlusCameraShareActivity.class, start).setup().get();
        // The provider is registered after setup, before the click that inserts a media row for
        // the picture.
        Robolectric.setupContentProvider(MediaTables.class, "media");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.whatsapp";
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(installed);

        screen.findViewById(R.id.share_whatsapp).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertEquals("content://media/external/images/media/1", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
