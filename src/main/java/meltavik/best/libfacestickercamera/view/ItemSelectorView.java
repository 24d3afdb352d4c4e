/*
 * Keeps exactly one child of a row marked selected: each child gets this view as its click
 * listener when added, and a tap marks that child and clears the rest, then passes its index on.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of items of which one is selected; a tap selects it and tells the listener its index.
 */
public class ItemSelectorView extends LinearLayout implements View.OnClickListener {

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    private OnItemSelectListener listener;

    public ItemSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Hooking in onViewAdded covers inflated children and any added later in code.
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The index is the tapped child's position in this row, so it shifts if children are
        // reordered.
        int index = indexOfChild(v);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }
}
