package app.filter.effect;

/**
 * The "Glitch" effect of SpecialEffectList: a pulsing zoom with offset red, green and blue copies
 * (PulseZoomFilter, animated).
 */
public class GlitchFilterEight extends PulseZoomFilter {
    public GlitchFilterEight() {
        // Animation makes the zoom pulse and moves the colour copies on every frame.
        setAnimating(true);
    }
}
