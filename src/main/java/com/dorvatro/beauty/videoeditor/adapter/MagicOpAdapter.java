/*
 * Lists magic effects in a RecyclerView. The constructor fills magicResList from MagicManager2's
 * current magics and, when MagicDataWrapper reports any, starts a load that reports to a
 * MagicResLoadCallback. Binding resets each row, marks the row at selectedPosition as selected,
 * lifted and remembered in selectedHolder, loads its icon with Glide, and registers the holder's
 * progress listener with MagicStore under the item's zip path. Row taps go to
 * MagicItemClickListener, and MagicSelectListener is the callback type for a chosen MagicBean.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageLoadListener;
import app.magic.store.MagicDataWrapper;
import app.magic.store.MagicStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dorvatro.beauty.videoeditor.widget.CircularProgressView;
import com.dorvatro.beauty.videoeditor.widget.RoundTransform;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager2;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

public class MagicOpAdapter extends RecyclerView.Adapter<MagicOpAdapter.MagicViewHolder> {
    Context context;
    MagicStore resourceManager;
    List<MagicRes> magicResList = new ArrayList<>();
    /**
     * -1 means no row is selected, so no bind matches it until it is set.
     */
    int selectedPosition = -1;
    /**
     * Set only when a bind matches selectedPosition; this class never clears it.
     */
    MagicViewHolder selectedHolder;
    MagicSelectListener listener;

    class MagicViewHolder extends RecyclerView.ViewHolder {
        final MagicOpAdapter adapter = MagicOpAdapter.this;
        View progressContainer;
        /**
         * Created once per holder and registered again with MagicStore on every bind, under the
         * zip path of the item being shown.
         */
        ImageLoadListener progressListener = new MagicProgressListener(this);
        View selectIndicator;
        CircularProgressView progressView;
        ImageView icon;
        TextView name;

        public MagicViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.main_op_item_icon);
            this.name = (TextView) view.findViewById(R.id.main_op_item_name);
            this.selectIndicator = view.findViewById(R.id.main_op_item_icon_select);
            this.progressContainer = view.findViewById(R.id.progressContainer);
            this.progressView = (CircularProgressView) view.findViewById(R.id.progress);
            view.setOnClickListener(new MagicItemClickListener(this, MagicOpAdapter.this));
        }
    }

    public interface MagicSelectListener {
        void onMagicSelected(MagicBean magicBean);
    }

    /**
     * Marker type: binding shows the fixed more-icon for it instead of loading an image, and
     * leaves the name text untouched.
     */
    static class NoneRes extends MagicRes {
        NoneRes() {
        }
    }

    public MagicOpAdapter(Context context) {
        this.context = context;
        this.resourceManager = new MagicStore(context);
        loadMagics(context);
    }

    private void loadMagics(Context context) {
        this.magicResList.clear();
        // The list is cleared first, so repeated loads replace the entries rather than append to
        // them.
        this.magicResList.addAll(MagicManager2.getInstance(context).getMagics());
        // The asynchronous load starts only when MagicDataWrapper has at least one magic.
        if (MagicDataWrapper.getInstance().getMagicCount() > 0) {
            MagicManager2.getInstance(context).loadMagics(new MagicResLoadCallback(this));
        }
    }

    @Override
    public int getItemCount() {
        return this.magicResList.size();
    }

    @Override
    public void onBindViewHolder(final MagicViewHolder magicViewHolder, int position) {
        try {
            // Every row is reset to the unselected look first because holders are reused. Without
            // this, a recycled row could keep a highlight and lift from another position.
            magicViewHolder.icon.setSelected(false);
            magicViewHolder.name.setSelected(false);
            magicViewHolder.selectIndicator.setVisibility(View.GONE);
            magicViewHolder.itemView.setTranslationY(0.0f);
            if (this.selectedPosition == position) {
                magicViewHolder.icon.setSelected(true);
                magicViewHolder.name.setSelected(true);
                magicViewHolder.selectIndicator.setVisibility(View.VISIBLE);
                // The selected row is raised by 5 dp converted to pixels.
                magicViewHolder.itemView.setTranslationY(DensityUtil.dip2px(this.context, -5.0f));
                this.selectedHolder = magicViewHolder;
            }
            MagicRes magicRes = this.magicResList.get(position);
            // A null entry keeps the reset state but skips the icon, the name and download
            // tracking.
            if (magicRes == null) {
                return;
            }
            float dimension = this.context.getResources().getDimension(R.dimen.common_conner);
            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.placeholder)
                    .priority(Priority.HIGH).transform(new RoundTransform(dimension));
            if (magicRes instanceof NoneRes) {
                magicViewHolder.icon.setImageResource(R.mipmap.magic_more_icon);
            } else {
                RequestBuilder load;
                ImageView imageView;
                if (magicRes.resType == 0) {
                    load = Glide.with(this.context).load("file:///android_asset/" + magicRes.getIconPath());
                    load.apply(options);
                    imageView = magicViewHolder.icon;
                } else {
                    load = Glide.with(this.context).load(magicRes.getIconPath());
                    load.apply(options);
                    imageView = magicViewHolder.icon;
                }
                load.into(imageView);
                magicViewHolder.name.setText(magicRes.getMagicName());
            }
            // Registering under the zip path lets the store route later progress for this item to
            // this holder's listener.
            this.resourceManager.addListener(magicViewHolder.progressListener, magicRes.zipPath);
            magicViewHolder.progressContainer.setVisibility(View.GONE);
            // The progress container is shown only while the zip downloads.
            if (this.resourceManager.isDownloading(magicRes)) {
                magicViewHolder.progressContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void setMagicSelectListener(MagicSelectListener magicSelectListener) {
        this.listener = magicSelectListener;
    }

    @Override
    public MagicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MagicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plus_adapter_magic_op_item, viewGroup, false));
    }

    public void refresh() {
        // A reload happens only when the list holds two or fewer entries. With a larger list
        // nothing is reloaded and no change is notified.
        if (!(this.magicResList != null && this.magicResList.size() > 2)) {
            loadMagics(this.context);
            notifyDataSetChanged();
        }
    }
}
