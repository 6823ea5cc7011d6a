/*
 * Makes one path's HTTP requests into a WebSocket whose endpoint is this same instance, so every
 * session shares the listener and serializer. When a session opens, text messages go to an
 * InvokerMessagePingHandler and binary messages are decoded as a WebSocketRequest. Each request
 * goes to the listener with a callback that encodes the response and sends it back as binary on
 * the session that asked. setServletContext must run before handleRequest, because the upgrade
 * needs the ServerContainer taken from the servlet context.
 */
package com.nortaria.invoker.socket.handler;

import com.nortaria.invoker.WebSocketMessageListener;
import com.nortaria.invoker.WebSocketRequest;
import com.nortaria.invoker.serialize.WebSocketMessageSerialize;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.websocket.DeploymentException;
import jakarta.websocket.Endpoint;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.Session;
import jakarta.websocket.server.ServerContainer;
import jakarta.websocket.server.ServerEndpointConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;

import org.springframework.web.HttpRequestHandler;
import org.springframework.web.context.ServletContextAware;

/**
 * The socket of one exported service: text is pinged back, binary requests go to the service.
 */
public class InvokerWebSocketHandler extends Endpoint implements HttpRequestHandler, ServletContextAware {

    /**
     * One serializer for all sessions: it decodes incoming requests and encodes outgoing
     * responses.
     */
    private final WebSocketMessageSerialize messageSerialize = new WebSocketMessageSerialize();
    private final ServerEndpointConfig endpointConfig;
    private final WebSocketMessageListener messageListener;
    private ServletContext servletContext;

    public InvokerWebSocketHandler(String path, WebSocketMessageListener messageListener) {
        this.messageListener = messageListener;
        this.endpointConfig = ServerEndpointConfig.Builder.create(InvokerWebSocketHandler.class, path)
                .configurator(new ServerEndpointConfig.Configurator() {
                    @Override
                    public <T> T getEndpointInstance(Class<T> endpointClass) {
                        // Without this, the default configurator would build a new endpoint
                        // through a no-argument constructor, which this class does not have.
                        // Returning this instance also keeps the listener in use.
                        return endpointClass.cast(InvokerWebSocketHandler.this);
                    }
                }).build();
    }

    @Override
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    @Override
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // The servlet container publishes its WebSocket ServerContainer under its class name as a
        // context attribute; servletContext is null until setServletContext has run.
        ServerContainer serverContainer = (ServerContainer) servletContext.getAttribute(ServerContainer.class.getName());
        try {
            // The path is fixed, so there are no path parameters to pass.
            serverContainer.upgradeHttpToWebSocket(request, response, endpointConfig, Collections.emptyMap());
        } catch (DeploymentException e) {
            // Wrapped so the checked deployment failure fits the handleRequest signature.
            throw new ServletException(e);
        }
    }

    @Override
    public void onOpen(Session session, EndpointConfig config) {
        session.addMessageHandler(new InvokerMessagePingHandler(session));
        session.addMessageHandler(byte[].class, body -> {
            WebSocketRequest request;
            try {
                request = messageSerialize.decode(body, WebSocketRequest.class);
            } catch (Exception e) {
                // The handler lambda cannot throw checked exceptions, so a body that does not
                // decode is rethrown unchecked and no request reaches the listener.
                throw new IllegalStateException(e);
            }
            // The callback is tied to this session, so a response goes back over the connection
            // its request came in on.
            messageListener.handleDelivery(request, response -> {
                try {
                    // getBasicRemote sends synchronously, so the callback returns only after the
                    // frame is written.
                    session.getBasicRemote().sendBinary(ByteBuffer.wrap(messageSerialize.encode(response)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        });
    }
}
