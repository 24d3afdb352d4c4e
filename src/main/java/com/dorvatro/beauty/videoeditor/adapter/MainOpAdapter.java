/*
 * Shows a fixed row of editing operations taken from the OpEntity enum. Each item is a sixth of
 * the screen wide and shows an icon and a name. The constructor reads two preference flags once to
 * decide whether the MAGIC and FINGER items show a "new" badge. Each holder attaches a
 * MainOpItemClickListener, and OpClickListener is the callback type for a tapped OpEntity.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.util.PreferenceHelper;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.util.DensityUtil;

public class MainOpAdapter extends RecyclerView.Adapter<MainOpAdapter.MainOpViewHolder> {
    private Context context;
    OpClickListener listener;
    /**
     * Items follow enum declaration order, so reordering the constants reorders the row and
     * changes which constant each position binds.
     */
    OpEntity[] entries = OpEntity.values();
    /**
     * Each badge flag is true while its "new_magic" or "new_finger" preference is unset. The flags
     * are read only in the constructor, so a later preference change shows only in a newly built
     * adapter.
     */
    boolean showMagicBadge = false;
    boolean showFingerBadge = false;

    class MainOpViewHolder extends RecyclerView.ViewHolder {
        final MainOpAdapter adapter = MainOpAdapter.this;
        View icon;
        TextView name;
        View newIndicator;

        public MainOpViewHolder(View view) {
            super(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The width is the screen width divided by 6 with integer division, e.g. 1080 px gives
            // 180 px per item.
            layoutParams.width = DensityUtil.getScreenWidth(MainOpAdapter.this.context) / 6;
            view.setLayoutParams(layoutParams);
            this.icon = view.findViewById(R.id.main_op_item_icon);
            this.name = (TextView) view.findViewById(R.id.main_op_item_name);
            this.newIndicator = view.findViewById(R.id.new_indi);
            view.setOnClickListener(new MainOpItemClickListener(this, MainOpAdapter.this));
        }
    }

    public interface OpClickListener {
        void onOpClick(OpEntity opEntity);
    }

    /**
     * Each constant pairs an icon drawable with a name string. Binding sets the icon as the view's
     * background and the name as its text.
     */
    public enum OpEntity {
        MAGIC(R.mipmap.main_op_magic, R.string.plus_main_op_magic),
        FINGER(R.mipmap.main_op_finger, R.string.plus_main_op_finger),
        EFFECT(R.mipmap.main_op_effect, R.string.plus_main_op_effect),
        MUSIC(R.mipmap.main_op_music, R.string.plus_main_op_music),
        FILTER(R.mipmap.main_op_filter, R.string.plus_main_op_filter),
        STICKER( R.mipmap.main_op_sticker,R.string.plus_main_op_sticker),
        EDIT(R.mipmap.main_op_edit, R.string.plus_main_op_edit),
        BACKGROUND(R.mipmap.main_op_background, R.string.plus_edit_op_background),
        ROTATE(R.mipmap.plus_video_rotate_icon, R.string.plus_main_op_rotate),
        FLIP(R.mipmap.plus_video_flip_icon, R.string.plus_main_op_flip);

        int nameId;
        int resId;

        OpEntity(int resId, int nameId) {
            this.resId = resId;
            this.nameId = nameId;
        }
    }

    public MainOpAdapter(Context context) {
        this.context = context;
        this.showMagicBadge = PreferenceHelper.isPreferenceUnset(context, "new_magic");
        this.showFingerBadge = PreferenceHelper.isPreferenceUnset(context, "new_finger");
    }

    @Override
    public int getItemCount() {
        return this.entries.length;
    }

    public void setOnOpClickListener(OpClickListener opClickListener) {
        this.listener = opClickListener;
    }

    @Override
    public void onBindViewHolder(MainOpViewHolder mainOpViewHolder, int position) {
        // position indexes entries directly, and getItemCount keeps it within the array.
        mainOpViewHolder.icon.setBackgroundResource(this.entries[position].resId);
        mainOpViewHolder.name.setText(this.entries[position].nameId);
        // The badge is hidden first because holders are recycled.
        mainOpViewHolder.newIndicator.setVisibility(View.GONE);
        // equals on an enum matches exactly one constant, so each flag can show the badge only on
        // its own item.
        if (this.entries[position].equals(OpEntity.MAGIC) && this.showMagicBadge) {
            mainOpViewHolder.newIndicator.setVisibility(View.VISIBLE);
        }
        if (this.entries[position].equals(OpEntity.FINGER) && this.showFingerBadge) {
            mainOpViewHolder.newIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MainOpViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent without attaching gives the view layout params, whose width the
        // holder constructor then sets.
        return new MainOpViewHolder(LayoutInflater.from(this.context).inflate(R.layout.plus_adapter_main_op_item, viewGroup, false));
    }
}
