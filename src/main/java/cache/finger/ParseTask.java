/*
 * Runs parseMaterials on the fetched or fallback JSON using the callback's manager and context,
 * then runs the optional onDone.
 */
package cache.finger;

class ParseTask implements Runnable {

    final FingerCallback outer;

    final String json;

    ParseTask(FingerCallback outer, String json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run() {

        outer.manager.parseMaterials(json, outer.context);

        if (outer.onDone != null) {
            outer.onDone.run();
        }

    }
}
