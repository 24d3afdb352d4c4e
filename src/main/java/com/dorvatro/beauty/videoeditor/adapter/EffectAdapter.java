/*
 * Lists special effects as press-and-hold rows. Glide loads each icon from assets, centre-cropped,
 * with a placeholder and rounded corners. This adapter keeps no selection state. Instead, each
 * holder's EffectItemImageView gets an EffectFingerListener, which highlights the row while it is
 * pressed. Once the finger has stayed down 150 ms, that listener reports onEffectSelected through
 * a DelayedSelectRunnable. On release it calls onSelectionCleared if that delay had already
 * passed.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.widget.EffectItemImageView;
import com.dorvatro.beauty.videoeditor.widget.RoundTransform;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.resource.BMWBRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectList;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    /**
     * These fields are package-private because EffectFingerListener and DelayedSelectRunnable read
     * listener, effects and context directly.
     */
    EffectListener listener;
    SpecialEffectList effects;
    Context context;

    public EffectAdapter(Context context) {
        this.context = context;
        effects = new SpecialEffectList();
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the adapter's context rather than the parent's, attached only
        // at layout time.
        View view = LayoutInflater.from(context).inflate(R.layout.plus_effect_op_adpter_item, parent, false);
        return new EffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        BMWBRes effectRes = effects.getRes(position);
        // If there is no resource at this position, the row keeps the label and image from its
        // last binding.
        if (effectRes == null) return;

        holder.label.setText(effectRes.getName());
        float radius = context.getResources().getDimension(R.dimen.common_conner);

        // The placeholder shows until the asset icon has been loaded and transformed.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.pic_placeholder).transform(new RoundTransform(radius));
        RequestBuilder<Drawable> builder = Glide.with(context).load("file:///android_asset/" + effectRes.getIconFileName());
        builder.apply(options);
        builder.into(holder.image);
    }

    @Override
    public int getItemCount() {
        if (effects != null)
            return effects.getCount();
        return 0;
    }

    public interface EffectListener {
        void onEffectSelected(SpecialEffectRes res);

        void onSelectionCleared();
    }

    public void setEffectListener(EffectListener listener) {
        this.listener = listener;
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        EffectItemImageView image;
        TextView label;
        /**
         * This view is only shown while the row is pressed; EffectFingerListener toggles it
         * between VISIBLE and GONE.
         */
        View selectIndicator;

        public EffectViewHolder(View itemView) {
            super(itemView);
            image = (EffectItemImageView) itemView.findViewById(R.id.effect_img);
            label = (TextView) itemView.findViewById(R.id.effect_text);
            selectIndicator = itemView.findViewById(R.id.effect_img_select);

            // The press listener is made once per holder and reads the adapter position only when
            // its delayed step fires.
            image.setFingerAction(new EffectFingerListener(this, EffectAdapter.this, itemView));
        }
    }
}
