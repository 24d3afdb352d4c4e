package org.galmerix.lib.filter.gpu.b;

/**
 * Multiply blend: darkens by the second image.
 */
public class MultiplyBlendFilter extends MixBlendFilter {
    public MultiplyBlendFilter() {
        // The alpha terms keep each image where the other is transparent.
        super("overlay * base + overlay * (1.0 - base.a) + base * (1.0 - overlay.a)");
    }
}
