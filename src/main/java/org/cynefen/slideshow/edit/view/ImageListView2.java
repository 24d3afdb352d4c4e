/*
 * Builds a second version of the image-list panel on a plain, non-draggable GridView. It reuses
 * ImageListView's listener interface. A touch down anywhere inside the panel reports entry into
 * multi-select. The select button cycles three modes through MultiSelectClickListener and the
 * tasks it posts on mainHandler, which share multiSelect, selectAll and adapter with this view.
 * Grid taps set suppressSelect, so that the next setCurSelect call is skipped once.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.cynefen.slideshow.adapter.ImageListAdapter2;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * 图片列表编辑界面
 */
public class ImageListView2 extends LinearLayout {
    private GridView gridView;

    private List<VideoImageRes> imageList = null;

    private TextView totalText;

    /**
     * These flags are written by MultiSelectClickListener and its posted tasks. selectAll decides
     * whether the next press of an already selected button exits multi-select.
     */
    boolean multiSelect=false;
    boolean selectAll=false;
    ImageListAdapter2 adapter;
    Button selectButton = null;

    Context context;
    ImageListView.ImageListViewListener listener;
    /**
     * Tasks posted here run on this Looper after the click handler has returned.
     */
    Handler mainHandler = new Handler();

    boolean suppressSelect = false;

    public ImageListView2(Context context) {
        super(context);
        initViews(context);
    }

    public ImageListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageListView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_image_list2, this, true);

        gridView = (GridView) findViewById(R.id.gridView);
        totalText = (TextView)findViewById(R.id.total_text);
        findViewById(R.id.push_view).setOnClickListener(new PushViewClickListener(this));

        selectButton = (Button)findViewById(R.id.muti_sel);
        selectButton.setText(this.context.getText(R.string.muti_sel));
        selectButton.setOnClickListener(new MultiSelectClickListener(this));
        adapter = new ImageListAdapter2(context);
        // SelectionCallbackImpl adds no methods of its own, so the adapter only receives an object
        // that holds this view.
        adapter.setImageAdapter(new SelectionCallbackImpl(this));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            if(listener!=null){
                listener.onEnterMultiSelect();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public List<VideoImageRes> getSelectList(){
        if(adapter!=null){
            return adapter.getSelectedImages();
        }
        return null;
    }

    /**
     * A pending suppressSelect swallows one call. Otherwise the grid scrolls the position to the
     * top, and it redraws only when the adapter reports a changed selection.
     */
    public void setCurSelect(int position){
        if(suppressSelect){
            suppressSelect = false;
            return;
        }

        if(gridView!=null){
            gridView.smoothScrollToPositionFromTop(position,0);
        }


        if(adapter!=null){
            if(adapter.selectPosition(position)){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置编辑按钮的收缩状态
     * @param bOpen 该编辑界面是否打开
     */
    public void setExpandStatu(boolean bOpen){
        if(findViewById(R.id.push_imgview)!=null){
            if(bOpen){
                findViewById(R.id.push_imgview).setSelected(true);
            }else{
                findViewById(R.id.push_imgview).setSelected(false);
            }
        }
    }

    public void setImageListViewListener(ImageListView.ImageListViewListener listener){
        this.listener = listener;
    }
    /**
     * 设置显示的列表
     * @param srcList images
     */
    public void setSrcList(List<VideoImageRes> srcList){
        // The list reference is kept privately, and only the count label reads it here. A null
        // list leaves the label unchanged.
        imageList = srcList;
        if(adapter!=null){
            adapter.setImages(srcList);
            adapter.notifyDataSetChanged();
        }
        if(imageList!=null) {
            String total = context.getString(R.string.Total_Cnt);
            totalText.setText(String.format(total, imageList.size()));
        }
    }
}
