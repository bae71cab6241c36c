/*
 * Checks ExecutorServiceBackport.close on a single-thread executor and on the common fork-join
 * pool. Close must block until queued work ends and leave the executor terminated. It must not
 * shut down the common pool. If the calling thread is already interrupted, close must interrupt
 * the running work, still wait for termination, and leave the caller's interrupt flag set.
 */
package com.renrafen.vending.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class ExecutorServiceBackportTest {

    @Test
    public void waitsForRunningWorkThenTerminates() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        AtomicBoolean done = new AtomicBoolean();
        executor.execute(() -> {
            // The sleep keeps the task running when close is called, so done is true afterwards
            // only if close waited for it.
            try { Thread.sleep(200); } catch (InterruptedException ignored) { }
            done.set(true);
        });
        ExecutorServiceBackport.close(executor);
        assertTrue(done.get());
        assertTrue(executor.isTerminated());
    }

    @Test
    public void leavesTheCommonPoolRunning() {
        ExecutorServiceBackport.close(ForkJoinPool.commonPool());
        assertFalse(ForkJoinPool.commonPool().isShutdown());
    }

    @Test
    public void interruptStopsTheWorkAndIsRestored() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        CountDownLatch started = new CountDownLatch(1);
        AtomicBoolean workInterrupted = new AtomicBoolean();
        executor.execute(() -> {
            started.countDown();
            try { Thread.sleep(60_000); } catch (InterruptedException e) { workInterrupted.set(true); }
        });
        // Waiting on the latch means the task is inside its minute-long sleep before the
        // interrupt, so only an interrupt passed on by close can end it in time.
        started.await();
        Thread.currentThread().interrupt();
        ExecutorServiceBackport.close(executor);
        // Thread.interrupted both reads and clears the flag, so the test thread does not stay
        // interrupted.
        assertTrue(Thread.interrupted());
        assertTrue(workInterrupted.get());
        assertTrue(executor.isTerminated());
    }
}
