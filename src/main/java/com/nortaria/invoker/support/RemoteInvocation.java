/*
 * Serializable call description whose method name and parameter types must match a method of the
 * exported interface exactly; the arrays are stored as given, without copying.
 */
package com.nortaria.invoker.support;

import java.io.Serializable;

public class RemoteInvocation implements Serializable {

  private final String methodName;
  private final Class<?>[] parameterTypes;
  private final Object[] arguments;

  public RemoteInvocation(String methodName, Class<?>[] parameterTypes, Object[] arguments) {
    this.methodName = methodName;
    this.parameterTypes = parameterTypes;
    this.arguments = arguments;
  }

  public String getMethodName() {
    return methodName;
  }

  public Class<?>[] getParameterTypes() {
    return parameterTypes;
  }

  public Object[] getArguments() {
    return arguments;
  }
}
