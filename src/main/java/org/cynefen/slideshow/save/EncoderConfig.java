/*
 * Lazily builds one shared encoder configuration. The constructor scans the device's codec list
 * for an encoder that accepts H.264 ("video/avc") and throws UnsupportedOperationException if none
 * does. getInstance guards creation with double-checked locking on a private lock. Frame size,
 * frame rate, rotation and quality are mutable statics shared by every caller, while bitrate,
 * key-frame interval and output path are fixed per instance.
 */
package org.cynefen.slideshow.save;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Environment;

public class EncoderConfig{
	/**
	 * volatile so a thread that reads it outside the lock sees a fully constructed instance.
	 */
	private static volatile EncoderConfig instance = null;
	private static final Object lock = new Object();

	public final String mimeType;
	public static int videoWidth = 720;
	public static int videoHeight = 720;
	public final int bitrate = 4194304; //这里作为编码输出的码率
	public final int iFrameInterval = 1;
	public static int frameRate = 25;
	public static final String storageDir = Environment.getExternalStorageDirectory().getPath();
	public static final String testOutputPath = storageDir + "/1Test_720x720_4.mp4";
	public final String outputPath = testOutputPath;

	public static int rotation = 0; //视频角度

	public static int quality = 100;

	private EncoderConfig(){
		// Exception is thrown if not support
		int numCodecs = MediaCodecList.getCodecCount();
		String mime = null;
		for (int i = 0; i < numCodecs; i++){
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (!codecInfo.isEncoder())
				continue;
			String[] types = codecInfo.getSupportedTypes();
			// Every encoder is scanned without breaking early; mime only records that some encoder
			// matched.
			for (String s : types){
				if ("video/avc".equals(s)){
					mime = s;
				}
			}
		}
		if (mime == null)
			throw new UnsupportedOperationException(String.format("Not support MIME: %s", "video/avc"));
		mimeType = mime;
	}

	public static EncoderConfig getInstance(){
		if (instance == null){
			synchronized (lock){
				// Second check inside the lock stops two threads that both saw null from each
				// running the codec scan.
				if (instance == null)
					instance = new EncoderConfig();
			}
		}
		return instance;
	}
}
