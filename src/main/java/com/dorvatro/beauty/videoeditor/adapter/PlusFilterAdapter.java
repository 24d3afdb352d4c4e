/*
 * Shows filter presets from several lists, flattened into one, each row with a preview icon and a
 * name. Type-1 resources load their icon themselves through PlusFilterIconCallback, which drops
 * the icon if the holder has moved on. Types 2 and 3 apply an asset-built GPU filter to a shared
 * thumbnail by calling GPUImage.filterBitmap from the bind itself. PlusFilterResultCallback then
 * sets the result. Presses go through PlusFingerListener, which lifts the row, and
 * DelayedPlusClickRunnable, which reports to listener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvatro.beauty.videoeditor.widget.EffectItemImageView;
import com.dorvatro.beauty.videoeditor.widget2.opbar.FilterOpBar2;
import com.videoeditor.slideshow.music.beat.star.R;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.filter.gpu.core.GPUImage;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.cynefen.lib.filter.gpu.funcfilter.entity.PlusFilterRes;
import org.cynefen.slideshow.utils.BitmapUtil;

public class PlusFilterAdapter extends RecyclerView.Adapter {
    PlusFilterListener listener;

    private final Bitmap classicIcon;
    private final Bitmap thumbnail;
    Context context;

    /**
     * The input lists are concatenated in order, and adapter positions index this combined list.
     */
    ArrayList<PlusFilterRes> items;

    public PlusFilterAdapter(Context context, List<ArrayList<PlusFilterRes>> datas) {
        items = new ArrayList<>();
        for (ArrayList<PlusFilterRes> arrayList : datas) {
            items.addAll(arrayList);
        }
        this.context = context;
        // Decoded once; passed to each type-1 icon request and used as the source of the
        // thumbnail.
        classicIcon = BitmapDecoder.decodeAsset(context.getResources(), "filter/classic_icon.png");
        // The thumbnail is built once at the icon's own size and is shared by every type-2 and
        // type-3 preview.
        thumbnail = BitmapUtil.createThumbnail(classicIcon, classicIcon.getWidth(), classicIcon.getHeight(), true, 180);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnFilterListener(PlusFilterListener onFilterListener) {
        this.listener = onFilterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int displayItemViewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.plus_filter_op_adpter_c_item, parent, false);

        return new PlusFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PlusFilterRes filterRes = items.get(position);
        if (filterRes != null && holder instanceof PlusFilterViewHolder) {
            // Only types 1, 2 and 3 start an icon load; other types leave the image as it was.
            if (filterRes.getResType() == 1) {
                filterRes.getAsyncIconBitmap(new PlusFilterIconCallback(PlusFilterAdapter.this, holder), classicIcon, context);

            } else if (filterRes.getResType() == 2 || filterRes.getResType() == 3) {
                GPUImageFilter gpuImageFilter = FilterOpBar2.createAssetFilter(context, filterRes.getImageName());
                // No task is kept for this request, so a rebind starts another filterBitmap call
                // without stopping the earlier one.
                GPUImage.filterBitmap(thumbnail, gpuImageFilter, new PlusFilterResultCallback(PlusFilterAdapter.this, holder));
            }
            ((PlusFilterViewHolder) holder).title.setText(filterRes.getName());

        }
    }

    public interface PlusFilterListener {
        void onFilterSelected(PlusFilterRes res);

        void onSelectionCleared();
    }


    class PlusFilterViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        EffectItemImageView image;
        View selectIndicator;

        public PlusFilterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.cText);
            image = (EffectItemImageView) itemView.findViewById(R.id.cImg);
            selectIndicator = itemView.findViewById(R.id.main_op_item_icon_select);

            image.setFingerAction(new PlusFingerListener(this, PlusFilterAdapter.this, itemView));
        }
    }
}
