/*
 * OkHttp interceptor that lets the request proceed, then rebuilds the response with its body
 * wrapped in OkHttpUtils.ProgressResponseBody, so reading the body reports progress to the
 * listener.
 */
package app.storage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class ProgressInterceptor implements Interceptor {
    final OkHttpUtils.ProgressListener listener;


    ProgressInterceptor(OkHttpUtils.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // newBuilder keeps the status, headers and other fields, and replaces only the body.
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new OkHttpUtils.ProgressResponseBody(originalResponse.body(), listener))
                .build();
    }
}
