/*
 * Binds each resource of a SlideResourceManager to a grid row. Each row shows a thumbnail, the
 * show and transition durations, a selection marker, a type marker and a transition icon. The
 * selection is a list of InputRes plus the last picked row view and its position; in single mode a
 * tap leaves only the tapped item, in multi mode it adds or removes it. Thumbnails missing from
 * the loader cache are reported to OnThumbMissingListener, which loads them and sets them by view
 * tag. Rows show nothing until setDataSource is called, and that call resets the selection to the
 * first resource.
 */
package com.cynefen.videoeditor.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.videoeditor.control.SlideResourceManager;
import com.cynefen.videoeditor.resouce.InputRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cynefen.slideshow.trans.TransRes;
import org.cynefen.slideshow.view.MyImageView;
import org.bridazo.musicvideo.slideshowtemp.R;

public class ImageListAdapter2 extends BaseAdapter {
  
  private Context context = null;
  
  private SlideResourceManager source = null;
  private List<InputRes> selectedItems = new ArrayList<InputRes>();
  /**
   * The row view last marked as selected; in single mode its marker is hidden when another row is
   * picked.
   */
  private View selectedView = null;
  /**
   * Set to -1 after a deselect; selectPosition compares against it to refuse reselecting the same
   * position.
   */
  private int selectedPosition = 0;
  /**
   * When false, selecting a row through toggleSelection replaces the whole list with that one
   * item.
   */
  private boolean multiSelect = false;
  
  /**
   * Transition icons, keyed by TransRes and reused across binds; an entry found recycled is
   * decoded again.
   */
  private Map<TransRes, Bitmap> thumbCache = new HashMap<TransRes, Bitmap>();
  /**
   * Key for the fallback icon used by resources that have no transition.
   */
  private TransRes defaultTrans = new TransRes();
  private OnThumbMissingListener listener;
  

  public ImageListAdapter2(Context ctx) {
    this.context = ctx;
    
  }

  public List<InputRes> getSelectedItems(){
    return selectedItems;
  }

  
  /**
   * The item comes from the position stored in the view's tag, not from the position argument. A
   * view that is null or not a FrameLayout is ignored.
   */
  public void toggleSelection(View v, int position){
    if(v == null || !(v instanceof FrameLayout))
      return;
    if(selectedItems != null){
      // The tag is the String position set in getView; a tag that is not numeric throws
      // NumberFormatException here.
      int posItem = Integer.parseInt((String)v.getTag());
      InputRes res = getItem(posItem);
      if(res != null){
        // Deselecting hides the marker and sets the position to -1, and v is nulled so
        // selectedView is cleared at the end.
        if(selectedItems.contains(res)){
          selectedItems.remove(res);
          View child = v.findViewById(R.id.selectView);
          if(child != null){
            child.setVisibility(View.GONE);
          }
          selectedPosition = -1;
          v = null;
        } else {
          if(!multiSelect){
            // 单选模式：取消之前选中的视图，只保留当前项
            if(selectedView != null){
              View child = selectedView.findViewById(R.id.selectView);
              if(child != null){
                child.setVisibility(View.GONE);
              }
            }
            
            selectedView = v;
            selectedPosition = posItem;

            {
              View child = selectedView.findViewById(R.id.selectView);
              if(child != null){
                child.setVisibility(View.VISIBLE);
              }
            }
            // The list is cleared only after the old marker is hidden, so it ends with just the
            // new item; the early return skips the shared selectedView assignment, which was
            // already done above.
            selectedItems.clear();
            selectedItems.add(res);
            
            return;
          } else {
            // Multi mode appends, so the list keeps the order of picks; ItemClickListener2 reads
            // its last entry.
            selectedItems.add(res);
            View child = v.findViewById(R.id.selectView);
            if(child != null){
              child.setVisibility(View.VISIBLE);
            }
            selectedPosition = posItem;
          }
        }
        selectedView = v;
      }
    }
  }
  
  
  /**
   * selectedView is dropped so getView can capture row 0's view again. With an empty or null
   * source, the list stays empty while selectedPosition is still 0.
   */
  public void setDataSource(SlideResourceManager source) {
    this.source = source;
    
    selectedItems.clear();
    selectedView = null;
    selectedPosition = 0;
    if(this.source != null && this.source.getResCount() > 0){
      selectedItems.add(source.findResAt(0));
    }
  }
  
