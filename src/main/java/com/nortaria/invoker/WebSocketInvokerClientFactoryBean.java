/*
 * Builds WebSocket client proxies by reusing the HTTP invoker factory and replacing only the
 * method interceptor. The WebSocket request executor and the task executor adapter are both looked
 * up by this client's contextId, so both beans must exist in that context.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.executor.WebSocketInvokerRequestExecutor;
import com.nortaria.invoker.thread.InvokerTaskExecutorAdapter;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * WebSocket 客户端工厂Bean
 */
public class WebSocketInvokerClientFactoryBean extends HttpInvokerClientFactoryBean {

    public WebSocketInvokerClientFactoryBean(RemoteClientEntity remoteClient) {
        super(remoteClient);
    }

    @Override
    protected MethodInterceptor getMethodInterceptor() {
        return new HttpInvokerClientMethodInterceptor(getDecoder(), getTargetProxy(),
                getInvokerContextHolder().getBean(getContextId(), WebSocketInvokerRequestExecutor.class),
                getInvokerContextHolder().getBean(getContextId(), InvokerTaskExecutorAdapter.class),
                getRemoteInvocationConverterFactory()
        );
    }

    @Override
    public String toString() {
        return getTargetProxy().toString();
    }
}
