/*
 * Reports a downloader error from LoadCallback to the owning task's request dispatcher, and skips
 * it when none is set.
 */
package app.imageloader;

class FailureTask implements Runnable {
    final LoadCallback owner;

    FailureTask(LoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.request.getCallback() != null)
            owner.owner.request.getCallback().onError(owner.owner.request);
    }
}
