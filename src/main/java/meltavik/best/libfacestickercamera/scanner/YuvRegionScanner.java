package meltavik.best.libfacestickercamera.scanner;

/**
 * Threshold of the chroma scan over the preview's YUV frames.
 */
public class YuvRegionScanner {
    /**
     * Static and mutable: a change applies to all later scans at once.
     */
    public static int chromaThreshold = 35;
}
