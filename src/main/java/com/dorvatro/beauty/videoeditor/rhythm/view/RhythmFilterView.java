/*
 * Filter-style option bar that inflates five RhythmFilterItem children, tags them with types 0 to
 * 4, keeps one selected and reports clicks to a FilterSelectListener. It owns the shared icon
 * bitmap and the topTime timestamp; FilterIconLoader reads them and fills in the icon when
 * loadFilterIcon posts it. Setting the listener posts FilterReloadTask, which posts the loader, so
 * the icon arrives two message-loop turns later. Confirm and cancel both dismiss the bar and
 * recycle the icon, so the next load builds a fresh one.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvatro.beauty.videoeditor.widget.opbar.NormalOpBar;
import com.videoeditor.slideshow.music.beat.star.R;

public class RhythmFilterView extends NormalOpBar implements View.OnClickListener {
    /**
     * Clock time in ms of the last setTopTime(true); the loader turns the time elapsed since then
     * into the items' scale pulse.
     */
    long topTime;
    /**
     * One bitmap shared by all items; recycled and nulled on confirm or cancel.
     */
    Bitmap icon;
    private FilterSelectListener filterListener;
    RhythmFilterItem colorItem;
    RhythmFilterItem grayItem;
    RhythmFilterItem colorJItem;
    RhythmFilterItem grayJItem;
    RhythmFilterItem colorGrayJItem;

    public interface FilterSelectListener {
        void onFilterSelected(int type);
    }

    @Override
    protected String getTile() {
        return "Style";
    }

    @Override
    protected void onConfirm() {
        dismiss();
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
            icon = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only item clicks count, and the selection is updated before the listener hears the type.
        if (v instanceof RhythmFilterItem) {
            RhythmFilterItem item = (RhythmFilterItem) v;
            setSelectType(item.getType());
            if(filterListener != null){
                filterListener.onFilterSelected(item.getType());
            }
        }
    }

    @Override
    protected void initViews(Context context) {

        // Each lookup is null-checked, so a layout without one of these ids simply lacks that
        // item.
        LayoutInflater.from(context).inflate(R.layout.ly_rhythm_filter, this, true);
        colorItem = findViewById(R.id.rf_color);
        if (colorItem != null) {
            colorItem.setType(0);
            colorItem.setOnClickListener(this);
        }

        grayItem = findViewById(R.id.rf_gray);
        if (grayItem != null) {
            grayItem.setType(1);
            grayItem.setOnClickListener(this);
        }

        colorJItem = findViewById(R.id.rf_color_j);
        if (colorJItem != null) {
            colorJItem.setType(2);
            colorJItem.setOnClickListener(this);
        }

        grayJItem = findViewById(R.id.rf_gray_j);
        if (grayJItem != null) {
            grayJItem.setType(3);
            grayJItem.setOnClickListener(this);
        }

        colorGrayJItem = findViewById(R.id.rf_color_gray_j);
        if (colorGrayJItem != null) {
            colorGrayJItem.setType(4);
            colorGrayJItem.setOnClickListener(this);
        }

        initButtons();
    }

    /**
     * All items are deselected first so that at most one stays selected; a type outside 0 to 4
     * leaves none selected.
     */
    public void setSelectType(int type) {

        if (colorItem != null) {
            colorItem.setSelected(false);
        }
        if (grayItem != null) {
            grayItem.setSelected(false);
        }

        if (colorJItem != null) {
            colorJItem.setSelected(false);
        }
        if (grayJItem != null) {
            grayJItem.setSelected(false);
        }

        if (colorGrayJItem != null) {
            colorGrayJItem.setSelected(false);
        }

        if (type == 0) {
            if (colorItem != null) {
                colorItem.setSelected(true);
            }
        } else if (type == 1) {
            if (grayItem != null) {
                grayItem.setSelected(true);
            }
        } else if (type == 2) {
            if (colorJItem != null) {
                colorJItem.setSelected(true);
            }
        } else if (type == 3) {
            if (grayJItem != null) {
                grayJItem.setSelected(true);
            }
        } else if (type == 4) {
            if (colorGrayJItem != null) {
                colorGrayJItem.setSelected(true);
            }
        }
    }

    public RhythmFilterView(Context context) {
        super(context);
    }

    public RhythmFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RhythmFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadFilterIcon(Context context) {
        // A null context is ignored, since the loader needs it for density conversion and bitmap
        // loading.
        if(context == null){
            return;
        }
        post(new FilterIconLoader(this,context));
    }

    public void setIRhythmFiler(FilterSelectListener filterSelect) {
        this.filterListener = filterSelect;
        post(new FilterReloadTask(this));
    }

    public void setTopTime(boolean topNow) {
        // Passing false keeps the previous timestamp, so the pulse restarts only on true.
        if(topNow){
            topTime = System.currentTimeMillis();
        }
    }
}
