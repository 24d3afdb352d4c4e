/*
 * Lays out a sectioned grid. getItemOffsets reserves a header band above the first row of each
 * section, column gaps and edge margins for each cell, and extra bottom space in the last section,
 * while onDraw paints each section's formatted date into the band above its first item. Both
 * methods read sectionLayout, whose second row holds each section's first adapter position, and
 * the sections list, which must stay index-aligned with it; the setters swap either one in place.
 * All sizes are fixed in the constructor from the density factor.
 */
package com.dorvatro.beauty.videoeditor.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvatro.beauty.videoeditor.media.DayBucket;
import com.dorvatro.beauty.videoeditor.util.TimeUtils;

import java.util.List;

public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {
    private List<DayBucket> sections;
    private int cellWidth;
    private int spanCount;
    private int columnGap;
    private int headerHeight;
    private int leftMargin;
    private int rightMargin;
    private int textStartX;

    private Paint textPaint;

    private int textColor = Color.WHITE;
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private int headerOffset;

    // [0][i] = item count of section i, [1][i] = adapter position of its first item
    private int[][] sectionLayout;

    /**
     * All pixel sizes scale with the integer density; at 3 the header band is 93 px, the left
     * margin 30 px, and the text start and right margin 45 px each.
     */
    public SectionHeaderDecoration(int density, int sectionTextSize, int spanCount, List<DayBucket> sections, int[][] sectionLayout) {
        columnGap = (int)(7.5f*density);
        leftMargin = 10*density;
        headerHeight = 31*density;
        textStartX = leftMargin + 5*density;
        rightMargin = leftMargin + 5*density;
        headerOffset = 0;
        this.sections = sections;
        this.spanCount = spanCount;
        cellWidth = (rightMargin+textStartX+columnGap*(spanCount-1))/spanCount;
        this.sectionLayout = sectionLayout;

        textPaint = new Paint();
        textPaint.setTextSize(sectionTextSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(5);
    }

    /**
     * Matches only a section's first position, so only the first item of each section triggers a
     * header; -1 means none.
     */
    private int findSectionIndex(int position) {
        int[] sl = sectionLayout[1];
        for (int i = 0; i < sl.length; i++) {
            if (position == sl[i]) {
                return i;
            }
        }
        return -1;
    }

    public void setHeaderOffset(int offset) {
        headerOffset = offset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            int section = findSectionIndex(adapterPosition);
            if (section != -1) {
                String sectionName = TimeUtils.formatDate(sections.get(section).getDateAdded());
                textPaint.getFontMetrics(fontMetrics);
                // Holds a vertical shift from the font metrics, not a width; adding it to the
                // band's middle (child top minus half of headerHeight) places the baseline so the
                // text sits roughly centred in the band.
                float textWidth = (fontMetrics.descent - fontMetrics.top) / 2f - fontMetrics.bottom;
                c.drawText(sectionName, textStartX, child.getTop() - (headerHeight >> 1) + textWidth, textPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (spanCount <= 0 || position < 0) {
            return;
        } else {
            int sectionIndex = 0;
            // A position outside every section falls back to section 0.
            for (int i = 0; i < sectionLayout[0].length; i++) {
                if (position >= sectionLayout[1][i] && position < sectionLayout[1][i] + sectionLayout[0][i]) {
                    sectionIndex = i;
                    break;
                }
            }

            // The first spanCount positions of a section, which form its first row, get the full
            // header height above them; every other cell gets columnGap.
            float top = position >= sectionLayout[1][sectionIndex] && position < sectionLayout[1][sectionIndex] + spanCount ? headerHeight : columnGap;

            float bottom = 0;

            if (sectionIndex == sections.size() - 1) {
                int total = parent.getAdapter().getItemCount();
                int rowCount = total - spanCount;

                // Example: 10 items with spanCount 3 give rowCount 7, so positions 7, 8 and 9 get
                // headerOffset plus columnGap below them.
                if (rowCount > 0 && position >= spanCount && position % rowCount < spanCount) {
                    bottom = headerOffset + columnGap;
                }
            }

            float left = 0;
            float right = 0;
            // Columns come from the absolute adapter position: with spanCount 3, positions 0, 1
            // and 2 give 1, 2 and 0, so the left, middle and right cells get the left text inset,
            // gaps on both sides, and the right margin.
            int column = (position + 1) % spanCount;
            if (column == 1) {
                left = textStartX;
            } else if (column == 2) {
                left = columnGap;
                right = left;
            } else {
                right = rightMargin;
            }

            outRect.set((int) left, (int) top, (int) right, (int) bottom);
        }
    }

    public void setSections(List<DayBucket> sections) {
        this.sections = sections;
    }

    public void setSectionLayout(int[][] sectionLayout) {
        this.sectionLayout = sectionLayout;
    }
}
