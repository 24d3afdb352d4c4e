/*
 * Pushes the wrapper's magics list, the same object rather than a copy, into its LiveData so
 * observers are notified.
 */
package app.magic.store;

class MagicRefreshTask implements Runnable {

    final MagicDataWrapper dataWrapper;

    MagicRefreshTask(MagicDataWrapper dataWrapper) {
        this.dataWrapper = dataWrapper;
    }

    @Override
    public void run() {
        dataWrapper.observableState.setValue(dataWrapper.magics);
    }
}
