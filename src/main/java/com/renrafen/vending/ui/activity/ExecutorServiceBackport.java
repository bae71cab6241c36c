/*
 * Shuts an executor down and blocks until it has terminated, skipping the common ForkJoinPool and
 * executors that are already terminated. The first interrupt escalates to shutdownNow. Waiting
 * then continues in one-day slices until termination, and the thread's interrupt flag is set again
 * at the end.
 */
package com.renrafen.vending.ui.activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorServiceBackport {

    public static void close(ExecutorService executorService) {
        if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
            boolean terminated = false;
            boolean interrupted = false;
            executorService.shutdown();
            while (!terminated) {
                try {
                    terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException unused) {
                    if (!interrupted) {
                        interrupted = true;
                        executorService.shutdownNow();
                    }
                }
            }
            // Restore the interrupt flag swallowed while waiting
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
