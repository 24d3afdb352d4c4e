/*
 * RecyclerView adapter over a caller-supplied list of MusicEntity items, showing each name, its
 * duration as mm:ss and a choose mark on the selected row. The selection lives in selectedPosition
 * and selectedHolder: MusicItemClickListener updates them on a tap, and onBindViewHolder restores
 * the mark on recycled rows.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynefen.videoeditor.material.store.music.MusicEntity;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicViewHolder> {
    int selectedPosition = -1;
    /**
     * The constructor stores the caller's list reference, so later changes to that list appear
     * only after a notify call.
     */
    List<MusicEntity> musics;
    OnMusicSelectedListener listener;
    private Context context;
    MusicViewHolder selectedHolder;

    public MusicListAdapter(Context context, List<MusicEntity> musics) {
        this.context = context;
        this.musics = musics;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.plus_adapter_music_local_op_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        MusicEntity musicEntity = musics.get(position);
        holder.nameView.setText(musicEntity.getName());
        String formatDuration = formatDuration(musicEntity.getTime());
        holder.durationView.setText(formatDuration);
        // The mark is cleared first since recycled holders may still carry it from another row.
        holder.chooseHintView.setSelected(false);
        if (selectedPosition == position) {
            holder.chooseHintView.setSelected(true);
            // This keeps selectedHolder pointing at the holder currently showing the selected row.
            selectedHolder = holder;
        }
    }

    /**
     * Whole minutes and leftover seconds are each padded to two digits: 125 gives 02:05 and 600
     * gives 10:00, while minutes past 99 print all their digits, as in 100:00 for 6000.
     */
    private String formatDuration(int seconds) {
        int min = seconds / 60;
        int sec = seconds % 60;
        StringBuilder ret = new StringBuilder();
        ret.append(min < 10 ? "0" + min : min);
        ret.append(":");
        ret.append(sec < 10 ? "0" + sec : sec);
        return ret.toString();
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return musics != null ? musics.size() : 0;
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {
        View chooseHintView;
        private TextView nameView;
        private TextView durationView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            chooseHintView = itemView.findViewById(R.id.choose_hint_view);
            nameView = (TextView) itemView.findViewById(R.id.music_name_view);
            durationView = (TextView) itemView.findViewById(R.id.music_duration);
            // One listener per holder; it reads the holder's adapter position at tap time, not
            // when the holder is created.
            itemView.setOnClickListener(new MusicItemClickListener(this, MusicListAdapter.this));
        }
    }

    public interface OnMusicSelectedListener {
        void onMusicSelected(MusicEntity musicEntity);
    }

    public void setOnMusicSelectedListener(OnMusicSelectedListener listener) {
        this.listener = listener;
    }

}
