/*
 * Builds the image-list editing panel. It combines a draggable grid of VideoImageRes items with a
 * total-count label, a push button and a multi-select button, and reports user actions through
 * ImageListViewListener. Helper listener classes each hold this view and work directly on its
 * package-private fields. DragSwapListener reorders imageList, and ItemClickListener sets
 * suppressSelect so that the next setCurSelect is skipped. setSrcList must be called to give the
 * grid and the count label their data.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.cynefen.slideshow.adapter.ImageListAdapter;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * 图片列表编辑界面
 */
public class ImageListView extends LinearLayout {
    private DragGridView gridView;

    /**
     * This is the caller's own list, not a copy, so drag reorders change the host's list directly.
     */
    List<VideoImageRes> imageList = null;

    private TextView totalText;

    boolean multiSelect=false;
    boolean selectAll=false;
    ImageListAdapter adapter;
    Button selectButton = null;

    Context context;
    ImageListViewListener listener;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view.
     */
    Handler mainHandler = new Handler();
    /**
     * Host callbacks. In the shown code, item taps fire onItemClicked, completed reorders fire
     * onItemsChanged, and grid touch downs fire onEnterMultiSelect.
     */
    public interface ImageListViewListener{
        void onItemClicked(int position);
        void onItemSelected(int position);
        void onItemsChanged();
        void onPushClicked();
        void onEnterMultiSelect();
    }

    public ImageListView(Context context) {
        super(context);
        initViews(context);
    }

    public ImageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ImageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    /**
     * The layout must be inflated before any findViewById call. The adapter is created and wired
     * before being set on the grid, so it is never left without data callbacks.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_image_list, this, true);
        gridView = (DragGridView)findViewById(R.id.gridView);
        totalText = (TextView)findViewById(R.id.total_text);
        findViewById(R.id.push_view).setOnClickListener(new ImageListViewClickListener(this));

        selectButton = (Button)findViewById(R.id.muti_sel);
        selectButton.setText(this.context.getText(R.string.muti_sel));
        selectButton.setOnClickListener(new SelectClickListener(this));
        adapter = new ImageListAdapter(context);
        adapter.setOnDeleteListener(new AdapterItemListener(this));
        gridView.setAdapter(adapter);
        gridView.setOnChangeListener(new DragSwapListener(this));
        gridView.setOnItemClickListener(new ItemClickListener(this));
    }

    public void refresh(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    public List<VideoImageRes> getSelectList(){
        if(adapter!=null){
            return adapter.getSelectedImages();
        }
        return null;
    }

    /**
     * Moves the highlight to a position, typically from outside the view. A pending suppressSelect
     * swallows exactly one call. Otherwise the grid scrolls the item to the top, and it redraws
     * only when selectPosition reports a change.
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
     * This is a one-shot flag, set by a grid tap and cleared by the next setCurSelect.
     */
    boolean suppressSelect = false;

    /**
     * 设置编辑按钮的收缩状态
     * @param bOpen 该编辑界面是否打开
     */
    public void setExpandStatu(boolean bOpen){
        // If push_imgview is absent from the layout, the call is ignored. Its selected state shows
        // whether the panel is open.
        if(findViewById(R.id.push_imgview)!=null){
            if(bOpen){
                findViewById(R.id.push_imgview).setSelected(true);
            }else{
                findViewById(R.id.push_imgview).setSelected(false);
            }
        }
    }

    public void setImageListViewListener(ImageListViewListener listener){
        this.listener = listener;
    }
    /**
     * 设置显示的列表
     * @param srcList images
     */
    public void setSrcList(List<VideoImageRes> srcList){
        // A null list is passed on to the adapter, and the count label keeps its old text.
        imageList = srcList;
        if(adapter!=null){
            adapter.setImages(srcList);
            adapter.notifyDataSetChanged();
        }

        if(imageList!=null) {
            // Total_Cnt is a format string filled with the item count.
            String total = context.getString(R.string.Total_Cnt);
            totalText.setText(String.format(total,imageList.size()));
        }
    }
}
