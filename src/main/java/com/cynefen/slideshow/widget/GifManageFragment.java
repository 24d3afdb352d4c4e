/*
 * Screen that lists the user's GIF materials and lets them pick or delete one. In load_mode 0 it
 * lists rows with download_state 0 and offers a menu that toggles manage mode; in other modes it
 * uses HistoryCursorLoader over the resource and history tables. In manage mode a click deletes
 * the item: it is removed from the list at once, and DeleteGifTask cleans up the file and database
 * on a single background thread. Otherwise a click on a downloaded item either opens the video
 * selector, when launched from home, or returns the item as this screen's result. The store
 * buttons open the Giphy and self-made stores, and an OK result from either is passed straight
 * back as this screen's result.
 */
package com.cynefen.slideshow.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cynefen.slideshow.activity.GiphyActivity;
import com.cynefen.slideshow.activity.SelfGifStoreActivity;
import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.database.HistoryCursorLoader;
import com.cynefen.slideshow.gif.SQLiteCursorLoader;
import com.cynefen.slideshow.sticker.StickerItem;
import com.cynefen.videoeditor.activity.TemplateMultiVideoSelectorActivity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.giphy.Counter;
import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * GIF素材管理
 */

public class GifManageFragment extends BaseGifFragment implements View.OnClickListener {

    /**
     * Single thread, so deletions run one at a time in the order they are queued.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private GifManageAdapter adapter;
    private int loadMode;
    /**
     * Paths from the host activity's "used" extra, read in onCreate; items whose path matches are
     * refused deletion. When it is null, nothing is protected.
     */
    private String[] usedUrls;
    /**
     * Read from the arguments in onCreateView, so it is only valid after the view exists.
     */
    private boolean fromHome = false;
    /**
     * Mirrors the adapter's flag via the value toggleManageMode returns; it decides whether a
     * click deletes or picks.
     */
    private boolean manageMode;
    /**
     * Pre-incremented on each reloadItems call, so initLoader gets a fresh id and builds a new
     * loader instead of returning the existing one.
     */
    private int loaderId = 0;

    public static GifManageFragment newInstance(int mode, boolean isFromHome) {
        Bundle arguments = new Bundle();
        arguments.putInt("load_mode", mode);
        arguments.putBoolean("is_from_home", isFromHome);
        GifManageFragment fragment = new GifManageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an item with a null path matches a null entry
     * in the array.
     */
    private boolean isUsedMaterial(String filePath) {
        if (usedUrls == null) return false;
        for (String usedUrl : usedUrls) {
            if (TextUtils.equals(usedUrl, filePath)) {
                return true;
            }
        }
        return false;
    }

    private void deleteItem(int position) {
        // The first Counter.count positions cannot be deleted, the same rule the adapter uses to
        // hide their delete button; a hint toast is shown instead.
        if (position < Counter.count) {
            ToastUtils.showToast(getContext(), R.string.hint_quit_management_mode, Toast.LENGTH_SHORT);
            return;
        }

        if (adapter == null) return;
        StickerItem gifItem = adapter.getItem(position);
        String filePath = gifItem.getFilePath();

        if (isUsedMaterial(filePath)) {
            ToastUtils.showToast(getContext(), R.string.hint_material_used, Toast.LENGTH_SHORT);
            return;
        }

        // The row disappears from the list before the file and database work starts, so the UI
        // does not wait on the background task.
        adapter.removeItem(position);
        executor.execute(new DeleteGifTask(this, filePath));
    }

    private void openGiphyStore() {
        Intent intent = new Intent(getActivity(), GiphyActivity.class);
        startActivityForResult(intent, 1);
    }

    private void openSelfStore() {
        Intent intent = new Intent(getActivity(), SelfGifStoreActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        if (manageMode) {
            deleteItem(position);
        } else {
            handleItemClick(holder, position);
        }
    }

    /**
     * Only items with download_state 0 react; clicks on items in other states do nothing.
     */
    void handleItemClick(RecyclerView.ViewHolder holder, int position) {
        StickerItem gifItem = getAdapter().getItem(position);
        if (gifItem == null) return;

        if (gifItem.getDownloadState() == 0) {
            if (fromHome) {
                // menu_mode 2 plus the file type and path are handed to the video selector, and
                // this screen stays open.
                Intent intent = new Intent(getActivity(), TemplateMultiVideoSelectorActivity.class);
                intent.putExtra("menu_mode", 2);
                intent.putExtra("fileType", gifItem.getFileType());
                intent.putExtra("filePath", gifItem.getFilePath());
                startActivity(intent);
            } else {
                // Records the pick in history before returning it.
                HistoryCursorLoader.updateHistory(getContext(), gifItem.getFilePath());
                // The activity's own launch intent is reused as the result, so any extras it
                // arrived with, such as "used", go back along with the chosen file.
                Intent intent = getActivity().getIntent();
                intent.putExtra("filePath", gifItem.getFilePath());
                intent.putExtra("fileType", gifItem.getFileType());
                intent.putExtra("fileName", gifItem.getName());
                finishWithResult(intent);
            }
        }
    }

    @Override
    protected GifManageAdapter getAdapter() {
        if (adapter == null) {
            adapter = new GifManageAdapter();
        }
        return adapter;
    }

    public void reloadItems() {
        if (isAdded()) {
            // Does nothing when the fragment is not attached; getArguments carries load_mode into
            // onCreateLoader.
            getLoaderManager().initLoader(++loaderId, getArguments(), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both store activities are started with request code 1.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            finishWithResult(data);
        } else if (resultCode == 0) {
            getContext().getContentResolver().notifyChange(GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI, null);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_store) {
            openGiphyStore();
        } else if (id == R.id.btn_self_store) {
            openSelfStore();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument defaults to 0, the downloaded-items mode with the manage menu.
        loadMode = getArguments().getInt("load_mode", 0);
        if (loadMode == 0) {
            setHasOptionsMenu(true);
        }
        usedUrls = getActivity().getIntent().getStringArrayExtra("used");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The mode is read from the loader's args, not from the loadMode field, so it follows
        // whatever Bundle initLoader was given.
        int mode = args.getInt("load_mode", 0);
        if (mode == 0) {
            String[] selectionArgs = {String.valueOf(0)};
            return new SQLiteCursorLoader(getContext(),
                    "Gif_ResourceInfo",
                    null,
                    "(download_state = ?)",
                    selectionArgs,
                    null,
                    null,
                    GifSQLiteDBHelper.SYNC_ONLINE_GIF_SIGNAL_URI,
                    GifSQLiteDBHelper.getInstance(getContext()));
        }
        // Every non-zero mode reads through HistoryCursorLoader from Gif_ResourceInfo and
        // Gif_HistoryInfo.
        return new HistoryCursorLoader(getContext(), null, "Gif_ResourceInfo", "Gif_HistoryInfo", null, null, null, null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_manage, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.fromHome = getArguments().getBoolean("is_from_home", false);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item is consumed even when the adapter is still null, and manage mode then
        // stays unchanged.
        if (item.getItemId() == R.id.archive) {
            if (adapter != null) {
                manageMode = adapter.toggleManageMode();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Click listeners are set before super.onViewCreated runs.
        view.findViewById(R.id.btn_store).setOnClickListener(this);
        view.findViewById(R.id.btn_self_store).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

}
