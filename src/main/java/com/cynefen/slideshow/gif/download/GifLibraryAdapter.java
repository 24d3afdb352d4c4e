/*
 * Shows GIF sticker groups as RecyclerView rows, each row a paged grid of stickers, and drives the
 * download of a tapped sticker. A tap recorded by DownloadClickListener calls startDownload, which
 * starts a DOWNLOAD intent on a service in this app. Progress returns as local UPDATE_PROGRESS
 * broadcasts to DownloadReceiver, which stores finished files in the library database and, one
 * second later on the main thread, passes the intent to one attached GroupViewHolder. That holder
 * updates the selected sticker and reports to the GifDownloadListener. The receiver is registered
 * while the adapter is attached to a RecyclerView, and release() ends the adapter's use by
 * dropping its holders and context.
 */
package com.cynefen.slideshow.gif.download;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.storage.Md5Util;
import app.storage.StorageUtils;

import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.view.PageIndicatorView;
import com.cynefen.slideshow.sticker.StickerItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.util.Logger;
import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

public class GifLibraryAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter {


    /**
     * Callbacks to the host screen; the progress, error and finish calls that come from broadcasts
     * run inside GroupViewHolder.update, on the main thread.
     */
    public interface GifDownloadListener {
        void onDownloadProgress(int progress);

        void onDownloadFinished();

        void onDownloadError();

        void onDownloadStart();

        void onStickerClick(StickerItem item);

        void onStickerSelected(StickerItem item);
    }

    private Context context;
    /**
     * Row data; setGroups keeps the caller's list by reference and ignores null, so later changes
     * to that list show up here.
     */
    private List<GifItem> groups = new ArrayList<GifItem>();
    /**
     * spanCount columns and pageSize stickers per page feed both the pager height and every
     * GifPagerAdapter; with 4 and 8, a page is two rows of four.
     */
    private int spanCount = 4;
    private int pageSize = 8;
    /**
     * Every GroupViewHolder ever created, not only the visible ones, so release() can free the
     * image views of each pager.
     */
    private List<GroupViewHolder> holders = new ArrayList<>();
    /**
     * One listener shared by all pagers; it writes the tapped sticker and view back into this
     * adapter's selection fields.
     */
    private GifPagerAdapter.ItemClickListener itemClickListener = new DownloadClickListener(this);

    public GifLibraryAdapter(Context context) {
        this.context = context;
        // The receiver exists from construction, but it is only registered once the adapter is
        // attached to a RecyclerView.
        receiver = new DownloadReceiver();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type, boolean isItem) {
        // Only view type 0 gets a real group row; any other type gets an EmptyHolder, which
        // onBindViewHolder leaves unbound.
        if (type == 0) {
            View item = LayoutInflater.from(context)
                    .inflate(R.layout.view_gif_lib_item, parent, false);

            GroupViewHolder holder = new GroupViewHolder(item);
            holders.add(holder);
            return holder;
        }
        return new EmptyHolder(null);
    }

    /**
     * Gives the pager a fixed height of (pageSize / spanCount) rows, with each row as tall as a
     * cell is wide, plus 16 dp of padding.
     */
    private void setPagerHeight(ViewPager pager) {
        if (pager == null) return;

        // horizontal margins plus the space between items
        int space = DensityUtil.dip2px(context, 24 + 24 + (spanCount - 1) * 17);
        int cellWidth = (DensityUtil.getScreenWidth(context) - space) / spanCount;
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // pageSize / spanCount is integer division, so 8 / 4 gives two rows: 245 * 2 = 490 px plus
        // 16 dp.
        params.height = cellWidth * (pageSize / spanCount)
                + DensityUtil.dip2px(context, 16f);
        pager.setLayoutParams(params);
    }

    /**
     * Frees the image views of the GifPagerAdapter this holder currently shows; pagers with no
     * adapter or another adapter type are left alone.
     */
    private void releaseGroup(GroupViewHolder holder) {
        if (holder == null) return;
        PagerAdapter adapter = holder.pager.getAdapter();
        if (adapter != null && adapter instanceof GifPagerAdapter) {
            ((GifPagerAdapter) adapter).releaseViews();
        }
    }

