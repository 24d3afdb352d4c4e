/*
 * Wraps a task for the serial executor and, in a finally block, schedules the next queued task
 * even if this one throws.
 */
package cache.core;

class FinishingRunnable implements Runnable {

    final FileCache.SerialExecutor executor;

    final Runnable task;

    FinishingRunnable(FileCache.SerialExecutor executor, Runnable task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {

        try {
            task.run();
        } finally {
            executor.scheduleNext();
        }
    }

}
