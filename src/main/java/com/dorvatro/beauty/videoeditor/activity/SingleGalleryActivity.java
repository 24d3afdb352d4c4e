/*
 * Gallery screen that pages through saved videos and converts between two item models. initViews
 * finds the pager and the group list and attaches the back and group-toggle listeners.
 * initListeners then reads the mode extra, builds a VideoPagerAdapter with list and pick callbacks
 * and sets it on the pager, so initViews must run first or pager is null. toMediaItem and
 * toGalleryItem map ShareParams fields into BMVideoMediaItem slots and back.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.VideoPagerAdapter;
import com.dorvatro.beauty.videoeditor.media.ShareParams;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.util.MediaUtils;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.util.ArrayList;

import org.galmerix.lib.media.BMMediaItemRes;
import org.galmerix.lib.video.service.BMVideoMediaItem;

public class SingleGalleryActivity extends BaseActivity {

    ArrayList<BMMediaItemRes> selectedItems = new ArrayList<>();
    private ViewPager pager;
    VideoPagerAdapter adapter;
    TextView groupText;
    ImageView groupIcon;
    RecyclerView groupList;
    Class mainClass = VideoMainActivity.class;
    /**
     * Taken from the MODE_DATA extra, 1 when absent.
     */
    int mode;


    /**
     * Fields move into slots of other meaning: mode into video duration, request code into the
     * image id as text, title into the bucket name, image Uri into data. The thumbnail is the
     * video Uri if set; otherwise a thumbnail Uri from MediaUtils whose file exists, which is also
     * stored back into shareParams; otherwise the image Uri.
     */
    BMVideoMediaItem toMediaItem(ShareParams shareParams) {
        BMVideoMediaItem mediaItem = new BMVideoMediaItem();
        mediaItem.setVideoDuration(shareParams.getMode());
        mediaItem.setImgId(String.valueOf(shareParams.getRequestCode()));
        mediaItem.setBuketDisplayName(shareParams.getTitle());
        // The image Uri must not be null, since it is turned into a string here and can also serve
        // as the thumbnail.
        mediaItem.setData(shareParams.getImageUri().toString());
        Uri thumUri = shareParams.getVideoUri();
        if (thumUri == null) {
            thumUri = MediaUtils.getVideoThumbnailUri(this, shareParams.getRequestCode());
            if (thumUri != null) {
                if (new File(thumUri.getPath()).exists()) {
                    shareParams.setVideoUri(thumUri);
                } else {
                    thumUri = shareParams.getImageUri();
                }
            } else {
                thumUri = shareParams.getImageUri();
            }
        }
        mediaItem.setThumbPath(thumUri.toString());
        return mediaItem;
    }

    /**
     * Reverses toMediaItem: the image id must be a decimal integer or parseInt throws, and the
     * duration is narrowed to int. The result is always disabled and flagged, whatever the source
     * item held.
     */
    ShareParams toGalleryItem(BMVideoMediaItem mediaItem) {
        ShareParams galleryData = new ShareParams();
        galleryData.setRequestCode(Integer.parseInt(mediaItem.getImgId()));
        galleryData.setMode((int) mediaItem.getVideoDuration());
        galleryData.setTitle(mediaItem.getBuketDisplayName());
        galleryData.setImageUri(Uri.parse(mediaItem.getData()));
        galleryData.setVideoUri(Uri.parse(mediaItem.getThumbPath()));
        galleryData.setEnabled(false);
        galleryData.setFlagged(true);
        return galleryData;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.plus_activity_single_gallery, savedInstanceState);
        AnalyticsTracker.trackEvent("videoeditor", "videoeditor_gallery", "videoeditor_gallery_page_show");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initListeners() {
        this.mode = getIntent().getIntExtra("MODE_DATA", 1);
        this.adapter = new VideoPagerAdapter(this.getSupportFragmentManager());
        this.adapter.setListListener(new MediaListListener(this));
        this.adapter.setVideoClickListener(new GalleryPickListener(this));
        pager.setAdapter(this.adapter);
    }


    @Override
    protected void initViews() {
        pager = (ViewPager) findViewById(R.id.viewPager);
        findViewById(R.id.back_view).setOnClickListener(new BackClickListener(this));
        groupList = (RecyclerView) findViewById(R.id.group_view);
        groupList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupText = (TextView) findViewById(R.id.gallery_group_text);
        groupIcon = (ImageView) findViewById(R.id.gallery_group_icon);
        findViewById(R.id.gallery_group_btn).setOnClickListener(new GroupToggleListener(this));
    }
}
