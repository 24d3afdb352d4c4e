/*
 * Shows a list of image media items in a GridView backed by an ImageGridAdapter. Spacing, columns,
 * context, choice mode and listener can be set before the view exists: the values are kept in
 * fields and applied in onCreateView, or at once if the grid is already built. Each loadItems call
 * replaces the adapter, and the adapter is sized from the screen so that cell width and decode
 * count match the column layout. Cell taps reach the selection listener through
 * GridItemClickListener.
 */
package org.galmerix.lib.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.service.BMImageMediaItem;

public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Context context;
    private GridView gridView;
    private List<BMImageMediaItem> items;
    /**
     * Package-visible so that GridItemClickListener can read the adapter and the listener.
     */
    ImageGridAdapter adapter;
    OnImageSelectedListener listener;
    private boolean singleChoice = false;
    private int imageWidth = 0;
    private int columns = 4;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public interface OnImageSelectedListener{
        void onImageSelected(BMImageMediaItem item, View view);
    }

    class GridDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
        }

        @Override
        public void onInvalidated() {

        }

    }

    /**
     * The width is stored in the arguments bundle under thumbPicWidth and read back into
     * imageWidth in onCreate.
     */
    public static ImageGridFragment newInstance(int pictureWidth) {
        ImageGridFragment imageGridFragment = new ImageGridFragment();
        Bundle args = new Bundle();
        args.putInt("thumbPicWidth", pictureWidth);
        imageGridFragment.setArguments(args);
        return imageGridFragment;
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        // Before onCreateView the grid is null, and the stored spacing is applied when the view is
        // created.
        if (gridView != null) {
            gridView.setVerticalSpacing(this.verticalSpacing);
            gridView.setHorizontalSpacing(this.horizontalSpacing);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadItems(List<BMImageMediaItem> items, boolean sort) {
        // The outgoing adapter is paused before it is dropped; a fresh adapter is built on every
        // call, even for the same list.
        pauseAdapter();
        this.items = items;
        this.adapter = new ImageGridAdapter(context);
        // If the view is not created yet, gridView is null here; onCreateView then finds this
        // adapter, keeps it and attaches it to the new grid with its sizing.
        adapter.setGridView(gridView);
        adapter.registerDataSetObserver(new GridDataObserver());
        adapter.setItems(items);
        if (gridView != null) {
            gridView.setAdapter(adapter);
            gridView.setNumColumns(columns);
            gridView.setVerticalSpacing(verticalSpacing);
            gridView.setHorizontalSpacing(horizontalSpacing);
            // item width fills the screen width; decode count covers the visible rows plus two spare rows
            int itemWidth = (DensityUtil.getScreenWidth(context) - horizontalSpacing * (columns + 1))/columns;
            int imgCount = DensityUtil.getScreenHeight(context)/itemWidth + 2;
            int imgDecodeCount = columns * imgCount + 3;
            adapter.setItemWidthAndDecodeCount(itemWidth, imgDecodeCount);
        }
    }

    public void setOnImageSelectedListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void pauseAdapter() {
        if(adapter != null)
            adapter.pause();
    }

    public void resumeAdapter() {
        if(adapter != null)
            adapter.resume();
    }

    public void setColumns(int columns) {
        this.columns = columns;
        if (gridView != null) {
            gridView.setNumColumns(columns);

            // Sizing is recomputed only when both grid and adapter exist, and by then onCreateView
            // has filled context from the host activity if it was unset. Spacing must leave
            // itemWidth above zero, or the height division throws ArithmeticException.
            if(adapter != null) {
                int itemWidth = (DensityUtil.getScreenWidth(context) - horizontalSpacing * (this.columns + 1))/this.columns;
                int imgCount = DensityUtil.getScreenHeight(context)/itemWidth + 2;
                int imgDecodeCount = this.columns * imgCount + 3;
                adapter.setItemWidthAndDecodeCount(itemWidth, imgDecodeCount);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);

        try {
            Bundle extras = getArguments();
            // Without arguments getArguments returns null; the exception is caught and imageWidth
            // stays 0.
            imageWidth = extras.getInt("thumbPicWidth");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Falls back to the host activity when setContext was not called, since the sizing below
        // needs a context.
        if(context == null)
            context = getActivity();
        // singleChoice must be set before this runs, because it chooses between the single and
        // multiple selection layouts.
        int layoutId = singleChoice ?
                R.layout.bm_single_image_grid_fragment : R.layout.bm_mult_image_grid_fragment;
        View v = inflater.inflate(layoutId, container, false);
        gridView = (GridView) v.findViewById(R.id.gridView);
        gridView.setNumColumns(columns);
        gridView.setVerticalSpacing(verticalSpacing);
        gridView.setHorizontalSpacing(horizontalSpacing);
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        // An adapter from an earlier loadItems is reused; otherwise an empty one is made for the
        // host activity.
        if(adapter == null) {
            adapter = new ImageGridAdapter(getActivity());
            adapter.registerDataSetObserver(new GridDataObserver());
        }

        adapter.setGridView(gridView);
        int itemWidth = (DensityUtil.getScreenWidth(context) - horizontalSpacing * (columns + 1))/columns;
        int imgCount = DensityUtil.getScreenHeight(context)/itemWidth + 2;
        int imgDecodeCount = columns * imgCount + 3;
        adapter.setItemWidthAndDecodeCount(itemWidth, imgDecodeCount);
        gridView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onDestroy() {
        // The adapter is paused before the fragment is torn down.
        pauseAdapter();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
