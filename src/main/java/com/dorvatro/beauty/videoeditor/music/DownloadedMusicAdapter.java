/*
 * Binds a list of beans to RecyclerView rows. Each row shows the bean's name and an icon that
 * Glide loads from its icon file name, and MusicBean items also show a duration as mm:ss. Each
 * row's delete and apply views get click listeners built from that row's holder and this adapter.
 * remove drops an item from the same list the adapter reads and animates only that row away. The
 * list is the one passed in, not a copy, so outside changes to it appear on the next bind.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvatro.beauty.videoeditor.music.bean.BaseBean;
import com.dorvatro.beauty.videoeditor.music.bean.MusicBean;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

public class DownloadedMusicAdapter<T extends BaseBean> extends RecyclerView.Adapter<DownloadedMusicAdapter<T>.ItemViewHolder> {
    /**
     * Receiver for delete and apply actions; starts null and is set through setListener.
     */
    ItemActionListener<T> listener;

    List<T> items;

    public DownloadedMusicAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Turns milliseconds into zero-padded minutes and seconds and drops any part below a second.
     * For example, 125000 gives 125 seconds, so minute 2 and second 5, which prints "02:05".
     * Minutes have no cap, so 6000000 gives "100:00".
     */
    private String formatTime(int time) {
        StringBuilder sb = new StringBuilder();

        int res = time / 1000;

        int minute = res / 60;
        int second = res % 60;

        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");

        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }

        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * Null and absent items are ignored; otherwise the first equal item is removed and only its
     * row is notified.
     */
    public void remove(T t) {
        if (t != null) {
            int index = items.indexOf(t);
            if (index >= 0) {
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (items != null) {
            BaseBean t = items.get(position);
            if (t != null) {
                holder.name.setText(t.getName());
                if (t instanceof MusicBean) {
                    holder.time.setText(formatTime(((MusicBean) t).getTime()));
                }
                Glide.with(holder.itemView.getContext()).load(t.getIconFileName()).into(holder.icon);
            }
        }
    }

    public void setListener(ItemActionListener<T> listener) {
        this.listener = listener;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.material_downloaded, parent, false));
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private View delete;
        private TextView time;
        private View apply;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.downloaded_i_icon);
            name = (TextView) itemView.findViewById(R.id.downloaded_i_name);
            delete = itemView.findViewById(R.id.downloaded_i_delete);
            time = (TextView) itemView.findViewById(R.id.downloaded_i_time);
            apply = itemView.findViewById(R.id.downloaded_i_apply);

            delete.setOnClickListener(new ItemDeleteClickListener(this, DownloadedMusicAdapter.this));
            apply.setOnClickListener(new ItemApplyClickListener(this, DownloadedMusicAdapter.this));
        }
    }

    public interface ItemActionListener<T extends BaseBean> {
        void onDelete(T t);

        void onApply(T t);
    }
}
