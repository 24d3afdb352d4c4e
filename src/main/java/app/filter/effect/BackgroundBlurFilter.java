package app.filter.effect;

import org.galmerix.lib.filter.gpu.father.BlurOverlayFilter;

/**
 * Blurred, dimmed fill behind the image: the image's rectangle stretched over the whole output.
 */
public class BackgroundBlurFilter extends BlurOverlayFilter {

    private BackgroundBlurFilter(int radius) {
        // In this class family, the first flag true selects the background fill and the second
        // false keeps bounds in output-width units.
        super(radius, true, false);
    }

    public static BackgroundBlurFilter create(int radius) {
        return new BackgroundBlurFilter(radius);
    }

    /**
     * This sets the filter's single dim value.
     */
    public void setDimHorizontal(float dim) {
        setDim(dim);
    }
}
