package app.filter.effect;

/**
 * The "Ghost" effect of SpecialEffectList: the image blended with a zoomed copy of itself whose
 * zoom grows on every frame (ZoomModeFilter's mode 0).
 */
public class GPUImageZoomFilter extends ZoomModeFilter {
    public GPUImageZoomFilter() {
        // This keeps ZoomModeFilter's default mode 0 and only turns animation on.
        setAnimating(true);
    }
}
