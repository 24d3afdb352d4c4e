/*
 * onCreate builds the picker screen and then starts a photo scan whose result arrives on the UI
 * thread in onMediaLoaded. That fills a DirListAdapter of albums. It then either shows the album
 * list or opens the selected album through the same DirItemClickListener that a list tap uses.
 * dirListShown and selectedDirIndex carry the list state across these steps. Grid picks come back
 * through onImageSelected, while the camera and gallery buttons start external activities.
 */
package org.galmerix.lib.sysphotoselector;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import org.galmerix.lib.activity.BMFragmentActivityTemplate;
import org.galmerix.lib.service.BMImageMediaItem;
import org.galmerix.lib.service.LegacyMediaService;
import org.galmerix.lib.service.MediaLoadResult;
import org.galmerix.lib.service.MediaLoader;
import org.galmerix.lib.service.MediaStoreHelper;
import org.galmerix.lib.util.DensityUtil;

/**
 * Single-photo picker: the albums of the media store, one album as a grid, plus camera (request
 * code 2, to /.tmpb/capture.jpg) and gallery (request code 1) buttons. Results go to the
 * subclass through the abstract hooks.
 */
public abstract class BMSinglePhotoSelectorActivity extends BMFragmentActivityTemplate
        implements ImageGridFragment.OnImageSelectedListener {
    /**
     * This records whether the album list is open; when it is set, onMediaLoaded shows the list
     * rather than an album.
     */
    boolean dirListShown = false;
    DirListAdapter dirAdapter;
    ListView dirListView;
    boolean hasDirIcon = true;
    ImageView dirIcon;
    TextView titleText;
    boolean showCamera = false;
    /**
     * This is the album opened after a scan; it is reset to 0 when the new scan has fewer albums.
     */
    int selectedDirIndex = 0;
    ImageGridFragment gridFragment;
    int horizontalSpacing;
    int verticalSpacing;
    int columnCount = 3;

    public abstract void onPhotoCaptured(Uri uri);

    public abstract void onPhotoPicked(Uri uri);

    public abstract void onPhotoSelected(Uri uri);

    public abstract void showMessage(String msg);

    public abstract void onPickFailed(String msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.bm_ps_single_selector);
        horizontalSpacing = DensityUtil.dip2px(this, 2);
        verticalSpacing = horizontalSpacing;
        titleText = (TextView) findViewById(R.id.ps_title);
        dirIcon = (ImageView) findViewById(R.id.ps_dir_icon);
        dirIcon.setImageResource(R.drawable.bm_ps_ic_select_dir);
        dirListView = (ListView) findViewById(R.id.ps_dir_list);
        dirListView.setOnItemClickListener(new DirItemClickListener(this));
        findViewById(R.id.selectDoc_container).setOnClickListener(new DirToggleClickListener(this));
        findViewById(R.id.back_container).setOnClickListener(new ActivityFinishClickListener(this));
        findViewById(R.id.ps_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCamera();
            }
        });
        findViewById(R.id.ps_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchGallery();
            }
        });
        // The scan starts last because its result uses the views found above.
        loadMedia();
    }

    /** Scans the photos; the result opens the first album. */
    void loadMedia() {
        // API 10 and lower use a new thread per scan. Newer versions use the shared helper, whose
        // init shuts down any helper an earlier picker left behind.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            LegacyMediaService service = new LegacyMediaService(getLoaderContext(), new MediaLoader());
            service.setListener(new ActivityLoadCallback(this));
            service.start();
        } else {
            MediaStoreHelper.init(getLoaderContext(), new MediaLoader());
            MediaStoreHelper helper = MediaStoreHelper.getInstance();
            helper.setListener(new ActivityLoadCloseCallback(this));
            helper.start();
        }
    }

    /** Takes a scan: fills the album list; shows it when it is open, else opens the selected album. */
    void onMediaLoaded(MediaLoadResult result) {
        // A null result means the scan failed, and a finishing activity must not touch its views.
        if (result == null || isFinishing()) {
            return;
        }
        dirAdapter = new DirListAdapter(this, result);
        dirListView.setAdapter(dirAdapter);
        if (dirListShown) {
            dirListView.setVisibility(View.VISIBLE);
            showDirList();
            dirIcon.setImageResource(R.drawable.bm_ps_ic_select_dir_hide);
            titleText.setText(getResources().getString(R.string.select_pic_doc));
            refreshDirList();
        } else if (dirAdapter.getCount() > 0) {
            // For example, a saved index of 4 with three albums falls back to album 0.
            if (selectedDirIndex >= dirAdapter.getCount()) {
                selectedDirIndex = 0;
            }
            // The list's click handler is reused with position and id equal to the index and no
            // view. Opening an album on load and opening it by a tap therefore take the same path.
            new DirItemClickListener(this).onItemClick(dirListView, null, selectedDirIndex, selectedDirIndex);
        }
    }

    /**
     * This is the context passed to the loaders; subclasses may override it to supply another one.
     */
    public Context getLoaderContext() {
        return this;
    }

    /**
     * These are empty hooks for subclasses.
     */
    public void onDirListOpen() {
    }

    public void onDirListOpened() {
    }

    public void showDirList() {
        dirListView.setVisibility(View.VISIBLE);
        // The list is raised so it draws above its siblings.
        dirListView.bringToFront();
    }

    public void hideDirList() {
        // Any running animation is stopped first, so it does not keep drawing the list after it is
        // hidden.
        dirListView.clearAnimation();
        dirListView.setVisibility(View.INVISIBLE);
        findViewById(R.id.selectDoc_container).setVisibility(View.VISIBLE);
        if (dirAdapter != null && selectedDirIndex < dirAdapter.getCount()) {
            // The title goes back to the open album's name when the index is valid.
            titleText.setText(dirAdapter.getDirName(selectedDirIndex));
        }
    }

    public void refreshDirList() {
        if (dirAdapter != null) {
            dirAdapter.notifyDataSetChanged();
        }
    }

    public void setCameraEnabled(boolean enabled) {
        showCamera = enabled;
    }

    public void closeSelector() {
        finish();
    }

    /** The camera cell captures a photo; any other cell hands its Uri to onPhotoSelected. */
    @Override
    public void onImageSelected(BMImageMediaItem item, View view) {
        // isCamera marks the grid's camera cell, so tapping it behaves like the camera button.
        if (item.isCamera()) {
            launchCamera();
        } else {
            onPhotoSelected(item.getImgUri());
        }
    }

    public void launchCamera() {
        // Without mounted external storage, the camera is not launched and nothing is reported.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "capture.jpg");
        // An earlier capture is deleted, so a file present afterwards comes from this capture.
        if (file.exists()) {
            file.delete();
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            // This covers cases such as no app handling the capture intent; the subclass shows the
            // text.
            showMessage(e.toString());
        }
    }

    public void launchGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            onPickFailed(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (gridFragment != null) {
            // The grid's adapter is paused and the shared helper released before the activity
            // goes; release runs whichever scan path was used.
            gridFragment.pauseAdapter();
        }
        MediaStoreHelper.release();
        super.onDestroy();
    }
}
