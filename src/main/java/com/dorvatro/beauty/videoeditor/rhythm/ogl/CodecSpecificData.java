/*
 * Collects an encoder's codec-specific data: the `csd-0` and `csd-1` buffers of a MediaFormat are
 * joined into one byte array. Both buffers and the joined array are kept in static fields, which
 * every call overwrites, so they hold only the most recent format.
 */
package com.dorvatro.beauty.videoeditor.rhythm.ogl;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Class used to obtain the Codec Specific Data (CSD) of a format.
 */

public class CodecSpecificData {
    public static byte[] codecConfig;
    public static ByteBuffer csd0Buffer;
    public static ByteBuffer csd1Buffer;

    /**
     * Both keys must be present: `getByteBuffer` gives null for a missing key, and `remaining()`
     * would then throw.
     */
    public static byte[] extractCodecConfig(MediaFormat format){
        //编解码特定信息
        ByteBuffer csd0 = format.getByteBuffer("csd-0");
        ByteBuffer csd1 = format.getByteBuffer("csd-1");
        csd0Buffer = csd0;
        csd1Buffer = csd1;
        // Only the bytes between each buffer's position and limit are copied, and `get` moves
        // those positions to the limit. For example, 20 bytes of csd-0 and 8 of csd-1 give a
        // 28-byte array with csd-1 starting at index 20.
        int csd0Size = csd0.remaining();
        int csd1Size = csd1.remaining();
        byte[] codecConfig = new byte[csd0Size + csd1Size];
        csd0.get(codecConfig, 0, csd0Size);
        csd1.get(codecConfig, csd0Size, csd1Size);
        CodecSpecificData.codecConfig = codecConfig;
        return codecConfig;
    }

}
