/*
 * Holds the mutable state of one layered item: source, visibility, layer type (1 by default), id,
 * offsets and a fraction range.
 */
package org.cynefen.slideshow.c;

import org.galmerix.lib.border.draw.BorderRenderer;

public class Element {
	public BorderRenderer source = null;
	public boolean visible = false;
	public int type = 1; // Element type
	public int id = 0;
	public int offsetX = 0;
	public int offsetY = 0;

	public float startFraction = 0;
	public float endFraction = 1.0f;
}
