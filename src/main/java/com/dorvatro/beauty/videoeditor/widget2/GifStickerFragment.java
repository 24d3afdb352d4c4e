/*
 * Shows GIF stickers in a tabbed pager. A fixed Local group of bundled assets comes first,
 * followed by the groups that GifLoaderCallbacks loads from the database. The chosen sticker is
 * posted over EventBus as an Intent carrying its path, type and name. The groups, groupNames,
 * selectedSticker and loading fields are shared with the helper callbacks in this package.
 * onCreateView must run before populateTabs, because populateTabs uses the tab layout, pager and
 * adapter that onCreateView creates. Each StickerPagerView gets this fragment as its
 * TalkWithHostListener, and those methods toggle a window overlay and send results.
 */
package com.dorvatro.beauty.videoeditor.widget2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cynefen.slideshow.activity.GifLibraryActivity;
import com.cynefen.slideshow.database.HistoryCursorLoader;
import com.cynefen.slideshow.gif.DownloadDialog;
import com.cynefen.slideshow.gif.download.GifLibraryAdapter;
import com.cynefen.slideshow.sticker.StickerItem;
import com.videoeditor.slideshow.music.beat.star.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GifStickerFragment extends Fragment implements StickerPagerView.TalkWithHostListener {

    /**
     * Columns read for each Gif_ResourceInfo row. GifLoaderCallbacks queries with this projection
     * and groups by _group, so that column must stay in it.
     */
    static final String[] PROJECTION = {"title", "_data", "url", "icon_url", "download_state", "file_type", "_group", "image_url"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ListViewPagerAdapter pagerAdapter;
    private View overlay;
    /**
     * Set when a sticker download starts. GifLoadCallback sends it and clears it when the dialog
     * reports false.
     */
    StickerItem selectedSticker;
    List<GifLibraryAdapter.GifItem> groups = new ArrayList<>();
    List<String> groupNames = new ArrayList<>();
    private GifLibraryAdapter.GifItem localGroupItem;
    LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new GifLoaderCallbacks(this);
    /**
     * GifLoadCallback skips sending selectedSticker while this is true.
     */
    boolean loading = false;

    private DownloadDialog.DownloadCallback loadCallback = new GifLoadCallback(this);

    /**
     * Records the path in history, then writes the extras onto the host activity's own Intent, and
     * posts that same Intent object to EventBus subscribers.
     */
    void sendResult(StickerItem result){
        HistoryCursorLoader.updateHistory(hostActivity(), result.getFilePath());
        Intent intent = hostActivity().getIntent();
        intent.putExtra("filePath", result.getFilePath());
        intent.putExtra("fileType", result.getFileType());
        intent.putExtra("fileName", result.getName());
        EventBus.getDefault().post(intent);
    }

    final Activity hostActivity() {
        return getActivity();
    }

    @Override
    public void onDownloadStart() {
        // This assumes onCreateView has already created the overlay.
        overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStickerDownloadStart(StickerItem stickerItem) {
        // Remembered so that GifLoadCallback can send it once the download dialog finishes.
        selectedSticker = stickerItem;
        if(overlay != null){
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadSuccess() {
        // Only a GifLibraryActivity host has its adapter playback stopped. Any other host is left
        // alone.
        if(hostActivity() instanceof GifLibraryActivity) {
            ((GifLibraryActivity) hostActivity()).stopAdapterPlayback();
        }
    }

    @Override
    public void onStickerDownloadFinish(StickerItem e) {
        // Sends directly, without going through selectedSticker or the loading check.
        sendResult(e);
    }

    @Override
    public void onDownloadFailed() {
        // Hides the overlay in the same way as onStickerDownloadStart.
        if(overlay != null){
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadProgress(int i) {

    }

    /**
     * Rebuilds every page and tab: Local (seven assets named 1 to 7) first, then the loaded groups.
     */
    public void populateTabs() {
        GifLibraryAdapter.GifItem localGroup = new GifLibraryAdapter.GifItem();
        localGroup.setName("Local");
        List<StickerItem> items = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            StickerItem sticker = new StickerItem();
            sticker.setFileType(0);
            sticker.setFilePath("file:///android_asset/gif/" + i + ".gif");
            sticker.setDownloadState(0);
            sticker.setFilePath("gif/" + i + ".gif");
            sticker.setIconUrl("file:///android_asset/gif/" + i + ".gif");
            items.add(sticker);
        }

        localGroup.setData(items);
        if (localGroupItem != null) {
            // Removes the Local group added by the previous call, so repeated calls keep exactly
            // one Local group at index 0.
            groups.remove(localGroupItem);
        }
        localGroupItem = localGroup;
        groups.add(0, localGroup);

        ArrayList<View> views = new ArrayList<>();
        // There is one page per group, in the same order, so page i and tab i both map to
        // groups.get(i).
        for(int i = 0; i < groups.size(); i++){
            GifLibraryAdapter.GifItem g = groups.get(i);
            StickerPagerView view = new StickerPagerView(getContext());
            view.setTalkWithHost(this);
            view.setData((List<StickerItem>) g.getData());
            views.add(view);
        }
        pagerAdapter.setViews(views);
        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views must be
        // set after this call.
        tabLayout.setupWithViewPager(viewPager);

        for(int i = 0; i < tabLayout.getTabCount(); i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            GifLibraryAdapter.GifItem item = groups.get(i);
            if(tab != null) {
                List<StickerItem> groupItems = (List<StickerItem>) item.getData();
                // An empty group keeps the default tab. Any other group shows its first sticker's
                // icon through Glide; for Local that is the asset URL ending in 1.gif.
                if(groupItems.size()>0) {
                    ImageView iconView = new ImageView(getContext());
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    iconView.setLayoutParams(lp);
                    tab.setCustomView(iconView);
                    com.bumptech.glide.Glide.with(getContext())
                            .load(groupItems.get(0).getIconUrl())
                            .into(iconView);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(hostActivity()).inflate(R.layout.plus_view_bar_sticker_fragment, container, false);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        pagerAdapter = new ListViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        Bundle args = getArguments();
        LoaderManager loaderManager = getLoaderManager();
        if(loaderManager != null) {
            // Loader id 1 gets the fragment arguments. GifLoaderCallbacks creates the cursor
            // loader and fills the groups when data arrives.
            loaderManager.initLoader(1, args, loaderCallbacks);
        }
        // The overlay is attached to the window's decor view and stays hidden until
        // onDownloadStart. Its click listener makes it clickable, so while visible it takes the
        // taps that reach it.
        overlay = new View(hostActivity());
        overlay.setOnClickListener(new StickerFragmentClickListener(this));
        ViewGroup parentView = (ViewGroup) hostActivity().getWindow().getDecorView();
        parentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        parentView.addView(overlay);
        overlay.setVisibility(View.GONE);

        // Builds the Local tab straight away, before any database rows arrive.
        populateTabs();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // groups becomes null here, so neither the loader callbacks nor populateTabs may run after
        // onDestroy.
        groups.clear();
        groups = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
