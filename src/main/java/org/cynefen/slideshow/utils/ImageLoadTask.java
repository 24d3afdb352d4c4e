/*
 * Decodes the bitmap for one ImageRequest on a pool thread of ImageLoader and posts it, or null,
 * to the request's ResultHandler. A request with no resource is decoded from an asset or a file
 * and cached under its path. A resource request reuses the bitmap cached under its crop path, or
 * builds one with decodeImage, then caches it, filters it with applyFilter and posts the result.
 * After posting, it can make a small icon and write the crop to disk as PNG. While work is in
 * progress the request sits in the loader's runningRequests, so submit skips an equal request.
 */
package org.cynefen.slideshow.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.cynefen.slideshow.save.EncoderConfig;

class ImageLoadTask implements Runnable {

	final ImageLoader manager;
	final ImageRequest request;
	/**
	 * Handler created by ImageLoader.submit; sendMessage runs the loader's completion bookkeeping
	 * and the request's LoadCallback on the handler's thread instead of this pool thread.
	 */
	final ImageLoader.ResultHandler callback;

	ImageLoadTask(ImageLoader manager, ImageRequest request, ImageLoader.ResultHandler callback) {
		this.manager = manager;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			Bitmap target = null;
			VideoImageRes res = request.getRes();
			if(res == null) {
				String head = request.getPath();
				if(head != null && !TextUtils.isEmpty(head)) {
					// Marks the request as in progress; submit checks this list with
					// ImageRequest.equals and will not start a second task for an equal request
					// meanwhile.
					if(manager.runningRequests != null)
						manager.runningRequests.add(request);
					try{
						if(request.isFromAssets()){
							target = BitmapFactory.decodeStream(request.getContext().getAssets().open(head));
						}else{
							target = BitmapFactory.decodeFile(head);
						}
					}catch(Exception e){
						target = null;
						e.printStackTrace();
					}
					// Only a live bitmap is cached, keyed by the same path that loadImage looks
					// up, so a later load of that path is served from memory.
					if(target != null && !target.isRecycled())
						manager.putCachedBitmap(head, target);
				}
				if(manager.runningRequests != null)
					manager.runningRequests.remove(request);
				// A message is sent even when target is null, for an empty path or a failed
				// decode, so the handler still finishes the request.
				Message msg = callback.obtainMessage();
				msg.obj = target;
				callback.sendMessage(msg);
			}else{
				boolean needSave = false;
				if(manager.runningRequests != null)
					manager.runningRequests.add(request);
				String head = request.getCropTmpPath();
				boolean fileReady = true;
				// The crop file is used only if it exists; otherwise getBestPath checks the crop
				// file again and falls back to the resource's image path.
				if(head != null)
					if(!new File(head).exists())
						fileReady = false;
				// fall back when there is no usable crop file
				if(!fileReady || head == null)
					head = request.getBestPath();
				// A null or missing source skips to the else branch, which reports null.
				if(head != null && new File(head).exists()){
					if (new File(head).exists()){
						String cropped = res.cropTmpSdPath();
						// The cache key is always the crop path, whichever file head names, so an
						// earlier crop held in memory skips decoding.
						Bitmap cacheTarget = manager.peekBitmap(cropped);
						Bitmap base = null;
						if (cacheTarget != null && !cacheTarget.isRecycled()) {
							base = cacheTarget;
						} else {
							base = manager.decodeImage(this.request.getContext(), res);
							// Saving is needed only for a fresh decode that did not come from the
							// crop file itself; when head is the image path, needSave is true and
							// the crop is written below, and when head is the crop file nothing is
							// rewritten.
							if(!head.equalsIgnoreCase(cropped))
								needSave = true;
						}
						if(manager.runningRequests != null)
							manager.runningRequests.remove(request);
						// putCachedBitmap returns early when this same bitmap is already cached,
						// and recycles a different bitmap that was stored under the key before.
						if (cropped != null)
							manager.putCachedBitmap(cropped, base);
						Bitmap finalBitmap = manager.applyFilter(this.request.getContext(), base, res);
						// applyFilter returns base itself when no filter applies, so a separate
						// filtered entry is cached only when a new bitmap was made.
						if (finalBitmap != base) {
							String filtered = res.cropTmpFilterPath();
							manager.putCachedBitmap(filtered, finalBitmap);
						}
						// The result is posted before the icon and file work, so the caller does
						// not wait for the disk write.
						Message msg = callback.obtainMessage();
						msg.obj = finalBitmap;
						callback.sendMessage(msg);
						if(this.request.isSaveCrop()){
							if(!res.isHaveIcon()){
								// The icon is a square with EncoderConfig.quality pixels on each
								// side, into which the whole base is stretched.
								Bitmap compressed = Bitmap.createBitmap(EncoderConfig.quality, EncoderConfig.quality, Bitmap.Config.ARGB_4444);
								Canvas canvas = new Canvas(compressed);
								canvas.drawBitmap(base, new Rect(0, 0, base.getWidth(), base.getHeight()), new Rect(0, 0, EncoderConfig.quality, EncoderConfig.quality), null);
								res.setIcon(compressed);
							}
							if(needSave){
								// The parent directory of the crop path is created before the file
								// is written.
								int index = cropped.lastIndexOf(File.separator);
								String catalog = cropped.substring(0, index);
								try{
									File parent = new File(catalog);
									if(!parent.exists())
										parent.mkdirs();
									if (base != null && !base.isRecycled()) {
										ByteArrayOutputStream stream = new ByteArrayOutputStream();
										// PNG is lossless, so the quality value has no effect on
										// the output.
										base.compress(Bitmap.CompressFormat.PNG, 100, stream);
										byte[] bytes = stream.toByteArray();
										int bytesLength = bytes.length; 		
										FileOutputStream output = new FileOutputStream(cropped);
										output.write(bytes, 0, bytesLength);
										output.close();
										stream.close();
									}
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				}else{
					if(manager.runningRequests != null)
						manager.runningRequests.remove(request);
					Message msg = callback.obtainMessage();
					msg.obj = null;
					callback.sendMessage(msg);
				}
			}
		}catch(Exception e) {
			// Any failure still removes the request from the in-progress list and posts null, so
			// onRequestFinished runs and the queue moves on.
			e.printStackTrace();
			if(manager.runningRequests != null)
				manager.runningRequests.remove(request);
			Message msg = callback.obtainMessage();
			msg.obj = null;
			callback.sendMessage(msg);
		}
	}
}
