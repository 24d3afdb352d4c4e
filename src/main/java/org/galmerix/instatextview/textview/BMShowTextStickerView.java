package org.galmerix.instatextview.textview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import org.galmerix.instatextview.labelview.LabelItem;
import org.galmerix.lib.sticker.drawonview.BMStickerCanvasView;
import org.galmerix.lib.text.sticker.core.TextSticker;

/** Shows text stickers on a surface laid over a picture; the surface follows the picture's size. */
public class BMShowTextStickerView extends FrameLayout {
    BMStickerCanvasView surfaceView;
    TextStickerManager stickerManager;
    float lastWidth = 0;
    float lastHeight = 0;

    public BMShowTextStickerView(Context context) {
        this(context, null);
    }

    public BMShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new BMStickerCanvasView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.startRender();
        surfaceView.onShow();
        stickerManager = new TextStickerManager(surfaceView);
    }

    /** Places the surface over rect (in this view's pixels). */
    public void setSurfaceSize(RectF rect) {
        LayoutParams lp = new LayoutParams((int) rect.width(), (int) rect.height());
        lp.leftMargin = (int) rect.left;
        lp.topMargin = (int) rect.top;
        surfaceView.setLayoutParams(lp);
    }

    /** Resizes the surface to rect, keeping each sticker at the same relative place. */
    public void changeSurfaceSize(RectF rect) {
        post(new SurfaceResizeStickerRunnable(this, rect));
    }

    public void showText(TextSticker sticker) {
        post(new StickerUpdateRunnable(this, sticker));
    }

    public void showLabel(LabelItem label) {
        post(new LabelUpdateRunnable(this, label));
    }
}
