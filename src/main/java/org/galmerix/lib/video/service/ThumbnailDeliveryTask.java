/*
 * Runs on ThumbnailManager's handler thread and reports one ThumbnailTask result: a bitmap goes to
 * onLoaded, a null to onFailed, and a task with no callback reports nothing.
 */
package org.galmerix.lib.video.service;

import android.graphics.Bitmap;

class ThumbnailDeliveryTask implements Runnable {
	final ThumbnailTask task;
	final Bitmap bitmap;

	ThumbnailDeliveryTask(ThumbnailTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	public void run() {
		ThumbnailManager.ThumbnailRequestCallback l = task.callback;
		if (l != null) {
			if (bitmap != null) {
				l.onLoaded(task.item, bitmap);
			} else {
				l.onFailed(task.item);
			}
		}
	}
}
