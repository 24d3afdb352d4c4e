/*
 * Backs a grid of slideshow images with one trailing add cell, binding each image's icon, a delete
 * button and its total show time as mm:ss. The selection lives in selectedImages, and
 * selectedPosition and selectedView track the last single choice. setImages resets the selection
 * to the first image, while selectItem, selectPosition, selectAll and clearSelection change it.
 * getView reads that list to show or hide each cell's selectView marker. Each cell's tag holds its
 * position as a string, which selectItem and the delete listener parse back. A delete tap drops
 * the image from the selection before the OnDeleteListener is told the position.
 */
package org.cynefen.slideshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ImageListAdapter extends BaseAdapter {
    public interface OnDeleteListener{
        public void onDelete(int position);
    }
    /**
     * Null until setImages is called; while it is null the grid shows only the add cell.
     */
    private List<org.cynefen.slideshow.utils.VideoImageRes> images = null;
    /**
     * getSelectedImages hands out this same list rather than a copy, so changes made by callers
     * show up here.
     */
    private List<org.cynefen.slideshow.utils.VideoImageRes> selectedImages = new ArrayList<org.cynefen.slideshow.utils.VideoImageRes>();
    /**
     * Every inflated cell is kept here so that a single-select tap can hide the marker on all of
     * them, including recycled cells whose position has changed.
     */
    private List<View> itemViews = new ArrayList<View>();
    private DeleteClickListener clickListener =  new DeleteClickListener();
    /**
     * Image for the add cell, decoded from the add.png asset the first time it is needed and again
     * whenever it has been recycled.
     */
    private Bitmap addBitmap = null;
    private View selectedView = null;
    /**
     * Position of the last selected cell: 0 after setImages and -1 after a tap that deselects;
     * selectPosition ignores a request for this same position.
     */
    private int selectedPosition = 0;
    private Context context;
    private OnDeleteListener deleteListener;
    private boolean multiSelect = false;
    public ImageListAdapter(Context context){
        super();
        this.context = context;
    }

    public List<org.cynefen.slideshow.utils.VideoImageRes> getSelectedImages(){
        return selectedImages;
    }

    /**
     * Toggles the tapped cell. The position argument only keeps the add cell (the last one) out;
     * the image index itself is parsed from the view's tag, which getView sets. A selected image
     * is unselected and its marker hidden. Otherwise multi-select appends the image, while
     * single-select hides every marker, shows only this one and makes this image the sole
     * selection.
     */
    public void selectItem(View view, int position){
        if( view instanceof FrameLayout && selectedImages != null && position != getCount()-1) {
            int _position = Integer.parseInt((String) view.getTag());
            org.cynefen.slideshow.utils.VideoImageRes itemImg = getItem(_position);
            if(itemImg != null){
                if( selectedImages.contains(itemImg) ) {
                        selectedImages.remove(itemImg);
                        View imageSelectView = view.findViewById(R.id.selectView);
                        if(imageSelectView != null){
                            imageSelectView.setVisibility(View.GONE);
                        }
                        // Nulling view makes the shared assignment below clear selectedView after
                        // a deselect.
                        view = null;
                        selectedPosition = -1;
                } else{
                    if(multiSelect){
                        selectedImages.add(itemImg);
                        View imageSelectView = view.findViewById(R.id.selectView);
                        if(imageSelectView != null){
                            imageSelectView.setVisibility(View.VISIBLE);
                        }
                        selectedPosition = _position;
                    } else{
                        // Hides the markers on all known cells, because the tapped cell may not be
                        // the one recorded in selectedView.
                        if(itemViews != null){
                            for(View item : itemViews){
                                View selectView = item.findViewById(R.id.selectView);
                                if(selectView.getVisibility() == View.VISIBLE){
                                    selectView.setVisibility(View.GONE);
                                    item.invalidate();
                                }
                            }
                        }
                        if(selectedView != null){
                            View imageSelectView = selectedView.findViewById(R.id.selectView);
                            if(imageSelectView != null){
                                imageSelectView.setVisibility(View.GONE);
                            }
                            selectedView.invalidate();
                        }
                        selectedView = view;
                        selectedPosition = _position;
                        View imageSelectView = selectedView.findViewById(R.id.selectView);
                        if(imageSelectView != null){
                            imageSelectView.setVisibility(View.VISIBLE);
                        }
                        selectedImages.clear();
                        selectedImages.add(itemImg);
                        // Returns early because selectedView was already set to the tapped view
                        // above.
                        return;
                    }
                }
                // This is reached after a deselect, where view is null, or after a multi-select
                // add, so selectedView ends up either null or the tapped cell.
                selectedView = view;
            }
        }
    }

    /**
     * Keeps the new list by reference and makes its first image the default selection; a null or
     * empty list leaves nothing selected.
     */
    public void setImages(List<org.cynefen.slideshow.utils.VideoImageRes> images) {
        this.images = images;
        selectedImages.clear();
        selectedView = null;
        selectedPosition = 0;
        if(null != this.images && this.images.size() > 0) {
            selectedImages.add(this.images.get(0));
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener){
        this.deleteListener = listener;
    }

    public void setMultiSelect(boolean multiSelect){
        this.multiSelect = multiSelect;
    }

    /**
     * Makes the image at position the only selection and returns true. It returns false when
     * images is null, when the position is out of range, or when that position is already stored.
     * Right after setImages, selectPosition(0) returns false because selectedPosition is already
     * 0.
     */
    public boolean selectPosition(int position){
        if(images != null && selectedPosition != position){
            if(selectedImages == null){
                selectedImages = new ArrayList<org.cynefen.slideshow.utils.VideoImageRes>();
            }
            if(position >= 0 && position < images.size()){
                selectedImages.clear();
                selectedPosition = position;
                selectedImages.add(images.get(position));
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the current selection with every image, so no item is in the list twice.
     */
    public void selectAll(){
        if(selectedImages == null){
            selectedImages = new ArrayList<org.cynefen.slideshow.utils.VideoImageRes>();
        }
        if(images != null){
            selectedImages.clear();
            selectedImages.addAll(images);
        }
    }

    /**
     * Empties the selection but leaves selectedPosition and selectedView as they are, so markers
     * on cells already shown stay until those cells are rebound.
     */
    public void clearSelection(){
        if(selectedImages == null){
            selectedImages = new ArrayList<org.cynefen.slideshow.utils.VideoImageRes>();
        }
        selectedImages.clear();
    }

    @Override
    public int getCount() {
        // one extra cell for the "add" button
        if(images != null){
            // With three images this gives four cells, and index 3 is the add cell.
            return images.size() + 1;
        }
        return 1;
    }

    @Override
    public org.cynefen.slideshow.utils.VideoImageRes getItem(int position) {
        // Positions past the list, such as the add cell, give null.
        if(images != null && position < images.size()){
            return images.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_image_list_item, parent, false);
            // Cell height is a quarter of the screen width less 40 px; on a 1080 px wide screen
            // that is (1080-40)/4 = 260.
            convertView.getLayoutParams().height=(DensityUtil.getScreenWidth(context)-40)/4;
            itemViews.add(convertView);
        }
        // selectItem parses this tag back to find the image.
        convertView.setTag(""+position);
        org.cynefen.slideshow.utils.VideoImageRes item = getItem(position);
        // While no view is recorded, binding cell 0 records it as selectedView if its image is
        // selected, and resets selectedPosition to 0.
        if(selectedView == null && position == 0 && item != null){
            if( (item != null) && selectedImages.contains(item) ){
                selectedView = convertView;
            }
            selectedPosition = 0;
        }
        org.cynefen.slideshow.view.MyImageView imageView = (org.cynefen.slideshow.view.MyImageView) convertView.findViewById(R.id.imgView);
        imageView.setName("ImageListAdapter");
        ImageView delBtn = (ImageView) convertView.findViewById(R.id.delete_icon);
        if(imageView==null||delBtn==null){
            Log.e("ImageListAdapter", "imgView==null || delBtn==null");
        } else{
            // Image cells get the icon at full size and a visible delete button tagged with their
            // position. A missing or recycled icon leaves the previous bitmap in place.
            if(position != getCount()-1 && item != null){

                Bitmap icon = item.getIcon();
                if( icon != null && !icon.isRecycled() ) {
                    imageView.setImageBitmap(item.getIcon());
                }
                imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                delBtn.setVisibility(View.VISIBLE);
                delBtn.setTag(""+position);
                delBtn.setOnClickListener(clickListener);
            } else{
                // last cell shows the "add" image
                if( addBitmap == null || addBitmap.isRecycled() ) {
                    try {
                        addBitmap = BitmapFactory.decodeStream(context.getAssets().open("add.png"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                imageView.setImageBitmap(addBitmap != null && !addBitmap.isRecycled() ? addBitmap : null);
                // The add cell's hidden delete button gets tag 65535, which the click listener
                // treats as an image index only if the list holds more than 65535 images.
                delBtn.setTag("" + 0xFFFF);
                delBtn.setVisibility(View.INVISIBLE);
                // The add icon is smaller than the cell: it is the cell height from above minus
                // DensityUtil.dip2px(context, 20.0f), so on a 1080 px screen it is 260 minus that
                // value.
                int itemWidth = (DensityUtil.getScreenWidth(context)-40)/4-DensityUtil.dip2px(context, 20.0f);
                imageView.getLayoutParams().width = itemWidth;
                imageView.getLayoutParams().height = itemWidth;
            }
        }

        TextView showView = (TextView) convertView.findViewById(R.id.show_duration);
        if(showView != null){
            if(item != null && position != getCount()-1){
                showView.setVisibility(View.VISIBLE);
                // The sum of show times and last time is treated as milliseconds and shown as
                // minutes and seconds: 75500 gives 75 s, shown as "01:15". Minutes do not wrap, so
                // an hour shows as "60:00".
                int showTime = item.getShowTimes() + item.getLastTime();
                showView.setText(String.format("%02d:%02d", (showTime/1000)/60, (showTime/1000)%60));
            } else{
                showView.setVisibility(View.INVISIBLE);
            }
        } else{
            Log.e("ImageListAdapter", "textView==null");
        }

        View imageSelectView = convertView.findViewById(R.id.selectView);
        if(imageSelectView != null){
            // The marker is set from selectedImages on every bind, so a recycled cell drops a
            // marker it carried from its old position.
            if(  item != null  && selectedImages != null && selectedImages.contains(item)) {
                imageSelectView.setVisibility(View.VISIBLE);
                // When exactly one image is selected, the first selected cell bound becomes
                // selectedView, so that a later single-select tap can hide its marker.
                if(selectedView == null && selectedImages != null && selectedImages.size() == 1){
                    selectedView = convertView;
                }
            }else{
                imageSelectView.setVisibility(View.GONE);
            }
        }else{
            Log.e("ImageListAdapter", "selectView==null");
        }
        return convertView;
    }

    /**
     * Handles delete-button taps. It parses the position tag, removes that image from the
     * selection when the index is in range, and then calls the OnDeleteListener with the parsed
     * position whether or not it is in range. The selection is updated first, so the listener
     * already sees the image as unselected.
     */
    class DeleteClickListener implements View.OnClickListener{
        @Override public void onClick(View v) {
            if(v != null && images != null){
                int position = Integer.parseInt((String) v.getTag());
                if(position >= 0 && position < images.size() && selectedImages != null){
                    org.cynefen.slideshow.utils.VideoImageRes itemImg = images.get(position);
                    if(selectedImages.contains(itemImg)){
                        selectedImages.remove(itemImg);
                    }
                }
                if(deleteListener != null){
                    deleteListener.onDelete(position);
                }
            }
        }
    }
}
