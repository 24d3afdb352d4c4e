/*
 * A frame layout that inflates the image grid and connects an ImageListAdapter to a DragGridView.
 * Delete, drag-change and item-click listeners are each built with this view, so they can reach
 * its adapter and EditViewListener. setSrcList hands the image list to the adapter.
 */
package org.cynefen.slideshow.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.List;

import org.cynefen.slideshow.adapter.ImageListAdapter;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.bridazo.musicvideo.slideshowtemp.R;

public class EditView extends FrameLayout {
    private DragGridView gridView;
    ImageListAdapter adapter;
    /**
     * The caller's list, kept by reference and passed to the adapter.
     */
    List<VideoImageRes> srcList = null;    //外部引用
    EditViewListener listener;

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_image_list, this, true);
        gridView = findViewById(R.id.gridView);
        // The adapter is created here, so setSrcList can reach it from the moment construction
        // ends.
        adapter = new ImageListAdapter(context);
        adapter.setOnDeleteListener(new EditViewPageListener(this));
        gridView.setAdapter(adapter);

        // Drag events go to DragSwitchListener, and plain taps to EditViewItemClickListener.
        gridView.setOnChangeListener(new DragSwitchListener(this));
        gridView.setOnItemClickListener(new EditViewItemClickListener(this));
    }

    public void setEditViewListener(EditViewListener listener) {
        this.listener = listener;
    }

    public void setSrcList(List<VideoImageRes> srclist) {
        this.srcList = srclist;
        if (adapter != null) {
            adapter.setImages(srcList);
        }
    }

    /**
     * The host's callbacks for clicks, selection, dragging, reordering and deletion.
     */
    public interface EditViewListener {
        void onItemClicked(int index);
        void onItemSelected(int index);
        void onDragStarted();
        void onDragEnded();
        void onImagesReordered();
        void onImageDeleted(int index);
    }
}
