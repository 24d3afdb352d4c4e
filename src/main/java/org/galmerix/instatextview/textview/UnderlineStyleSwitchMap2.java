/*
 * A table sized to the UNDERLINES_STYLE values and indexed by ordinal, giving NONE 1, SINGLE 2,
 * DASHED 3 and DOUBLE 4. It is built once in the static initializer.
 */
package org.galmerix.instatextview.textview;

// Maps underline styles to switch case indices.
class UnderlineStyleSwitchMap2 {

	static final int map[];

	static {
		map = new int[org.galmerix.lib.text.BMTextDrawer.UNDERLINES_STYLE.values().length];
		// Any ordinal not assigned here stays 0, and a NoSuchFieldError for one constant is
		// swallowed so the remaining entries are still filled.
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
