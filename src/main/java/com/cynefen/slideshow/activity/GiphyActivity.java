/*
 * Lets the user browse or search Giphy GIFs in a three-column grid and returns a chosen locally
 * stored file to the caller. onCreate requests the trending list, while a submitted search and
 * RefreshListener's refresh and load-more request search results. Each reply arrives through
 * onResponse or onFailure. onResponse parses the JSON, clears the list on the first page and posts
 * each new sticker as an AddStickerRunnable. It then sends a code that MessageHandler turns into
 * refresh-view updates and closing the progress dialog. itemCount counts the loaded stickers and
 * serves as the next page offset.
 */
package com.cynefen.slideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.giphy.GiphyUrlBuilder;
import app.storage.OkHttpUtils;
import app.storage.StorageUtils;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.google.gson.Gson;
import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.database.GiphyBean;
import com.cynefen.slideshow.database.HistoryCursorLoader;
import com.cynefen.slideshow.sticker.StickerItem;
import com.cynefen.slideshow.widget.GiphyAdapter;
import com.cynefen.slideshow.widget.ItemActionCallback;
import com.cynefen.slideshow.widget.ItemTouchListener;
import com.cynefen.slideshow.widget.SpacingItemDecoration;

import java.io.File;
import java.lang.ref.WeakReference;

import okhttp3.Request;

import org.galmerix.lib.util.Logger;
import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

public class GiphyActivity extends BaseActivity implements OkHttpUtils.ResponseCallback, SearchView.OnQueryTextListener, View.OnClickListener, ItemActionCallback {
    /**
     * Package-visible so that AddStickerRunnable can append to it.
     */
    final GiphyAdapter adapter = new GiphyAdapter();
    /**
     * Created among the activity's fields, so the Handler binds to the looper of the thread that
     * constructs the activity.
     */
    private final MessageHandler handler = new MessageHandler(this);
    XRefreshView refreshView;
    SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Package-visible so that RefreshListener can send it as the load-more offset.
     */
    int itemCount = 0;

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity in
     * memory, and each message checks that it still exists.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<GiphyActivity> activityRef;

