/*
 * Sets up the WebSocket transport. Importing the registrar creates the client and exporter
 * definitions. The beans here are what those definitions and the clients look up: the context
 * holder, the default decoder and encoder, the request executor, and the mapping that routes each
 * exporter's path to a socket handler.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.context.DefaultInvokerContextHolder;
import com.nortaria.invoker.context.InvokerContextHolder;
import com.nortaria.invoker.executor.WebSocketInvokerRequestExecutor;
import com.nortaria.invoker.interceptor.InvokerRequestInterceptor;
import com.nortaria.invoker.serialize.decoder.DefaultDecoder;
import com.nortaria.invoker.serialize.encoder.DefaultEncoder;
import com.nortaria.invoker.socket.handler.InvokerWebSocketHandler;
import com.nortaria.invoker.socket.handler.InvokerWebSocketHandlerMapping;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@Import(RemoteClientRegistrar.class)
public class WebSocketInvokerAutoConfiguration {

    @Bean
    public InvokerContextHolder invokerContextHolder(ApplicationContext applicationContext) {
        // The child contexts it creates take this context as parent, so their lookups fall back to
        // it.
        return new DefaultInvokerContextHolder(applicationContext);
    }

    @Bean
    public DefaultDecoder invokerDecoder() {
        return new DefaultDecoder();
    }

    @Bean
    public DefaultEncoder invokerEncoder() {
        return new DefaultEncoder();
    }

    @Bean
    public WebSocketInvokerRequestExecutor webSocketInvokerRequestExecutor(ObjectProvider<InvokerRequestInterceptor> requestInterceptors) {
        // One WebSocketInvokerRequest, not itself a bean, serves every client using this executor,
        // so connections are shared per url; interceptors arrive sorted by Ordered or @Order.
        return new WebSocketInvokerRequestExecutor(new WebSocketInvokerRequest(), requestInterceptors.orderedStream().toList());
    }

    // One socket per exporter at its bean name, its path; order 1 answers before BeanNameUrlHandlerMapping
    @Bean
    public InvokerWebSocketHandlerMapping invokerWebSocketHandlerMapping(ApplicationContext applicationContext) {
        Map<String, Object> urlMap = new HashMap<>();
        // Creates every WebSocketMessageListener bean now, keyed by bean name, which for exporters
        // is their path, e.g. /g/com.x.Api.
        applicationContext.getBeansOfType(WebSocketMessageListener.class)
                .forEach((path, messageListener) -> urlMap.put(path, new InvokerWebSocketHandler(path, messageListener)));
        return new InvokerWebSocketHandlerMapping(urlMap, 1);
    }
}
