package org.cynefen.slideshow.save;

/**
 * Told by the play flow whether every slide could be taken from its cropped texture.
 */
public interface OnCropTextureRatioListener {
    /**
     * False when at least one slide could not be taken from its cropped texture.
     */
    void support(boolean support);
}
