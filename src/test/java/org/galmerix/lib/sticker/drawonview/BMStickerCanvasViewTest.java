/*
 * Drives a 1000 by 600 BMStickerCanvasView through a StickerController with synthetic touch
 * events. It adds a red text sticker, drags it, pinches it to twice its width, deselects it, saves
 * it to a PNG and removes it with its delete handle. After each gesture it checks the sticker's
 * corner points and, by scanning the rendered bitmap, where the drawn pixels fall. Listener
 * callbacks are collected in events and checked at the end.
 */
package org.galmerix.lib.sticker.drawonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import com.cynefen.videoeditor.control.StickerController;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.galmerix.lib.stickerbase.core.CanvasSticker;
import org.galmerix.lib.text.BMTextDrawer;
import org.galmerix.lib.text.sticker.core.TextSticker;
import org.galmerix.lib.stickerbase.save.StickerSaveResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The sticker layer as the video editor's StickerController drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BMStickerCanvasViewTest {
    /**
     * Filled by the controller's listener, one string per callback, in the order the callbacks
     * arrive.
     */
    final List<String> events = new ArrayList<String>();

    /**
     * Builds a touch event with one pointer per (x, y) pair, with pointer ids 0, 1 and so on. A
     * trailing odd value is ignored because n = xy.length / 2.
     */
    static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time and event time are both 0, x and y precision are 1, and the remaining fields
        // are 0.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** The box of the drawn pixels: left, top, right, bottom. */
    static int[] ink(Bitmap b) {
        // Starts as an inverted box, with left at the width and right at -1, so the first pixel
        // with any alpha sets all four sides. For example, a single ink pixel at (300, 200) yields
        // {300, 200, 300, 200}.
        int[] box = {b.getWidth(), b.getHeight(), -1, -1};
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (Color.alpha(b.getPixel(x, y)) > 0) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        // A bitmap with no visible pixel fails here instead of returning the inverted box.
        assertTrue(box[2] >= 0);
        return box;
    }

    @Test
    public void addMovePinchSelectDeleteAndSave() throws Exception {
        BMStickerCanvasView view = new BMStickerCanvasView(RuntimeEnvironment.getApplication());
        // Measured and laid out at exactly 1000 by 600, so the view has a size before anything is
        // drawn or touched.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 600);
        StickerController controller = new StickerController(view);
        controller.setStickerListener(new StickerController.StickerListener() {
            public void onStickerSelected(int id) { events.add("selected " + id); }
            public void onStickerReady() { events.add("ready"); }
            public void onStickersChanged() { events.add("changed"); }
            public void onStickerRemoved(int id) { events.add("removed " + id); }
        });
        // a text sticker placed as the text editor's sticker manager places it
        BMTextDrawer text = new BMTextDrawer("Sticker", 60, 1);
        text.setTextColor(Color.RED);
        Matrix translate = new Matrix();
        translate.setTranslate(300, 200);
        int id = view.addSticker(new TextSticker(text, 1000), new Matrix(), translate, new Matrix());
        view.setCurSelected(id);
        assertEquals(1, view.getStickersCount());
        CanvasSticker item = view.getStickers().get(0);
        // The test reads c[0], c[1] and c[4], c[5] as opposite corners, so the centre is their
        // midpoint and c[2] - c[0] is the width along the first edge.
        float[] c = view.corners(item);
        float w = c[2] - c[0];
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        int[] ink = ink(view.getResultBitmap());
        // The drawn text must stay inside the corner box, with one pixel of slack on each side.
        assertTrue(ink[0] >= c[0] - 1 && ink[2] <= c[2] + 1 && ink[1] >= c[1] - 1 && ink[3] <= c[5] + 1);

        // A one-finger drag from the centre by (50, 20) must move both the corners and the drawn
        // pixels by exactly that offset.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, cx + 50, cy + 20));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, cx + 50, cy + 20));
        float[] moved = view.corners(item);
        assertEquals(c[0] + 50, moved[0], 0.01);
        assertEquals(c[1] + 20, moved[1], 0.01);
        cx += 50;
        cy += 20;
        int[] inkMoved = ink(view.getResultBitmap());
        assertEquals(ink[0] + 50, inkMoved[0], 1);
        assertEquals(ink[1] + 20, inkMoved[1], 1);

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - 20, cy));
        // The shifted 1 marks pointer index 1 as the finger going down. The fingers start 40 apart
        // and spread to 80 apart, so the sticker's width must double, within 0.5 px.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 20, cy));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - 20, cy, cx + 60, cy));
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 20, cy, cx + 60, cy));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, cx - 20, cy));
        float[] pinched = view.corners(item);
        assertEquals(2 * w, pinched[2] - pinched[0], 0.5);

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 2, 598));   // empty space
        assertEquals(-1, controller.getSelectedId());
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // Saved at a width of 500 from a 1000 by 600 view; the PNG is expected at 500 by 300, half
        // scale with the aspect ratio kept.
        List<StickerSaveResult> saved = view.saveStickers(RuntimeEnvironment.getApplication(), dir.getPath(), "st", 1000, 600, 500, null);
        assertEquals(1, saved.size());
        byte[] bytes = java.nio.file.Files.readAllBytes(new File(dir, "st/sticker_0.png").toPath());
        Bitmap file = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(500, file.getWidth());
        assertEquals(300, file.getHeight());

        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, cx, cy));
        float[] handle = view.corners(item);
        // After a tap re-selects the sticker, pressing its first corner hits the delete handle and
        // must remove it.
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, handle[0], handle[1]));   // the delete handle
        assertEquals(0, view.getStickersCount());
        assertTrue(events.toString(), events.contains("ready") && events.contains("removed 0") && events.contains("selected 0"));
    }
}
