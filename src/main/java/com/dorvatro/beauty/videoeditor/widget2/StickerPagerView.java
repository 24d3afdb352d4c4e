/*
 * Shows sticker thumbnails in a two-row horizontal grid and downloads one selected sticker at a
 * time, reporting to a TalkWithHostListener. startDownload marks currentSticker as downloading and
 * starts a download service through an intent. Progress comes back as local broadcasts on the
 * UPDATE_PROGRESS action. DownloadReceiver records finished files in the Gif_ResourceInfo table
 * and, one second later on the main thread, posts a NotifyObserversRunnable carrying the intent.
 * update, the Observer method that receives the intent as its argument, ignores other URLs,
 * reports progress, and on failure or success sets the sticker's state and tells the host. A view
 * subscribes to the receiver's Observable when attached to a window and unsubscribes when
 * detached.
 */
package com.dorvatro.beauty.videoeditor.widget2;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.cynefen.slideshow.database.GifSQLiteDBHelper;
import com.cynefen.slideshow.gif.download.GifPagerAdapter;
import com.cynefen.slideshow.sticker.StickerItem;
import com.videoeditor.slideshow.music.beat.star.R;
import app.storage.Md5Util;
import app.storage.StorageUtils;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.util.Logger;
import org.cynefen.slideshow.utils.ToastUtils;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

// Sticker states: 0 downloaded, 1 downloading, 2 not downloaded.
public class StickerPagerView extends RecyclerView implements Observer {
    /**
     * The single sticker whose download is tracked; the progress broadcasts of its URL are applied
     * to it.
     */
    StickerItem currentSticker;
    /**
     * Item view of the sticker being downloaded. startDownload switches its gif_download_icon and
     * progress children and needs it non-null; update hides the progress child when the download
     * finishes.
     */
    View parentView;
    /**
     * Optional; every call made on it is null-checked.
     */
    TalkWithHostListener talkWithHost;
    /**
     * Holds the Observable that spreads broadcasts to views. onDetachedFromWindow relies on attach
     * having created it.
     */
    private DownloadReceiver downloadReceiver;
    /**
     * Shared by every view holder the adapter binds.
     */
    private GifPagerAdapter.ItemClickListener downloadListener = new StickerPagerSelectListener(this);

