/*
 * Renders a possibly multi-line text block with one TextPaint, either onto a caller's canvas or
 * onto a bitmap sized to the text. Width and height come from the same measures draw uses: each
 * line's measured width plus letter spacing, and font spacing plus line spacing per line, with 6dp
 * padding on each side. draw walks the lines, places each by the alignment, and draws the optional
 * outline first, then the fill with an optional shadow, then the underline. The setters only store
 * values, so nothing changes until the next measure or draw.
 */
package org.galmerix.lib.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Draws a text block: colour and alpha, alignment, a shadow in one of six directions, an outline
 * ("side traces"), underlines and extra line and letter spacing.
 */
public class BMTextDrawer {
    public enum SHADOWALIGN {
        NONE, LEFT_TOP, TOP, RIGHT_TOP, LEFT_BOTTOM, BOTTOM, RIGHT_BOTTOM
    }

    public enum TEXTALIGN {
        LEFT, CENTER, RIGHT
    }

    public enum UNDERLINES_STYLE {
        NONE, SINGLE, DASHED, DOUBLE
    }

    private String text = "";
    /**
     * Shared by measuring and drawing; draw resets its style, colour, alpha and shadow before each
     * pass, so no state leaks from one pass into the next.
     */
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.WHITE;
    private int textColorIndex = 0;
    private int textAlpha = 255;
    private boolean showSideTraces = false;
    private int sideTracesColor = Color.BLACK;
    private int sideTracesColorIndex = 1;
    private TEXTALIGN textAlign = TEXTALIGN.CENTER;
    private SHADOWALIGN shadowAlign = SHADOWALIGN.NONE;
    private UNDERLINES_STYLE underlinesStyle = UNDERLINES_STYLE.NONE;
    private int lineSpaceOffset = 0;
    private int textSpaceOffset = 0;
    /**
     * Pixels per dp; it scales the padding, shadow offset, outline width and underline sizes.
     */
    private final float density;

