package app.imageloader;

/**
 * Runs when the load mode is neither 20 nor 21. It reports an error.
 */
class UnknownModeErrorTask implements Runnable {
    final ImageLoadTask owner;

    UnknownModeErrorTask(ImageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The callback is optional; without one the error goes unreported.
        if (owner.request.getCallback() != null) {
            owner.request.getCallback().onError(owner.request);
        }
    }
}