  public void setListener(OnThumbMissingListener listener){
    this.listener = listener;
  }



  public void setMultiSelect(boolean multiSelect){
    this.multiSelect = multiSelect;
  }

  /**
   * 选中指定位置，选中项已是该位置、位置越界或没有数据源时返回false，否则返回true
   * @param selectPosition 被选中的位置
   */
  public boolean selectPosition(int selectPosition){
    if(source != null){
      if(selectedPosition == selectPosition){
        return false;
      }
      if(selectedItems == null){
        selectedItems = new ArrayList<InputRes>();
      }
      
      // Out-of-range positions leave the selection as it was; for example, with 5 resources, 5 or
      // -1 returns false. Row markers only change when getView runs again, since no view is
      // touched here.
      if(selectPosition >= 0 && selectPosition < source.getResCount()){
        selectedItems.clear();
        selectedPosition = selectPosition;
        selectedItems.add(source.findResAt(selectPosition));
        return true;
      }
    }
    return false;
  }

  /**
   * Replaces the current selection with every resource, so no item is in the list twice.
   */
  public void selectAll(){
    if(selectedItems == null){
      selectedItems = new ArrayList<InputRes>();
    }
    if(source != null){
      selectedItems.clear();
      // The list follows source order, and selectedPosition and selectedView keep their old
      // values.
      selectedItems.addAll(source.getResList());
    }
  }

  public void clearSelection() {
    if(selectedItems == null){
      selectedItems = new ArrayList<InputRes>();
    }
    // selectedPosition and selectedView are not reset here.
    selectedItems.clear();
  }
  
  
  @Override
  public int getCount() {
    if(source != null){
      return source.getResCount();
    }
    return 0;
  }

