/*
 * Runs every registered interceptor on the request template, then hands it to the transport's
 * InvokerRequest and returns that Response unchanged.
 */
package com.nortaria.invoker.executor;

import com.nortaria.invoker.RequestTemplate;
import com.nortaria.invoker.http.Response;
import com.nortaria.invoker.interceptor.InvokerRequestInterceptor;
import com.nortaria.invoker.request.InvokerRequest;

import java.io.IOException;
import java.util.Collection;

public class DefaultInvokerRequestExecutor {

  private final InvokerRequest invokerRequest;
  private final Collection<InvokerRequestInterceptor> requestInterceptors;

  public DefaultInvokerRequestExecutor(InvokerRequest invokerRequest, Collection<InvokerRequestInterceptor> requestInterceptors) {
    this.invokerRequest = invokerRequest;
    this.requestInterceptors = requestInterceptors;
  }

  public Response executor(RequestTemplate template) throws IOException {
    // Interceptors run in collection order, all before sending; one that throws stops the request.
    requestInterceptors.forEach(requestInterceptor -> requestInterceptor.apply(template));
    return invokerRequest.executor(template);
  }
}
