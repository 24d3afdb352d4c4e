/*
 * Describes one bitmap load and carries the listener that receives the finished bitmap; a request
 * is built either from an InputRes or from a plain path with a remote flag. getSourcePath picks
 * the file to read from the resource. equals treats two requests as the same load when their paths
 * match or their resource keys match. The cancelled flag is written through setCancelled and read
 * back through isCancelled.
 */
package app.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cynefen.videoeditor.resouce.InputRes;

import java.io.File;

public class ImageRequest {
	private Context context;
	private InputRes inputRes;

	private String imagePath = null;
	private boolean remote = false;
	private boolean cancelled = false;
	/**
	 * Part of equality for resource-based requests, so the same keyId loaded scaled and unscaled
	 * counts as two different requests.
	 */
	public boolean scaled = false;
	private ImageRequestListener listener = null;
	// the loaded bitmap may be recycled by the cache once it has been handed on
	private boolean unclearedMode = false;

	public ImageRequest(Context context, InputRes inputRes,
			ImageRequestListener listener) {
		super();
		this.context = context;
		this.inputRes = inputRes;
		this.listener = listener;
		// With no path set, equals can match this request only through its inputRes keyId and
		// scaled flag.
		this.imagePath = null;
	}

	public ImageRequest(Context context, String imagePath, boolean remote,
			ImageRequestListener listener) {
		super();
		this.context = context;
		this.inputRes = null;
		this.listener = listener;
		this.imagePath = imagePath;
		this.remote = remote;
	}

	
	/**
	 * A null path counts as a missing file rather than being passed to File.
	 */
	private boolean fileExists(String imagePath) {
		if (imagePath != null) {
			File image = new File(imagePath);

			return image.exists();
		}
		return false;
	}
	public ImageRequestListener getListener() {
		return listener;
	}

	public void setListener(ImageRequestListener listener) {
		this.listener = listener;
	}

	public void setUnclearedMode(boolean unclearedMode) {
		this.unclearedMode = unclearedMode;
	}

	public void setCancelled(boolean flag) {
		this.cancelled = flag;
	}

	public Context getContext() {
		return context;
	}

	public String getImagePath() {
		return imagePath;
	}

	public InputRes getInputRes() {
		return inputRes;
	}

	// Resolves the path to load for the resource type; other types map to "ColorBitmap".
	public String getSourcePath() {
		// Stays null when there is no inputRes, so a request built from a plain path returns null
		// here and imagePath is not consulted.
		String path = null;
		if(inputRes != null) {
			// Type 0 returns filePath whether or not the file exists, because the fallthrough
			// returns the same value.
			if(inputRes.resType == 0) {
				path = inputRes.filePath;
		if (fileExists(path))
			return path;
			} else if(inputRes.resType == 1) {
				// Here path is still null, so the check fails and the thumbnail path from
				// getImagePath is returned.
				if (fileExists(path))
					return path;
				String thumbpath = inputRes.getImagePath();
				path = thumbpath;
		} else {
				path = "ColorBitmap";
	}
		}
		return path;
	}

	@Override
	public boolean equals(Object o) {
        if(this == o)
            return true;

        if(o == null)
            return false;
		
        final Class<?> tClass = o.getClass();
        // Needs an exact class match, so an instance of a subclass never equals an ImageRequest.
        if(ImageRequest.class != tClass)
            return false;

		final ImageRequest request = (ImageRequest) o;
		// A shared non-null path decides equality first: two path requests for the same string are
		// equal whatever their remote or scaled flags are.
		if (this.imagePath != null && request.getImagePath() != null
				&& this.imagePath.equals(request.getImagePath()))
			return true;
		else if (this.inputRes != null && request.inputRes != null) {
			if (this.inputRes.keyId == request.inputRes.keyId
					&& this.scaled == request.scaled)
				return true;
			else
				return false;
		} else
			return false;
	}

	public boolean isRemote() {
		return remote;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public String toString() {
		if (inputRes != null)
			return "ImageRequest MediaItem=" + inputRes.getImagePath();
		else
			return "ImageRequest MediaItem=" + imagePath;
	}

	public static interface ImageRequestListener {
		/**
		 * The resource and path come back with the bitmap so one listener can tell which request
		 * it is answering.
		 */
		public void onBitmapReady(Bitmap bitmap, InputRes inputRes, String imagePath);
	}

}
