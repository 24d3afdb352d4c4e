/*
 * Holds the source and output paths, size and scale of one image, defaulting to 1024x1024 at scale
 * 1.
 */
package app.filter.config;

public class ImageSpec {
    public String sourcePath = null;
    public String outputPath = null;
    public int offset = -100;
    public int width = 1024;
    public int height = 1024;
    public int scaleX = 1;
    public int scaleY = 1;
    
}
