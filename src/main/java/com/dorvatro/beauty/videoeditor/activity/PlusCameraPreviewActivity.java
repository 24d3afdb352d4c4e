/*
 * A camera preview screen, built on the sticker-preview base class, that adds an audio controller
 * and two ways to save or continue. When directMode is set, saving scans the recorded file and
 * shows a confirmation dialog, and continuing scans it and passes control to the base class.
 * Otherwise both paths show a processing dialog and run this object on a single-thread executor,
 * where a VideoMuxer combines an encoded audio source with the recorded video track. The muxer
 * reports back through onReplaced, which swaps in the result and posts a restart to the main
 * thread.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import meltavik.best.libfacestickercamera.activity.TemplateStickerPreviewActivity;
import meltavik.best.libfacestickercamera.dialog.DialogHelper;
import meltavik.best.libfacestickercamera.media.AudioController;
import meltavik.best.libfacestickercamera.video.core.MediaType;
import meltavik.best.libfacestickercamera.video.core.VideoEncoder;
import meltavik.best.libfacestickercamera.video.core.VideoMuxer;
import meltavik.best.libfacestickercamera.video.core.VideoTrackReplacer;

import org.cynefen.slideshow.utils.ToastUtils;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.video.service.BMVideoMediaItem;

public class PlusCameraPreviewActivity extends TemplateStickerPreviewActivity implements View.OnClickListener,
        VideoMuxer.VideoReplaceListener, Runnable {

    protected boolean enabled = true;
    private AudioController audioPlayer;
    private String audioPath;
    private String sourcePath;
    /**
     * The audio range in milliseconds is passed to VideoEncoder.setRange; the end is -1 when the
     * intent has no audio_end_ms extra.
     */
    private int audioStartMs, audioEndMs;
    /**
     * A new executor is created for each background run, and onStop shuts it down with
     * shutdownNow, which interrupts a run still in progress.
     */
    private ExecutorService executor;
    /**
     * This flag picks the immediate path or the background muxing path in showSaveDialog,
     * openNextScreen and onPrepared.
     */
    private boolean directMode = true;
    /**
     * Set to true when openNextScreen starts the background path, and to false on its direct path.
     */
    private boolean processing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.ly_change_music).setOnClickListener(this);

        Intent intent = getIntent();
        String currentPath = videoPath;
        // Reads the audio extras; audio_start_ms defaults to 0.
        audioPath = intent.getStringExtra("audio_path");
        audioStartMs = intent.getIntExtra("audio_start_ms", 0);
        audioEndMs = intent.getIntExtra("audio_end_ms", -1);

        // The controller is shared by the lifecycle callbacks, onClick and onReplaced until
        // onDestroy releases it.
        audioPlayer = new AudioController();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (audioPlayer != null) {
            audioPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // executor stays null until a background path has run, and the state checks skip a second
        // shutdown.
        if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
            executor.shutdownNow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // audioPlayer is nulled after release. The lifecycle callbacks check it for null, but
        // onClick and onReplaced do not.
        audioPlayer.release();
        audioPlayer = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            audioPlayer.pauseAndCancelLoops();
        }
    }

    @Override
    protected void onPreviewEvent(String eventCategory, String eventValue) {
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void showSaveDialog() {
        if (directMode) {
            fromShare = true;
            scanMediaFile(videoPath);
            showSaveDialog2();
        } else {
            // initViews replaces any processing dialog with a new one, then run() starts on the
            // worker thread.
            initViews();
            executor = Executors.newSingleThreadExecutor();
            executor.execute(this);
        }
    }

    private void showSaveDialog2() {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setMessage(R.string.dialog_save_message);
        builder.setNegativeButton(R.string.dialog_cancel, new PreviewDialogDismissListener(this));
        builder.setPositiveButton(R.string.dialog_ok, new PreviewExitListener(this));
        Dialog dialog = builder.create();
        dialog.show();
        // The width is 300 dp converted to pixels, for example 900 px at a density of 3.0, and the
        // height wraps the content; this is set after show() so it applies to the dialog's window.
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onMusicChangeRequested() {

    }

    @Override
    public void onClick(View v) {
        // Only the change-music button is handled; it pauses both the video and the separate audio
        // controller before the request.
        switch (v.getId()) {
            case R.id.ly_change_music:
                videoView.pause();
                audioPlayer.pauseAndCancelLoops();
                onMusicChangeRequested();
                break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!directMode) {
            // On the background path the player's volume is zero on both channels before the base
            // class handles preparation.
            mp.setVolume(0, 0);
        }
        super.onPrepared(mp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && data != null) {
            Uri dataUri = data.getData();
            if (dataUri != null) {
                org.galmerix.lib.io.UriPathHelper helper = new org.galmerix.lib.io.UriPathHelper(this);
                String path = helper.getPath(dataUri);
                if (TextUtils.isEmpty(path)) {
                    dataUri.toString();
                }
            }
        } else {
            // Result 2007 reloads videoPath into the player and registers this activity again for
            // onPrepared; result 2008 returns 273 to the caller and closes the screen.
            if (resultCode == 2007) {
                if (videoPath != null) {
                    videoView.setVideoPath(videoPath);
                    videoView.setOnPreparedListener(this);
                }
            } else if (resultCode == 2008) {
                setResult(273);
                finish();
            }
        }
        // The base class still receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Uri toContentUri(String filePath) {
        File file = new File(filePath);
        // The authority must match the app's declared FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(this, "com.videoeditor.slideshow.music.beat.star.fileProvider", file);
    }

    /** The editor button saves a photo and opens the photo picker, as openVideoEditor does without a clip. */
    @Override
    public Class getNextActivityClass() {
        return SinglePhotoActivity.class;
    }

    public void initViews() {
        // startVideoPlayback removes any fragment tagged process, so that at most one processing
        // dialog is showing.
        startVideoPlayback();
        org.galmerix.lib.activity.ProcessingDialogFragment utilityDialog = org.galmerix.lib.activity.ProcessingDialogFragment.newInstance(getResources().getString(R.string.dlg_processing));
        utilityDialog.setDialogMode(1);
        utilityDialog.show(getSupportFragmentManager(), "process");
    }

    public void startVideoPlayback() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("process");
        // The transaction is committed only when a fragment was found; otherwise it is dropped
        // unused.
        if (prev != null) {
            ft.remove(prev);
            ft.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReplaced(String result) {
        // The old video file is deleted before videoPath moves to the muxed result, sourcePath
        // becomes the current audio, and the controller is reset.
        deleteMediaFile(videoPath);
        videoPath = result;
        audioPath = sourcePath;
        audioPlayer.reset();
        // The restart is posted to the main looper so that it runs on the UI thread, whichever
        // thread calls onReplaced.
        new Handler(getMainLooper()).post(new PreviewStartTask(this));
    }

    @Override
    public void run() {
        try {
            VideoMuxer videoMuxer = new VideoMuxer(this);
            videoMuxer.setReplaceListener(this);
            // The encoder reads sourcePath trimmed to audioStartMs..audioEndMs, and the replacer
            // reads videoPath. Neither object is stored here; each gets the muxer in its
            // constructor, and start() runs only after both are built.
            new VideoEncoder(videoMuxer, videoMuxer, MediaType.MEDIA_PUSH, sourcePath, false, this)
                    .setRange(audioStartMs, audioEndMs);
            new VideoTrackReplacer(videoMuxer, videoMuxer, MediaType.MEDIA_PUSH, videoPath);
            videoMuxer.start();
        } catch (IOException e) {
            // An IOException is only printed to the log.
            e.printStackTrace();
        }
    }
    /**
     * With no videoPath, this opens SinglePhotoActivity. Otherwise it reads duration, size and
     * rotation and hands one BMVideoMediaItem to VideoMainActivity. Both paths end by finishing
     * this screen, but the early returns leave it open.
     */
    final void openVideoEditor() {
        try {

            if (TextUtils.isEmpty(videoPath)) {
                Intent intent =
                        new Intent(PlusCameraPreviewActivity.this, SinglePhotoActivity.class);
                startActivity(intent);
            } else {
                File iVideoFile = new File(videoPath);
                if (!iVideoFile.exists()) {
                    // A missing file returns without finishing the screen.
                    return;
                }
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoPath);
                String iDuration = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_DURATION);
                String iWidth =
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String iHeight = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String ratation = mediaMetadataRetriever.extractMetadata(
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                // Any absent metadata value stops here, because each one is parsed as an int
                // below.
                if (TextUtils.isEmpty(iDuration) || TextUtils.isEmpty(iWidth)
                        || TextUtils.isEmpty(iHeight) || TextUtils.isEmpty(ratation)) {
                    return;
                }
                int videoDur = Integer.parseInt(iDuration);
                // Integer division rejects clips shorter than one second: 999 ms gives 0 and shows
                // the toast, while 1000 ms gives 1 and continues.
                if ((videoDur / 1000) == 0) {
                    ToastUtils.showToast(PlusCameraPreviewActivity.this, R.string.video_great3,
                            1);
                    return;
                }
                ArrayList<BMVideoMediaItem> iSelectMediaList = new ArrayList<BMVideoMediaItem>();
                BMVideoMediaItem mediaInfo = new BMVideoMediaItem();
                mediaInfo.setOrientation(Integer.parseInt(ratation));
                mediaInfo.setCamera(true);
                mediaInfo.setVideoDuration(videoDur);
                mediaInfo.setVideoWidth(Integer.parseInt(iWidth));
                mediaInfo.setVideoHeight(Integer.parseInt(iHeight));
                mediaInfo.setData(videoPath);
                iSelectMediaList.add(mediaInfo);

                Intent mMainEditorIntent =
                        new Intent(PlusCameraPreviewActivity.this, VideoMainActivity.class);
                mMainEditorIntent.putParcelableArrayListExtra(
                        "video_and_image",
                        iSelectMediaList);
                // SINGLE_TOP reuses a VideoMainActivity already at the top of the stack instead of
                // creating another.
                mMainEditorIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The caller's extra_function value is forwarded unchanged to the editor.
                mMainEditorIntent.putExtra("extra_function",
                        getIntent().getStringExtra("extra_function"));
                PlusCameraPreviewActivity.this.startActivity(mMainEditorIntent);
            }

            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void openNextScreen() {
        if (directMode) {
            processing = false;
            // The direct path scans the file and then lets the base class open the next screen.
            scanMediaFile(videoPath);
            super.openNextScreen();
        } else {
            initViews();
            // processing is set before the worker starts, and the processing dialog is already
            // showing.
            processing = true;
            executor = Executors.newSingleThreadExecutor();
            executor.execute(this);
        }
    }
}
