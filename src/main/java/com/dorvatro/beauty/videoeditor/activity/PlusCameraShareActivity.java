/*
 * Shows a finished video or image and sends it on to other apps. onCreate reads the file path and
 * the isVideo flag from the intent, builds a square preview and loads the file into it. Every
 * share button goes through the same steps: insert the file's path into the video or image
 * MediaStore collection, then send an ACTION_SEND intent to a given package or to any app. When
 * the insert returns no Uri, a media scan runs instead and a listener finishes the share. Closing
 * the screen returns result code 2007 or 2008 with extras, and onDestroy frees the bitmap, player,
 * receiver and preview.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import org.cynefen.slideshow.utils.ToastUtils;
import com.dorvatro.beauty.videoeditor.widget.VE_VideoView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.util.List;

import org.galmerix.lib.activity.BMFragmentActivityTemplate;
import org.galmerix.lib.packages.PackageUtils;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.appinfo.SharePackages;
import org.cynefen.slideshow.utils.MediaUriUtils;

public class PlusCameraShareActivity extends BMFragmentActivityTemplate {
    /**
     * Unregistered and cleared in onDestroy when set.
     */
    ConvertReceiver convertReceiver = null;
    VE_VideoView videoView;
    Handler handler = new Handler();
    private int state = 0;
    /**
     * When true, registerInMediaStore returns at once.
     */
    boolean shared = false;
    boolean isFinished = false;

    TextView progressText;
    ProgressBar progressBar;
    /**
     * Path of the saved file, taken from the "uri" intent extra; the share, ringtone, preview and
     * delete steps all read it.
     */
    String savePath;
    String pendingPath;
    private FrameLayout coverView;
    /**
     * When true, the Instagram button targets the QQ package and the Facebook button targets
     * Instagram.
     */
    private boolean isLegacyMode = false;
    boolean isShareHome = false;
    boolean isInitialized = false;
    private boolean isAlreadySaved = false;
    /**
     * Chooses the MediaStore collection and the MIME type for each share; onCreate defaults it to
     * true.
     */
    boolean isVideo = false;
    private boolean isAwaitingPermission = false;
    private ViewGroup nativeLayout;

    class MoreClickListener implements View.OnClickListener {
        private MoreClickListener() {
        }

        PlusCameraShareActivity getActivity() {
            return PlusCameraShareActivity.this;
        }

        /**
         * Missing path or missing file does nothing; otherwise the file is registered and a
         * generic ACTION_SEND opens, and if the insert yields no Uri a scan runs and
         * ShareScanListener sends the intent once the scan returns one.
         */
        public void onClick(View v) {
            PlusCameraShareActivity.this.trackEvent(null, "MoreClick");
            if (PlusCameraShareActivity.this.savePath != null) {
                File file = new File(PlusCameraShareActivity.this.savePath);
                if (file.exists()) {
                    Uri uri = null;
                    ContentValues values;
                    try {
                        values = new ContentValues(1);
                        values.put("_data", file.getAbsolutePath());
                        // The file is registered under the video collection when isVideo is true,
                        // otherwise under the image collection.
                        uri = PlusCameraShareActivity.this.getContentResolver().insert(PlusCameraShareActivity.this.isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            PlusCameraShareActivity.this.shareToChooser(uri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (uri == null) {
                        try {
                            MediaScannerConnection.scanFile(PlusCameraShareActivity.this.getApplicationContext(), new String[]{PlusCameraShareActivity.this.savePath}, null, new ShareScanListener(this));
                        } catch (Exception e2) {
                        }
                    }
                }
            }
        }
    }

    private class InstagramClickListener implements View.OnClickListener {

        /**
         * Both branches log the same InstagramClick event; only the target package differs.
         */
        public void onClick(View v) {
            if (PlusCameraShareActivity.this.isLegacyMode) {
                PlusCameraShareActivity.this.trackEvent(null, "InstagramClick");
                PlusCameraShareActivity.this.shareToApp(SharePackages.tencentQqPackage);
                return;
            }
            PlusCameraShareActivity.this.trackEvent(null, "InstagramClick");
            PlusCameraShareActivity.this.shareToApp(SharePackages.instagramPackage);
        }
    }

    private class FacebookClickListener implements View.OnClickListener {
        FacebookClickListener() {
        }

        /**
         * Logs no event; legacy mode sends to the Instagram package, otherwise to Facebook.
         */
        public void onClick(View v) {
            if (PlusCameraShareActivity.this.isLegacyMode) {
                PlusCameraShareActivity.this.shareToApp(SharePackages.instagramPackage);
            } else {
                PlusCameraShareActivity.this.shareToApp(SharePackages.facebookPackage);
            }
        }
    }

    public class ConvertReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
        }
    }

    public Handler uiHandler = new ShareProgressHandler(this);


    private Runnable progressRunnable = new ShareStateCheckTask(this);

    /**
     * Matches the convert service by its full class name through isServiceRunning.
     */
    final boolean isConvertServiceRunning() {
        return isServiceRunning(this, "org.cynefen.slideshow.save.ConvertService");
    }

    Handler mainHandler = new Handler();
    boolean isSaved = false;
    Bitmap cachedBitmap = null;

    /**
     * Registers the saved file in MediaStore and hands the returned Uri to openVideo; if the
     * insert gives null, a scan runs and ShareUriScanListener receives its result. Does nothing
     * when shared is set, the path is null or the file is gone.
     */
    final void registerInMediaStore() {
        if (this.shared || this.savePath == null) {
            return;
        }
        File file = new File(this.savePath);
        if (file.exists()) {
            Uri uri = null;
            try {
                ContentValues values = new ContentValues(1);
                values.put("_data", file.getAbsolutePath());
                uri = getContentResolver().insert(this.isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    openVideo(uri);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Only a null Uri without an exception reaches this fallback; errors from the scan
            // itself are ignored.
            if (uri == null) {
                try {
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{this.savePath}, null, new ShareUriScanListener(this));
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Finishes with the share-home result only when the convert service is not running; otherwise
     * the call has no effect.
     */
    final void finishAfterConvert() {
        if (!isConvertServiceRunning()) {
            finishWithShareHome();
        }
    }

    /**
     * A null package lets the system pick any matching activity; the intent is started directly,
     * not through a chooser, and startActivity throws if no activity matches.
     */
    void shareToChooser(Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setPackage(null);
        if (this.isVideo) {
            shareIntent.setType("video/mp4");
            shareIntent.putExtra("android.intent.extra.TITLE", "Share Video");
            shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name));
        } else {
            shareIntent.setType("image/*");
            shareIntent.putExtra("android.intent.extra.TITLE", "Share Pic");
            shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name));
        }
        startActivity(shareIntent);
    }

    /**
     * For images the type is image/*; the package, the type and the stream extra steer which
     * activity receives it.
     */
    void shareToPackage(String pkg, Uri uri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        shareIntent.setPackage(pkg);
        if (this.isVideo) {
            shareIntent.setType("video/mp4");
            shareIntent.putExtra("android.intent.extra.TITLE", "Share Video");
        } else {
            shareIntent.setType("image/*");
            shareIntent.putExtra("android.intent.extra.TITLE", "Share Image");
        }
        shareIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name));
        // Request code 10001 comes back to onActivityResult, which only acts while
        // isAwaitingPermission is set.
        startActivityForResult(shareIntent, 10001);
    }

    final void openVideo(Uri uri) {
        if (uri != null) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The type follows RingtoneManager's TYPE_RINGTONE 1, TYPE_NOTIFICATION 2 and TYPE_ALARM 4 and
     * is passed straight to setActualDefaultRingtoneUri. If MediaStore already has a Uri for the
     * path, only the matching flag is updated; otherwise a new audio row is inserted.
     */
    private void setAsRingtone(int type) {
        Uri uri = MediaUriUtils.getUriFromPath(this, this.savePath);
        if (uri != null) {
            ContentValues values = new ContentValues(1);
            // Any other type leaves values empty, so the update changes no column.
            switch (type) {
                case 1:
                    values.put("is_ringtone", Boolean.valueOf(true));
                    break;
                case 2:
                    values.put("is_notification", Boolean.valueOf(true));
                    break;
                case 4:
                    values.put("is_alarm", Boolean.valueOf(true));
                    break;
            }
            getContentResolver().update(uri, values, null, null);
        } else {
            File sdfile = new File(this.savePath);
            long filesize = sdfile.length();
            String audioName = "" + getResources().getText(R.string.app_name);
            ContentValues values2 = new ContentValues();
            values2.put("_data", this.savePath);
            values2.put("title", sdfile.getName());
            values2.put("_size", Long.valueOf(filesize));
            values2.put("artist", audioName);
            values2.put("mime_type", "audio/mpeg");
            // Each flag is true only for its own type: type 2 gives is_ringtone false,
            // is_notification true and is_alarm false.
            boolean isNotification = true;
            values2.put("is_ringtone", Boolean.valueOf(type == 1));
            if (type != 2) {
                isNotification = false;
            }
            values2.put("is_notification", Boolean.valueOf(isNotification));
            values2.put("is_alarm", Boolean.valueOf(type == 4));
            values2.put("is_music", Boolean.valueOf(false));
            uri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath()), values2);
        }
        String setResult = "Set failed!";
        // A null Uri means the insert failed, so the default sound is left unchanged and the
        // failure toast shows.
        if (uri == null) {
            ToastUtils.showToast(this, setResult, 0);
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
        setResult = "Set success!";
        ToastUtils.showToast(this, setResult, 0);
    }

    /**
     * Released in onDestroy when set, after a pause if it is playing.
     */
    MediaPlayer mediaPlayer = null;
    int playbackPosition = 0;
    ImageView playIcon = null;
    SeekBar seekBar = null;
    TextView durationText = null;
    boolean isPlayerPaused = false;

    /**
     * Needs a non-null savePath; the toast ends with the file name after the last slash, so
     * /storage/Movies/clip.mp4 shows clip.mp4, and a path with no slash shows whole because
     * lastIndexOf returns -1 and -1 + 1 is 0.
     */
    private void showSaveFinished() {
        findViewById(R.id.playBtn).setVisibility(View.INVISIBLE);
        videoView.setSource(savePath, isVideo);
        progressText.setText("" + getResources().getString(R.string.video_save_finish));
        progressText.setTextColor(getResources().getColor(R.color.ss_tool_bar_iten_bg_color));
        ToastUtils.showToast(this, getResources().getString(R.string.share_to) + " : " + getResources().getString(R.string.app_name) + "/\n" + savePath.substring(savePath.lastIndexOf('/') + 1), 1);
    }

    private void handleMissingPath() {
    }

    /** Saving has begun: the progress shows and the screen takes no taps until it ends. */
    void onProgressStarted() {
        progressBar.setVisibility(View.VISIBLE);
        coverView.setVisibility(View.VISIBLE);
    }

    /** Saving has ended: the result plays and the screen takes taps again. */
    void onSaveCompleted() {
        progressBar.setVisibility(View.INVISIBLE);
        coverView.setVisibility(View.INVISIBLE);
        videoView.setSource(savePath, isVideo);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false still passes the key on to default handling after finishWithBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithBack();
        }
        return false;
    }

    /**
     * Result code 2007 with an isSaved extra holding the opposite of the isSaved field.
     */
    final void finishWithBack() {
        trackEvent(null, "BackClick");
        Intent data = new Intent();
        data.putExtra("isSaved", !this.isSaved);
        setResult(2007, data);
        finish();
    }

    /**
     * Result code 2008 when isShareHome is set, else 2007; both carry share_home and isSaved as
     * true, so share_home tells this exit apart from finishWithBack.
     */
    final void finishWithShareHome() {
        Intent data = new Intent();
        data.putExtra("share_home", true);
        data.putExtra("isSaved", true);
        setResult(this.isShareHome ? 2008 : 2007, data);
        finish();
    }

    /**
     * Walks every running service the system reports and compares class names exactly; a null or
     * empty list gives false.
     */
    public boolean isServiceRunning(Context context, String className) {
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (serviceList == null || serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is logged when action is null; a null label becomes Share, and the label fills both
     * the category and the label slots of the event.
     */
    protected void trackEvent(String actionLabel, String action) {
        if (action != null) {
            if (actionLabel == null) {
                actionLabel = "Share";
            }
            AnalyticsTracker.trackEvent(this, actionLabel, actionLabel, action);
        }
    }

    /**
     * Checks run in order with early returns: an empty name or a null path does nothing, a missing
     * file or an app that is not installed shows a toast. The file is then inserted into the video
     * or image collection and sent to that package; a null Uri falls back to a scan whose listener
     * keeps the package name.
     */
    public void shareToApp(String name) {
        if (name != null && name.length() > 0) {
            String path = this.savePath;
            if (path != null) {
                File file = new File(path);
                if (!file.exists()) {
                    ToastUtils.showToast(this, "Save failed,Please contect us!", 0);
                    return;
                }
                if (!PackageUtils.isAppInstalled(this, name)) {
                    ToastUtils.showToast(this, getResources().getString(R.string.warning_no_installed), 1);
                    return;
                }
                Uri uri;
                try {
                    if (this.isVideo) {
                        ContentValues values = new ContentValues(1);
                        values.put("_data", file.getAbsolutePath());
                        uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        ContentValues values2 = new ContentValues(1);
                        values2.put("_data", file.getAbsolutePath());
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
                    }
                    if (uri != null) {
                        shareToPackage(name, uri);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    MediaScannerConnection.scanFile(getApplicationContext(), new String[]{this.savePath}, null, new ShareFileScanListener(this, name));
                } catch (Exception e3) {
                }
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only while a write-settings request is pending and on Android 6.0 or later, where
        // Settings.System.canWrite exists; the flag is cleared first so a repeat result does
        // nothing. requestCode is taken as the ringtone type.
        if (this.isAwaitingPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.isAwaitingPermission = false;
            if (Settings.System.canWrite(this)) {
                setAsRingtone(requestCode);
            } else {
                ToastUtils.showToast(this, R.string.permission__never_askagain, 0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class EmailClickListener implements View.OnClickListener {
        private EmailClickListener() {
        }

        /**
         * Sends to SharePackages.youtubePackage and logs YoutobeClick.
         */
        public void onClick(View v) {
            PlusCameraShareActivity.this.trackEvent(null, "YoutobeClick");
            PlusCameraShareActivity.this.shareToApp(SharePackages.youtubePackage);
        }
    }

    private class WhatsappClickListener implements View.OnClickListener {
        private WhatsappClickListener() {
        }

        public void onClick(View v) {
            PlusCameraShareActivity.this.trackEvent(null, "WhatsappClick");
            PlusCameraShareActivity.this.shareToApp(SharePackages.whatsappPackage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_camera_share_video);
        initScreenMode(1);
        isAlreadySaved = false;
        isShareHome = false;
        isInitialized = false;
        isSaved = false;
        // Only isAlreadySaved is read back from a saved state; the other flags start false on
        // every creation.
        if (savedInstanceState != null) {
            isAlreadySaved = savedInstanceState.getBoolean("isAlreadySaved", false);
        }
        // Views must exist before showSaveFinished runs, because it uses videoView and
        // progressText.
        initViews();
        savePath = getIntent().getStringExtra("uri");
        // A missing extra treats the file as video.
        isVideo = getIntent().getBooleanExtra("isVideo", true);
        // An empty or missing path skips the preview and the save toast.
        if (TextUtils.isEmpty(savePath)) {
            handleMissingPath();
        } else {
            Log.i("Test", "savePath:" + savePath);
            showSaveFinished();
        }
        setupFeaturesIfSupported();
    }

    @Override
    protected void onDestroy() {
        // Each cleanup step runs in its own try block, so a failure in one still lets the later
        // steps and super.onDestroy run.
        dismissProcessDialog();
        if (this.cachedBitmap != null) {
            if (!this.cachedBitmap.isRecycled()) {
                this.cachedBitmap.recycle();
            }
            this.cachedBitmap = null;
        }
        // When isSaved is set, the file at savePath is deleted; delete errors are ignored.
        if (this.isSaved) {
            this.isSaved = false;
            if (this.savePath != null) {
                try {
                    File file = new File(this.savePath);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                }
            }
        }
        try {
            if (this.mediaPlayer != null) {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.pause();
                }
                // The field is cleared after release so no later call touches a released player.
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if (this.convertReceiver != null) {
                unregisterReceiver(this.convertReceiver);
                this.convertReceiver = null;
            }
            isConvertServiceRunning();
        } catch (Throwable e3) {
        }

        if (videoView != null) {
            videoView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void setupOptionalViews() {
    }

    /**
     * Calls setupFeatures only on API levels above 14; exceptions are printed and other throwables
     * swallowed, so a failing feature does not stop onCreate.
     */
    protected void setupFeaturesIfSupported() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                setupFeatures();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e2) {
        }
    }

    public void setupFeatures() {
    }

    /**
     * Sizes the content container and the video view to a square of the screen width, so a 1080 px
     * screen gives a 1080 by 1080 box, and the divider line to 85 percent of it, 918 px; then
     * wires each share button to its listener.
     */
    public void initViews() {
        int width = DensityUtil.getScreenWidth(this);
        findViewById(R.id.content_container).getLayoutParams().height = width;
        findViewById(R.id.content_container).getLayoutParams().width = width;
        videoView = (VE_VideoView) findViewById(R.id.videoView);
        videoView.getLayoutParams().width = width;
        videoView.getLayoutParams().height = width;
        videoView.setMaxSize(width, width);
        findViewById(R.id.share_back).setOnClickListener(new ShareButtonClickListener(this));
        findViewById(R.id.ly_video_share_top_home).setOnClickListener(new ShareExitClickListener(this));
        findViewById(R.id.share_instagram).setOnClickListener(new InstagramClickListener());
        findViewById(R.id.share_facebook).setOnClickListener(new FacebookClickListener());
        findViewById(R.id.share_whatsapp).setOnClickListener(new WhatsappClickListener());
        findViewById(R.id.share_email).setOnClickListener(new EmailClickListener());
        findViewById(R.id.share_more).setOnClickListener(new MoreClickListener());
        findViewById(R.id.share_to_bg_line).getLayoutParams().width = (int) (((float) DensityUtil.getScreenWidth(this)) * 0.85f);
        // nativeLayout is assigned before the setupOptionalViews hook runs.
        nativeLayout = (ViewGroup) findViewById(R.id.native_layout);
        setupOptionalViews();
        progressBar = (ProgressBar) findViewById(R.id.video_save_progress);
        progressBar.setVisibility(View.INVISIBLE);
        coverView = (FrameLayout) findViewById(R.id.share_cover);
        coverView.setOnClickListener(new ShareNoOpClickListener(this));
        coverView.setVisibility(View.INVISIBLE);
        progressText = (TextView) findViewById(R.id.txt_video_save_progress);
        // The progress text starts on the finished-save string, while the progress bar and cover
        // start hidden until onProgressStarted shows them.
        progressText.setText(getResources().getString(R.string.video_save_finish));
        findViewById(R.id.msg_container).setOnClickListener(new ShareRetryClickListener(this));
    }
}
