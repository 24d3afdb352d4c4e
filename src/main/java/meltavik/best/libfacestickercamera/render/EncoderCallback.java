package meltavik.best.libfacestickercamera.render;

import android.util.Log;

import meltavik.best.libfacestickercamera.video.core.MediaEncoderBase;

/**
 * The renderer's view of its encoders: it only logs when they are ready and when they end.
 */
class EncoderCallback implements MediaEncoderBase.MediaEncoderListener {
    final StickerRenderer renderer;

    EncoderCallback(StickerRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onPrepared(MediaEncoderBase encoder) {
        // The class's simple name is all that tells the encoders apart in these lines.
        Log.i("StickerRenderer", "encoder prepared: " + encoder.getClass().getSimpleName());
    }

    @Override
    public void onStopped(MediaEncoderBase encoder) {
        Log.i("StickerRenderer", "encoder stopped: " + encoder.getClass().getSimpleName());
    }
}
