/*
 * Handles a tap on a magic effect row. A resource that is not yet extracted starts its download,
 * unless one is already running, and the tap ends there. An extracted resource is parsed from the
 * config.json in its material directory into a bean. The bean goes to the adapter's selection
 * listener, and then the tapped row takes the visual selected state from the previously selected
 * holder, which the adapter keeps as shared state.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.util.Log;
import android.view.View;

import cache.finger.FingerFileCache;

import java.io.File;

import org.galmerix.lib.util.DensityUtil;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicManager;
import org.cynefen.lib.filter.gpu.magicfinger.magic.MagicRes;
import org.cynefen.lib.filter.gpu.magicfinger.model.MagicBean;

class MagicItemClickListener2 implements View.OnClickListener {
    final MagicOpAdapter2.MagicViewHolder holder;
    final MagicOpAdapter2 owner;

    MagicItemClickListener2(MagicOpAdapter2.MagicViewHolder holder, MagicOpAdapter2 owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {


        int position = holder.getAdapterPosition();
        // A negative position means the holder is not bound to an adapter position, so the tap is
        // ignored.
        if (position < 0) return;
        MagicBean bean = holder.owner.magicBeans.get(position);

        if ((bean != null)) {


            if (bean instanceof MagicRes) {

                MagicRes res = (MagicRes) bean;
                FingerFileCache resourceLoader = holder.owner.resourceLoader;

                if (!resourceLoader.isExtracted(res)) {

                    if (!resourceLoader.isDownloading(res)) {

                        // holder.progressListener receives this download's progress, so the tapped
                        // row shows its own progress bar.
                        resourceLoader.downloadMaterial(res, holder.progressListener, holder.owner.context);
                    }
                    // Returns without selecting anything; the effect can only be chosen by a tap
                    // made after the material has been extracted.
                    return;

                }

                // The file name is appended directly to the material directory string, so that
                // string must end with a path separator.
                String content = MagicManager.readFile(holder.owner.context, resourceLoader.getMaterialDir(res) + "config.json");

                String[] assets = new File(resourceLoader.getMaterialDir(res)).list();
                if (assets != null) {

                    for (String asset : assets) {
                        Log.e("MagicItem", "onClick: " + asset);
                    }
                }

                // The parsed bean replaces the raw resource, so the listener receives effect data
                // built from the extracted files rather than the download descriptor.
                bean = MagicManager.getInstance(holder.owner.context).
                        parseBean(resourceLoader.getMaterialDir(res),
                                content, res);
            }

            MagicOpAdapter2.OnMagicSelectedListener listener = holder.owner.listener;
            if (listener != null) listener.onMagicSelected(bean);

            // Turn off previous selection state
            if (holder.owner.selectedHolder != null) {
                holder.owner.selectedHolder.icon.setSelected(false);
                holder.owner.selectedHolder.name.setSelected(false);
                holder.owner.selectedHolder.selectView.setVisibility(View.GONE);

                // Resetting the translation to 0 undoes the upward lift that was applied when that
                // row was selected.
                float val = 0.0f;
                holder.owner.selectedHolder.itemView.setTranslationY(val);

            }

            // Only one holder is tracked as selected, so selecting this row implicitly replaces
            // the previous one.
            holder.owner.selectedHolder = holder;

            // Turn on current selection state
            holder.owner.selectedHolder.icon.setSelected(true);
            holder.owner.selectedHolder.name.setSelected(true);

            holder.owner.selectedHolder.selectView.setVisibility(View.VISIBLE);
            // dip2px converts -5 dp to pixels for the screen density, so the selected row rises by
            // the same visual amount on every device.
            holder.owner.selectedHolder.itemView.setTranslationY(DensityUtil.dip2px(holder.owner.context, -5.0f));

            holder.owner.selectedPosition = holder.getAdapterPosition();


        }

    }

}
