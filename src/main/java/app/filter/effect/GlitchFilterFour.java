package app.filter.effect;

/**
 * The "Shadow" effect of SpecialEffectList: copies shifted sideways by a swinging amount are
 * blended over the image (ZoomModeFilter's mode 1).
 */
public class GlitchFilterFour extends ZoomModeFilter {
    public GlitchFilterFour() {
        // Mode 1 selects the sideways copies, starting from scale 0.
        scaleType = 1;
        scale = 0.0f;
        setAnimating(true);
    }
}
