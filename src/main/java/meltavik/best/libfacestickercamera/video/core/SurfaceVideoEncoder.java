/*
 * Encodes H.264 video from an input Surface instead of input buffers. prepare finds an encoder for
 * video/avc that accepts Surface input, configures it for width×height at 7.5 bits per pixel, 30
 * fps and a key frame every 3 s, creates the input surface, starts the codec and then tells the
 * listener. Callers render frames into getInputSurface(); signalEndOfStream ends the input, and
 * release frees the surface before the base release.
 */
package meltavik.best.libfacestickercamera.video.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import meltavik.best.libfacestickercamera.utils.Logger;

import java.io.IOException;

@TargetApi(18)
public class SurfaceVideoEncoder extends MediaEncoderBase {
	/**
	 * Only Surface input is listed, so selectColorFormat returns nonzero only for codecs that can
	 * take frames from a Surface.
	 */
	protected static int[] supportedColorFormats  = {
			MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
	};

	private Surface inputSurface;

	private final int width;
	private final int height;
	
	public SurfaceVideoEncoder(MediaMuxerBase mediaMuxer, MediaEncoderBase.MediaEncoderListener listener, int width, int height,MediaType type) {
		super(mediaMuxer, listener,type);
		this.width = width;
		this.height = height;
		// Recording encoders start at once; the constructor without dimensions never calls
		// startRecording and leaves width and height at 0.
		if(type == MediaType.MEDIA_RECORD){
			startRecording();
		}
	}
	public SurfaceVideoEncoder(MediaMuxerBase mediaMuxer, MediaEncoderBase.MediaEncoderListener listener,MediaType type) {
		super(mediaMuxer, listener,type);
		this.width = 0;
		this.height = 0;
	}

	protected static int selectColorFormat(final MediaCodecInfo codecInfo, final String mimeType) {
		int result = 0;
		MediaCodecInfo.CodecCapabilities caps;
		try {
			// Priority is raised only around the capability query, and the finally block restores
			// it even when the query throws.
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			caps = codecInfo.getCapabilitiesForType(mimeType);
		} finally {
			Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
		}
		int colorFormat;
		for (int i = 0; i < caps.colorFormats.length; i++) {
			colorFormat = caps.colorFormats[i];
			if (isColorFormatSupported(colorFormat)) {
				result = colorFormat;
				break;
			}
		}
		// A result of 0 means no match; selectCodec accepts a codec only when the result is
		// greater than 0.
		if (result == 0)
			Log.e("MediaVideoEncoder", "couldn't find a good color format for " + codecInfo.getName() + " / " + mimeType);
		return result;
	}

	protected static MediaCodecInfo selectCodec(final String mimeType) {
		final int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (!codecInfo.isEncoder()) {
				continue;
			}
			final String[] types = codecInfo.getSupportedTypes();
			for (int j = 0; j < types.length; j++) {
				// The first encoder in MediaCodecList order that handles the MIME type and accepts
				// Surface input wins; null is returned when none does.
				if (types[j].equalsIgnoreCase(mimeType) && selectColorFormat(codecInfo, mimeType) > 0) {
					return codecInfo;
				}
			}
		}
		return null;
	}

	private static boolean isColorFormatSupported(final int colorFormat) {
		int n = supportedColorFormats != null ? supportedColorFormats.length : 0;
		for (int i = 0; i < n; i++) {
			if (supportedColorFormats[i] == colorFormat)
				return true;
		}
		return false;
	}

	private int calcBitRate() {
		// For 1280×720: 7.5 × 921600 = 6,912,000 bps, logged as 6912000 / 1048576 ≈ 6.59 Mbps.
		final int bitrate = (int)(7.5f * width * height);
		Log.i("MediaVideoEncoder", String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
		return bitrate;
	}
	@Override
	public boolean isReady(){
		return super.isReady();
	}
	@Override
	public void prepare() throws IOException {
		Log.e("Test","---------MediaVideoEncoder prepare------------");
		// Per-session state is reset so the encoder begins each prepare with no muxer track and no
		// end-of-stream flag.
		muxerTrackIndex = -1;
		endOfStream = false;
		muxerNotified = false;
		// get the specific codec
		final MediaCodecInfo codecInfo = selectCodec("video/avc");
		// With no suitable codec, prepare returns without creating mediaCodec or notifying the
		// listener.
		if (codecInfo == null) {
			Log.e("MediaVideoEncoder", "Unable to find an appropriate codec for " + "video/avc");
			return;
		}
		final MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
		// set video format values
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
		mediaCodec = MediaCodec.createEncoderByType("video/avc");

		try {
			// A configure failure is logged, with its recoverable and transient flags on API 21
			// and later, and not rethrown.
			mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (ex instanceof MediaCodec.CodecException) {
						MediaCodec.CodecException mce = (MediaCodec.CodecException) ex;
						Logger.logInfo("MediaVideoEncoder", String.valueOf(mce.isRecoverable()) + "---" + String.valueOf(mce.isTransient()));
					}
				}

			} catch (Exception exlog) {
				ex.printStackTrace();

			}
		}

		// MediaCodec requires the input surface to be created after configure and before start.
		inputSurface = mediaCodec.createInputSurface();
		mediaCodec.start();
		if (listener != null) {
			try {
				listener.onPrepared(this);
			} catch (final Exception e) {
				Log.e("MediaVideoEncoder", "prepare:", e);
			}
		}
	}

	@Override
	protected void release() {
		if (inputSurface != null) {
			inputSurface.release();
			inputSurface = null;
		}
		super.release();
	}
	@Override
	protected void signalEndOfStream() {
		if (mediaCodec != null) {
			try {
				// With Surface input, end of stream is signalled on the codec rather than through
				// an input buffer; an IllegalStateException is only logged, and endOfStream is
				// still set.
				mediaCodec.signalEndOfInputStream();
			}catch (IllegalStateException ex){
				ex.printStackTrace();
			}
		}
		endOfStream = true;

	}
	public Surface getInputSurface() {
		return inputSurface;
	}

}
