package app.filter.effect;

import org.galmerix.lib.filter.gpu.father.BlurOverlayFilter;

/**
 * Keeps the image's rectangle sharp and blurs and dims what lies around it.
 */
public class ForegroundBlurFilter extends BlurOverlayFilter {

    private ForegroundBlurFilter(int radius) {
        // The first flag false keeps the rectangle sharp, and the second false keeps bounds in
        // output-width units.
        super(radius, false, false);
    }

    public static ForegroundBlurFilter create(int radius) {
        return new ForegroundBlurFilter(radius);
    }

    public void setDimVertical(float dim) {
        // This sets the filter's single dim value.
        setDim(dim);
    }
}
