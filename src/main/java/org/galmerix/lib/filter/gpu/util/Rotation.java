package org.galmerix.lib.filter.gpu.util;

/**
 * Rotation of the source image, in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
