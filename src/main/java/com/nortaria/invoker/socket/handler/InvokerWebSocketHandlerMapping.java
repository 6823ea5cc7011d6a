/*
 * Maps URL paths to handler objects through Spring MVC's SimpleUrlHandlerMapping. The one added
 * behaviour is passing the ServletContext to mapped handlers that implement ServletContextAware.
 * Every other override delegates unchanged to the parent.
 */
package com.nortaria.invoker.socket.handler;

import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.core.annotation.Order;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;

/**
 * WebSocket 处理器的 URL 映射
 */
@Order(1)
public class InvokerWebSocketHandlerMapping extends SimpleUrlHandlerMapping {

    /**
     * Leaves the URL map empty until setUrlMap or setMappings is called.
     */
    public InvokerWebSocketHandlerMapping() {

    }

    public InvokerWebSocketHandlerMapping(Map<String, ?> urlMap) {
        super(urlMap);
    }

    /**
     * The int sets this mapping's Ordered value, which positions it among the other handler
     * mappings.
     */
    public InvokerWebSocketHandlerMapping(Map<String, ?> urlMap, int order) {
        super(urlMap, order);
    }

    /**
     * Walks the configured URL map values. Only values that are handler instances implementing
     * ServletContextAware receive the context. Values given as bean-name strings, and any other
     * handlers, are left untouched.
     */
    @Override
    protected void initServletContext(ServletContext servletContext) {
        for (Object handler : this.getUrlMap().values()) {
            if (handler instanceof ServletContextAware) {
                ((ServletContextAware)handler).setServletContext(servletContext);
            }
        }
    }

    @Override
    protected Object lookupHandler(String lookupPath, HttpServletRequest request) throws Exception {
        return super.lookupHandler(lookupPath, request);
    }

    @Override
    public void setMappings(Properties mappings) {
        super.setMappings(mappings);
    }

    @Override
    public void setUrlMap(Map<String, ?> urlMap) {
        super.setUrlMap(urlMap);
    }

    @Override
    public Map<String, ?> getUrlMap() {
        return super.getUrlMap();
    }

    @Override
    public void initApplicationContext() throws BeansException {
        super.initApplicationContext();
    }

    @Override
    protected void registerHandlers(Map<String, Object> urlMap) throws BeansException {
        super.registerHandlers(urlMap);
    }
}
