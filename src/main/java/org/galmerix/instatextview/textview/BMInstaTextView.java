package org.galmerix.instatextview.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;
import org.galmerix.instatextview.edit.BM_TextFixedView;
import org.galmerix.lib.text.BMTextDrawer;

/**
 * The text editor: the editing field above the colour, shadow/alignment and underline/spacing
 * panels. New text uses the first preloaded font.
 */
public class BMInstaTextView extends LinearLayout {
    static List<Typeface> tfList = new ArrayList<Typeface>();
    BM_TextFixedView editView;
    boolean editPending = false;
    BM_BasicColorView colorView;
    BM_BasicShadowView shadowView;
    BM_BasicStokeView stokeView;

    public static void setTfList(List<Typeface> list) {
        tfList = list != null ? list : new ArrayList<Typeface>();
    }

    public BMInstaTextView(Context context) {
        this(context, null);
    }

    public BMInstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editView = new BM_TextFixedView(context);
        if (!tfList.isEmpty()) {
            editView.getTextDrawer().setTypeface(tfList.get(0));
        }
        addView(editView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout panels = new LinearLayout(context);
        panels.setOrientation(VERTICAL);
        colorView = new BM_BasicColorView(context);
        colorView.setTextView(editView);
        shadowView = new BM_BasicShadowView(context);
        shadowView.setTextView(editView);
        stokeView = new BM_BasicStokeView(context);
        stokeView.setTextView(editView);
        panels.addView(colorView);
        panels.addView(shadowView);
        panels.addView(stokeView);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(panels);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts editing this text block once the field is laid out. */
    public void editText(BMTextDrawer drawer) {
        editPending = true;
        post(new DrawerSetRunnable(this, drawer));
    }
}
