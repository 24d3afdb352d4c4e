package org.cynefen.slideshow.theme;

/**
 * One image of a theme: resType 0 is an image file (fileName, in assets or the theme directory),
 * 1 a frame resource (frameName).
 */
public class ThemeLayer {
    public String fileName = null;
    public String frameName = null;
    /**
     * Defaults to 0, an image file. Only 0 and 1 have a meaning.
     */
    public int resType = 0;
}
