/*
 * Tells the request's dispatcher that its download is starting; ImageLoadTask posts it right after
 * setting the state to 19.
 */
package app.imageloader;

class StartNotifyTask implements Runnable {
    final ImageLoadTask owner;

    StartNotifyTask(ImageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.request.getCallback() != null) {
            owner.request.getCallback().onStart(owner.request);
        }
    }
}