    public BMTextDrawer(String text, float textSize, float density) {
        this.text = text != null ? text : "";
        this.density = density;
        paint.setTextSize(textSize);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextColorIndex(int index) {
        textColorIndex = index;
    }

    public void setTextAlpha(int alpha) {
        textAlpha = alpha;
    }

    public boolean isShowSideTraces() {
        return showSideTraces;
    }

    public void setShowSideTraces(boolean show) {
        showSideTraces = show;
    }

    public void setSideTracesColor(int color) {
        sideTracesColor = color;
    }

    public void setSideTracesColorIndex(int index) {
        sideTracesColorIndex = index;
    }

    public void setTextAlign(TEXTALIGN align) {
        textAlign = align;
    }

    public SHADOWALIGN getPaintShadowLayer() {
        return shadowAlign;
    }

    public void setPaintShadowLayer(SHADOWALIGN align) {
        shadowAlign = align;
    }

    public UNDERLINES_STYLE getTextUnderlinesStyle() {
        return underlinesStyle;
    }

    public void setTextUnderlinesStyle(UNDERLINES_STYLE style) {
        underlinesStyle = style;
    }

    public void setLineSpaceOffset(int offset) {
        lineSpaceOffset = offset;
    }

    public void setTextSpaceOffset(int offset) {
        textSpaceOffset = offset;
    }

    String[] lines() {
        // The limit of -1 keeps trailing empty lines, so "a\n" gives two lines and the height
        // counts the empty one.
        return text.split("\n", -1);
    }

    float lineWidth(String line) {
        // Spacing is added between code points, not after the last one: "abc" with offset 4 is its
        // measured width plus 8, and an empty line stays 0.
        return paint.measureText(line) + Math.max(0, line.codePointCount(0, line.length()) - 1) * textSpaceOffset;
    }

    float lineHeight() {
        return paint.getFontSpacing() + lineSpaceOffset;
    }

    float padding() {
        // At density 2 this is 12px per side.
        return 6 * density;
    }

    /** The width of the widest line plus the padding on both sides. */
    public int getWidth() {
        float max = 0;
        for (String line : lines()) {
            max = Math.max(max, lineWidth(line));
        }
        // Rounds up so the last pixel of the widest line fits.
        return (int) Math.ceil(max + 2 * padding());
    }

    public int getHeight() {
        return (int) Math.ceil(lines().length * lineHeight() + 2 * padding());
    }

    /** The text drawn on a transparent bitmap of its own size. */
    public Bitmap createBitmap() {
        // At least 1x1, since Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    /** Draws the block centred vertically in a width x height area, each line aligned in it. */
    public void draw(Canvas canvas, int width, int height) {
        String[] lines = lines();
        float lineHeight = lineHeight();
        // Centres the block; when the area is shorter than the block, top goes negative and the
        // block overflows evenly above and below.
        float top = (height - lines.length * lineHeight) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The shadow moves 2dp along each axis it is offset on and is blurred with the same
        // radius.
        float shadowDistance = 2 * density;
        float dx = 0, dy = 0;
        switch (shadowAlign) {
            case LEFT_TOP: dx = -shadowDistance; dy = -shadowDistance; break;
            case TOP: dy = -shadowDistance; break;
            case RIGHT_TOP: dx = shadowDistance; dy = -shadowDistance; break;
            case LEFT_BOTTOM: dx = -shadowDistance; dy = shadowDistance; break;
            case BOTTOM: dy = shadowDistance; break;
            case RIGHT_BOTTOM: dx = shadowDistance; dy = shadowDistance; break;
            default: break;
        }
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            float w = lineWidth(line);
            float x;
            if (textAlign == TEXTALIGN.LEFT) {
                x = padding();
            } else if (textAlign == TEXTALIGN.RIGHT) {
                x = width - padding() - w;
            } else {
                x = (width - w) / 2f;
            }
            // Ascent is negative, so subtracting it puts the baseline below the line's top.
            float baseline = top + i * lineHeight - fm.ascent;
            if (showSideTraces) {
                // The outline is stroked before the fill, so the fill covers its inner half and
                // only the outer edge shows.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3 * density);
                paint.setColor(sideTracesColor);
                // setColor also resets alpha, so alpha is set after each colour.
                paint.setAlpha(textAlpha);
                // The outline never carries the shadow.
                paint.clearShadowLayer();
                drawLine(canvas, line, x, baseline);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setAlpha(textAlpha);
            if (shadowAlign != SHADOWALIGN.NONE) {
                // The shadow is black at half the text alpha, e.g. 127 when the alpha is 255.
                paint.setShadowLayer(shadowDistance, dx, dy, Color.argb(textAlpha / 2, 0, 0, 0));
            } else {
                paint.clearShadowLayer();
            }
            drawLine(canvas, line, x, baseline);
            paint.clearShadowLayer();
            // The underline spans the line's width including letter spacing and sits halfway into
            // the descent.
            drawUnderline(canvas, x, x + w, baseline + fm.descent / 2f);
        }
    }

    void drawLine(Canvas canvas, String line, float x, float baseline) {
        // With no letter spacing, the whole line is drawn in one call.
        if (textSpaceOffset == 0) {
            canvas.drawText(line, x, baseline, paint);
            return;
        }
        for (int i = 0; i < line.length(); ) {
            // Steps by code point, so a surrogate pair is drawn as one character.
            int end = line.offsetByCodePoints(i, 1);
            String ch = line.substring(i, end);
            canvas.drawText(ch, x, baseline, paint);
            // Each character advances by its own width plus the spacing, which matches lineWidth.
            x += paint.measureText(ch) + textSpaceOffset;
            i = end;
        }
    }

    void drawUnderline(Canvas canvas, float left, float right, float y) {
        // Also skips empty lines, where right equals left.
        if (underlinesStyle == UNDERLINES_STYLE.NONE || right <= left) {
            return;
        }
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(textColor);
        line.setAlpha(textAlpha);
        // At least 1px wide, even on low-density screens.
        line.setStrokeWidth(Math.max(1, density));
        if (underlinesStyle == UNDERLINES_STYLE.DASHED) {
            // Dashes 4dp long with 3dp gaps.
            line.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        }
        canvas.drawLine(left, y, right, y, line);
        if (underlinesStyle == UNDERLINES_STYLE.DOUBLE) {
            // The second line sits 3dp below the first.
            canvas.drawLine(left, y + 3 * density, right, y + 3 * density, line);
        }
    }
}
