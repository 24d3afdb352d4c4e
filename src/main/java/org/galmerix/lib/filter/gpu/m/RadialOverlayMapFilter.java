package org.galmerix.lib.filter.gpu.m;

import android.graphics.PointF;

/**
 * Radial overlay: the colour the second image holds at the distance from the center is
 * overlay-blended onto the input, fully past the end radius and not at all inside the start.
 */
public class RadialOverlayMapFilter extends RadialMapFilter {
    public RadialOverlayMapFilter(PointF center, float start, float end) {
        super(center, start, end, "" +
                "    lowp vec3 tint = texture2D(inputImageTexture2, vec2(f, 0.5)).rgb;\n" +
                "    lowp vec3 overlaid = mix(2.0 * texel.rgb * tint,\n" +
                "            vec3(1.0) - 2.0 * (vec3(1.0) - texel.rgb) * (vec3(1.0) - tint), step(0.5, texel.rgb));\n" +
                "    lowp vec3 mapped = mix(texel.rgb, overlaid, f);\n");
    }
}
