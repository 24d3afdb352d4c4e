/*
 * Runs a camera screen whose preview is drawn through a GL filter chain and whose shutter either
 * takes the next drawn frame as a photo or records video in segments. onCreate wires the views and
 * listeners, onResume defers the camera start by 100 ms, and startPreviewWhenReady then reports to
 * eventHandler, whose messages carry results back from other threads. A photo arrives from the
 * renderer as pixels through PreviewFrameListener, is filtered on the single-thread
 * cameraExecutor, and saveCapturedImage writes it to a cache file and sends a handler message.
 * Each video segment goes to its own cache file, with its path kept in segmentPaths;
 * finishRecording locks the screen, and mergeVideos appends all segments' video and sound tracks
 * into one mp4. uiHandler, eventHandler and cameraExecutor are the routes work takes between
 * threads, and onDestroy clears the first and shuts down the last.
 */
package meltavik.best.libfacestickercamera.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import meltavik.best.libfacestickercamera.Border.FSBorderInfo;
import meltavik.best.libfacestickercamera.R;
import meltavik.best.libfacestickercamera.dialog.DialogHelper;
import meltavik.best.libfacestickercamera.media.AudioController;
import meltavik.best.libfacestickercamera.media.CameraCompat;
import meltavik.best.libfacestickercamera.media.CameraController;
import meltavik.best.libfacestickercamera.render.GPUStickerImage;
import meltavik.best.libfacestickercamera.render.StickerRenderer;
import meltavik.best.libfacestickercamera.settings.CameraSettings;
import meltavik.best.libfacestickercamera.utils.BitmapLoader;
import meltavik.best.libfacestickercamera.view.CameraTextSwitchView;
import meltavik.best.libfacestickercamera.view.MessageTextView;
import meltavik.best.libfacestickercamera.view.MusicCutView;
import meltavik.best.libfacestickercamera.view.PreviewRatioLayout;
import meltavik.best.libfacestickercamera.view.ScreenFlashView;
import meltavik.best.libfacestickercamera.view.StarConfigView;
import meltavik.best.libfacestickercamera.view.ViewListPagerAdapter;
import meltavik.best.libfacestickercamera.view.circleProgress.CircleTimer;
import meltavik.best.libfacestickercamera.view.countdowntimer.CountDownTimerView;
import meltavik.best.libfacestickercamera.view.prompt.CameraEffectMusicPromptView;
import meltavik.best.libfacestickercamera.widget.CustomChronometer;
import meltavik.best.libfacestickercamera.widget.filterbar.FilterBarView;
import meltavik.best.libfacestickercamera.widget.filterbar.NewFilterArtManager;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The face-sticker camera: a live filtered preview with beauty ("star") levels, front/back switch,
 * torch or screen flash and a 0/2/4 s timer. Photo mode captures the drawn frame and opens the
 * preview screen (or returns the photo to a caller); video mode records up to five segments of
 * together at most 14.8 s, with optional music, merges them and opens the preview. Subclasses name
 * the preview, share and next screens and log events.
 */
public abstract class TemplateStickerRecordActivity extends AppCompatActivity implements View.OnClickListener {

    /** Read on the GL thread: a frame is to be captured. */
    public static volatile boolean isCaptureRequested = false;
    /**
     * Static, so every instance shares it; set true at the very start of onPause and false in
     * onResume, before the delayed camera start is posted.
     */
    public static volatile boolean isPaused = false;
    /**
     * Set by executeCapture and cleared by resetFrameState; like the flag above it, it is static
     * and volatile so other threads see each change.
     */
    public static volatile boolean isCapturing = false;

    /**
     * toggleRecord refuses to start a segment while segmentPaths already holds this many, showing
     * a toast instead.
     */
    static final int MAX_SEGMENTS = 5;

    // camera and drawing
    CameraController cameraManager;
    /**
     * Counts cameras and reads their facing; switchCamera does nothing when fewer than two are
     * reported.
     */
    CameraCompat cameraCompat;
    GPUStickerImage cameraPreview;
    GLSurfaceView previewView;
    /**
     * Taken from cameraPreview's renderer in onCreate; startRecord points it at a new segment
     * file, and stopSegment and onCancelRecord stop it.
     */
    StickerRenderer recorder;
    PreviewRatioLayout borderView;
    View touchTargetView;
    /**
     * Configured once in onCreate to the screen width by that width times videoRatio, e.g. 1080 by
     * 1440 for the default 4:3.
     */
    FSBorderInfo borderInfo = new FSBorderInfo();
    /**
     * updatePreviewRatio stores index minus one, so 4:3 (index 1) gives 0 and 1:1 (index 2) gives
     * 1.
     */
    int ratioIndex = 0;
    /**
     * Height over width of the preview, toggled between 4/3 and 1 by the ratio button.
     */
    float videoRatio = 4f / 3f;
    /**
     * Defaults used until updatePreviewSize reads the camera's preview size; that method keeps
     * both multiples of 16.
     */
    int videoWidth = 480;
    int videoHeight = 640;
    int screenWidth;
    int cameraSupportLevel = 0;

    // the filter chain (FilterChainUpdateTask)
    GPUImageFilterGroup filterGroup;
    List<GPUImageFilter> filterList = new ArrayList<GPUImageFilter>();
    GPUImageFilter filter;
    GPUImageFilter imageCore;
    GPUImageFilter beautyFilter;
    GPUImageFilter beautyParams;
    GPUImageFilter effectParamsA;
    GPUImageFilter effectParamsB;
    GPUImageFilter effectParamsC;
    GPUImageFilter effectParamsD;
    protected GPUImageFilter effectRenderer;
    GPUImageFilter glFilterChain;
    /**
     * isBeautyEnabled and isBeautyOn are both set to level > 0 by setStarLevel, so the two never
     * differ after it runs.
     */
    boolean isBeautyEnabled = false;
    boolean isBeautyOn = false;
    boolean isCapturePending = false;
    boolean isRecordingAudio = false;
    boolean isAutoFlash = false;
    boolean isDebugMode = false;
    boolean isDebugLog = false;
    boolean isHighMemory = false;
    boolean isExtraEffectOn = false;
    boolean isBorderEnabled = false;
    float shadeRatio = 0f;
    /**
     * The chosen filter type; NO_FILTER leaves filter null, and showFilterBar uses it to preselect
     * its index.
     */
    NewFilterArtManager.CameraFilterType cameraFilterTag = NewFilterArtManager.CameraFilterType.NO_FILTER;
    String filterName;
    protected String effectName;
    /**
     * Kept so the star bar can preselect it; 0 means smoothing off.
     */
    int starLevel = 0;
    FilterBarView filterBar;

