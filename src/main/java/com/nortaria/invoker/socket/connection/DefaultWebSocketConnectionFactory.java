/*
 * Client endpoint for one url. It opens its JSR-356 session only when getSession is first called,
 * and opens a new one whenever the current session is closed. As the Endpoint itself, it receives
 * the container's open, error and close callbacks and forwards them to each registered listener.
 * Handlers and listeners are kept across reconnects and attached again to each new session in
 * onOpen. getSession and destroy share the instance lock, so they do not interleave on the session
 * field.
 */
package com.nortaria.invoker.socket.connection;

import jakarta.websocket.ClientEndpointConfig;
import jakarta.websocket.CloseReason;
import jakarta.websocket.ContainerProvider;
import jakarta.websocket.DeploymentException;
import jakarta.websocket.Endpoint;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.MessageHandler;
import jakarta.websocket.Session;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * JSR-356 client connection to one url, opened at getSession, again once closed.
 */
public class DefaultWebSocketConnectionFactory extends Endpoint implements WebSocketConnectionFactory {

    private final URI uri;
    /**
     * Copy-on-write lists let callbacks iterate while another thread adds.
     */
    private final List<MessageHandler> messageHandlers = new CopyOnWriteArrayList<>();
    private final List<WebSocketConnectionMessageListener> connectionMessageListeners = new CopyOnWriteArrayList<>();
    private Session session;

    public DefaultWebSocketConnectionFactory(URI uri) {
        this.uri = uri;
    }

    @Override
    public synchronized Session getSession() {
        if (session == null || !session.isOpen()) {
            try {
                // Blocks for the handshake; a failure becomes IllegalStateException, which
                // WebSocketInvokerRequest wraps into IOException.
                session = ContainerProvider.getWebSocketContainer().connectToServer(this, ClientEndpointConfig.Builder.create().build(), uri);
            } catch (DeploymentException | IOException e) {
                throw new IllegalStateException("Cannot connect to " + uri, e);
            }
        }
        return session;
    }

    @Override
    public void addConnectionMessageHandler(MessageHandler messageHandler) {
        messageHandlers.add(messageHandler);
    }

    @Override
    public void addConnectionMessageListener(WebSocketConnectionMessageListener connectionMessageListener) {
        connectionMessageListeners.add(connectionMessageListener);
    }

    @Override
    public void onOpen(Session session, EndpointConfig config) {
        messageHandlers.forEach(session::addMessageHandler);
        // Each listener gets a duplicate of the buffer, so one listener's reading does not move
        // another's position.
        session.addMessageHandler(ByteBuffer.class, message -> connectionMessageListeners.forEach(listener -> listener.onMessage(message.duplicate())));
        connectionMessageListeners.forEach(listener -> listener.onOpen(session, config));
    }

    @Override
    public void onError(Session session, Throwable throwable) {
        connectionMessageListeners.forEach(listener -> listener.onError(session, throwable));
    }

    @Override
    public void onClose(Session session, CloseReason closeReason) {
        connectionMessageListeners.forEach(listener -> listener.onClose(session, closeReason));
    }

    @Override
    public synchronized void destroy() throws IOException {
        if (session != null && session.isOpen()) {
            // Only an open session is closed; a second call does nothing more.
            session.close();
        }
    }
}
