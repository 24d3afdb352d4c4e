/*
 * Grid adapter for online GIFs that drives their downloads. Each row shows the item's icon and, by
 * download_state, a download button (2), a progress ring (1) or neither (0). Tapping download
 * marks the item 1 and starts the app's download service. Progress comes back as local
 * UPDATE_PROGRESS broadcasts, which ProgressReceiver passes to the registered view holders through
 * an Observable. When a broadcast reports completion, the receiver also writes the file path and
 * state 0 into Gif_ResourceInfo. Holders register when attached while downloading or when tapped,
 * and unregister on detach or completion. downloadPositions lets each holder check that a
 * broadcast's url belongs to its own row.
 */
package com.cynefen.slideshow.widget;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.view.RoundProgressBar;
import com.cynefen.slideshow.sticker.StickerItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import app.storage.Md5Util;
import app.storage.StorageUtils;
import org.galmerix.lib.util.Logger;
import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

public class GiphyAdapter extends BaseGifAdapter<StickerItem, GiphyAdapter.GiphyViewHolder> {

    /**
     * Maps url to the position where that url was first bound. Entries are only added, never
     * updated or removed, so later binds of the same url keep the first position.
     */
    private final Map<String, Integer> downloadPositions = new HashMap<>();
    /**
     * Serves both as the registered BroadcastReceiver and as the holder of the observer list.
     */
    private final ProgressReceiver progressReceiver = new ProgressReceiver();

