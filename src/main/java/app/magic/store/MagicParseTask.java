/*
 * Executor job that parses the JSON handed over by MagicFetchCallback into the shared magic list,
 * then runs that callback's completion Runnable if one was given.
 */
package app.magic.store;

class MagicParseTask implements Runnable {

    private final MagicFetchCallback owner;
    private final String json;

    MagicParseTask(MagicFetchCallback owner, String json) {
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