        MessageHandler(GiphyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                // Codes: 0 network failure (toast, stop refresh, mark no more), 1 first page
                // loaded, 2 empty page with nothing more to load, 3 further page loaded; any other
                // code stops refresh and marks loading complete.
                switch (msg.what) {
                    case 0:
                        ToastUtils.showToast(activityRef.get(), R.string.connect_failed, Toast.LENGTH_SHORT);
                        activityRef.get().refreshView.stopRefresh();
                        activityRef.get().refreshView.setLoadComplete(true);
                        break;
                    case 1:
                        activityRef.get().refreshView.stopRefresh();
                        break;
                    case 2:
                        activityRef.get().refreshView.setLoadComplete(true);
                        break;
                    case 3:
                        activityRef.get().refreshView.stopLoadMore();
                        break;
                    default:
                        activityRef.get().refreshView.stopRefresh();
                        activityRef.get().refreshView.setLoadComplete(true);
                        break;
                }
            }
            // Every message, whatever its code, also dismisses the progress dialog shown before a
            // request.
            if (activityRef.get() != null)
                activityRef.get().dismissProgress();
        }
    }

    /**
     * Checks whether the path is recorded in the _data column of Gif_ResourceInfo; it returns
     * false when the database is not open.
     */
    private boolean hasLocalCopy(String path) {
        GifSQLiteDBHelper mGifSQLiteDBHelper = GifSQLiteDBHelper.getInstance(this);
        SQLiteDatabase db = mGifSQLiteDBHelper.getReadableDatabase();
        if (db.isOpen()) {
            String selection = "(_data=?)";
            String[] selectionArgs = {path};
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "Gif_ResourceInfo", // The table to query
                        null, // The array of columns to return (pass null to get all)
                        selection, // The columns for the WHERE clause
                        selectionArgs, // The values for the WHERE clause
                        null, // don't group the rows
                        null, // don't filter by row groups
                        null // The sort order
                );
                return cursor != null && cursor.getCount() > 0;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        } else
            return false;
    }

    /**
     * Wires up the toolbar, the pull-to-refresh view and the grid; it must run after
     * setContentView, because it looks up views from activity_giphy.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        toolbar.setTitle("Giphy");
        toolbar.setTitleTextColor(getResources().getColor(R.color.theme_negative_color));

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);

        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        com.andview.refreshview.utils.LogUtils.enableLog(false);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);

        refreshView.setXRefreshViewListener(new RefreshListener(this));
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);

        recyclerView = (RecyclerView) findViewById(R.id.rv_giphy);
        // The grid shows three stickers per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.adapter_gif_item_padding)));
        XRefreshViewFooter viewFooter = new XRefreshViewFooter(this);
        adapter.setCustomLoadMoreView(viewFooter);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new ItemTouchListener(this, this));
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState) {

    }

    @Override
    public void onResponse(String json) {
        // Gson throws if the body is not valid JSON for GiphyBean, so such a reply never reaches
        // the status check.
        final GiphyBean gifBean = new Gson().fromJson(json, GiphyBean.class);
        // A non-200 status posts a failure and stops processing.
        if (gifBean.getMeta().getStatus() != 200) {
            onFailure(null, null);
            return;
        }
        // Offset 0 means a fresh query or a refresh, so the old results and the offset counter are
        // discarded.
        if (gifBean.getPagination().getOffset() == 0) {
            adapter.clear();
            itemCount = 0;
        }
        // An empty page sends code 2, which marks loading complete so load more stops; no other
        // message follows in that case.
        if (gifBean.getPagination().getCount() == 0) {
            handler.sendEmptyMessage(2);
            return;
        } else
            for (GiphyBean.DataBean dataBean : gifBean.getData()) {
                String url = dataBean.getImages().getFixed_width().getUrl();
                // URLs already in the adapter are skipped, so an overlapping page adds no
                // duplicates and they are not counted in itemCount.
                if (adapter.findPositionByUrl(url) > -1)
                    continue;
                StickerItem sticker = new StickerItem();
                sticker.setName(dataBean.getId());
                sticker.setUrl(url);
                sticker.setIconUrl(dataBean.getImages().getFixed_width_still().getUrl());
                // File type 1 is handed back to the caller as fileType in onItemClick.
                sticker.setFileType(1);
                String cacheDir = StorageUtils.getCacheSubdir(this, "GIPHY");
                // The cache file is named by the Giphy id inside the GIPHY cache subdirectory;
                // hasLocalCopy checks this path against the database, not the file system.
                File file = new File(cacheDir, dataBean.getId());
                sticker.setFilePath(file.getAbsolutePath());
                // 0: already stored locally, 2: still to be downloaded
                sticker.setDownloadState(hasLocalCopy(file.getAbsolutePath()) ? 0 : 2);
                // itemCount counts the stickers of the current query and is the offset of its next
                // page.
                itemCount++;
                // Posting through the handler queues each adapter insert ahead of the status
                // message sent below, so the stickers are added before refreshing stops.
                handler.post(new AddStickerRunnable(this, sticker));
            }
        // A later page (offset above 0) ends load more with code 3; the first page ends the pull
        // refresh with code 1.
        if (gifBean.getPagination().getOffset() > 0) {
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * onResponse also calls this for a non-200 status, so both request and e can be null.
     */
    @Override
    public void onFailure(Request request, Exception e) {
        Logger.error("okhttp", "onFailure: " + (e != null ? e.getMessage() : null));
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        StickerItem item = adapter.getItem(position);
        // A tap on an item whose download state is not 0 does nothing here.
        if (item != null && item.getDownloadState() == 0) {
            // The chosen path is recorded in history before the result is returned.
            HistoryCursorLoader.updateHistory(this, item.getFilePath());
            // The launching intent is reused as the result, carrying filePath and fileType back to
            // the caller.
            Intent i = getIntent();
            i.putExtra("filePath", item.getFilePath());
            i.putExtra("fileType", item.getFileType());
            setResult(Activity.RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giphy);
        initViews();

        // When offline, nothing is requested and no progress dialog appears.
        if (OkHttpUtils.isNetworkAvailable(this)) {
            showProgress();
            OkHttpUtils.request(GiphyUrlBuilder.buildTrendingUrl(GiphyActivity.this), GiphyActivity.this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_giphy, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getString(R.string.title_search));
        searchView.setIconifiedByDefault(true);

        // Starts collapsed to the search icon.
        searchView.onActionViewCollapsed();
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.setAdapter(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes the search item's tap, so the base class does not handle it
        // further.
        if (item.getItemId() == R.id.search)
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the default handling; only a submit triggers a
        // request.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Logger.info("Search", query);
        // The query is sent only when the network is available.
        if (OkHttpUtils.isNetworkAvailable(this)) {
            showProgress();
            String url = GiphyUrlBuilder.buildSearchUrl(GiphyActivity.this, query);
            OkHttpUtils.request(url, GiphyActivity.this);
        }
        // The keyboard is hidden and focus is cleared even when no request was made.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(),
                    0);
        }
        searchView.clearFocus();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
