/*
 * Builds an H.264 video encoder whose frames come from a Surface rather than from byte buffers.
 * `prepare` looks for an encoder listing the surface color format, configures it with a bitrate
 * derived from the width, creates the input surface and starts the codec, then tells the listener.
 * The codec and the track and end-of-stream flags are fields of MediaEncoder, which this class
 * resets and sets. `release` frees the surface before the base class frees the rest.
 */
package com.dorvatro.beauty.videoeditor.rhythm.ogl;

import android.annotation.TargetApi;

import meltavik.best.libfacestickercamera.video.core.MediaType;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaVideoEncoder extends MediaEncoder {

	private final int width;
	private final int height;
    private Surface surface;

    public MediaVideoEncoder(MuxerHost muxer, EncoderListener listener, final int width, final int height, MediaType mimeType) {
		super(muxer, listener, mimeType);
		this.width = width;
		this.height = height;
		initialize();
	}

	@Override
	public boolean checkReady() {
		return super.checkReady();
	}

	@Override
	protected void prepare() throws IOException {
		// Clears the track, end-of-stream and muxer flags so that a prepared encoder starts from a
		// fresh state.
		trackIndex = -1;
		eosReceived = false;
		muxerStarted = false;

		final MediaCodecInfo codecInfo = findEncoder("video/avc");
		// When no encoder matches, the method returns without creating a codec, so `getSurface`
		// stays null.
		if (codecInfo == null) {
			Log.e("MediaVideoEncoder", "Unable to find an appropriate codec for video/avc");
			return;
		}

		MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);

        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitrate());
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);  //fps
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
		encoder = MediaCodec.createEncoderByType("video/avc");
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		// get Surface for encoder input
		// this method only can call between #configure and #start
		surface = encoder.createInputSurface();	// API >= 18
		encoder.start();
		// Listener exceptions are logged and swallowed, so a failing callback does not undo the
		// started encoder.
		if (listener != null) {
			try {
				listener.onFrameReady(this);
			} catch (final Exception e) {
				Log.e("MediaVideoEncoder", "prepare:", e); }
		}
	}

	@Override
	protected void release() {
		if (surface != null) {
			surface.release();
			surface = null;
		}
		super.release();
	}

	private int calcBitrate() {
		// Only the width is used: width × 1024 × 25 × 0.07 × 3 from Lollipop on, × 4 before it.
		// For width 720 this gives 3,870,720. In exact arithmetic the product is width × 5376 or
		// width × 7168, both multiples of 64. The cast truncates, and any remainder left by float
		// rounding is added to the bitrate.
		final int bitrate = (int)(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? width * 1024.0F * 25.0F * 1.0F * 0.07F * 3.0F : width * 1024.0F * 25.0F * 1.0F * 0.07F * 4.0F);
		final int bit = bitrate % 64;
		return bit == 0 ? bitrate : (bitrate + bit);
	}

	@Override
	protected void signalEndOfStream() {
		if (encoder != null) {
            encoder.signalEndOfInputStream();   // For inputSurface
        }
		// The flag is set even when no encoder exists, so end of stream still counts as reached.
		eosReceived = true;
	}

	public Surface getSurface() {
		return surface;
	}

	/**
	 * The only color format accepted; `isSupportedColorFormat` treats a null array as empty and
	 * accepts nothing.
	 */
	protected static int[] surfaceColorFormats = new int[] {
			MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
	};

	private static final boolean isSupportedColorFormat(int colorFormat) {
		int len = surfaceColorFormats != null ? surfaceColorFormats.length : 0;
		for (int i = 0; i < len; i++) {
			if (surfaceColorFormats[i] == colorFormat) {
				return true;
			}
		}
		return false;
	}

	protected static final int selectColorFormat(final MediaCodecInfo codecInfo, final String mimeType) {
		int result = 0;
		final MediaCodecInfo.CodecCapabilities caps;
		try {
			// The priority is restored to NORM_PRIORITY in the finally block, not to the value it
			// had before. The method returns the first of the codec's formats found in
			// `surfaceColorFormats`, or 0 if none is.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			caps = codecInfo.getCapabilitiesForType(mimeType);
		} finally {
			Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		}
		for (int colorFormat : caps.colorFormats) {
			if (isSupportedColorFormat(colorFormat)) {
				result = colorFormat;
				break;
			}
		}
		if (result == 0)
			Log.e("MediaVideoEncoder", "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
		return result;
	}

	protected static final MediaCodecInfo findEncoder(final String mimeType) {
		final int n = MediaCodecList.getCodecCount();
		for (int i = 0; i < n; i++) {
			final MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			if (!info.isEncoder()) {
			    continue;
			}
			String types[] = info.getSupportedTypes();
			for(int j = 0; j < types.length; j++) {
				if (types[j].equalsIgnoreCase(mimeType)) {
					// An encoder is chosen only if it lists the mime type, compared
					// case-insensitively, and gives a nonzero surface color format. Otherwise the
					// scan goes on, and returns null if nothing matches.
					if(selectColorFormat(info, mimeType) > 0) {
						return info;
					}
				}
			}
		}
		return null;
	}

}
