/*
 * Backs a list of slideshow images with no add cell, pairing each image's icon with the icon of
 * its transition. Selection works as in the other image adapter: setImages defaults it to the
 * first image, selectItem toggles or replaces it using the cell's position tag, and getView shows
 * each cell's selectView marker from selectedImages. Transition icons are kept in bitmapCache,
 * keyed by TransRes, and defaultTrans is the key for images that have no transition. A cached
 * bitmap is reloaded when it has been recycled.
 */
package org.cynefen.slideshow.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ImageListAdapter2 extends BaseAdapter {

    public interface Selectable{

    }
    private List<VideoImageRes> images = null;
    /**
     * getSelectedImages returns this same list by reference, so callers and this adapter share it.
     */
    private List<VideoImageRes> selectedImages = new ArrayList<VideoImageRes>();
    private Selectable imageAdapter;
    private View selectedView = null;
    /**
     * 0 after setImages and -1 after a deselecting tap; selectPosition refuses the position
     * already stored here.
     */
    private int selectedPosition = 0;
    private Context context;
    private boolean multiSelect = false;
    /**
     * HashMap lookups use the equals and hashCode of TransRes, so equal transitions share one
     * bitmap; this adapter never removes entries.
     */
    private Map<TransRes, Bitmap> bitmapCache = new HashMap<TransRes, Bitmap>();
    /**
     * Key for the none.jpg icon used when an image has no transition, so that icon is not decoded
     * again on every bind.
     */
    private TransRes defaultTrans = new TransRes();
    public ImageListAdapter2(Context context){
        super();
        this.context = context;
    }

    public List<VideoImageRes> getSelectedImages(){
        return selectedImages;
    }

    /**
     * Every cell here is an image, so the tagged position alone picks the image. Unlike the
     * add-cell adapter, single-select hides the marker only on selectedView; markers on other
     * cells go away when those cells are rebound.
     */
    public void selectItem(View view, int position){
        if( view instanceof FrameLayout && selectedImages != null ) {
            int _position = Integer.parseInt((String) view.getTag());
            VideoImageRes itemImg = getItem(_position);
            if(itemImg != null){
                if( selectedImages.contains(itemImg) ) {
                    selectedImages.remove(itemImg);
                    View imageSelectView = view.findViewById(R.id.selectView);
                    if(imageSelectView != null){
                        imageSelectView.setVisibility(View.GONE);
                    }
                    // Clearing view makes the assignment after the if block reset selectedView to
                    // null.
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
                        if(selectedView != null){
                            View imageSelectView = selectedView.findViewById(R.id.selectView);
                            if(imageSelectView != null){
                                imageSelectView.setVisibility(View.GONE);
                            }
                        }
                        selectedView = view;
                        selectedPosition = _position;
                        View imageSelectView = selectedView.findViewById(R.id.selectView);
                        if(imageSelectView != null){
                            imageSelectView.setVisibility(View.VISIBLE);
                        }
                        selectedImages.clear();
                        selectedImages.add(itemImg);
                        return;
                    }
                }
                // Reached after a deselect or after a multi-select add.
                selectedView = view;
            }
        }
    }

    /**
     * Keeps the list by reference and selects its first image, leaving nothing selected if the
     * list is null or empty.
     */
    public void setImages(List<VideoImageRes> images) {
        this.images = images;
        selectedImages.clear();
        selectedView = null;
        selectedPosition = 0;
        if(null != this.images && this.images.size() > 0) {
            selectedImages.add(this.images.get(0));
        }
    }

    public void setImageAdapter(Selectable imageAdapter){
        this.imageAdapter = imageAdapter;
    }

    public void setMultiSelect(boolean multiSelect){
        this.multiSelect = multiSelect;
    }

    /**
     * Returns true only when it has replaced the single selection. An out-of-range position, a
     * null list or the position already stored gives false.
     */
    public boolean selectPosition(int position){
        if(images != null && selectedPosition != position){
            if(selectedImages == null){
                selectedImages = new ArrayList<VideoImageRes>();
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

    public void selectAll(){
        if(selectedImages == null){
            selectedImages = new ArrayList<VideoImageRes>();
        }
        if(images != null){
            selectedImages.clear();
            selectedImages.addAll(images);
        }
    }

    /**
     * Only empties the list; selectedPosition keeps its value.
     */
    public void clearSelection(){
        if(selectedImages == null){
            selectedImages = new ArrayList<VideoImageRes>();
        }
        selectedImages.clear();
    }

    @Override
    public int getCount() {
        if(images != null){
            return images.size();
        }
        // A null list still gives one cell, which is bound with no item, while an empty list gives
        // 0.
        return 1;
    }

    @Override public VideoImageRes getItem(int position) {
        if(images != null && position < images.size()){
            return images.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // All ids are 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.view_image_list_item2, parent, false);
        }
        convertView.setTag(""+position);
        org.cynefen.slideshow.view.MyImageView imageView =
                (org.cynefen.slideshow.view.MyImageView)
                        convertView.findViewById(R.id.imgView);
        imageView.setName("ImageListAdapter2_image");

       org.cynefen.slideshow.view.MyImageView transView =
                (org.cynefen.slideshow.view.MyImageView) convertView.findViewById(R.id.imgView2);
        transView.setName("ImageListAdapter2_trams");
        // While selectedView is unset, binding cell 0 records it if the first image is selected
        // and resets selectedPosition to 0.
        if(selectedView == null && position == 0){
            VideoImageRes itemImg = getItem(0);
            if(itemImg != null && selectedImages.contains(itemImg)){
                selectedView = convertView;
            }
            selectedPosition = 0;
        }
        VideoImageRes itemImg = getItem(position);
        if(itemImg != null){
            // A missing or recycled icon leaves whatever bitmap the recycled view already shows.
            Bitmap icon = itemImg.getIcon();
            if( icon != null && !icon.isRecycled() ) {
                imageView.setImageBitmap(itemImg.getIcon());
            }
            View imageSelectView = convertView.findViewById(R.id.selectView);
            if(imageSelectView != null){
                if( itemImg != null  && selectedImages != null && selectedImages.contains(itemImg) ){
                    imageSelectView.setVisibility(View.VISIBLE);
                }else{
                    imageSelectView.setVisibility(View.GONE);
                }
            }
            // The transition icon comes from the cache when the cache holds a live bitmap.
            // Otherwise TransRes.getIcon loads it and the result is stored, even when that result
            // is null.
            TransRes transRes = itemImg.getTransRes();
            Bitmap bitmap = null;
            if(transRes != null){
                if(bitmapCache.containsKey(transRes)){
                    bitmap = bitmapCache.get(transRes);
                }
                if( bitmap == null || bitmap.isRecycled() ){
                    bitmap = transRes.getIcon(context);
                    bitmapCache.put(transRes, bitmap);
                }
            } else {
                // no transition: show the "none" icon, cached under a default key
                if(bitmapCache.containsKey(defaultTrans)){
                    bitmap = bitmapCache.get(defaultTrans);
                }
                // none.jpg is decoded from the app assets and cached only when decoding worked, so
                // a failure is tried again on the next bind.
                if( bitmap == null || bitmap.isRecycled() ){
                    try {
                        bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open
                                ("trans/group/none.jpg"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if( bitmap != null && !bitmap.isRecycled() ){
                        bitmapCache.put(defaultTrans, bitmap);
                    }
                }
            }
            // Clearing transView when no icon is available keeps a recycled cell from showing a
            // previous image's transition.
            if(bitmap != null && !bitmap.isRecycled()){
                transView.setImageBitmap(bitmap);
            }else{
                transView.setImageBitmap(null);
           }
        }
        return convertView;
    }
}
