/*
 * Abstract preview screen for a captured photo or video. onCreate reads the intent extras: video
 * path, bitmap path, picked picture Uri, time stamp state and format, video ratio and share
 * activity names. initViews then either prepares a looping VideoView, or loads a still bitmap
 * asynchronously from the picked Uri or synchronously from bitmapIoPath. PreviewHandler carries
 * work back to the UI thread by message code: 1 saves, 2 and 3 show the bitmap, 4 starts the
 * video. Subclasses must supply toContentUri, which Android N and later use to turn the video path
 * into a playable Uri, and may override the empty hooks.
 */
package meltavik.best.libfacestickercamera.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.VideoView;

import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.dialog.DialogHelper;
import meltavik.best.libfacestickercamera.utils.BitmapLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.galmerix.lib.bitmap.output.save.BMSaveDIR;
import org.galmerix.lib.util.DensityUtil;

public abstract class TemplateStickerPreviewActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener {

    Handler handler;


    /**
     * File path BitmapLoader reads when no picked picture Uri was passed in.
     */
    String bitmapIoPath;
    /**
     * Owned by this activity: recycled in loadPreviewImage and onDestroy, always after the
     * ImageView has been cleared.
     */
    Bitmap previewBitmap;

    ImageView previewImage;
    protected String videoPath;
    protected VideoView videoView;

    private View shareButton;
    private View editorButton;
    private View deleteButton;
    private View saveButton;
    View maskView;
    private String timeState, timeFormat;

    private int windowWidth;
    private int windowHeight;
    /**
     * When fromShare is true and sharedVideoPath is non-null, a picture preview opens the share
     * screen with that path instead of saving the bitmap again.
     */
    String shareActivityName, sharedVideoPath;

    private String shareVideoActivityName;
    private float videoRatio;

    Uri selectedPictureUri;
    /**
     * Set to true once the video share screen has been launched. Together with selectedPictureUri,
     * it decides whether back asks for confirmation.
     */
    protected Boolean fromShare = false;
    PopupWindow menuPopup;

    /**
     * Lets onResume skip the very first resume, because playback is first started by onPrepared.
     */
    boolean firstResume = true;

    private LinearLayout bottomTool;
    private int videoWidth = 0, videoHeight = 0;

    public TemplateStickerPreviewActivity() {

    }

    /**
     * The base version returns null.
     */
    public Class getNextActivityClass() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // prepareLayout and requestWindowFeature run before setContentView, because window
        // features must be requested before content is set.
        this.getWindow().setBackgroundDrawable(null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        prepareLayout();
        setContentView(R.layout.activity_stickerpreview);
        windowWidth = DensityUtil.getScreenWidth(this);
        windowHeight = DensityUtil.getScreenHeight(this);
        shareActivityName = this.getIntent().getStringExtra("ShareActivity");
        // Falls back to 4/3 when the caller passed no ratio.
        videoRatio = this.getIntent().getFloatExtra("video_ratio", 4 / 3f);
        shareVideoActivityName = this.getIntent().getStringExtra("ShareVideoActivity");
        bitmapIoPath = this.getIntent().getStringExtra("bitmapio");
        timeState = this.getIntent().getStringExtra("time_state");
        timeFormat = this.getIntent().getStringExtra("time_format");
        // The "SelectPicturePath" extra is read as a Parcelable Uri, not a string.
        this.selectedPictureUri = this.getIntent().getParcelableExtra("SelectPicturePath");
        videoPath = getIntent().getStringExtra("videopath");
        // initViews reads timeState, timeFormat and videoPath, so every extra must be read first.
        // The subclass hooks then run after the views exist.
        initViews();
        initData();
        initListeners();
    }

    /** Hooks for subclasses, run after the views are set up. */
    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void prepareLayout() {
    }

    private void initViews() {
        saveButton = findViewById(R.id.img_save);
        saveButton.setOnClickListener(new SaveClickListener(this));

        deleteButton = findViewById(R.id.ly_delete);
        deleteButton.setOnClickListener(new PreviewButtonListener(this));

        findViewById(R.id.camera_setting_back).setOnClickListener(new BackClickListener(this));

        shareButton = findViewById(R.id.img_share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        editorButton = findViewById(R.id.ly_editor);
        editorButton.setOnClickListener(new SaveBitmapClickListener(this));

        previewImage = (ImageView) findViewById(R.id.img_preview);
        videoView = (VideoView) findViewById(R.id.vv_main_vedio);
        bottomTool = (LinearLayout) findViewById(R.id.bottom_tool);
        maskView = findViewById(R.id.maskView);

        // With no time_state extra, timeStampEnabled keeps its default of false; only "open"
        // enables it.
        if (timeState != null) {
            timeStampEnabled = "open".equals(timeState);
        }
        if (timeStampEnabled) {
            // This screen defaults the format to "1" (yyyy-MM-dd), whereas the settings screen
            // defaults to "0".
            if (timeFormat == null)
                timeFormat = "1";
            timeStampText = timestampForState(timeFormat);
        }

        // Must exist before loadPreviewImage below, which may post message 3 to it.
        handler = new PreviewHandler(this);

        // Height follows the ratio; for example, width 1080 with ratio 4/3 gives 1440.
        videoWidth = windowWidth;
        videoHeight = (int) (videoWidth * videoRatio);
        // Any non-null path selects video mode. Otherwise the mask and VideoView are hidden and a
        // still is loaded.
        if (videoPath != null) {
            startVideoPlayback();
        } else {
            maskView.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.GONE);
            loadPreviewImage();
        }
    }

