package app.imageloader;

/**
 * Reports an exception thrown while starting the download.
 */
class FailNotifyTask implements Runnable {
    final ImageLoadTask owner;

    FailNotifyTask(ImageLoadTask a) {
        this.owner = a;
    }

    @Override
    public void run() {
        if (owner.request.getCallback() != null) {
            owner.request.getCallback().onError(owner.request);
        }
    }
}
