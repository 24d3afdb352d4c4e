/*
 * Sets up the inherited skin smoothing with a fixed level, applied in onInit after the base
 * initialisation.
 */
package org.galmerix.lib.filter.gpu.beauty;

import meltavik.best.libfacestickercamera.beauty.SkinSmoothFilter;

/**
 * Skin smoothing at a level from 1 (light) to 5 (strong).
 */
public class BeautyFilter extends SkinSmoothFilter {
    private final int beautyLevel;

    public BeautyFilter(int level) {
        this.beautyLevel = level;
    }

    /**
     * Rounds a fractional level to the nearest int, so 2.5 gives 3.
     */
    public BeautyFilter(float level) {
        this(Math.round(level));
    }

    @Override
    public void onInit() {
        super.onInit();
        setLevel(beautyLevel);
    }
}
