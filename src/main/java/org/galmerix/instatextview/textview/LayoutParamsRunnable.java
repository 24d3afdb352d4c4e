/*
 * Gives the layout new FrameLayout params using the captured width and the layout's layoutHeight,
 * which is read when run rather than when constructed.
 */
package org.galmerix.instatextview.textview;

class LayoutParamsRunnable implements Runnable {
	final BMConstRelativeLayout layout;
	final int width;

	LayoutParamsRunnable(BMConstRelativeLayout layout, int width) {
		this.layout = layout;
		this.width = width;
	}

	public void run() {
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, layout.layoutHeight);
		layout.setLayoutParams(params);
	}
}
