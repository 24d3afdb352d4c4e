package com.dorvatro.beauty.videoeditor.rhythm.core;

/**
 * What BitmapLoader decodes: an image path, from the assets or a file, and the size to fill.
 */
public class ImageSource extends BitmapSource.SourceInfo {
    public float width;
    public float height;
    public String path;
    public boolean fromAssets;

    public ImageSource(float width, float height, String path, boolean fromAssets) {
        this.width = width;
        this.height = height;
        this.path = path;
        this.fromAssets = fromAssets;
    }
}
