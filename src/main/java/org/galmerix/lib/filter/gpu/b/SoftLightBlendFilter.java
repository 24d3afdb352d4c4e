/*
 * Soft light blend mode, handed as a GLSL expression to the mixing blend base class.
 */
package org.galmerix.lib.filter.gpu.b;

/**
 * Soft light blend.
 */
public class SoftLightBlendFilter extends MixBlendFilter {
    public SoftLightBlendFilter() {
        super("base * (overlay.a * (base / base.a) + (2.0 * overlay * (1.0 - (base / base.a)))) + overlay * (1.0 - base.a) + base * (1.0 - overlay.a)");
    }
}