    // views
    CustomChronometer recordChronometer;
    CountDownTimerView countdownView;
    CircleTimer circleTimer;
    ScreenFlashView lightView;
    MessageTextView messageView;
    View unableMaskView;
    View recordControl;
    ViewGroup topTimeBar;
    protected ViewGroup toolbarLayout;
    View toolbarContainer;
    CameraEffectMusicPromptView promptView;
    MusicCutView musicCutView;

    // handlers
    RecordMessageHandler eventHandler;
    /**
     * Built during field initialisation on the main thread, so everything posted to it runs on the
     * main looper; onDestroy removes all its callbacks.
     */
    Handler uiHandler = new Handler();
    /**
     * A single worker thread, so filtering a capture, checking a finished clip and replacing music
     * run one at a time in submission order; onDestroy shuts it down.
     */
    ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    PreviewFrameListener previewFrameListener = new PreviewFrameListener();
    /**
     * Both runnables share the one frame listener instance.
     */
    Runnable refreshRunnable = new RefreshTask(previewFrameListener);
    /**
     * executeCapture runs this on a thread of its own after switching the torch on for a
     * back-camera photo.
     */
    Runnable hideRunnable = new DelayedStatusPoster(this);
    /**
     * Sends a handler message instead of touching views, so it may run on any thread.
     */
    Runnable resetRunnable = new PromptHideTask();
    /**
     * A new timer is made for each timed photo or segment; onPause cancels it and clears both
     * countdown flags.
     */
    RecordCountdownTimer countdownTimer;

    // capture
    File outputFile;
    /**
     * Read from the EXTRA_OUTPUT extra of the starting intent; null when that extra is absent.
     */
    Uri outputUri;
    /**
     * True for the image-capture action or for a start with startActivityForResult, since
     * getCallingActivity is only non-null for the latter.
     */
    boolean returnCaptureResult = false;
    boolean isFinishRequested = false;
    Bitmap frameBitmap;
    /**
     * Holds only the latest pixel array: onPixelsRead clears it before adding.
     */
    List<Object> frameBuffers = new ArrayList<Object>();
    List<Object> pendingFrames = new LinkedList<Object>();
    List<Object> bytesCache = new LinkedList<Object>();
    List<Object> filterTypes = new ArrayList<Object>();
    List<Object> flagList = new ArrayList<Object>();
    int captureWidth;
    int captureHeight;
    /**
     * False until resetFrameState sets it; the photo shutter is ignored while it is false.
     */
    boolean canCapture = false;
    /**
     * Set by executeCapture so further shutter taps return early while it stays set.
     */
    boolean isShutterLocked = false;
    boolean isStopping = false;
    boolean isFrontCamera = false;
    boolean isTorchOn = false;
    /**
     * Switched to torch for a back-camera photo, and back to off at the start of
     * saveCapturedImage.
     */
    String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Seconds before a timed photo or segment; the countdown button cycles it 0, 2, 4, 0.
     */
    float timerDelay = 0f;
    int timerIndex = 0;
    /**
     * While true, the video shutter does nothing and the photo shutter does not start a second
     * countdown.
     */
    boolean isCountdownRunning = false;
    boolean isTimerRunning = false;

    // settings
    String frontMirrorSetting;
    /**
     * This and the other three settings below, with frontMirrorSetting above, are re-read from the
     * "setting" preferences on every onResume, so changes made on the settings screen apply on
     * return.
     */
    String timeStampSetting;
    String timeFormatSetting;
    String shutterSoundSetting;
    /**
     * The three tip flags are "yes" strings in the "camera_record" preferences; any other or
     * missing value counts as not yet shown.
     */
    boolean hasShownMusicTip;
    boolean hasShownFilterTip;
    boolean hasShownDeleteTip;

    // recording
    int recordState = 1;
    /**
     * Set to 2 when a segment starts and back to 0 when it stops.
     */
    int recordStatus = 0;
    /**
     * True only when the shutter type passed to updateShutterButtonType is 2.
     */
    boolean isDirectRecord = false;
    /**
     * Volatile so threads other than the main one see each start and stop.
     */
    volatile boolean isRecording = false;
    volatile boolean isTimerEnabled = false;
    volatile boolean isPastMinDuration = false;
    /**
     * When true during a recording, stopAtTimeLimit ends the segment; startRecord and
     * updateRecordUi reset it.
     */
    boolean isAtTimeLimit = false;
    /**
     * Set by finishRecording; while true, onClick lets only the video shutter through.
     */
    boolean isSwitchLocked = false;
    boolean isRequestPending = false;
    /**
     * Set by showToolbar when a bar is put up.
     */
    boolean isGrabbing = false;
    /**
     * Set first in onDestroy so a start still posted from onResume does nothing in
     * startPreviewWhenReady.
     */
    boolean isDestroyed = false;
    long maxRecordMs = 15000;
    long recordStepMs = 100;
    /**
     * Seconds recorded across kept segments; drives the time bar width (over 14.8 s) and lights
     * the share button above 3 s.
     */
    float totalDuration = 0f;
    /**
     * One cache path per kept segment, in recording order; mergeVideos appends them in this order.
     */
    List<String> segmentPaths = new ArrayList<String>();
    /**
     * Kept in step with segmentPaths and segmentViews: deleteLastSegment pops the last of each and
     * sums the rest into totalDuration.
     */
    List<Float> segmentDurations = new ArrayList<Float>();
    List<View> segmentViews = new ArrayList<View>();
    /**
     * Public so code outside this class can reach the player.
     */
    public AudioController musicPlayer;
    protected String musicPath;
    /**
     * Music range in milliseconds, read from CameraSettings when music loads and again when the
     * first segment starts; the end stays -1 until then.
     */
    protected int musicStartMs = 0;
    protected int musicEndMs = -1;

