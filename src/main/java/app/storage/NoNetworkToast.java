/*
 * A Runnable that, when run, shows a long toast saying no network connection was found, using the
 * context it was given.
 */
package app.storage;

import android.content.Context;
import android.widget.Toast;

import org.cynefen.slideshow.utils.ToastUtils;

final class NoNetworkToast implements Runnable {
    final Context context;

    NoNetworkToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ToastUtils.showToast(context, "No network connection found", Toast.LENGTH_LONG);
    }
}
