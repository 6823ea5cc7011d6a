/*
 * Hook run on each outgoing request template before the transport sends it.
 */
package com.nortaria.invoker.interceptor;

import com.nortaria.invoker.RequestTemplate;

public interface InvokerRequestInterceptor {

  void apply(RequestTemplate template);
}
