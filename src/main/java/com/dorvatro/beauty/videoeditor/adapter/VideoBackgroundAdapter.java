/*
 * Lists the choices for the video background: row 0 is a blurred background and each later row is
 * one palette color. The adapter keeps the selected position and holder, which
 * BackgroundClickListener updates on tap. Binding restores the selected look, a border and a 5 dp
 * lift, from selectedPosition so that recycled rows stay consistent. Choices are reported to a
 * BackgroundListener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvatro.beauty.videoeditor.widget.ContextColorDrawable;
import com.dorvatro.beauty.videoeditor.widget.RoundImageView;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;

public class VideoBackgroundAdapter extends RecyclerView.Adapter<VideoBackgroundAdapter.BackgroundHolder> {

    /**
     * Palette as six-digit RGB hex strings; their order is the row order after the blur row, and
     * their count sets the row count.
     */
    public static final String colors[] = {
            "000000", "FFFFFF", "5DC8FC", "555555", "6C95F5", "D1DAC2", "8443C8", "BBB4F8", "5D2C0D", "1B44E9",
            "F8D876", "DFD6CF", "F0CAB9", "EA3983", "99C2A8", "75554E", "39363D", "A7A944", "EB8190", "150D40",
            "92E39E", "648F3B", "9062BC", "FF5050", "E19644", "ADFF90", "7658FF", "EB612D", "5A40F5", "FCF651"
    };
    /**
     * Holder currently drawn as selected; the click listener resets it on the next tap.
     */
    BackgroundHolder selectedHolder;
    BackgroundListener listener;
    /**
     * Adapter position of the selected row, or -1 before any tap.
     */
    int selectedPosition;

    public VideoBackgroundAdapter() {
        selectedPosition = -1;
    }

    /**
     * Adds an opaque alpha to the palette entry, so index 2 parses "#ff5DC8FC"; an index past the
     * end of the palette gives opaque black.
     */
    public static int getColor(int index) {
        if (index >= colors.length) {
            return 0xff000000;
        } else {
            return Color.parseColor((new StringBuilder()).append("#ff").append(colors[index]).toString());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the blur option, so 30 colors give 31 rows.
        return colors.length + 1;
    }

    @Override
    public void onBindViewHolder(BackgroundHolder backgroundHolder, int position) {
        if (position == 0) {
            backgroundHolder.image.setImageResource(R.mipmap.video_background_blur);
        } else {
            backgroundHolder.image.setImageDrawable(new ContextColorDrawable(backgroundHolder.itemView.getContext(), getColor(position - 1)));
        }
        // Every bind first resets the selected look, since a recycled holder may have been the
        // selected one.
        backgroundHolder.image.setSelected(false);
        backgroundHolder.selectedBorder.setVisibility(View.GONE);
        backgroundHolder.itemView.setTranslationY(0.0F);
        if (position == selectedPosition) {
            backgroundHolder.image.setSelected(true);
            backgroundHolder.selectedBorder.setVisibility(View.VISIBLE);
            // The 5 dp lift is converted to pixels for the current screen density.
            backgroundHolder.itemView.setTranslationY(DensityUtil.dip2px(backgroundHolder.itemView.getContext(), -5F));
        }
    }

    public void setListener(BackgroundListener backgroundListener) {
        listener = backgroundListener;
    }

    @Override
    public BackgroundHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        return new BackgroundHolder(LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.plus_adapter_item_video_background, viewgroup, false));
    }

    public interface BackgroundListener {

        public abstract void onColorSelected(int i);

        public abstract void onDefaultSelected();
    }

    /**
     * Row view. Its click listener is created once per holder and reads the adapter position at
     * tap time.
     */
    class BackgroundHolder extends RecyclerView.ViewHolder {

        RoundImageView image;
        View selectedBorder;
        final VideoBackgroundAdapter adapter;

        public BackgroundHolder(View view) {
            super(view);
            adapter = VideoBackgroundAdapter.this;
            image = (RoundImageView) view.findViewById(R.id.background_img);
            selectedBorder = view.findViewById(R.id.background_img_select);
            view.setOnClickListener(new BackgroundClickListener(this, adapter, view));
        }
    }

}
