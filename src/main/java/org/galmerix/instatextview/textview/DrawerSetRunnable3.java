package org.galmerix.instatextview.textview;

import org.galmerix.lib.text.BMTextDrawer;

/**
 * Same as DrawerSetRunnable, for BMInstaTextView3.
 */
class DrawerSetRunnable3 implements Runnable {
	final BMInstaTextView3 view;
	final BMTextDrawer drawer;

	DrawerSetRunnable3(BMInstaTextView3 bminstatextview, BMTextDrawer bmtextdrawer) {
		view = bminstatextview;
		drawer = bmtextdrawer;
	}

	public void run() {
	    // The flag is cleared only after the drawer is set.
	    view.editView.setTextDrawer(drawer);
		view.editPending = false;
	}
}
