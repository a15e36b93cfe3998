/*
 * Checks that the registry refuses a key while the task stored under it runs, and frees the key
 * once that task has finished or been cancelled. The test puts the tasks into the registry's map
 * by hand.
 */
package app.printer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The registry every launcher starts its tasks through: a key is refused while its task runs and
 * free again once the task has ended or been cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRegistryTest {

    static class BlockingTask extends AsyncTask<Void, Void, Void> {
        final CountDownLatch release = new CountDownLatch(1);

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Waits for the test's countDown, but gives up after five seconds so a failed test
                // cannot hold a pool thread forever.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }

    @Test
    public void secondStartOfRunningKeyIsRefused() throws Exception {
        TaskRegistry registry = new InstanceHolder();
        String key = BlockingTask.class.getName();

        assertTrue(registry.canStart(key));
        BlockingTask task = new BlockingTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        registry.tasks.put(key, task);
        assertFalse(registry.canStart(key));

        task.release.countDown();
        task.get(5, TimeUnit.SECONDS);
        // AsyncTask delivers its finish to the main thread, so the paused main looper is run
        // before the key is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(registry.canStart(key));

        BlockingTask second = new BlockingTask();
        second.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        registry.tasks.put(key, second);
        // Cancelling frees the key at once, even though the task is still blocked; the countDown
        // below then lets it end.
        registry.cancel(key);
        assertTrue(registry.canStart(key));
        second.release.countDown();
    }
}
