/*
 * A static table indexed by UNDERLINES_STYLE ordinal that gives 1 to 4 for NONE, SINGLE, DASHED
 * and DOUBLE. It is filled once, when the class loads.
 */
package org.galmerix.instatextview.textview;

// Maps underline styles to switch case indices.
class UnderlineStyleSwitchMap {

	static final int map[];

	static {
		map = new int[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.values().length];
		// Each entry has its own try, so a constant missing from the enum at run time throws
		// NoSuchFieldError, leaves its slot at 0, and does not stop the others.
		try {
			map[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.SINGLE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.DASHED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			map[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.DOUBLE.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
	}
}
