/*
 * Binds a list of MyVideo entries to rows showing each name and a Glide-loaded image of the video
 * path, and reports a tapped row's path through Listener. The adapter keeps the caller's list
 * reference, so the caller's later edits appear after a notify call.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyVideoHolder> {
    private Context context;
    private Listener listener;
    private List<MyVideo> videos;

    /**
     * Plain holder of a name, path and duration. This adapter reads only the name and path.
     */
    public static class MyVideo {
        private int duration;
        private String name;
        private String path;

        public int getDuration() {
            return this.duration;
        }

        public String getName() {
            return this.name;
        }

        public String getPath() {
            return this.path;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    public interface Listener {
        void click(String path);
    }

    class MyVideoHolder extends RecyclerView.ViewHolder {
        private ImageView album;
        private TextView name;

        public MyVideoHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.textView);
            this.album = (ImageView) view.findViewById(R.id.imageView);
            // The path is looked up at click time from the holder's current adapter position.
            // Nothing is reported when no listener is set.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyVideoAdapter.this.listener != null) {
                        MyVideoAdapter.this.listener.click(MyVideoAdapter.this.videos.get(MyVideoHolder.this.getAdapterPosition()).getPath());
                    }
                }
            });
        }
    }

    public MyVideoAdapter(Context context, List<MyVideo> list) {
        this.context = context;
        this.videos = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the videos are known.
        return this.videos != null ? this.videos.size() : 0;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MyVideoHolder myVideoHolder, int position) {
        MyVideo myVideo = this.videos.get(position);
        // A null entry leaves a recycled row showing whatever it last displayed.
        if (myVideo != null) {
            myVideoHolder.name.setText(myVideo.getName());
            // Glide is given the video file path, so the row image comes from the video file
            // itself.
            Glide.with(this.context).load(myVideo.getPath()).into(myVideoHolder.album);
        }
    }

    @Override
    public MyVideoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyVideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_my_video_item, viewGroup, false));
    }
}
