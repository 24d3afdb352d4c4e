package app.filter.effect;

import org.galmerix.lib.filter.gpu.father.BlurOverlayFilter;

/**
 * As ForegroundBlurFilter, with the rectangle's horizontal bounds in units of the output height.
 */
public class ScaledForegroundBlurFilter extends BlurOverlayFilter {

    private ScaledForegroundBlurFilter(int radius) {
        // The sharp foreground is selected, with horizontal bounds in units of the output height.
        super(radius, false, true);
    }

    public static ScaledForegroundBlurFilter create(int radius) {
        return new ScaledForegroundBlurFilter(radius);
    }

    public void setDimVertical(float dim) {
        // This sets the filter's single dim value.
        setDim(dim);
    }
}
