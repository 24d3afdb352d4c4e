/*
 * Shows a photo picker. A cursor loader queries external images newest first by modification time.
 * onLoadFinished groups the rows into bucket runs twice: once for a Recent album holding every
 * accepted photo, and once per storage album, with any Camera album moved right after Recent.
 * showAlbums fills the album list and opens Recent in a three-column grid whose section sizes come
 * from computeColumnSpans. showPhotoGrid can be called again with other buckets and reuses the
 * existing header decoration, while itemStates carries selections across grid rebuilds.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.adapter.SinglePhotoAdapter;
import com.dorvatro.beauty.videoeditor.adapter.decoration.SectionHeaderDecoration;
import com.dorvatro.beauty.videoeditor.media.DayBucket;
import com.dorvatro.beauty.videoeditor.media.MediaGroup;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.dorvatro.beauty.videoeditor.widget2.BottomPhotoSelectPanel;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.service.BMImageMediaItem;

public class SinglePhotoActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra key under which startSlideshow stores the image list.
     */
    public static final String ARG_PICTURE_DATA = "image_data";
    /**
     * Columns read in onLoadFinished; DATE_MODIFIED is also the sort key.
     */
    private final static String[] PROJECTION = {
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DATA,
        MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Images.ImageColumns.ORIENTATION,
        MediaStore.Images.ImageColumns.SIZE,
        MediaStore.Images.ImageColumns.DATE_MODIFIED
    };
    /**
     * Selection state keyed by int; the same instance is handed to every grid adapter, so
     * selections survive album switches until onDestroy clears it.
     */
    SparseArray<SelectionState> itemStates = new SparseArray<SelectionState>();
    BottomPhotoSelectPanel selectPanel;
    /**
     * When true, each new grid adapter is put into multi-select mode; nothing in this class sets
     * it to true.
     */
    protected boolean multiSelect = false;
    RecyclerView recyclerView;
    RecyclerView groupView;
    TextView groupText;
    ImageView groupIcon;

    private SinglePhotoAdapter.OnItemSelectedListener gridSelectListener;
    /**
     * Created on the first grid only and updated in place afterwards, so the RecyclerView never
     * holds two header decorations.
     */
    SectionHeaderDecoration gridDecoration;

    /**
     * Target screen for startSlideshow; subclasses may return another activity.
     */
    public Class getSlideshowClass() {
        return PhotoMainActivity.class;
    }

    /**
     * Fills sectionList[0] with each bucket's cell count rounded up to whole rows
     * and sectionList[1] with the start offset of each bucket.
     */
    private void computeColumnSpans(
        final List<DayBucket> array,
        final int spanCount,
        final int[][] sectionList) {

        // A null list leaves both arrays untouched, so they keep their zero defaults.
        if (array == null) {
            return;
        }

        int rowCount = array.size();

        int previous = 0;
        for (int i = 0; i < rowCount; i++) {
            DayBucket models = array.get(i);
            // A null bucket counts as zero cells, giving size 0 and the same offset as the next
            // section.
            int count = models == null ? 0 : models.getCount();

            int size = alignUp(count, spanCount);

            previous += size;

            sectionList[0][i] = size;
            // Example with spanCount 3 and counts 7 and 3: sizes are 9 and 3, offsets 0 and 9, so
            // every section starts on a row boundary.
            sectionList[1][i] = previous - size;
        }

    }

    /**
     * Rounds value up to a multiple of alignValue. For 7 and 3, d is 1 and the result is 7-1+3=9;
     * 6 stays 6 and 0 stays 0. An alignValue of 0 would throw ArithmeticException.
     */
    private int alignUp(final int value, final int alignValue) {

        int d = value % alignValue;

        if (d != 0) {
            return value - d + alignValue;
        } else
            return value;
    }

    /**
     * list.get(0) is the Recent group, because onLoadFinished always adds it first. The grid is
     * shown even when the group view is missing.
     */
    private void showAlbums(final List<MediaGroup> list) {
        if (groupView != null) {
            GalleryGroupAdapter adapter = new GalleryGroupAdapter(list);
            groupView.setAdapter(adapter);
            adapter.setListener(new SinglePhotoGroupSelectListener(SinglePhotoActivity.this));
        }
        showPhotoGrid(list.get(0).getItems());
    }

    final void showPhotoGrid(List<DayBucket> media) {

        if (recyclerView != null) {
            // The layout has row 0 for padded section sizes and row 1 for start offsets, with one
            // column per bucket, which is the shape computeColumnSpans fills. colCount must match
            // the 3 given to the adapter, the decoration and the GridLayoutManager.
            int row = 2;
            int col = media.size();
            // column count
            int colCount = 3;
            int[][] layout = new int[row][col];
            computeColumnSpans(media, colCount, layout);

            SinglePhotoAdapter adapter = new SinglePhotoAdapter(SinglePhotoActivity.this, media, layout, 3);
            adapter.setSelectedItems(itemStates);

            // No decoration yet means this is the first grid, so one is created; later calls only
            // feed it the new buckets and layout.
            int count = recyclerView.getItemDecorationCount();
            if (count == 0) {
                gridDecoration =
                    new SectionHeaderDecoration(
                        DensityUtil.dip2px(SinglePhotoActivity.this, 1.0f),
                        DensityUtil.sp2px(SinglePhotoActivity.this, 10.0f),
                        3,
                        media,
                        layout);

                recyclerView.addItemDecoration(gridDecoration);
            } else {
                if (gridDecoration != null) {
                    gridDecoration.setSectionLayout(layout);
                    gridDecoration.setSections(media);
                }
            }

            adapter.setItemListener(gridSelectListener);
            if(multiSelect) {
                adapter.setMultiMode(true);
            }
            recyclerView.setAdapter(adapter);
            // A new pre-draw listener is registered on the panel on each grid build.
            selectPanel.getViewTreeObserver().addOnPreDrawListener(
                new SinglePhotoPreDrawListener(this));
        }
    }

    private void onNoPhotos() {

    }

    private void onQueryFailed() {

    }

    /**
     * Logs an analytics event, then opens getSlideshowClass() with the images under
     * ARG_PICTURE_DATA.
     */
    public void startSlideshow(ArrayList<BMImageMediaItem> items) {

        AnalyticsTracker.trackEvent("slide show", "slideshow_gallery", "slideshow_main_show");

        Intent intent = new Intent(this, getSlideshowClass());
        intent.putParcelableArrayListExtra(ARG_PICTURE_DATA, items);
        startActivity(intent);
    }

    protected void selectItem(BMImageMediaItem item) {
        selectPanel.addPhoto(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.plus_layout_photo_recycler_view);

        AnalyticsTracker.trackEvent("slide show", "slideshow_gallery", "slideshow_gallery_page_show");

        findViewById(R.id.back_view).setOnClickListener(new FinishOnClickListener(this));

        recyclerView =
            (RecyclerView) findViewById(R.id.recycler_view);

        groupView =
            (RecyclerView) findViewById(R.id.group_view);
        groupView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        groupText =
            (TextView) findViewById(R.id.gallery_group_text);
        groupIcon =
            (ImageView) findViewById(R.id.gallery_group_icon);

        findViewById(R.id.gallery_group_btn).setOnClickListener(new ToggleBarClickListener(this));

        // Loader id 18 names this query in the LoaderManager; with this activity as callback,
        // results arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(18, null, this);

        // Three columns, the same span that showPhotoGrid uses for section padding.
        GridLayoutManager manager = new GridLayoutManager(SinglePhotoActivity.this, 3);
        recyclerView.setLayoutManager(manager);

        selectPanel =
            (BottomPhotoSelectPanel) findViewById(R.id.select_panel);
        selectPanel.setPhotoSelectPanelClickListener(new SinglePhotoSelectListener(this));

        gridSelectListener =
            new SinglePhotoItemListener(this);
    }

    /**
     * Ignores id and args and always builds the same query over external images.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CursorLoader loader = new CursorLoader(SinglePhotoActivity.this);

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        loader.setUri(uri);

        loader.setProjection(PROJECTION);

        // Newest first means photos that addItem groups together arrive as consecutive rows, which
        // the run-based bucketing in onLoadFinished depends on.
        loader.setSortOrder(MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        return loader;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // A null or closed cursor goes to onQueryFailed and an empty one to onNoPhotos; neither
        // path calls showAlbums.
        if (data != null && !data.isClosed()) {

            if (data.moveToFirst()) {

                List<DayBucket> dayModelList = new ArrayList<>();
                Map<String, MediaGroup> groupMap = new HashMap<>();
                MediaGroup recentGroup = new MediaGroup(dayModelList, "Recent");
                groupMap.put("Recent", recentGroup);
                ArrayList<MediaGroup> list = new ArrayList<>();
                list.add(recentGroup);
                DayBucket dayModel = null;
                MediaGroup cameraGroup = null;
                do {
                    BMImageMediaItem Item = new BMImageMediaItem();
                    // Get the field values
                    int imgId = data.getColumnIndex(MediaStore.Images.Media._ID);
                    int imgData = data.getColumnIndex(MediaStore.Images.Media.DATA);
                    int buketId = data.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                    int buketDisplayName = data.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                    // These three use getColumnIndexOrThrow and fail loudly if a column is absent,
                    // while getColumnIndex above returns -1 instead.
                    int dateModified = data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                    int orientation = data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
                    int sizeIndex = data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);

                    //Store the values
                    Item.setImgId(String.valueOf(data.getInt(imgId)));
                    Item.setData(data.getString(imgData));
                    Item.setBuketId(data.getString(buketId));
                    String title = data.getString(buketDisplayName);
                    // Same case-insensitive Camera renaming as for videos; a null or empty bucket
                    // name leaves the flag unset and becomes the group key as is.
                    if(!TextUtils.isEmpty(title)) {
                        if("camera".equals(title.toLowerCase())) {
                            Item.setCamera(true);
                            title = "Camera";
                        }else {
                            Item.setCamera(false);
                        }
                    }
                    Item.setBuketDisplayName(title);
                    // DATE_MODIFIED is in seconds, so it is multiplied by 1000 to give
                    // milliseconds.
                    Item.setDateAdded(1000L * data.getLong(dateModified));
                    Item.setOrientation(data.getInt(orientation));
                    int size = data.getInt(sizeIndex);
                    Item.setImgSize(size);
                    Item.setThumbPath(Item.getImgUri().toString());
                    String thumb = Item.getData();
                    // Only rows whose DATA is an absolute path are bucketed and counted; other
                    // rows are dropped from every group, Recent included.
                    if (thumb != null && thumb.startsWith("/")) {
                        // Recent buckets grow only from consecutive accepted rows; a refused row
                        // starts a new bucket.
                        if (dayModel == null) {
                            dayModel = new DayBucket(Item);
                            dayModelList.add(dayModel);
                        }else {
                            if(!dayModel.addItem(Item)) {
                                dayModel = new DayBucket(Item);
                                dayModelList.add(dayModel);
                            }
                        }
                        List<DayBucket> modelList;
                        MediaGroup group;
                        if(!groupMap.containsKey(title)) {
                            modelList = new ArrayList<>();
                            group = new MediaGroup(modelList, title);
                            groupMap.put(title, group);
                            list.add(group);
                        }else {
                            // A key mapped to null is rebuilt as a new group, the same as a
                            // missing key.
                            group = groupMap.get(title);
                            if(group != null) {
                                modelList = group.getItems();
                            }else {
                                modelList = new ArrayList<>();
                                group = new MediaGroup(modelList, title);
                                groupMap.put(title, group);
                                list.add(group);
                            }
                        }
                        DayBucket model;
                        // Only the album's last bucket is tried, so each album gets its own runs
                        // independent of Recent's.
                        if(modelList.isEmpty()) {
                            model = null;
                        }else {
                            int i = modelList.size() - 1;
                            model = modelList.get(i);
                        }
                        if (model == null) {
                            model = new DayBucket(Item);
                            modelList.add(model);
                        }else {
                            if(!model.addItem(Item)) {
                                model = new DayBucket(Item);
                                modelList.add(model);
                            }
                        }
                        if(Item.isCamera()) {
                            cameraGroup = group;
                        }
                        // Recent counts every accepted row and each album only its own.
                        group.increment();
                        recentGroup.increment();
                    }

                } while (data.moveToNext());
                // The Camera album moves to index 1, right after Recent, whatever order its first
                // row appeared in.
                if(cameraGroup != null) {
                    list.remove(cameraGroup);
                    list.add(1, cameraGroup);
                }
                showAlbums(list);
            } else {
                onNoPhotos();
            }
        } else {
            onQueryFailed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Clears all selection state when the activity is destroyed.
        if(itemStates != null) {
            itemStates.clear();
        }

    }

    /**
     * Per-key entry in itemStates holding a count, starting at 0, and a position.
     */
    public static class SelectionState {
        private int count = 0;
        private int position;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
