/*
 * Builds threads at normal priority, with the configured daemon flag and a name made from the
 * prefix and a shared counter.
 */
package com.nortaria.invoker.support;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class InvokerThreadFactory implements ThreadFactory {

    private final String threadGroupName;
    private final String threadNamePrefix;
    private final boolean daemon;
    /**
     * Atomic so that concurrent newThread calls always get distinct numbers.
     */
    private final AtomicInteger threadCount;

    public InvokerThreadFactory(String threadGroupName, String threadNamePrefix, boolean daemon) {
        this.threadCount = new AtomicInteger();
        this.threadGroupName = threadGroupName;
        this.threadNamePrefix = threadNamePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(@NotNull Runnable r) {
        // Each call creates a new ThreadGroup, so threads share a group name but never a group
        // object.
        Thread thread = new Thread(new ThreadGroup(this.threadGroupName), r, this.nextThreadName());
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.setDaemon(this.daemon);
        return thread;
    }

    protected String nextThreadName() {
        // incrementAndGet returns the new value, so the first name with prefix "worker" is
        // "worker-1", then "worker-2".
        return String.format("%s-%s", this.threadNamePrefix, this.threadCount.incrementAndGet());
    }

}
