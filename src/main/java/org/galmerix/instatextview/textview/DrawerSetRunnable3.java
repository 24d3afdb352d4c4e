/*
 * Sets the captured drawer on the edit view first and only then clears editPending, so the flag
 * stays up until the drawer is in place.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.lib.text.BMTextDrawer;

/**
 * Same as DrawerSetRunnable, for BMInstaTextView.
 */
class DrawerSetRunnable3 implements Runnable {
	final BMInstaTextView view;
	final BMTextDrawer drawer;

	DrawerSetRunnable3(BMInstaTextView bminstatextview, BMTextDrawer bmtextdrawer) {
		view = bminstatextview;
		drawer = bmtextdrawer;
	}

	public void run() {
	    view.editView.setTextDrawer(drawer);
		view.editPending = false;
	}
}
