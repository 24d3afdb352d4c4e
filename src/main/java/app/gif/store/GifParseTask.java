/*
 * Executor job that parses the JSON handed over by GifFetchCallback into the shared group list,
 * then runs that callback's completion Runnable if one was given.
 */
package app.gif.store;

class GifParseTask implements Runnable {

    private final GifFetchCallback owner;
    private final String json;

    GifParseTask(GifFetchCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.dataWrapper.parseJson(json, owner.context);
        if (owner.callback != null) {
            owner.callback.run();
        }
    }
}
