package org.galmerix.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import org.galmerix.instatextview.edit.BM_TextFixedView;

/** Underline style and line and letter spacing of the edited text. */
public class BM_BasicStokeView extends LinearLayout {
    BM_TextFixedView textView;
    View singleLineLayout, dashedLineLayout, doubleLineLayout;

    public BM_BasicStokeView(Context context) {
        this(context, null);
    }

    public BM_BasicStokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout underlines = PanelUtil.row(context);
        singleLineLayout = PanelUtil.button(underlines, "Single", new UnderlineSingleListener(this));
        dashedLineLayout = PanelUtil.button(underlines, "Dashed", new UnderlineDashedListener(this));
        doubleLineLayout = PanelUtil.button(underlines, "Double", new UnderlineDoubleListener(this));
        addView(underlines);
        PanelUtil.slider(this, 30, new LineSpaceSeekListener(this));
        PanelUtil.slider(this, 30, new TextSpaceSeekListener(this));
    }

    public void setTextView(BM_TextFixedView textView) {
        this.textView = textView;
    }

    /** Unselects every underline style. */
    public void clearSelection() {
        singleLineLayout.setSelected(false);
        dashedLineLayout.setSelected(false);
        doubleLineLayout.setSelected(false);
    }
}
