/*
 * Binds particle effects into a grouped list. Each child row shows a particle's asset icon and
 * name, and each group header shows the icon of the matching ParticleGroup. Choosing a child is
 * passed on to an optional listener. The base adapter handles expansion and selection and calls
 * the bind and selection hooks here.
 */
package com.dorvatro.beauty.videoeditor.rhythm;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.Particle;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.ParticleGroup;
import com.dorvatro.beauty.videoeditor.rhythm.view.ParticleListener;
import com.dorvatro.beauty.videoeditor.rhythm.view.pand.BaseParticleAdapter;
import com.dorvatro.beauty.videoeditor.rhythm.view.pand.PandRecyclerView;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.List;

public class ParticleAdapter extends BaseParticleAdapter<Particle> {

    /**
     * Looked up by the same group index as listData, so the two lists must stay in the same order
     * and length.
     */
    private List<ParticleGroup> groups;
    private ParticleListener listener;

    public ParticleAdapter(List<List<Particle>> listData, List<ParticleGroup> groups, PandRecyclerView recyclerView) {
        super(listData, recyclerView);
        this.groups = groups;
    }

    @Override
    protected void onChildSelected(int groupIndex, int itemIndex, Particle particle) {
        // Without a listener, selections go nowhere.
        if (listener != null) {
            listener.onParticle(particle);
        }
    }

    public void setOnParticleClickListener(ParticleListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindChild(ItemHolder holder, int groupIndex, Particle particle) {
        try {
            Glide.with(holder.itemView.getContext()).load("file:///android_asset/" + particle.getIcon())
                    .into((ImageView) holder.findView(R.id.rhythm_img));
            ((TextView) holder.findView(R.id.rhythm_txt)).setText(particle.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindGroup(GroupHolder holder, int groupIndex, String groupName) {
        try {
            // An index past the end of groups throws and is caught below, which leaves the header
            // with no icon.
            ParticleGroup particleGroup = this.groups.get(groupIndex);
            Glide.with(holder.itemView.getContext()).load("file:///android_asset/" + particleGroup.getIcon())
                    .into((ImageView) holder.findView(R.id.rhythm_group_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.plus_rhythm_adpter_item;
    }

    @Override
    protected int getGroupLayoutId() {
        return R.layout.plus_rhythm_adpter_group;
    }
}