  @Override
  public InputRes getItem(int position) {
    if(source != null){
      return source.findResAt(position);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell items apart.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if(convertView == null){
      LayoutInflater inflater = LayoutInflater.from(context);
      convertView = inflater.inflate(R.layout.view_video_edit_image_list_item2, parent, false);
    }
    // The position is stored as a String tag; toggleSelection parses it back.
    convertView.setTag("" + position);
    
    final MyImageView mainImg = (MyImageView) convertView.findViewById(R.id.imgView);
    mainImg.setName("ImageListAdapter2_image");
    MyImageView imgView2 = (MyImageView) convertView.findViewById(R.id.imgView2);
    imgView2.setName("ImageListAdapter2_trams");
    // The first time row 0 is bound with no selectedView, its view is remembered if item 0 is
    // selected, so single mode can later hide that marker. selectedPosition becomes 0 here even
    // when item 0 is not selected.
    if((selectedView == null) && position == 0){
      InputRes tmp = getItem(0);
      if(tmp != null && selectedItems.contains(tmp)) {
        selectedView = convertView;
      }
      selectedPosition = 0;
    }
    {
      Bitmap cover = null;
      InputRes res = getItem(position);
      if(res != null){
        // This tag lets AdapterCallback2 and ThumbLoadedCallback2 find the image by keyId after an
        // async load.
        mainImg.setTag("ImageListView" + res.keyId);
        // resType 2 shows only the resource's background colour and no thumbnail.
        if(res.resType == 2){
          mainImg.setImageBitmap(null);
          mainImg.setBackgroundColor(res.bgColor);
        } else {
          mainImg.setBackgroundColor(Color.BLACK);
          // source is non-null at this point, because getItem returned a resource.
          cover = source.loader.getCached(res.cropIconThumbPath());
          if(cover == null || cover.isRecycled()){
            if(listener != null){
              listener.onThumbMissing(res);
            }
          } else {
            mainImg.setImageBitmap(cover);
          }
        }
        {
          TextView showDuration = (TextView) convertView.findViewById(R.id.show_duration);
          if(showDuration != null){
            // Show time leaves out the transition. For example, 65430 ms total with a 1200 ms
            // transition gives 64230 ms, which is 1 min, 4 s and 23 hundredths, shown as
            // "01:04.23".
            int showDur = res.totalShowMs - res.getTransTime();
            int seconds = showDur / 1000 ;
            int minute = seconds / 60;
            seconds = seconds % 60;
            int score = (showDur % 1000) / 10;
            
            String durStr = String.format("%02d:%02d.%02d", minute, seconds, score);
            showDuration.setText(durStr);
          }
        }
        {
          TextView showDuration = (TextView) convertView.findViewById(R.id.show_duration2);
          if(showDuration != null){
            // For example, 1500 ms becomes "1.50S". Whole minutes are removed by % 60, so 61500 ms
            // also shows "1.50S". A zero or negative value hides the label but keeps its space.
            int transDur = res.getTransTime();
            if(transDur > 0){
              int seconds = transDur / 1000 ;
              seconds = seconds % 60;
              int score = (transDur % 1000) / 10;
          
              showDuration.setVisibility(View.VISIBLE);
              String durStr = String.format("%d.%02dS", seconds, score);
              showDuration.setText(durStr);
            } else {
              showDuration.setVisibility(View.INVISIBLE);
            }
          }
        }
        
        View sv = convertView.findViewById(R.id.selectView);
        if(sv != null){
          // The marker is set from the list on every bind, which is how selectAll, clearSelection
          // and selectPosition show up after notifyDataSetChanged.
          if(res != null && selectedItems != null && selectedItems.contains(res)){
            sv.setVisibility(View.VISIBLE);
          } else {
            sv.setVisibility(View.GONE);
          }
        }
        {
          ImageView resType = (ImageView)convertView.findViewById(R.id.resType);
          if(resType != null){
            resType.setVisibility(View.VISIBLE);
            // The indicator is in its selected state only for resType 0.
            if(res.resType == 0) {
              resType.setSelected(true);
            } else {
              resType.setSelected(false);
            }
          }
        }
        
        TransRes trin = res.getTransRes();
        Bitmap bitmap = null;
        if(trin != null){
          if(thumbCache.containsKey(trin)){
            bitmap = thumbCache.get(trin);
          }
          if(bitmap == null || bitmap.isRecycled()){
            bitmap = trin.getIcon(context);
            thumbCache.put(trin, bitmap);
          }
        } else {
          // The fallback asset is decoded once and cached under defaultTrans, but only when
          // decoding gave a usable bitmap.
          if(thumbCache.containsKey(defaultTrans)){
            bitmap = thumbCache.get(defaultTrans);
          }
          if(bitmap == null || bitmap.isRecycled()){
            try {
              // A failure to open or decode is printed and leaves bitmap null, so the icon is
              // cleared below.
              bitmap = BitmapFactory.decodeStream(context.getResources().getAssets().open("trans/group/none.jpg"));
            } catch (Exception e) {
              e.printStackTrace();
            }
            if(bitmap != null && !bitmap.isRecycled()){
              thumbCache.put(defaultTrans, bitmap);
            }
          }
        }
        // Clearing the icon when nothing loaded keeps a reused row from showing another item's
        // transition.
        if(bitmap != null && !bitmap.isRecycled()){
          imgView2.setImageBitmap(bitmap);
        } else {
          imgView2.setImageBitmap(null);
        }
      }
    }
    return convertView;
  }

  
  /**
   * Called from getView for each bind whose cached thumbnail is null or recycled, so the same
   * resource can be reported more than once.
   */
  public interface OnThumbMissingListener{
    public void onThumbMissing(InputRes res);
  }

}