    /**
     * Clears the ImageView before recycling the old bitmap, so the view never holds a recycled
     * one. A picked Uri loads asynchronously through PreviewBitmapCallback. Otherwise bitmapIoPath
     * is loaded on this thread and, if that succeeds, is either sent to the watermark task or
     * shown after a 500 ms delay via message 3.
     */
    private void loadPreviewImage() {
        previewImage.setImageBitmap(null);
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;

        if (selectedPictureUri != null) {
            int screenHeight = DensityUtil.getScreenHeight(this);
            // The size argument is three quarters of the screen height; for example, 2400 gives
            // 1800.
            org.galmerix.lib.loader.AsyncBitmapLoader.loadBitmap(this, selectedPictureUri,
                    (int) (screenHeight * 3 / 4.0f),
                    new PreviewBitmapCallback(this));
        } else {
            previewBitmap = BitmapLoader.loadBitmap(bitmapIoPath);
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                // With time stamps on, the bitmap goes to WatermarkRenderTask on a background
                // thread instead of being shown directly.
                if (timeStampEnabled) {
                    decodeInBackground();
                } else {
                    handler.sendEmptyMessageDelayed(3, 500);
                }
            }
        }
    }

    /**
     * Returns without playing when there is no view or the path is empty. On N and later the path
     * must pass through toContentUri; a null result or an exception aborts before any URI is set.
     * Older versions parse the path directly.
     */
    void startVideoPlayback() {
        if (videoView == null || TextUtils.isEmpty(videoPath)) return;

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = toContentUri(videoPath);
                if (uri == null) return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            uri = Uri.parse(videoPath);
        }

        videoView.setVideoURI(uri);

        // The controller is bound to the VideoView, but the view itself is given none, so no
        // playback controls are attached.
        MediaController mc = new MediaController(this);
        videoView.setMediaController(null);
        mc.setMediaPlayer(videoView);
        // Playback does not start here; onPrepared starts and loops it.
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    /**
     * A new single-thread executor per call, with a queue of 1024. shutdown right after execute
     * lets the queued task run to completion, then the thread ends.
     */
    private void decodeInBackground() {
        ExecutorService executor = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        executor.execute(new WatermarkRenderTask(this));
        executor.shutdown();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 273 from a launched screen is passed on to this screen's own caller, and
        // this screen closes.
        if (resultCode == 273) {
            this.setResult(273);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Both Exception and Throwable from stopPlayback are caught and printed, so teardown
            // continues to the bitmap release.
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The view is cleared before the bitmap is recycled.
        previewImage.setImageBitmap(null);
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
        }
        previewBitmap = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on a freshly captured item (no picked picture, share not yet opened) first
            // dismisses an open menu popup, otherwise asks via the exit dialog, and consumes the
            // key. Other cases finish without a transition animation.
            if (selectedPictureUri == null && !fromShare) {
                if (menuPopup != null && menuPopup.isShowing()) {
                    menuPopup.dismiss();
                    menuPopup = null;
                } else
                    showExitDialog();
                return true;
            }
            previewImage.setImageBitmap(null);
            this.finish();
            this.overridePendingTransition(0, 0);
        }
        // After finish, the back key is still passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (videoView != null) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts the video, loops it, and uncovers it by hiding the mask once the player is
        // prepared.
        if (mp == null) return;
        try {
            mp.start();
            mp.setLooping(true);
            if (maskView != null) {
                maskView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes restart the VideoView that onPause paused; the first is skipped.
        if (!firstResume) {
            try {
                if (videoView != null) {
                    videoView.resume();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        firstResume = false;
    }

    /**
     * The message depends on whether a video is previewed. As in the other dialogs, the width is
     * fixed at 300dp and -2 is WRAP_CONTENT for the height.
     */
    protected void showExitDialog() {
        final DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setMessage(videoPath != null ? R.string.dialog_video_message : R.string.dialog_photo_message);
        builder.setPositiveButton(R.string.dialog_ok, new PreviewDialogConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_cancel, new PreviewDismissListener(this));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300.0F), -2);
    }

    protected void showDeleteDialog() {
        final DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setMessage(R.string.dialog_delete_message);
        builder.setPositiveButton(R.string.dialog_ok, new PreviewExitListener(this));
        builder.setNegativeButton(R.string.dialog_cancel, new PreviewCancelListener(this));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300.0F), -2);
    }

    protected void showSaveDialog() {
        final DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setMessage(R.string.dialog_save_message);
        // This dialog has a single OK button, placed in the negative slot, whose listener is
        // MediaScanClickListener.
        builder.setNegativeButton(R.string.dialog_ok, new MediaScanClickListener(this));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 300.0F), -2);
    }

    private boolean timeStampEnabled = false;
    String timeStampText = "";

    /**
     * Same mapping as the settings screen, but computed fresh for the current time.
     * Integer.valueOf throws on non-numeric text, and values outside 0–4 give the MM-dd-yy form.
     * For example, "4" gives MM.dd.yyyy hh:mm followed by " AM" or " PM".
     */
    private String timestampForState(String state) {
        String selectedTimestamp = "";
        long time = System.currentTimeMillis();
        SimpleDateFormat formatShort = new SimpleDateFormat("MM-dd-yy hh:mm");
        SimpleDateFormat formatIso = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        SimpleDateFormat formatSlashShort = new SimpleDateFormat("MM/dd/yy hh:mm");
        SimpleDateFormat formatSlashLong = new SimpleDateFormat("MM/dd/yyyy hh:mm");
        SimpleDateFormat formatDotLong = new SimpleDateFormat("MM.dd.yyyy hh:mm");

        Date nowDate = new Date(time);
        GregorianCalendar calendar = new GregorianCalendar();
        int type = calendar.get(Calendar.AM_PM);
        String AMPM = null;
        AMPM = type == 0 ? " AM" : " PM";
        String timestampShort = formatShort.format(nowDate) + AMPM;
        String timestampIso = formatIso.format(nowDate) + AMPM;
        String timestampSlashShort = formatSlashShort.format(nowDate) + AMPM;
        String timestampSlashLong = formatSlashLong.format(nowDate) + AMPM;
        String timestampDotLong = formatDotLong.format(nowDate) + AMPM;

        switch (Integer.valueOf(state)) {
            default:
            case 0:
                selectedTimestamp = timestampShort;
                break;
            case 1:
                selectedTimestamp = timestampIso;
                break;
            case 2:
                selectedTimestamp = timestampSlashShort;
                break;
            case 3:
                selectedTimestamp = timestampSlashLong;
                break;
            case 4:
                selectedTimestamp = timestampDotLong;
                break;

        }
        return selectedTimestamp;
    }

    /**
     * Holds the activity weakly, so delayed messages don't keep a finished activity alive. Once it
     * has been collected, messages go to the superclass and nothing else happens.
     */
    static class PreviewHandler extends Handler {
        WeakReference<TemplateStickerPreviewActivity> activityRef;
        public PreviewHandler(TemplateStickerPreviewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                super.handleMessage(msg);
                return;
            }
            TemplateStickerPreviewActivity activity = activityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            // 1: save the picture, 2 and 3: show the preview bitmap, 4: start the video
            switch (msg.what) {
                case 1: {
                    // A fresh photo is saved as JPEG into PICTURESAPPDIR, and
                    // SaveResultRecycleCallback gets the result. A video, or a photo already
                    // shared, shows the save dialog instead.
                    if (activity.videoPath == null) {
                        if (activity.fromShare && activity.sharedVideoPath != null) {
                            activity.showSaveDialog();
                        } else {
                            org.galmerix.lib.bitmap.output.save.BitmapSaver.saveBitmap(activity.getApplicationContext(),
                                    activity.previewBitmap, BMSaveDIR.PICTURESAPPDIR,
                                    Bitmap.CompressFormat.JPEG, new SaveResultRecycleCallback(this, activity));
                        }
                    } else {
                        activity.showSaveDialog();
                    }
                    break;
                }
                case 2: {
                    Bitmap bitmap = activity.previewBitmap;
                    activity.previewImage.setImageBitmap(bitmap);
                    break;
                }
                // Unlike case 2, this skips the call when no bitmap has been loaded.
                case 3:
                    if (activity.previewBitmap != null) {
                        activity.previewImage.setImageBitmap(activity.previewBitmap);
                    }
                    break;
                case 4:
                    activity.videoView.start();
                    break;
                default:
                    break;
            }
        }
    }

    ;

    /**
     * For a video, it asks for a media scan of the file if it exists, then launches the share
     * video screen by class name under request code 0x110. A null class name returns without
     * launching. For a picture, it reopens the share screen with sharedVideoPath if one exists;
     * otherwise it saves previewBitmap as JPEG and lets SaveResultOpenCallback continue.
     */
    protected void openNextScreen() {
        // Launch ShareVideo Screen when it is a video
        if (videoPath != null) {
            if (videoPath != null) {
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    Uri uri = Uri.fromFile(videoFile);
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                }
            }
            try {
                if (shareVideoActivityName == null) return;
                // The class comes from the ShareVideoActivity extra; ClassNotFoundException is
                // only printed.
                Class activityClass = Class.forName(shareVideoActivityName);
                Intent intent = new Intent(this, activityClass);
                intent.putExtra("uri", videoPath);
                startActivityForResult(intent, 0x110);
                // Set only after startActivityForResult has returned, so a failed lookup leaves
                // fromShare unchanged.
                fromShare = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Launch SharePicture Screen when it is a picture
            if (fromShare && sharedVideoPath != null) {
                try {
                    Class activityClass = Class.forName(shareActivityName);
                    Intent intent = new Intent(this, activityClass);
                    intent.putExtra("uri", sharedVideoPath);
                    // isVideo is false because this branch handles pictures.
                    intent.putExtra("isVideo", false);
                    startActivityForResult(intent, 0x110);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                org.galmerix.lib.bitmap.output.save.BitmapSaver.saveBitmap(getApplicationContext(), previewBitmap,
                        BMSaveDIR.PICTURESAPPDIR,
                        Bitmap.CompressFormat.JPEG, new SaveResultOpenCallback(this));
            }
        }
    }

    /**
     * Looks up an image MediaStore row whose DATA column equals the path. If found, it deletes
     * through the row's content Uri, and returns true only when exactly one row was removed.
     * Otherwise it deletes the plain file. Any exception makes it return false.
     */
    final boolean deleteImageFile(String filePath) {
        boolean result = false;
        try {
            ContentResolver cr = getContentResolver();
            String[] mediaProject = {MediaStore.Images.Media._ID};

            Cursor cursor = MediaStore.Images.Media.query(cr,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    mediaProject, MediaStore.Images.Media.DATA + "=?",
                    new String[]{filePath}, null);

            if (cursor.moveToFirst()) {
                // If found MediaStore file, delete it from MediaStore
                long id = cursor.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                if (getContentResolver().delete(deleteUri, null, null) == 1)
                    result = true;
            } else {
                // If can't get the file from MediaStore, delete it as normal file
                File file = new File(filePath);
                if (file.exists()) {
                    result = file.delete();
                }
            }
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Pauses a playing video before finishing, and disables the transition animation.
     */
    protected void exitPreview() {
        previewImage.setImageBitmap(null);
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        this.finish();
        this.overridePendingTransition(0, 0);
    }

    /**
     * A null return makes startVideoPlayback quit without playing.
     */
    protected abstract Uri toContentUri(String videoPath);

    //触发文件更新
    protected boolean deleteMediaFile(String filePath) {
        // Same lookup-then-delete as deleteImageFile, but without a catch, and a null cursor falls
        // back to deleting the plain file.
        Log.i("previewdel", "videoPath:" + filePath);
        ContentResolver cr = getContentResolver();
        String[] mediaProject = {MediaStore.Images.Media._ID};
        Cursor cursor = MediaStore.Images.Media.query(cr,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mediaProject, MediaStore.Images.Media.DATA + "=?",
                new String[]{filePath}, null);
        boolean result = false;
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            Uri deleteUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            if (getContentResolver().delete(deleteUri, null, null) == 1)
                result = true;
            Log.i("previewdel", "videoPath:" + filePath + "  1" + "   result:" + result);
        } else {
            File file = new File(filePath);
            Log.i("previewdel", "videoPath:" + filePath + "  2");
            if (file.exists()) {
                Log.i("previewdel", "videoPath:" + filePath + "  3");
                result = file.delete();
            }
        }

        // A rescan is requested only if the file still exists after the deletion attempt, both by
        // broadcast and through MediaScannerConnection.
        if (filePath != null) {
            File destFile = new File(filePath);
            if (destFile.exists()) {
                Uri uri = Uri.fromFile(destFile);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{filePath}, null, null);
            }
        }
        return result;
    }

    /**
     * Empty hook subclasses can override to receive preview events.
     */
    protected void onPreviewEvent(String type, String controlName) {
    }

    protected void scanMediaFile(String path) {
        try {
            // Any exception from the scan request is printed and ignored.
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{path}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
