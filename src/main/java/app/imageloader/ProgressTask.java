package app.imageloader;

/**
 * Carries one progress pair from LoadCallback to the request's dispatcher, keeping the values it
 * had when the event came, since it runs later on the executor.
 */
class ProgressTask implements Runnable {
    final LoadCallback owner;
    final int current;
    final int total;

    ProgressTask(LoadCallback owner, int current, int total) {
        this.owner = owner;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        if (owner.owner.request.getCallback() != null)
            owner.owner.request.getCallback().onProgress(owner.owner.request, current, total);
    }
}
