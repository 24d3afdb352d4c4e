/*
 * Handles an HTTP reply for its owning config cache. Failures, non-2xx statuses and empty bodies
 * are reported as errors through the owner's callback; otherwise the body is stored under key and
 * then passed to onLoaded.
 */
package cache.core;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallback implements Callback {

    final ConfigCache owner;

    final int type;

    final String key;

    ResponseCallback(ConfigCache owner, int type, String key) {

        this.owner = owner;

        this.type = type;

        this.key = key;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        if (owner.callback != null) {
            owner.callback.onError();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        // string() reads and closes the body, so it can be read only once; the stored text and the
        // reported text both come from this value.
        String responseString = response.body().string();
        if (!response.isSuccessful() || TextUtils.isEmpty(responseString)) {
            if (owner.callback != null) {
                owner.callback.onError();
            }
            return;
        }

        // Types 0 and 1 both store the body; any other type skips storing but still reports it.
        if (type == 0) {
            owner.saveResponse(key, responseString);
        } else if (type == 1) {
            owner.saveResponse(key, responseString);
        }

        if (owner.callback != null) {
            owner.callback.onLoaded(responseString);
        }
    }

}