    /**
     * Only data that is an ArrayList is bound; for other data the holder keeps whatever it showed
     * before. The old adapter is released first, so its image views are freed before the pager
     * gets a new adapter.
     */
    private void bindGroup(GroupViewHolder holder, int childPosition) {
        Object data = groups.get(childPosition).getData();
        if (data instanceof ArrayList) {

            releaseGroup(holder);

            GifPagerAdapter adapter = new GifPagerAdapter(context, pageSize, spanCount);
            adapter.setItemClickListener(itemClickListener);

            // Unchecked cast: the list is assumed to hold StickerItem objects, and anything else
            // fails only later, when GifPagerAdapter reads an item.
            ArrayList<StickerItem> stickers = (ArrayList<StickerItem>) data;
            adapter.setStickers(stickers);
            holder.pager.setAdapter(adapter);

            // invoke requestLayout
            holder.pager.requestLayout();

            // Rounds up so a partial last page counts: 18 stickers with pageSize 8 gives 2 + 1 = 3
            // pages, and 16 gives exactly 2. This matches GifPagerAdapter.getCount.
            if (stickers.size() % pageSize != 0) {
                holder.pageIndicator.setPageCount(stickers.size() / pageSize + 1);
            } else {
                holder.pageIndicator.setPageCount(stickers.size() / pageSize);
            }

            holder.nameView.setText(groups.get(childPosition).getName());
        }
    }

