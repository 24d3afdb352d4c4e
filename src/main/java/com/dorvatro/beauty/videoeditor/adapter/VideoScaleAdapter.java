/*
 * Lists the aspect ratios of the Scale enum, one row each in declaration order, with an icon and a
 * name. selectedPosition and selectedHolder are shared with ScaleClickListener, which changes them
 * on tap. Binding redraws the selected state from selectedPosition, and choices are reported to a
 * ScaleListener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.videoeditor.slideshow.music.beat.star.R;

public class VideoScaleAdapter extends RecyclerView.Adapter<VideoScaleAdapter.ScaleHolder> {



    private android.content.Context context;
    ScaleHolder selectedHolder;
    ScaleListener listener;
    Scale scales[];
    /**
     * Stays at -1 until a row is tapped, so no row starts selected.
     */
    int selectedPosition;

    public VideoScaleAdapter(Context context) {

        // values() returns the constants in declaration order, so ORIGINAL is row 0.
        scales = Scale.values();
        selectedPosition = -1;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return scales.length;
    }

    public void setListener(ScaleListener scaleListener) {
        listener = scaleListener;
    }

    @Override
    public void onBindViewHolder(ScaleHolder scaleHolder, int position) {
        // The drawable is set as the icon view's background rather than as an image.
        scaleHolder.icon.setBackgroundResource(scales[position].resId);
        scaleHolder.name.setText(scales[position].nameId);
        // The selected state is reset before it is applied because holders are recycled.
        scaleHolder.icon.setSelected(false);
        scaleHolder.name.setSelected(false);
        if (selectedPosition == position) {
            scaleHolder.icon.setSelected(true);
            scaleHolder.name.setSelected(true);
        }
    }

    @Override
    public ScaleHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plus_adapter_item_video_scale, viewgroup, false);
        return new ScaleHolder(view);
    }

    public interface ScaleListener {

        public abstract void onScaleSelected(Scale scale);

        public abstract void onScaleReselected();
    }

    /**
     * Row view. The ScaleClickListener created here reads the holder's position at tap time.
     */
    class ScaleHolder extends RecyclerView.ViewHolder {

        View icon;
        TextView name;
        final VideoScaleAdapter adapter;

        public ScaleHolder(View view) {
            super(view);
            adapter = VideoScaleAdapter.this;
            icon = view.findViewById(R.id.scale_icon);
            name = (TextView) view.findViewById(R.id.scale_name);
            view.setOnClickListener(new ScaleClickListener(this, adapter));
        }
    }

    /**
     * Each constant pairs an icon drawable with a name string. The constructor takes the drawable
     * first, though the fields are declared in the other order.
     */
    public static enum Scale {
        ORIGINAL(R.drawable.plus_video_scale_origin, R.string.original),
        SCALE_1_1(R.drawable.plus_video_scale_1_1, R.string.scale_1_1),
        SCALE_1_2(R.drawable.plus_video_scale_1_2, R.string.scale_1_2),
        SCALE_2_1(R.drawable.plus_video_scale_2_1, R.string.scale_2_1),
        SCALE_3_4(R.drawable.plus_video_scale_3_4, R.string.scale_3_4),
        SCALE_4_3(R.drawable.plus_video_scale_4_3, R.string.scale_4_3),
        SCALE_4_5(R.drawable.plus_video_scale_4_5, R.string.scale_4_5),
        SCALE_5_4(R.drawable.plus_video_scale_5_4, R.string.scale_5_4),
        SCALE_9_16(R.drawable.plus_video_scale_9_16, R.string.scale_9_16),
        SCALE_16_9(R.drawable.plus_video_scale_16_9, R.string.scale_16_9);
        int nameId;
        int resId;

        private Scale(int resId, int nameId) {

            this.resId = resId;
            this.nameId = nameId;
        }
    }

}