    /**
     * Searches from the last position backwards, so when urls repeat the highest matching position
     * is returned; -1 means no match.
     */
    public int findPositionByUrl(String url) {
        if (getItemCount() < 0) {
            return -1;
        }

        for (int i = getAdapterItemCount() - 1; i >= 0; i--) {
            if (TextUtils.equals(url, getItem(i).getUrl())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public GiphyViewHolder createHolderForView(View view) {
        return new GiphyViewHolder(view, false);
    }

    @Override
    public GiphyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = View.inflate(viewGroup.getContext(), R.layout.adapter_giphy_item, null);
        return new GiphyViewHolder(view, true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        IntentFilter intentFilter = new IntentFilter("picsjoin.intent.action.UPDATE_PROGRESS");
        // The receiver is registered once per RecyclerView and removed in onDetachedFromRecyclerView, so the
        // adapter must be detached to stop receiving.
        LocalBroadcastManager.getInstance(recyclerView.getContext()).registerReceiver(progressReceiver, intentFilter);
    }

    @Override
    public void onViewAttachedToWindow(GiphyViewHolder holder) {
        Logger.log("Observer", "register: " + holder.getAdapterPosition());
        super.onViewAttachedToWindow(holder);
        // A row attached while its item is downloading starts listening again, so progress resumes
        // after scrolling back to it.
        StickerItem gifItem = getItem(holder.getAdapterPosition());
        if (gifItem != null && gifItem.getDownloadState() == 1) {
            progressReceiver.register(holder);
        }
    }

    @Override
    public void onBindViewHolder(GiphyViewHolder holder, int position, boolean isItem) {
        if (!isItem) return;
        if (getItemCount() <= position) return;
        if (holder.icon == null) return;
        if (position < 0) return;

        StickerItem gifItem = getItem(position);
        if (gifItem == null) return;

        // Only the first bind of a url is recorded; update() relies on this stored position.
        if (!downloadPositions.containsKey(gifItem.getUrl())) {
            downloadPositions.put(gifItem.getUrl(), position);
        }

        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide
                .with(holder.itemView.getContext())
                .asBitmap();
        // The icon comes from the remote icon URL, decoded by Glide as a still bitmap.
        bitmapRequestBuilder.load(gifItem.getIconUrl());
        bitmapRequestBuilder.into(holder.icon);

        if (gifItem.getDownloadState() == 2) {
            holder.progressBar.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
        } else {
            // State 0 (downloaded) hides both controls; any value other than 0 or 2 shows the
            // progress ring.
            if (gifItem.getDownloadState() == 0) {
                holder.progressBar.setVisibility(View.GONE);
            } else {
                holder.progressBar.setVisibility(View.VISIBLE);
            }
            holder.downloadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(recyclerView.getContext()).unregisterReceiver(progressReceiver);
    }

    @Override
    public void onViewDetachedFromWindow(GiphyViewHolder holder) {
        Logger.log("Observer", "unRegister: " + holder.getAdapterPosition());
        super.onViewDetachedFromWindow(holder);
        // Mirrors onViewAttachedToWindow, so only rows that are both visible and downloading stay
        // registered.
        StickerItem gifItem = getItem(holder.getAdapterPosition());
        if (gifItem != null && gifItem.getDownloadState() == 1) {
            progressReceiver.unregister(holder);
        }
    }

    class GiphyViewHolder extends BaseGifViewHolder implements View.OnClickListener, Observer {

        View downloadButton;
        ImageView icon;
        RoundProgressBar progressBar;

        GiphyViewHolder(View view, boolean isItem) {
            super(view, isItem);

            if (isItem) {
                icon = view.findViewById(R.id.item_icon);

                downloadButton = view.findViewById(R.id.item_download);
                progressBar = view.findViewById(R.id.rpb_item_download);
                downloadButton.setOnClickListener(this);

                // Cell size for a three-column grid: (screen width − 8 × padding) / 3, truncated
                // to whole pixels. Example: a width of 1080 and padding of 12 give (1080 − 96) / 3
                // = 328, so the card becomes 328 × 328.
                float dimensionPixelOffset = (view.getResources().getDisplayMetrics().widthPixels - view.getResources().getDimension(R.dimen.adapter_gif_item_padding) * 4 * 2) / 3;
                dimensionPixelOffset = (int) dimensionPixelOffset;
                View cardView = view.findViewById(R.id.card);
                ViewGroup.LayoutParams layoutParams1 = cardView.getLayoutParams();
                layoutParams1.height = (int) dimensionPixelOffset;
                layoutParams1.width = (int) dimensionPixelOffset;
            }
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to a row, so the tap is ignored.
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            // The holder registers and switches to the progress view before the service starts, so
            // no early broadcast is missed.
            progressReceiver.register(this);
            v.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            StickerItem gifItem = getItem(adapterPosition);
            if (adapterPosition < getItemCount() && gifItem != null) {
                gifItem.setDownloadState(1);
                // Setting the package limits the download intent to this app's own service.
                Intent intent = new Intent("picsjoin.intent.action.DOWNLOAD");
                intent.setPackage(v.getContext().getPackageName());
                intent.putExtra("url", gifItem.getUrl());

                String cacheSubdir = StorageUtils.getCacheSubdir(v.getContext(), "GIPHY");
                if (cacheSubdir != null) {
                    intent.putExtra("fileDir", cacheSubdir);
                    intent.putExtra("fileName", gifItem.getName());
                    File file = new File(cacheSubdir, gifItem.getName());
                    // If a file with that name already exists in the cache folder, its current
                    // length is passed as "offset".
                    if (file.exists()) {
                        intent.putExtra("offset", file.length());
                    }
                    v.getContext().startService(intent);
                } else {
                    ToastUtils.showToast(v.getContext(), "SDCard is unavailable", Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void update(Observable o, Object arg) {
            // Every registered holder gets every broadcast, so each one must check that the
            // broadcast is for its own row.
            Logger.log("Receiver", getAdapterPosition() + " update");
            Intent intent = (Intent) arg;
            String url = intent.getStringExtra("url");
            int progress = intent.getIntExtra("progress", 0);
            boolean state = intent.getBooleanExtra("state", false);

            if (progressBar == null) return;

            // A negative progress means failure: only the holder whose current item has the same
            // url resets it to state 2 and shows the download button again.
            if (progress < 0) {
                int failedPosition = getAdapterPosition();
                if (failedPosition == RecyclerView.NO_POSITION) return;
                StickerItem failedItem = getItem(failedPosition);
                if (failedItem == null || !TextUtils.equals(url, failedItem.getUrl())) return;
                failedItem.setDownloadState(2);
                progressBar.setVisibility(View.GONE);
                if (downloadButton != null) {
                    downloadButton.setVisibility(View.VISIBLE);
                }
                return;
            }

            // Position matching uses the first-bind position from downloadPositions, so a holder
            // reacts only when that position equals its current row.
            if (downloadPositions.containsKey(url)) {
                int position = downloadPositions.get(url);
                if (position == getAdapterPosition()) {
                    StickerItem gifItem = getItem(getAdapterPosition());
                    if (gifItem == null) return;
                    // state false means the download is still running; the progress value is shown
                    // as is.
                    if (!state) {
                        gifItem.setDownloadState(1);
                        downloadButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    } else {
                        // java.util.Observable notifies from a copy of its observer list, so
                        // unregistering here during delivery is allowed. The file name falls back
                        // to the url's MD5, the same rule the receiver uses when it writes the
                        // database.
                        progressReceiver.unregister(this);
                        String fileDir = intent.getStringExtra("fileDir");
                        if (TextUtils.isEmpty(fileDir)) return;
                        String fileName = intent.getStringExtra("fileName");
                        if (TextUtils.isEmpty(fileName)) {
                            fileName = Md5Util.md5(url);
                        }
                        File file = new File(fileDir, fileName);
                        gifItem.setFilePath(file.getAbsolutePath());
                        gifItem.setDownloadState(0);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private class ProgressReceiver extends BroadcastReceiver {

        /**
         * Plain Observable only notifies after setChanged; this subclass sets the flag on every
         * call.
         */
        private final Observable observable = new ProgressObservable();

        public void register(Observer observer) {
            observable.addObserver(observer);
        }

        public void unregister(Observer observer) {
            observable.deleteObserver(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("Receiver", "receive update broadcast.");
            if (intent == null) return;
            // Observers are notified before the database write, so rows update even when the write
            // is skipped below.
            observable.notifyObservers(intent);

            String url = intent.getStringExtra("url");
            // Broadcasts without a url still reach observers but trigger no database work.
            if (url == null) return;
            boolean state = intent.getBooleanExtra("state", false);
            if (state) {
                String fileDir = intent.getStringExtra("fileDir");
                if (TextUtils.isEmpty(fileDir)) return;
                String fileName = intent.getStringExtra("fileName");
                if (TextUtils.isEmpty(fileName)) {
                    fileName = Md5Util.md5(url);
                }
                File file = new File(fileDir, fileName);

                SQLiteOpenHelper helper = GifSQLiteDBHelper.getInstance(context);
                SQLiteDatabase database = helper.getWritableDatabase();
                if (database.isOpen()) {
                    // The row is matched on the escaped file name stored in title; the same
                    // escaped value is written back, so later lookups use the same form. An
                    // existing row is updated, otherwise a new one is inserted with title, path
                    // and state 0.
                    Cursor cursor = database.rawQuery("SELECT * FROM Gif_ResourceInfo WHERE title = ?", new String[]{GifSQLiteDBHelper.sqliteEscape(fileName)});
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("title", GifSQLiteDBHelper.sqliteEscape(fileName));
                        contentValues.put(MediaStore.Audio.Media.DATA, GifSQLiteDBHelper.sqliteEscape(file.getAbsolutePath()));
                        contentValues.put("download_state", 0);

                        if (cursor != null && cursor.getCount() > 0) {
                            database.update("Gif_ResourceInfo", contentValues, "(title=?)", new String[]{GifSQLiteDBHelper.sqliteEscape(fileName)});
                        } else {
                            database.insert("Gif_ResourceInfo", null, contentValues);
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }

            }
        }

        private class ProgressObservable extends Observable {

            @Override
            public void notifyObservers(Object arg) {
                // Without setChanged, Observable.notifyObservers would return without calling any
                // observer.
                setChanged();
                super.notifyObservers(arg);
            }
        }
    }

}
