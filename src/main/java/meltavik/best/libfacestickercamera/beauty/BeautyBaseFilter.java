/*
 * Subclasses GPUImageFilter but adds no fields, methods or constructors of its own.
 */
package meltavik.best.libfacestickercamera.beauty;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public class BeautyBaseFilter extends GPUImageFilter {
}
