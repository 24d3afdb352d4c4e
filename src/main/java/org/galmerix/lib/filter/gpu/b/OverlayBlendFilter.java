package org.galmerix.lib.filter.gpu.b;

/**
 * Overlay blend: multiplies the darks and screens the lights of the input.
 */
public class OverlayBlendFilter extends MixBlendFilter {
    public OverlayBlendFilter() {
        // step picks multiply where base is below 0.5, and screen otherwise.
        super("mix(2.0 * base * overlay, vec4(1.0) - 2.0 * (vec4(1.0) - base) * (vec4(1.0) - overlay), step(0.5, base))");
    }
}
