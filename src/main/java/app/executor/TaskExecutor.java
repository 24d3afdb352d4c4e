package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executors: a background pool for parsing, saving, scanning and downloads, and
 * the main-thread executor on which listeners are told and views are updated.
 */
public final class TaskExecutor {

    /**
     * In a cached pool, threads are created as needed and reused when idle, so a task never waits
     * for a busy one.
     */
    private static final ExecutorService background = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static Executor getExecutor() {
        return background;
    }

    /**
     * Nesting the holder means the main Handler is created only on first use.
     */
    public static final class ExecutorHolder {

        private static final Handler handler = new Handler(Looper.getMainLooper());

        private static final Executor main = new Executor() {
            @Override
            public void execute(Runnable command) {
                // The command is queued on the main looper, so it runs later even when posted from
                // the main thread.
                handler.post(command);
            }
        };

        private ExecutorHolder() {
        }

        public static Executor getExecutor() {
            return main;
        }
    }
}
