/*
 * Shows special effects from a SpecialEffectList as rows with an icon and a name, and keeps one
 * row marked as selected. Each icon is loaded by Glide from the app's assets, centre-cropped and
 * given rounded corners. The selection is shared with CameraEffectClickListener through
 * package-private fields. A click reports the effect, moves the selected look to the tapped holder
 * and stores its position. Binding re-applies that look to whichever holder lands on
 * selectedPosition. clearSelection removes the look and resets the position to -1.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.widget.RoundTransform;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.resource.BMWBRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectList;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;

public class CameraEffectAdapter extends RecyclerView.Adapter<CameraEffectAdapter.CameraEffectViewHolder> {
    private Context context;
    /**
     * -1 means no row is selected, and clearSelection restores it.
     */
    int selectedPosition = -1;
    /**
     * This is the holder last bound at, or clicked on, the selected position. It is kept so its
     * highlight can be switched off directly, without a rebind.
     */
    CameraEffectViewHolder selectedHolder;
    OnEffectSelectedListener listener;
    SpecialEffectList effects;

    public CameraEffectAdapter(Context context) {
        this.context = context;
        effects = new SpecialEffectList();
    }

    @Override
    public int getItemCount() {
        if (effects != null)
            return effects.getCount();
        return 0;
    }


    public void setOnEffectSelectedListener(OnEffectSelectedListener onEffectSelectedListener) {
        this.listener = onEffectSelectedListener;
    }


    @Override
    public void onBindViewHolder(CameraEffectViewHolder holder, int position) {
        try {
            // Holders are recycled, so both flags are reset before every bind. Otherwise a holder
            // that once showed the selected row would stay highlighted at another position.
            holder.icon.setSelected(false);
            holder.name.setSelected(false);
            if (selectedPosition == position) {
                holder.icon.setSelected(true);
                holder.name.setSelected(true);
                selectedHolder = holder;
            }
            BMWBRes effectRes = effects.getRes(position);
            // Returning here skips the text and icon, so the row keeps whatever its previous
            // binding set.
            if (effectRes == null) return;

            holder.name.setText(effectRes.getName());
            // The dimension is read in pixels and used as the corner radius of RoundTransform.
            float radius = context.getResources().getDimension(R.dimen.common_conner);
            RequestOptions options = new RequestOptions().centerCrop().transform(new RoundTransform(radius));
            RequestBuilder<Drawable> builder = Glide.with(context).load("file:///android_asset/" + effectRes.getIconFileName());
            builder.apply(options);
            builder.into(holder.icon);


        } catch (Exception e) {
            // An exception is only printed, and the row stays as far as binding had got.
            e.printStackTrace();
        }
    }

    @Override
    public CameraEffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_adapter_camera_effect_item, parent, false);
        return new CameraEffectViewHolder(view);
    }

    class CameraEffectViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public CameraEffectViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.main_op_item_icon);
            name = (TextView) itemView.findViewById(R.id.main_op_item_name);
            // One click listener is made per holder. It reads the holder's position at click time,
            // so it follows the holder as it is recycled.
            itemView.setOnClickListener(new CameraEffectClickListener(this, CameraEffectAdapter.this));
        }
    }

    /**
     * No notify call is made here; only the remembered holder's view flags change.
     */
    public void clearSelection() {
        if (selectedHolder != null) {
            selectedHolder.icon.setSelected(false);
            selectedHolder.name.setSelected(false);
        }
        selectedPosition = -1;
    }

    public interface OnEffectSelectedListener {
        void onEffectSelected(SpecialEffectRes res);
    }
}
