/*
 * Main editing screen: the photos and videos passed under "video_and_image" become InputRes
 * entries in a SlideResourceManager, which is shown in a VideoImageShowView where op bars add
 * stickers, effects and tracks. Saving runs in steps. startExport fills a VideoConvertParam and
 * posts a delayed message to MainActivityHandler. That handler may first render stickers to files,
 * then calls launchShareActivity, which adds stickers, effects and particle tracks to the param
 * and opens ShareActivity for request 0x102. The fields saving, paramsCached and needsReload are
 * shared by these steps, and initListeners depends on initViews having found imageShowView.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvatro.beauty.videoeditor.MainActivity;
import com.dorvatro.beauty.videoeditor.application.BridaZoApplication;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import org.cynefen.slideshow.utils.ToastUtils;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget.opbar.VideoMainOpBar;
import com.cynefen.slideshow.save.VideoGif;
import com.cynefen.slideshow.sticker.StickerBitmap;
import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;
import com.cynefen.videoeditor.widget.VideoImageShowView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.magic.store.MagicDataWrapper;
import meltavik.best.libfacestickercamera.utils.UriUtils;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.galmerix.lib.border.draw.BorderRenderer;
import org.galmerix.lib.stickerbase.save.StickerSaveResult;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.media.BMMediaItemRes;
import org.galmerix.lib.service.BMImageMediaItem;
import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.ParticleTrack;
import org.cynefen.lib.filter.gpu.magicfinger.model.TrackFilterManager;
import org.cynefen.slideshow.activity.ExitDialog;
import org.cynefen.slideshow.activity.ShareActivity;
import org.cynefen.slideshow.activity.StoragePaths;
import org.cynefen.slideshow.c.Element;
import org.cynefen.slideshow.c.ElementManager;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.cynefen.slideshow.trans.TransResManager;

public class VideoMainActivity extends BaseActivity implements VideoImageShowView.ButtonStateChangeListener {
    /**
     * Sticker files written when message 290 is handled; message 292 passes these same results on
     * without rendering again.
     */
    List<StickerSaveResult> stickerResults;
    /**
     * Holds the slide inputs. It is null until buildInputResources creates it, released and set to
     * null in onDestroy, and recreated empty in onResume if missing.
     */
    private SlideResourceManager mediaController = null;
    /**
     * Static handler holding the activity through a weak reference, so queued export messages do
     * not keep a closed activity reachable.
     */
    private final Handler handler = new MainActivityHandler(this);
    VideoImageShowView imageShowView;

    private RelativeLayout videoOpContainer;
    VideoMainOpBar opBar;
    private FrameLayout fullToolContainer;
    /**
     * Set when launchShareActivity starts its work and cleared only by the 0x102 result, so a
     * second save in between returns at once.
     */
    private boolean saving = false;
    private View undoButton;
    private View redoButton;
    /**
     * When true and convertParam exists, startExport reuses the previous param and skips sticker
     * rendering; adding a sticker sets it back to false.
     */
    private boolean paramsCached = false;
    /**
     * Built by startExport and completed by launchShareActivity; it must exist before any handler
     * message reaches launchShareActivity.
     */
    private VideoConvertParam convertParam;
    /**
     * Screen size read in initListeners; used as the fallback sticker canvas size for message 290.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Items from the launch intent; if they are null, initListeners finishes the activity.
     */
    private List<BMMediaItemRes> mediaItems;
    /**
     * Set when ShareActivity is launched and the view's filter is cleared; onResume clears it and
     * schedules a preview refresh.
     */
    boolean needsReload;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Returns external storage plus "/" plus app_name, creating that folder if absent. Returns an
     * empty string when external storage is not mounted, which startExport reports as "no sdcard".
     */
    private String getSaveDirectory() {
        String savedDirPath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savedDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getResources().getString(R.string.app_name);
            File savedDir = new File(savedDirPath);
            if (!savedDir.exists()) {
                savedDir.mkdirs();
            }
        }
        return savedDirPath;
    }

    /**
     * Called from initListeners after the inputs are bound to the view. It connects the bar to the
     * view and the full-screen tool container and installs the top-bar and sticker listeners.
     */
    private void initOpBar() {
        opBar = new VideoMainOpBar(this);
        opBar.setVideoInfo(imageShowView);
        opBar.setFullTool(fullToolContainer);
        opBar.setTopBarListener(new VideoMainOpBarListener(this));
        opBar.setAddClickListener(new VideoMainStickerListener(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bar is attached only when the container was found in the layout; otherwise it exists
        // but is never shown.
        if (videoOpContainer != null)
            videoOpContainer.addView(opBar, layoutParams);
        // VideoMainDefaultFunction runs 1000 ms later, posted through the bar's own message queue.
        opBar.postDelayed(new VideoMainDefaultFunction(this), 1000);
    }

    /**
     * Hands mediaController to the view; if buildInputResources did not create it, null is passed.
     */
    final void bindInputOperator() {
        if (imageShowView != null) {
            imageShowView.setInputOperator(mediaController);
        }
    }

    /**
     * Converts each non-null item into an InputRes. BMVideoMediaItem entries become video inputs
     * (resType 0); every other item is cast to BMImageMediaItem and becomes a still (resType 1).
     * With no items, or when the manager reports no resources, a toast is shown and the activity
     * finishes.
     */
    private void buildInputResources() {
        if (mediaItems != null && mediaItems.size() > 0) {
            TransResManager.init(getApplicationContext());

            List<InputRes> list = new ArrayList<InputRes>();
            InputRes input;
            for (BMMediaItemRes mediaItem : mediaItems) {
                // Null entries are skipped and add no input to the list.
                if (mediaItem == null) continue;
                if (mediaItem instanceof BMVideoMediaItem) {
                    input = new InputRes();
                    input.filePath = mediaItem.getData();
                    input.resType = 0;
                    // The cut range covers the whole clip: from 0 to the video's duration.
                    input.cutStartTimeMs = 0;
                    BMVideoMediaItem videoMediaItem = (BMVideoMediaItem) mediaItem;
                    input.cutEndTimeMs = videoMediaItem.getVideoDuration();
                    input.videoWidth = videoMediaItem.getVideoWidth();
                    input.videoHeight = videoMediaItem.getVideoHeight();
                    input.videoRotation = videoMediaItem.getOrientation();
                    input.durationMs = videoMediaItem.getVideoDuration();
                    input.userRotation = videoMediaItem.getUserRotation();
                    input.setTransRes(null);
                    input.setNeedBeSquare(true);
                    input.mFitState = 1;
                    input.isBlurBg = true;
                    input.bgColor = Color.BLACK;
                    input.blurSize = 16;
                    input.videoMediaItem = videoMediaItem;
                } else {
                    input = new InputRes();
                    input.resType = 1;
                    input.setMediaItem((BMImageMediaItem) mediaItem);
                    // Each still zooms from scale 1.0 at (0, 0) to 1.05 with its top-left at about
                    // -0.025 on both axes. In frame-relative units this keeps the centre fixed:
                    // -0.025 + 1.05 / 2 = 0.5.
                    input.showTimes = 1000;
                    input.setStartScale(1.0f);
                    input.setStartLeftTopPoint(new PointF(0, 0));
                    input.setEndScale(1.05f);
                    input.setEndLeftTopPoint(new PointF(-0.024999976f, -0.024999976f));
                    input.setTransRes(null);
                }
                list.add(input);
            }

            mediaController = new SlideResourceManager(list);
            int realWidth = DensityUtil.getScreenWidth(VideoMainActivity.this);
            // The value passed is a quarter of the screen width less 40 px; for example, a 1080 px
            // screen gives (1080 - 40) / 4 = 260.
            mediaController.setLoaderMode((realWidth - 40) / 4);
            // Fixed at 720 x 720, whatever the device screen size.
            mediaController.setScreenSize(720, 720);

            if (mediaController.getResCount() <= 0) {
                ToastUtils.showToast(VideoMainActivity.this, R.string.atleast_one_file, Toast.LENGTH_LONG);
                // finish only schedules the close, so the caller's remaining steps in
                // initListeners still run after this returns.
                finish();
            }
        } else {
            ToastUtils.showToast(VideoMainActivity.this, R.string.atleast_one_file, Toast.LENGTH_LONG);
            finish();
        }
    }

    /**
     * Entry point for saving. It rejects an empty manager, refuses a total under 1000 ms with a
     * toast, and builds or reuses convertParam. It then posts message 290 or 291 after 50 ms so
     * that the remaining work runs from the handler.
     */
    final void startExport() {

        if (mediaController == null || mediaController.getResCount() <= 0) {
            ToastUtils.showToast(VideoMainActivity.this, "No Input Video or Image!", Toast.LENGTH_LONG);
            return;
        }

        if (imageShowView != null)
            imageShowView.start();

        // Totals below 1000 ms are rejected; the toast's format string receives 1 as its argument.
        if (imageShowView == null || imageShowView.getTotalTimeMs() < 1000) {
            ToastUtils.showToast(VideoMainActivity.this, String.format(getResources().getString(R.string.video_greats), 1), Toast.LENGTH_LONG);

        } else {
            if (!paramsCached || convertParam == null) {
                convertParam = imageShowView.getOutputParam();
                convertParam.procMode = 4;
                convertParam.themeName = null;
                convertParam.themeSaveType = 0;
                String savedDir = getSaveDirectory();
                // Returning here leaves convertParam partly filled. The next call still rebuilds
                // it, because the rebuild runs whenever paramsCached is false.
                if (savedDir == null || savedDir.length() <= 0) {
                    ToastUtils.showToast(VideoMainActivity.this, "no sdcard", Toast.LENGTH_LONG);
                    return;
                }
                String outputPathname;
                if (!new File(savedDir).exists()) {
                    new File(savedDir).mkdirs();
                }
                String songName = getResources().getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".mp4";
                // The file from UriUtils.createMediaFile is preferred; only when it returns null
                // is a name of the form app_name_millis.mp4 used in the save directory.
                File videofFile = UriUtils.createMediaFile(this, 3);
                if (videofFile != null) {
                    outputPathname = videofFile.getAbsolutePath();
                } else {
                    outputPathname = new File(savedDir, songName).getPath();
                }
                convertParam.inputFileName = null;
                convertParam.outputFileName = outputPathname;

                ArrayList<InputRes> ress = new ArrayList<InputRes>();
                mediaController.runPendingTasks();
                List<InputRes> allRess = mediaController.getResList();
                // Null entries are dropped, and each video input takes the view's current volume
                // before the list is stored in the param.
                for (InputRes inRes : allRess) {
                    if (inRes != null) {
                        if (inRes.resType == 0 && imageShowView != null) {
                            inRes.videoVolume = imageShowView.getVideoVolume();
                        }
                        ress.add(inRes);
                    }
                }
                convertParam.mInputResAar = ress;
                convertParam.imags = null;
                convertParam.tmpDirPath = StoragePaths.tempDirPath;
                convertParam.videoFPS = 25;
                convertParam.videoBPS = 0;
                convertParam.videoIFI = 1;
            }
            // Stickers are rendered only when some exist and the param is not cached: message 290
            // writes them and then launches, while 291 launches with no sticker list.
            if (imageShowView.getStickerCount() > 0 && !paramsCached) {
                handler.sendEmptyMessageDelayed(290, 50);
            } else
                handler.sendEmptyMessageDelayed(291, 50);
        }
    }

    /**
     * Completes convertParam and opens ShareActivity. With a sticker list and a sticker manager,
     * each bitmap sticker becomes a VideoGif with a time range and four corner positions;
     * otherwise gifs is null. Effects and particle tracks are then added, and the param is sent as
     * the parcelable "param".
     */
    private void launchShareActivity(List<StickerSaveResult> stickerList) {
        if (saving) return;
        saving = true;
        if (stickerList != null && imageShowView != null && imageShowView.getStickerManager() != null) {
            convertParam.gifs = new ArrayList<VideoGif>();
            for (int index = 0; index < stickerList.size(); index++) {
                StickerSaveResult saveStickerResult = stickerList.get(index);
                if (saveStickerResult != null) {
                    Element sticker = imageShowView.getStickerManager().findElementById(saveStickerResult.id);

                    if (sticker.source instanceof StickerBitmap) {
                        VideoGif gif = new VideoGif();
                        gif.imageFileName = ((StickerBitmap) sticker.source).getGifPath();
                        gif.fileType = ((StickerBitmap) sticker.source).getResType();
                        // The sticker's startFraction and endFraction hold the start and end of its
                        // time range as fractions of the total duration. An end of exactly 1 is
                        // snapped to the full duration so that float rounding cannot cut the end
                        // short.
                        gif.i_startMSec = convertParam.durationMSecs * sticker.startFraction;
                        gif.i_endMSec = convertParam.durationMSecs * sticker.endFraction;
                        if (sticker.endFraction == 1)
                            gif.i_endMSec = convertParam.durationMSecs;

                        // Corners are taken from the sticker's scaled size as (x, y) pairs in the
                        // order bottom-left, bottom-right, top-left, top-right.
                        int width = sticker.source.getScaledWidth();
                        int height = sticker.source.getScaledHeight();
                        float[] dst_f = new float[8];
                        dst_f[0] = 0;
                        dst_f[1] = height;

                        dst_f[2] = width;
                        dst_f[3] = height;
                        dst_f[4] = 0;
                        dst_f[5] = 0;
                        dst_f[6] = width;
                        dst_f[7] = 0;

                        // mapPoints overwrites the array with the corners moved by the sticker's
                        // matrix into view pixels.
                        sticker.source.matrix.mapPoints(dst_f);
                        // map the sticker corners from view pixels to normalized -1..1 coordinates
                        for (int i = 0; i < dst_f.length; i += 2) {
                            // Example: on a 720 px wide view, x = 180 gives 180 / 720 = 0.25, then
                            // 0.25 * 2 - 1 = -0.5. y is flipped, so y = 0 at the top becomes +1.
                            dst_f[i] = dst_f[i] / (float) imageShowView.getSfcView_faces().getWidth();
                            dst_f[i] = dst_f[i] * 2 - 1;
                            dst_f[i + 1] = dst_f[i + 1] / (float) imageShowView.getSfcView_faces().getHeight();
                            dst_f[i + 1] = -(dst_f[i + 1] * 2 - 1);
                        }
                        gif.coord = dst_f;
                        convertParam.gifs.add(gif);
                    }
                }
            }
        } else {
            convertParam.gifs = null;
        }

        // Each effect goes in, in list order, from copyRes with its filter cleared, and its name
        // is logged; with no effects the list is null.
        SpecialEffectResList effectResList = imageShowView.getSpecialEffectShowManager();
        if (effectResList != null) {
            int effectCount = effectResList.size();
            if (effectCount > 0) {
                ArrayList<SpecialEffectRes> effectResArrayList = new ArrayList<SpecialEffectRes>();
                for (int index = 0; index < effectCount; index++) {
                    SpecialEffectRes res = effectResList.get(index).copyRes();
                    res.setFilter(null);
                    effectResArrayList.add(res);
                    AnalyticsTracker.trackEvent("videoeditor", "videoeditor_save_event", "effect_" + res.getName());

                }
                convertParam.specialEffectLists = effectResArrayList;
            } else {
                convertParam.specialEffectLists = null;
            }
        } else {
            convertParam.specialEffectLists = null;
        }
        // Set to null first, so the param carries tracks only when the shared manager has some.
        // Null copies are skipped, and each named magic is logged as finger or magic.
        convertParam.mParticleTracks = null;
        TrackFilterManager trackFilterManager = TrackFilterManager.getInstance();
        if (trackFilterManager != null) {
            ArrayList<ParticleTrack> list = trackFilterManager.getTracks();
            if (list != null && list.size() > 0) {
                ArrayList<ParticleTrack> list_copy = new ArrayList<>(list.size());
                for (ParticleTrack track : list) {
                    ParticleTrack track_copy = track.copy();
                    if (track_copy != null) {
                        list_copy.add(track_copy);
                        if (track_copy.getBaseMagicBean() != null) {
                            AnalyticsTracker.trackEvent("videoeditor", "videoeditor_save_event", (track_copy.getBaseMagicBean() instanceof MagicRes ? "finger" : "magic") + "_" + track_copy.getBaseMagicBean().getMagicName());
                        }
                    }
                }
                convertParam.mParticleTracks = list_copy;
            }
        }
        // Filter helpers are assigned only when the bar has them; otherwise the param keeps
        // whatever value it already held.
        if (opBar != null && opBar.getFunctionFilterHelpers() != null) {
            convertParam.functionFilterHelpers = opBar.getFunctionFilterHelpers();
        }
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Bundle bundle = new Bundle();
        bundle.putParcelable("param", convertParam);
        shareIntent.putExtras(bundle);
        shareIntent.putExtra("isSaved", false);
        BridaZoApplication.enabled = false;
        if (imageShowView != null) {
            // needsReload makes onResume refresh the preview, which is needed after the filter is
            // cleared here.
            needsReload = true;
            imageShowView.clearFilter();
            System.gc();
        }
        // The answer returns to onActivityResult under request code 0x102.
        startActivityForResult(shareIntent, 0x102);
    }

    /**
     * Request 0x102 always clears saving, and result code 0x131 also opens MainActivity and closes
     * this screen. Request 0x201 with RESULT_OK and data is handed to onGifLibraryResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x102) {
            saving = false;
            if (resultCode == 0x131) {
                startActivity(new Intent(VideoMainActivity.this, MainActivity.class));
                finish();
            }
        }
        if (requestCode == 0x201 && resultCode == RESULT_OK && data != null) {
            onGifLibraryResult(data);
        }
    }

    /**
     * Back first closes the topmost tool. Only when none is open does it log the event and show
     * the exit dialog, with VideoMainBackConfirmRunnable and VideoMainBackCancelRunnable as its
     * actions.
     */
    @Override
    public void onBackPressed() {
        if (removeTopOpBar()) {
            return;
        }
        AnalyticsTracker.trackEvent("videoeditor", "videoeditor_main_event", "videoeditor_back");
        ExitDialog.showExitDialog(this, new VideoMainBackConfirmRunnable(this), new VideoMainBackCancelRunnable(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.plus_activity_video_main, savedInstanceState);

        // The shared TrackFilterManager is reset here because launchShareActivity later reads its
        // tracks into the export.
        TrackFilterManager trackFilterManager = TrackFilterManager.getInstance();
        if (trackFilterManager != null) {
            trackFilterManager.reset();
        }
        // Bus registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Releases the view and the manager, empties the temp folder and releases the op-bar managers
     * before leaving the bus.
     */
    @Override
    protected void onDestroy() {
        if (imageShowView != null) {
            imageShowView.release();
        }
        if (mediaController != null) {
            mediaController.release();
            mediaController = null;
        }
        clearTempFiles();

        if (opBar != null) {
            opBar.releaseManagers();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * This is reached from the bus, from onActivityResult for request 0x201 and, once laid out,
     * with the launch intent. A null file path is ignored, and no more than five stickers can be
     * added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGifLibraryResult(Intent data) {

        int fileType = data.getIntExtra("fileType", 0);
        String filePath = data.getStringExtra("filePath");

        // A null file path is ignored, so the view and stickers stay unchanged.
        if (filePath == null) return;
        if (imageShowView.getStickerCount() >= 5) {
            ToastUtils.showToast(getApplicationContext(), "Add up to five Gifs", Toast.LENGTH_SHORT);
        } else {
            BorderRenderer stickerRenderer = imageShowView.createSticker(fileType, filePath);
            ElementManager screenStickerManager = imageShowView.getStickerManager();
            // A GIF from the intent comes before any sticker bar has made the list: the shared
            // one is handed to the view, as the bar does, so that the export finds the sticker.
            if (screenStickerManager == null) {
                screenStickerManager = ElementManager.getInstance();
                imageShowView.setStickerManager(screenStickerManager);
            }
            if (screenStickerManager != null && stickerRenderer != null) {
                // Clearing paramsCached makes the next export rebuild convertParam and render the
                // stickers again.
                paramsCached = false;
                Element element = new Element();
                // launchShareActivity later looks elements up with findElementById, using the id
                // stored with each sticker result.
                element.id = stickerRenderer.pad;
                element.source = stickerRenderer;
                element.type = 3;
                // The sticker starts at the beginning of the video; endFraction is not set here.
                element.startFraction = 0;
                screenStickerManager.addElement(element);
            }
            if (opBar != null) {
                opBar.detachStickerListeners();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imageShowView != null) {
            if (imageShowView.isPlaying()) {
                imageShowView.start();
            }
        }
    }

    /**
     * Closes the most recent tool and reports whether anything was closed. The newest child of
     * fullToolContainer is tried first, then the newest child of videoOpContainer, where one child
     * is always left in place because the count must exceed 1. NormalOpBar children are dismissed
     * through their own method; other views are removed directly.
     */
    final boolean removeTopOpBar() {
        if (fullToolContainer != null && fullToolContainer.getChildCount() > 0) {
            View top = fullToolContainer.getChildAt(fullToolContainer.getChildCount() - 1);
            if (top instanceof NormalOpBar) {
                ((NormalOpBar) top).dismiss();
                return true;
            } else {
                fullToolContainer.removeViewAt(fullToolContainer.getChildCount() - 1);
                return true;
            }
        } else if (videoOpContainer != null && videoOpContainer.getChildCount() > 1) {
            View top = videoOpContainer.getChildAt(videoOpContainer.getChildCount() - 1);
            if (top instanceof NormalOpBar) {
                ((NormalOpBar) top).dismiss();
                return true;
            } else {
                videoOpContainer.removeViewAt(videoOpContainer.getChildCount() - 1);
                return true;
            }
        } else {
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after launchShareActivity has set needsReload. A missing manager is replaced
        // with an empty one, and the refresh is posted after 50 ms only when the manager has
        // inputs.
        if (needsReload) {
            needsReload = false;
            if (mediaController == null) {
                mediaController = new SlideResourceManager();
            }
            if (mediaController.getResCount() > 0) {
                handler.postDelayed(new VideoMainRefreshRunnable(this), 50);
            }
        }
    }

    /**
     * Reads the launch items, builds the inputs and binds them to the view. It then posts
     * VideoMainLayoutRunnable to the view, builds the op bar, and observes MagicDataWrapper state
     * tied to this activity.
     */
    @Override
    protected void initListeners() {
        screenHeight = DensityUtil.getScreenHeight(this);
        screenWidth = DensityUtil.getScreenWidth(this);
        Intent intent = getIntent();
        if (intent != null) {
            mediaItems = intent.getParcelableArrayListExtra("video_and_image");
            // The remaining steps still run after this finish; buildInputResources then meets null
            // items and answers with a toast and another finish.
            if (mediaItems == null) {
                finish();
            }
        }
        buildInputResources();
        bindInputOperator();
        imageShowView.post(new VideoMainLayoutRunnable(this));
        initOpBar();
        MagicDataWrapper.getInstance().getObservableState().observe(this, new VideoMainObserver(this));
    }

    /**
     * Finds the view and the containers and wires the click listeners; the undo and redo buttons
     * start disabled.
     */
    @Override
    protected void initViews() {
        imageShowView = (VideoImageShowView) findViewById(R.id.video_view);
        videoOpContainer = (RelativeLayout) findViewById(R.id.main_video_op_container);
        imageShowView.setOnClickListener(imageClickListener);
        imageShowView.setButtonStateChangeListener(this);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undoButton.setOnClickListener(new VideoMainPlayClickListener(this));
        redoButton.setOnClickListener(new VideoMainStopClickListener(this));
        findViewById(R.id.save_view).setOnClickListener(new VideoMainActionClickListener(this));
        findViewById(R.id.video_back_view).setOnClickListener(new VideoMainBackClickListener(this));
        fullToolContainer = (FrameLayout) findViewById(R.id.full_tool);
        imageShowView.setCutRange(100, 50);
    }

    private View.OnClickListener imageClickListener = new VideoPlayToggleBinder(this);

    /**
     * Runs the delayed export messages on the main thread and ignores them once the activity is
     * gone. 290 renders the stickers into a tmp folder and then launches; 292 launches with the
     * stored sticker results; 291 launches with no stickers.
     */
    static class MainActivityHandler extends Handler {
        WeakReference<VideoMainActivity> activityRef;

        public MainActivityHandler(VideoMainActivity activity) {
            activityRef = new WeakReference<VideoMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoMainActivity mainActivity = activityRef.get();
            if (mainActivity != null) {
                switch (msg.what) {
                    case 290: {
                        // The folder is named from app_name with a leading dot and tmp under it,
                        // inside external storage.
                        String baseStickerPath = String.format("%s/.%s/tmp", Environment.getExternalStorageDirectory().toString(),
                                mainActivity.getResources().getString(R.string.app_name));
                        File tmpFile = new File(baseStickerPath);
                        try {
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                            tmpFile.mkdirs();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!tmpFile.exists()) {
                                tmpFile.mkdirs();
                            }
                        }
                        // With no view, the screen size is used. If either side is not positive,
                        // both become screenWidth, so a 1080 px wide screen gives 1080 x 1080.
                        int imageWidth = mainActivity.screenWidth;
                        int imageHeight = mainActivity.screenHeight;
                        if (mainActivity.imageShowView != null) {
                            imageWidth = mainActivity.imageShowView.getStickerContainerViewWidth();
                            imageHeight = mainActivity.imageShowView.getStickerContainerViewHeight();
                        }
                        if (imageWidth <= 0 || imageHeight <= 0) {
                            imageWidth = mainActivity.screenWidth;
                            imageHeight = mainActivity.screenWidth;
                        }
                        // This reads convertParam.outputWidth, so startExport must have built
                        // convertParam before this message runs.
                        mainActivity.stickerResults = mainActivity.imageShowView.saveStickers(mainActivity.getApplicationContext(),
                                baseStickerPath, "video_sticker", imageWidth, imageHeight, mainActivity.convertParam.outputWidth, null);
                        mainActivity.launchShareActivity(mainActivity.stickerResults);
                    }

                    break;
                    case 292:
                        mainActivity.launchShareActivity(mainActivity.stickerResults);
                        break;
                    case 291:
                        mainActivity.launchShareActivity(null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Deletes the plain files directly inside StoragePaths.tempDirPath and leaves subfolders;
     * creates the directory if it is missing. Any exception is printed and swallowed, so onDestroy
     * goes on.
     */
    public void clearTempFiles() {
        try {
            File tmpFile = new File(StoragePaths.tempDirPath);
            if (tmpFile.exists()) {
                File[] files = tmpFile.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        File fl = new File(files[i].getPath());
                        fl.delete();
                    }
                }
            } else {
                tmpFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