    /** The preview screen, started with the photo or the clip. */
    protected abstract Class<?> getBackActivityClass();

    /**
     * The share and next screens are supplied by the subclass; this class does not start them
     * itself.
     */
    protected abstract Class<?> getShareActivityClass();

    protected abstract Class<?> getNextActivityClass();

    /**
     * Called with an event key and value, e.g. "CameraSwitch" with "front" or "back".
     */
    protected abstract void logEvent(String key, String value);

    /** Shows the music picker; the subclass has one. */
    protected void showMusicBar() {
    }

    /** Shows the effect picker; the subclass has one. */
    protected void showEffectBar() {
    }

    /** Ends the screen with the clip when the caller asked for it. */
    protected void navigateToPreview(String path) {
        Intent data = new Intent();
        // The caller reads the clip's path from the "videopath" extra of the result.
        data.putExtra("videopath", path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title and full-screen
        // flags come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker_record);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Used as the fallback preview width and as the full width of the time bar.
        screenWidth = dm.widthPixels;
        eventHandler = new RecordMessageHandler(this);

        Intent intent = getIntent();
        outputUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // In result mode the screen also finishes when asked, so both flags start equal.
        returnCaptureResult = MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) || getCallingActivity() != null;
        isFinishRequested = returnCaptureResult;

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // reqGlEsVersion packs the major version in its high 16 bits, so 0x20000 is OpenGL ES 2.0;
        // only devices below it start the check thread.
        if (am != null && am.getDeviceConfigurationInfo().reqGlEsVersion < 0x20000) {
            new GlesCheckThread(this).start();
        }

        borderView = (PreviewRatioLayout) findViewById(R.id.camera_preview);
        previewView = (GLSurfaceView) findViewById(R.id.surfaceView);
        touchTargetView = findViewById(R.id.rectOnCamera);
        // Touches on the preview go to their own listener, apart from the button clicks handled in
        // onClick.
        previewView.setOnTouchListener(new PreviewTouchListener(this));
        recordChronometer = (CustomChronometer) findViewById(R.id.chronometer);
        recordChronometer.setOnChronometerListener(new RecordProgressListener(this));
        countdownView = (CountDownTimerView) findViewById(R.id.countDownView);
        countdownView.setOnCountDownListener(new CountdownListener(this));
        circleTimer = (CircleTimer) findViewById(R.id.circleTimer);
        circleTimer.setCircleTimerOver(new CountdownFinishListener(this));
        lightView = (ScreenFlashView) findViewById(R.id.lightView);
        messageView = (MessageTextView) findViewById(R.id.prompt_textView);
        unableMaskView = findViewById(R.id.unable_mask_view);
        unableMaskView.setOnClickListener(new EmptyClickListener(this));
        recordControl = findViewById(R.id.camera_shutter2);
        topTimeBar = (ViewGroup) findViewById(R.id.camera_top_timeView);
        toolbarContainer = findViewById(R.id.toolbar_container);
        toolbarContainer.setOnClickListener(this);
        toolbarLayout = (ViewGroup) findViewById(R.id.toolbar);

        // Each id here gets this activity as click listener, so every one must exist in the layout
        // or findViewById returns null and the call throws.
        int[] clickIds = {R.id.camera_back, R.id.ly_switch, R.id.ly_flashlight, R.id.ly_countdown, R.id.img_ratio,
                R.id.ly_beauty, R.id.camera_filter, R.id.camera_effect, R.id.img_select_music, R.id.rc_music_cut,
                R.id.ly_delete_cur_video, R.id.ly_share, R.id.camera_shutter, R.id.camera_shutter2, R.id.menu_settings};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The star button has a listener of its own instead of going through onClick.
        findViewById(R.id.ly_star).setOnClickListener(new RecordActionListener(this));

        CameraTextSwitchView pager = (CameraTextSwitchView) findViewById(R.id.vp_text_id);
        List<View> pages = new ArrayList<View>();
        // Page order matters: the photo label is page 0 and the video label page 1, and one
        // listener gets both page selection and page-change callbacks.
        pages.add(pageLabel(getString(R.string.camera_camera)));
        pages.add(pageLabel(getString(R.string.text_camera_video)));
        ViewListPagerAdapter pageAdapter = new ViewListPagerAdapter(pages);
        ShutterPageChangeListener shutterListener = new ShutterPageChangeListener(this);
        pageAdapter.setPageSelectListener(shutterListener);
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(shutterListener);

        // With a 1080-pixel screen and the default ratio this sets a 1080 by 1440 single-rectangle
        // border.
        borderInfo.configure(screenWidth, (int) (screenWidth * videoRatio), FSBorderInfo.BorderType.ONE_SINGLE_RECTANGLE);

        cameraCompat = new CameraCompat(this);
        cameraPreview = new GPUStickerImage(this);
        // The surface view and the frame listener are attached before the renderer is fetched and
        // handed to the controller.
        cameraPreview.setGLSurfaceView(previewView);
        cameraPreview.setRenderListener(previewFrameListener);
        recorder = cameraPreview.getRenderer();
        cameraManager = new CameraController(this, cameraCompat, cameraPreview);
        // Starts on the first back-facing camera, or camera 0 when none is found.
        cameraManager.setCameraId(backCameraId());

        musicPlayer = new AudioController();
        musicPlayer.setPositionListener(new MusicCutProgressListener(this));
        hasShownMusicTip = "yes".equals(PreferencesUtil.get(this, "camera_record", "isFirst_prompt_music"));
        hasShownFilterTip = "yes".equals(PreferencesUtil.get(this, "camera_record", "isFirst_prompt_filter"));
        hasShownDeleteTip = "yes".equals(PreferencesUtil.get(this, "camera_record", "isFirst_prompt_delete"));
        // Starts with shutter type 1, sizes the time bar for zero seconds, builds the filter chain
        // once, and shows prompt type 0 while the music tip flag is not set.
        updateShutterButtonType(1);
        updateRecordUi();
        applyCurrentEffect();
        if (!hasShownMusicTip) {
            showPrompt(0);
        }
    }

    /**
     * Builds one centred white label for a pager page.
     */
    private TextView pageLabel(String text) {
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(android.view.Gravity.CENTER);
        return label;
    }

