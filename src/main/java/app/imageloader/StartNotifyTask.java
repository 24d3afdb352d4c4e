package app.imageloader;

/**
 * Tells the dispatcher that the download has begun.
 */
class StartNotifyTask implements Runnable {
    final ImageLoadTask owner;

    StartNotifyTask(ImageLoadTask a) {
        this.owner = a;
    }

    @Override
    public void run() {
        if (owner.request.getCallback() != null) {
            owner.request.getCallback().onStart(owner.request);
        }
    }
}
