/*
 * Builds a table, filled once when the class loads, that maps the ordinal of each Rotation
 * constant to a case number from 1 to 4. Any slot not set keeps the default 0.
 */
package meltavik.best.libfacestickercamera.video.utils;

import org.galmerix.lib.filter.gpu.util.Rotation;

class RotationOrdinalMap {
    // Maps each Rotation ordinal to its case index in switch statements over Rotation.
    static final int[] ROTATION_CASES = new int[Rotation.values().length];

    static {
        // Each assignment has its own try. If a constant is absent from the loaded Rotation enum,
        // NoSuchFieldError is swallowed and only that slot stays 0, while the other constants
        // still get their numbers.
        try {
            ROTATION_CASES[Rotation.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ROTATION_CASES[Rotation.ROTATION_90.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ROTATION_CASES[Rotation.ROTATION_180.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ROTATION_CASES[Rotation.ROTATION_270.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