    /**
     * Scans cameras in id order and returns the first that faces back; with no such camera, or no
     * cameras at all, it returns 0.
     */
    private int backCameraId() {
        CameraCompat.CameraInfoHolder info = new CameraCompat.CameraInfoHolder();
        for (int i = 0; i < cameraCompat.getCameraCount(); i++) {
            cameraCompat.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return i;
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the delayed start is posted, so startPreviewWhenReady does not return
        // early.
        isPaused = false;
        frontMirrorSetting = PreferencesUtil.get(this, "setting", "frontmirror");
        timeStampSetting = PreferencesUtil.get(this, "setting", "time_stamp");
        timeFormatSetting = PreferencesUtil.get(this, "setting", "time_format");
        shutterSoundSetting = PreferencesUtil.get(this, "setting", "shutter_sound");
        // GLSurfaceView needs onResume and onPause passed through so it can resume and pause its
        // render thread.
        previewView.onResume();
        // The camera start is not done here but posted to the main looper with a 100 ms delay.
        uiHandler.postDelayed(new DelayedStartTask(this), 100);
    }

    @Override
    protected void onPause() {
        isPaused = true;
        // A running segment is stopped through toggleRecord, so it is kept, or dropped when under
        // 1 s, before the camera closes.
        if (isRecording) {
            toggleRecord();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            isCountdownRunning = false;
            isTimerRunning = false;
        }
        // The music is paused and its loops cancelled so playback does not go on behind the paused
        // screen.
        musicPlayer.pauseAndCancelLoops();
        // The camera is closed before the GL surface pauses.
        cameraManager.close();
        previewView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        // A null token removes every pending callback and message on this handler, including a
        // camera start still queued.
        uiHandler.removeCallbacksAndMessages(null);
        musicPlayer.release();
        // shutdown lets queued tasks finish but takes no new ones.
        cameraExecutor.shutdown();
        if (filterBar != null) {
            filterBar.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 273 from a started screen is passed on as this screen's result and ends it
        // too.
        if (resultCode == 273) {
            setResult(273);
            finish();
            return;
        }
        if (requestCode == 0x1234) {
            // back from the clip's preview: the next recording starts anew
            deleteAllSegments();
            updateRecordUi();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open bar, then asks before dropping recorded or running video, and
        // only otherwise leaves.
        if (toolbarContainer.getVisibility() == View.VISIBLE) {
            hideToolbar();
        } else if (!segmentPaths.isEmpty() || isRecording) {
            showDialog(R.string.camera_delete_dialog, new RecordDialogConfirmListener(this), new DismissDialogListener(this));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_back) {
            onBackPressed();
        } else if (id == R.id.toolbar_container) {
            hideToolbar();
        } else if (isRecording || isSwitchLocked) {
            if (id == R.id.camera_shutter2) toggleRecord();
        } else if (id == R.id.camera_shutter) {
            // A photo needs canCapture, set by resetFrameState, and no countdown already running.
            if (canCapture && !isCountdownRunning) startCaptureTimer();
        } else if (id == R.id.camera_shutter2) {
            toggleRecord();
        } else if (id == R.id.ly_switch) {
            switchCamera();
        } else if (id == R.id.ly_flashlight) {
            // Only the flag changes here; the torch itself is set when a photo or segment starts.
            isTorchOn = !isTorchOn;
            findViewById(R.id.img_lightflash).setSelected(isTorchOn);
        } else if (id == R.id.ly_countdown) {
            // Cycles 0 to 2 to 4 and back to 0 seconds.
            timerDelay = timerDelay == 0f ? 2f : (timerDelay == 2f ? 4f : 0f);
            ((TextView) findViewById(R.id.count_down)).setText(timerDelay == 0f ? getString(R.string.camera_off) : ((int) timerDelay) + "s");
        } else if (id == R.id.img_ratio) {
            // Toggles between 1:1 and 4:3; the square ratio passes index 2, the other 1.
            float ratio = borderView.getRatio() == 1f ? 4f / 3f : 1f;
            updatePreviewRatio(ratio, ratio == 1f ? 2 : 1);
        } else if (id == R.id.ly_beauty) {
            // The beauty button only switches between level 0 and 1; other levels come from the
            // star bar.
            setStarLevel(isBeautyOn ? 0 : 1);
        } else if (id == R.id.camera_filter) {
            showFilterBar();
        } else if (id == R.id.camera_effect) {
            showEffectBar();
        } else if (id == R.id.img_select_music) {
            showMusicBar();
        } else if (id == R.id.rc_music_cut) {
            showMusicCutBar();
        } else if (id == R.id.ly_delete_cur_video) {
            showDialog(R.string.dialog_delete_message, new RecordExitDialogListener(this), new DismissRecordDialogListener(this));
        } else if (id == R.id.ly_share) {
            // Sharing needs at least one kept segment; otherwise a toast is shown.
            if (segmentPaths.isEmpty()) {
                runOnUiThread(new ShowRecordFirstToastTask(this));
            } else {
                finishRecording();
            }
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, TemplateStickerCameraSettingActivity.class));
        }
    }

    private void showDialog(int message, android.content.DialogInterface.OnClickListener ok,
                            android.content.DialogInterface.OnClickListener cancel) {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok, ok);
        builder.setNegativeButton(R.string.dialog_cancel, cancel);
        Dialog dialog = builder.create();
        dialog.show();
    }

    // ---- preview ----

    /** Opens the camera once the preview view has its size. */
    void startPreviewWhenReady() {
        // The start is posted with a delay, so it can arrive after a pause or destroy and must
        // then do nothing.
        if (isPaused || isDestroyed) return;
        // With no laid-out size yet, the screen width and width times ratio are used, e.g. 1080 by
        // 1440 at 4:3.
        int width = previewView.getWidth() > 0 ? previewView.getWidth() : screenWidth;
        int height = previewView.getHeight() > 0 ? previewView.getHeight() : (int) (screenWidth * videoRatio);
        cameraManager.setSurfaceSize(width, height);
        // When the controller has no open camera, the handler gets message 24672 and nothing more
        // is set up.
        if (cameraManager.camera == null) {
            eventHandler.sendEmptyMessage(24672);
            return;
        }
        // Facing is read after the camera opens, then the recording size follows from its preview
        // size.
        isFrontCamera = cameraManager.isFrontCamera();
        updatePreviewSize();
        eventHandler.sendEmptyMessage(22616);
    }

