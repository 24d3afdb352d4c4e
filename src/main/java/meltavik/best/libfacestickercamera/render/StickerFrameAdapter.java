/*
 * Bridges a StickerRenderer to a GPUStickerImage. A new camera texture makes the image render
 * again, and size changes, raw preview bytes and read-back pixels are passed on to the image's
 * renderListener.
 */
package meltavik.best.libfacestickercamera.render;

class StickerFrameAdapter implements StickerRenderer.FrameListener {
    final GPUStickerImage stickerImage;

    StickerFrameAdapter(GPUStickerImage stickerImage) {
        this.stickerImage = stickerImage;
    }

    @Override
    public void onTextureUpdated() {
        stickerImage.requestRender();
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Size changes are dropped while no renderListener is set.
        if (stickerImage.renderListener != null) {
            stickerImage.renderListener.onSizeChanged(width, height);
        }
    }

    @Override
    public void onPreviewData(byte[] onPreviewData) {
        stickerImage.renderListener.onPreviewData(onPreviewData);
    }

    @Override
    public void onPixelsRead(int[] ints, int width, int height) {
        stickerImage.renderListener.onPixelsRead(ints, width, height);
    }
}
