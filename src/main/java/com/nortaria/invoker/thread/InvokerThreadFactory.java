/*
 * Creates threads, each in its own new thread group of the configured name, with normal priority,
 * the configured daemon flag and a numbered name.
 */
package com.nortaria.invoker.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class InvokerThreadFactory implements ThreadFactory {

    private final String threadGroupName;
    private final String threadNamePrefix;
    private final boolean daemon;
    /**
     * Atomic, so concurrent calls still get distinct numbers, starting at 1.
     */
    private final AtomicInteger threadCount = new AtomicInteger();

    public InvokerThreadFactory(String threadGroupName, String threadNamePrefix, boolean daemon) {
        this.threadGroupName = threadGroupName;
        this.threadNamePrefix = threadNamePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(@NotNull Runnable r) {
        Thread thread = new Thread(new ThreadGroup(threadGroupName), r, nextThreadName());
        // Set explicitly, since a new thread otherwise inherits the creating thread's priority.
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.setDaemon(daemon);
        return thread;
    }

    protected String nextThreadName() {
        // Prefix "worker" yields "worker-1", then "worker-2".
        return String.format("%s-%s", threadNamePrefix, threadCount.incrementAndGet());
    }
}
