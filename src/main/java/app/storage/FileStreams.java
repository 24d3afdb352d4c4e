/*
 * Appends a stream's bytes to a file, writing each chunk both through RandomAccessFile and into a
 * memory-mapped region of contentLength bytes starting at the old end. The two writes land at the
 * same offsets. A short stream raises EOFException, and the failure path trims the file back to
 * the bytes actually written.
 */
package app.storage;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileStreams {

    public static void copyStream(InputStream is, File file, long contentLength) throws IOException {
        RandomAccessFile raf = null;
        FileChannel channel = null;
        try {
            // Mode "rwd" makes every write reach the storage device synchronously.
            raf = new RandomAccessFile(file.getAbsolutePath(), "rwd");
            channel = raf.getChannel();
            // Seeks to the old end first: the mapping below grows the file.
            raf.seek(file.length());
            MappedByteBuffer mbb = channel.map(FileChannel.MapMode.READ_WRITE, file.length(), contentLength);
            // Input is copied in chunks of up to 2048 bytes.
            byte[] b = new byte[2048];

            int n;
            while ((n = is.read(b)) != -1) {
                raf.write(b, 0, n);
                // The mapped buffer throws once more than contentLength bytes arrive; that lands
                // in the generic catch below and is rethrown.
                mbb.put(b, 0, n);
            }
            // Example: with contentLength 5000, a stream that ends after 4096 bytes leaves 904
            // bytes unfilled, so EOFException is thrown.
            if (mbb.hasRemaining()) {
                throw new EOFException("Stream ended before contentLength bytes");
            }
        } catch (IOException e) {
            // On an I/O failure the input stream and channel are released as well
            if (raf != null) {
                try {
                    // Cuts the file at the write position, removing the zero-filled tail the
                    // mapping added. In the example above, the file ends 4096 bytes past its old
                    // length.
                    raf.setLength(raf.getFilePointer());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // The original IOException is rethrown after cleanup, so the caller still sees the
            // failure.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            // Non-I/O failures, such as the mapped buffer's overflow, are wrapped in IOException.
            throw new IOException(e);
        } finally {
            // On success the input stream is left open for the caller. Closing an already closed
            // RandomAccessFile again has no effect.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
