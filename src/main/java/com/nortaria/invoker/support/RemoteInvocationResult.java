package com.nortaria.invoker.support;

import java.io.Serializable;

public class RemoteInvocationResult implements Serializable {

  private Object value;
  private Throwable exception;

  public RemoteInvocationResult(Object value) {
    this.value = value;
  }

  public RemoteInvocationResult(Throwable exception) {
    this.exception = exception;
  }

  /**
   * Returns the value of the remote call, or throws the exception that it threw.
   */
  public Object recreate() throws Throwable {
    if (exception != null) {
      throw exception;
    }
    return value;
  }
}
