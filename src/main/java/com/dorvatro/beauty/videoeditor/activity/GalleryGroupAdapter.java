/*
 * Feeds a RecyclerView with media groups: each row shows a cover thumbnail, the group name and its
 * item count in parentheses, and a tap on a row reports that group to one OnGroupSelectedListener.
 * onCreateViewHolder inflates gallery_group_item, and each new holder gives its root view a
 * GroupItemClickListener. onBindViewHolder passes the group at each position to bind, which fills
 * in the views. The listener field is read at click time, so it can be set before or after rows
 * exist.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.media.MediaGroup;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

public class GalleryGroupAdapter extends RecyclerView.Adapter<GalleryGroupAdapter.GalleryGroupViewHolder>
{
    public class GalleryGroupViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder
    {

        private final ImageView iconView;
        private final TextView countView;
        private final TextView nameView;
        /**
         * Group last bound to this row. The click listener reports this value, so a recycled row
         * reports the group it shows now, not an earlier one.
         */
        MediaGroup group;

        public void bind(MediaGroup mediagroup, boolean isRecent)
        {
            group = mediagroup;
            TextView textview = nameView;
            String name;
            if (isRecent)
            {
                name = "Recent";
            } else
            {
                name = group.getName();
            }
            textview.setText(name);
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.pic_placeholder).priority(Priority.HIGH);
            // the cover is the first photo of the group's first bucket
            if (!group.getItems().isEmpty())
            {
                // A group with no items starts no load, so the icon keeps the image it already
                // had.
                RequestBuilder<Drawable> builder = Glide.with(itemView.getContext()).load(group.getItems().get(0).getItem(0).getThumbPath());
                builder.apply(options);
                builder.into(iconView);
            }
            // A count of 12 gives the label "(12)".
            countView.setText((new StringBuilder()).append("(").append(group.getCount()).append(")").toString());
        }

        public GalleryGroupViewHolder(View view)
        {
            super(view);
            iconView = (ImageView)view.findViewById(R.id.icon);
            nameView = (TextView)view.findViewById(R.id.name);
            countView = (TextView)view.findViewById(R.id.count);
            // GalleryGroupAdapter.this hands the listener the enclosing adapter, so each tap can
            // look up whatever listener is set at that moment.
            view.setOnClickListener(new GroupItemClickListener(this, GalleryGroupAdapter.this));
        }
    }


    /**
     * Groups in display order. The list is kept by reference, not copied, and its size is the row
     * count.
     */
    private final List<MediaGroup> groups;
    /**
     * Package-visible so GroupItemClickListener can read it; while it is null, taps are ignored.
     */
    OnGroupSelectedListener listener;

    public GalleryGroupAdapter(List<MediaGroup> list)
    {
        groups = list;
    }

    @Override
    public int getItemCount()
    {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(GalleryGroupViewHolder gallerygroupviewholder, int position)
    {
        boolean isRecent = false;
        // Only position 0 is shown as "Recent"; it still uses that group's cover and count, but
        // not its name.
        if (position == 0)
        {
            isRecent = true;
        }
        gallerygroupviewholder.bind(groups.get(position), isRecent);
    }

    @Override
    public GalleryGroupViewHolder onCreateViewHolder(ViewGroup viewgroup, int viewType)
    {
        return new GalleryGroupViewHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.gallery_group_item, viewgroup, false));
    }

    public void setListener(OnGroupSelectedListener ongroupselectedlistener)
    {
        listener = ongroupselectedlistener;
    }

    public interface OnGroupSelectedListener
    {

        void onGroupSelected(MediaGroup mediagroup);
    }

}
