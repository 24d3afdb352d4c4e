/*
 * Copies the codec-specific data (csd-0 then csd-1) of a MediaFormat into one byte array and keeps
 * both source buffers and the result in static fields.
 */
package meltavik.best.libfacestickercamera.video.core;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class CodecSpecificData {
  public static byte[] csdBytes;
  public static ByteBuffer csd0Buffer;
  public static ByteBuffer csd1Buffer;

  public static byte[] extractCsd(MediaFormat mediaFormat) {
    ByteBuffer csd0 = mediaFormat.getByteBuffer("csd-0");
    ByteBuffer csd1 = mediaFormat.getByteBuffer("csd-1");
    CodecSpecificData.csd0Buffer = csd0;
    CodecSpecificData.csd1Buffer = csd1;
    int csd0Size = csd0.remaining();
    int csd1Size = csd1.remaining();
    byte[] buffer = new byte[csd0Size + csd1Size];
    int offset = 0;
    // The relative get calls move each buffer's position to its limit, so the cached csd0Buffer
    // and csd1Buffer have nothing remaining afterward.
    csd0.get(buffer, offset, csd0Size);
    offset += csd0Size;
    csd1.get(buffer, offset, csd1Size);
    CodecSpecificData.csdBytes = buffer;
    return buffer;
  }
}
