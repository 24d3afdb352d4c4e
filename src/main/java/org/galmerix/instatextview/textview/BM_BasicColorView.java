package org.galmerix.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import org.galmerix.instatextview.edit.BM_TextFixedView;
import org.galmerix.lib.color.ColorPalette;

/** The palette for the text colour. */
public class BM_BasicColorView extends LinearLayout {
    public interface ChangeListener {
        void onChanged();
    }

    ChangeListener changeListener;

    public BM_BasicColorView(Context context) {
        this(context, null);
    }

    public BM_BasicColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the palette for this text field. */
    public void setTextView(BM_TextFixedView textView) {
        removeAllViews();
        ColorPickListener listener = new ColorPickListener(this, textView);
        addView(PanelUtil.swatches(getContext(), listener));
        // The colour listener takes its first report as the initial choice.
        listener.onColorSelected(ColorPalette.getColor(0));
    }
}
