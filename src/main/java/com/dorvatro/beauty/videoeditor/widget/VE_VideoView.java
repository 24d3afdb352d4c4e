/*
 * Shows a media file inside an inflated layout holding a VideoView, a cover ImageView and a play
 * button. setSource stores the path and kind, then either decodes an image file into the cover or
 * gives a video URI to the VideoView, whose prepared and error listeners handle sizing and
 * playback. Both paths fit the media into maxWidth by maxHeight, keeping the aspect ratio. pause
 * and resume forward to the player and show the cover when a call throws. release frees the cover
 * bitmap and stops playback, swallowing any Throwable.
 */
package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.videoeditor.slideshow.music.beat.star.R;
import org.galmerix.lib.util.DensityUtil;

/**
 * 显示视频帧预览
 */
public class VE_VideoView extends FrameLayout {

    VideoView videoView = null;
    ImageView coverView = null;
    ImageView playButton = null;
    /**
     * Last size fitted into the max box, written by showImage and by the prepared listener.
     */
    int displayWidth = 0;
    int displayHeight = 0;
    Bitmap coverBitmap = null;
    Context appContext;
    boolean isVideo = false;
    String path = null;
    /**
     * Box that images and video are fitted into; init sets both sides to the screen width, giving
     * a square box, until setMaxSize replaces them.
     */
    int maxWidth;
    int maxHeight;
    int savedPosition = 0;
int screenHeight;
int screenWidth;
    public VE_VideoView(Context context) {
        super(context);
        init(context);
    }

    public VE_VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public VE_VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * true until the first resume call, which only clears it because the prepared listener starts
     * playback itself; each later resume calls VideoView.resume.
     */
    boolean started = true;

    private void init(Context context) {
        appContext = context.getApplicationContext();
        View.inflate(getContext(), R.layout.ly_ve_videoview, this);

        videoView = findViewById(R.id.ve_main_vedio);
        coverView = findViewById(R.id.ve_main_imgView);
        // The cover's empty click listener makes it consume taps itself, while taps on the video
        // toggle playback.
        coverView.setOnClickListener(new VideoNoOpClickListener(this));
        playButton = findViewById(R.id.playView);
        videoView.setOnClickListener(new VideoPlayToggleListener(this));

        screenWidth = DensityUtil.getScreenWidth(context);

        screenHeight = DensityUtil.getScreenHeight(context);

        maxWidth = screenWidth;
        maxHeight = screenWidth;
    }

    private void showImage() {
        if (coverView != null && !TextUtils.isEmpty(path)) {
            if (coverView != null) {
                coverView.setVisibility(VISIBLE);
            }
            // Decodes the whole file at full size; a failed decode leaves coverBitmap null and the
            // cover's image unchanged.
            coverBitmap = BitmapFactory.decodeFile(path);

            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                int bw = coverBitmap.getWidth();
                int bh = coverBitmap.getHeight();

                if (bw > 0 && bh > 0) {
                    displayWidth = maxWidth;
                    // Example with the default 1080 box: a 1920x1080 photo gives 1080x607. A
                    // 1080x1920 photo first gives height 1920, which exceeds 1080, so it becomes
                    // 607x1080.
                    displayHeight = (int) ((float) (displayWidth * bh) / bw);

                    if (displayHeight > maxHeight) {
                        displayHeight = maxHeight;
                        displayWidth = (int) ((float) (displayHeight * bw) / bh);
                    }

                    coverView.setImageBitmap(coverBitmap);
                }

            }
        }
    }

    final void showVideo() {
        if (videoView != null && !TextUtils.isEmpty(path)) {
            if (coverView != null) {
                // The cover stays shown until the prepared listener gets real video dimensions.
                coverView.setVisibility(VISIBLE);
            }

            videoView.setVideoURI(Uri.parse(path));

            MediaController ctrl = new MediaController(appContext);

            // With no controller attached, the VideoView shows no playback controls; the
            // MediaController built above is only pointed at the player.
            videoView.setMediaController(null);
            ctrl.setMediaPlayer(videoView);
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new ErrorRetryListener(this));
        }
    }

    public void release() {
        if (coverView != null) {
            // The bitmap is detached from the cover first, so the cover never draws it after it is
            // recycled.
            coverView.setImageBitmap(null);
        }

        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }

            coverBitmap = null;
        }

        try {
            if (videoView != null) {
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect at the next fit, which is showImage for images and the prepared callback for
     * video, so for images it must come before setSource.
     */
    public void setMaxSize(int w, int h) {
        maxWidth = w;
        maxHeight = h;
    }

    public void setSource(String path, boolean isVideo) {
        this.isVideo = isVideo;
        this.path = path;

        // A null or empty path only stores the fields and shows nothing.
        if (!TextUtils.isEmpty(this.path)) {
            if (isVideo) {
                showVideo();
            } else {
                showImage();
            }
        }

    }

    public void pause() {
        try {
            if (videoView != null) {
                videoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (coverView != null) {
                coverView.setVisibility(VISIBLE);
            }
        } catch (Throwable e) {
            e.printStackTrace();

            if (coverView != null) {
                coverView.setVisibility(VISIBLE);
            }
        }
    }

    public void resume() {
        if (!started) {
            try {
                if (videoView != null) {
                    videoView.resume();
                }
            } catch (Exception e) {
                e.printStackTrace();

                if (coverView != null) {
                    coverView.setVisibility(VISIBLE);
                }
            } catch (Throwable e) {
                e.printStackTrace();

                if (coverView != null) {
                    coverView.setVisibility(VISIBLE);
                }
            }
        }

        started = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
