/*
 * Request executor for WebSocket client proxies that adds no behaviour of its own. It gives a
 * distinct type, so each context can register and look up its own WebSocket executor.
 */
package com.nortaria.invoker.executor;

import com.nortaria.invoker.WebSocketInvokerRequest;
import com.nortaria.invoker.interceptor.InvokerRequestInterceptor;

import java.util.Arrays;
import java.util.Collection;

/**
 * websocket 客户端请求执行器
 */
public class WebSocketInvokerRequestExecutor extends DefaultInvokerRequestExecutor {

    /**
     * Wraps the varargs array with Arrays.asList, which gives a fixed-size list backed by the
     * array. It then delegates to the collection constructor.
     */
    public WebSocketInvokerRequestExecutor(WebSocketInvokerRequest invokerRequest, InvokerRequestInterceptor... requestInterceptors) {
        this(invokerRequest, Arrays.asList(requestInterceptors));
    }

    public WebSocketInvokerRequestExecutor(WebSocketInvokerRequest invokerRequest, Collection<InvokerRequestInterceptor> requestInterceptors) {
        super(invokerRequest, requestInterceptors);
    }
}
