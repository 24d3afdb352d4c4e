/*
 * Forwards reads to the wrapped source while keeping a running byte total. After every read it
 * reports the total, the body's content length and an end flag to the body's progress listener.
 */
package app.storage;

import android.util.Log;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

class ProgressSource extends ForwardingSource {

    long bytesRead = 0L;
    final OkHttpUtils.ProgressResponseBody responseBody;

    ProgressSource(OkHttpUtils.ProgressResponseBody responseBody, Source delegate) {
        super(delegate);
        this.responseBody = responseBody;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long readed = super.read(sink, byteCount);
        // A result of -1 marks the end and is not added. For example, a read of 8192 bytes
        // followed by -1 reports 8192 twice, the second time with done set to true.
        bytesRead += readed != -1L ? readed : 0L;
        responseBody.progressListener.onProgress(bytesRead, responseBody.contentLength(), readed == -1L);
        // Logs the requested byteCount, not the bytes actually read, at error level on every read.
        Log.e("OKHttpUtils", "read: " + byteCount);
        return readed;
    }
}