    void setupPreviewViews() {
        // Frames are drawn only on request, which is why executeCapture calls requestRender after
        // flagging a capture.
        previewView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        unableMaskView.setVisibility(View.INVISIBLE);
        lightView.setVisibility(View.INVISIBLE);
        findViewById(R.id.img_lightflash).setSelected(isTorchOn);
    }

    void setupFilterViews() {
        findViewById(R.id.camera_filter).setSelected(filter != null);
        findViewById(R.id.img_beauty).setSelected(isBeautyOn);
    }

    void updatePreviewRatio(float ratio, int index) {
        ratioIndex = index - 1;
        videoRatio = ratio;
        borderView.setRatio(ratio);
        ((TextView) findViewById(R.id.ratioTxt)).setText(ratio == 1f ? "1:1" : "3:4");
        updatePreviewSize();
    }

    /** The recording size: the camera's preview size turned upright, cut to the ratio, in 16s. */
    void updatePreviewSize() {
        // Camera preview sizes are landscape, so height becomes the upright width: 1920x1080 gives
        // w=1080, h=min(1920, 1440)=1440 at 4:3, then 1080/16*16=1072, so 1072x1440.
        int w = cameraManager.previewHeight > 0 ? cameraManager.previewHeight : 480;
        int h = cameraManager.previewWidth > 0 ? cameraManager.previewWidth : 640;
        h = Math.min(h, (int) (w * videoRatio));
        videoWidth = w / 16 * 16;
        videoHeight = h / 16 * 16;
    }

    private void switchCamera() {
        // With fewer than two cameras there is nothing to switch to.
        if (cameraCompat.getCameraCount() < 2) return;
        int width = previewView.getWidth() > 0 ? previewView.getWidth() : screenWidth;
        // The target height is the width times the current ratio, as in startPreviewWhenReady's
        // fallback.
        cameraManager.switchCamera(width, (int) (width * videoRatio));
        isFrontCamera = cameraManager.isFrontCamera();
        if (cameraManager.camera != null) {
            // Preview is started again explicitly after the switch.
            cameraManager.camera.startPreview();
        }
        logEvent("CameraSwitch", isFrontCamera ? "front" : "back");
    }

    // ---- filters ----

    protected void applyCurrentEffect() {
        // The task runs on the caller's thread right away, not posted.
        new FilterChainUpdateTask(this, null).run();
    }

    void applyCameraFilter(NewFilterArtManager.CameraFilterType type) {
        cameraFilterTag = type;
        // NO_FILTER leaves filter null, which setupFilterViews shows as the filter button
        // unselected.
        filter = type == NewFilterArtManager.CameraFilterType.NO_FILTER ? null : NewFilterArtManager.FilterFactory.createFilter(this, type);
        filterName = type.name();
        applyCurrentEffect();
        setupFilterViews();
    }

    void setFilter(FilterResource res) {
        // Resources of any other type are ignored.
        if (res instanceof NewFilterArtManager.FilterArtItem) {
            applyCameraFilter(((NewFilterArtManager.FilterArtItem) res).getCameraFilterType());
        }
    }

