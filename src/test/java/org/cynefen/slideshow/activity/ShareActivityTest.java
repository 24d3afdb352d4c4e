/*
 * Drives ShareActivity through export, share, exit and ringtone paths. openAfterEdit starts it
 * with a VideoConvertParam and isSaved false, so it starts ConvertService, and broadcast() then
 * plays the service's progress, success and failure broadcasts. Other tests open it on a finished
 * file's path and click the play, share, home and back controls, checking dialogs, started intents
 * and result codes. AudioStore takes over the media authority for the audio tests. writeSettings
 * sets the WRITE_SETTINGS app op, which decides whether the activity first sends the user to the
 * settings screen or sets the tone at once.
 */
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
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File video(String name) throws Exception {
        // Files go under external storage in "saves", each holding 64 zero bytes.
        File dir = new File(Environment.getExternalStorageDirectory(), "saves");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[64]); }
        return file;
    }

    /**
     * Advances the main looper clock by ms and runs every task that comes due.
     */
    private static void idle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private ShareActivity openAfterEdit(File output) {
        VideoConvertParam param = new VideoConvertParam();
        // Asks for 1080x1920, but the param sent to the service carries 720x1280.
        param.procMode = 4;
        param.outputWidth = 1080;
        param.outputHeight = 1920;
        param.outputFileName = output.getPath();
        Intent intent = new Intent(app, ShareActivity.class).putExtra("param", param).putExtra("isSaved", false).putExtra("from", "slideshow");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // 150 ms of looper time lets the work posted during setup run, including the start of the
        // service.
        idle(150);
        return share;
    }

    private static int progress(ShareActivity share) throws Exception {
        // getDeclaredField only looks at the bar's own class, not its superclasses, so the
        // progress field must be declared there.
        java.lang.reflect.Field field = share.saveProgressBar.getClass().getDeclaredField("progress");
        field.setAccessible(true);
        return field.getInt(share.saveProgressBar);
    }

    private void broadcast(int state, int step) {
        // The broadcast is delivered on the main looper, and idle(10) runs the receiver before the
        // caller asserts.
        app.sendBroadcast(new Intent(ConvertService.broadcastAction).putExtra("state", state).putExtra("step", step));
        idle(10);
    }

    @Test
    public void startsTheExportAndShowsItsProgressThenTheSavedVideo() throws Exception {
        File out = new File(Environment.getExternalStorageDirectory(), "saves/saved.mp4");
        ShareActivity share = openAfterEdit(out);
        // The activity started ConvertService itself during setup.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ConvertService.class.getName(), service.getComponent().getClassName());
        VideoConvertParam sent = service.getParcelableExtra("param");
        assertEquals(720, sent.outputWidth);
        assertEquals(1280, sent.outputHeight);
        broadcast(ConvertService.state, 40);
        assertEquals(40, progress(share));
        // A step of 150 shows as 99 on the bar, while 40 showed as 40.
        broadcast(ConvertService.state, 150);
        assertEquals(99, progress(share));
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_no).performClick(); // stays while saving
        // Puts the output on disk at the path the param named before success is broadcast.
        video("saved.mp4");
        broadcast(ConvertService.stateSuccess, 0);
        assertFalse(share.isSaving);
        assertEquals(View.VISIBLE, share.findViewById(R.id.saved_root).getVisibility());
        // Once saving has ended, convertReceiver is null.
        assertNull(share.convertReceiver);
        // Back after the save, answered yes, finishes with isSaved true in the result.
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_yes).performClick();
        assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("isSaved", false)); // the finished video is kept
    }

    @Test
    public void failedExportDeletesTheOutputAndReturns304() throws Exception {
        // The output exists beforehand, so the test can see that failure deletes it.
        File out = video("broken.mp4");
        ShareActivity share = openAfterEdit(out);
        broadcast(ConvertService.stateFailed, 0);
        assertFalse(out.exists());
        assertTrue(share.isFinishing());
        assertEquals(304, shadowOf(share).getResultCode());
    }

    @Test
    public void playAndEachShareTargetSendItsIntent() throws Exception {
        // Registers VideoEditorTest's VideoStore under the media authority, so the rows the share
        // code inserts get content URIs.
        Robolectric.setupContentProvider(com.dorvatro.beauty.videoeditor.activity.VideoEditorTest.VideoStore.class, "media");
        for (String pkg : new String[]{SharePackages.whatsappPackage, SharePackages.facebookPackage, SharePackages.instagramPackage}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            // Installing the three target packages lets each share button address its package.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        File file = video("ready.mp4");
        // Opened on a finished file's path, with no param, so no export starts.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("uri", file.getPath())).setup().get();
        idle(100);
        // This button starts a chooser that wraps a VIEW intent for the video.
        share.findViewById(R.id.share_gif).performClick();
        Intent play = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, play.getAction());
        Intent view = play.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The VIEW intent's data uses the app's file provider authority rather than a file path.
        assertEquals("com.videoeditor.slideshow.music.beat.star.lib.fileProvider", view.getData().getAuthority());
        int[] buttons = {R.id.share_whatsapp, R.id.share_facebook, R.id.share_instagram};
        String[] targets = {SharePackages.whatsappPackage, SharePackages.facebookPackage, SharePackages.instagramPackage};
        for (int i = 0; i < buttons.length; i++) {
            share.findViewById(buttons[i]).performClick();
            // 100 ms lets the insert and the send intent finish before the test reads it.
            idle(100);
            Intent send = shadowOf(share).getNextStartedActivity();
            assertNotNull(targets[i], send);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(targets[i], send.getPackage());
            assertEquals("video/mp4", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme()); // the row the code inserts into the video store
            assertTrue(stream.toString(), stream.toString().startsWith(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/"));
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
        // The file exists so the test can confirm that leaving with back keeps it.
        File file = video("kept.mp4");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("uri", file.getPath())).setup().get();
        Thread.sleep(1050); // the home button drops clicks within a second of the last (wall clock)
        share.findViewById(R.id.ly_video_share_top_home).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_no).performClick();
        assertFalse(share.isFinishing());
        // Wait more than a second again, or the second home click would be dropped.
        Thread.sleep(1050);
        share.findViewById(R.id.ly_video_share_top_home).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_yes).performClick();
        assertTrue(share.isFinishing());
        // Home answered yes finishes with 305. Back answered yes, below, finishes with 304.
        assertEquals(305, shadowOf(share).getResultCode());

        share = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("uri", file.getPath())).setup().get();
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_yes).performClick();
        assertTrue(share.isFinishing());
        assertEquals(304, shadowOf(share).getResultCode());
        assertTrue(file.exists());
    }

    /** The media store as the code expects it (rows by file path); the host's own refuses _data since API 30. */
    public static class AudioStore extends android.content.ContentProvider {
        /**
         * The row at index i has id i+1. The list is static so the tests can read the rows the
         * activity wrote.
         */
        static final java.util.List<android.content.ContentValues> rows = new java.util.ArrayList<>();
        /**
         * Registering the provider runs onCreate, so each audioShare call starts with an empty
         * store.
         */
        @Override public boolean onCreate() { rows.clear(); return true; }
        @Override public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_id"});
            // Ignores the selection text and compares each row's _data with the first argument, so
            // a lookup by path returns the ids of matching rows.
            for (int i = 0; i < rows.size(); i++) if (rows.get(i).getAsString("_data").equals(a[0])) cursor.addRow(new Object[]{i + 1});
            return cursor;
        }
        /**
         * The id is the list size after adding, so the first insert returns the URI with /1.
         */
        @Override public Uri insert(Uri u, android.content.ContentValues v) { rows.add(v); return android.content.ContentUris.withAppendedId(u, rows.size()); }
        /**
         * Merges into the same ContentValues object that is stored in rows, which is why a row
         * fetched earlier shows the later changes.
         */
        @Override public int update(Uri u, android.content.ContentValues v, String s, String[] a) { rows.get((int) android.content.ContentUris.parseId(u) - 1).putAll(v); return 1; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public String getType(Uri u) { return null; }
    }

    private android.app.Dialog ringtoneDialog(ShareActivity share, int choice) {
        share.findViewById(R.id.share_instagram).performClick(); // audio: the ringtone dialog instead of a share
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /** The share screen of an audio output of endMiSec at tone, over the test's media store. */
    private ShareActivity audioShare(File tone, int endMiSec) {
        Robolectric.setupContentProvider(AudioStore.class, "media");
        VideoConvertParam param = new VideoConvertParam();
        param.procMode = 1; // an audio output
        param.outputFileName = tone.getPath();
        // endMiSec ends up as the duration column of the inserted row.
        param.endMiSec = endMiSec;
        return Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("uri", tone.getPath()).putExtra("param", param)).setup().get();
    }

    private void writeSettings(int mode) {
        // Sets the WRITE_SETTINGS app op for this uid and package. The tests pair MODE_ERRORED
        // with a settings request and MODE_ALLOWED with setting the tone at once.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class))
                .setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void audioOutputIsSetAsNotificationAfterTheWriteSettingsGrantThenAsRingtone() throws Exception {
        File tone = video("tone.mp3");
        ShareActivity share = audioShare(tone, 2000);
        writeSettings(android.app.AppOpsManager.MODE_ERRORED);
        android.app.Dialog dialog = ringtoneDialog(share, R.id.rb_notification);
        // The chosen option's text takes the theme's highlight color, and the other option's does
        // not.
        int highlight = app.getResources().getColor(R.color.theme_assistant_color);
        assertEquals(highlight, ((RadioButton) dialog.findViewById(R.id.rb_notification)).getCurrentTextColor());
        assertNotEquals(highlight, ((RadioButton) dialog.findViewById(R.id.rb_ringtone)).getCurrentTextColor());
        Intent ask = shadowOf(share).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        // The package: URI points the settings screen at this app's own entry.
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        // While the grant is missing, nothing has been set yet.
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));

        writeSettings(android.app.AppOpsManager.MODE_ALLOWED); // the user allows it on the settings screen
        // Delivers the settings screen's result, and the activity then applies the chosen tone
        // with the grant now given.
        shadowOf(share).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        android.content.ContentValues row = AudioStore.rows.get(0); // not in the store yet: inserted
        assertEquals(tone.getPath(), row.getAsString("_data"));
        assertTrue(row.getAsBoolean("is_notification"));
        assertFalse(row.getAsBoolean("is_ringtone"));
        assertEquals(2000, (int) row.getAsInteger("duration"));
        // getContentUriForPath chooses the store for the path, and the row the store inserted
        // first has id 1.
        Uri inserted = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.getContentUriForPath(tone.getPath()), 1);
        assertEquals(inserted.toString(), Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        assertEquals("Set success!", ShadowToast.getTextOfLatestToast());

        ringtoneDialog(share, R.id.rb_ringtone); // allowed now: set at once, on the row already there
        assertNull(shadowOf(share).getNextStartedActivity());
        // The lookup by path finds the existing row, so nothing new is inserted.
        assertEquals(1, AudioStore.rows.size());
        assertTrue(row.getAsBoolean("is_ringtone"));
        // The ringtone setting holds the external audio URI with the existing row's id, 1.
        Uri found = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
        assertEquals(found.toString(), Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void writeSettingsScreenOpensInThisTaskSoItsResultComesBack() throws Exception {
        ShareActivity share = audioShare(video("tone2.mp3"), 0);
        writeSettings(android.app.AppOpsManager.MODE_ERRORED);
        ringtoneDialog(share, R.id.rb_ringtone);
        // Reading it from the for-result queue shows that the activity started it for a result.
        Intent ask = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        assertEquals(0, ask.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // a new task answers RESULT_CANCELED at once
    }
}
