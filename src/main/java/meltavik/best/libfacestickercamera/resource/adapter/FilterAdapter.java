/*
 * Supplies item views for a list of filter thumbnails backed by a FilterResource array. getView
 * inflates or reuses a view and styles it: the item at selectedPosition gets a selected image and
 * a white label, and every other item gets a half-transparent white label. It then loads the icon
 * asynchronously through ImageBitmapCallback and caches the view under its position. selectItem
 * and toggleLikeIcon look up those cached views to restyle items without rebinding them. Liked
 * positions are kept so that reused views show the right like icon, and every created holder is
 * kept so recycleHolders can free the icon bitmaps.
 */
package meltavik.best.libfacestickercamera.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import meltavik.best.libfacestickercamera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galmerix.instafilter.resource.FilterResource;
import org.galmerix.lib.bitmap.BitmapDecoder;
import org.galmerix.lib.resource.BMWBRes;

public class FilterAdapter extends BaseAdapter {
    /**
     * Every holder created by getView, kept so recycleHolders can reach views that are no longer
     * on screen.
     */
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();
    /**
     * Starts at 0, so the first item is drawn selected until another position is chosen.
     */
    private int selectedPosition = 0;
    ImageView selectedImageView;
    TextView selectedTextView;
    ViewHolder selectedHolder;
    private Context context;
    private FilterResource[] filters;

    private int displayMode;

    private int itemSize;

    /**
     * The last view returned for each position. Because views are reused, one view can end up
     * stored under several positions.
     */
    HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

    private LayoutInflater inflater;
    private String category = null;
    /**
     * Liked positions stored as decimal strings, e.g. position 3 as "3".
     */
    private List<String> checkedPositions = new ArrayList<String>();
    private int unselectedTextColor = 0xff8500e3;

    private boolean loaded = false;

    public FilterAdapter(Context context, FilterResource[] filters, int displayMode, String fromCategory, int itemSize) {
        this.context = context;
        this.displayMode = displayMode;
        this.itemSize = itemSize;
        // A null or empty category leaves the field null.
        if (fromCategory != null && fromCategory.length() > 0) {
            category = fromCategory;
        }
        this.filters = filters;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Frees each holder's icon bitmap and forgets the holders. Views still on screen are left
     * without an image until getView binds them again.
     */
    public void recycleHolders() {
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder viewHolder = holders.get(i);
            viewHolder.recycle();
        }
        holders.clear();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * The size check returns early for positions at or above the number of cached views. The
     * method then flips the like icon and adds or removes the position in checkedPositions so that
     * getView restores the same state later.
     */
    public void toggleLikeIcon(int position) {
        if (viewCache == null || viewCache.size() <= position) {
            return;
        }
        View convertView = viewCache.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder.likeImage.getVisibility() == View.VISIBLE) {
            if (checkedPositions.contains("" + position)) {
                checkedPositions.remove("" + position);
            }
            holder.likeImage.setVisibility(View.INVISIBLE);
        } else {
            if (!checkedPositions.contains("" + position)) {
                checkedPositions.add("" + position);
            }
            holder.likeImage.setVisibility(View.VISIBLE);
        }
    }


    public void setUnselectedTextColor(int color) {
        unselectedTextColor = color;
    }

    /**
     * Always records pos. The views are restyled only if a view for pos is cached; otherwise
     * getView applies the selection style when it binds that position.
     */
    public void selectItem(int pos) {
        selectedPosition = pos;

        View v = viewCache.get(Integer.valueOf(pos));
        if (v != null) {
            ViewHolder holder = (ViewHolder) v.getTag();
            // If this image is already selected, the old-selection reset is skipped so the image
            // is not deselected and reselected.
            if (holder.previewImage != selectedImageView) {

                if (selectedImageView != null) {
                    selectedImageView.setSelected(false);
                    selectedTextView.setTextColor(0x80ffffff);
                    selectedImageView.invalidate();
                }
                selectedImageView = holder.previewImage;
                selectedTextView = holder.nameText;
                selectedHolder = holder;
            }

            if (null != selectedImageView) {
                selectedImageView.setSelected(true);
                selectedTextView.setTextColor(0xffffffff);
                selectedImageView.invalidate();
            }
        }
    }

    @Override
    public int getCount() {
        if (null != filters) {
            return filters.length;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != filters) {
            return filters[position];
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        BMWBRes item = filters[position];
        item.setContext(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.stickercamera_adapter_filter_item, parent, false);
            ImageView filterImage = (ImageView) convertView.findViewById(R.id.img_main);
            TextView filterText = (TextView) convertView.findViewById(R.id.txt_name);
            ImageView likeImage = (ImageView) convertView.findViewById(R.id.img_like);
            View likeDividerLine = convertView.findViewById(R.id.filter_like_divide_line);
            holder = new ViewHolder();

            holder.iconImage = filterImage;
            holder.likeImage = likeImage;
            holder.nameText = filterText;
            holder.dividerLine = likeDividerLine;
            // The icon and the preview are the same ImageView, so selection styling and icon
            // loading act on one view.
            holder.previewImage = filterImage;

            if (selectedPosition == position) {

                selectedImageView = holder.previewImage;
                selectedTextView = holder.nameText;
                selectedHolder = holder;
                holder.previewImage.setSelected(true);
                holder.nameText.setTextColor(0xffffffff);
                holder.previewImage.invalidate();
            }

            convertView.setTag(holder);
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // On a reused view, the selection style left over from its previous position is reset
            // and the old image is cleared before the new icon loads.
            holder.previewImage.setTag(item);
            if (selectedPosition != position) {
                holder.previewImage.setSelected(false);
                holder.nameText.setTextColor(0x80ffffff);
            } else {
                selectedImageView = holder.previewImage;
                selectedTextView = holder.nameText;
                holder.previewImage.setSelected(true);
                holder.nameText.setTextColor(0xffffffff);
            }
            holder.previewImage.setImageBitmap(null);
        }

        if (holder == null) {
            return null;
        }
        if (filters != null) {
            // Recycles the bitmap this view last showed before requesting the new icon, so a
            // reused view never keeps its previous icon.
            holder.recycle();
            FilterResource fs = filters[position];
            fs.setContext(context);

            BitmapDecoder.decodeAsset(context.getResources(), fs.getIconFileName());

            // The callback puts the loaded bitmap into this holder's icon view when loading
            // finishes.
            fs.getAsyncIconBitmap(new ImageBitmapCallback(this, holder));

            holder.nameText.setText(fs.getShowText());
            // Restores the like icon from checkedPositions, since a reused view may still show the
            // previous item's state.
            holder.likeImage.setVisibility(checkedPositions.contains("" + position) ? View.VISIBLE : View.INVISIBLE);
        }
        viewCache.put(Integer.valueOf(position), convertView);
        return convertView;
    }

    static class ViewHolder {
        public ImageView iconImage;
        public TextView nameText;
        public ImageView likeImage;
        public ImageView previewImage;

        public View dividerLine;

        private ViewHolder() {
        }

        /**
         * Clears the image from the view and unhooks the drawable's callback before recycling the
         * bitmap, so the view never draws a recycled bitmap.
         */
        private void recycleImage(ImageView img) {
            if (img == null) {
                return;
            }
            Drawable d = img.getDrawable();
            img.setImageBitmap(null);

            if (d != null && (d instanceof BitmapDrawable)) {
                BitmapDrawable bd = (BitmapDrawable) d;
                bd.setCallback(null);
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }


        /**
         * Only iconImage is recycled, which is also previewImage.
         */
        public void recycle() {
            recycleImage(iconImage);
        }
    }
}