    private void showFilterBar() {
        // The previous bar is released before a new one replaces it.
        if (filterBar != null) filterBar.release();
        // A plain light-grey 120x120 bitmap is passed as the bar's icon.
        Bitmap icon = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.LTGRAY);
        NewFilterArtManager manager = new NewFilterArtManager(this);
        // Math.max keeps a negative index from the lookup at 0.
        filterBar = new FilterBarView(this, icon, Math.max(0, manager.indexOfType(cameraFilterTag)), 0);
        filterBar.setOnFilterBarViewListener(new FilterSelectListener(this));
        filterBar.clickListener = new DismissClickListener(this);
        showToolbar(filterBar);
        // The tip flag is stored once so the filter tip counts as shown on later starts.
        if (!hasShownFilterTip) {
            hasShownFilterTip = true;
            PreferencesUtil.put(getApplicationContext(), "camera_record", "isFirst_prompt_filter", "yes");
        }
    }

    void showStarBar() {
        StarConfigView starView = new StarConfigView(this);
        starView.setCurSelect(starLevel);
        starView.setStarConfigViewListener(new StarConfigListener(this));
        showToolbar(starView);
    }

    /** Star level 0 is off; 1 to 4 turn the skin smoothing on (the filter chain builds it at one strength). */
    void setStarLevel(int level) {
        starLevel = level;
        isBeautyOn = level > 0;
        isBeautyEnabled = isBeautyOn;
        ((android.widget.ImageView) findViewById(R.id.img_star)).setImageLevel(level);
        applyCurrentEffect();
        setupFilterViews();
    }

    /** Shows a bar over the bottom of the screen; a tap beside it closes it. */
    protected void showToolbar(View bar) {
        // Only one bar is shown at a time: the old content is removed first.
        toolbarLayout.removeAllViews();
        toolbarLayout.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        toolbarContainer.setVisibility(View.VISIBLE);
        // The bottom bar is hidden while a bar covers that area.
        setBottomBarVisible(false);
        isGrabbing = true;
    }

    protected void hideToolbar() {
        // Only the 200 ms fade is started here, with FadeOutListener attached; visibility is not
        // changed in this method.
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        fade.setAnimationListener(new FadeOutListener(this, 1f, 0f));
        toolbarContainer.startAnimation(fade);
    }

    void setBottomBarVisible(boolean visible) {
        findViewById(R.id.bottom_bar).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    // ---- prompts ----

    /** 0 effects tip, 1 music tip, 2 filter tip, 3 delete tip. */
    void showPrompt(int type) {
        // An earlier prompt still attached is removed so only one is ever on screen.
        FrameLayout root = (FrameLayout) findViewById(R.id.activity_record);
        if (promptView != null && root.indexOfChild(promptView) >= 0) {
            root.removeView(promptView);
        }
        promptView = new CameraEffectMusicPromptView(this);
        promptView.setOnPromptClickListener(new MusicPromptListener(this));
        // Types 0 and 1 have a button label; 2 and any other value, which falls to the delete tip,
        // have none.
        switch (type) {
            case 0:
                promptView.setPrompt(getString(R.string.camera_tap_add_effect), getString(R.string.camera_effect), 0);
                break;
            case 1:
                promptView.setPrompt(getString(R.string.camera_tap_add_music), getString(R.string.camera_music), 1);
                break;
            case 2:
                promptView.setPrompt(getString(R.string.camera_change_filter), null, 2);
                break;
            default:
                promptView.setPrompt(getString(R.string.camera_delete_video), null, 3);
                break;
        }
        root.addView(promptView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void showRecordPrompt() {
        findViewById(R.id.prompt_msg_id).setVisibility(View.VISIBLE);
    }

    void hideRecordPrompt() {
        findViewById(R.id.prompt_msg_id).setVisibility(View.GONE);
    }

    /** Hides the record prompt by the handler's message. */
    class PromptHideTask implements Runnable {
        @Override
        public void run() {
            eventHandler.sendEmptyMessage(26471);
        }
    }

    // ---- controls ----

    void updateShutterButtonType(int type) {
        // Type 2 with no kept segments posts the countdown tick task; any other case hides the
        // record prompt.
        recordState = type;
        isDirectRecord = type == 2;
        if (type == 2 && segmentPaths.isEmpty()) {
            uiHandler.post(new CountdownTickTask(this));
        } else {
            hideRecordPrompt();
        }
        // The record UI is restored after this on the main looper in both cases.
        uiHandler.post(new RecordUiRestorer(this));
    }

    void enableControls() {
        setControlsEnabled(true);
    }

    void disableControls() {
        setControlsEnabled(false);
    }

    private void setControlsEnabled(boolean enabled) {
        // Switch, back, timer, ratio, pager, music and delete controls change together; the
        // shutters are not in this list.
        int[] ids = {R.id.ly_switch, R.id.camera_back, R.id.ly_countdown, R.id.img_ratio, R.id.vp_text_id,
                R.id.ly_select_music, R.id.ly_delete_cur_video};
        for (int id : ids) {
            findViewById(id).setEnabled(enabled);
        }
    }

    void updateRecordingState(boolean recording) {
        // The chronometer shows while recording or once any segment has been kept.
        findViewById(R.id.camera_shutter2).setSelected(recording);
        recordChronometer.setVisibility(recording || !segmentPaths.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        if (recording) {
            uiHandler.post(new ShutterPulseStarter(this));
        } else {
            uiHandler.post(new RecordUiRestorer(this));
        }
    }

    void updateRecordUi() {
        // The bar's width is screen width times seconds over 14.8, e.g. 1080 px at 7.4 s gives 540
        // px.
        topTimeBar.getLayoutParams().width = (int) (screenWidth * totalDuration / 14.8f);
        topTimeBar.requestLayout();
        // Share is shown selected only past 3 s of kept video.
        findViewById(R.id.ly_share).setSelected(totalDuration > 3);
        isAtTimeLimit = false;
        updateRecordingState(false);
    }

    /** Marks the end of a segment on the time bar at x. */
    void updateTimeBar(int x) {
        // The mark's right edge sits at x; Math.max keeps its left margin from going negative near
        // the start.
        topTimeBar.requestLayout();
        View mark = new View(this);
        mark.setBackgroundColor(Color.WHITE);
        int markWidth = DensityUtil.dip2px(this, 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(markWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = Math.max(0, x - markWidth);
        topTimeBar.addView(mark, params);
        segmentViews.add(mark);
    }

    /** At the time limit the running segment ends. */
    void stopAtTimeLimit() {
        // Acts only when the limit flag is set and a segment is running.
        if (isAtTimeLimit && isRecording) {
            // The stop is posted to the main thread, and isRecording is checked again there
            // because the segment may already have ended.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isRecording) toggleRecord();
                }
            });
        }
    }

    // ---- photo ----

    private void startCaptureTimer() {
        // A timed photo blocks touches with the mask and counts down in 100 ms ticks, e.g. 4 s
        // gives a 4000 ms timer.
        if (timerDelay > 0) {
            isCountdownRunning = true;
            isTimerRunning = true;
            timerIndex = 0;
            unableMaskView.setVisibility(View.VISIBLE);
            countdownTimer = new RecordCountdownTimer(this, (long) (timerDelay * 1000), 100);
            countdownTimer.start();
        } else {
            executeCapture();
        }
    }

    /** Takes the next drawn frame: with the torch after it lit, else with the screen flash. */
    void executeCapture() {
        // Returns while a capture is already under way or no camera is open.
        if (isShutterLocked || cameraManager.camera == null) return;
        isShutterLocked = true;
        isCapturing = true;
        // The shutter click plays only when the setting is "open".
        if ("open".equals(shutterSoundSetting)) {
            new MediaActionSound().play(MediaActionSound.SHUTTER_CLICK);
        }
        // Back camera with torch: the torch is lit and hideRunnable runs on its own thread.
        if (isTorchOn && !isFrontCamera) {
            flashMode = Camera.Parameters.FLASH_MODE_TORCH;
            cameraManager.setFlashMode(flashMode);
            new Thread(hideRunnable).start();
        } else if (isTorchOn) {
            circleTimer.setVisibility(View.VISIBLE);
            circleTimer.startTimer(0.5f);
        } else {
            isCaptureRequested = true;
            cameraPreview.requestRender();
        }
    }

    /** Builds the frame bitmap of one panel from the pixels read back. */
    void buildFrameBitmap(int[] colors, int panel, int width, int height) {
        // Null pixels leave the last frame and the panel list as they were.
        if (colors == null) return;
        // Bitmap.createBitmap needs at least width times height colors in the array.
        frameBitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
        filterTypes.add(panel);
    }

    /** Un-mirrors a front-camera photo; other photos come back as they are. */
    Bitmap mirrorBitmap(Bitmap bitmap, boolean vertical) {
        // Null bitmaps and back-camera photos are returned unchanged.
        if (bitmap == null || !isFrontCamera) return bitmap;
        Matrix matrix = new Matrix();
        // A scale of -1 on one axis flips horizontally, or vertically when vertical is true.
        matrix.preScale(vertical ? 1 : -1, vertical ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    void saveCapturedImage(Bitmap bitmap) {
        // The torch is switched off first, whether or not a bitmap arrived.
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
            cameraManager.setFlashMode(flashMode);
        }
        // A null bitmap or a failed write both end in handler message 24929.
        if (bitmap == null) {
            eventHandler.sendEmptyMessage(24929);
            return;
        }
        try {
            // The old file at the same path is deleted before the new photo is saved there.
            BitmapLoader.deleteBitmap(getOriginalImageName());
            BitmapLoader.saveBitmap(getOriginalImageName(), bitmap);
            frameBitmap = bitmap;
            eventHandler.sendEmptyMessage(25186);
        } catch (IOException e) {
            e.printStackTrace();
            eventHandler.sendEmptyMessage(24929);
        }
    }

    /** Writes a JPEG into the pictures directory. */
    File saveBitmap(String name, Bitmap bitmap) {
        // The external pictures directory can be null when storage is unavailable, so the internal
        // files directory is used then.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = getFilesDir();
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // The field is cleared when it refers to the bitmap just recycled.
        if (bitmap == frameBitmap) frameBitmap = null;
    }

    void clearCaptureBuffer() {
        frameBuffers.clear();
        pendingFrames.clear();
        bytesCache.clear();
    }

    void resetFrameState() {
        isCaptureRequested = false;
        isCapturing = false;
        // The photo shutter works again only after this runs.
        canCapture = true;
        unableMaskView.setVisibility(View.INVISIBLE);
    }

    /** The file that carries the photo to the preview ("bitmapio"). */
    String getOriginalImageName() {
        // A fixed path in the cache directory, so each photo replaces the previous one.
        return new File(getCacheDir(), "bitmapio_original.png").getPath();
    }

    // ---- video ----

    /** The video shutter: ends the running segment, or starts one (after the timer, if set). */
    void toggleRecord() {
        // Checks run in order: a running segment is stopped; a countdown blocks; five segments or
        // over 14.8 s show a toast; a timer starts; else a segment starts at once.
        if (isRecording) {
            stopSegment();
        } else if (isCountdownRunning) {
            return;
        } else if (segmentPaths.size() >= MAX_SEGMENTS) {
            runOnUiThread(new ShowMaxVideoToast(this));
        } else if (totalDuration > 14.8f) {
            runOnUiThread(new ShowRecordWarningRunnable(this));
        } else if (timerDelay > 0) {
            isCountdownRunning = true;
            isTimerRunning = true;
            timerIndex = 0;
            countdownTimer = new RecordCountdownTimer(this, (long) (timerDelay * 1000), 100);
            countdownTimer.start();
        } else {
            startSegment();
        }
    }

    /** The timer is over: the segment starts. */
    void startSegment() {
        // The torch lights only for the back camera and only when the torch flag is set.
        if (isTorchOn && !isFrontCamera) {
            cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        // The recording itself is started from the main looper.
        uiHandler.post(new RecordStartRunnable(this));
    }

    /** Starts a segment into a new file of the cache. */
    void startRecord() {
        // Nothing happens while already recording or with no open camera.
        if (isRecording || cameraManager.camera == null) return;
        // The music range is taken only for the first segment, so later segments keep it.
        if (segmentPaths.isEmpty()) {
            musicStartMs = CameraSettings.getOptionsWidth();
            musicEndMs = CameraSettings.getOptionsHeight();
        }
        File dir = new File(getCacheDir(), "camera_record");
        dir.mkdirs();
        // The current time in the name gives each segment its own file.
        outputFile = new File(dir, "segment_" + System.currentTimeMillis() + ".mp4");
        recorder.startRecording(outputFile, videoWidth, videoHeight, null, false, this, 0, 0);
        isRecording = true;
        isAtTimeLimit = false;
        recordStatus = 2;
        isTimerEnabled = true;
        // A separate thread times the segment while isTimerEnabled is true.
        new Thread(new RecordDurationTimer(this)).start();
        if (musicPath != null) {
            // The first segment starts the music loop from its start; later segments resume from
            // the pause that ended the last one.
            if (segmentPaths.isEmpty()) {
                musicPlayer.startLoop();
            } else {
                musicPlayer.start();
            }
        }
        uiHandler.post(new RecordChronometerStarter(this));
        updateRecordingState(true);
        logEvent("CameraRecord", isFrontCamera ? "front" : "back");
    }

    private void stopSegment() {
        // The flags are cleared before the recorder stops so other threads see the stop at once.
        isRecording = false;
        isTimerEnabled = false;
        recordStatus = 0;
        recorder.stopRecording(false);
        if (isTorchOn) cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        if (musicPath != null) musicPlayer.pause();
        // Segments under 1 s on the chronometer are dropped: the file is deleted and controls are
        // enabled again, e.g. a 0.6 s tap is not kept.
        if (recordChronometer.getCurDuration() >= 1f && outputFile != null) {
            segmentPaths.add(outputFile.getPath());
            uiHandler.post(new RecordProgressUpdater(this));
        } else {
            recordChronometer.stopCount();
            if (outputFile != null) outputFile.delete();
            enableControls();
        }
        updateRecordingState(false);
    }

    /** Ends the recording: merges the segments, adds the music and opens the preview. */
    void finishRecording() {
        // A running segment is stopped first, so a segment under 1 s can leave no segments and end
        // in the toast.
        if (isRecording) stopSegment();
        if (segmentPaths.isEmpty()) {
            runOnUiThread(new ShowRecordFirstToastRunnable(this));
            return;
        }
        // The lock and mask keep further input out while the clip is prepared.
        isSwitchLocked = true;
        unableMaskView.setVisibility(View.VISIBLE);
        disableControls();
        // the last segment's file is closed by its encoder thread first
        uiHandler.postDelayed(new ClipCheckLauncher(this), 500);
    }

    /** Joins the segments into one file (outputFile). */
    boolean mergeVideos() {
        // With no segments there is nothing to join and false is returned.
        if (segmentPaths.isEmpty()) return false;
        try {
            // The joined file gets its own timestamped name beside the segments.
            File merged = new File(new File(getCacheDir(), "camera_record"), "record_" + System.currentTimeMillis() + ".mp4");
            List<Track> videoTracks = new LinkedList<Track>();
            List<Track> audioTracks = new LinkedList<Track>();
            for (String path : segmentPaths) {
                Movie movie = MovieCreator.build(path);
                for (Track track : movie.getTracks()) {
                    // Tracks are sorted by handler type, "vide" for video and "soun" for sound;
                    // any other track is left out.
                    if ("vide".equals(track.getHandler())) videoTracks.add(track);
                    if ("soun".equals(track.getHandler())) audioTracks.add(track);
                }
            }
            Movie result = new Movie();
            // AppendTrack joins tracks in list order, which follows segmentPaths.
            if (!videoTracks.isEmpty()) result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            if (!audioTracks.isEmpty()) result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            Container container = new DefaultMp4Builder().build(result);
            // The built container is written through a file channel to the new file.
            FileChannel channel = new RandomAccessFile(merged, "rw").getChannel();
            container.writeContainer(channel);
            channel.close();
            // outputFile points at the joined clip only on success.
            outputFile = merged;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The recording has ended (or failed): the screen takes input again. */
    void restoreInput() {
        // Posted to the UI thread since it may be called from a worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                unableMaskView.setVisibility(View.INVISIBLE);
                enableControls();
            }
        });
    }

    /** Checks the finished recording and opens its preview. */
    void completeRecording() {
        // Runs on the camera executor, after any task queued before it.
        cameraExecutor.execute(new RecordCompleteTask(this));
    }

    /** Lays the chosen music over the merged clip. */
    void addMusicToRecording() {
        // Queued on the same executor, so it runs after earlier queued tasks.
        cameraExecutor.execute(new VideoReplaceTask(this));
    }

    void deleteAllSegments() {
        // Each segment's file is deleted before the lists are cleared.
        for (String path : segmentPaths) {
            new File(path).delete();
        }
        segmentPaths.clear();
        segmentDurations.clear();
        totalDuration = 0f;
        // View changes are posted to the UI thread, so this may be called off it.
        runOnUiThread(new ClearStickerViewsRunnable(this));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateRecordUi();
            }
        });
    }

    void deleteLastSegment() {
        if (segmentPaths.isEmpty()) return;
        // The last path is popped and its file deleted.
        new File(segmentPaths.remove(segmentPaths.size() - 1)).delete();
        if (!segmentDurations.isEmpty()) segmentDurations.remove(segmentDurations.size() - 1);
        if (!segmentViews.isEmpty()) topTimeBar.removeView(segmentViews.remove(segmentViews.size() - 1));
        totalDuration = 0f;
        // The total is summed anew, e.g. durations 2.5, 3.0 and 1.5 lose 1.5 and give 5.5.
        for (Float d : segmentDurations) totalDuration += d;
        if (musicPath != null) {
            // The music is moved to the new total so the next segment continues it from there.
            musicPlayer.seekToSeconds(totalDuration);
        }
        updateRecordUi();
    }

    /** Leaves the screen, dropping whatever was recorded. */
    void onCancelRecord() {
        if (isRecording) {
            isRecording = false;
            isTimerEnabled = false;
            // The running segment is stopped with true, not stopSegment's false, and its file is
            // never added to the segment list.
            recorder.stopRecording(true);
        }
        // Kept segments are deleted before the screen finishes.
        deleteAllSegments();
        finish();
    }

    // ---- music ----

    /** Takes a music file for the next recording; its range comes from CameraSettings. */
    protected void loadMusic(String path) {
        musicPath = path;
        // A null path clears the player and unselects the cut button.
        if (path == null) {
            musicPlayer.reset();
            findViewById(R.id.rc_music_cut_imgView).setSelected(false);
            return;
        }
        // The range comes from CameraSettings and is handed to the player with the file.
        musicStartMs = CameraSettings.getOptionsWidth();
        musicEndMs = CameraSettings.getOptionsHeight();
        musicPlayer.load(this, path, false, musicStartMs, musicEndMs);
        uiHandler.post(new MusicCutHighlighter(this));
    }

    /** The bar that cuts the music; the subclass may have its own. */
    protected View createMusicCutBar() {
        // A new bar is made on each call, with its listener attached.
        musicCutView = new MusicCutView(this);
        musicCutView.setMusicCutViewListener(new MusicCutListener(this));
        return musicCutView;
    }

    void showMusicCutBar() {
        // Cutting needs loaded music, and is refused once segments exist, since the range is fixed
        // at the first segment.
        if (musicPath == null) {
            org.cynefen.slideshow.utils.ToastUtils.showToast(this, getString(R.string.camera_no_cut_music), Toast.LENGTH_SHORT);
            return;
        }
        if (!segmentPaths.isEmpty()) {
            org.cynefen.slideshow.utils.ToastUtils.showToast(this, getString(R.string.camera_no_cut_music_recording), Toast.LENGTH_SHORT);
            return;
        }
        showToolbar(createMusicCutBar());
        // The music loops and reports its position while the cut bar is open.
        musicPlayer.startLoop();
        musicPlayer.startPositionUpdates();
    }

    /**
     * Receives what the GL renderer draws: a size change refreshes the filter chain, captured
     * pixels are filtered and saved on the camera thread.
     */
    public class PreviewFrameListener implements GPUStickerImage.RenderListener {
        /**
         * The outer activity, reached by the tasks this listener starts.
         */
        final TemplateStickerRecordActivity activity = TemplateStickerRecordActivity.this;

        @Override
        public void onSizeChanged(int width, int height) {
            // Size changes arrive off the main thread, so the follow-up runs through
            // runOnUiThread.
            activity.runOnUiThread(new ExecuteRecordTaskRunnable(activity));
        }

        @Override
        public void onPreviewData(byte[] data) {
        }

        @Override
        public void onPixelsRead(int[] pixels, int width, int height) {
            // Null pixels send handler message 22102 and nothing is queued.
            if (pixels == null) {
                activity.eventHandler.sendEmptyMessage(22102);
                return;
            }
            // Only the newest pixels are kept, with their size, for the task queued next.
            activity.frameBuffers.clear();
            activity.frameBuffers.add(pixels);
            activity.captureWidth = width;
            activity.captureHeight = height;
            // Filtering and saving run on the single camera executor, off the renderer's thread.
            activity.cameraExecutor.execute(new FilterApplyTask(this));
        }
    }
}