    @Override
    public int getAdapterItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        if (holder instanceof GroupViewHolder) {
            bindGroup((GroupViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        // Holders are built in onCreateViewHolder; this base-class hook returns null.
        return null;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A GifItem type of 0 is a group row; every other value maps to view type 1, which becomes
        // an EmptyHolder.
        GifItem group = groups.get(position);
        if (group.type == 0) {
            return 0;
        }
        return 1;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // register receiver
        IntentFilter filter = new IntentFilter("picsjoin.intent.action.UPDATE_PROGRESS");
        if (context != null) {
            LocalBroadcastManager
                    .getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Mirrors the registration in onAttachedToRecyclerView, so no broadcasts reach the
        // receiver while the adapter is detached.
        super.onDetachedFromRecyclerView(recyclerView);
        if (context != null) {
            LocalBroadcastManager
                    .getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // GroupViewHolder is the only holder type here that implements Observer, so only group
        // rows on screen subscribe. If none is attached when a notification fires, no one handles
        // it and the selected sticker is not updated.
        if (Observer.class.isAssignableFrom(holder.getClass())) {
            receiver.addObserver((Observer) holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (Observer.class.isAssignableFrom(holder.getClass())) {
            receiver.removeObserver((Observer) holder);
        }
    }

    /**
     * Does not refresh any views itself; rows change only when the RecyclerView rebinds.
     */
    public void setGroups(List<GifItem> groups) {
        if (groups != null) {
            this.groups = groups;
        }
    }

    /**
     * Package-visible so DownloadClickListener can call it directly.
     */
    GifDownloadListener listener;
    /**
     * The intent currently being dispatched. It is non-null only during
     * NotifyingObservable.notifyObservers, and the first observer that sees it sets it back to
     * null.
     */
    private Object undeliveredData;

    public void setListener(GifDownloadListener listener) {
        this.listener = listener;
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The last tapped sticker and its cell, written by DownloadClickListener and read by
     * startDownload and GroupViewHolder.update; only one selection, and so one tracked download,
     * exists at a time.
     */
    StickerItem selectedSticker;
    View selectedView;

    /**
     * Marks the selected sticker as downloading and asks the download service, restricted to this
     * app's package, to fetch its url into the GIPHY cache subfolder under the sticker's name.
     */
    final void startDownload() {
        if (selectedSticker == null) {
            return;
        }
        // state 1: downloading
        selectedSticker.setDownloadState(1);
        Intent downloader = new Intent("picsjoin.intent.action.DOWNLOAD");
        downloader.setPackage(context.getPackageName());
        downloader.putExtra("url", selectedSticker.getUrl());
        // A null cache folder takes the error path below: a toast, onDownloadError, and no service
        // start.
        String fileDir = StorageUtils.getCacheSubdir(context, "GIPHY");
        if (fileDir != null) {
            downloader.putExtra("fileDir", fileDir);
            downloader.putExtra("fileName", selectedSticker.getName());

            File file = new File(fileDir, selectedSticker.getName());
            if (file.exists()) {
                // If a file of that name already exists, its length is sent as offset; for
                // example, a 40000-byte partial file sends offset 40000.
                downloader.putExtra("offset", file.length());
            }

        } else {
            ToastUtils.showToast(context, "SDCard is unavailable", Toast.LENGTH_SHORT);
            if (listener != null) {
                listener.onDownloadError();
            }
            return;
        }
        context.getApplicationContext().startService(downloader);
    }

    /**
     * Receives progress broadcasts. On success it stores the file in the library database, then
     * posts the intent to its observable after one second on the main thread.
     */
    class DownloadReceiver extends BroadcastReceiver {
        private class NotifyingObservable extends Observable {

            @Override
            public void notifyObservers(Object data) {
                // java.util.Observable.notifyObservers does nothing unless the changed flag is
                // set, and it clears the flag afterwards, so it has to be set on every call.
                setChanged();
                // Only the first observer handles each notification.
                undeliveredData = data;
                super.notifyObservers(data);
                undeliveredData = null;
            }
        }

        final Observable observable;

        private DownloadReceiver() {
            // One observable per receiver; observers are the group holders added in
            // onViewAttachedToWindow.
            observable = new NotifyingObservable();
        }

        public void addObserver(Observer observer) {
            observable.addObserver(observer);
        }

        public void removeObserver(Observer observer) {
            observable.deleteObserver(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Receiver", "receive update broadcast.");
            if (intent == null) {
                return;
            }
            // Intents without a url are dropped before any database work or notification.
            final String url = intent.getStringExtra("url");
            if (url == null) {
                return;
            }
            boolean state = intent.getBooleanExtra("state", false);
            // state true means the download finished; other broadcasts skip the database and only
            // notify.
            if (state) {
                String fileDir = intent.getStringExtra("fileDir");
                if (TextUtils.isEmpty(fileDir)) {
                    return;
                }
                String fileName = intent.getStringExtra("fileName");
                if (TextUtils.isEmpty(fileName)) {
                    // Falls back to the MD5 of the url, the same rule GroupViewHolder.update uses,
                    // so the database row and the sticker's file path name the same file.
                    fileName = Md5Util.md5(url);
                }

                File file = new File(fileDir, fileName);
                // insert sticker information to library database
                GifSQLiteDBHelper dbHelper = GifSQLiteDBHelper.getInstance(context);
                final SQLiteDatabase db = dbHelper.getWritableDatabase();

                if (db.isOpen()) {
                    // select records
                    Cursor cursor = db.rawQuery("SELECT * FROM Gif_ResourceInfo WHERE title = ?", new String[]{fileName});
                    // Any Exception or Throwable from the query, insert or update is swallowed,
                    // and the notification below is still posted; the cursor is closed in finally
                    // either way.
                    try {
                        ContentValues values = new ContentValues();
                        values.put("title", fileName);
                        values.put("_data", file.getAbsolutePath());
                        values.put("download_state", 0);
                        // The title column acts as the key: an existing row with this file name is
                        // updated, otherwise a new row is inserted, both with download_state 0.
                        if (cursor != null && cursor.getCount() > 0) {
                            db.update("Gif_ResourceInfo", values, "(title=?)",
                                    new String[]{fileName});
                        } else { // add a new record
                            db.insert("Gif_ResourceInfo", null, values);
                        }
                    } catch (Exception e) {
                        // database errors are ignored
                    } catch (Throwable e) {
                        // database errors are ignored
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            // Every intent that reaches this point is posted, including progress and failure
            // updates. A success broadcast with an empty fileDir returned earlier and posts
            // nothing.
            new Handler(Looper.getMainLooper())
                    .postDelayed(new NotifyRunnable(this, intent), 1000);
        }
    }

    private final DownloadReceiver receiver;

    /**
     * A group row: a pager of sticker pages with an indicator and a name. As an Observer it also
     * applies download progress to the adapter's selected sticker.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder implements Observer {
        private ViewPager pager;
        PageIndicatorView pageIndicator;
        private TextView nameView;

        public GroupViewHolder(View view) {
            super(view);
            pager = (ViewPager) view.findViewById(R.id.gif_pager);
            // Height is fixed once, when the holder is created, from the screen width at that
            // moment.
            setPagerHeight(pager);
            pageIndicator = (PageIndicatorView) view.findViewById(R.id.page_indicator);
            nameView = (TextView) view.findViewById(R.id.gif_group_name);
            pager.addOnPageChangeListener(new GifPageChangeListener(this, GifLibraryAdapter.this));
        }

        @Override
        public void update(Observable observable, Object data) {
            // Identity check against the intent being dispatched, so only the first observer acts.
            // Clearing it at once makes the remaining observers in the same pass return here.
            if (data != undeliveredData) return;
            undeliveredData = null;
            // Data only ever arrives from NotifyRunnable, which posts the received Intent.
            Intent intent = (Intent) data;
            String url = intent.getStringExtra("url");
            int progress = intent.getIntExtra("progress", 0);
            // A progress of -1 marks a failure; the sticker goes back to state 2 so it can be
            // tapped again, if one is selected.
            if (progress == -1) { // download error
                if (listener != null) {
                    listener.onDownloadError();
                }
                if (selectedSticker != null) selectedSticker.setDownloadState(2);
                return;
            }
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
            // The broadcast's url is not compared with the selected sticker; the update is applied
            // to whichever sticker was tapped last.
            boolean state = intent.getBooleanExtra("state", false);
            if (selectedSticker == null) return;
            // A non-error broadcast that is not finished keeps the sticker in state 1,
            // downloading.
            if (!state) {
                selectedSticker.setDownloadState(1);
                return;
            }
            String fileDir = intent.getStringExtra("fileDir");
            if (TextUtils.isEmpty(fileDir)) {
                return;
            }
            String fileName = intent.getStringExtra("fileName");
            if (TextUtils.isEmpty(fileName)) {
                fileName = Md5Util.md5(url);
            }

            // Same directory and name rule as the database row written in
            // DownloadReceiver.onReceive.
            File file = new File(fileDir, fileName);

            selectedSticker.setFilePath(file.getAbsolutePath());
            selectedSticker.setDownloadState(0);

            // Hides the download icon in the tapped cell directly instead of rebinding the pager.
            if (selectedView != null) {
                View downloadIcon = selectedView.findViewById(R.id.gif_download_icon);
                if (downloadIcon != null) {
                    downloadIcon.setVisibility(View.GONE);
                }
            }

            if (listener != null) {
                // onDownloadFinished comes before onStickerSelected, which receives the sticker
                // with its file path already set.
                listener.onDownloadFinished();
                listener.onStickerSelected(selectedSticker);
            }
        }
    }

    /**
     * One RecyclerView row: type selects the view type, and data should be an ArrayList of
     * StickerItem for bindGroup to show it.
     */
    public static class GifItem {
        private int type;
        private Object data;
        private String name; // group name

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Frees every created pager's image views and unregisters the receiver. holders and context
     * become null afterwards, so the adapter is not meant to be used again.
     */
    public void release() {
        for (int i = 0; i < holders.size(); ++i) {
            releaseGroup(holders.get(i));
        }
        holders.clear();
        holders = null;
        if (context != null) {
            LocalBroadcastManager
                    .getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        }

        context = null;
    }
}
