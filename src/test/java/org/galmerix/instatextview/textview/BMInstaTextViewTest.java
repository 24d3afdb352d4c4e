/*
 * Drives the text sticker editor's panels by their child views and buttons, and measures each
 * change in pixels drawn by its BMTextDrawer. Native graphics mode makes the rendered glyphs real,
 * so the checks can count ink. Those checks look at alignment, colour, shadow alpha and toggling,
 * stroke styles, side traces, and how spacing changes the drawer's measured width and height.
 */
package org.galmerix.instatextview.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.SeekBar;
import org.galmerix.lib.color.ColorPalette;
import org.galmerix.lib.text.BMTextDrawer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The text sticker editor: each control changes what the text drawer draws. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BMInstaTextViewTest {

    static Bitmap draw(BMTextDrawer drawer) {
        // The canvas is always 400x120, so results from different draws can be compared directly.
        Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(bitmap), 400, 120);
        return bitmap;
    }

    /** {first inked column, last inked column, ink count, max alpha}; or counts of one colour. */
    static int[] ink(Bitmap b, int color) {
        // The scan goes column by column, so first and last are x positions. The last slot counts
        // pixels exactly equal to color; with color 0 that counts blank pixels, so those callers
        // only read slots 0 to 3.
        int first = -1, last = -1, count = 0, maxAlpha = 0, exact = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) > 0) {
                    if (first < 0) first = x;
                    last = x;
                    count++;
                    maxAlpha = Math.max(maxAlpha, Color.alpha(p));
                }
                if (p == color) exact++;
            }
        }
        return new int[]{first, last, count, maxAlpha, exact};
    }

    @Test
    public void typingAndEachPanelChangeTheDrawnText() {
        BMInstaTextView editor = new BMInstaTextView(RuntimeEnvironment.getApplication());
        editor.editView.setText("Hello");
        BMTextDrawer drawer = editor.editView.getTextDrawer();
        assertEquals("Hello", drawer.getText());
        // This is the leftmost inked column with the default alignment, which the alignment checks
        // compare against.
        int centered = ink(draw(drawer), 0)[0];

        // Tapping the fourth swatch of the first colour row must leave pixels exactly equal to
        // palette colour 3.
        int red = ColorPalette.getColor(3);
        ((ViewGroup) editor.colorView.getChildAt(0)).getChildAt(3).performClick();
        assertTrue(ink(draw(drawer), red)[4] > 0);

        editor.shadowView.alignLeftButton.performClick();
        assertTrue(ink(draw(drawer), 0)[0] < centered);
        editor.shadowView.alignRightButton.performClick();
        assertTrue(ink(draw(drawer), 0)[0] > centered);
        assertTrue(editor.shadowView.alignRightButton.isSelected());

        ((SeekBar) editor.shadowView.getChildAt(1)).setProgress(155);
        // With this slider at 155, no pixel's alpha goes above 100.
        assertEquals(100, ink(draw(drawer), 0)[3]);
        ((SeekBar) editor.shadowView.getChildAt(1)).setProgress(0);

        Bitmap plain = draw(drawer);
        editor.shadowView.shadowBottomButton.performClick();
        // The shadow adds ink below the glyphs, so the inked-pixel count rises.
        assertEquals(BMTextDrawer.SHADOWALIGN.BOTTOM, drawer.getPaintShadowLayer());
        assertTrue(ink(draw(drawer), 0)[2] > ink(plain, 0)[2]);
        editor.shadowView.shadowBottomButton.performClick();   // a second tap takes the shadow off
        assertEquals(BMTextDrawer.SHADOWALIGN.NONE, drawer.getPaintShadowLayer());
        // The bitmap matches pixel for pixel, which shows that taking the shadow off leaves
        // nothing behind.
        assertTrue(draw(drawer).sameAs(plain));

        editor.stokeView.singleLineLayout.performClick();
        Bitmap single = draw(drawer);
        assertTrue(ink(single, 0)[2] > ink(plain, 0)[2]);
        editor.stokeView.doubleLineLayout.performClick();
        // Single and double outline are exclusive, and the double outline inks more than the
        // single one.
        assertFalse(editor.stokeView.singleLineLayout.isSelected());
        assertTrue(ink(draw(drawer), 0)[2] > ink(single, 0)[2]);

        editor.shadowView.sideTracesButton.performClick();
        assertTrue(drawer.isShowSideTraces());
        int outline = ColorPalette.getColor(5);
        ((ViewGroup) editor.shadowView.sideTracesContainer).getChildAt(5).performClick();
        assertTrue(ink(draw(drawer), outline)[4] > 0);

        int width = drawer.getWidth();
        int height = drawer.getHeight();
        ((SeekBar) editor.stokeView.getChildAt(2)).setProgress(10);
        // px is 10 dp in pixels at the current density; the width is expected to grow by four of
        // them, give or take one pixel.
        int px = Math.round(10 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        assertEquals(width + 4 * px, drawer.getWidth(), 1);
        editor.editView.setText("Hello\nthere");
        int twoLines = drawer.getHeight();
        assertTrue(twoLines > height);
        ((SeekBar) editor.stokeView.getChildAt(1)).setProgress(10);
        // The second line makes the text taller, and this slider adds two px to the height, give
        // or take one.
        assertEquals(twoLines + 2 * px, drawer.getHeight(), 1);
    }
}
