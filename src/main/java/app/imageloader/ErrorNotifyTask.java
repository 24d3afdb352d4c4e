/*
 * Reports bad task input to the request's dispatcher; ImageLoadTask posts it only after checking
 * that the dispatcher is non-null.
 */
package app.imageloader;

class ErrorNotifyTask implements Runnable {
    final ImageLoadTask owner;

    ErrorNotifyTask(ImageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.request.getCallback().onError(owner.request);
    }
}
