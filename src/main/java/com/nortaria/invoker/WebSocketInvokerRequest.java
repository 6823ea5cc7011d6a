/*
 * Client side of the WebSocket transport, used by the request executor. executor sends one request
 * over the connection kept for its url. It then blocks until handleDelivery completes the reply
 * with the matching id, or until an error or close on that connection fails it. Calling threads
 * and socket callback threads share the waiting map, and each entry lives only from just before
 * its send until its call returns.
 */
package com.nortaria.invoker;

import com.nortaria.invoker.http.Response;
import com.nortaria.invoker.request.InvokerRequest;
import com.nortaria.invoker.serialize.WebSocketMessageSerialize;
import com.nortaria.invoker.socket.connection.DefaultWebSocketConnectionFactory;
import com.nortaria.invoker.socket.connection.WebSocketConnectionFactory;
import com.nortaria.invoker.socket.connection.WebSocketConnectionMessageListener;

import jakarta.websocket.CloseReason;
import jakarta.websocket.EndpointConfig;
import jakarta.websocket.Session;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One connection per url; a response goes to the call waiting for its id, a close or error fails
 * the calls waiting on that connection.
 */
public class WebSocketInvokerRequest implements InvokerRequest, WebSocketReplyToMessageListener {

    private final WebSocketMessageSerialize messageSerialize = new WebSocketMessageSerialize();
    /**
     * Entries stay after a close; a closed connection opens again at its next getSession.
     */
    private final Map<String, WebSocketConnectionFactory> connections = new ConcurrentHashMap<>();
    // request id -> its connection and reply
    private final Map<String, Map.Entry<WebSocketConnectionFactory, CompletableFuture<WebSocketResponse>>> waiting = new ConcurrentHashMap<>();

    @Override
    public Response executor(RequestTemplate template) throws IOException {
        // computeIfAbsent only builds the factory and registers the listener; the socket opens in
        // getSession below.
        WebSocketConnectionFactory connection = connections.computeIfAbsent(template.getUrl(), this::connect);
        // A random UUID per call keeps ids distinct among concurrent calls on one connection.
        WebSocketRequest request = new WebSocketRequest(UUID.randomUUID().toString(), template.getBody());
        CompletableFuture<WebSocketResponse> reply = new CompletableFuture<>();
        // Registered before sending, so a reply that arrives at once still finds its future.
        waiting.put(request.id(), new SimpleImmutableEntry<>(connection, reply));
        try {
            connection.getSession().getBasicRemote().sendBinary(ByteBuffer.wrap(messageSerialize.encode(request)));
            // Blocks until handleDelivery completes the future or handleCancel fails it; a failure
            // surfaces as ExecutionException and is wrapped below.
            return new Response(reply.get().body());
        } catch (Exception e) {
            throw new IOException("WebSocket request to " + template.getUrl() + " failed", e);
        } finally {
            // Removed on every path, so a late reply for this id is dropped by handleDelivery.
            waiting.remove(request.id());
        }
    }

    private WebSocketConnectionFactory connect(String url) {
        WebSocketConnectionFactory connection = new DefaultWebSocketConnectionFactory(URI.create(url));
        connection.addConnectionMessageListener(new WebSocketConnectionMessageListener() {
            @Override
            public void onMessage(ByteBuffer message) {
                // Copies only the unread bytes; the buffer is a duplicate, so other listeners keep
                // their own position.
                byte[] body = new byte[message.remaining()];
                message.get(body);
                try {
                    handleDelivery(messageSerialize.decode(body, WebSocketResponse.class));
                } catch (Exception e) {
                    // Thrown out of the message handler, this closes the connection and so fails its calls
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onOpen(Session session, EndpointConfig config) {
                // nothing to do until a response comes
            }

            @Override
            public void onError(Session session, Throwable throwable) {
                handleCancel(connection, throwable);
            }

            @Override
            public void onClose(Session session, CloseReason closeReason) {
                handleShutdownSignal(connection, closeReason);
            }
        });
        return connection;
    }

    @Override
    public void handleDelivery(WebSocketResponse response) {
        Map.Entry<WebSocketConnectionFactory, CompletableFuture<WebSocketResponse>> call = waiting.get(response.id());
        // No entry means the call has already returned, so the reply is ignored.
        if (call != null) {
            call.getValue().complete(response);
        }
    }

    @Override
    public void handleShutdownSignal(WebSocketConnectionFactory webSocketConnectionFactory, CloseReason closeReason) {
        // A close becomes an IOException carrying the reason, so waiting callers see it as an I/O
        // failure.
        handleCancel(webSocketConnectionFactory, new IOException("WebSocket closed: " + closeReason));
    }

    @Override
    public void handleCancel(WebSocketConnectionFactory webSocketConnectionFactory, Throwable e) {
        // Matching by identity fails only calls on that connection: with calls A and B on url X
        // and C on url Y, closing X fails A and B while C keeps waiting.
        waiting.values().stream().filter(call -> call.getKey() == webSocketConnectionFactory)
                .forEach(call -> call.getValue().completeExceptionally(e));
    }
}
