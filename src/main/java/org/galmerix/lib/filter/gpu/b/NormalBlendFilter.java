package org.galmerix.lib.filter.gpu.b;

/**
 * Normal blend: the second image over the input by its alpha.
 */
public class NormalBlendFilter extends MixBlendFilter {
    public NormalBlendFilter() {
        // overlay.a sets how much of the overlay replaces the base.
        super("vec4(mix(base.rgb, overlay.rgb, overlay.a), base.a)");
    }
}
