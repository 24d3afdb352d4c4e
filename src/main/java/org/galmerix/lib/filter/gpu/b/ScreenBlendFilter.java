package org.galmerix.lib.filter.gpu.b;

/**
 * Screen blend: brightens by the second image.
 */
public class ScreenBlendFilter extends MixBlendFilter {
    public ScreenBlendFilter() {
        // For values in 0..1 the result is never darker than either input.
        super("vec4(1.0) - ((vec4(1.0) - overlay) * (vec4(1.0) - base))");
    }
}
