package app.imageloader;

/**
 * Reports invalid task input. Unlike the other tasks it does not check the callback, so the caller
 * must.
 */
class ErrorNotifyTask implements Runnable {
    final ImageLoadTask owner;

    ErrorNotifyTask(ImageLoadTask a) {
        this.owner = a;
    }

    @Override
    public void run() {
        owner.request.getCallback().onError(owner.request);
    }
}
