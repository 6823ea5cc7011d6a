/*
 * Turns an intercepted proxy call into a RemoteInvocation of method name, parameter types and
 * arguments, which becomes the request body.
 */
package com.nortaria.invoker.converter;

import com.nortaria.invoker.support.RemoteInvocation;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInvocation;

public class RemoteInvocationConverterFactory {

  public RemoteInvocation create(MethodInvocation invocation) {
    Method method = invocation.getMethod();
    return new RemoteInvocation(method.getName(), method.getParameterTypes(), invocation.getArguments());
  }
}
