/*
 * Plain data holder for a theme entry: name, kind, list position (-1 when unset), duration, two
 * layer lists and an optional GPU filter.
 */
package org.cynefen.slideshow.theme;

import java.util.List;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

public class ThemeInfo {
	public String name = null;
	public int kind = 0;
	public int position = -1;
	
	public int duration = 0;
	public List<ThemeTransition> layers = null;
	public List<ThemeLayer> effects = null;
	
	public GPUImageFilter filter = null;
}
