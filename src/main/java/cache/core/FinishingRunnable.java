package cache.core;

class FinishingRunnable implements Runnable {

    final FileCache.SerialExecutor callback;

    final Runnable task;

    FinishingRunnable(FileCache.SerialExecutor callback, Runnable task) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public void run() {

        // The finally block keeps the serial queue moving even when the task throws.
        try {
            task.run();
        } finally {
            callback.scheduleNext();
        }
    }

}
