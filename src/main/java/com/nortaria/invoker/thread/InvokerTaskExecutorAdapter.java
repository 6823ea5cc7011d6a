/*
 * Adapts an ExecutorService into a plain Executor that Spring can dispose: execute hands each task
 * straight to the service, and destroy stops it, waiting up to thirty seconds before forcing
 * termination.
 */
package com.nortaria.invoker.thread;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

public class InvokerTaskExecutorAdapter implements Executor, DisposableBean {

  private final Logger logger = LoggerFactory.getLogger(InvokerTaskExecutorAdapter.class);
  private final ExecutorService concurrentExecutor;

  public InvokerTaskExecutorAdapter(ExecutorService concurrentExecutor) {
    // Rejects a null service at construction, so execute and destroy never need their own null
    // check.
    this.concurrentExecutor = Objects.requireNonNull(concurrentExecutor, "Executor must not be null");
  }

  @Override
  public void execute(Runnable runnable) {
    this.concurrentExecutor.execute(runnable);
  }

  @Override
  public void destroy() throws Exception {
    concurrentExecutor.shutdown();
    try {
      // Gives running and queued tasks 30 seconds to finish; otherwise shutdownNow interrupts
      // workers and drops tasks not yet started.
      if (!concurrentExecutor.awaitTermination(30, TimeUnit.SECONDS)) {
        concurrentExecutor.shutdownNow();
      }
    } catch (InterruptedException ex) {
      concurrentExecutor.shutdownNow();
      // Restores the interrupt flag cleared by the caught exception so code higher up still sees
      // the interruption.
      Thread.currentThread().interrupt();
    }

    logger.debug("invoker task executor shutdown");
  }

  @Override
  public String toString() {
    return "InvokerTaskExecutorAdapter{" +
      "delegate=" + concurrentExecutor +
      '}';
  }
}
