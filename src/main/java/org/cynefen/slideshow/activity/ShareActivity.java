/*
 * Shows the outcome of a media save. It either waits for a background conversion, showing its
 * progress, or shows a finished file, then offers preview, sharing, audio playback and ringtone
 * setup for that file. onCreate reads an output path and a VideoConvertParam from the launching
 * intent; with a path it shows the saved view at once, otherwise it starts a reverse conversion or
 * calls initSave, which may patch the param's input list, checks whether the output already exists
 * and registers ConvertReceiver. ConvertReceiver turns the service's broadcast states into
 * progress messages, the success view, or a result code followed by finish. Flags such as
 * isSaving, isBackPressed, isExitDialogShown and shouldDeleteOutput are shared between the
 * receiver, the dialogs and onDestroy, which deletes an unfinished output and stops the service.
 */
package org.cynefen.slideshow.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cynefen.mediautils.video.ReverseController;
import com.cynefen.slideshow.gif.view.RoundProgressBar;
import com.cynefen.videoeditor.resouce.InputRes;

import java.io.File;
import java.util.List;

import org.cyvirix.slideshow.save.VideoConvertParam;
import org.galmerix.lib.activity.BMFragmentActivityTemplate;
import org.galmerix.lib.packages.PackageUtils;
import org.galmerix.lib.appinfo.SharePackages;
import org.galmerix.lib.util.DensityUtil;
import com.dorvatro.beauty.videoeditor.application.BridaZoApplication;
import org.cynefen.slideshow.save.ConvertService;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import org.cynefen.slideshow.utils.MediaUriUtils;
import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ShareActivity extends BMFragmentActivityTemplate {

  /**
   * The four panels switched by showSavedView: the progress and saving panels are hidden and the
   * saved panel and play view shown once the output exists.
   */
  private View progressRootView;
  private View sharePlayView;
  private View savedRootView;
  private View savingRootView;

  private ImageView gifImageView;

  /**
   * Carries the reverse timeout runnable posted by startReverseConvert.
   */
  Handler uiHandler = new Handler();

  /**
   * Read from the "param" extra; initSave copies its outputFileName into outputPath, and its
   * procMode decides between video and audio handling when sharing.
   */
  VideoConvertParam convertParam;
  /**
   * Starts as the "uri" extra and is replaced by convertParam.outputFileName in initSave; it is
   * previewed, shared, scanned, and deleted on failure or on an abandoned save.
   */
  String outputPath;
  private TextView savedPathView;
  private int pendingCount = 0;

  /**
   * Both are dismissed in onPause when non-null.
   */
  AlertDialog primaryDialog;
  AlertDialog secondaryDialog;

  RoundProgressBar saveProgressBar;

  /**
   * True while a conversion runs; the receiver ignores success and destroyed broadcasts unless it
   * is set, openSavedVideo refuses to open while it is set, and both exit dialogs pick their text
   * from it.
   */
  boolean isSaving = false;
  boolean isPreparing = false;

  /**
   * When true, email sharing builds a chooser intent, and the Facebook and Instagram buttons send
   * to other target packages.
   */
  private boolean isSubscribed = false;

  /**
   * Set by showBackConfirmDialog; every finishing path reports result code 305 instead of 304
   * while it is set.
   */
  boolean isBackPressed = false;
  /**
   * Set by showExitDialog; together with isBackPressed it makes a destroyed broadcast finish at
   * once without a failure toast.
   */
  boolean isExitDialogShown = false;
  /**
   * Restored from the saved instance state so that a recreated activity treats the output as
   * saved, provided the file still exists.
   */
  private boolean isAlreadySaved = false;

  /**
   * True when the intent supplied a ready output path; sharing then always uses the video MIME
   * type and never reads convertParam's procMode.
   */
  boolean isDirectPath = false;

  private FrameLayout coverLayout;

  /**
   * Set just before the system write-settings screen opens, so onActivityResult knows that it must
   * retry the ringtone change.
   */
  private boolean waitingWriteSettings = false;

  private boolean isRhythm = false;

  //------reverse
  ReverseController reverseVideoConverter;
  /**
   * Reset to -1 each time a reverse conversion starts.
   */
  int reverseIndex = -1;

  long reverseStartTime = 0;
  /**
   * Static, so it is shared by all instances. startReverseConvert postpones the reverse instead of
   * starting it when less than 5000 ms have passed since this stamp; the initial -5 makes the
   * first call start at once.
   */
  public static long lastReverseStartTime = -5;
  public final long REVERSE_TIMEOUT_MS = 5000;
  boolean isReversing = false;
  boolean isReverseCancelled = false;
  boolean reverseCompleted = false;
  /**
   * Posted on uiHandler 5000 ms ahead when a reverse is requested too soon after the last one.
   */
  private Runnable reverseTimeoutRunnable = new CancelProcessingRunnable(this);

  /**
   * Registered in initSave and unregistered and nulled in onDestroy; the null check there covers
   * the case where initSave never ran.
   */
  ConvertReceiver convertReceiver = null;

  /**
   * Receives messages whose arg1 is a percentage from 0 to 99, or 111 when the conversion
   * succeeded.
   */
  public Handler progressHandler = new ProgressHandler(this);
  /**
   * Hosts autoStopRunnable, which startConvertService posts 2000 ms ahead and onDestroy removes,
   * as well as the audio progress ticks and the delayed refresh from initSave.
   */
  Handler delayHandler = new Handler();
  Runnable autoStopRunnable = new ConvertCheckRunnable(this);

  int resultWidth = 0;
  int resultHeight = 0;
  long timestamp = 0;
  /**
   * Recycled and cleared in onDestroy when it is still set.
   */
  Bitmap coverBitmap = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView adds content, so these calls stay
    // above it.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_share_video);

    initScreenMode(1);

    // Flags are reset for each new instance; only isAlreadySaved is restored from a previous one.
    isAlreadySaved = false;
    isBackPressed = false;
    isExitDialogShown = false;
    shouldDeleteOutput = false;

    if (savedInstanceState != null) {
      isAlreadySaved = savedInstanceState.getBoolean("isAlreadySaved", false);
    }

    // Must run before the branch below, because both startReverseFromIntent and showSavedAndScan
    // use the progress bar, the cover and the panels that it looks up.
    initViews();

    // Looked up before showSavedAndScan runs, since showSavedView writes outputPath into this
    // view.
    savedPathView = (TextView) findViewById(R.id.saved_path);

    outputPath = getIntent().getStringExtra("uri");
    convertParam = getIntent().getParcelableExtra("param");
    // The literal comes first, so a missing "from" extra gives false rather than an exception.
    fromSlideshow = "slideshow".equals(getIntent().getStringExtra("from"));

    isRhythm = getIntent().getBooleanExtra("rhythm", false);

    // A missing or empty "uri" extra means the output still has to be produced; otherwise the
    // given file is shown straight away.
    if (TextUtils.isEmpty(outputPath)) {
      startReverseFromIntent();
    } else {
      isDirectPath = true;
      showSavedAndScan();
    }
    if(isRhythm){
      onRhythmMode();
    }

    // Loads whatever outputPath holds at this moment; refreshGif and showSavedView reload it
    // later.
    Glide.with(this).load(outputPath).into(gifImageView);

    //analysis
    String fromInfo = "slide show";
    String eventName = "slideshow_sharepage_event";
    String showEventName = "slideshow_sharepage_show";
    if (!fromSlideshow) {
      fromInfo = "videoeditor";
      eventName = "videoeditor_sharepage_event";
      showEventName = "videoeditor_sharepage_show";
    }
    AnalyticsTracker.trackEvent(fromInfo, eventName, showEventName);
  }

  protected void onRhythmMode(){

  }


  //---------ui--------------------
  /** Reloads the preview of the output. */
  void refreshGif() {
    Glide.with(this).load(outputPath).into(gifImageView);
  }

  /**
   * Switches the page to its finished state: hides the progress and saving panels, shows the saved
   * panel and play view, prints the path and reloads the preview.
   */
  final void showSavedView() {
    progressRootView.setVisibility(View.GONE);
    savingRootView.setVisibility(View.GONE);

    savedRootView.setVisibility(View.VISIBLE);
    sharePlayView.setVisibility(View.VISIBLE);

    savedPathView.setText(outputPath);

    Glide.with(this).load(outputPath).into(gifImageView);
  }

  boolean fromSlideshow;

  /**
   * Hook for subclasses; initViews calls it after the panels are found and before the cover and
   * preview views are looked up.
   */
  protected void initExtraViews(){

  }

  /**
   * Passes a click to onThrottledClick only when at least 1000 ms have passed since the last
   * accepted click, and lastClickTime starts at construction. For example, if the listener is
   * built at t=0, a click at 400 is dropped, 1200 fires, 1900 is dropped and 2300 fires; dropped
   * clicks do not move lastClickTime.
   */
  abstract static class ThrottledClickListener implements View.OnClickListener {
    private final int clickIntervalMs = 1000;
    private boolean isFirstClick = true;
    private long lastClickTime = System.currentTimeMillis();

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {
      long currentTime = System.currentTimeMillis();
      if (isFirstClick) {
        if (currentTime - lastClickTime >= clickIntervalMs) {
          lastClickTime = currentTime;
          onThrottledClick(v);
        }
        isFirstClick = false;
      } else {
        if (currentTime - lastClickTime >= clickIntervalMs) {
          lastClickTime = currentTime;
          onThrottledClick(v);
        }
      }
    }
  }

  /**
   * Connects the top bar and share buttons to their listeners and caches the views that the save
   * flow switches between.
   */
  public void initViews() {
    findViewById(R.id.share_back).setOnClickListener(new BackAnalyticsClickListener(this));
    findViewById(R.id.ly_video_share_top_home).setOnClickListener(new HomeClickListener(this));

    findViewById(R.id.share_instagram).setOnClickListener(new InstagramShareListener());
    findViewById(R.id.share_facebook).setOnClickListener(new FacebookShareListener());
    findViewById(R.id.share_whatsapp).setOnClickListener(new WhatsAppShareListener());
    findViewById(R.id.share_email).setOnClickListener(new EmailShareListener());
    findViewById(R.id.share_more).setOnClickListener(new ShareMoreListener());

    savedRootView = findViewById(R.id.saved_root);
    savingRootView = findViewById(R.id.saving_root);
    progressRootView = findViewById(R.id.progress_root);
    sharePlayView = findViewById(R.id.share_play);

    initExtraViews();

    // The cover starts INVISIBLE; initSave and startReverseFromIntent show it while saving, and
    // the success broadcast hides it again.
    coverLayout = (FrameLayout) findViewById(R.id.share_cover);
    coverLayout.setOnClickListener(new SavingToastClickListener(this));

    gifImageView = (ImageView) findViewById(R.id.share_gif);
    coverLayout.setVisibility(View.INVISIBLE);

    saveProgressBar = (RoundProgressBar) findViewById(R.id.txt_video_save_progress);

    gifImageView.setOnClickListener(new ShareClickListener(this));
  }

  protected void handleBack() {
    showBackConfirmDialog();
  }

  /**
   * isBackPressed is set before the dialog even appears, so later finishing paths report 305 even
   * if the dialog is dismissed.
   */
  protected void showBackConfirmDialog() {
    isBackPressed = true;
    final View view = View.inflate(ShareActivity.this, R.layout.dialog_exit_view, null);
    final AlertDialog alertDialog = new AlertDialog.Builder(ShareActivity.this).create();
    final TextView dialogText = (TextView) view.findViewById(R.id.dialog_text);
    dialogText.setText(isSaving ? R.string.is_saving_are_you_quite : R.string.are_you_back);
    view.findViewById(R.id.view_yes).setOnClickListener(new ShareHomeClickListener(this, alertDialog));
    view.findViewById(R.id.view_no).setOnClickListener(new CancelAlertClickListener(this, alertDialog));
    alertDialog.setCancelable(true);
    alertDialog.setCanceledOnTouchOutside(true);
    final Window window = alertDialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(0));
    }
    // Stops a dialog from being shown on an activity that is already finishing.
    if (isFinishing()) {
      return;
    }
    // The content is set after show(), once the dialog has built its own layout, so the custom
    // view replaces that layout.
    alertDialog.show();
    alertDialog.setContentView(view);
  }

  /**
   * Prepares the conversion: optionally adds the reversed clip to the input list, then either
   * shows the existing output or switches to the saving state, and in both cases registers
   * ConvertReceiver.
   */
  final void initSave() {
    Log.d("SlideShow", "initSave: timess");
    int reverseQualityValue =getIntent().getIntExtra("reverseQualityValue", -1);
    int reverStyle = getIntent().getIntExtra("reverStyle", -1);
    // When a reverse quality was passed, the reversed file at outputFileName plus "reverse.mp4" is
    // measured, with that quality as the size limit. Style 0 replaces the first input, style 1
    // puts it in front, and any other style appends it.
    if(reverseQualityValue != -1){
      if(reverStyle == 0){
        InputRes resource = buildInputRes(convertParam.outputFileName + "reverse.mp4",reverseQualityValue);
        convertParam.mInputResAar.set(0,resource);
      }else if(reverStyle == 1){
        InputRes resource = buildInputRes(convertParam.outputFileName + "reverse.mp4",reverseQualityValue);
        convertParam.mInputResAar.add(0,resource);
      }else {
        InputRes resource = buildInputRes(convertParam.outputFileName + "reverse.mp4",reverseQualityValue);
        convertParam.mInputResAar.add(resource);
      }
    }

    if (convertParam == null) {
      ToastUtils.showToast(this, "video param is nulll", Toast.LENGTH_LONG);
      finish();
    } else {
      // procMode 1 or 2 marks the first share button selected; for those modes its click opens the
      // ringtone dialog.
      if (convertParam.procMode == 1 || convertParam.procMode == 2) {
        findViewById(R.id.instagram_imageview).setSelected(true);
      }

      outputPath = convertParam.outputFileName;

      //check file if exist.
      boolean isSaved = getIntent().getBooleanExtra("isSaved", false);
      if (isAlreadySaved) {
        isSaved = true;
      }
      if (isSaved) {
        try {
          File file = new File(convertParam.outputFileName);
          isSaved = file.exists();
        } catch (Exception e) {
          e.printStackTrace();
          isSaved = false;
        }
      }

      if (isSaved) {
        isSaving = false;
        isPreparing = false;
        dismissProcessDialog();
        showSavedAndScan();
        // The progress bar stays visible on this path too.
        saveProgressBar.setVisibility(View.VISIBLE);

      } else {
        isPreparing = false;

        // Saving state: the progress resets to 0, the cover blocks the page, and a
        // RefreshShareRunnable runs 100 ms later on delayHandler.
        saveProgressBar.setProgress(0);
        coverLayout.setVisibility(View.VISIBLE);
        isSaving = true;
        delayHandler.postDelayed(new RefreshShareRunnable(this), 100);
      }
    }
    registerConvertReceiver();
  }

  /**
   * Each call builds a new receiver and stores it in the field; it listens only for
   * ConvertService.broadcastAction.
   */
  private void registerConvertReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    convertReceiver = new ConvertReceiver();

    intentFilter.addAction(ConvertService.broadcastAction);

    registerReceiver(convertReceiver, intentFilter);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      outState.putBoolean("isAlreadySaved", BridaZoApplication.enabled);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showExitDialog();
    }
    return false;
  }

  /**
   * Teardown order: dismiss the process dialog, recycle the cover bitmap, delete an abandoned
   * output, release the player, then unregister the receiver and stop a running ConvertService.
   * Errors in these last steps are swallowed so that super.onDestroy still runs.
   */
  @Override
  protected void onDestroy() {
    dismissProcessDialog();
    if (coverBitmap != null) {
      if (!coverBitmap.isRecycled()) {
        coverBitmap.recycle();
      }
      coverBitmap = null;
    }
    // Set by showExitDialog during a save and cleared by the success broadcast, so only an output
    // that was left unfinished gets deleted.
    if (shouldDeleteOutput) {
      shouldDeleteOutput = false;
      if (outputPath != null) {
        try {
          File file = new File(outputPath);
          if (file.exists()) {
            file.delete();
          }
        } catch (Exception e) {
        }
      }
    }
    try {
      if (mediaPlayer != null) {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.pause();
        }
        mediaPlayer.release();
        mediaPlayer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (convertReceiver != null) {
        unregisterReceiver(convertReceiver);
        convertReceiver = null;
      }
      if (isConvertServiceRunning()) {
        stopService(new Intent(getApplicationContext(), ConvertService.class));
      }
    } catch (Throwable e) {
    }
    super.onDestroy();
    if (delayHandler != null) {
      delayHandler.removeCallbacks(autoStopRunnable);
    }
  }

  //--------------------------------ConvertReceiver
  public class ConvertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
      // A broadcast without a "state" extra reads as -1.
      int state = broadcastIntent.getIntExtra("state", -1);
      // Progress broadcast: the step is clamped to 0..99, so 100 never shows before the success
      // state arrives.
      if (state == ConvertService.state) {
        float step = broadcastIntent.getIntExtra("step", 0);
        if (step < 0) {
          step = 0;
        }
        if (step >= 100) {
          step = 99;
        }
        int reverseQualityValue =getIntent().getIntExtra("reverseQualityValue", -1);
        // When a reverse ran first, the conversion fills the second half of the bar. For example,
        // step 40 gives 40/100*50 = 20, plus 50, which is 70; step 99 gives (int)49.5 + 50 = 99.
        if(reverseQualityValue !=-1){
          step = (int) (step / 100F * 50) + 50;
        }
        Message message = new Message();
        message.arg1 = (int)step;
        progressHandler.sendMessage(message);
        return;
      } else if (state == ConvertService.stateSuccess) {
        Log.i("Test", "ConvertService.INTENT_RECEIVER_STATE_FINISHED !");
        // Only the first success broadcast of a save is handled, because isSaving is cleared right
        // after this check.
        if (!isSaving) {
          return;
        }
        isSaving = false;
        // Clearing this keeps the finished file even if the exit dialog was opened during the
        // save.
        shouldDeleteOutput = false;
        scanMediaFile(outputPath);

        BridaZoApplication.enabled = true;
        coverLayout.setVisibility(View.INVISIBLE);
        Message message = new Message();
        // 111 lies outside the 0..99 progress range, which tells progressHandler that the save
        // completed.
        message.arg1 = 111;

        progressHandler.sendMessage(message);
        // Undoes the keepScreenOn call made in startConvertService.
        allowScreenOff();

      } else if (state == ConvertService.stateFailed ||
          state == ConvertService.stateIdle ||
          state == ConvertService.stateLowStorage ||
          state == ConvertService.stateCancelled ||
          state == ConvertService.stateStopped) {
        // Failed, idle, low-storage, cancelled and stopped states all end the page; each shows its
        // own toast except stateFailed, which shows none.
        if (state == ConvertService.stateIdle) {
          ToastUtils.showToast(ShareActivity.this, getResources().getString(R.string.select_video_destroy), Toast.LENGTH_LONG);
        } else if (state == ConvertService.stateLowStorage || state == ConvertService.stateCancelled) {
          ToastUtils.showToast(ShareActivity.this, getResources().getString(R.string.select_audio_destroy), Toast.LENGTH_LONG);
        } else if (state == ConvertService.stateStopped) {
          ToastUtils.showToast(ShareActivity.this, getResources().getString(R.string.select_audio_no_decodec), Toast.LENGTH_LONG);
        }

        // The partial output is deleted before the activity finishes.
        if (outputPath != null) {
          try {
            File file = new File(outputPath);
            if (file.exists()) {
              file.delete();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        isSaving = false;

        allowScreenOff();

        // The result carries isSaved=false and code 304, or 305 once the user has asked to go
        // back.
        Intent intent = new Intent();
        intent.putExtra("isSaved", false);
        if (!isBackPressed) {
          ShareActivity.this.setResult(304, intent);
        } else {
          ShareActivity.this.setResult(305, intent);
        }

        finish();

      } else if (state == ConvertService.stateDestroyed) {
        // If the user had already begun to leave, the page finishes with the same result codes but
        // without a failure toast.
        if (isBackPressed || isExitDialogShown) {
          Intent intent = new Intent();
          intent.putExtra("isSaved", false);

          if (!isBackPressed) {
            ShareActivity.this.setResult(304, intent);
          } else {
            ShareActivity.this.setResult(305, intent);
          }

          finish();
          return;
        }

        if (!isSaving) {
          return;
        }
        isSaving = false;

        // procMode 0, 3 or 4 is reported as a video failure; every other mode as an audio failure.
        if (convertParam.procMode == 0 || convertParam.procMode == 3 || convertParam.procMode == 4) {
          ToastUtils.showToast(ShareActivity.this, getResources().getString(R.string.video_is_failure), Toast.LENGTH_LONG);
        } else {
          ToastUtils.showToast(ShareActivity.this, getResources().getString(R.string.audio_is_failure), Toast.LENGTH_LONG);
        }

        Intent intent = new Intent();

        intent.putExtra("isSaved", false);
        if (!isBackPressed) {
          ShareActivity.this.setResult(304, intent);
        } else {
          ShareActivity.this.setResult(305, intent);
        }

        finish();
      }
    }
  }

  /**
   * Shares the output through any app: it inserts the file into the MediaStore audio or video
   * table and sends the returned URI. A null URI falls back to a media scan handled by
   * ScanCompletedLogListener, while an exception ends the click without that fallback.
   */
  class ShareMoreListener implements View.OnClickListener {
    final ShareActivity shareActivity = ShareActivity.this;

    @Override
    public void onClick(View v) {
      AnalyticsTracker.trackEvent(ShareActivity.this, "ShareActivity", "ShareActivity", "share_more");
      if (outputPath == null) {
        return;
      }
      File outputFile = new File(outputPath);
      if (!outputFile.exists()) {
        return;
      }
      try {
        // The short-circuit order matters here: with isRhythm or isDirectPath set, convertParam is
        // never read. The audio table is used only for a procMode other than 0, 3 or 4.
        if ((!isRhythm) && (!isDirectPath) && (convertParam.procMode != 0) && (convertParam.procMode != 3) && (convertParam.procMode != 4)) {
          ContentValues values = new ContentValues(1);
          values.put("_data", outputFile.getAbsolutePath());
          Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
          Log.e("tag", uri == null ? "null" : uri.toString());
          if (uri != null) {
            shareVideoUri(uri);
            return;
          }
        } else {
          ContentValues values = new ContentValues(1);
          values.put("_data", outputFile.getAbsolutePath());
          Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
          Log.e("tag", uri == null ? "null" : uri.toString());
          if (uri != null) {
            shareVideoUri(uri);
            return;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }

      try {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputPath}, null, new ScanCompletedLogListener(this));
        return;
      } catch (Exception e) {
      }
    }
  }

  /**
   * With isSubscribed set, this builds a chooser with a subject and text chosen by media kind and
   * a file URI, using request code 10001; otherwise it checks that the target package is installed
   * and hands off to shareToApp.
   */
  private class EmailShareListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      AnalyticsTracker.trackEvent(ShareActivity.this, "ShareActivity", "ShareActivity", "share_email");
      if (isSubscribed) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isDirectPath || convertParam.procMode == 0 || convertParam.procMode == 3 || convertParam.procMode == 4) {
          intent.putExtra(Intent.EXTRA_SUBJECT, "Share Video");
          intent.putExtra(Intent.EXTRA_TEXT, "Video create by " + getResources().getString(R.string.app_name));
        } else {
          intent.putExtra(Intent.EXTRA_SUBJECT, "Share Audio");
          intent.putExtra(Intent.EXTRA_TEXT, "Audio create by " + getResources().getString(R.string.app_name));
        }
        Uri uri = Uri.fromFile(new File(outputPath));

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("plain/text");
        startActivityForResult(Intent.createChooser(intent, "share"), 10001);
      } else {
        if (!PackageUtils.isAppInstalled(ShareActivity.this, SharePackages.youtubePackage)) {
          ToastUtils.showToast(ShareActivity.this, getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG);
          return;
        }
        shareToApp(SharePackages.youtubePackage);
      }
    }
  }

  private class WhatsAppShareListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      AnalyticsTracker.trackEvent(ShareActivity.this, "ShareActivity", "ShareActivity", "share_whatsapp");
      shareToApp(SharePackages.whatsappPackage);
    }
  }

  private class FacebookShareListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      AnalyticsTracker.trackEvent(ShareActivity.this, "ShareActivity", "ShareActivity", "share_facebook");
      if (isSubscribed) {
        shareToApp(SharePackages.instagramPackage);
      } else {
        shareToApp(SharePackages.facebookPackage);
      }
    }
  }

  private class InstagramShareListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      AnalyticsTracker.trackEvent(ShareActivity.this, "ShareActivity", "ShareActivity", "share_instagram");
      // procMode 1 or 2 turns this button into the ringtone setup instead of a share.
      if(ShareActivity.this.convertParam != null && (convertParam.procMode == 1 || convertParam.procMode == 2)) {
        showRingtoneSettingDialog();
      } else {
        if (isSubscribed) {
          shareToApp(SharePackages.tencentQqPackage);
        } else {
          shareToApp(SharePackages.instagramPackage);
        }
      }
    }
  }

  /**
   * From API 24 on, file URIs passed to other apps raise FileUriExposedException, so a
   * FileProvider content URI is used there; older versions get a plain file URI.
   */
  public Uri getShareUri(File file) {
    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.videoeditor.slideshow.music.beat.star.lib.fileProvider", file) : Uri.fromFile(file);
    return uri;
  }

  /**
   * Compares the class name of each running service with className; a null or empty list gives
   * false.
   */
  public boolean isServiceRunning(final Context context, final String className) {
    //判断是否有正在运行的服务
    final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    final List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

    if (services == null || services.size() <= 0) {
      return false;
    }

    for (int i = 0; i < services.size(); i++) {
      if (services.get(i).service.getClassName().toString().equals(className)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Guards against an empty package name, a null path, a missing file or a package that is not
   * installed (with a toast), then stops a running ConvertService before sharing.
   */
  public void shareToApp(String packageName) {
    if(packageName == null || packageName.length() <= 0) {
      return;
    }
    if(outputPath == null) {
      return;
    }
    File outputFile = new File(outputPath);
    if (!outputFile.exists()) {
      return;
    }
    if (!PackageUtils.isAppInstalled(ShareActivity.this, packageName)) {
      ToastUtils.showToast(ShareActivity.this, getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG);
      return;
    }
    if(isConvertServiceRunning()) {
      try {
        stopService(new Intent(getApplicationContext(), ConvertService.class));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Same audio-or-video MediaStore insert as the share-more button; a null URI falls back to a
    // scan whose listener is given packageName so that it can finish the share.
    try {
      if ((!isRhythm) && (!isDirectPath) && (convertParam.procMode != 0) && (convertParam.procMode != 3) && (convertParam.procMode != 4)) {
        ContentValues values = new ContentValues(1);
        values.put("_data", outputFile.getAbsolutePath());
        Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
          shareToPackage(packageName, uri);
          return;
        }
      } else {
        ContentValues values = new ContentValues(1);
        values.put("_data", outputFile.getAbsolutePath());
        Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
          shareToPackage(packageName, uri);
          return;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    try {
      MediaScannerConnection.scanFile(getApplicationContext(), new String[]{
          outputPath}, null, new ScanCompletedShareListener(this, packageName));
    } catch (Exception e) {
    }
  }

  /**
   * Sends the URI explicitly to packageName. The MIME type is video/mp4 for a direct path or for
   * procMode 0, 3 or 4, and otherwise audio/mp3 or audio/wav depending on isSaveAsMp3. Request
   * code 10001 reaches onActivityResult, which acts only while waitingWriteSettings is set.
   */
  void shareToPackage(String packageName, Uri uri) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.setPackage(packageName);
    if (isDirectPath || convertParam.procMode == 0 || convertParam.procMode == 3 || convertParam.procMode == 4) {
      intent.setType("video/mp4");
      intent.putExtra(Intent.EXTRA_TITLE, "Share Video");
    } else {
      intent.setType(convertParam.isSaveAsMp3 ? "audio/mp3" : "audio/wav");
      intent.putExtra(Intent.EXTRA_TITLE, "Share Audio");
    }
    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
    startActivityForResult(intent, 10001);
  }

  /**
   * Same type and extras as shareToPackage, but with no target package and no result expected.
   */
  void shareVideoUri(Uri uri) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.putExtra(Intent.EXTRA_STREAM, uri);
    intent.setPackage(null);
    if (isDirectPath || convertParam.procMode == 0 || convertParam.procMode == 3 || convertParam.procMode == 4) {
      intent.setType("video/mp4");
      intent.putExtra(Intent.EXTRA_TITLE, "Share Video");
    } else {
      intent.setType(convertParam.isSaveAsMp3 ? "audio/mp3" : "audio/wav");
      intent.putExtra(Intent.EXTRA_TITLE, "Share Audio");
    }
    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name));
    startActivity(intent);
  }

  /**
   * Opens the video in a viewer picked through a chooser, granting read access to the URI; a null
   * URI does nothing and errors are only logged.
   */
  private void openVideoWith(Uri uri) {
    if (uri != null) {
      try {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_VIEW);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(uri, "video/*");
        startActivity(Intent.createChooser(shareIntent, "open video with:") );
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }


  /**
   * After the scan, ScanCompletedRefreshListener takes over; exceptions from starting the scan are
   * ignored.
   */
  private void scanMediaFile(String path) {
    try {
      MediaScannerConnection.scanFile(getApplicationContext(),
          new String[]{path},
          null,
          new ScanCompletedRefreshListener(ShareActivity.this));
    } catch (Exception e) {
    }
  }

  /**
   * Starts the conversion. autoStopRunnable is posted 2000 ms ahead, and the param is rescaled in
   * place to a width of 720 with the same aspect ratio, so later reads of convertParam see the new
   * size.
   */
  final void startConvertService() {
    delayHandler.postDelayed(autoStopRunnable, 2000);
    Intent intent = new Intent(this.getApplicationContext(), ConvertService.class);
    intent.setExtrasClassLoader(VideoConvertParam.class.getClassLoader());
    VideoConvertParam w = this.convertParam;
    int outputWidth = w.outputWidth;
    w.outputWidth = 720;
    // The multiplication comes before the integer division. For example, 1080x1920 becomes
    // 720x(1920*720/1080) = 720x1280, and 1000x563 becomes 720x405 after truncation.
    w.outputHeight = w.outputHeight*720/outputWidth;
    intent.putExtra("param", w);
    keepScreenOn();

    // From Android O on, a service started from here has to be started as a foreground service.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      startForegroundService(intent);
    } else {
      startService(intent);
    }
  }

  /**
   * Measures the file with MediaMetadataRetriever and describes it as an InputRes covering the
   * whole file. It returns null when the file is missing or when width, height or duration is
   * missing or zero; width is the size limit for the longer displayed side.
   */
  private InputRes buildInputRes(String output,int width) {
    File file = new File(output);
    if (!file.exists()) {
      return null;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    retriever.setDataSource(output);
    // Empty metadata leaves the value at 0.
    String videoWidthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    int videoWidth = 0;
    if (!TextUtils.isEmpty(videoWidthText)) {
      videoWidth = Integer.parseInt(videoWidthText);
    }
    String videoHeightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    int videoHeight = 0;
    if (!TextUtils.isEmpty(videoHeightText)) {
      videoHeight = Integer.parseInt(videoHeightText);
    }
    String videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    long duration = 0;
    if (!TextUtils.isEmpty(videoDuration)) {
      duration = Integer.parseInt(videoDuration);
    }
    String videoRotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    int videoRotation = 0;
    if (!TextUtils.isEmpty(videoRotationText)) {
      videoRotation = Integer.parseInt(videoRotationText);
    }
    // Shifts the rotation by 360 until it falls within 0..360; for example, -90 becomes 270.
    while (videoRotation < 0) {
      videoRotation += 360;
    }
    while (videoRotation > 360) {
      videoRotation -= 360;
    }
    try {
      retriever.release();
    } catch (java.io.IOException e) {
      e.printStackTrace();
    }

    if(videoWidth == 0 || videoHeight == 0 || duration == 0) {
      return null;
    }
    InputRes res = new InputRes();
    // Only files larger than the limit are rescaled, and the result is in displayed orientation.
    // For example, 1920x1080 at rotation 0 with limit 720 gives a height of 1080*720/1920 = 405,
    // rounded up to 406, so the result is 720x406. The same file at rotation 90 gives 406x720.
    if(videoWidth > width || videoHeight > width) {
      // the longer displayed side is scaled to the given size, the other one is rounded up to an even number
      int firstSide = videoWidth;
      int secondSide = videoHeight;
      if(videoRotation != 90 && videoRotation != 270) {
        firstSide = videoHeight;
        secondSide = videoWidth;
      }
      int targetWidth = width;
      int targetHeight;
      if(firstSide > secondSide) {
        targetWidth = (int) (secondSide * width * 1.0f / firstSide);
        if(targetWidth%2 != 0) {
          targetWidth = targetWidth + 1;
        }
        targetHeight = width;
      } else {
        targetHeight = (int) (firstSide * width * 1.0f / secondSide);
        if(targetHeight%2 != 0) {
          targetHeight = targetHeight + 1;
        }
      }

      res.videoRotation = videoRotation;
      res.videoWidth = targetWidth;
      res.videoHeight = targetHeight;
    } else {
      res.videoRotation = videoRotation;
      res.videoWidth = videoWidth;
      res.videoHeight = videoHeight;
    }
    // The whole file is used: the cut runs from 0 to its full duration.
    res.filePath = output;
    res.resType = 0;
    res.cutStartTimeMs = 0;
    res.durationMs = duration;
    res.cutEndTimeMs = res.durationMs;
    res.mFitState = 1;
    res.isNeedBeSquare = false;
    return res;
  }

  //----------------------for audio play---------------
  MediaPlayer mediaPlayer = null;
  int audioDuration = 0;
  /**
   * Builds the audio preview dialog and prepares the player before showing it. The label shows the
   * text after the last '/', so "/a/b/song.mp3" shows "song.mp3"; the size of 300x170 dp is set
   * once the dialog is shown.
   */
  final void showAudioPlayDialog(){
    final Dialog dialog = new Dialog(this, R.style.ShareDialogTheme);
    LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View view = inflater.inflate(R.layout.layout_audio_play_dialog, null);
    dialog.setContentView(view);

    String filepathInfo = outputPath.substring(outputPath.lastIndexOf('/')+1);
    String pathInfo = getResources().getString(R.string.share_to)+" : "+getResources().getString(R.string.app_name)+"/\n"+filepathInfo;
    ((TextView)view.findViewById(R.id.audioPath)).setText(pathInfo);

    audioPlayImage = (ImageView)view.findViewById(R.id.audio_paly_img);
    timeSeekBar = (SeekBar)view.findViewById(R.id.timeSeekBar);
    curTimeView = (TextView)view.findViewById(R.id.curTimeView);
    View playAudio = view.findViewById(R.id.audio_paly_btn);
    playAudio.setOnClickListener(new PlaybackToggleClickListener(this));
    timeSeekBar.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
    dialog.setOnDismissListener(new ReleasePlayerDismissListener(this));
    prepareAudioPlayer();
    if (isFinishing()) {
      return;
    }
    dialog.show();

    Window window = dialog.getWindow();
    window.setBackgroundDrawableResource(R.drawable.radius_bg2);
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = DensityUtil.dip2px(this, 300);
    params.height = DensityUtil.dip2px(this, 170);
    dialog.getWindow().setAttributes(params);
  }

  SeekBar timeSeekBar = null;
  TextView curTimeView = null;
  boolean isAudioSetup = false;
  ImageView audioPlayImage = null;
  /**
   * Releases any earlier player and creates one for the output. The seek bar's maximum becomes the
   * duration in ms and the label shows it as mm:ss; for example, 125000 ms shows "02:05". Any
   * failure is logged and the new player released.
   */
  public void prepareAudioPlayer() {
    try {
      if(mediaPlayer != null) {
        mediaPlayer.release();
      }
      mediaPlayer = MediaPlayer.create(this, Uri.parse(convertParam.outputFileName));
      audioDuration = mediaPlayer.getDuration();
      mediaPlayer.setVolume(1.0f, 1.0f);
      timeSeekBar.setMax(audioDuration);
      curTimeView.setText(String.format("%02d:%02d", audioDuration/1000/60, audioDuration/1000%60));
      mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    } catch (Exception e) {
      e.printStackTrace();
      try {
        if(mediaPlayer != null) {
          mediaPlayer.release();
        }
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * While playing, it reschedules itself every 100 ms and moves the seek bar and time label.
   * Within 100 ms of the end it instead clears the play icon and seeks to the end; once playback
   * stops, the chain ends.
   */
  class ProgressUpdater implements Runnable {
    @Override
    public void run() {
      if(mediaPlayer != null) {
        try {
          if(mediaPlayer.isPlaying()){
            int currentPosition = mediaPlayer.getCurrentPosition();
            if(currentPosition + 100 < audioDuration) {
              delayHandler.postDelayed(new ProgressUpdater(), 100);
              timeSeekBar.setProgress(currentPosition);
              curTimeView.setText(String.format("%02d:%02d", currentPosition/1000/60, currentPosition/1000%60));
            } else {
              audioPlayImage.setSelected(false);
              seekAudio(audioDuration);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Moves playback to progress ms and shows that time as mm:ss.
   */
  final void seekAudio(int progress) {
    if(mediaPlayer != null) {
      try {
        mediaPlayer.seekTo(progress);
        curTimeView.setText(String.format("%02d:%02d", progress/1000/60, progress/1000%60));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The volume is set to zero before pausing. Any error releases the player and nulls it, after
   * which the play, pause and seek calls do nothing.
   */
  final void pauseMusic() {
    if(mediaPlayer != null) {
      try {
        if (mediaPlayer.isPlaying()) {
          mediaPlayer.setVolume(0, 0);
          mediaPlayer.pause();
        }
      } catch (Exception e) {
        e.printStackTrace();
        if (mediaPlayer != null) {
          mediaPlayer.release();
          mediaPlayer = null;
        }
      }
    }
  }

  /**
   * Restores full volume and plays once without looping; on error the player is released and
   * dropped, as in pauseMusic.
   */
  final void playMusic() {
    if(mediaPlayer != null) {
      try {
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.start();
        mediaPlayer.setLooping(false);
      } catch (Exception e) {
        e.printStackTrace();
        if (mediaPlayer != null) {
          mediaPlayer.release();
          mediaPlayer = null;
        }
      }
    }
  }


  @Override
  protected void onPause() {
    super.onPause();
    if(secondaryDialog != null) {
      secondaryDialog.dismiss();
    }
    if(primaryDialog != null) {
      primaryDialog.dismiss();
    }
  }


  /**
   * Does nothing while saving or when there is no output file; otherwise the file is opened
   * through getShareUri.
   */
  final void openSavedVideo() {
    if(isSaving) {
      return;
    }
    if(outputPath == null) {
      return;
    }
    File outputFile = new File(outputPath);
    if (!outputFile.exists()) {
      return;
    }
    try {
      openVideoWith(getShareUri(outputFile));
    }catch (Exception e) {
    }

  }

  /**
   * Sets isExitDialogShown and, during a save, marks the output for deletion in onDestroy; a later
   * success broadcast clears that mark. The dialog text depends on isSaving.
   */
  final void showExitDialog() {
    runOnUiThread(new RefreshRunnable(this));

    isExitDialogShown = true;
    if(isSaving) {
      shouldDeleteOutput = true;
    }

    final View dialogView = View.inflate(ShareActivity.this, R.layout.dialog_exit_view, null);
    final AlertDialog dialog = new AlertDialog.Builder(this).create();
    final TextView dialogText = (TextView)dialogView.findViewById(R.id.dialog_text);
    dialogText.setText(isSaving?R.string.is_saving_are_you_back:R.string.are_you_back);
    dialogView.findViewById(R.id.view_yes).setOnClickListener(new ShareBackClickListener(this, dialog));
    dialogView.findViewById(R.id.view_no).setOnClickListener(new CancelShareDialogListener(this, dialog));

    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    final Window window = dialog.getWindow();
    if (window != null) {
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    if (isFinishing()) {
      return;
    }
    dialog.show();
    dialog.setContentView(dialogView);
  }

  /**
   * Reverses the trimmed range startMiSec..endMiSec of the input into outputFileName plus
   * "reverse.mp4", the file that initSave later adds to the inputs. State flags and the start time
   * are reset first.
   */
  private void startReverseConvert(int quality){
    reverseIndex = -1;
    reverseVideoConverter = new ReverseController(this,
        convertParam.inputFileName,
        convertParam.outputFileName + "reverse.mp4",
        convertParam.startMiSec,
        convertParam.endMiSec,
        true,
        quality
    );
    reverseVideoConverter.setListener(new ProcessProgressListener(this));

    reverseCompleted = false;
    isReversing = true;
    isReverseCancelled = false;
    reverseStartTime = System.currentTimeMillis();
    long timePassed = System.currentTimeMillis() - lastReverseStartTime;
    if(timePassed < 5000) {
      lastReverseStartTime = System.currentTimeMillis();
      uiHandler.removeCallbacks(reverseTimeoutRunnable);
      uiHandler.postDelayed(reverseTimeoutRunnable, 5000);
    } else {
      reverseVideoConverter.start();
    }
  }

  /**
   * Shows the saving state, then runs the reverse only when the intent carries a reverse style;
   * otherwise it goes straight to initSave.
   */
  private void startReverseFromIntent(){
    Intent intent=getIntent();
    int reverseQualityValue = intent.getIntExtra("reverseQualityValue" ,-1);
    int reverseStyle = intent.getIntExtra("reverStyle" ,-1);

    isPreparing = false;

    saveProgressBar.setProgress(0);
    coverLayout.setVisibility(View.VISIBLE);
    isSaving = true;

    if(reverseStyle != -1){
      startReverseConvert(reverseQualityValue);
    } else {
      initSave();
    }
  }

  boolean shouldDeleteOutput = false;

  /**
   * The media scan runs only in rhythm mode; otherwise just the saved view is shown.
   */
  private void showSavedAndScan() {
    showSavedView();
    if (getIntent().getBooleanExtra("rhythm", false)) {
      scanMediaFile(outputPath);
    }

  }

  /**
   * Types 1, 2 and 4 match RingtoneManager's ringtone, notification and alarm types. A file
   * already in MediaStore gets the matching flag set; otherwise a new audio row is inserted, with
   * the trim length as its duration. The resulting URI becomes the system default for that type.
   */
  private void setAsRingtone(int tringtoneType) {
    Uri uri = MediaUriUtils.getUriFromPath(this, outputPath);
    if(uri != null) {
      ContentValues values = new ContentValues(1);

      switch(tringtoneType) {
      case 1:
        values.put("is_ringtone", true);
        break;
      case 2:
        values.put("is_notification", true);
        break;
      case 4:
        values.put("is_alarm", true);
        break;
      default:
        break;
      }
      getContentResolver().update(uri, values, null, null);
    } else {
      File k = new File(outputPath);
      long fileSize = k.length();
      String ringtonQuality = ""+getResources().getText(R.string.app_name);
      ContentValues values = new ContentValues();
      String auds = outputPath;
      values.put("_data", auds);
      values.put("title", k.getName());
      values.put("_size", fileSize);
      values.put("artist", ringtonQuality);
      values.put("duration", convertParam.endMiSec - convertParam.startMiSec);
      values.put("mime_type", "audio/mpeg");
      values.put("is_ringtone", tringtoneType == 1);
      values.put("is_notification", tringtoneType == 2);
      values.put("is_alarm", tringtoneType == 4);
      values.put("is_music", false);

      Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
      uri = getContentResolver().insert(contentUri, values);
    }
    String  msg=null;
    if(uri==null){
      msg = "Set failed!";
    }else{
      RingtoneManager.setActualDefaultRingtoneUri(this, tringtoneType, uri);
      msg = "Set success!";
    }
    ToastUtils.showToast(this,msg,Toast.LENGTH_SHORT);
  }

  /**
   * Builds the ringtone type picker; the confirm button passes the radio group and the dialog to
   * RingtoneConfirmClickListener. The size of 300x260 dp is applied once the dialog is shown.
   */
  private void showRingtoneSettingDialog() {
    if(isFinishing()) {
      return;
    }
    final Dialog dialog = new Dialog(this, R.style.ShareDialogTheme);
    View view = View.inflate(this, R.layout.dialog_ringtone_setting, null);
    dialog.setContentView(view);
    RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.rg_ringtone);
    radioGroup.setOnCheckedChangeListener(new RingtoneCheckedChangeListener(this, view));
    View btn_negative = view.findViewById(R.id.btn_negative);
    btn_negative.setOnClickListener(new DismissDialogClickListener(this, dialog));

    View btn_positive = view.findViewById(R.id.btn_positive);
    btn_positive.setOnClickListener(new RingtoneConfirmClickListener(this, radioGroup, dialog));

    if (isFinishing()) {
      return;
    }

    dialog.show();
    Window window = dialog.getWindow();
    window.setBackgroundDrawableResource(R.drawable.radius_bg2);
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.CENTER;
    params.width = DensityUtil.dip2px(ShareActivity.this, 300);
    params.height = DensityUtil.dip2px(ShareActivity.this, 260);
    dialog.getWindow().setAttributes(params);
  }

  /**
   * On Android M and later without the write-settings permission, opens the system settings screen
   * and uses the ringtone type as the request code, so onActivityResult can recover the type.
   * Otherwise the ringtone is set at once.
   */
  void requestWriteSettings(Activity activity, int ringtoneType) {
    try {
      if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.System.canWrite(activity)) {
        waitingWriteSettings = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, ringtoneType);
      } else {
        setAsRingtone(ringtoneType);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Runs only after a write-settings request: the permission is checked again and the ringtone
    // is set with the type carried in requestCode.
    if(this.waitingWriteSettings && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      waitingWriteSettings = false;
      if(Settings.System.canWrite(this)) {
        setAsRingtone(requestCode);
      } else {
        ToastUtils.showToast(this, R.string.permission__never_askagain, Toast.LENGTH_SHORT);
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  final boolean isConvertServiceRunning() {
    // The match is made on this fully qualified class name string, so moving or renaming
    // ConvertService breaks the check.
    return isServiceRunning(this, "org.cynefen.slideshow.save.ConvertService");
  }

  /**
   * When the service is running, this stops it and returns without setting a result or finishing.
   * Otherwise it, or a failed stop, finishes with isSaved=false and code 304, or 305 when
   * isBackPressed is set.
   */
  final void finishWithResult() {
    Intent intent;
    if (isConvertServiceRunning()) {
      try {
        Intent serviceIntent = new Intent(this, ConvertService.class);
        stopService(serviceIntent);
        return;
      } catch (Exception e) {
        e.printStackTrace();
        intent = new Intent();
        intent.putExtra("isSaved", false);
        if(!isBackPressed) {
          setResult(304, intent);
          finish();
          return;
        }
      }
    } else {
      intent = new Intent();
      intent.putExtra("isSaved", false);

      if(!isBackPressed) {
        setResult(304, intent);
        finish();
        return;
      }
    }

    setResult(305, intent);
    finish();

  }
  //region-------------------allow or disallow screen sleep-------------------
  private void allowScreenOff() {
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  private void keepScreenOn() {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }
  //endregion

}
