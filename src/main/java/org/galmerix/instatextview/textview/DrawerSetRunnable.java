/*
 * A runnable that, when run, installs the captured drawer on the insta text view's edit view and
 * then clears editPending.
 */
package org.galmerix.instatextview.textview;

import org.galmerix.lib.text.BMTextDrawer;

class DrawerSetRunnable implements Runnable {
	final BMInstaTextView view;
	final BMTextDrawer drawer;

	DrawerSetRunnable(BMInstaTextView bminstatextview, BMTextDrawer bmtextdrawer) {
		view = bminstatextview;
		drawer = bmtextdrawer;
	}

	public void run() {
	    view.editView.setTextDrawer(drawer);
		view.editPending = false;
	}
}
