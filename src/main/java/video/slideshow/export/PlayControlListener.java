package video.slideshow.export;

import android.graphics.Bitmap;

import com.cynefen.videoeditor.control.PlayControl;

/**
 * The export's side of PlayControl: a still item's frame (or the first picture of a transition)
 * becomes the renderer's input.
 */
class PlayControlListener implements PlayControl.VideoPlayCallBack {
    final SlideshowExporter exporter;

    PlayControlListener(SlideshowExporter exporter) {
        this.exporter = exporter;
    }

    @Override
    public void setFrameBitmap(Bitmap bitmap) {
        // A null or recycled bitmap leaves the renderer's current input unchanged.
        if (exporter.renderer != null && bitmap != null && !bitmap.isRecycled()) {
            exporter.renderer.setBitmap(bitmap, false);
        }
    }
}
