package app.imageloader;

/**
 * Runs when the load mode is neither 20 nor 21. Despite the name it reports an error.
 */
class CompleteNotifyTask implements Runnable {
    final ImageLoadTask owner;

    CompleteNotifyTask(ImageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request.getCallback() != null) {
            owner.request.getCallback().onError(owner.request);
        }
    }
}
