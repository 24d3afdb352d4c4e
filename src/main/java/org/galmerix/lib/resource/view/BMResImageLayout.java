/*
 * LinearLayout that holds the settings for an image list: an adapter, a click listener, a selected
 * location and a background drawable for the selected view; the setters other than setAdapter only
 * store their value.
 */
package org.galmerix.lib.resource.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.galmerix.lib.resource.adapter.ResourceListAdapter;

public class BMResImageLayout extends LinearLayout {
    private Context context = null;
    private ResourceListAdapter adapter = null;
    public ItemClickListener itemClickListener = null;
    /**
     * Starts at -1 until setSelectImageLocation stores a location.
     */
    private int selectedLocation = -1;
    private Drawable selectViewBackground = null;
    private View selectView = null;

    public interface ItemClickListener {

    }

    public BMResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(ResourceListAdapter adapter) {
        this.adapter = adapter;

        // Views from any earlier adapter are cleared first, even when the new adapter is null.
        removeAllViews();

        if (this.adapter != null) {
            adapter.getCount();
            throw null;
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectImageLocation(int location) {
        selectedLocation = location;
    }

    public void setSelectViewBackImage(Drawable background) {
        selectViewBackground = background;
    }
}
