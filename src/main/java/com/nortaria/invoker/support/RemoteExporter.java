/*
 * Runs remote calls against a held service object, limited to the methods of its service
 * interface. invoke finds the method by name and parameter types, refuses it if it carries
 * RemoteDisable, and otherwise calls it reflectively. Both outcomes are wrapped in a
 * RemoteInvocationResult, so a failed lookup or a throwing service is returned, not thrown.
 */
package com.nortaria.invoker.support;

import com.nortaria.invoker.annotation.RemoteDisable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.aop.framework.AopProxyUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

public abstract class RemoteExporter {

  private Object service;
  private Class<?> serviceInterface;

  public Object getService() {
    return service;
  }

  public void setService(Object service) {
    this.service = service;
  }

  public void setServiceInterface(Class<?> serviceInterface) {
    this.serviceInterface = serviceInterface;
  }

  protected RemoteInvocationResult invoke(RemoteInvocation invocation) {
    try {
      // Searching the interface keeps callers to its public methods; an unknown name or signature
      // throws NoSuchMethodException, which the last catch returns.
      Method method = serviceInterface.getMethod(invocation.getMethodName(), invocation.getParameterTypes());
      // @RemoteDisable may sit on the implementation's method or on the interface's
      Method implementation = ClassUtils.getMostSpecificMethod(method, AopProxyUtils.ultimateTargetClass(service));
      if (AnnotationUtils.findAnnotation(implementation, RemoteDisable.class) != null) {
        return new RemoteInvocationResult(new UnsupportedOperationException("Remote method " + method + " is disabled"));
      }
      return new RemoteInvocationResult(method.invoke(service, invocation.getArguments()));
    } catch (InvocationTargetException e) {
      // Unwrapped, so the caller gets the service's own exception, for example
      // IllegalArgumentException("name must not be empty").
      return new RemoteInvocationResult(e.getTargetException());
    } catch (ReflectiveOperationException e) {
      return new RemoteInvocationResult(e);
    }
  }
}
