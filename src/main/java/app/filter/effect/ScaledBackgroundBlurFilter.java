package app.filter.effect;

import org.galmerix.lib.filter.gpu.father.BlurOverlayFilter;

/**
 * As BackgroundBlurFilter, with the rectangle's horizontal bounds in units of the output height.
 */
public class ScaledBackgroundBlurFilter extends BlurOverlayFilter {

    private ScaledBackgroundBlurFilter(int radius) {
        // The background fill is selected, with horizontal bounds in units of the output height.
        super(radius, true, true);
    }

    public static ScaledBackgroundBlurFilter create(int radius) {
        return new ScaledBackgroundBlurFilter(radius);
    }

    public void setDimHorizontal(float dim) {
        // This sets the filter's single dim value.
        setDim(dim);
    }
}
