/*
 * Reports a download that threw inside ImageLoadTask.run to the request's dispatcher, if one is
 * set.
 */
package app.imageloader;

class FailNotifyTask implements Runnable {
    final ImageLoadTask owner;

    FailNotifyTask(ImageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request.getCallback() != null) {
            owner.request.getCallback().onError(owner.request);
        }
    }
}
