package app.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void backgroundWorkRunsOffTheMainThreadAndItsResultIsDeliveredOnIt() throws Exception {
        final Thread[] threads = new Thread[2];
        final CountDownLatch posted = new CountDownLatch(1);
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                threads[0] = Thread.currentThread();
                TaskExecutor.ExecutorHolder.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        threads[1] = Thread.currentThread();
                    }
                });
                posted.countDown();
            }
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertEquals(null, threads[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), threads[1]);
    }
}
