/*
 * Shows filter presets from several lists, flattened into one, each row with a preview icon and a
 * name. Type-1 resources fetch their icon themselves and deliver it through FilterIconCallback.
 * Types 2 and 3 build a GPU filter from an asset and apply it to a shared thumbnail inside a
 * FilterIconTask. FilterResultCallback then posts the result to the row's image. Each holder keeps
 * its running task so the next bind can cancel it. Presses go through FilterFingerListener and
 * DelayedFilterClickRunnable, which report to listener.
 */
package com.dorvatro.beauty.videoeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class FilterAdapter extends RecyclerView.Adapter {
    FilterListener listener;

    private final Bitmap classicIcon;
    private final Bitmap thumbnail;
    private Context context;
    /**
     * The input lists are concatenated in order: for example, [a, b] and [c] give a, b, c, and
     * positions index this list.
     */
    ArrayList<PlusFilterRes> items;

    public FilterAdapter(Context context, List<ArrayList<PlusFilterRes>> datas) {
        items = new ArrayList<>();
        for (ArrayList<PlusFilterRes> arrayList : datas) {
            items.addAll(arrayList);
        }
        this.context = context;
        // The icon is decoded once, then passed to every type-1 icon request and used to build the
        // shared thumbnail.
        classicIcon = BitmapDecoder.decodeAsset(context.getResources(), "filter/classic_icon.png");
        // The thumbnail is built once at classicIcon's own width and height. It is the bitmap that
        // every type-2 and type-3 preview filters.
        thumbnail = BitmapUtil.createThumbnail(classicIcon, classicIcon.getWidth(), classicIcon.getHeight(), true, 180);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnFilterListener(FilterListener onFilterListener) {
        this.listener = onFilterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int displayItemViewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.plus_filter_op_adpter_c_item, parent, false);

        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PlusFilterRes filterRes = items.get(position);
        if (filterRes != null && holder instanceof FilterViewHolder) {
            // cancel(false) does not interrupt a running doInBackground. Instead,
            // SetBitmapRunnable checks isCancelled on the main thread, so a late result from the
            // old row is dropped.
            if (((FilterViewHolder) holder).iconTask != null) {
                ((FilterViewHolder) holder).iconTask.cancel(false);
                ((FilterViewHolder) holder).iconTask = null;
            }
            // Types other than 1, 2 and 3 start no icon load, so the image keeps what it showed
            // before.
            if (filterRes.getResType() == 1) {
                filterRes.getAsyncIconBitmap(new FilterIconCallback(FilterAdapter.this, holder), classicIcon, context);

            } else if (filterRes.getResType() == 2 || filterRes.getResType() == 3) {
                GPUImageFilter gpuImageFilter = FilterOpBar2.createAssetFilter(context, filterRes.getImageName());
                FilterIconTask task = new FilterIconTask();
                // A new task runs on every bind; the holder's previous task is cancelled first so
                // its result is not kept for a row that now holds another filter.
                ((FilterViewHolder) holder).iconTask = task;
                // The argument order must match the casts in doInBackground: bitmap, filter, then
                // image view.
                task.execute(thumbnail, gpuImageFilter, ((FilterViewHolder) holder).image);
            }
            ((FilterViewHolder) holder).title.setText(filterRes.getName());

        }
    }

    /**
     * The task is static and holds no adapter reference; all its inputs come in through execute.
     */
    public static class FilterIconTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... objects) {
            Bitmap bitmap = (Bitmap) objects[0];
            GPUImageFilter filter = (GPUImageFilter) objects[1];
            ImageView view = (ImageView) objects[2];
            // The filtered bitmap goes to FilterResultCallback, which posts it to the view. The
            // task itself returns null and has no onPostExecute.
            GPUImage.filterBitmap(bitmap, filter, new FilterResultCallback(this, view));
            return null;
        }
    }

    public interface FilterListener {
        void onFilterSelected(PlusFilterRes res);

        void onSelectionCleared();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        EffectItemImageView image;
        View selectIndicator;
        /**
         * This holds the task started by the latest type-2/3 bind and is cleared on rebind. It
         * stays null for type-1 rows.
         */
        FilterIconTask iconTask;

        public FilterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.cText);
            image = (EffectItemImageView) itemView.findViewById(R.id.cImg);
            selectIndicator = itemView.findViewById(R.id.main_op_item_icon_select);
            image.setFingerAction(new FilterFingerListener(this, FilterAdapter.this, itemView));
        }
    }
}
