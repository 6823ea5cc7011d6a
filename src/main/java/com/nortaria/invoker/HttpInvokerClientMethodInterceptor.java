/*
 * Sends one proxied call over the transport and turns the reply into the method's result. The call
 * becomes a Java-serialized RemoteInvocation body aimed at the target url. The request executor
 * runs on the task executor while the calling thread waits. The decoder then rebuilds a
 * RemoteInvocationResult, whose recreate() value is returned.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.converter.RemoteInvocationConverterFactory;
import com.nortaria.invoker.executor.DefaultInvokerRequestExecutor;
import com.nortaria.invoker.http.Response;
import com.nortaria.invoker.proxy.TargetProxy;
import com.nortaria.invoker.serialize.decoder.Decoder;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.util.SerializationUtils;

public class HttpInvokerClientMethodInterceptor implements MethodInterceptor {

  private final Decoder decoder;
  private final TargetProxy<?> targetProxy;
  private final DefaultInvokerRequestExecutor requestExecutor;
  private final Executor taskExecutor;
  private final RemoteInvocationConverterFactory remoteInvocationConverterFactory;

  public HttpInvokerClientMethodInterceptor(Decoder decoder, TargetProxy<?> targetProxy, DefaultInvokerRequestExecutor requestExecutor,
                                            Executor taskExecutor, RemoteInvocationConverterFactory remoteInvocationConverterFactory) {
    this.decoder = decoder;
    this.targetProxy = targetProxy;
    this.requestExecutor = requestExecutor;
    this.taskExecutor = taskExecutor;
    this.remoteInvocationConverterFactory = remoteInvocationConverterFactory;
  }

  @Override
  public Object invoke(MethodInvocation invocation) throws Throwable {
    byte[] body = SerializationUtils.serialize(remoteInvocationConverterFactory.create(invocation));
    RequestTemplate template = new RequestTemplate(targetProxy.getUrl(), body);
    // The request runs on a taskExecutor thread, yet the caller still blocks on get() below.
    FutureTask<Response> task = new FutureTask<>(() -> requestExecutor.executor(template));
    taskExecutor.execute(task);
    Response response;
    try {
      response = task.get();
    } catch (ExecutionException e) {
      // Unwrapping hands the transport's own exception to the caller, and so to the proxy's
      // fallback, instead of ExecutionException.
      throw e.getCause();
    }
    // The method's generic return type is passed for decoders that use it; DefaultDecoder does
    // not.
    return decoder.decode(response, invocation.getMethod().getGenericReturnType()).recreate();
  }
}
