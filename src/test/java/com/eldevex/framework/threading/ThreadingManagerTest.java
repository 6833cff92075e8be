/*
 * Submits twenty tasks to the shared executor and holds every one of them on a single latch, so
 * all of them are queued or running together before any can finish. Once released, each task
 * returns its own number, except task 0, which throws. The test then waits until the handlers have
 * reported twenty results in all.
 */
package com.eldevex.framework.threading;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.eldevex.brightstamps.testing.StandIn;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.manager.ThreadingManager;
import com.eldevex.framework.threading.task.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The shared executor that runs every SDK request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadingManagerTest {

    /**
     * More tasks at once than the pool and its queue hold: each handler hears once, and a task's
     * checked exception reaches onTaskFailed.
     */
    @Test
    public void eachTaskOfABurstIsAnswered() {
        // Counted down only after the loop has submitted all twenty tasks, so no task completes
        // while others are still being handed to the executor.
        CountDownLatch release = new CountDownLatch(1);
        List<Integer> succeeded = new ArrayList<>();
        List<IOException> failed = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            final int number = i;
            ThreadingManager.getSharedExecutor().execute(new Task<Integer, IOException>() {
                @Override
                public Integer execute() throws IOException {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // An interrupt while held at the latch is rethrown as
                        // InterruptedIOException, an IOException subclass, because execute may
                        // only throw the declared IOException type.
                        throw new InterruptedIOException();
                    }
                    if (number == 0) {
                        throw new IOException("task 0");
                    }
                    return number;
                }
            }, new TaskResultHandler<Integer, IOException>() {
                @Override
                public void onTaskFailed(IOException exception) {
                    failed.add(exception);
                }

                @Override
                public void onTaskSuccess(Integer result) {
                    succeeded.add(result);
                }
            });
        }
        release.countDown();
        StandIn.waitUntil(() -> succeeded.size() + failed.size() == 20);
        assertEquals(19, succeeded.size());
        // Only task 0 throws, and the results add up to twenty, so exactly one failure is recorded
        // and it must carry task 0's message; the numbers 1 to 19 went to onTaskSuccess.
        assertEquals("task 0", failed.get(0).getMessage());
    }
}
