package org.galmerix.lib.filter.gpu.extra;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * Last filter of the camera chain, also applied to captured stills; it draws the image as it is.
 */
public class ExtraEffectFilter extends GPUImageFilter {
}
