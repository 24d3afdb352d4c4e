/*
 * Turns a parcelled list of photo and video items into an editable slideshow preview and hands the
 * finished parameters to ShareActivity for export. initViews finds the views and initListeners
 * reads the "image_data" extra; prepareInputs wraps each item in an InputRes inside a
 * SlideResourceManager, which is then given to the preview and the operation bar. Saving runs
 * through startSave, then updateParams to fill convertParam, then a delayed message to
 * PhotoHandler, which may render stickers before calling applyStickersAndExport. The export is
 * guarded by exportPending until ShareActivity returns, and returningFromShare makes onResume
 * schedule one refresh.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvatro.beauty.videoeditor.MainActivity;
import com.dorvatro.beauty.videoeditor.application.BridaZoApplication;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import org.cynefen.slideshow.utils.ToastUtils;
import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.dorvatro.beauty.videoeditor.widget2.opbar.VideoMainOpBar2;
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
import java.util.Random;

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
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.trans.TransResManager;

@Route(path = "/app/photo_main_activity")
public class PhotoMainActivity extends BaseActivity implements VideoImageShowView.ButtonStateChangeListener {

    /**
     * Handler message codes. WHAT_EXPORT renders stickers to files first, WHAT_PREPARE_CHANGE
     * exports with no sticker list, and WHAT_EXPORT_DONE reuses the last rendered stickerItems.
     */
    private static final int WHAT_EXPORT = 290;
    private static final int WHAT_PREPARE_CHANGE = 291;
    private static final int WHAT_EXPORT_DONE = 292;
    /**
     * Request codes for ShareActivity (REQUEST_SAVE) and the GIF picker (REQUEST_GIF_LIB), matched
     * in onActivityResult.
     */
    private static final int REQUEST_SAVE = 258;
    private static final int REQUEST_GIF_LIB = 513;

    VideoImageShowView videoView;
    private VideoConvertParam convertParam;
    VideoMainOpBar2 opBar;
    /**
     * Result of the most recent saveStickers call, kept on the activity so that a WHAT_EXPORT_DONE
     * message can export it again without rendering it anew.
     */
    List<StickerSaveResult> stickerItems;

    private View undoButton;
    private View redoButton;
    private RelativeLayout opBarContainer;
    private FrameLayout fullToolContainer;
    /**
     * Null until prepareInputs builds it from the intent items; onDestroy releases it and sets it
     * back to null.
     */
    private SlideResourceManager inputController = null;
    /**
     * The handler holds only a weak reference to this activity, so delayed save messages do not
     * keep a finished activity alive.
     */
    private Handler handler = new PhotoHandler(this);
    /**
     * Set when ShareActivity is about to be launched and cleared by the REQUEST_SAVE result; while
     * true, applyStickersAndExport does nothing, which blocks a second export.
     */
    private boolean exportPending = false;
    private boolean hasPendingSticker = false;
    private View.OnClickListener videoClickListener = new PhotoPlayToggleBinder(this);
    /**
     * Set just before ShareActivity is started; onResume consumes it once to schedule a refresh of
     * the preview.
     */
    boolean returningFromShare;
    /**
     * Screen size in pixels, used by PhotoHandler as a fallback sticker canvas when the sticker
     * container reports no size.
     */
    private int screenWidth;
    private int screenHeight;
    private List<BMImageMediaItem> imageItems;

    /**
     * Returns an empty string when external storage is not mounted; updateParams reads an empty
     * result as "no sdcard". Otherwise it returns the storage root plus
     * "/.mediaworks/<package>/myvideo/", creating the directories if needed.
     */
    private String buildOutputDir() {
        String result = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            result = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/.mediaworks";
            result += "/" + this.getPackageName() + "/myvideo/";
            File temp = new File(result);
            if (!temp.exists()) {
                temp.mkdirs();
            }
        }
        return result;
    }

    /**
     * Needs videoView and fullToolContainer from initViews. The bar is added to opBarContainer
     * only when that container exists, but its default function is still posted to run 1000 ms
     * later.
     */
    private void initTopBar() {
        opBar = new VideoMainOpBar2(this);
        opBar.setVideoInfo(videoView);
        opBar.setFullTool(fullToolContainer);

        opBar.setTopBarListener(new PhotoTopBarVisibility(this));
        opBar.setAddClickListener(new PhotoStickerOpBarListener(this));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (null != opBarContainer) {
            opBarContainer.addView(opBar, lp);
        }

        opBar.postDelayed(new PhotoDefaultFunction(this), 1000);
    }

    /**
     * Passes the current inputController to the preview, which may be null if prepareInputs found
     * no items.
     */
    final void syncInputOperator() {
        if (videoView != null) {
            videoView.setInputOperator(inputController);
        }
    }

    /**
     * An empty or null item list shows a toast and finishes the activity. finish() does not stop
     * the caller, so initListeners goes on after this returns.
     */
    private void prepareInputs() {
        if (imageItems == null || imageItems.size() <= 0) {
            ToastUtils.showToast(this, R.string.atleast_one_file, Toast.LENGTH_LONG);
            finish();
            return;
        }
        TransResManager.init(getApplicationContext());
        Random rand = new Random(System.currentTimeMillis());
        List<InputRes> resList = new ArrayList<InputRes>();
        InputRes inputRes;
        // Null entries are skipped. Any entry that is not a BMVideoMediaItem is cast to
        // BMImageMediaItem, so a different subtype would throw ClassCastException.
        for (BMMediaItemRes item : imageItems) {
            if (item == null) {
                continue;
            }
            if (item instanceof BMVideoMediaItem) {
                // A video is kept at full length (cut 0 to its duration), made square and fitted
                // over a black, blurred background with blur size 16.
                inputRes = new InputRes();
                inputRes.filePath = item.getData();
                inputRes.resType = 0;
                inputRes.cutStartTimeMs = 0;
                inputRes.cutEndTimeMs = ((BMVideoMediaItem) item).getVideoDuration();
                inputRes.videoWidth = ((BMVideoMediaItem) item).getVideoWidth();
                inputRes.videoHeight = ((BMVideoMediaItem) item).getVideoHeight();
                inputRes.videoRotation = ((BMVideoMediaItem) item).getOrientation();
                inputRes.durationMs = ((BMVideoMediaItem) item).getVideoDuration();
                inputRes.userRotation = ((BMVideoMediaItem) item).getUserRotation();
                inputRes.setTransRes(null);
                inputRes.setNeedBeSquare(true);
                inputRes.mFitState = 1;
                inputRes.isBlurBg = true;
                inputRes.bgColor = Color.BLACK;
                inputRes.blurSize = 16;
                inputRes.videoMediaItem = (BMVideoMediaItem) item;
            } else {
                // A photo is shown for 3000 ms. Its start and end scales are both 1 and its
                // top-left points are both (0,0), so it does not pan or zoom.
                inputRes = new InputRes();
                inputRes.resType = 1;
                inputRes.setMediaItem((BMImageMediaItem) item);
                inputRes.showTimes = 3000;
                inputRes.setStartScale(1.0f);
                inputRes.setStartLeftTopPoint(new PointF(0.0f, 0.0f));
                inputRes.setEndScale(1.0f);
                inputRes.setEndLeftTopPoint(new PointF(0.0f, 0.0f));
                inputRes.setTransRes(null);
            }
            resList.add(inputRes);
        }
        inputController = new SlideResourceManager(resList);

        // With a screen height of 1920 px, the loader mode is (1920 - 40) / 4 = 470.
        int loadermode = (DensityUtil.getScreenHeight(this) - 40) / 4;
        inputController.setLoaderMode(loadermode);
        inputController.setScreenSize(720, 720);
        // If no item has a positive total duration, the activity is finished with the same toast
        // as an empty list.
        if (inputController.updateTotalDuration() <= 0) {
            ToastUtils.showToast(this, R.string.atleast_one_file, Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for REQUEST_SAVE clears exportPending so that a later save can export again.
        // Result code 305 returns to MainActivity and closes this editor.
        if (requestCode == REQUEST_SAVE) {
            exportPending = false;
            if (resultCode == 305) {
                Intent intent = new Intent(this, MainActivity.class);
                this.startActivity(intent);
                this.finish();
                return;
            }
        }

        // Only an OK result that carries data is passed on; the same handler also receives GIF
        // picks as EventBus events.
        if (requestCode == REQUEST_GIF_LIB) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                onGifLibraryResult(data);
            }
        }
    }

    /**
     * Each check returns early with a toast: there must be at least one input resource, and the
     * preview must be at least 1000 ms long. The analytics event is sent only after the input
     * check passes.
     */
    final void startSave() {

        if (inputController == null || inputController.getResCount() <= 0) {
            ToastUtils.showToast(this, "No Input Video or Image!", Toast.LENGTH_LONG);
            return;
        } else {
            AnalyticsTracker.trackEvent("slide show", "slideshow_main_event",
                    "slideshow_save");
        }

        if (videoView != null) {
            videoView.start();
        }
        if (videoView == null || videoView.getTotalTimeMs() < 1000) {
            String str = getResources().getString(R.string.video_greats);
            ToastUtils.showToast(this, String.format(str, 1), Toast.LENGTH_LONG);
            return;
        }

        // Params are rebuilt when hasPendingSticker is false or none exist yet. A false result
        // means no output directory, and the save stops there.
        if (!hasPendingSticker || convertParam == null) {
            if (!updateParams()) {
                return;
            }
        }
        Handler theHandler;
        int delayMsgId;
        // When the preview has stickers, WHAT_EXPORT renders them to files first; otherwise
        // WHAT_PREPARE_CHANGE exports with no sticker list. Either message is handled 50 ms later
        // on the main thread.
        if (videoView.getStickerCount() > 0 && !hasPendingSticker) {
            theHandler = handler;
            delayMsgId = WHAT_EXPORT;
        } else {
            theHandler = handler;
            delayMsgId = WHAT_PREPARE_CHANGE;
        }
        theHandler.sendEmptyMessageDelayed(delayMsgId, 50);
    }

    /**
     * Starts from the preview's own output parameters and sets processing mode 4 with no theme.
     * Returns false only when buildOutputDir gives an empty path, but convertParam has already
     * been replaced by then.
     */
    private boolean updateParams() {

        convertParam = videoView.getOutputParam();
        convertParam.procMode = 4;
        convertParam.themeName = null;
        convertParam.themeSaveType = 0;
        String videoPath = buildOutputDir();
        if (null == videoPath || videoPath.length() <= 0) {
            String message = "no sdcard";
            ToastUtils.showToast(this, message, Toast.LENGTH_LONG);
            return false;
        }

        File tempFiletemp = new File(videoPath);
        if (!tempFiletemp.exists()) {
            tempFiletemp.mkdirs();
        }

        String fileName;

        // The output file comes from UriUtils when it can create one; otherwise it is
        // "<app_name>_<currentTimeMillis>.mp4" inside the output directory.
        File vfile = UriUtils.createMediaFile(this, 3);
        if (null != vfile) {
            fileName = vfile.getAbsolutePath();
        } else {
            fileName = new File(videoPath, getResources().getString(R.string.app_name)
                    + "_" + System.currentTimeMillis() + ".mp4").getPath();
        }

        convertParam.inputFileName = null;
        convertParam.outputFileName = fileName;
        ArrayList<InputRes> images = new ArrayList<InputRes>();
        // Pending tasks are run before the resource list is read, so that the list reflects them
        // at export time.
        inputController.runPendingTasks();
        List<InputRes> oriPaths = inputController.getResList();
        for (InputRes res : oriPaths) {
            if (res == null) continue;
            // Each video resource takes the preview's current volume; photos are passed on
            // unchanged.
            if (res.resType == 0 && videoView != null) {
                res.videoVolume = videoView.getVideoVolume();
            }
            images.add(res);
        }
        convertParam.mInputResAar = images;
        convertParam.imags = null;
        convertParam.tmpDirPath = StoragePaths.tempDirPath;
        // Export runs at 25 fps, with bit rate 0 and I-frame interval 1.
        convertParam.videoFPS = 25;
        convertParam.videoBPS = 0;
        convertParam.videoIFI = 1;

        return true;
    }

    /**
     * Fills the sticker, effect, particle-track and filter fields of convertParam, then starts
     * ShareActivity. A null sticker list, or a preview with no sticker manager, leaves gifs null.
     */
    private void applyStickersAndExport(final List<StickerSaveResult> stickerItems) {
        if (this.exportPending) {
            return;
        }
        this.exportPending = true;
        if (stickerItems != null && this.videoView != null
                && this.videoView.getStickerManager() != null) {
            convertParam.gifs = new ArrayList<>();
            for (int i = 0; i < stickerItems.size(); i++) {
                StickerSaveResult item = stickerItems.get(i);
                if (null != item) {
                    Element element = videoView.getStickerManager().findElementById(item.id);
                    // Only stickers whose source is a StickerBitmap become VideoGif entries; other
                    // element sources are skipped.
                    if (element.source instanceof StickerBitmap) {
                        VideoGif slideGif = new VideoGif();
                        slideGif.imageFileName = ((StickerBitmap) element.source).getGifPath();
                        slideGif.fileType = ((StickerBitmap) element.source).getResType();
                        // The element's startFraction and endFraction are fractions of the video
                        // length; with durationMSecs 10000, a start of 0.2 and an end of 0.5 give
                        // 2000 to 5000 ms.
                        float startMSec = element.startFraction * convertParam.durationMSecs;
                        float endMSec = element.endFraction * convertParam.durationMSecs;
                        slideGif.i_startMSec = startMSec;
                        slideGif.i_endMSec = endMSec;
                        // A sticker that runs to the very end is given exactly durationMSecs,
                        // without the float product.
                        if (element.endFraction == 1) {
                            slideGif.i_endMSec = convertParam.durationMSecs;
                        }
                        //计算坐标
                        int gifWidth = element.source.getScaledWidth();
                        int gifHeight = element.source.getScaledHeight();

                        // The sticker's four corners in its own pixels, as (x,y) pairs: (0,h),
                        // (w,h), (0,0), (w,0).
                        float[] vertices = new float[8];

                        vertices[0] = 0;
                        vertices[1] = gifHeight;
                        vertices[2] = gifWidth;
                        vertices[3] = gifHeight;
                        vertices[4] = 0;
                        vertices[5] = 0;
                        vertices[6] = gifWidth;
                        vertices[7] = 0;

                        //变换坐标
                        Matrix matrix = element.source.matrix;

                        // mapPoints overwrites the array in place with the corners after the
                        // sticker's move, scale and rotation, in pixels of the preview surface.
                        matrix.mapPoints(vertices);

                        // Each pass handles one (x,y) pair, because the ++j inside the body and
                        // the loop's own j++ advance two slots. This maps pixels to the range
                        // -1..1 with y flipped: on a 720x720 surface, (180,540) becomes x =
                        // 0.25*2-1 = -0.5 and y = -(0.75*2-1) = -0.5.
                        for (int j = 0; j < vertices.length; j++) {
                            vertices[j] = vertices[j] / (float) videoView.getSfcView_faces().getWidth();
                            vertices[j] = vertices[j] * 2 - 1;
                            vertices[++j] = vertices[j] / (float) videoView.getSfcView_faces().getHeight();
                            vertices[j] = -(vertices[j] * 2 - 1);
                        }

                        slideGif.coord = vertices;

                        convertParam.gifs.add(slideGif);
                    }
                }
            }
        } else {
            convertParam.gifs = null;
        }
        // Each effect is copied and its filter is set to null on the copy, so the exported list
        // holds no filter objects. A null or empty effect list sets the field to null.
        SpecialEffectResList effectResList = videoView.getSpecialEffectShowManager();
        if (effectResList != null) {
            int nCount = effectResList.size();
            if (nCount > 0) {
                ArrayList<SpecialEffectRes> temResList = new ArrayList<>();
                for (int i = 0; i < nCount; i++) {
                    SpecialEffectRes res = effectResList.get(i);
                    SpecialEffectRes resItem = res.copyRes();
                    resItem.setFilter(null);
                    temResList.add(resItem);
                    //计数
                    AnalyticsTracker.trackEvent("slide show", "slideshow_save_event", "effect_" + resItem.getName());
                }
                convertParam.specialEffectLists = temResList;
            } else {
                convertParam.specialEffectLists = null;
            }
        } else {
            convertParam.specialEffectLists = null;
        }

        // Reset to null first, so that a track list that is missing or empty exports no tracks.
        // Tracks whose copy() returns null are dropped.
        convertParam.mParticleTracks = null;

        TrackFilterManager trackFilterManager = TrackFilterManager.getInstance();
        if (trackFilterManager != null) {
            ArrayList<ParticleTrack> tracks = trackFilterManager.getTracks();
            if (tracks != null && tracks.size() > 0) {
                ArrayList<ParticleTrack> tempTracks = new ArrayList<>(tracks.size());
                for (ParticleTrack track : tracks) {
                    ParticleTrack mCopyTrack = track.copy();
                    if (mCopyTrack != null) {
                        tempTracks.add(mCopyTrack);
                        if (mCopyTrack.getBaseMagicBean() != null) {
                            //计数
                            AnalyticsTracker.trackEvent("slide show", "slideshow_save_event", ((mCopyTrack.getBaseMagicBean() instanceof MagicRes) ? "finger" : "magic") + "_" + mCopyTrack.getBaseMagicBean().getMagicName());
                        }
                    }
                }
                convertParam.mParticleTracks = tempTracks;
            }
        }

        // Assigned only when the bar has helpers; otherwise the value from getOutputParam stays.
        if (opBar != null && opBar.getFunctionFilterHelpers() != null) {
            convertParam.functionFilterHelpers = opBar.getFunctionFilterHelpers();
        }

        Intent intent = new Intent(this, ShareActivity.class);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // ShareActivity receives the whole convertParam as the "param" parcelable, marked as
        // coming from "slideshow" and not yet saved.
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("param", convertParam);
        mBundle.putString("from", "slideshow");
        intent.putExtras(mBundle);
        intent.putExtra("isSaved", false);
        BridaZoApplication.enabled = false;
        // returningFromShare is set only when a preview exists, and the preview's filter is
        // cleared before the next screen opens.
        if (videoView != null) {
            returningFromShare = true;
            videoView.clearFilter();
            System.gc();
        }
        startActivityForResult(intent, REQUEST_SAVE);
    }

    /**
     * Back first closes the topmost tool panel; only when none is open does it ask to exit.
     */
    @Override
    public void onBackPressed() {
        if (dismissTopOpBar()) {
            return;
        }

        AnalyticsTracker.trackEvent("slide show", "slideshow_main_event",
                "slideshow_back");
        ExitDialog.showExitDialog(this, new PhotoMainBackConfirmRunnable(this), new PhotoMainBackCancelRunnable(this));
    }

    /**
     * Returns true when it has closed something, which consumes the back press. fullToolContainer
     * is emptied down to no children, but the lowest child of opBarContainer is never removed. A
     * NormalOpBar on top is dismissed through its own method rather than removed directly.
     */
    final boolean dismissTopOpBar() {
        if (fullToolContainer != null && fullToolContainer.getChildCount() > 0) {
            View topView = fullToolContainer.getChildAt(fullToolContainer.getChildCount() - 1);
            if (topView instanceof NormalOpBar) {
                ((NormalOpBar) topView).dismiss();
            } else {
                fullToolContainer.removeViewAt(fullToolContainer.getChildCount() - 1);
            }
            return true;
        }

        if (opBarContainer != null && opBarContainer.getChildCount() > 1) {
            View topView = opBarContainer.getChildAt(opBarContainer.getChildCount() - 1);
            if (topView instanceof NormalOpBar) {
                ((NormalOpBar) topView).dismiss();
            } else {
                opBarContainer.removeViewAt(opBarContainer.getChildCount() - 1);
            }
            return true;
        }
        return false;
    }

    /**
     * Particle tracks left from an earlier session are cleared, so that applyStickersAndExport
     * does not export them. Registering with EventBus lets onGifLibraryResult receive Intent
     * events; onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.plus_activity_video_main, savedInstanceState);
        TrackFilterManager trackFilterManager = TrackFilterManager.getInstance();
        if (trackFilterManager != null) {
            trackFilterManager.clearTracks();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the preview and the resource manager, deletes temp files and releases the bar's
        // effects, then unregisters from EventBus before calling super.
        if (videoView != null) {
            videoView.release();
        }
        if (inputController != null) {
            inputController.release();
            inputController = null;
        }
        clearTempFiles();
        if (opBar != null) {
            opBar.releaseEffects();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Reached both from the GIF picker result and from Intent events on the main thread. A missing
     * "filePath" is ignored, and "fileType" defaults to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGifLibraryResult(Intent intent) {
        int type = intent.getIntExtra("fileType", 0);
        String path = intent.getStringExtra("filePath");
        if (path == null) return;

        // Limit of five: with five or more stickers the pick is rejected, and the sticker bar is
        // not released.
        if (videoView.getStickerCount() >= 5) {
            ToastUtils.showToast(getApplicationContext(), "Add up to five Gifs", Toast.LENGTH_SHORT);
            return;
        } else {
            BorderRenderer sticker = videoView.createSticker(type, path);
            ElementManager stickerManager = videoView.getStickerManager();
            if (stickerManager != null && sticker != null) {
                hasPendingSticker = false;
                // The new element's id is the sticker's pad value, so findElementById can look it
                // up at export time. It has type 3 and starts at fraction 0.
                Element element = new Element();
                element.id = sticker.pad;
                element.source = sticker;
                element.type = 3;
                element.startFraction = 0;
                stickerManager.addElement(element);
            }
        }
        if (opBar != null) {
            opBar.releaseStickerBar();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once per return from ShareActivity. A null manager is replaced by an empty one only
        // so that its count can be checked; with no resources, no refresh is scheduled.
        if (returningFromShare) {
            returningFromShare = false;
            if (inputController == null) {
                inputController = new SlideResourceManager();
            }
            if (inputController.getResCount() <= 0) {
                return;
            }
            handler.postDelayed(new PhotoMainRefreshRunnable(this), 50);
        }
    }

    /**
     * Needs videoView from initViews. A missing "image_data" extra calls finish(), but setup goes
     * on, and prepareInputs then shows its toast and finishes again.
     */
    @Override
    protected void initListeners() {
        screenWidth = DensityUtil.getScreenWidth(this);
        screenHeight = DensityUtil.getScreenHeight(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            imageItems = intent.getParcelableArrayListExtra("image_data");
            if (null == imageItems) {
                finish();
            }
        }
        prepareInputs();
        syncInputOperator();
        // Posted to the view's queue, so the runnable runs on a later main-thread pass, not inside
        // this method.
        videoView.post(new PhotoMainLayoutRunnable(this));
        initTopBar();
        app.magic.store.MagicDataWrapper.getInstance().getObservableState().observe(this, new PhotoMainObserver(this));
    }

    @Override
    protected void initViews() {
        videoView = (VideoImageShowView) findViewById(R.id.video_view);
        opBarContainer = (RelativeLayout) findViewById(R.id.main_video_op_container);
        videoView.setOnClickListener(videoClickListener);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        // Undo and redo start disabled; this activity is registered as the preview's
        // ButtonStateChangeListener.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        videoView.setButtonStateChangeListener(this);
        undoButton.setOnClickListener(new PhotoMainPlayClickListener(this));
        redoButton.setOnClickListener(new PhotoMainStopClickListener(this));
        findViewById(R.id.save_view).setOnClickListener(new PhotoMainActionClickListener(this));
        findViewById(R.id.video_back_view).setOnClickListener(new PhotoMainBackClickListener(this));
        fullToolContainer = (FrameLayout) findViewById(R.id.full_tool);
        videoView.setCutRange(100, 100);
    }

    /**
     * Deletes only plain files in the temp directory, leaving subdirectories in place, and creates
     * the directory if it is missing. Any exception is printed rather than thrown.
     */
    public void clearTempFiles() {
        try {
            File tmpDir = new File(StoragePaths.tempDirPath);
            if (tmpDir.exists()) {
                File[] lfters = tmpDir.listFiles();
                int nLen = lfters.length;
                for (int i = 0; i < nLen; i++) {
                    if (lfters[i].isFile()) {
                        File fl = new File(lfters[i].getPath());
                        fl.delete();
                    }
                }
            } else {
                tmpDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Receives the save messages sent by startSave. It returns when the activity has been
     * collected or the message code is unknown. Every known code ends in applyStickersAndExport,
     * with a list only for WHAT_EXPORT and WHAT_EXPORT_DONE.
     */
    static class PhotoHandler extends Handler {
        WeakReference<PhotoMainActivity> activityRef;

        public PhotoHandler(PhotoMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoMainActivity mainActivity = activityRef.get();
            if (mainActivity == null) {
                return;
            }
            List<StickerSaveResult> stickerItems = null;
            switch (msg.what) {
                case WHAT_PREPARE_CHANGE:
                    break;
                case WHAT_EXPORT:
                    // Stickers are rendered under "<external storage>/.<app_name>/tmp". delete()
                    // removes that directory only when it is empty, and mkdirs then makes sure it
                    // exists.
                    final String GIF_DIR = String.format("%s/.%s/tmp",
                            Environment.getExternalStorageDirectory().toString(),
                            mainActivity.getResources().getString(R.string.app_name));
                    File file = new File(GIF_DIR);
                    try {
                        if (file.exists())
                            file.delete();
                        file.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!file.exists())
                            file.mkdirs();
                    }

                    // The container's size replaces the screen-based default. If either side is
                    // not positive, a square of screen height is used, 1920x1920 on a 1080x1920
                    // screen.
                    int stickerWidth = mainActivity.screenHeight;
                    int stickerHeight = mainActivity.screenWidth;
                    if (mainActivity.videoView != null) {
                        stickerWidth = mainActivity.videoView.getStickerContainerViewWidth();
                        stickerHeight = mainActivity.videoView.getStickerContainerViewHeight();
                    }
                    if (stickerWidth <= 0 || stickerHeight <= 0) {
                        stickerWidth = mainActivity.screenHeight;
                        stickerHeight = mainActivity.screenHeight;
                    }

                    // Renders every sticker to files scaled to the export's output width and keeps
                    // the results for WHAT_EXPORT_DONE.
                    mainActivity.stickerItems = mainActivity.videoView.saveStickers(mainActivity.getApplicationContext(), GIF_DIR, "video_sticker", stickerWidth, stickerHeight, mainActivity.convertParam.outputWidth, null);
                    stickerItems = mainActivity.stickerItems;
                    break;
                case WHAT_EXPORT_DONE:
                    stickerItems = mainActivity.stickerItems;
                    break;
                default:
                    return;
            }
            mainActivity.applyStickersAndExport(stickerItems);
        }
    }
}
