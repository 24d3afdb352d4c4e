/*
 * Forwards a load request's start, progress, completion and error events to one ImageLoadListener,
 * but only while that listener's tag equals the request's key. A completion or an error ends the
 * link, and either one drops the request from the ImageTaskRegistry map.
 */
package app.imageloader;

import android.text.TextUtils;

public class CallbackDispatcher {

    /**
     * Set to null after a completion or an error, so a listener gets at most one final event from
     * this dispatcher.
     */
    private ImageLoadListener target;

    public CallbackDispatcher(ImageLoadListener target) {
        this.target = target;
    }

    public void onComplete(ImageTaskRegistry.LoadRequest from) {
        // Locks on the class rather than the instance, so events from every request are handled
        // one at a time.
        synchronized (CallbackDispatcher.class) {
            if (target != null && target.getTag() instanceof String)
                if (TextUtils.equals(from.getKey(), (String) target.getTag())) {
                    target.onComplete();
                    target = null;
                }
            // Runs even when the tag did not match, so a finished request leaves the map whether
            // or not anyone was listening.
            try {
                ImageTaskRegistry.getInstance().getRequests().remove(from.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void onProgress(ImageTaskRegistry.LoadRequest from, int current, int total) {
        synchronized (CallbackDispatcher.class) {
            if (target != null && target.getTag() instanceof String)
                if (TextUtils.equals(from.getKey(), (String) target.getTag()))
                    target.onProgress(current, total);
        }

    }

    public void onError(ImageTaskRegistry.LoadRequest from) {
        synchronized (CallbackDispatcher.class) {
            if (target != null && target.getTag() instanceof String)
                if (TextUtils.equals(from.getKey(), (String) target.getTag())) {
                    target.onError();
                    target = null;
                }
            try {
                ImageTaskRegistry.getInstance().getRequests().remove(from.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public void onStart(ImageTaskRegistry.LoadRequest from) {
        synchronized (CallbackDispatcher.class) {
            if (target != null && target.getTag() instanceof String)
                if (TextUtils.equals(from.getKey(), (String) target.getTag())) {
                    target.onStart();
                }
        }
    }
}
