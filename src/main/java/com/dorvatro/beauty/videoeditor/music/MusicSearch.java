/*
 * Shows searchable music as a list inside a FrameLayout, with a RecyclerView built in code.
 * Callers give the rows through setMusic and a MusicFilter through setInfo, which supplies each
 * song's local path and whether that file exists. Each row shows one of three states: downloaded,
 * not downloaded, or downloading. A row click starts a download through ItemClickListener2, and
 * DownloadProgressListener2 follows it. When a download finishes, SaveMusicTask2 stores the row,
 * and the apply control (ApplyClickListener) posts the song and closes the activity.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.executor.TaskExecutor;
import app.imageloader.ImageLoadListener;
import app.imageloader.ImageTaskRegistry;
import meltavik.best.libfacestickercamera.timing.TimeFormat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.dorvatro.beauty.videoeditor.widget.CircularProgressView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

public class MusicSearch extends FrameLayout {

    public MusicSearch(Context context) {
        super(context);
        initView(context);
    }

    public MusicSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The filter is read at bind and click time. When it is null, rows count as not downloaded and
     * no download can start.
     */
    MusicFilter<MusicBean> listener;
    /**
     * This is the list that adapter positions index, both in binding and in every listener and
     * task of a row.
     */
    List<MusicBean> musicList = new ArrayList<>();
    private MusicAdapter adapter;
    /**
     * The adapter is created once here, and setMusic notifies it.
     */
    private void initView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        this.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));

        MusicAdapter adapter = new MusicAdapter();
        recyclerView.setAdapter(adapter);
        this.adapter = adapter;
    }

    public void setInfo(MusicFilter<MusicBean> musicBeanFilter) {
        this.listener = musicBeanFilter;
    }

    /**
     * 设置音乐列表
     */
    public void setMusic(List<MusicBean> list) {
        // The entries are copied into this view's own list, so later changes to the caller's list
        // are not shown. A null or empty list clears the rows.
        this.musicList.clear();
        if (list != null && list.size() > 0) {
            this.musicList.addAll(list);
        }

        this.adapter.notifyDataSetChanged();
    }

    class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {
        // Outer view, read by the listeners and tasks of the items
        final MusicSearch musicSearch = MusicSearch.this;

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lib_music_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MusicViewHolder holder, int position) {
            // The adapter reads the outer musicList directly, so its count and items follow
            // setMusic.
            MusicBean bean = musicList.get(position);
            if (bean == null) {
                return;
            }

            RequestOptions options = new RequestOptions().placeholder(R.mipmap.music_placeholder).error(R.mipmap.music_placeholder);
            Context context = holder.itemView.getContext();
            // Glide refuses to start a load for a destroyed activity, so binding stops before the
            // cover, title and state are set.
            if(context instanceof Activity
                    && ((Activity) context).isDestroyed()){
                return;
            }

            RequestBuilder<Drawable> rb = Glide.with(holder.itemView.getContext())
                    .load(bean.getIconFileName());
            rb.apply(options);
            rb.into(holder.cover);

            holder.title.setText(bean.getName());
            if (bean.getMaterial() != null) {
                // The info line shows the material's time through TimeFormat, and stays empty when
                // the bean has no material.
                holder.info.setText(TimeFormat.format(bean.getMaterial().getTime()));
            } else {
                holder.info.setText("");
            }

            // The local path the song is saved under (the progress listener below follows the download by its URL).
            String localPath = listener != null ? listener.getSearchKey(bean) : "";

            // The views are set from two checks. A downloaded song with no running download shows
            // the apply control, and a missing song with no running download shows the status
            // icon. Any running download, in either case, falls through to the progress state
            // below.
            if (listener != null && listener.accept(bean)) {
                // 已经下载过
                if(!ImageTaskRegistry.getInstance().isDownloading(bean.getMusicNetUrl())){
                    holder.progressView.setVisibility(GONE);
                    holder.applyButton.setVisibility(VISIBLE);
                    holder.statusIcon.setVisibility(GONE);
                    return;
                }
            } else {
                // 没有下载过
                if(!ImageTaskRegistry.getInstance().isDownloading(bean.getMusicNetUrl())){
                    holder.progressView.setVisibility(GONE);
                    holder.applyButton.setVisibility(GONE);
                    holder.statusIcon.setVisibility(VISIBLE);
                    return;
                }
            }

            holder.progressView.setVisibility(VISIBLE);
            holder.applyButton.setVisibility(GONE);
            holder.statusIcon.setVisibility(GONE);
            // The row's own listener is attached to the download found by its URL, so a row bound
            // while the load is running resumes showing its progress.
            ImageTaskRegistry.getInstance().attachListener(holder.progressListener, bean.getMusicNetUrl());
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        /**
         * Holds one row's views and a single progress listener for the life of the holder. The
         * click listeners are set once and read the adapter position when clicked, so they follow
         * recycling.
         */
        class MusicViewHolder extends RecyclerView.ViewHolder {
            // Outer adapter, read by the listeners and tasks of this item
            final MusicAdapter adapter = MusicAdapter.this;
            ImageView cover;
            TextView title;
            TextView info;
            View applyButton;
            View statusIcon;
            CircularProgressView progressView;
            ImageLoadListener progressListener = new DownloadProgressListener2(this);
            View playIcon;

            MusicViewHolder(View itemView) {
                super(itemView);
                cover = (ImageView) itemView.findViewById(R.id.m_item_pan);
                title = (TextView) itemView.findViewById(R.id.mtv_title);
                info = (TextView) itemView.findViewById(R.id.mtv_info);
                applyButton = itemView.findViewById(R.id.ma_txt_apply);
                statusIcon = itemView.findViewById(R.id.ma_item_s_i);
                progressView = (CircularProgressView) itemView.findViewById(R.id.ma_item_progress);
                playIcon = itemView.findViewById(R.id.ma_music_play);
                // The row click starts a download, and the apply control uses a song that is
                // already saved.
                itemView.setOnClickListener(new ItemClickListener2(this, MusicAdapter.this, itemView));
                applyButton.setOnClickListener(new ApplyClickListener(this, MusicAdapter.this));
            }

            /**
             * 存储音乐信息
             */
            final int saveMusic() {
                // The position is taken on the calling thread and handed to the task. A value of
                // -1 is rejected by SaveMusicTask2's range check.
                final int position = getAdapterPosition();
                TaskExecutor.getExecutor().execute(new SaveMusicTask2(this, position));
                return position;
            }
        }
    }
}
