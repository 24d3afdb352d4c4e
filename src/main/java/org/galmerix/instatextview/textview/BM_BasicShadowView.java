package org.galmerix.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import org.galmerix.instatextview.edit.BM_TextFixedView;
import org.galmerix.lib.color.ColorPalette;

/** Alignment, transparency, shadow direction and outline of the edited text. */
public class BM_BasicShadowView extends LinearLayout {
    BM_TextFixedView textView;
    View alignLeftButton, alignCenterButton, alignRightButton;
    View shadowLeftTopButton, shadowTopButton, shadowRightTopButton;
    View shadowLeftBottomButton, shadowBottomButton, shadowRightBottomButton;
    View sideTracesButton;
    View sideTracesContainer;
    boolean sideTracesEnabled = false;
    private SideTracesColorListener colorListener;

    public BM_BasicShadowView(Context context) {
        this(context, null);
    }

    public BM_BasicShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout align = PanelUtil.row(context);
        alignLeftButton = PanelUtil.button(align, "Left", new AlignLeftClickListener(this));
        alignCenterButton = PanelUtil.button(align, "Center", new AlignCenterClickListener(this));
        alignRightButton = PanelUtil.button(align, "Right", new AlignRightClickListener(this));
        alignCenterButton.setSelected(true);
        addView(align);
        PanelUtil.slider(this, 255, new AlphaSeekBarListener(this));
        LinearLayout shadows = PanelUtil.row(context);
        shadowLeftTopButton = PanelUtil.button(shadows, "\u2196", new ShadowLeftTopClickListener(this));
        shadowTopButton = PanelUtil.button(shadows, "\u2191", new ShadowTopClickListener(this));
        shadowRightTopButton = PanelUtil.button(shadows, "\u2197", new ShadowRightTopClickListener(this));
        shadowLeftBottomButton = PanelUtil.button(shadows, "\u2199", new ShadowLeftBottomClickListener(this));
        shadowBottomButton = PanelUtil.button(shadows, "\u2193", new ShadowBottomListener(this));
        shadowRightBottomButton = PanelUtil.button(shadows, "\u2198", new ShadowRightBottomClickListener(this));
        addView(shadows);
        LinearLayout outline = PanelUtil.row(context);
        sideTracesButton = PanelUtil.button(outline, "Outline", new SideTracesToggleListener(this));
        addView(outline);
        colorListener = new SideTracesColorListener(this);
        sideTracesContainer = PanelUtil.swatches(context, colorListener);
        addView(sideTracesContainer);
    }

    public void setTextView(BM_TextFixedView textView) {
        this.textView = textView;
        // The outline colour listener takes its first report as the initial choice.
        colorListener.onColorSelected(ColorPalette.getColor(1));
    }

    /** Unselects every shadow direction. */
    public void resetShadows() {
        shadowLeftTopButton.setSelected(false);
        shadowTopButton.setSelected(false);
        shadowRightTopButton.setSelected(false);
        shadowLeftBottomButton.setSelected(false);
        shadowBottomButton.setSelected(false);
        shadowRightBottomButton.setSelected(false);
    }
}
