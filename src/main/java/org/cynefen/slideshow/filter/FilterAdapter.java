/*
 * Backs a list of filter choices, with each row showing a FilterResource's icon and name, and
 * keeps one position highlighted. getView reuses rows through a ViewHolder tag and frees the row's
 * old icon. It asks the item for its icon asynchronously through a FilterIconCallback, styles the
 * name from selectedPosition, and records the row in viewCache under its position. updateSelection
 * looks the new position up in viewCache and moves the highlight from the stored selectedText and
 * selectedView to that row without a full redraw. Both methods write the same selection fields, so
 * they must stay in step.
 */
package org.cynefen.slideshow.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galmerix.instafilter.resource.FilterResource;
import org.bridazo.musicvideo.slideshowtemp.R;

public class FilterAdapter extends BaseAdapter {
    private FilterResource[] items;
    private Context context;
    private LayoutInflater inflater;
    private List<ViewHolder> holders = new ArrayList<>();
    private int selectedPosition = 0;
    /**
     * Name label and image frame of the row now shown as selected. getView sets them when it draws
     * the selected position, and updateSelection sets them too; they stay null until then.
     */
    TextView selectedText;
    View selectedView;
    // last view handed out for each position, used to restyle the selection in place
    HashMap<Integer, View> viewCache = new HashMap<>();

    public FilterAdapter(Context context, FilterResource[] items) {
        super();
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The position is saved even when no view is cached for it, so the next getView for that
     * position draws the highlight.
     */
    public void updateSelection(int pos) {
        selectedPosition = pos;

        View view = viewCache.get(pos);
        if (view == null) return;

        ViewHolder holder = (ViewHolder) view.getTag();

        TextView tv = holder.name;
        View layout = holder.layout;

        // Rows are matched by reference, so a row that is already selected is left as is and only
        // restyled below.
        if (tv != selectedText) {
            if (selectedText != null) {
                // The previous label goes back to black on white before the new one takes over.
                selectedText.setTextColor(context.getResources().getColor(R.color.black));
                selectedText.setBackgroundColor(context.getResources().getColor(R.color.white));
                selectedText.invalidate();
            }
            selectedText = tv;
        }
        if (layout != selectedView) {
            if (selectedView != null) {
                // Only the old frame's background is cleared; the new frame is invalidated but not
                // recoloured.
                selectedView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                selectedView.invalidate();
            }
            selectedView = layout;
        }
        if (selectedText != null) {
            selectedText.setTextColor(context.getResources().getColor(R.color.video_filter_selected_color));
            selectedText.setBackgroundColor(context.getResources().getColor(R.color.video_filter_bottom_selected_color));
            selectedText.invalidate();
        }
        if (selectedView != null) {
            selectedView.invalidate();
        }
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup menu) {
        ViewHolder viewHolder;
        // A fresh row is inflated, and its child views are cached in a ViewHolder stored as the
        // view's tag, so reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.video_effect_adapter_item, menu, false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_main);

            TextView nameView = (TextView) convertView.findViewById(R.id.txt_name);

            FrameLayout lyImg = (FrameLayout) convertView.findViewById(R.id.ly_img_main);
            viewHolder = new ViewHolder();
            viewHolder.image = imageView;
            viewHolder.layout = lyImg;
            viewHolder.name = nameView;
            convertView.setTag(viewHolder);
            holders.add(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (viewHolder == null) {
            return null;
        }
        if (items != null) {
            // The reused row's old icon bitmap is freed before the new item's icon is requested;
            // the image stays empty until the callback delivers it.
            viewHolder.recycle();
            FilterResource item = items[position];
            item.setContext(context);
            item.getAsyncIconBitmap(new FilterIconCallback(this, viewHolder));
            viewHolder.name.setText(item.getShowText());
            // With the default selectedPosition of 0, the first row is drawn highlighted until
            // updateSelection picks another.
            if (position == selectedPosition) {
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.video_filter_selected_color));
                viewHolder.name.setBackgroundColor(context.getResources().getColor(R.color.video_filter_bottom_selected_color));
                selectedText = viewHolder.name;
                selectedView = viewHolder.layout;
            } else {
                viewHolder.name.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.name.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }
        // A recycled view is dropped from its old position first, so the cache only points at
        // views showing the item for their position.
        viewCache.values().remove(convertView);
        viewCache.put(position, convertView);
        return convertView;
    }

    static class ViewHolder {

        public ImageView image;
        public TextView name;
        public View layout;

        private ViewHolder() {
        }

        /**
         * Clears the ImageView first, then detaches and recycles its bitmap unless it is already
         * recycled; the drawable must be a BitmapDrawable or the cast throws ClassCastException.
         */
        private void recycleImage(ImageView im) {
            if (im != null) {
                Drawable drawable = im.getDrawable();
                im.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    bitmapDrawable.setCallback(null);
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        public void recycle() {
            recycleImage(image);
        }
    }
}
