package org.galmerix.instatextview.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import org.galmerix.lib.text.BMTextDrawer;
import org.galmerix.lib.text.BMTextDrawer.SHADOWALIGN;
import org.galmerix.lib.text.BMTextDrawer.TEXTALIGN;
import org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE;

/**
 * The text editing field: what is typed goes into its BMTextDrawer, and the field shows the text
 * as the drawer draws it. The style setters change the drawer.
 */
public class BM_TextFixedView extends EditText {
    private BMTextDrawer textDrawer;

    public BM_TextFixedView(Context context) {
        this(context, null);
    }

    public BM_TextFixedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textDrawer = new BMTextDrawer("", getTextSize(), density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textDrawer != null) {
                    textDrawer.setText(s.toString());
                    invalidate();
                }
            }
        });
    }

    public BMTextDrawer getTextDrawer() {
        return textDrawer;
    }

    /** Edits this drawer: its text goes into the field. */
    public void setTextDrawer(BMTextDrawer drawer) {
        textDrawer = drawer;
        if (drawer != null && !drawer.getText().equals(getText().toString())) {
            setText(drawer.getText());
        }
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
            invalidate();
        } else {
            super.setTextColor(color);
        }
    }

    public void setTextAlign(TEXTALIGN align) {
        textDrawer.setTextAlign(align);
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        textDrawer.setTextAlpha(alpha);
        invalidate();
    }

    public SHADOWALIGN getPaintShadowLayer() {
        return textDrawer.getPaintShadowLayer();
    }

    public void setPaintShadowLayer(SHADOWALIGN align) {
        textDrawer.setPaintShadowLayer(align);
        invalidate();
    }

    public void setSideTracesColor(int color) {
        textDrawer.setSideTracesColor(color);
        invalidate();
    }

    public boolean isShowSideTraces() {
        return textDrawer.isShowSideTraces();
    }

    public void setShowSideTraces(boolean show) {
        textDrawer.setShowSideTraces(show);
        invalidate();
    }

    public void setLineSpaceOffset(int offset) {
        textDrawer.setLineSpaceOffset(offset);
        invalidate();
    }

    public void setTextSpaceOffset(int offset) {
        textDrawer.setTextSpaceOffset(offset);
        invalidate();
    }

    public UNDERLINES_STYLE getTextUnderlinesStyle() {
        return textDrawer.getTextUnderlinesStyle();
    }

    public void setTextUnderlinesStyle(UNDERLINES_STYLE style) {
        textDrawer.setTextUnderlinesStyle(style);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textDrawer == null) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        textDrawer.draw(canvas, getWidth(), getHeight());
        canvas.restore();
    }
}
