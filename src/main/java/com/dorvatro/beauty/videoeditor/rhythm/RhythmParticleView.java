package com.dorvatro.beauty.videoeditor.rhythm;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.Components;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

/**
 * Horizontal picker of the components that can replace the parts of the current particle.
 */
public class RhythmParticleView extends FrameLayout {
    List<Components> particles;
    ParticleSelectListener listener;
    int selectedIndex = -1;
    RecyclerView recyclerView;
    float screenWidth;

    public interface ParticleSelectListener {
        void onParticleSelected(Components component);
    }

    public RhythmParticleView(Context context) {
        super(context);
        init(context);
    }

    public RhythmParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ComponentAdapter(this));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setParticles(List<Components> particles) {
        this.particles = particles;
        selectedIndex = -1;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setListener(ParticleSelectListener listener) {
        this.listener = listener;
    }

    static class ComponentAdapter extends RecyclerView.Adapter<ComponentAdapter.ParticleViewHolder> {
        final RhythmParticleView view;

        ComponentAdapter(RhythmParticleView view) {
            this.view = view;
        }

        @Override
        public ParticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_rhythm_adpter_item, parent, false);
            ParticleViewHolder holder = new ParticleViewHolder(itemView, this);
            itemView.setOnClickListener(new ParticleItemClickListener(holder, this, itemView));
            return holder;
        }

        @Override
        public void onBindViewHolder(ParticleViewHolder holder, int position) {
            Components component = view.particles.get(position);
            holder.itemView.setSelected(position == view.selectedIndex);
            holder.nameView.setText(component.getName());
            Glide.with(holder.itemView.getContext()).load("file:///android_asset/" + component.getIcon()).into(holder.iconView);
        }

        @Override
        public int getItemCount() {
            return view.particles == null ? 0 : view.particles.size();
        }

        static class ParticleViewHolder extends RecyclerView.ViewHolder {
            final ComponentAdapter adapter;
            final ImageView iconView;
            final TextView nameView;

            ParticleViewHolder(View itemView, ComponentAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                iconView = (ImageView) itemView.findViewById(R.id.rhythm_img);
                nameView = (TextView) itemView.findViewById(R.id.rhythm_txt);
            }
        }
    }
}
