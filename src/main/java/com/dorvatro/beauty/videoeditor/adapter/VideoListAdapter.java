/*
 * Lists saved videos as thumbnails, each with a label produced by MediaUtils.formatDuration. Each
 * thumbnail URI is resolved when the row is bound, and thumbnail taps reach an optional
 * OnVideoClickListener through VideoItemClickListener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.media.ShareParams;
import com.dorvatro.beauty.videoeditor.util.MediaUtils;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    public interface OnVideoClickListener {
        void onVideoClick(ShareParams item);
    }

    /**
     * Package-private so that VideoItemClickListener can read it when a tap happens.
     */
    OnVideoClickListener listener;
    private Context context;
    private List<ShareParams> videos;

    public VideoListAdapter(Context context, List<ShareParams> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {

        ShareParams video = videos.get(position);

        Uri thumbUri = video.getVideoUri();

        // Resolution order: the stored video URI; then the thumbnail found by request code, if its
        // file exists; then the item's image URI.
        if (thumbUri == null) {

            if ((thumbUri = MediaUtils.getVideoThumbnailUri(context, video.getRequestCode())) != null
                    && new File(thumbUri.getPath()).exists()) {
                // Storing the found thumbnail in the item lets later binds of the same item skip
                // the lookup and the file check.
                video.setVideoUri(thumbUri);
            } else {
                thumbUri = video.getImageUri();
            }

        }


        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.pic_placeholder);
        Glide.with(context)
                .load(thumbUri).apply(options)
                .into(holder.thumbnail);

        // The label is formatDuration applied to the item's getMode value.
        holder.title.setText(MediaUtils.formatDuration(video.getMode()));

        // A fresh listener per bind ties the tap to this row's current item even when holders are
        // recycled.
        holder.thumbnail.setOnClickListener(new VideoItemClickListener(this, video));

    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).
                inflate(R.layout.plus_layout_gallery_video_item, parent, false);
        return new VideoViewHolder(itemView);
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title;

        VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.imageView);
            title = itemView.findViewById(R.id.textView);
        }
    }

}
