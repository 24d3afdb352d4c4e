package com.dorvatro.beauty.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Coloured spans laid over the timeline preview, one per applied effect; each span runs from
 * start to end as fractions of the total play time.
 */
public class ColorCoverView extends View {

    int viewWidth;
    int viewHeight;
    private final List<CoverItem> covers = new ArrayList<CoverItem>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth and viewHeight are not set in this method, so they keep their old values (0 at
        // first) until the posted measurer runs.
        post(new ColorCoverMeasurer(this));
        // Drawn again once the measurer has stored the new size.
        postInvalidate();
    }

    /**
     * This does not redraw, so the caller has to invalidate before the new span shows.
     */
    public void addCover(CoverItem item) {
        covers.add(item);
    }

    /**
     * The live list, not a copy.
     */
    public List<CoverItem> getCovers() {
        return covers;
    }

    public void removeLastCover() {
        if (covers.size() > 0) {
            covers.remove(covers.size() - 1);
        }
        invalidate();
    }

    public void clearCovers() {
        covers.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Spans are drawn in list order, so a later span covers an earlier one where they overlap.
        for (CoverItem item : covers) {
            paint.setColor(item.color);
            // start and end are fractions of the width: on a 400 px view, start 0.25 and end 0.5
            // fill x 100 to 200. While viewWidth is 0 every span has zero width.
            canvas.drawRect(item.start * viewWidth, 0, item.end * viewWidth, viewHeight, paint);
        }
    }

    public static class CoverItem {
        public float start;
        public float end;
        public int color;

        public CoverItem(int color) {
            this.color = color;
        }
    }
}