    /**
     * The one-argument constructor calls this, and attach calls it whenever no receiver is
     * registered, so the XML constructors get one too.
     */
    private void registerReceiver() {
        downloadReceiver = new DownloadReceiver();
        // Only this action reaches the receiver, and LocalBroadcastManager delivers only
        // broadcasts sent through it inside this process.
        IntentFilter filter = new IntentFilter("picsjoin.intent.action.UPDATE_PROGRESS");
        // Without a context the receiver is still created but not registered, so attach can
        // subscribe to it while no broadcasts arrive.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext().getApplicationContext()).registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (downloadReceiver == null) {
            registerReceiver();
        }
        // Subscribing here and unsubscribing on detach means only attached views receive updates.
        downloadReceiver.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver stays registered with LocalBroadcastManager; only this view's subscription
        // ends.
        downloadReceiver.removeListener(this);
    }

    public void setData(List<StickerItem> items) {
        StickerAdapter adapter = new StickerAdapter(items);
        setAdapter(adapter);
        // Two spans in a horizontal grid make two rows that scroll sideways, and items fill
        // columns from top to bottom: items 0 and 1 form the first column, items 2 and 3 the
        // second.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(manager);
        int spacing = DensityUtil.dip2px(getContext(), 10);
        addItemDecoration(new StickerPagerSpacingDecoration(this, spacing));
    }

    public void setTalkWithHost(TalkWithHostListener host) {
        talkWithHost = host;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The argument is always the broadcast intent.
        Intent intent = (Intent) arg;
        String url = intent.getStringExtra("url");
        int progress = intent.getIntExtra("progress", 0);
        // Broadcasts are ignored when no sticker is selected or the URL differs from the selected
        // sticker's URL.
        if (currentSticker == null || !TextUtils.equals(url, currentSticker.getUrl())) {
            return;
        }

        // A progress of -1 means failure. The host is told, and the sticker returns to state 2 so
        // the next bind shows its download icon again.
        if (progress == -1) {
            if (talkWithHost != null) {
                talkWithHost.onDownloadFailed();
            }
            if (currentSticker != null) {
                currentSticker.setDownloadState(2);
            }
            return;
        }
        // Progress is forwarded before the state flag is read, so the final broadcast also reports
        // its progress value.
        if (talkWithHost != null) {
            talkWithHost.onDownloadProgress(progress);
        }

        boolean success = intent.getBooleanExtra("state", false);
        if (currentSticker == null) {
            return;
        }
        // A state of false means the download is still running, so the sticker stays at 1.
        if (!success) {
            currentSticker.setDownloadState(1);
        } else {
            String fileDir = intent.getStringExtra("fileDir");
            // A success broadcast without a directory leaves the sticker's state as it was and the
            // host uninformed.
            if (TextUtils.isEmpty(fileDir)) {
                return;
            }
            String fileName = intent.getStringExtra("fileName");
            if (TextUtils.isEmpty(fileName)) {
                // Without a name, the MD5 of the URL is used, the same fallback DownloadReceiver
                // uses for the database title.
                fileName = Md5Util.md5(url);
            }
            File file = new File(fileDir, fileName);
            currentSticker.setFilePath(file.getAbsolutePath());
            currentSticker.setDownloadState(0);
            // Hides the spinner of the item that started the download.
            if (parentView != null) {
                View progressView = parentView.findViewById(R.id.progress);
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
            }
            if (talkWithHost != null) {
                talkWithHost.onDownloadSuccess();
                talkWithHost.onStickerDownloadFinish(currentSticker);
            }
        }
    }

    /**
     * Does nothing without a selected sticker. Otherwise it sends the URL, the target directory,
     * the sticker's name as file name and, if that file already exists, its length as offset, then
     * swaps the item's download icon for the progress bar.
     */
    final void startDownload() {
        if (currentSticker == null) {
            return;
        }
        currentSticker.setDownloadState(1);
        Intent intent = new Intent("picsjoin.intent.action.DOWNLOAD");
        // Naming the package makes the service intent explicit, which startService needs from API
        // 21 on.
        intent.setPackage(getContext().getPackageName());
        intent.putExtra("url", currentSticker.getUrl());

        String fileDir = StorageUtils.getCacheSubdir(getContext(), "GIPHY");
        // A null directory means no cache subdirectory is available; the user sees a toast and the
        // host gets a failure.
        if (fileDir == null) {
            ToastUtils.showToast(getContext(), "SDCard is unavailable", android.widget.Toast.LENGTH_SHORT);
            if (talkWithHost != null) {
                talkWithHost.onDownloadFailed();
            }
            return;
        }
        intent.putExtra("fileDir", fileDir);
        intent.putExtra("fileName", currentSticker.getName());

        File file = new File(fileDir, currentSticker.getName());
        if (file.exists()) {
            intent.putExtra("offset", file.length());
        }
        parentView.findViewById(R.id.gif_download_icon).setVisibility(View.GONE);
        parentView.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        getContext().getApplicationContext().startService(intent);

    }

    public StickerPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StickerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerPagerView(Context context) {
        super(context);
        registerReceiver();
    }

    /**
     * A non-static inner class, so it can hand each holder this view's downloadListener; it keeps
     * the caller's list rather than a copy.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        private final List<StickerItem> stickers;

        public StickerAdapter(List<StickerItem> items) {
            stickers = items;
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            StickerItem sticker = stickers.get(position);
            Glide.with(holder.itemView.getContext())
                    .load(sticker.getIconUrl())
                    .into(holder.iconView);
            // Both fields are reassigned on every bind because recycled holders still carry the
            // previous item.
            holder.sticker = sticker;
            holder.listener = downloadListener;
            // State 2 shows the download icon and state 1 the progress bar; state 0 hides both.
            if (sticker.getDownloadState() == 2) {
                holder.gifDownloadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.gifDownloadIcon.setVisibility(View.GONE);
            }
            if (sticker.getDownloadState() == 1) {
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so that RecyclerView adds the row itself.
            return new StickerViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_sticker_item, parent, false));
        }
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        StickerItem sticker;
        GifPagerAdapter.ItemClickListener listener;
        private final ImageView iconView;
        private final ImageView gifDownloadIcon;
        private final ProgressBar progressBar;

        public StickerViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            gifDownloadIcon = itemView.findViewById(R.id.gif_download_icon);
            progressBar = itemView.findViewById(R.id.progress);
            // One click listener per holder, built with the holder whose sticker and listener
            // fields are refreshed on each bind.
            itemView.setOnClickListener(new StickerPagerClickListener(this, itemView));
        }
    }

    /**
     * Callbacks to the host about sticker downloads.
     */
    public interface TalkWithHostListener {
        void onDownloadStart();

        void onStickerDownloadStart(StickerItem currentSticker);

        void onDownloadSuccess();

        void onStickerDownloadFinish(StickerItem currentSticker);

        void onDownloadFailed();

        void onDownloadProgress(int progress);
    }

    class DownloadReceiver extends BroadcastReceiver {
        final Observable observable;

        private DownloadReceiver() {
            super();
            observable = new UpdateObservable();
        }

        public void addListener(Observer observer) {
            this.observable.addObserver(observer);
        }

        public void removeListener(Observer observer) {
            this.observable.deleteObserver(observer);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.log("Receiver", "receive update broadcast.");
            if (intent == null) {
                return;
            }
            final String url = intent.getStringExtra("url");
            if (url == null) {
                return;
            }
            // Only success touches the database. Every broadcast with a URL is passed on, except a
            // success that has no directory, which returns early.
            boolean success = intent.getBooleanExtra("state", false);
            if (success) {
                String fileDir = intent.getStringExtra("fileDir");
                if (TextUtils.isEmpty(fileDir)) {
                    return;
                }
                String fileName = intent.getStringExtra("fileName");
                if (TextUtils.isEmpty(fileName)) {
                    fileName = Md5Util.md5(url);
                }
                File file = new File(fileDir, fileName);

                // Inserts or updates a row keyed by title with the absolute path and state 0; the
                // query decides which of the two happens.
                GifSQLiteDBHelper dbHelper = GifSQLiteDBHelper.getInstance(context);
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                if (database.isOpen()) {
                    Cursor cursor = database.rawQuery("SELECT * FROM Gif_ResourceInfo WHERE title = ?", new String[]{fileName});
                    try {
                        ContentValues values = new ContentValues();
                        values.put("title", fileName);
                        values.put("_data", file.getAbsolutePath());
                        values.put("download_state", Integer.valueOf(0));
                        // A null cursor or zero matching rows leads to an insert.
                        if (cursor == null || cursor.getCount() <= 0) {
                            database.insert("Gif_ResourceInfo", null, values);
                        } else {
                            database.update("Gif_ResourceInfo", values, "(title=?)", new String[]{fileName});
                        }
                    } catch (Exception e) {
                        // write failures are ignored
                    } catch (Throwable e) {
                    } finally {
                        // The cursor is closed in finally, so it is released even when the write
                        // throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
            // A main-looper Handler runs the runnable on the UI thread about one second after the
            // broadcast.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new NotifyObserversRunnable(this, intent), 1000);
        }

        /**
         * Observable.notifyObservers does nothing unless setChanged was called first, so this
         * override calls it every time; without it no observer would hear any broadcast.
         */
        private class UpdateObservable extends Observable {
            @Override
            public void notifyObservers(Object object) {
                setChanged();
                super.notifyObservers(object);
            }
        }
    }
}
